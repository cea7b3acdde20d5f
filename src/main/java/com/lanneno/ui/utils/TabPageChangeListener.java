/*
 * Page change listener type the tab indicator implements so it can receive its ViewPager's page
 * events.
 */
package com.lanneno.ui.utils;

import android.support.v4.view.ViewPager;

public interface TabPageChangeListener extends ViewPager.OnPageChangeListener
{
}
