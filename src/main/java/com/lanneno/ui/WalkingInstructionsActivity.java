/*
 * Opens a screen titled with the stop's name and adds one walking instructions fragment for that
 * stop. The screen closes at once when no stop is passed.
 */
package com.lanneno.ui;

import com.lanneno.R;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ralrobex.lanneno.planner.model.l4.Stop;

/**
 * Hosts the walking instructions to the stop passed as "stopName", from "nearByLocation" when the
 * caller gives one, else from the device's location.
 */
public class WalkingInstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction targets this id, and after recreation the restored fragment is
        // put back into the view with it.
        container.setId(R.id.walking_instructions_container);
        setContentView(container);
        Stop stop = getIntent().getParcelableExtra("stopName");
        if (stop == null) {
            finish();
            return;
        }
        setTitle(stop.getName());
        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            String from = getIntent().getStringExtra("nearByLocation");
            WalkingInstructionsFragment fragment = from != null
                    ? WalkingInstructionsFragment.newInstance(stop, from)
                    : WalkingInstructionsFragment.newInstance(stop);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.walking_instructions_container, fragment).commit();
        }
    }
}
