/*
 * Lists promoted apps from a list of Application items, choosing between two row styles by
 * ServerInteraction.connectionmode. In mode 2 a row shows an icon sized from the screen width with
 * the app name and a fixed description. In any other mode it shows a feature graphic sized to the
 * screen width. Images load through one ImageLoader shared by all adapters, and setOnclick opens
 * the store page for a tapped position with referral tags.
 */
package com.lorbemex.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.moreapp.Application;
import com.lorbemex.utility.RequestParser;
import com.lorbemex.utility.ServerInteraction;
import com.test.activity.R;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {
    
    private Activity activity;
    ArrayList<Application> application;
    /**
     * inflater is static and replaced by each new adapter, while imageLoader is created once from
     * the application context and then reused by every later adapter.
     */
    private static LayoutInflater inflater=null;    
    public static ImageLoader imageLoader; 
    String path = "http://apps.example/moreapp/";
    int iconWidth,screenwidth , viewWidth,viewHeight , layoutHeight;

    public LazyAdapter(Activity a,  ArrayList<Application> data) {
        activity = a;
        screenwidth =a.getWindowManager().getDefaultDisplay().getWidth();
        // Icon sizes are computed only in mode 2; e.g. a 1080 px screen gives iconWidth 196 (1080
        // / 5.5 = 196.36, truncated) and row height 235 (196 × 1.2 = 235.2).
        if(ServerInteraction.connectionmode == 2)
        {
            iconWidth = (int)(screenwidth/5.5);
            layoutHeight = (int) (iconWidth*1.2);
        }
        application=data;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (imageLoader==null)
            imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return application.size();
    }

    /**
     * Returns the position itself, not the Application at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }       

    public View getView(final int position, View convertView, ViewGroup parent) {
        
    	View vi=convertView;
        // Only the inflate depends on this check; the filling below runs for both new and recycled
        // rows.
        if(convertView== null)

            vi = inflater.inflate(R.layout.moreapp_item_layout, null);
                if(ServerInteraction.connectionmode == 2)
                {
                    Log.d("mobAd" , "icon width " + iconWidth);
                            ImageView icon = (ImageView)vi.findViewById(R.id.moreapp_icon);
                            icon.setVisibility(View.VISIBLE);
                            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            imageLoader.DisplayImage(application.get(position).getIconUrl(), icon);
                            icon.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth,iconWidth));
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            icon.setLayoutParams(params);
                            TextView text=(TextView)vi.findViewById(R.id.moreapp_appname);
                            text.setText(application.get(position).getAppname());
                            text.setVisibility(View.VISIBLE);
                            text=(TextView)vi.findViewById(R.id.moreapp_decription);
                            text.setText(activity.getString(R.string.moreapp_description));
                            text.setVisibility(View.VISIBLE);
                            vi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, layoutHeight));

                }
                    else
                        {
        ImageView image=(ImageView)vi.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.DisplayImage(application.get(position).getFeaturegraphicUrl(), image);
        if(position == 0)
        {
            viewWidth =  screenwidth;
            // The graphic size is fixed from the row at position 0 and reused for every later row.
            // An aspect ratio under 0.1 is treated as unset, and the drawable's own proportions
            // are used instead: a 600×300 drawable on a 1080 px screen gives 300 × 1080 / 600 =
            // 540, and aspectratio 2.0 gives 1080 / 2.0 = 540 too.
            if(RequestParser.aspectratio < 0.1)
                viewHeight = (image.getDrawable().getIntrinsicHeight()*screenwidth)/image.getDrawable().getIntrinsicWidth();
            else
                viewHeight = (int) (screenwidth/RequestParser.aspectratio) ;
            Log.d("check" , "viewWidth " + viewWidth + " viewHeight " + viewHeight);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.height = viewHeight;
        params.width = viewWidth ;
        image.setLayoutParams(params);
                    }

        return vi;
    }

    public void setOnclick(int position)
    {
        // The referrer value is percent-encoded (%3D for =, %26 for &), so its whole utm query
        // stays inside the single referrer parameter of the store link; it carries the package
        // name and the current connection mode.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+application.get(position).getPkgname()+"&referrer=utm_source%3Dmoreapp%26utm_medium%3D" + ServerInteraction.connectionmode + "%26utm_term%3D"+application.get(position).getPkgname()+"%26utm_content%3Dbuttonclick%26utm_campaign%3Dwinner")));
    }
}
