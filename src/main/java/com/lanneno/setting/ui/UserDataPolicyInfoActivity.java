/*
 * Shows the user data policy layout under a toolbar with a back arrow. It is opened from the
 * settings screen and from the links in the privacy toggle screen. Both the toolbar's up arrow and
 * the back key finish it.
 */
package com.lanneno.setting.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanneno.R;
import com.lanneno.ui.BaseActivity;

public class UserDataPolicyInfoActivity extends BaseActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data_policy_info);

        bindViews();
        setupActionBar();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Same toolbar setup as the other settings screens; it is skipped when the layout has no
     * toolbar.
     */
    private void setupActionBar() {
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean output;
        switch (item.getItemId()){
            // The up arrow goes through onBackPressed, so it closes the screen like the back key.
            case android.R.id.home:
                onBackPressed();
                output = true;
                break;
            default:
                output = super.onOptionsItemSelected(item);
                break;
        }
        return output;
    }
}
