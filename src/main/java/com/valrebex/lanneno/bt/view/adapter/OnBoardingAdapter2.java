/*
 * Feeds a pager with one inflated page per OnBoardingScreen, each page showing only that screen's
 * image. instantiateItem adds the page to the container and returns the view itself as the page
 * key, which is why isViewFromObject compares the two by identity. destroyItem removes that same
 * view. A null list yields zero pages.
 */
package com.valrebex.lanneno.bt.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrebex.lanneno.dl.model.OnBoardingScreen;
import com.lanneno.R;

import java.util.List;

public class OnBoardingAdapter2 extends PagerAdapter {

  private List<OnBoardingScreen> screens;
  private LayoutInflater inflater;

  public OnBoardingAdapter2(final Context context, final List<OnBoardingScreen> screens) {
    this.screens = screens;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override public int getCount() {
    return screens == null ? 0 : screens.size();
  }

  @Override public boolean isViewFromObject(final View view, final Object object) {
    return view == object;
  }

  /**
   * The page is inflated with attachToRoot false and added by hand below, because PagerAdapter
   * leaves attaching to instantiateItem.
   */
  @Override public Object instantiateItem(final ViewGroup container, final int position) {
    final View itemView =
        inflater.inflate(R.layout.item_best_mticket_onboarding_screens, container, false);
    ((ImageView) itemView.findViewById(R.id.img)).setImageResource(screens.get(position).getImageResId());
    container.addView(itemView);
    return itemView;
  }

  @Override public void destroyItem(final ViewGroup container, final int position,
      final Object object) {
    // The key object is the page view returned by instantiateItem, so it can be removed from the
    // container directly.
    container.removeView((RelativeLayout) object);
  }
}
