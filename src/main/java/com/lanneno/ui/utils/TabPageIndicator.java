/*
 * Builds one TextView tab per adapter page inside a TabStripLayout, tagging each with its page
 * index. A tap sets the pager's item. The pager then calls onPageSelected, which marks that tab
 * selected through setCurrentItem and passes the event on. setViewPager must come before
 * refreshTabs or setCurrentItem, since both read viewPager.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;

/**
 * A row of tabs kept in step with a ViewPager: one tab per page, titled by the adapter (and given
 * an icon when the adapter is an IconProvider). Tapping a tab moves the pager; page changes are
 * forwarded to the listener set via setOnPageChangeListener. Subclasses inflate their own tab
 * views by overriding addTab.
 */
public class TabPageIndicator extends HorizontalScrollView implements TabPageChangeListener {

    /**
     * The strip is the scroll view's only child; tabs are added to and removed from it, never from
     * this view.
     */
    protected final TabStripLayout tabLayout;
    protected ViewPager viewPager;
    /**
     * Shows every tab title even when there are more tabs than fit a title.
     */
    protected boolean showAllTitles;

    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last selected page, kept across refreshTabs and clamped there to the new page count.
     */
    private int selectedIndex;

    /**
     * Each tab carries its index as its tag.
     */
    protected final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Subclass tabs that use this listener need the same Integer tag that addTab sets.
            viewPager.setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, false);
    }

    public TabPageIndicator(Context context, boolean isNotAnimated) {
        super(context);
        tabLayout = createTabLayout(context, isNotAnimated);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = createTabLayout(context, false);
    }

    private TabStripLayout createTabLayout(Context context, boolean isNotAnimated) {
        // Runs from the constructors before tabLayout is assigned; fillViewport stretches the
        // strip to at least the scroll view's width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        TabStripLayout layout = new TabStripLayout(context, R.attr.vpiTabPageIndicatorStyle, isNotAnimated);
        addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setForceShowTitle(boolean showAllTitles) {
        this.showAllTitles = showAllTitles;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Throws if the pager has no adapter yet.
     */
    public void setViewPager(ViewPager pager) {
        // Passing the same pager again keeps the current tabs without rebuilding them.
        if (viewPager == pager) {
            return;
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (viewPager != null) {
            // Detaches from the previous pager so its page changes no longer reach this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        refreshTabs();
    }

    /**
     * Rebuilds the tabs from the adapter; call it after the adapter's pages change.
     */
    public void refreshTabs() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconProvider iconProvider = adapter instanceof IconProvider ? (IconProvider) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes empty text, and an icon of 0 means no drawable.
            addTab(i, title == null ? "" : title, iconProvider != null ? iconProvider.getIconRes(i) : 0);
        }
        // Example: selectedIndex 4 with a new count of 3 becomes 2; a count of 0 gives -1, which
        // Math.max then turns into 0.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(Math.max(selectedIndex, 0));
        requestLayout();
    }

    protected void addTab(int index, CharSequence text, int iconResId) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(text);
        tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        tab.setTag(index);
        tab.setOnClickListener(tabClickListener);
        // Weight 1 shares leftover width evenly between tabs, so a few tabs spread across the
        // whole strip.
        tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been found.");
        }
        selectedIndex = item;
        // When called from onPageSelected the pager already shows item, so this does not select a
        // new page.
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Only the tab at item is selected; an item out of range leaves none selected.
            tabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection is updated before the outside listener hears the change.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }
}
