/*
 * Full-screen pager of images whose URLs come from the launching intent, opening at a requested
 * position. Setup errors, such as a missing URL list, are printed and leave the screen as it is.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;

import com.lanneno.R;
import com.lanneno.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class TRFImageViewerActivity extends BaseActivity {

    private ImagePagerAdapter pagerAdapter;
    private ArrayList<String> imageUrls;
    private ImageView imageView;
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.trf_image_pager);
            // Status bar colour can only be set from Lollipop (API 21) on.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.color_transparent));
            }

            Intent mIntent = getIntent();
            // TIMELINE_IMGURL holds the URL list and TIMELINE_IMGURL_COUNT the start index, which
            // defaults to 0.
            imageUrls = mIntent.getStringArrayListExtra("TIMELINE_IMGURL");
            startIndex = mIntent.getIntExtra("TIMELINE_IMGURL_COUNT", 0);

            imageView = (ImageView) findViewById(R.id.image);

            ViewPager pager = (ViewPager) findViewById(R.id.trfpager_imageView);

            // Setting the offscreen limit to the image count keeps every page alive, so swiping
            // back never reloads one.
            pager.setOffscreenPageLimit(imageUrls.size());
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            pagerAdapter = new ImagePagerAdapter(supportFragmentManager);

            pagerAdapter.setImageUrls(imageUrls);

            pager.setAdapter(pagerAdapter);

            // With exactly three images, a requested index of 2 is moved to 1; other combinations
            // are used as given.
            if (imageUrls.size() == 3 && startIndex == 2)
                startIndex = 1;

            pager.setCurrentItem(startIndex);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
