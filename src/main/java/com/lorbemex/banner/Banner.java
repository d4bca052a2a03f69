/*
 * Bridges a BannerAdLoader to a BannerView: the loader reports through the BannerAdListener
 * callbacks, a received inventory is handed to the view to display, a refresh request reloads the
 * view, and a failed load is ignored.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.util.Log;

public class Banner  implements BannerAdListener {

    private BannerView bannerView;
    private String developerid;
    private Context context;
    BannerAdLoader  bannerAdLoader;
    public static final int IMAGEAD_STANDARD_WIDTH = 320;
    public static final int IMAGEAD_STANDARD_HEIGHT = 50;

    public Banner(BannerView bannerView,String developerid)
    {
        this.bannerView = bannerView;
        Log.d("mobAd" , "Banner " + bannerView.getContext());
        context = bannerView.getContext();
        this.developerid = developerid;
        bannerAdLoader = new BannerAdLoader(context,developerid,this);
    }

    /**
     * Asks the loader for another ad; the result arrives later through onAdReceived.
     */
    void showNextAd() {
        bannerAdLoader.loadNextAd();
    }

    @Override
    public void onAdFailedToLoad() {

    }

    @Override
    public void onAdReceived(AdInventory inventory) {
        Log.d("mobAd" , "Banner adInventory " + inventory.getPackageName());
        bannerView.loadAd(inventory);
    }

    @Override
    public void onRefreshAd() {
        bannerView.reLoad();
    }
}
