/*
 * Feeds a ViewPager one AdFragment per Application in the given list, position for position. It
 * also makes sure the shared LazyAdapter image loader exists before any page asks for it.
 */
package com.lorbemex.pagerad;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbemex.download.ImageLoader;
import com.lorbemex.download.LazyAdapter;
import com.lorbemex.moreapp.Application;

import java.util.ArrayList;

public class AdPagerAdapter extends FragmentPagerAdapter {
	ArrayList<Application> application ;
	Context context ;
	public AdPagerAdapter(FragmentManager fm,Context ctx,ArrayList<Application> arrayList) {
		super(fm);
		// The list is kept by reference, not copied, so it must not be null (getCount calls size
		// on it), and later changes to it need notifyDataSetChanged.
		this.application = arrayList;
		this.context = ctx ;
		
		if(LazyAdapter.imageLoader == null)
			LazyAdapter.imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public Fragment getItem(int position) {
		return new AdFragment(application.get(position));
	}

	@Override
	public int getCount() {
		return application.size();
	}
}
