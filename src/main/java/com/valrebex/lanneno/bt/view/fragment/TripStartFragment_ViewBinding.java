/*
 * Binds TripStartFragment's views from an inflated layout with ButterKnife. The constructor looks
 * up each view by resource id and stores it in a field on the fragment. For nine of the views it
 * also attaches a DebouncingOnClickListener that forwards the tap to a handler method on the
 * fragment, and keeps those nine views in private fields. unbind clears every fragment field,
 * detaches the nine listeners and drops the fragment, and it may run only once per binding. The
 * fragment must expose all these fields and handlers with non-private access for the assignments
 * to compile.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrebex.lanneno.ui.view.CustomFontTextView;
import com.lanneno.R;
import com.lanneno.utils.EmptyRecyclerView;

/**
 * The type parameter T lets a subclass of TripStartFragment be bound by the same code while target
 * keeps its concrete type.
 */
public class TripStartFragment_ViewBinding<T extends TripStartFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This field and the eight after it hold the clickable views. They are kept apart from the
   * fragment's fields so that unbind can still reach the views to remove their listeners after
   * those fields have been nulled.
   */
  private View viewSourceStop;

  private View viewDestinationStop;

  private View viewSingleJourney;

  private View viewReturnJourney;

  private View viewBtnMinus;

  private View viewBtnPlus;

  private View viewBtnGotit;

  private View viewBtnSvMinus;

  private View viewBtnSvPlus;

  /**
   * source is the view tree searched by id. Each required lookup throws if the id is missing or
   * the view has the wrong class, and the message names the field from the description string.
   * Because the lookups run in sequence, a failure leaves earlier fields assigned and later ones
   * unset.
   */
  public TripStartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view: the untyped view is fetched first so that it can both be
    // cast into the fragment's field and given a listener.
    View view;
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'rlMain'", RelativeLayout.class);
    // The description names both the field and the click method, so a missing fromStop id reports
    // both.
    view = Utils.findRequiredView(source, R.id.fromStop, "field 'etSourceStop' and method 'onSourceStopClick'");
    target.etSourceStop = Utils.castView(view, R.id.fromStop, "field 'etSourceStop'", TextView.class);
    viewSourceStop = view;
    // The debouncing listener ignores a tap that follows too closely on an earlier one, so a quick
    // double tap should not call onSourceStopClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSourceStopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toStop, "field 'etDestinationStop' and method 'onDestStopClick'");
    target.etDestinationStop = Utils.castView(view, R.id.toStop, "field 'etDestinationStop'", TextView.class);
    viewDestinationStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDestStopClick();
      }
    });
    // fare is looked up as an EditText, so the view under R.id.fare must be an EditText or a
    // subclass of it.
    target.fare = Utils.findRequiredViewAsType(source, R.id.fare, "field 'fare'", EditText.class);
    target.rgTripType = Utils.findRequiredViewAsType(source, R.id.tripType, "field 'rgTripType'", RadioGroup.class);
    // Taps on each radio button reach their own handler through these listeners. No listener is
    // set on rgTripType itself here.
    view = Utils.findRequiredView(source, R.id.singleJourney, "field 'rbsingleJourney' and method 'onSingleJourneyClick'");
    target.rbsingleJourney = Utils.castView(view, R.id.singleJourney, "field 'rbsingleJourney'", RadioButton.class);
    viewSingleJourney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSingleJourneyClick();
      }
    });
    target.tvSingleFare = Utils.findRequiredViewAsType(source, R.id.tvSingleFare, "field 'tvSingleFare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.returnJourney, "field 'rbreturnJourney' and method 'onReturnJourneyClick'");
    target.rbreturnJourney = Utils.castView(view, R.id.returnJourney, "field 'rbreturnJourney'", RadioButton.class);
    viewReturnJourney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReturnJourneyClick();
      }
    });
    target.tvReturnfare = Utils.findRequiredViewAsType(source, R.id.tvReturnfare, "field 'tvReturnfare'", TextView.class);
    target.tvSaving = Utils.findRequiredViewAsType(source, R.id.tvSaving, "field 'tvSaving'", TextView.class);
    target.tvPassengerCount = Utils.findRequiredViewAsType(source, R.id.tvPassengerCount, "field 'tvPassengerCount'", TextView.class);
    // The minus and plus images forward taps to onBtnMinusClick and onBtnPlusClick. This class
    // keeps no count or limit; it only passes the taps on.
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'onBtnMinusClick'");
    target.btnMinus = Utils.castView(view, R.id.btn_minus, "field 'btnMinus'", ImageView.class);
    viewBtnMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnMinusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plus, "field 'btnPlus' and method 'onBtnPlusClick'");
    target.btnPlus = Utils.castView(view, R.id.btn_plus, "field 'btnPlus'", ImageView.class);
    viewBtnPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPlusClick();
      }
    });
    // The containers from here to llSrcDest are bound as plain fields with no click handling
    // attached.
    target.rlPlusMinus = Utils.findRequiredViewAsType(source, R.id.rlPlusMinus, "field 'rlPlusMinus'", RelativeLayout.class);
    target.lltrips = Utils.findRequiredViewAsType(source, R.id.lltrips, "field 'lltrips'", LinearLayout.class);
    target.trip = Utils.findRequiredViewAsType(source, R.id.trip, "field 'trip'", TextView.class);
    target.llrgTripType = Utils.findRequiredViewAsType(source, R.id.llrgTripType, "field 'llrgTripType'", LinearLayout.class);
    target.rlmetroTicketInfo = Utils.findRequiredViewAsType(source, R.id.rlmetroTicketInfo, "field 'rlmetroTicketInfo'", RelativeLayout.class);
    target.llrechargeAmount = Utils.findRequiredViewAsType(source, R.id.llrechargeAmount, "field 'llrechargeAmount'", LinearLayout.class);
    target.llPassDetails = Utils.findRequiredViewAsType(source, R.id.llPassDetails, "field 'llPassDetails'", LinearLayout.class);
    target.llSrcDest = Utils.findRequiredViewAsType(source, R.id.llSrcDest, "field 'llSrcDest'", LinearLayout.class);
    // btnGotit is the only Button-typed view here that gets a listener. Its taps go to
    // onButtonGotItClick.
    view = Utils.findRequiredView(source, R.id.btnGotit, "field 'btnGotit' and method 'onButtonGotItClick'");
    target.btnGotit = Utils.castView(view, R.id.btnGotit, "field 'btnGotit'", Button.class);
    viewBtnGotit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonGotItClick();
      }
    });
    target.llDatePassCount = Utils.findRequiredViewAsType(source, R.id.llDatePassCount, "field 'llDatePassCount'", LinearLayout.class);
    target.tvSrcDestInfo = Utils.findRequiredViewAsType(source, R.id.tvSrcDestInfo, "field 'tvSrcDestInfo'", TextView.class);
    target.llFee = Utils.findRequiredViewAsType(source, R.id.llFee, "field 'llFee'", LinearLayout.class);
    target.ll_fare = Utils.findRequiredViewAsType(source, R.id.ll_fare, "field 'll_fare'", LinearLayout.class);
    target.tv_reg_fee_value = Utils.findRequiredViewAsType(source, R.id.tv_reg_fee_value, "field 'tv_reg_fee_value'", TextView.class);
    target.tv_total_amount_value = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_value, "field 'tv_total_amount_value'", TextView.class);
    // btn_svminus and btn_svplus form a second minus/plus pair, wired to onBtnStoreValueMinusClick
    // and onBtnStoreValuePlusClick. It is separate from the passenger pair above.
    view = Utils.findRequiredView(source, R.id.btn_svminus, "field 'btn_svminus' and method 'onBtnStoreValueMinusClick'");
    target.btn_svminus = Utils.castView(view, R.id.btn_svminus, "field 'btn_svminus'", ImageView.class);
    viewBtnSvMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnStoreValueMinusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_svplus, "field 'btn_svplus' and method 'onBtnStoreValuePlusClick'");
    target.btn_svplus = Utils.castView(view, R.id.btn_svplus, "field 'btn_svplus'", ImageView.class);
    viewBtnSvPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnStoreValuePlusClick();
      }
    });
    target.tvRechargeAmount = Utils.findRequiredViewAsType(source, R.id.tvRechargeAmount, "field 'tvRechargeAmount'", TextView.class);
    target.tvSvPassNum = Utils.findRequiredViewAsType(source, R.id.tvSvPassNum, "field 'tvSvPassNum'", TextView.class);
    target.tvSvPassBalance = Utils.findRequiredViewAsType(source, R.id.tvSvPassBalance, "field 'tvSvPassBalance'", TextView.class);
    target.rlSVPlusMinus = Utils.findRequiredViewAsType(source, R.id.rlSVPlusMinus, "field 'rlSVPlusMinus'", RelativeLayout.class);
    target.llSVPlusMinus = Utils.findRequiredViewAsType(source, R.id.llSVPlusMinus, "field 'llSVPlusMinus'", LinearLayout.class);
    target.llSVPassDetails = Utils.findRequiredViewAsType(source, R.id.llSVPassDetails, "field 'llSVPassDetails'", LinearLayout.class);
    // The field rlTotalFare is bound to R.id.llTotalFare and must be a RelativeLayout. A layout
    // that puts a LinearLayout under that id fails the cast at bind time.
    target.rlTotalFare = Utils.findRequiredViewAsType(source, R.id.llTotalFare, "field 'rlTotalFare'", RelativeLayout.class);
    // Field names and ids differ here: tvTotalFare comes from R.id.totalFare and ivCompanyLogo
    // from R.id.company_logo. Search by id when renaming either side.
    target.tvTotalFare = Utils.findRequiredViewAsType(source, R.id.totalFare, "field 'tvTotalFare'", TextView.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'ivCompanyLogo'", ImageView.class);
    // The product list must be declared in the layout as the app's EmptyRecyclerView, or a
    // subclass, under recycler_view_trip_products. A plain RecyclerView would fail the cast.
    target.mRecyclerViewProducts = Utils.findRequiredViewAsType(source, R.id.recycler_view_trip_products, "field 'mRecyclerViewProducts'", EmptyRecyclerView.class);
    // The label must likewise be a CustomFontTextView, not a plain TextView.
    target.tvSelectTripPassLabel = Utils.findRequiredViewAsType(source, R.id.tv_select_pass_options, "field 'tvSelectTripPassLabel'", CustomFontTextView.class);
  }

  /**
   * Runs once, when the fragment's views are no longer used. After it, target is null and a second
   * call throws IllegalStateException before touching anything.
   */
  @Override
  public void unbind() {
    // Copied to a local so that the null check and all the clearing below use a single read of the
    // field.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field drops the fragment's references to the old view tree, so a fragment
    // that outlives its view does not keep the view alive.
    target.rlMain = null;
    target.etSourceStop = null;
    target.etDestinationStop = null;
    target.fare = null;
    target.rgTripType = null;
    target.rbsingleJourney = null;
    target.tvSingleFare = null;
    target.rbreturnJourney = null;
    target.tvReturnfare = null;
    target.tvSaving = null;
    target.tvPassengerCount = null;
    target.btnMinus = null;
    target.btnPlus = null;
    target.rlPlusMinus = null;
    target.lltrips = null;
    target.trip = null;
    target.llrgTripType = null;
    target.rlmetroTicketInfo = null;
    target.llrechargeAmount = null;
    target.llPassDetails = null;
    target.llSrcDest = null;
    target.btnGotit = null;
    target.llDatePassCount = null;
    target.tvSrcDestInfo = null;
    target.llFee = null;
    target.ll_fare = null;
    target.tv_reg_fee_value = null;
    target.tv_total_amount_value = null;
    target.btn_svminus = null;
    target.btn_svplus = null;
    target.tvRechargeAmount = null;
    target.tvSvPassNum = null;
    target.tvSvPassBalance = null;
    target.rlSVPlusMinus = null;
    target.llSVPlusMinus = null;
    target.llSVPassDetails = null;
    target.rlTotalFare = null;
    target.tvTotalFare = null;
    target.ivCompanyLogo = null;
    target.mRecyclerViewProducts = null;
    target.tvSelectTripPassLabel = null;

    // Listeners are removed through the stored view references, because the fragment's fields were
    // nulled just above. This also drops each anonymous listener's hold on the fragment.
    viewSourceStop.setOnClickListener(null);
    viewSourceStop = null;
    viewDestinationStop.setOnClickListener(null);
    viewDestinationStop = null;
    viewSingleJourney.setOnClickListener(null);
    viewSingleJourney = null;
    viewReturnJourney.setOnClickListener(null);
    viewReturnJourney = null;
    viewBtnMinus.setOnClickListener(null);
    viewBtnMinus = null;
    viewBtnPlus.setOnClickListener(null);
    viewBtnPlus = null;
    viewBtnGotit.setOnClickListener(null);
    viewBtnGotit = null;
    viewBtnSvMinus.setOnClickListener(null);
    viewBtnSvMinus = null;
    viewBtnSvPlus.setOnClickListener(null);
    viewBtnSvPlus = null;
    // Cleared last, so the binding counts as cleared only after every step above has run.
    this.target = null;
  }
}
