/*
 * Shows the cash history fragment full screen. onCreate sets the layout, makes the toolbar the
 * action bar with a back indicator, and places the history fragment with Scrollable set to true.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.lanneno.R;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.transactions.ui.LannenoCashHistoryFragment;

/**
 * Full-screen Lanneno Cash transaction history.
 */
public class LannenoCashTransactionHistory  extends CitrusBaseActivity {

    private static final String LOG_TAG = LannenoCashTransactionHistory.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookup and before the fragment is placed into
        // fragment_container.
        initToolbarView();
        setupActionBar();
        showHistoryFragment();
    }

    private void initToolbarView() {
        setContentView(R.layout.activity_lanneno_cash_transaction_history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }


    private void setupActionBar() {
        // When the layout has no toolbar, the action bar is not set up and no back indicator
        // appears.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }


    private void showHistoryFragment() {
        Bundle bundle = new Bundle();
        // true gives the full scrollable list; the wallet screen embeds it with false.
        bundle.putBoolean("Scrollable", true);
        LannenoCashHistoryFragment fragment = LannenoCashHistoryFragment.newInstance(bundle);
        // Nothing is committed when the activity is already finishing.
        if (fragment == null || isFinishing()) return;
        try {
            String stringForTAG = LannenoCashHistoryFragment.class.getSimpleName();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment, stringForTAG);
            fragmentTransaction.commit();

        } catch (IllegalStateException ex) {
            AppLogger.log(this, LOG_TAG, "Illegal exception caught while committing fragme" +
                    " nt", 3);
            ex.printStackTrace();
        } catch (Exception ex) {
            AppLogger.log(this, LOG_TAG, "Exception caught while committing fragment", 3);
            ex.printStackTrace();
        }

    }
}
