package com.lanneno.ui.utils;

/**
 * Adapters implementing this are asked for an icon id for each tab when the indicator populates
 * its tabs.
 */
public interface IconProvider
{
    /**
     * Provides the icon resource id for a tab at the given position.
     * 
     * @param position
     *            tab position.
     */
    int getIconRes(int position);
}
