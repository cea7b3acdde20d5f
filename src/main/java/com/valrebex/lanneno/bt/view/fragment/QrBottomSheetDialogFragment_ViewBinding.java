/*
 * Binds the exit-issue text view to QrBottomSheetDialogFragment, failing if the id is missing, and
 * routes its debounced clicks to onExitIssueClick. unbind clears the field and the listener, and
 * throws if called twice.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lanneno.R;

public class QrBottomSheetDialogFragment_ViewBinding<T extends QrBottomSheetDialogFragment> implements Unbinder {
  protected T target;

  private View exitIssueView;

  public QrBottomSheetDialogFragment_ViewBinding(final T target, View view) {
    this.target = target;

    View view1 = butterknife.internal.Utils.findRequiredView(view, R.id.tvexitissues, "field 'tvExitIssues' and method 'onExitIssueClick'");
    target.tvExitIssues = butterknife.internal.Utils.castView(view1, R.id.tvexitissues, "field 'tvExitIssues'", TextView.class);
    // Kept so unbind can detach the listener that refers back to the fragment.
    exitIssueView = view1;
    view1.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitIssueClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvExitIssues = null;

    exitIssueView.setOnClickListener(null);
    exitIssueView = null;

    this.target = null;
  }
}
