/*
 * A tab indicator whose tabs are inflated from home_item_indicator and laid out in equally
 * weighted cells. Each addTab call builds one tab, stores its index as the tag, attaches the
 * shared tabClickListener and adds the tab to tabLayout. Those fields, along with viewPager and
 * showAllTitles, come from TabPageIndicator.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;

public class HomeTabPageIndicator extends TabPageIndicator {

    public HomeTabPageIndicator(Context context) {
        super(context);
    }

    public HomeTabPageIndicator(Context context, boolean isNotAnimated) {
        super(context, isNotAnimated);
    }

    public HomeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addTab(int index, CharSequence text, int iconResId) {

        // Taken from the adapter rather than the tabs added so far, so every tab in one pass makes
        // the same show-or-hide decision.
        int mTabCount = viewPager.getAdapter().getCount();

        final View tabView;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the root's XML layout params are dropped and replaced by
        // the ones built below.
        tabView = (LinearLayout) layoutInflater.inflate(R.layout.home_item_indicator, null);

        LinearLayout outerLayout = (LinearLayout) tabView;
        outerLayout.setGravity(Gravity.CENTER);


        outerLayout.setTag(index);
        outerLayout.setOnClickListener(tabClickListener);

        TextView tvTabName = (TextView) tabView.findViewById(R.id.tv_tab_name);

        if (text == null) {
            tvTabName.setVisibility(GONE);
        } else {
            tvTabName.setText(text);
        }

        // with more than three tabs the names are hidden unless titles are forced
        if (mTabCount > 3 && !showAllTitles) {
            tvTabName.setVisibility(GONE);
        }

        // Weight 1 on every tab splits the row's leftover width evenly among them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                        .LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        tabLayout.addView(tabView, params);
    }



}
