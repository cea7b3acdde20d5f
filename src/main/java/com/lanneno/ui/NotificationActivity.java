/*
 * Shows the notification layout under a toolbar that acts as the action bar, with its Up button
 * mapped to back navigation. On create it also sets the application channel to "HOME".
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanneno.R;

public class NotificationActivity extends BaseActivity {

    private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		LannenoApplication.setChannel("HOME");

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setupToolbar();
	}

    private void setupToolbar()
    {
        // Without a toolbar in the layout no action bar is set up. With one, the title is hidden
        // and a custom back icon is used.
        if(toolbar != null) {
            // Set a Toolbar to replace the ActionBar.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeButtonEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bReturn;

        // The Up/Home item goes back and consumes the event. Every other item goes to the base
        // class.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                bReturn = true;
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }
        return bReturn;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
