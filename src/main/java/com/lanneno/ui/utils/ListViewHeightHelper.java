/*
 * Sets a ListView's height to fit all its rows, so the whole list shows without scrolling inside
 * it.
 */
package com.lanneno.ui.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightHelper
{

    public static void fitHeightToChildren(ListView list)
    {

        ListAdapter adapter = list.getAdapter();

        // Without an adapter the list's layout params are left unchanged.
        if (adapter != null)
        {
            int startWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;

            View temp = null;

            for (int i = 0; i < adapter.getCount(); i++)
            {

                // The previous row view is passed back as the convert view, so the adapter may
                // reuse one view and each row is measured in turn.
                temp = adapter.getView(i, temp, list);
                
                if (i == 0)
                {
                    temp.setLayoutParams(new ViewGroup.LayoutParams(startWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                temp.measure(startWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += temp.getMeasuredHeight();
            }

            ViewGroup.LayoutParams par = list.getLayoutParams();
            // The total is the row heights plus one divider between each pair of rows plus the
            // vertical padding, e.g. three 50px rows, 2px dividers and 8px padding on top and
            // bottom give 150 + 4 + 16 = 170.
            par.height = (totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1))
                    + list.getPaddingTop() + list.getPaddingBottom());
            list.setLayoutParams(par);
            list.requestLayout();
        }
    }

}
