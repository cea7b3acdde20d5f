/*
 * Base activity that locks the screen to portrait and handles the toolbar Up button: on home it
 * lets the subclass's navigation handler react, if one is returned, then runs the normal back
 * behaviour.
 */
package com.ralrobex;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.ralrobex.ui.BaseActivity2;

public abstract class LannenoBaseActivity extends AppCompatActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  public abstract BaseActivity2 getNavigationHandler();

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // getNavigationHandler is called twice here, so it should return the same object or null
        // both times.
        if (getNavigationHandler() != null) {
          getNavigationHandler().onEnter();
        }

        super.onBackPressed();
        // Returning true marks the home item as handled so the superclass skips it.
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }

  }


}
