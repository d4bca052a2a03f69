/*
 * Shows one promoted app's feature graphic as a full pager page. The URL travels in the fragment
 * arguments, which the constructor taking an Application sets. onCreateView hands that URL to the
 * shared static image loader in LazyAdapter, which fills a plain ImageView.
 */
package com.lorbemex.pagerad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbemex.download.ImageLoader;
import com.lorbemex.download.LazyAdapter;
import com.lorbemex.moreapp.Application;

public class AdFragment extends Fragment {
	private Application app ;
	/** The FragmentManager makes a page again through this one; the image comes from the arguments. */
	public AdFragment() {
	}
	 /**
	  * Used by AdPagerAdapter.getItem; app must not be null, since its feature graphic URL is read
	  * at once.
	  */
	 public AdFragment(Application app) {
		 this.app = app ;
		 Bundle arguments = new Bundle();
		 arguments.putString("featuregraphic", app.getFeaturegraphicUrl());
		 setArguments(arguments);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		 // The view is built in code; FIT_CENTER keeps the whole graphic visible inside the page.
		 ImageView iv =new ImageView(getActivity());
		 iv.setVisibility(View.VISIBLE);
		 iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		 // A page restored with a new process comes before any AdPagerAdapter makes the loader.
		 if(LazyAdapter.imageLoader == null)
			 LazyAdapter.imageLoader = new ImageLoader(getActivity().getApplicationContext());
		 LazyAdapter.imageLoader.DisplayImage(getArguments().getString("featuregraphic"), iv);
   return iv;
	}
}
