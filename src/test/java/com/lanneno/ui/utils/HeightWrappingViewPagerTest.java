/*
 * Gives a HeightWrappingViewPager two plain pages whose minimum heights are 100 and 250, places it
 * in a ScrollView as an activity's content, and checks its laid-out height after the main looper
 * runs. The adapter adds each page to the container as it creates it and matches pages by
 * identity.
 */
package com.lanneno.ui.utils;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In a scroll view, which leaves the height unspecified, the pager takes its tallest page's height. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeightWrappingViewPagerTest {

    @Test
    public void inAScrollViewItWrapsTheTallestPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second page is the taller; ViewPager's default offscreen limit of 1 creates both
        // pages at once, so the pager should be 250 tall even while page 0 is showing.
        final int[] heights = {100, 250};
        HeightWrappingViewPager pager = new HeightWrappingViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return heights.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setMinimumHeight(heights[position]);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        // The pager asks for WRAP_CONTENT height inside a ScrollView, which measures its child
        // with an unspecified height.
        scroll.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(scroll);
        // Idling runs the pending layout; before it, getHeight would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(250, pager.getHeight());
    }
}
