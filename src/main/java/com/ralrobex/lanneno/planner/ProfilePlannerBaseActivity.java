/*
 * Base activity for planner screens that binds a data-binding layout and reports lifecycle events
 * to the navigation handler. onCreate always runs initViews. Only when shouldInit returns true
 * does it bind the layout, initialise the view model and seed the handler with saved state merged
 * with the intent extras. Resume, pause, back and destroy each notify the handler.
 */
package com.ralrobex.lanneno.planner;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.MenuItem;

import com.ralrobex.LannenoBaseActivity;
import com.ralrobex.lanneno.common.res.BR;

public abstract class ProfilePlannerBaseActivity<T extends ViewDataBinding> extends LannenoBaseActivity {

  /**
   * Stays null when shouldInit returned false, because bindLayout is then never called.
   */
  public T binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();

    if (shouldInit()) {
      bindLayout();
      initViewModel();
      getNavigationHandler().initState(mergeExtras(savedInstanceState));
    }
  }

  protected abstract void initViewModel();

  public abstract void initViews();

  public abstract Integer getLayoutId();

  public void bindLayout() {
    binding = DataBindingUtil.setContentView(this, getLayoutId());
    binding.setVariable(BR.navigationHandler, getNavigationHandler());
  }

  public abstract boolean shouldInit();

  @Override
  public void onResume() {
    super.onResume();
    getNavigationHandler().onHide();
  }

  @Override
  protected void onDestroy() {
    // Skipped during configuration changes such as rotation, so onShow fires only when the screen
    // is really going away.
    if (!isChangingConfigurations()) {
      getNavigationHandler().onShow();
    }

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    getNavigationHandler().onLeave();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    getNavigationHandler().onEnter();
    // The result is set before calling super.onBackPressed, which on a standard activity finishes
    // it, so the result is already in place.
    setResult(Activity.RESULT_OK);
    super.onBackPressed();
  }

  // Combines the saved state with the extras of the launching intent.
  private Bundle mergeExtras(Bundle savedInstanceState) {
    Bundle bundle = savedInstanceState != null ? savedInstanceState : null;
    if (getIntent().getExtras() != null) {
      if (bundle == null) {
        bundle = getIntent().getExtras();
      } else {
        // Intent extras overwrite saved-state entries that share a key; when neither bundle is
        // present the result is null.
        bundle.putAll(getIntent().getExtras());
      }
    }
    return bundle;
  }

}
