/*
 * Feeds onboarding screens to a ViewPager, one page per screen, each showing that screen's icon as
 * an image resource. instantiateItem inflates the page, adds it to the container and returns the
 * view itself as the page key. So isViewFromObject compares by identity, and destroyItem removes
 * that same view. Both of those casts need the layout's root to be a RelativeLayout.
 */
package com.lanneno.agency.best.mticketing.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.OnBoardingScreen;

import java.util.List;

/**
 * Adapter that binds a list of on-boarding screens data to a ViewPager.
 * 
 */
public class OnBoardingAdapter extends PagerAdapter {

	Context mContext;
	LayoutInflater mLayoutInflater;
	private List<OnBoardingScreen> mOnBoardingScreensList;

	public OnBoardingAdapter(Context context, List<OnBoardingScreen> onBoardingScreensList) {
		this.mContext = context;
		this.mOnBoardingScreensList = onBoardingScreensList;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages; instantiateItem is then never called for it.
		return mOnBoardingScreensList == null ? 0 : mOnBoardingScreensList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because the key returned by instantiateItem is the page view.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false because the page is added explicitly below; with true, inflate
		// would return the container rather than the page.
		View itemView = mLayoutInflater.inflate(
				R.layout.item_best_mticket_onboarding_screens, container, false);

		ImageView imgView = (ImageView) itemView.findViewById(R.id.img);
		imgView.setImageResource(mOnBoardingScreensList.get(position).getIcon());
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}
}
