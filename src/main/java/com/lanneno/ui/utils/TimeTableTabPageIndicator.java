/*
 * Shows a horizontally scrolling row of tabs, one per ViewPager page. setViewPager takes the
 * pager's single page change listener slot and builds the tabs with populateTabs, and it must be
 * called before populateTabs or setCurrentItem. Tab clicks and page selections both end in
 * setCurrentItem, which stores selectedIndex, moves the pager, marks the matching tab selected and
 * posts a scroll that centres it. Page events are passed on to a separate listener set through
 * setOnPageChangeListener. At most one centring scroll is pending at a time, and it is reposted
 * when the view is attached and removed when it is detached.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;

import java.util.Locale;

public class TimeTableTabPageIndicator extends HorizontalScrollView implements TabPageChangeListener
{
    public interface OnTabReselectedListener
    {
        void onTabReselected(int position);
    }

    /**
     * Holds one tab view per page in page order, so a child's index equals its page index and the
     * tag set in addTab.
     */
    private final TabStripLayout tabContainer;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Only the latest requested scroll is kept; it clears this field itself once it has run.
     */
    private Runnable pendingScroll;

    private static final CharSequence EMPTY_TITLE = "";

    private OnTabReselectedListener reselectedListener;

    /**
     * Computed in onMeasure: 40% of the width with three or more tabs, half with two, and -1
     * otherwise, e.g. 400 for three tabs in a 1000px exact or at-most width.
     */
    private int maxTabWidth;
    private int selectedIndex;
    /**
     * The tag set in addTab gives the page index, and the current item is read before switching so
     * that the reselect callback fires only when the clicked tab was already showing.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final int before = viewPager.getCurrentItem();
            final int clicked = (Integer) view.getTag();
            viewPager.setCurrentItem(clicked);
            if (before == clicked && TimeTableTabPageIndicator.this.reselectedListener != null)
            {
                TimeTableTabPageIndicator.this.reselectedListener.onTabReselected(clicked);
            }
        }
    };

    public TimeTableTabPageIndicator(Context context)
    {
        this(context, null);
    }

    public TimeTableTabPageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabContainer = new TabStripLayout(context, R.attr.vpiTabPageIndicatorStyle, false);
        // Wrapped width lets the strip grow wider than this view so it can scroll horizontally.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener)
    {
        reselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, fill viewport stretches a strip narrower than this view to its full
        // width, where the tab weights share the extra space.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST))
        {

            if (childCount > 2)
            {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            }
            else
            {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        }
        else
        {
            maxTabWidth = -1;
        }

        // The width is compared across super.onMeasure because a centring scroll computed for the
        // old width no longer centres the selected tab.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth)
        {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    /**
     * The scroll runs as a posted runnable so the tab's left edge and width are read after layout,
     * not before the tab has been measured.
     */
    private void scrollToTab(int tabIndex)
    {
        final View tabView = tabContainer.getChildAt(tabIndex);
        if (pendingScroll != null)
        {
            // Removing any earlier runnable means rapid selections scroll only to the last tab
            // asked for.
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable()
        {
            @Override
            public void run()
            {
                // Aligns the tab's centre with this view's centre, e.g. a 200px tab at left 500 in
                // a 600px view gives 500 - (600 - 200) / 2 = 300.
                final int scrollPos = tabView.getLeft()
                        - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (pendingScroll != null)
        {
            // A scroll removed on detach would otherwise never run, so it is reposted once the
            // view is attached again.
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (pendingScroll != null)
        {
            removeCallbacks(pendingScroll);
        }
    }

    /**
     * Called only from populateTabs in index order, so each tab lands at the child index matching
     * its tag.
     */
    private void addTab(int index, CharSequence text, int iconResId)
    {
        viewPager.getAdapter().getCount();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout itemTab = (LinearLayout) inflater.inflate(
                R.layout.timetable_tab_item_indicator, null);

        itemTab.setGravity(Gravity.CENTER);
        itemTab.setTag(Integer.valueOf(index));
        itemTab.setOnClickListener(tabClickListener);
        TextView tv_tab = (TextView) itemTab.findViewById(R.id.tv_tab_name);
        if (text == null)
        {
            tv_tab.setVisibility(View.GONE);
        }
        else
        {
            // A title equal to "RAIL" is shown as "TRAIN"; the English locale keeps the
            // upper-casing the same whatever the device locale.
            text = text.equals("RAIL") ? "Train".toUpperCase(Locale.ENGLISH) : text;
            tv_tab.setText(text);
        }

        // Weight 1 for every tab splits any width added by fill viewport evenly between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;

        tabContainer.addView(itemTab, params);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Tabs are synced before the outside listener is told, so a tab lookup from that callback
        // sees the new selection.
        setCurrentItem(position);
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * The adapter check comes before any field changes, so a failing call leaves the old pager and
     * tabs in place.
     */
    public void setViewPager(ViewPager view)
    {
        if (this.viewPager == view)
        {
            return;
        }
        if (this.viewPager != null)
        {
            // Only the previous pager's listener slot is cleared; its tabs are replaced by
            // populateTabs below.
            this.viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null)
        {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = view;
        // This replaces any listener already on the pager, so other code gets page events through
        // setOnPageChangeListener, which this class forwards.
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Rebuilds every tab from the current adapter, so it should be called again after the
     * adapter's page count or titles change.
     */
    public void populateTabs()
    {
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconProvider iconProvider = adapter instanceof IconProvider ? (IconProvider) adapter
                : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null)
            {
                // Null page titles become an empty label instead of a hidden one.
                title = EMPTY_TITLE;
            }
            int iconResId = 0;
            if (iconProvider != null)
            {
                iconResId = iconProvider.getIconRes(i);
            }
            addTab(i, title, iconResId);
        }
        // Keeps the selection in range after pages are removed, e.g. index 5 with 3 pages becomes
        // 2; with no pages the index stays as it was.
        if (count > 0 && selectedIndex >= count)
        {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * The index is stored even if it is past the last tab; then no tab is marked selected and no
     * scroll is posted.
     */
    public void setCurrentItem(int item)
    {
        if (viewPager == null)
        {
            throw new IllegalStateException("ViewPager has not been found.");
        }

        selectedIndex = item;
        viewPager.setCurrentItem(item);

        final int tabcount = tabContainer.getChildCount();
        for (int i = 0; i < tabcount; i++)
        {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected)
            {
                scrollToTab(item);
            }
        }
    }

    /**
     * Receives the page events this indicator forwards, since the pager's own listener slot holds
     * the indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        this.pageChangeListener = listener;
    }

    public int getCurrentItemIndex()
    {
        // Returns the last index given to setCurrentItem, possibly lowered by populateTabs.
        return selectedIndex;
    }

}
