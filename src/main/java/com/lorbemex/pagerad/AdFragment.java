package com.lorbemex.pagerad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbemex.download.LazyAdapter;
import com.lorbemex.moreapp.Application;

public class AdFragment extends Fragment {
	private Application app ;
	 public AdFragment(Application app) {
		 this.app = app ;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		 ImageView iv =new ImageView(getActivity());
		 iv.setVisibility(View.VISIBLE);
		 iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		 LazyAdapter.imageLoader.DisplayImage(app.getFeaturegraphicUrl(), iv);
   return iv;
	}
}
