package com.lanneno.ui;

import android.os.Bundle;

import com.lanneno.R;

/**
 * Holds the full-screen traffic map (FullScreenMapFragement) that the home screen's planner tab
 * opens once location is allowed.
 */
public class FullScreenMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_map);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.full_screen_map_container, new FullScreenMapFragement())
                    .commit();
        }
    }
}
