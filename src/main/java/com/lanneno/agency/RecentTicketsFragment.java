/*
 * Shows recent tickets as a list of tappable rows and reports a tapped row to the host activity.
 * The tickets come from the database for the current city and for the company passed in the
 * arguments. After the view is created, the company is read from the argument bundle under
 * "AGENCY", the database is queried, and one row view is inflated per ticket. Each row's tag holds
 * its list index, which onClick uses to pick the ticket. The host must implement
 * RecentTicketsClickListener, or attaching throws.
 */
package com.lanneno.agency;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.ui.utils.CustomTypefaceSpan;
import com.lanneno.utils.CityMapUtils;

import java.util.List;

public class RecentTicketsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to the host activity in onAttach, and null until then.
     */
    private RecentTicketsClickListener recentTicketsClickListener;
    private Agency2 company;

    /**
     * Replaced on each updateUiWithData call; onClick indexes it with the row tag, so it must
     * match the rows currently shown.
     */
    private List<RecentTicket> recentTickets;

    private LinearLayout llRecentTickets;
    private TextView tvTitle;
    private Context mContext;

    public static RecentTicketsFragment newInstance(Bundle bundle) {
        RecentTicketsFragment fragment = new RecentTicketsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_recent_tickets, null);
        initUiComponent(view);
        return view;
    }

    private void initUiComponent(View view) {
        llRecentTickets = (LinearLayout) view.findViewById(R.id.recent_tickets);
        tvTitle = (TextView) view.findViewById(R.id.title);
        // Stays hidden until updateUiWithData finds at least one ticket.
        tvTitle.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before the query, because company filters it; without
        // arguments, company stays null and null is passed to the query.
        fetchBundledData();
        updateUiWithData();
    }

    /*
     * Fetches all the data from bundle and puts it into respective class
     * members
     */
    private void fetchBundledData() {
        Bundle data = getArguments();
        if (data != null) {
            company = (Agency2) data.get("AGENCY");
        }
    }

    private void updateUiWithData() {
        String currentCityCode = CityMapUtils.getCurrentCityName(getActivity(), "");
        recentTickets = DatabaseManager2.getInstance(getActivity())
                .getRecentTicketData(currentCityCode, company);

        if (!CommonUtils.isEmpty(recentTickets)) {
            //Remove old views
            llRecentTickets.removeAllViews();
            tvTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < recentTickets.size(); i++) {
                View recentTicketView = getActivity().getLayoutInflater().inflate(R.layout.item_layout_recent_tickets, null);
                TextView tvRouteName = (TextView) recentTicketView.findViewById(R.id.tvRouteName);
                TextView tvFromStopName = (TextView) recentTicketView.findViewById(R.id.tvFromStopName);
                TextView tvToStopName = (TextView) recentTicketView.findViewById(R.id.tvToStopName);
                TextView tvNoOfTickets = (TextView) recentTicketView.findViewById(R.id.tvNoOfTickets);

                // The index is stored as a string so that onClick can parse it back into a list
                // position.
                recentTicketView.setTag("" + i);
                // Taps reach this fragment's onClick through this wrapper.
                recentTicketView.setOnClickListener(new DebouncedClickListener(this));

                tvRouteName.setText(recentTickets.get(i).getRouteAliasName());
                tvFromStopName.setText(recentTickets.get(i).getFromStopAliasName());
                tvToStopName.setText(recentTickets.get(i).getToStopAliasName());


                String ticketText = getString(R.string.ticket);
                // Uses the singular string for one ticket and the plural string for any count
                // above one, such as 3.
                if (recentTickets.get(i).getNumOfTickets() > 1) {
                    ticketText = getString(R.string.tickets);
                }

                // The font is loaded from assets again for every row.
                Typeface boldBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.roboto_medium));
                CustomTypefaceSpan boldBlackFontSpan = new CustomTypefaceSpan(
                        boldBoldFont,
                        getResources().getColor(R.color.col_gray_00), 16.0f);

                //Highlighting of Number of Tickets.
                String textToHighlight = recentTickets.get(i).getNumOfTickets() + " ";
                String overallString = textToHighlight + ticketText;
                Spannable msgSpan = new SpannableString(overallString);
                // The count and its trailing space sit at the start of overallString, so for 3
                // tickets the text "3 " gives start 0 and end 2.
                int start = overallString.indexOf(textToHighlight);
                int end = overallString.indexOf(textToHighlight) + textToHighlight.length();

                // INCLUSIVE_INCLUSIVE makes text inserted at either edge of the span take the span
                // as well.
                msgSpan.setSpan(boldBlackFontSpan, start, end,

                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvNoOfTickets.setText(msgSpan);
                llRecentTickets.addView(recentTicketView);
            }
        } else {
            // Clearing the rows on an empty result removes entries left from an earlier call.
            tvTitle.setVisibility(View.GONE);
            llRecentTickets.removeAllViews();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Only an Activity context is kept; a plain Context leaves mContext unchanged, although
        // the cast below still requires the listener interface.
        if (activity instanceof Activity) {
            this.mContext = (Activity) activity;
        }

        try {
            // Rethrown with a message naming the required interface, so a host that lacks it fails
            // at attach time rather than on the first tap.
            recentTicketsClickListener = (RecentTicketsClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RecentTicketsClickListener");
        }
    }

    /**
     * This Activity overload does the same assignment and cast as the Context overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.mContext = activity;

        try {
            recentTicketsClickListener = (RecentTicketsClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RecentTicketsClickListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only views with the id recent_tickets_item are handled, so each inflated row root
            // must carry that id.
            case R.id.recent_tickets_item:
                if (recentTicketsClickListener != null) {
                    // The tag is parsed back to an int to pick the ticket, which is wrapped in a
                    // new data model before it goes to the host.
                    recentTicketsClickListener.onRecentTicketsClicked(new RecentTicketDataModel(recentTickets.get(Integer
                            .parseInt(v.getTag().toString()))));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Interface class to be implemented by containing activity
     */
    public interface RecentTicketsClickListener {
        public void onRecentTicketsClicked(RecentTicketDataModel recentTicket);
    }
}
