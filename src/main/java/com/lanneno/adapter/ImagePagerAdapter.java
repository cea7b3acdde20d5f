/*
 * Supplies one image-viewing fragment per URL to a view pager. setImageUrls must be called before
 * paging: it stores the list and sets count, which getCount reports, and getItem hands each new
 * fragment its position and that position's URL as arguments.
 */
package com.lanneno.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter
{

    private ArrayList<String> imageUrls;

    /**
     * Stays 0 until a non-null list is set; a null list leaves the previous count in place.
     */
    public int count;

    public ImagePagerAdapter(FragmentManager fm)
    {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        TRFImageViewFragment frag = new TRFImageViewFragment();
        Bundle args = new Bundle();
        args.putInt("current_page", position);
        args.putString("TIMELINE_IMGURL", imageUrls.get(position));
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getCount()
    {
        return this.count;
    }

    /**
     * @param imageUrls the imageUrls to set
     */
    public void setImageUrls(ArrayList<String> imageUrls)
    {
        this.imageUrls = imageUrls;
        if(imageUrls != null)
            this.count = imageUrls.size();
    }
}
