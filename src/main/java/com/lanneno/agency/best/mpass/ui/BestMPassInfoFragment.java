/*
 * Shows one booked pass's details (type, category, expiry, status and up to two routes) from the
 * fragment arguments. newInstance stores the Bundle, and onCreateView inflates the layout and
 * binds the views. onViewCreated then reads "BOOKING_DETAILS" and "PASS_STATE" and fills the
 * views. The pass state sets the status label, and only an expired pass shows an edit icon that
 * opens BestPassEntryActivity. A host that implements OnMpassRefreshListener is asked to refresh
 * when BestMPassClient reports that a sync is due. getMPassInfoBundle repackages the first route
 * and the pass type and category, and depends on updateUiWithData having set selectedPassCategory.
 */
package com.lanneno.agency.best.mpass.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.lanneno.R;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.ui.utils.CustomFontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * View : BestMPassInfoFragment : Fragment to show the mpass information
 */
public class BestMPassInfoFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = BestMPassInfoFragment.class.getSimpleName();

    @BindView(R.id.tv_pass_type)
    protected CustomFontTextView tvPassType;

    @BindView(R.id.tv_category)
    protected CustomFontTextView tvPassCategory;

    @BindView(R.id.tv_expiry)
    protected CustomFontTextView tvPassExpiry;

    @BindView(R.id.tv_route_one)
    protected CustomFontTextView tvRouteOne;

    @BindView(R.id.tv_route_two)
    protected CustomFontTextView tvRouteTwo;

    @BindView(R.id.tv_pass_status)
    protected CustomFontTextView tvPassStatus;

    @BindView(R.id.iv_edit)
    protected ImageView ivEdit;

    private BookingDetails bookingDetails;

    private BestMPassClient.BestMpassState bestMpassState;

    private OnMpassRefreshListener mRefreshListener;

    private PassCatalog.PassCategory selectedPassCategory = null;

    /**
     * Arguments should carry "BOOKING_DETAILS" (a BookingDetails) and "PASS_STATE" (a
     * BestMpassState); both are read in onViewCreated, not here.
     */
    public static BestMPassInfoFragment newInstance(Bundle extras) {
        BestMPassInfoFragment instance = new BestMPassInfoFragment();
        instance.setArguments(extras);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best_mpass_info, null);
        // Binding right after inflation ensures the @BindView fields are set before onViewCreated
        // writes into them.
        initUiComponent(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the arguments must be read first, because updateUiWithData returns early
        // while bookingDetails is still null.
        fetchBundledData();
        updateUiWithData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Use the host as refresh listener if it implements the callback interface,
        // otherwise no listener is set
        try {
            mRefreshListener = (OnMpassRefreshListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            mRefreshListener = null;
        }
    }

    /**
     * Same cast as the Context overload; whichever runs leaves mRefreshListener null when the host
     * does not implement the interface, and checkRefreshRequired then skips the refresh.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mRefreshListener = (OnMpassRefreshListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            mRefreshListener = null;
        }
    }

    private void initUiComponent(View view) {
        // Fills the @BindView fields through the generated BestMPassInfoFragment_ViewBinding shown
        // below.
        ButterKnife.bind(this, view);
    }

    /**
     * Retrieve the bundled data from fragment arguments
     */
    private void fetchBundledData() {
        Bundle extras = getArguments();

        if (extras != null) {
            // A missing key leaves the field null; a value of another type throws
            // ClassCastException at the cast.
            bookingDetails = (BookingDetails) extras.get("BOOKING_DETAILS");
            bestMpassState = (BestMPassClient.BestMpassState) extras.getSerializable("PASS_STATE");
        }
    }

    private void updateUiWithData() {
        if (bookingDetails == null) {
            return;
        }

        // The status and refresh check run before the item fields are read, so they still take
        // effect if reading the booking item later throws.
        updatePassStatusBasedOnValidity();
        checkRefreshRequired();

        // Only the first booking item is shown, and the list must hold at least one entry.
        BookingItems bookingItems = new BookingItems(bookingDetails.getBookingItemsList().get(0));

        String passCategory = bookingItems.getItemAttribute().getPassCategory();
        tvPassCategory.setText(passCategory);

        // valueOf needs the item subtype to match a PassProduct constant name exactly, or it
        // throws IllegalArgumentException.
        PassCatalog.PassProduct passProduct = PassCatalog.PassProduct.valueOf(bookingItems.getItemSubType());
        tvPassType.setText(passProduct.getName());

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date validTillDate = new Date();
        // The expiry is stored as epoch milliseconds in a string, so a non-numeric value throws
        // NumberFormatException; the date is formatted in the device's default time zone.
        validTillDate.setTime(Long.parseLong(bookingItems.getExpiryDate()));
        tvPassExpiry.setText(sdf.format(validTillDate));

        // Matching is case-insensitive against either the display text or the enum name, so
        // "distance_wise" and "Distance-wise bus pass" both select DISTANCE_WISE; any other value
        // leaves selectedPassCategory null. Routes are drawn only for distance passes.
        if (passCategory != null) {
            if ("Distance-wise bus pass".equalsIgnoreCase(passCategory) || PassCatalog.PassCategory.DISTANCE_WISE.name().equalsIgnoreCase(passCategory)) {
                updateUIForDistancePass(bookingItems);
                selectedPassCategory = PassCatalog.PassCategory.DISTANCE_WISE;
            } else if ("Fixed Amount Passes".equalsIgnoreCase(passCategory) || PassCatalog.PassCategory.FIXED_AMOUNT_PASS.name().equalsIgnoreCase(passCategory)) {
                selectedPassCategory = PassCatalog.PassCategory.FIXED_AMOUNT_PASS;
            }
        }
    }

    private void checkRefreshRequired() {
        // A new client is built on every call, and the two sync checks run only when a listener is
        // present.
        BestMPassClient passClient = new BestMPassClient(getActivity());
        if (mRefreshListener != null) {
            if (passClient.isActiveRenewalDateSyncRequiredForMPass(getActivity())
                            || passClient.isMPassInfoSyncRequiredForDistancePass(getActivity())) {
                mRefreshListener.refreshMpassInfo();
            }
        }
    }

    /**
     * A null state leaves the status views as laid out. ACTIVE and ELIGIBLE_FOR_RENEW hide the
     * edit icon, and other enum values change nothing.
     */
    private void updatePassStatusBasedOnValidity() {
        if (bestMpassState == null) {
            return;
        }
        switch (bestMpassState) {
            case ACTIVE: {
                ivEdit.setVisibility(View.GONE);
                tvPassStatus.setText(getActivity().getString(R.string.m_pass_state_active));
                tvPassStatus.setBackgroundResource(R.drawable.mpass_active_background);
                break;
            }
            case ELIGIBLE_FOR_RENEW: {
                ivEdit.setVisibility(View.GONE);
                tvPassStatus.setText(getActivity().getString(R.string.m_pass_state_expiring_soon));
                tvPassStatus.setBackgroundResource(R.drawable.mpass_expiring_soon_background);
                break;
            }
            case EXPIRED: {
                ivEdit.setVisibility(View.VISIBLE);
                // Taps are routed through DebouncedClickListener to this fragment's onClick.
                ivEdit.setOnClickListener(new DebouncedClickListener(this));
                tvPassStatus.setText(getActivity().getString(R.string.m_pass_state_expired));
                tvPassStatus.setBackgroundResource(R.drawable.mpass_expired_background);
                break;
            }
        }
    }

    /**
     * At most two routes are shown: the first in tvRouteOne and the second in tvRouteTwo, and any
     * further routes are ignored. An exception is printed and swallowed, so a failure on the
     * second route still leaves the first one shown.
     */
    private void updateUIForDistancePass(BookingItems item) {
        List<RouteDetails> bookingItemRoutes = item.getBookingItemRoutesList();

        if (CommonUtils.isEmpty(bookingItemRoutes)) {
            return;
        }

        try {
            displayStopViews(bookingItemRoutes.get(0), tvRouteOne);

            if (bookingItemRoutes.size() > 1) {
                displayStopViews(bookingItemRoutes.get(1), tvRouteTwo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the source and destination of the route in the given view
     *
     * @param routeDetail
     * @param tvStops
     */
    private void displayStopViews(RouteDetails routeDetail, CustomFontTextView tvStops) {
        if (routeDetail == null) {
            return;
        }

        // A route view becomes visible only when a route exists; for example, source "A" and
        // destination "B" show "( A to B )".
        tvStops.setVisibility(View.VISIBLE);
        tvStops.setText("( " + routeDetail.getSourceName() + " to " + routeDetail.getDestinationName() + " )");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                // Opens the pass entry screen in M_PASS_ENTRY mode, titled with the RENEW action
                // name; no result is awaited here.
                Intent intent = new Intent(getActivity(), BestPassEntryActivity.class);
                intent.putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY);
                intent.putExtra("PAGE_TITLE", PaymentAction.RENEW.getActionName());
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Puts the first route's endpoints under START_STOP and END_STOP as Stop parcelables, leaving
     * them out when there is no route, and always adds PASS_TYPE and PASS_CATEGORY. It needs
     * bookingDetails and selectedPassCategory to be set, which happens in onViewCreated.
     */
    public Bundle getMPassInfoBundle() {

        Bundle mPassInfoBundle = new Bundle();

        // Reads the domain BookingItems directly rather than through the legacy wrapper used in
        // updateUiWithData.
        com.ralrobex.domain.payment.l2.BookingItems bookingItems = bookingDetails.getBookingItemsList().get(0);
        List<RouteDetails> bookingItemRoutes = bookingItems.getBookingItemRoutesList();

        /* NOTE :
         *  RouteDetails :
         *      sourceName          : stop name of the source location
         *      sourceId            : stop id of the source location
         *      sourceStageId       : stage id of the source location
         *      destinationName     : stop name of the destination location
         *      destinationId       : stop id of the destination location
         *      destinationStageId  : stage id of the destination location
         *
         *  Stop :
         *  busStopsId              : stop id of the stop
         *  busStopName             : stop name of the stop
         *  stageNumber             : stage id of the stop
         */
        if (!CommonUtils.isEmpty(bookingItemRoutes)) {
            RouteDetails routeDetails = bookingItemRoutes.get(0);

            if (routeDetails != null) {
                Stop mStartStop = new Stop();
                Stop mEndStop = new Stop();

                // Stop keeps its stop id as a string, so the source and destination ids are
                // converted; stage ids are copied as they are.
                mStartStop.setBusStopsId(String.valueOf(routeDetails.getSourceId()));
                mStartStop.setBusStopName(routeDetails.getSourceName());
                mStartStop.setStageNumber(routeDetails.getSourceStageId());

                mEndStop.setBusStopsId(String.valueOf(routeDetails.getDestinationId()));
                mEndStop.setBusStopName(routeDetails.getDestinationName());
                mEndStop.setStageNumber(routeDetails.getDestinationStageId());

                mPassInfoBundle.putParcelable("START_STOP", mStartStop);
                mPassInfoBundle.putParcelable("END_STOP", mEndStop);
            }
        }

        mPassInfoBundle.putSerializable("PASS_TYPE", PassCatalog.PassProduct.valueOf(bookingItems.getItemSubType()));
        // valueOf(name()) resolves to the same constant that selectedPassCategory already holds.
        mPassInfoBundle.putSerializable("PASS_CATEGORY", PassCatalog.PassCategory.valueOf(selectedPassCategory.name()));

        return mPassInfoBundle;
    }

    /**
     * The host implements this to reload pass data when checkRefreshRequired finds that a sync is
     * due.
     */
    public interface OnMpassRefreshListener {
        void refreshMpassInfo();
    }
}
