/*
 * Shows the result screen after a bus pass validation attempt. onCreateView binds the views, reads
 * the arguments bundle into fields, then fills the screen, and the later steps depend on that
 * order. A validation counts as successful only when the bundle has no "failureMessage" key. On
 * failure, or when no transaction info arrived, the pass and conductor blocks are hidden and
 * failure-reason rows appear. Each of those rows carries a "know more" link that opens either a
 * refund claim screen or a web page.
 */
package com.lanneno.agency.best.dailypass;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.lanneno.R;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.ui.BestClaimRefundActivity;
import com.lanneno.agency.nmmt.ui.WebPageActivity;
import com.lanneno.ui.utils.CustomFontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BestPassValidatedFragment extends Fragment {
    public static final String TAG = BestPassValidatedFragment.class.getSimpleName();
    /**
     * Values of msgIdentity in clickableText, which pick both the string resource and what a tap
     * on the link opens.
     */
    private static final int REFUND_NOTE_MSG = 1;
    private static final int FAILURE_REASON_MSG = 2;
    private View view;
    private WayBillData data;
    private WifiTransactionInfo info;
    private TextView tvBusNumber, tvStatusTitle, tvStatusText, tvValidatedAt, tvImpNote;
    private TextView tvfailNote, tvPageTitle, tvConductorId;
    private ImageView ivStatus, ivfailNote;
    private RelativeLayout rlConductorInfo, rlPassInfo;
    private LinearLayout llNote;
    private boolean isSuccess;
    private String routeName, errorMessage;
    // some more failure reason ui elements
    private LinearLayout llFailureReason1, llFailureReason2;
    private CustomFontTextView tvFailureReason2, tvRefundNote;
    private BookingDetails bookingDetails;
    private BestPassEntryActivity.BestPassFragment selectedPassCategory;


    /**
     * The bundle goes in as fragment arguments, so the framework can restore it if it recreates
     * the fragment. fetchBundledData reads it back.
     */
    public static BestPassValidatedFragment newInstance(Bundle args)
    {
        BestPassValidatedFragment fragment = new BestPassValidatedFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_best_pass_validated, container, false);
        // initUI must run first because the next two steps write to the bound views.
        // fetchBundledData must come before updateConductorValues, which reads info, routeName,
        // isSuccess and errorMessage.
        initUI();
        fetchBundledData();
        updateConductorValues();
        return view;

    }



    private void initUI()
    {
        tvBusNumber = (TextView) view.findViewById(R.id.busNumber);
        tvValidatedAt = (TextView) view.findViewById(R.id.tv_validated_at);
        ivStatus = (ImageView) view.findViewById(R.id.ivStatus);
        tvStatusTitle = (TextView) view.findViewById(R.id.status_title);
        tvStatusText = (TextView) view.findViewById(R.id.status_text);
        tvConductorId = (TextView) view.findViewById(R.id.tv_conductor_id);
        rlConductorInfo = (RelativeLayout) view.findViewById(R.id.rl_pass_info);

        rlPassInfo = (RelativeLayout) view.findViewById(R.id.rl_conductor_info);
        llNote = (LinearLayout) view.findViewById(R.id.llnote);
        ivfailNote = (ImageView) view.findViewById(R.id.fail_note_img);
        tvfailNote = (TextView) view.findViewById(R.id.fail_note);
        tvImpNote = (TextView) view.findViewById(R.id.imp_note);
        // The important note opens a web page at the URL held in the CIRCULAR string resource,
        // passed under the "url" extra.
        tvImpNote.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent=new Intent(getActivity(), WebPageActivity.class);
                        intent.putExtra("url",getString(R.string.CIRCULAR));
                        startActivity(intent);
                    }
                }
        );


        tvFailureReason2 = (CustomFontTextView) view.findViewById(R.id.tv_failure_reason_2);
        tvRefundNote = (CustomFontTextView) view.findViewById(R.id.tv_refund_note);

        llFailureReason1 = (LinearLayout) view.findViewById(R.id.ll_failure_reason_1);
        llFailureReason2 = (LinearLayout) view.findViewById(R.id.ll_failure_reason_2);



    }

    private void fetchBundledData()
    {

        Bundle extras = getArguments();

        if(extras != null){
            // known data
            data = extras.getParcelable("WAY_BILL_DATA");
            info = extras.getParcelable("WIFI_TRANSACTION_INFO");
            bookingDetails = extras.getParcelable("BOOKING_DETAILS");
            selectedPassCategory = (BestPassEntryActivity.BestPassFragment) extras.getSerializable("PASS_TYPE");
            // get routename
            ItemType itemType = ItemType.valueOf(ItemType.class, ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getItemType());
            BestDPassInfo dPassInfo;
            // An M_PASS route comes from the monthly pass client. Any other type uses the saved
            // daily ticket info. Either way only the route's alias name is kept for display.
            if(ItemType.M_PASS == itemType){
                dPassInfo = new BestMPassClient(getActivity()).getBestMPassInfo(getActivity());
            } else
                dPassInfo = BestDPassClient.getSavedTicketInfo(getActivity());
            routeName = dPassInfo.getRoute().getAliasName();
            Log.i("JOKER", "routeName :"+routeName);

            // The key's presence alone marks a failure, and its value becomes the status text.
            if(extras.containsKey("failureMessage")){
                isSuccess = false;
                errorMessage = extras.getString("failureMessage");
            } else {
                isSuccess = true;
                errorMessage = "";
            }

        }
    }

    private void updateConductorValues(){


        // Without transaction info, the failure layout is shown instead of conductor, bus and time
        // details.
        if(info != null) {

            // hh is a 12-hour clock and a appends the AM/PM marker, so a transaction at 14:05
            // shows its time as "02:05PM". The timestamp is read as epoch milliseconds by the Date
            // constructor.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mma");
            Date resultdate = new Date(info.getTimestamp());
            tvConductorId.setText(info.getConductorId());
            tvBusNumber.setText(routeName);
            tvValidatedAt.setText(sdf.format(resultdate).toString());
            if (isSuccess) {
                // A successful validation leaves no message to show.
                errorMessage = "";
                tvStatusTitle.setText("Validation Success");
                ivStatus.setImageResource(R.drawable.ic_success);
                tvStatusText.setText("Pass has been validated for this journey. Validate again on next bus journey.");
                // The note block is only relevant to failures, so it is hidden here.
                llNote.setVisibility(View.GONE);
            } else {
                ivStatus.setImageResource(R.drawable.ic_fail);
                tvStatusTitle.setText("Validation Failed");
                tvStatusText.setText(errorMessage);
                updateFailureUiWithReason(View.VISIBLE);
            }

        } else {
            showCommunicationError();
        }
    }


    /**
     * Shows the same failure layout as a rejected validation, but leaves the conductor, bus and
     * time fields unset.
     */
    private void showCommunicationError()
   {
        ivStatus.setImageResource(R.drawable.ic_fail);
        tvStatusTitle.setText("Validation Failed");
        tvStatusText.setText(errorMessage);
        updateFailureUiWithReason(View.VISIBLE);
        if(errorMessage != "Please try validating after asking conductor to \"Set Route\" "){

        }


   }

    /**
     * Both relative layouts are hidden together, so it does not matter which id each field was
     * bound to.
     */
    private void hideInfoUi() {
        rlPassInfo.setVisibility(View.GONE);
        rlConductorInfo.setVisibility(View.GONE);
    }

    /**
     * Hides the info blocks, applies the given visibility to both reason rows and the note, then
     * rebuilds the link text in both reason views. Every caller passes View.VISIBLE.
     */
    private void updateFailureUiWithReason(int visibility)
    {
        Log.i(TAG, "Showing failure reason");
        hideInfoUi();
        llFailureReason1.setVisibility(visibility);
        llFailureReason2.setVisibility(visibility);
        llNote.setVisibility(visibility);
        clickableText(tvFailureReason2, FAILURE_REASON_MSG);
        clickableText(tvRefundNote, REFUND_NOTE_MSG);
    }

    /**
     * Loads the string resource chosen by msgIdentity and underlines its first occurrence of the
     * know_more string as a tappable link. For example, if know_more is 9 characters long and
     * starts at index 20, the span covers characters 20 to 28, because the end index 29 is
     * exclusive.
     */
    private void clickableText(TextView tv, final int msgIdentity){

        Log.i(TAG, "Reached clickable text");
        String secondTv = null;
        final String knowmore = getString(R.string.know_more);


        switch (msgIdentity){
            case REFUND_NOTE_MSG:
                secondTv = getString(R.string.refund_note);
                break;
            case FAILURE_REASON_MSG:
                secondTv = getString(R.string.pass_validation_failure_reason_2);
                break;
            default:
                break;

        }


        SpannableString ss = new SpannableString(secondTv);
        int str = secondTv.indexOf(knowmore);
        int end = str + knowmore.length() ;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Redraws the tapped view so its link state refreshes.
                widget.invalidate();
                Intent refundIntent;
                switch (msgIdentity){

                    case REFUND_NOTE_MSG:

                        refundIntent = new Intent(getActivity(), BestClaimRefundActivity.class);
                        // The refund screen receives the pass category read from this fragment's
                        // arguments, under the same "PASS_TYPE" key.
                        refundIntent.putExtra("PASS_TYPE", selectedPassCategory);
                        startActivity(refundIntent);
                        break;
                    case FAILURE_REASON_MSG:
                        Intent intent=new Intent(getActivity(), WebPageActivity.class);
                        intent.putExtra("url",getString(R.string.CIRCULAR));
                        startActivity(intent);
                        break;
                    default:
                        break;

                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true); // set to false to remove underline
                // getResources needs the fragment to be attached to an activity. If it is not, the
                // link keeps the default link colour.
                if(isAdded())
                    ds.setColor(getResources().getColor(R.color.color_brand));
            }
        };
        ss.setSpan(clickableSpan, str, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        // A ClickableSpan only receives taps when the TextView uses a LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
