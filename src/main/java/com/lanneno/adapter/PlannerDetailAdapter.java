/*
 * Builds the RecyclerView cards for one planned trip's detail screen, with a blank card at
 * position 0 and one card per leg after it. getCardType picks a view type from each leg's mode and
 * from whether the leg is first or last, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder routes each holder class to its own bind method. Each bind method
 * fills texts and icons, rebuilds the stop or walk-instruction rows, and finishes through
 * toggleStops, which sets the label arrow to match whether the list is shown. The hosting context
 * must implement ExpandListener, and for the blank card and the stop rows it must also be a
 * PlannerDetailActivity. The expand listener sits in a static field that the static expand and
 * collapse helpers share with every holder.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.model.Leg;
import com.lanneno.model.Point;
import com.lanneno.ui.PlannerDetailActivity;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlannerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static so that the static expandStops and the static nested holders can reach it without an
     * adapter reference. Every new adapter overwrites it with its own context, so the most
     * recently built adapter's context receives all expand calls.
     */
    private static ExpandListener expandListener;
    private Context context;
    private List<Leg> legs;
    /**
     * Index of the last card, fixed at construction. Because of the leading null slot it equals
     * the number of legs passed in: three legs give a list of size 4 and a lastIndex of 3.
     */
    private int lastIndex;
    /**
     * Indexed by adapter position, not by leg index, so element 0 belongs to the blank card and
     * the array needs at least one entry per card.
     */
    private Drawable[] legIcons;
    private String label;
    private String endLabel = "";
    private String footerEndLabel = "";
    private String startLabel = "";
    private String footerStartLabel = "";
    private int displayFlags = 0;
    private LegClickListener legClickListener;

    public PlannerDetailAdapter(Context context, List<Leg> legs, String startLabel, String footerStartLabel, String endLabel, String footerEndLabel, int displayFlags, Drawable[] legIcons) {
        setLegs(legs);
        this.context = context;
        // Read after setLegs so that the null slot is counted.
        this.lastIndex = this.legs.size() - 1;
        this.startLabel = startLabel;
        this.footerStartLabel = footerStartLabel;
        this.endLabel = endLabel;
        this.footerEndLabel = footerEndLabel;
        this.displayFlags = displayFlags;
        this.legIcons = legIcons;
        this.label = label;
        // Unchecked cast: a context that does not implement ExpandListener makes construction
        // throw ClassCastException.
        expandListener = (ExpandListener) context;
        // Optional, unlike the expand listener. Without it the transfer buttons on bus and rail
        // cards do nothing (see notifyLegClicked).
        if (this.context instanceof LegClickListener) legClickListener = (LegClickListener) this.context;
    }

    // Position 0 holds the empty window card, so the legs start at position 1.
    private void setLegs(List<Leg> legs) {
        // Copies the caller's list so the null slot can be added at the front. The Leg objects are
        // still shared.
        this.legs = new ArrayList<>();
        this.legs.add(0, null);
        // An empty input still gives a one-element list, so the blank card is always present and
        // lastIndex is 0.
        int size = legs.size();
        for (int i = 0; i < size; i++) {
            // Leg i of the caller's list lands at adapter position i + 1, which matches the card
            // positions getCardType expects.
            this.legs.add(i + 1, legs.get(i));
        }
    }

    /**
     * Each view type from getCardType maps to one layout and holder. The flag passed to walk,
     * header and footer holders decides whether the duration label toggles the instruction list.
     * Type 0 is the only expandable middle walk card, and types 5 and 6 are the only expandable
     * header and footer; AUTO and CAB legs get fixed cards.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_walk, parent, false);
                viewHolder = new WalkViewHolder(itemView, true);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bus_, parent, false);
                viewHolder = new BusViewHolder(itemView);
                break;
            case 2:
            // Rail, tram, metro and any unrecognised mode share the rail layout.
            case 3:
            case 10:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_rail_, parent, false);
                viewHolder = new RailViewHolder(itemView);
                break;
            case 4:
            // AUTO and CAB legs in the middle of the trip reuse the walk layout with expansion
            // turned off.
            case 13:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_walk, parent, false);
                viewHolder = new WalkViewHolder(itemView, false);
                break;
            case 5:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_header_planner_detail, parent, false);
                viewHolder = new HeaderViewHolder(itemView, true);
                break;
            case 6:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_footer_planner_detail, parent, false);
                viewHolder = new FooterViewHolder(itemView, true);
                break;
            case 7:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_header_planner_detail, parent, false);
                viewHolder = new HeaderViewHolder(itemView, false);
                break;
            case 8:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_footer_planner_detail, parent, false);
                viewHolder = new FooterViewHolder(itemView, false);
                break;
            case 9:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_planner_detail_empty_window, parent, false);
                viewHolder = new EmptyViewHolder(itemView, context);
                break;

            // CAB header and footer reuse the header and footer layouts with expansion off, the
            // same as AUTO.
            case 11:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_header_planner_detail, parent, false);
                viewHolder = new HeaderViewHolder(itemView,false);
                break;
            case 12:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_footer_planner_detail, parent, false);
                viewHolder = new FooterViewHolder(itemView,false);
                break;

        }
        // Stays null for a type not handled above; getCardType only returns the types listed here.
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return getCardType(position);
    }

    /**
     * Dispatch is by holder class, so the empty-window holder gets no binding; its click handler
     * is set once, at creation.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            bindHeaderCard((HeaderViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooterCard((FooterViewHolder) holder, position);
        } else if (holder instanceof WalkViewHolder) {
            bindWalkCard((WalkViewHolder) holder, position);
        } else if (holder instanceof RailViewHolder) {
            bindRailCard((RailViewHolder) holder, position);
        } else if (holder instanceof BusViewHolder) {
            bindBusCard((BusViewHolder) holder, position);
        }
    }


    @Override
    public int getItemCount() {
        // One more than the number of legs because of the blank card at position 0.
        return legs.size();
    }


    /**
     * The checks run in order: position 0 first, then first-leg WALK/AUTO/CAB, then last-leg
     * WALK/AUTO/CAB, then the mode alone, with 2 (rail) for any other mode. With legs WALK, BUS,
     * WALK (lastIndex 3) the types are 9, 5, 1, 6. A single WALK leg sits at position 1, which is
     * also lastIndex, and gets 5 because the first-leg test comes first. A BUS or RAIL leg at
     * position 1 or at lastIndex gets its ordinary mode type.
     */
    private int getCardType(int position) {
        int type = position == 0 ? 9 : ((position == 1 && legs.get(position).getMode().equals("WALK")) ? 5 : (position == 1 && legs.get(position).getMode().equals("AUTO")) ? 7 : (position == 1 && legs.get(position).getMode().equals("CAB")) ? 11 : (position == lastIndex && legs.get(position).getMode().equals("WALK")) ? 6 : (position == lastIndex && legs.get(position).getMode().equals("AUTO")) ? 8 : (position == lastIndex && legs.get(position).getMode().equals("CAB")) ? 12 : legs.get(position).getMode().equals("WALK") ? 0 : legs.get(position).getMode().equals("BUS") ? 1 : legs.get(position).getMode().equals("RAIL") ? 2 : legs.get(position).getMode().equals("TRAM") ? 3 : legs.get(position).getMode().equals("METRO") ? 10 : legs.get(position).getMode().equals("AUTO") ? 4 : legs.get(position).getMode().equals("CAB") ? 13 : 2);
        return type;
    }

    /**
     * Bus card: board and alight stops, route short name, a "to <end stop>" line, the agency, a
     * tinted timeline and a collapsible list of intermediate stops.
     */
    private void bindBusCard(final BusViewHolder holder, int position) {
        holder.startTimeView.setText(Utils.convertGarrerelServerTimeStampToAmPmTime(legs.get(position).getStarttimestamp()));
        holder.boardStopView.setText(legs.get(position).getStartpoint().getName());
        holder.offStopView.setText(legs.get(position).getEndpoint().getName());
        holder.stationView.setText(legs.get(position).getRouteShortName());
        holder.platformView.setText("to " + legs.get(position).getEndpoint().getName());
        holder.agencyView.setText(legs.get(position).getAgencyName());
        // Indexed by adapter position, matching the layout of legIcons.
        holder.stopIcon.setImageDrawable(legIcons[position]);


        // Each bind writes the current position into the tag, and the click handler parses it back
        // to look up the leg, so a recycled holder opens the leg it was last bound to.
        holder.transferButton.setTag(""+position);
        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = Integer.parseInt(view.getTag().toString());
                // Hands over the Leg object held in the list, which is the same object the caller
                // passed in.
                notifyLegClicked(legs.get(index));


            }
        });




        // 0 doubles as "no agency colour": addStopViews then leaves the stop icons untinted. A
        // colour string that parses to 0, such as a fully transparent "#00000000", is treated the
        // same way.
        int agencyColor = 0;
        String selectedAgencyColor = legs.get(position).getSelectedAgencyColour();
        if (!Utils.isNullOrEmpty(selectedAgencyColor)) {
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some colour names, and throws
            // IllegalArgumentException for anything else. When the string is null or empty, the
            // lines and stop icons keep whatever tint they already carry.
            agencyColor = Color.parseColor(selectedAgencyColor);
            holder.lineMiddleBottom.setBackgroundColor(agencyColor);
            holder.lineMiddleTop.setBackgroundColor(agencyColor);
            holder.startStopIcon.getBackground().setColorFilter(agencyColor, PorterDuff.Mode.SRC_ATOP);
            holder.endStopIcon.getBackground().setColorFilter(agencyColor, PorterDuff.Mode.SRC_ATOP);
        }
        List<Point> intermediateStops = legs.get(position).getIntermediatestops();
        // Needed because holders are recycled: addStopViews only appends, so without this a reused
        // card would also show the previous leg's stops.
        holder.stopsHolder.removeAllViews();
        if (intermediateStops.size() > 0) {
            // Example: 4 stops and a duration converting to 12 give "4 Stops 12 mins".
            holder.totalStopsView.setText(intermediateStops.size() + " Stops " + formatDuration(legs.get(position).getDuration()));
            addStopViews(holder.stopsHolder, intermediateStops, agencyColor);
        } else {
            TRFLog.d("JOKER", "reached 222222 - 0stops");
            holder.totalStopsView.setText("0 Stops " + formatDuration(legs.get(position).getDuration()));
            // With no rows there is nothing to expand, so the arrow on the count label is removed.
            // toggleStops below changes no icon when the holder has no children.
            clearIcons(holder.totalStopsView);

        }

        // Every line is reset to visible first, so a recycled card does not keep the hidden state
        // from an earlier position.
        holder.lineTop.setVisibility(View.VISIBLE);
        holder.dottedTop.setVisibility(View.VISIBLE);
        holder.lineBottom.setVisibility(View.VISIBLE);
        holder.lineFooter.setVisibility(View.VISIBLE);
        // The first leg has no card above it and the last leg has none below it, so the lines on
        // those sides are hidden.
        if (position == 1) {
            holder.lineTop.setVisibility(View.INVISIBLE);
            holder.dottedTop.setVisibility(View.INVISIBLE);
        } else if (position == lastIndex) {
            holder.lineBottom.setVisibility(View.INVISIBLE);
            holder.lineFooter.setVisibility(View.INVISIBLE);
        }
        // After a walk, auto or cab card only the solid top line is hidden; the dotted top line
        // stays visible.
        if (position > 1 && (legs.get(position - 1).getMode().equals("WALK") || legs.get(position - 1).getMode().equals("CAB") || legs.get(position - 1).getMode().equals("AUTO"))) {
            holder.lineTop.setVisibility(View.INVISIBLE);
        }
        // When there are stops, addStopViews has just set the holder to GONE, so this takes the
        // collapse path and draws the expand arrow. With no stops the holder keeps its earlier
        // visibility; if that is VISIBLE, expandStops still calls onExpand although it shows
        // nothing.
        toggleStops(holder.totalStopsView, holder.stopsHolder, true);
    }

    /**
     * Rail card, also used for tram, metro and unknown modes. It works like the bus card but shows
     * the route long name, puts the agency in the platform line, adds an optional platform number,
     * and places a tinted stop icon beside the agency.
     */
    private void bindRailCard(final RailViewHolder holder, int position) {
        int agencyColor = 0;
        holder.startTimeView.setText(Utils.convertGarrerelServerTimeStampToAmPmTime(legs.get(position).getStarttimestamp()));
        holder.boardStopView.setText(legs.get(position).getStartpoint().getName());
        holder.offStopView.setText(legs.get(position).getEndpoint().getName());
        holder.stationView.setText(legs.get(position).getRouteLongName());
        holder.platformView.setText(legs.get(position).getAgencyName());



        // Visibility is set in both branches, so a recycled card does not keep a platform number
        // from another leg.
        if(legs.get(position).getPlatformNumber() != null && legs.get(position).getPlatformNumber().length()>0) {
            holder.platformNumberView.setText(legs.get(position).getPlatformNumber());
            holder.platformNumberView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.platformNumberView.setVisibility(View.GONE);
        }



        holder.transferButton.setTag(""+position);
        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int index = Integer.parseInt(view.getTag().toString());
                notifyLegClicked(legs.get(index));


            }
        });


        holder.stopIcon.setImageDrawable(legIcons[position]);
        String selectedAgencyColor = legs.get(position).getSelectedAgencyColour();
        if (!Utils.isNullOrEmpty(selectedAgencyColor)) {
            agencyColor = Color.parseColor(selectedAgencyColor);
            holder.lineMiddleBottom.setBackgroundColor(agencyColor);
            holder.lineMiddleTop.setBackgroundColor(agencyColor);
            holder.startStopIcon.getBackground().setColorFilter(agencyColor, PorterDuff.Mode.SRC_ATOP);
            holder.endStopIcon.getBackground().setColorFilter(agencyColor, PorterDuff.Mode.SRC_ATOP);
            // Tinted with the agency colour and placed to the left of the agency text; when there
            // is no agency colour, this bind does not set the drawable.
            Drawable icon = context.getResources().getDrawable(R.drawable.stops_yellow);
            icon.setColorFilter(agencyColor, PorterDuff.Mode.SRC_ATOP);
            holder.platformView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        }

        List<Point> intermediateStops = legs.get(position).getIntermediatestops();

        // Same stop handling as the bus card: earlier rows are removed, then views are built from
        // the leg's list.
        holder.stopsHolder.removeAllViews();
        // Count text, collapse state and arrow follow the same rules as in bindBusCard.
        if (intermediateStops.size() > 0) {
            holder.totalStopsView.setText(intermediateStops.size() + " Stops " + formatDuration(legs.get(position).getDuration()));
            addStopViews(holder.stopsHolder, intermediateStops, agencyColor);
        } else {
            TRFLog.d("JOKER", "reached 222222 - 0stops");
            holder.totalStopsView.setText("0 Stops " + formatDuration(legs.get(position).getDuration()));
            clearIcons(holder.totalStopsView);

        }
        // The timeline rules match the bus card: everything is reset, the first card hides its
        // top, and the last card hides its bottom.
        holder.lineTop.setVisibility(View.VISIBLE);
        holder.dottedTop.setVisibility(View.VISIBLE);
        holder.lineBottom.setVisibility(View.VISIBLE);
        holder.lineFooter.setVisibility(View.VISIBLE);
        if (position == 1) {
            holder.lineTop.setVisibility(View.INVISIBLE);
            holder.dottedTop.setVisibility(View.INVISIBLE);
        } else if (position == lastIndex) {
            holder.lineBottom.setVisibility(View.INVISIBLE);
            holder.lineFooter.setVisibility(View.INVISIBLE);
        }

        if (position > 1 && (legs.get(position - 1).getMode().equals("WALK") || legs.get(position - 1).getMode().equals("AUTO") || legs.get(position - 1).getMode().equals("CAB"))) {
            holder.lineTop.setVisibility(View.INVISIBLE);
        }

        toggleStops(holder.totalStopsView, holder.stopsHolder, true);
    }

    /**
     * Header card for a WALK, AUTO or CAB first leg: trip start and end labels, the mode, a
     * duration-and-distance line and the walk instructions. For example, a duration converting to
     * 5 and a distance of 0.4 give "5 mins(0.4 KM)".
     */
    private void bindHeaderCard(final HeaderViewHolder holder, int position) {
        holder.startView.setText(startLabel);
        holder.stopView.setText(endLabel);
        holder.modeView.setText(legs.get(position).getMode());
        holder.durationView.setText(formatDuration(legs.get(position).getDuration()) + "(" + legs.get(position).getDistance() + " KM)");
        holder.stopIcon.setImageDrawable(legIcons[position]);
        List<String> walkinstructions = legs.get(position).getWalkinstructions();
        holder.walkStopsHolder.removeAllViews();
        if (walkinstructions.size() > 0) {
            addWalkStopViews(holder.walkStopsHolder, walkinstructions);
        } else {
            clearIcons(holder.durationView);
        }
        // Position 1 equals lastIndex only when the trip has a single leg. Then this card also
        // ends the list, so two dotted lines are hidden and the bottom container is shown.
        if (position == lastIndex) {
            holder.dottedBottom1.setVisibility(View.GONE);
            holder.dottedBottom3.setVisibility(View.GONE);
            holder.bottomContainer.setVisibility(View.VISIBLE);
        }
        // For AUTO and CAB headers, which are not expandable, this only clears the arrow. For WALK
        // it collapses the freshly filled list and shows the expand arrow.
        toggleStops(holder.durationView, holder.walkStopsHolder, holder.expandable);
    }

    /**
     * Footer card for a WALK, AUTO or CAB last leg of a trip with more than one leg. It uses the
     * footer labels in place of the start and end labels and has no timeline ends to adjust.
     */
    private void bindFooterCard(final FooterViewHolder holder, int position) {
        holder.startView.setText(footerStartLabel);
        holder.stopView.setText(footerEndLabel);
        holder.modeView.setText(legs.get(position).getMode());
        holder.durationView.setText(formatDuration(legs.get(position).getDuration()) + "(" + legs.get(position).getDistance() + " KM)");
        holder.stopIcon.setImageDrawable(legIcons[position]);
        List<String> walkinstructions = legs.get(position).getWalkinstructions();
        holder.walkStopsHolder.removeAllViews();
        if (walkinstructions.size() > 0) {
            addWalkStopViews(holder.walkStopsHolder, walkinstructions);
        } else {
            clearIcons(holder.durationView);
        }

        toggleStops(holder.durationView, holder.walkStopsHolder, holder.expandable);
    }

    /**
     * Walk card for a WALK, AUTO or CAB leg in the middle of the trip; only WALK (type 0) is
     * expandable.
     */
    private void bindWalkCard(final WalkViewHolder holder, int position) {
        holder.modeView.setText(legs.get(position).getMode());
        holder.durationView.setText(formatDuration(legs.get(position).getDuration()) + "(" + legs.get(position).getDistance() + " KM)");
        holder.stopIcon.setImageDrawable(legIcons[position]);
        List<String> walkinstructions = legs.get(position).getWalkinstructions();
        holder.walkStopsHolder.removeAllViews();
        if (walkinstructions.size() > 0) {
            addWalkStopViews(holder.walkStopsHolder, walkinstructions);
        } else {
            clearIcons(holder.durationView);
        }

        toggleStops(holder.durationView, holder.walkStopsHolder, holder.expandable);
    }

    /**
     * Passing 0 for each resource id removes all four compound drawables, which is how the expand
     * or collapse arrow is hidden.
     */
    private void clearIcons(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Sets the label arrow to match the holder's current visibility instead of flipping it. A
     * visible list is shown expanded, a hidden list collapsed, and a non-expandable card loses its
     * arrow either way.
     */
    private void toggleStops(final TextView textView, final LinearLayout stopsHolder, boolean expandable) {
        if (stopsHolder.getVisibility() == View.VISIBLE) {
            if (expandable) {
                expandStops(textView, stopsHolder);
            } else {
                clearIcons(textView);
            }
        } else {

            if (expandable) {
                collapseStops(textView, stopsHolder);
            } else {
                clearIcons(textView);
            }
        }
    }

    /**
     * Example: a duration converting to "1" gives "1 min", "0" also gives "0 min", and "12" gives
     * "12 mins". The converted text must be a plain integer, or parseInt throws
     * NumberFormatException.
     */
    private String formatDuration(String duration) {
        String min = Utils.convertGarrerelDurationToMinutes(duration, false);
        min = Integer.parseInt(min) > 1 ? min + " mins" : min + " min";
        return min;
    }

    /**
     * Adds one row per stop and leaves the list collapsed. Rows are appended, so callers remove
     * the rows of an earlier bind first.
     */
    private void addStopViews(LinearLayout stopsHolder, List<Point> intermediatestops, int agencyColor) {
        for (Point point : intermediatestops) {
            TRFLog.d("PA", "internediate stops");
            TRFLog.d("PA", point.getName());
            // Casts context to PlannerDetailActivity to get its inflater, so this needs that
            // activity as host. Inflating against the holder without attaching gives the row its
            // layout parameters; addView then attaches it.
            LinearLayout holder = (LinearLayout) ((PlannerDetailActivity) context).getLayoutInflater().inflate(R.layout.card_stops, stopsHolder, false);
            TextView stopView = (TextView) holder.findViewById(R.id.lblStopName);
            stopView.setText(point.getName());
            if (agencyColor != 0) {
                // Tints the row's left compound drawable, so the card_stops layout must give the
                // stop name label one at that index.
                stopView.getCompoundDrawables()[0].setColorFilter(agencyColor, PorterDuff.Mode.SRC_ATOP);
            }
            stopsHolder.addView(holder);
        }
        // Rows start hidden; toggleStops in the bind method then sets the matching arrow.
        stopsHolder.setVisibility(View.GONE);
    }

    /**
     * Works like addStopViews but for walk-instruction strings, using the card_stops_walk row and
     * no tint.
     */
    private void addWalkStopViews(LinearLayout stopsHolder, List<String> intermediatestops) {
        for (String point : intermediatestops) {
            TRFLog.d("PA", "walk stops");
            TRFLog.d("PA", point);
            LinearLayout holder = (LinearLayout) ((PlannerDetailActivity) context).getLayoutInflater().inflate(R.layout.card_stops_walk, stopsHolder, false);
            TextView stopView = (TextView) holder.findViewById(R.id.lblStopNameWalk);
            stopView.setText(point);
            stopsHolder.addView(holder);
        }
        stopsHolder.setVisibility(View.GONE);
    }

    /**
     * Notifies the listener before checking for rows, so onExpand fires even when the list is
     * empty. With rows, it shows them and puts the collapse arrow at the end of the label.
     */
    private static void expandStops(TextView textView, LinearLayout stopsHolder) {
        expandListener.onExpand();
        if (stopsHolder.getChildCount() > 0) {
            stopsHolder.setVisibility(View.VISIBLE);

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_collapse, 0);
        }
    }

    /**
     * Unlike expandStops, this does not notify the listener. With no rows it changes nothing, so a
     * label cleared by clearIcons stays without an arrow.
     */
    private static void collapseStops(TextView textView, LinearLayout stopsHolder) {

        if (stopsHolder.getChildCount() > 0) {
            stopsHolder.setVisibility(View.GONE);

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_expand, 0);
        }
    }

    /**
     * Implemented by the context given to the constructor. It is called through the static field
     * each time expandStops runs, whether from a tap or from a bind.
     */
    public interface ExpandListener {
        void onExpand();
    }

    /**
     * Optional callback for the transfer button on bus and rail cards; it receives the leg of the
     * tapped card.
     */
    public interface LegClickListener {
        void onLegClick(Leg leg);
    }



    /**
     * Holds a middle walk card. The expandable flag is fixed when the holder is created, and
     * RecyclerView reuses a holder only for its own view type, so the flag always matches the
     * card.
     */
    public static class WalkViewHolder extends RecyclerView.ViewHolder {

        private final TextView modeView;
        private final ImageView stopIcon;
        private final TextView durationView;
        private final LinearLayout walkStopsHolder;
        private boolean expandable;


        public WalkViewHolder(View itemView, boolean expandable) {
            super(itemView);
            modeView = (TextView) itemView.findViewById(R.id.lblWalkTitle);
            stopIcon = (ImageView) itemView.findViewById(R.id.imgStop);
            durationView = (TextView) itemView.findViewById(R.id.lblWalkMin);

            this.expandable = expandable;
            if (expandable) {
                // The handler reads walkStopsHolder through WalkViewHolder.this at click time, so
                // it sees the field assigned at the end of the constructor.
                durationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap flips the current state, whereas toggleStops matches it.
                        if (WalkViewHolder.this.walkStopsHolder.getVisibility() == View.VISIBLE) {

                            collapseStops(WalkViewHolder.this.durationView, WalkViewHolder.this.walkStopsHolder);
                        } else {

                            expandStops(WalkViewHolder.this.durationView, WalkViewHolder.this.walkStopsHolder);
                        }
                    }
                });
            } else {
                // Non-expandable cards start without an arrow; each bind clears it again through
                // toggleStops.
                durationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            walkStopsHolder = (LinearLayout) itemView.findViewById(R.id.layWalkStops);
        }

    }

    /**
     * Holds the first-leg card. bottomContainer and the dotted bottom lines are changed only when
     * the trip has one leg.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout bottomContainer;
        private final LinearLayout holderViewTop;
        private final TextView startView;
        private final TextView stopView;
        private final TextView modeView;
        private final TextView durationView;
        private final ImageView stopIcon;
        public LinearLayout walkStopsHolder;
        private final View dottedBottom1;
        private final View dottedBottom2;
        private final View dottedBottom3;
        private boolean expandable;

        public HeaderViewHolder(View itemView, boolean expandable) {
            super(itemView);
            bottomContainer = (LinearLayout) itemView.findViewById(R.id.bottomContainer);
            holderViewTop = (LinearLayout) itemView.findViewById(R.id.holderViewTop);
            startView = (TextView) itemView.findViewById(R.id.lblTripStart);
            stopView = (TextView) itemView.findViewById(R.id.lblTripStop);
            modeView = (TextView) itemView.findViewById(R.id.lblWalkTitle);
            durationView = (TextView) itemView.findViewById(R.id.lblWalkMin);
            stopIcon = (ImageView) itemView.findViewById(R.id.imgStopHeader);
            walkStopsHolder = (LinearLayout) itemView.findViewById(R.id.layWalkStops);
            dottedBottom1 = itemView.findViewById(R.id.dottedBottomWalk1);
            dottedBottom2 = itemView.findViewById(R.id.dottedBottomWalk2);
            dottedBottom3 = itemView.findViewById(R.id.dottedBottomWalk3);
            this.expandable = expandable;

            // Same tap handling as the walk holder: a tap flips the instruction list between shown
            // and hidden.
            if (expandable) {
                durationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (walkStopsHolder.getVisibility() == View.VISIBLE) {
                            collapseStops(durationView, walkStopsHolder);
                        } else {
                            expandStops(durationView, walkStopsHolder);
                        }
                    }
                });
            } else {
                durationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Holds the last-leg card; like the header, it takes its expandable flag from the view type.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        private final TextView startView;
        private final TextView stopView;
        private final TextView modeView;
        private final TextView durationView;
        private final ImageView stopIcon;
        public LinearLayout walkStopsHolder;
        private boolean expandable;

        public FooterViewHolder(View itemView, boolean expandable) {
            super(itemView);
            startView = (TextView) itemView.findViewById(R.id.lblTripStart);
            stopView = (TextView) itemView.findViewById(R.id.lblTripStop);
            modeView = (TextView) itemView.findViewById(R.id.lblWalkTitle);
            durationView = (TextView) itemView.findViewById(R.id.lblWalkMin);
            stopIcon = (ImageView) itemView.findViewById(R.id.imgStopFooter);
            walkStopsHolder = (LinearLayout) itemView.findViewById(R.id.layWalkStops);
            this.expandable = expandable;
            if (expandable) {
                durationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (walkStopsHolder.getVisibility() == View.VISIBLE) {
                            collapseStops(durationView, walkStopsHolder);
                        } else {
                            expandStops(durationView, walkStopsHolder);
                        }
                    }
                });
            } else {
                durationView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Holds rail, tram, metro and unknown-mode cards. The stop count label always toggles the stop
     * list, since there is no expandable flag.
     */
    public static class RailViewHolder extends RecyclerView.ViewHolder {
        private final TextView startTimeView;
        private final TextView boardStopView;
        private final TextView stationView;
        private final TextView platformView;
        private final TextView platformNumberView;
        private final TextView totalStopsView;
        private ImageButton transferButton;
        private final TextView offStopView;
        private final LinearLayout stopsHolder;
        private final ImageView startStopIcon;
        private final ImageView endStopIcon;
        private final ImageView stopIcon;
        private final View lineMiddleBottom;
        private final View lineMiddleTop;
        private final View lineTop;
        private final View lineBottom;
        private final View lineFooter;
        private final View dottedTop;

        public RailViewHolder(View itemView) {
            super(itemView);
            startTimeView = (TextView) itemView.findViewById(R.id.lblStartTimeRail);
            boardStopView = (TextView) itemView.findViewById(R.id.lblBoardStopRail);
            stationView = (TextView) itemView.findViewById(R.id.lblStationRail);
            platformView = (TextView) itemView.findViewById(R.id.lblPlatformDetailRail);
            platformNumberView = (TextView) itemView.findViewById(R.id.platformno);
            totalStopsView = (TextView) itemView.findViewById(R.id.lblTotalStopsRail);
            transferButton = (ImageButton)itemView.findViewById(R.id.transferButton);
            // The handler reads stopsHolder at click time, after the constructor has assigned it
            // further down.
            totalStopsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RailViewHolder.this.stopsHolder.getVisibility() == View.VISIBLE) {
                        collapseStops(RailViewHolder.this.totalStopsView, RailViewHolder.this.stopsHolder);
                    } else {
                        expandStops(RailViewHolder.this.totalStopsView, RailViewHolder.this.stopsHolder);
                    }
                }
            });
            offStopView = (TextView) itemView.findViewById(R.id.lblOffStopRail);
            stopsHolder = (LinearLayout) itemView.findViewById(R.id.layTotalStopsHolderRail);
            startStopIcon = (ImageView) itemView.findViewById(R.id.imgStartStopRail);
            endStopIcon = (ImageView) itemView.findViewById(R.id.imgEndStopRail);
            stopIcon = (ImageView) itemView.findViewById(R.id.imgStopRail);
            lineMiddleBottom = itemView.findViewById(R.id.lineMiddleBottomRail);
            lineMiddleTop = itemView.findViewById(R.id.lineMiddleTopRail);
            lineTop = itemView.findViewById(R.id.lineTopRail);
            lineBottom = itemView.findViewById(R.id.lineBottomRail);
            lineFooter = itemView.findViewById(R.id.lineFooterRail);
            dottedTop = itemView.findViewById(R.id.dottedTopRail);
        }
    }

    /**
     * Holds bus cards, with the same timeline views and stop toggle as the rail holder plus an
     * agency label.
     */
    public static class BusViewHolder extends RecyclerView.ViewHolder {
        private final TextView startTimeView;
        private final TextView boardStopView;
        private final TextView stationView;
        private final TextView platformView;
        private final TextView agencyView;
        private final TextView totalStopsView;
        private final TextView offStopView;
        private final LinearLayout stopsHolder;
        private final ImageView startStopIcon;
        private final ImageView endStopIcon;
        private final ImageView stopIcon;
        private ImageButton transferButton;
        private final View lineMiddleBottom;
        private final View lineMiddleTop;
        private final View lineTop;
        private final View lineBottom;
        private final View lineFooter;
        private final View dottedTop;

        public BusViewHolder(View itemView) {
            super(itemView);
            startTimeView = (TextView) itemView.findViewById(R.id.lblStartTimeBus);
            boardStopView = (TextView) itemView.findViewById(R.id.lblBoardStopBus);
            stationView = (TextView) itemView.findViewById(R.id.lblStationBus);
            platformView = (TextView) itemView.findViewById(R.id.lblPlatformDetailBus);
            agencyView = (TextView) itemView.findViewById(R.id.lblBusAgencyBus);
            totalStopsView = (TextView) itemView.findViewById(R.id.lblTotalStopsBus);
            totalStopsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BusViewHolder.this.stopsHolder.getVisibility() == View.VISIBLE) {
                        collapseStops(BusViewHolder.this.totalStopsView, BusViewHolder.this.stopsHolder);
                    } else {
                        expandStops(BusViewHolder.this.totalStopsView, BusViewHolder.this.stopsHolder);
                    }
                }
            });
            offStopView = (TextView) itemView.findViewById(R.id.lblOffStopBus);
            stopsHolder = (LinearLayout) itemView.findViewById(R.id.layTotalStopsHolderBus);
            startStopIcon = (ImageView) itemView.findViewById(R.id.imgStartStopBus);
            endStopIcon = (ImageView) itemView.findViewById(R.id.imgEndStopBus);
            stopIcon = (ImageView) itemView.findViewById(R.id.imgStopBus);
            transferButton = (ImageButton)itemView.findViewById(R.id.transferButton);
            lineMiddleBottom = itemView.findViewById(R.id.lineMiddleBottomRail);
            lineMiddleTop = itemView.findViewById(R.id.lineMiddleTopRail);
            lineTop = itemView.findViewById(R.id.lineTopBus);
            lineBottom = itemView.findViewById(R.id.lineBottomBus);
            lineFooter = itemView.findViewById(R.id.lineFooterBus);
            dottedTop = itemView.findViewById(R.id.dottedTopBus);
        }
    }

    /**
     * The blank card at position 0. Tapping it calls hideDetails on the hosting activity, so the
     * context must be a PlannerDetailActivity.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final View emptyWindow;

        public EmptyViewHolder(View itemView, final Context context) {
            super(itemView);
            emptyWindow = itemView.findViewById(R.id.emptyWindow);
            emptyWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PlannerDetailActivity) context).hideDetails();
                }
            });
        }
    }

    /**
     * Does nothing when the context did not implement LegClickListener.
     */
    private void notifyLegClicked(Leg leg){
        if (legClickListener != null) legClickListener.onLegClick(leg);
    }
}
