/*
 * Shows ticket cards built from the TripInfo list passed in the fragment arguments. The host
 * injects the presenter and agency in onCreate. Once the view exists, readArguments loads the
 * trips and handles one-shot flags, and renderTickets then groups tokens by type into cards.
 * Outward and penalty cards go in the "now" list, and return tokens go in a separate section. Each
 * card carries its merged token list as a tag, which the click listener hands to the host's
 * callbacks. redirectAction, read from the arguments, makes onResume request a trip start, and
 * onPause clears it.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.fragment.BaseFragment;
import com.valrebex.di.TicketsInjector;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;
import com.lanneno.R;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActiveTicketsFragment extends BaseFragment {

    /**
     * Argument key for a parcelable ArrayList of TripInfo; readArguments only loads trips and
     * handles the notification flags when this key is present.
     */
    public static final String TICKETINFO = "TICKETINFO";

    /**
     * Only the presence of this key matters, not its value; it is removed after one notification
     * so the retained instance does not notify again.
     */
    private static final String GenerateMetroNotification = "GenerateMetroNotification";

    /**
     * Null until readArguments finds TICKETINFO; renderTickets reads it inside its try block, so a
     * null or empty list ends rendering with the exception printed.
     */
    private ArrayList<TripInfo> tripInfos;

    /**
     * The value 2 makes onResume call onStartRequested; it comes from the "ble_redirectAction"
     * argument and is reset to 0 in onPause.
     */
    private int redirectAction;
    /**
     * Set by either onAttach overload and null before attach, which is why the click and render
     * paths check it first.
     */
    private TripStartFragment.FragmentCallbacks tripStartListener;
    private int fadeAnimationRes = R.anim.fade;

    @Inject
    TicketPresenter2 metroNotifier;

    @Inject
    Agency2 city;

    @BindView(R.id.llNowCards)
    LinearLayout llNowCards;

    @BindView(R.id.llReturnTicket)
    LinearLayout llReturnTicket;

    @BindView(R.id.llUpcomingCards)
    LinearLayout llUpcomingCards;

    @BindView(R.id.llNowInfo)
    LinearLayout llNowInfo;

    @BindView(R.id.llUpcomingInfo)
    LinearLayout llUpcomingInfo;

    @BindView(R.id.Returntitle)
    TextView tvReturnTitle;

    @BindView(R.id.llCards)
    LinearLayout llCards;

    public ActiveTicketsFragment() {
        // A retained instance keeps its fields and argument bundle across configuration changes,
        // which is why one-shot argument keys are removed once handled.
        setRetainInstance(true);
    }

    public static ActiveTicketsFragment newInstance(Bundle bundle) {
        ActiveTicketsFragment fragment = new ActiveTicketsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A tap on an upcoming return card shows the upcoming hint and fades it out over 100 ms after
     * a 2 s delay; fillAfter keeps it faded while its visibility stays VISIBLE.
     */
    private View.OnClickListener showUpcomingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            llNowInfo.setVisibility(View.GONE);
            llUpcomingInfo.setVisibility(View.VISIBLE);
            AlphaAnimation fadeEffect = new AlphaAnimation(1, 0);
            fadeEffect.setDuration(100);
            fadeEffect.setStartOffset(2000);
            fadeEffect.setFillAfter(true);
            llUpcomingInfo.startAnimation(fadeEffect);
        }
    };

    /**
     * The tag is the token list that renderTickets sets on both the card and its view_ticket
     * button, so either tap passes that card's merged tokens; renderTickets always stores
     * ArrayList instances, which the cast relies on.
     */
    private View.OnClickListener openTicketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            llNowInfo.setVisibility(View.GONE);
            llUpcomingInfo.setVisibility(View.GONE);
            if (tripStartListener != null) {
                tripStartListener.onTokensLoaded((ArrayList<Tokens>) v.getTag());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_active_tickets, container, false);
        // Fills the @BindView fields; they must be bound before onViewCreated calls renderTickets.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onViewCreated, so metroNotifier and city are set by
        // the time readArguments and renderTickets use them; the host must supply TicketsInjector.
        getHost(TicketsInjector.class).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first because it fills tripInfos, which renderTickets iterates.
        readArguments();
        renderTickets();
    }

    /**
     * Called from onResume; because onPause zeroes redirectAction, a redirect requests a start
     * only on the resume that follows it.
     */
    private void startTripIfRedirected() {
        if (redirectAction == 2
                && tripStartListener != null) {
            tripStartListener.onStartRequested();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads enforce the same contract and fail fast when the host does not
        // implement the callbacks.
        if (!(context instanceof TripStartFragment.FragmentCallbacks)) {
            throw new RuntimeException(context.toString() + " must implement TripStartListener");
        }
        tripStartListener = (TripStartFragment.FragmentCallbacks) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        startTripIfRedirected();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof TripStartFragment.FragmentCallbacks)) {
            throw new RuntimeException(activity.toString() + " must implement TripStartListener");
        }
        tripStartListener = (TripStartFragment.FragmentCallbacks) activity;
    }

    /**
     * Walks every token of every trip once, counting tokens and collecting the mapped tokens per
     * type. Outward and return tokens each collapse into one card whose count is the number of
     * tokens. Penalty tokens collapse into one card for DELHI_METRO and MUMBAI_MONORAIL, but any
     * other agency gets one card per penalty token. A card's status comes only from the first
     * token of its group.
     */
    private void renderTickets() {
        if (tripStartListener != null) {
            tripStartListener.onMessage("All Tickets");
        }
        try {
            llNowInfo.setVisibility(View.GONE);
            llUpcomingInfo.setVisibility(View.GONE);
            // Clearing first means a repeated call rebuilds the lists instead of appending
            // duplicate cards.
            llUpcomingCards.removeAllViews();
            llNowCards.removeAllViews();
            // Tapping the card area dismisses either hint.
            llCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llNowInfo.setVisibility(View.GONE);
                    llUpcomingInfo.setVisibility(View.GONE);
                }
            });

            int inwardTripCount = 0;
            int outwardTripCount = 0;
            int penaltyTripCount = 0;

            // Each status stays null unless the first token of its group is IN_JOURNEY, and a null
            // status hides the badge in bindCard.
            String inwardTripStatus = null;
            String outwardTripStatus = null;
            String delhiPenaltyTripStatus = null;
            String monorailPenaltyTripStatus = null;

            List<Tokens> mergedInwardTripInfos = new ArrayList<>();
            List<Tokens> mergedOutwardTripInfos = new ArrayList<>();
            List<Tokens> mergedDelhiPenaltyTripInfos = new ArrayList<>();
            List<Tokens> mergedMonorailPenaltyTripInfos = new ArrayList<>();
            TicketInfoModelMapper ticketInfoModelMapper = new TicketInfoModelMapper();
            for (TripInfo tripInfo : tripInfos) {
                for (Tokens tokens : tripInfo.getTokens()) {

                    if (tokens.getTokenType() == TokenType.OUTWARD) {
                        outwardTripCount++;
                        // Example: outward tokens with statuses NEW then IN_JOURNEY give a count
                        // of 2 and a null status, because only the first token's status is
                        // checked.
                        if (outwardTripCount == 1 && tokens.getStatus() == TicketState.IN_JOURNEY) {
                            outwardTripStatus = tokens.getStatus().getState();
                        }
                        mergedOutwardTripInfos.add(ticketInfoModelMapper.transformTripInfoToToken(tokens, tripInfo));

                    } else if (tokens.getTokenType() == TokenType.RETURN) {
                        inwardTripCount++;
                        if (inwardTripCount == 1 && tokens.getStatus() == TicketState.IN_JOURNEY) {
                            inwardTripStatus = tokens.getStatus().getState();
                        }
                        mergedInwardTripInfos.add(ticketInfoModelMapper.transformTripInfoToToken(tokens, tripInfo));

                    } else if (tokens.getTokenType() == TokenType.PENALTY) {
                        // Delhi Metro and Mumbai Monorail merge all penalty tokens into one card
                        if (city == Agency2.DELHI_METRO) {
                            // A single counter serves all three penalty branches, because city
                            // selects exactly one branch for the whole render.
                            penaltyTripCount++;
                            if (penaltyTripCount == 1) {
                                if (tokens.getStatus() == TicketState.IN_JOURNEY) {
                                    delhiPenaltyTripStatus = tokens.getStatus().getState();
                                } else {
                                    delhiPenaltyTripStatus = "NEW TICKET";
                                }
                            }
                            mergedDelhiPenaltyTripInfos.add(ticketInfoModelMapper.transformTripInfoToToken(tokens, tripInfo));
                        } else if (city == Agency2.MUMBAI_MONORAIL) {
                            penaltyTripCount++;
                            if (penaltyTripCount == 1) {
                                if (tokens.getStatus() == TicketState.IN_JOURNEY) {
                                    monorailPenaltyTripStatus = tokens.getStatus().getState();
                                } else {
                                    monorailPenaltyTripStatus = "NEW TICKET";
                                }
                            }
                            mergedMonorailPenaltyTripInfos.add(ticketInfoModelMapper.transformTripInfoToToken(tokens, tripInfo));

                        } else {
                            // Each of these penalty cards is added straight away with count 1 and
                            // status "NEW TICKET", so all of them come before the outward card.
                            penaltyTripCount++;
                            if( llNowCards.getChildCount() == 0) {
                                addTitleCard("Active Ticket");
                            }
                            List<Tokens> mergedPenaltyTripInfos = new ArrayList<>();
                            mergedPenaltyTripInfos.add(ticketInfoModelMapper.transformTripInfoToToken(tokens, tripInfo));
                            View cardView = View.inflate(getActivity(), R.layout.card_active_fragments, null);
                            bindCard(cardView, tokens.getRoute().getToStop().getAliasName() + " Exit", 1, "NEW TICKET", false);
                            cardView.findViewById(R.id.view_ticket).setTag(mergedPenaltyTripInfos);
                            cardView.setTag(mergedPenaltyTripInfos);
                            llNowCards.addView(cardView);
                        }
                    }
                }
            }

            // The merged penalty card is added after the loop but before the outward card. A
            // positive count means the list has an element 0, since each increment in these
            // branches also adds one token.
            if (city == Agency2.DELHI_METRO && penaltyTripCount > 0) {
                addTitleCard("Active Ticket");
                View cardView = View.inflate(getActivity(), R.layout.card_active_fragments, null);
                bindCard(cardView, mergedDelhiPenaltyTripInfos.get(0).getRoute().getToStop().getAliasName() + " Exit", penaltyTripCount, delhiPenaltyTripStatus, false);
                cardView.findViewById(R.id.view_ticket).setTag(mergedDelhiPenaltyTripInfos);
                cardView.setTag(mergedDelhiPenaltyTripInfos);
                llNowCards.addView(cardView);
            } else if (city == Agency2.MUMBAI_MONORAIL && penaltyTripCount > 0) {
                addTitleCard("Active Ticket");
                View cardView = View.inflate(getActivity(), R.layout.card_active_fragments, null);
                bindCard(cardView, mergedMonorailPenaltyTripInfos.get(0).getRoute().getToStop().getAliasName() + " Exit", penaltyTripCount, monorailPenaltyTripStatus, false);
                cardView.findViewById(R.id.view_ticket).setTag(mergedMonorailPenaltyTripInfos);
                cardView.setTag(mergedMonorailPenaltyTripInfos);
                llNowCards.addView(cardView);
            }

            // The outward card goes after any penalty cards and is titled "From to To" using the
            // first outward token's route.
            if (outwardTripCount > 0) {
                if( llNowCards.getChildCount() == 0) {
                    addTitleCard("Active Ticket");
                }
                View cardView = View.inflate(getActivity(), R.layout.card_active_fragments, null);
                bindCard(cardView, mergedOutwardTripInfos.get(0).getRoute().getFromStop().getAliasName()
                        + " to " + mergedOutwardTripInfos.get(0).getRoute().getToStop().getAliasName(), outwardTripCount, outwardTripStatus, false);

                cardView.findViewById(R.id.view_ticket).setTag(mergedOutwardTripInfos);
                cardView.setTag(mergedOutwardTripInfos);
                llNowCards.addView(cardView);
            }

            // The title card counts as a child, so this holds as soon as one ticket card exists;
            // the hint is shown only until MetroTokenClient records it as shown.
            if (llNowCards.getChildCount() > 1 && !MetroTokenClient.isMetroTokenInfoShown(getActivity())) {
                llNowInfo.setVisibility(View.VISIBLE);
                MetroTokenClient.setMetroTokenInfoShown(getActivity(), true);
            }

            llReturnTicket.setVisibility(View.GONE);
            // The return card goes to llUpcomingCards. If outward or penalty tickets exist it is
            // marked upcoming, so tapping it only shows the hint; otherwise its section is titled
            // "Active Ticket" and it opens normally.
            if( inwardTripCount > 0 ) {
                llReturnTicket.setVisibility(View.VISIBLE);
                boolean upcoming = false;
                if (outwardTripCount > 0 || penaltyTripCount > 0) {
                    upcoming = true;
                }else{
                    tvReturnTitle.setText("Active Ticket");
                }

                View cardView = View.inflate(getActivity(), R.layout.card_active_fragments, null);
                bindCard(cardView, mergedInwardTripInfos.get(0).getRoute().getFromStop().getAliasName()
                        + " to " + mergedInwardTripInfos.get(0).getRoute().getToStop().getAliasName(), inwardTripCount, inwardTripStatus, upcoming);

                cardView.findViewById(R.id.view_ticket).setTag(mergedInwardTripInfos);
                cardView.setTag(mergedInwardTripInfos);
                llUpcomingCards.addView(cardView);
            }
            // The notification fires only when the first token of the first trip is RETURN; an
            // empty trip list throws here, and the catch below handles it.
            if( tripInfos.get(0).getTokens() != null && tripInfos.get(0).getTokens().size() > 0 &&
                    tripInfos.get(0).getTokens().get(0).getTokenType() == TokenType.RETURN) {
                metroNotifier.showTripNotification(city, tripInfos, getActivity());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The title is added only when the now-list is empty, so it is always the first child and
     * appears at most once per render.
     */
    private void addTitleCard(String textMsg ) {
        if( llNowCards.getChildCount() == 0) {
            View cardView = View.inflate(getActivity(), R.layout.card_active_fragments_title, null);
            ((TextView) cardView.findViewById(R.id.title)).setText(textMsg);

            llNowCards.addView(cardView);
        }
    }

    /**
     * Example: pCount 1 gives "1 passenger" and 3 gives "3 passengers". A null status hides the
     * badge, IN_JOURNEY's state string shows "IN JOURNEY" on orange, and any other status is shown
     * as given on green.
     */
    private void bindCard( View v, String title, int pCount, String tStatus, boolean upcoming){
        ((TextView)v.findViewById(R.id.title)).setText(title);
        ((TextView)v.findViewById(R.id.passenger_count)).setText(pCount + " " + (pCount > 1 ? "passengers" : "passenger"));
        if(tStatus != null) {
            v.findViewById(R.id.journey_status).setVisibility(View.VISIBLE);
            if( tStatus.equals(TicketState.IN_JOURNEY.getState())){
                ((TextView)v.findViewById(R.id.journey_status)).setText("IN JOURNEY");
                v.findViewById(R.id.journey_status).setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_bordered_rectangle));
            }else{
                ((TextView)v.findViewById(R.id.journey_status)).setText(tStatus);
                v.findViewById(R.id.journey_status).setBackgroundDrawable(getResources().getDrawable(R.drawable.green_bordered_rectangle));
            }
        }else {
            v.findViewById(R.id.journey_status).setVisibility(View.GONE);
        }
        // Upcoming cards stay unselected and route taps to the hint; other cards are selected and
        // route taps to openTicketListener.
        if( upcoming ){
            v.findViewById(R.id.journey_cc).setSelected(false);
            v.findViewById(R.id.title).setSelected(false);
            v.findViewById(R.id.passenger_count).setSelected(false);
            v.findViewById(R.id.view_ticket).setSelected(false);
            v.findViewById(R.id.journey_card).setOnClickListener(showUpcomingListener);
            v.findViewById(R.id.view_ticket).setOnClickListener(showUpcomingListener);
        }else{
            v.findViewById(R.id.journey_cc).setSelected(true);
            v.findViewById(R.id.title).setSelected(true);
            v.findViewById(R.id.passenger_count).setSelected(true);
            v.findViewById(R.id.view_ticket).setSelected(true);
            v.findViewById(R.id.view_ticket).setOnClickListener(openTicketListener);
            v.findViewById(R.id.journey_card).setOnClickListener(openTicketListener);
        }
    }

    /**
     * One-shot keys are removed after handling so that a rebuilt view does not repeat them.
     * FROM_NOTIFICATION is handled only when TICKETINFO is present, and it calls the listener
     * without a null check, relying on onAttach having run before onViewCreated.
     */
    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(TICKETINFO)) {
                tripInfos = arguments.getParcelableArrayList(TICKETINFO);
                if( arguments.containsKey(GenerateMetroNotification) ) {
                    metroNotifier.showTripNotification(city, tripInfos, getActivity());
                    arguments.remove(GenerateMetroNotification);
                }
                if (arguments.containsKey("FROM_NOTIFICATION")
                        && arguments.getBoolean("FROM_NOTIFICATION")
                        ) {
                    tripStartListener.onStartRequested();
                    arguments.remove("FROM_NOTIFICATION");
                }
            }
            // Read whether or not TICKETINFO is present; the key stays in the arguments until
            // onPause removes it.
            if (arguments.containsKey("ble_redirectAction")) {
                redirectAction = arguments.getInt("ble_redirectAction");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        final Bundle arguments = getArguments();
        // Removing the key stops readArguments from restoring the redirect when the view is
        // rebuilt, and zeroing the field stops onResume from requesting a start again.
        if (arguments.containsKey("ble_redirectAction")) {
            arguments.remove("ble_redirectAction");
        }
        redirectAction = 0;
    }
}
