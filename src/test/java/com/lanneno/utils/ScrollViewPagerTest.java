/*
 * Puts a ScrollViewPager with three plain pages of minimum height 100, 200 and 300 into a
 * ScrollView as an activity's content. It then jumps to the last page and back to the first,
 * checking that the pager's height follows the page shown each time. The adapter creates and
 * removes page views in the container and matches pages by identity.
 */
package com.lanneno.utils;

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

/** In a scroll view the pager takes the height of the page it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollViewPagerTest {

    @Test
    public void takesTheHeightOfTheCurrentPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With these heights, a tallest-page rule would give 300 on page 0 as well, so the final
        // check for 100 tells the two rules apart.
        final int[] heights = {100, 200, 300};
        ScrollViewPager pager = new ScrollViewPager(activity);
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
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The base PagerAdapter throws here; jumping from item 2 to item 0 drops page 2
                // beyond the offscreen limit of 1, so the adapter must remove its view.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(scroll);
        shadowOf(Looper.getMainLooper()).idle();

        // Passing false skips the smooth scroll so the switch is immediate; the idle that follows
        // runs the layout.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, pager.getHeight());

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Back on page 0, the pager must shrink from 300 to 100.
        assertEquals(100, pager.getHeight());
    }
}
