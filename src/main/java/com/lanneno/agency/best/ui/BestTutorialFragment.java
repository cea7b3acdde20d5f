/*
 * Shows a paged tutorial for the booking passed in the fragment's arguments. onCreateView inflates
 * the layout and finds the pager and its circle indicator. onViewCreated then reads the booking
 * and, if one is present, derives its status, asks that status for a receipts presenter and fills
 * the pager with the presenter's tutorial list. Without a booking the pager stays empty.
 */
package com.lanneno.agency.best.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.adapter.OnBoardingAdapter;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.transactions.ui.ReceiptsPresenter;
import com.lanneno.transactions.utils.MyBookingsConstants;
import com.viewpagerindicator.CirclePageIndicator;

public class BestTutorialFragment extends BaseFragment {
    private ViewPager vpTutorial;
    private CirclePageIndicator cpiTutorial;
    private MyBookingsConstants.BookingStatus bookingStatus;
    private BookingDetails bookingDetails;

    /**
     * The bundle must be non-null, because getIntentValues reads it without a check. It should
     * hold a parcelable under "bookingDetails".
     */
    public static BestTutorialFragment newInstance(Bundle bundle) {
        BestTutorialFragment mInstance = new BestTutorialFragment();
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_best_tutorial, null);
        initUiComponent(rootView);
        return rootView;
    }

    private void initUiComponent(View rootView) {
        vpTutorial = (ViewPager) rootView.findViewById(R.id.pager);
        cpiTutorial = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first, because updateUiWithData depends on bookingDetails being
        // set.
        getIntentValues();
        updateUiWithData();
    }

    private void updateUiWithData() {
        if (bookingDetails != null) {
            // The status is chosen from the company, company status, payment status and action
            // together.
            bookingStatus = MyBookingsConstants.getBookingStatusForAllBookings(bookingDetails.getCompany(),
                    bookingDetails.getCompanyStatus(), bookingDetails.getPaymentStatus(), bookingDetails.getAction());

            // Uses the type of the first booking item. The list must hold at least one entry, and
            // that entry must be a BookingItems.
            ReceiptsPresenter receiptsPresenter = bookingStatus.getReceiptsPresenter(getActivity(), bookingDetails.getCompany(),
                    bookingDetails.getAction(), ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getItemType());
            OnBoardingAdapter onBoardingAdapter = new OnBoardingAdapter(getActivity(), receiptsPresenter.getTutorialList());
            vpTutorial.setAdapter(onBoardingAdapter);
            // setViewPager needs the pager to have an adapter already, so it must come after
            // setAdapter.
            cpiTutorial.setViewPager(vpTutorial);
        }
    }

    private void getIntentValues() {
        Bundle bundle = getArguments();
        // A missing key leaves bookingDetails null, and the UI update is then skipped.
        if (bundle.containsKey("bookingDetails")) {
            bookingDetails = (BookingDetails) bundle.getParcelable("bookingDetails");
        }
    }
}
