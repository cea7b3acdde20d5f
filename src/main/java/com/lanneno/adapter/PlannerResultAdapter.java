/*
 * Shows the trip options of a journey planner result as cards. Although it is an ArrayAdapter of
 * Plan, only the first Plan is read: selectPlans picks its auto-and-cab, auto-only or walk-only
 * Plans list by plan mode, and getCount and getView work on that list. Each card gets a start and
 * end time, a duration, an optional walk time and a horizontal strip of legs built by bindLegs,
 * with arrows between legs, agency colours looked up through findAgency and page dots sized after
 * layout. Touching the strip records the row as selectedPosition so a later tap reports it to the
 * OnSelectionListener, while a card click goes to the fragment's OnCardClickListener.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.model.Leg;
import com.lanneno.model.NPlanRequest;
import com.lanneno.model.Plan;
import com.lanneno.model.Plans;
import com.lanneno.ui.NPlannerResultFragment;
import com.lanneno.utils.PlannerUtils;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.List;

/**
 * Class that acts as a bridge between the data (eg Plans)
 * and the views presented on the screen (eg ListItems).
 *
 */
public class PlannerResultAdapter extends ArrayAdapter<Plan> {
    /**
     * City read from shared preferences in the constructor; findAgency passes it to ScheduleLoader
     * when loading agencies.
     */
    private String currentCityName;
    /**
     * The Plans actually displayed, chosen by selectPlans; null makes getCount return 0.
     */
    List<Plans> plansList;

    private Context context;

    /**
     * Display width minus 32dp, in pixels, set by initScreenSize; the layout listener in bindLegs
     * divides the legs strip width by it.
     */
    private int screenWidth;

    private int screenHeight;

    private OnSelectionListener selectionListener;

    /**
     * Position of the row whose legs strip was last touched; written by the touch listener and
     * reported by notifySelection.
     */
    private int selectedPosition;

    private OnCardClickListener cardClickListener;

    /**
     * 0 selects auto-and-cab or auto-only plans; any other value selects walk-only plans.
     */
    private int planMode;

    private List<Plan> planList;

    private Activity activity;

    /**
     * Overwritten with the current row's local transport on each getView call, so it only holds
     * the value for the row being bound.
     */
    private String localTransport;


    /**
     * Selects the plans to show, reads the screen size and the current city
     * and keeps the call backs required for this member.
     *
     * @param context
     * @param list
     * @param planMode
     * @param mCardClickListener
     */
    public PlannerResultAdapter(Context context,
            List<Plan> list, int planMode, Fragment mCardClickListener) {
        super(context, R.layout.item_planner_result_material, list);
        this.context = context;
        // The context must be an Activity; the inflater and the default selection listener come
        // from it.
        activity = (Activity) context;
        // The fragment must be an NPlannerResultFragment, which is assigned as the
        // OnCardClickListener; any other fragment type throws ClassCastException here.
        cardClickListener = (NPlannerResultFragment) mCardClickListener;
        this.planList = list;
        this.planMode = planMode;
        // The activity becomes the selection listener only if it implements the interface;
        // otherwise notifySelection does nothing until setSelectionListener is called.
        if (activity instanceof OnSelectionListener) {
            selectionListener = (OnSelectionListener) activity;
        }
        // Must run after planList and planMode are set, since it reads both; an empty list throws
        // on get(0) there.
        selectPlans();
        initScreenSize();

        // Get modes allowed for this city
        currentCityName = SharedPreferenceConnector.readString(
                context, "currentCityName", "");
    }

    /**
     * Replaces any listener picked up from the activity in the constructor; null silences
     * selection callbacks.
     */
    public void setSelectionListener(OnSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Reference to a layout used by the
     * arrayadapter. This is more performant
     * since it helps in creating the items
     * most efficiently and helps in reusing
     * listviews that have gone out of the
     * screen
     *
     */
    static class PlanViewHolder {
        public TextView tvTime;

        public TextView tvDuration;

        public TextView tvWalkTime;

        public HorizontalScrollView legsScroll;

        public LinearLayout legsContainer;

        public LinearLayout cardLayout;

        // Show indicator holder
        public LinearLayout indicatorLayout;

        /**
         * First page dot; selected while the strip is dragged back toward its start, and by
         * default after layout.
         */
        public ImageView indicator1;

        /**
         * Second page dot; selected while the strip is dragged toward its end.
         */
        public ImageView indicator2;

        /**
         * Third dot, which bindLegs always hides.
         */
        public ImageView indicator3;

    }

    /**
     * Receives the row position when a card is tapped.
     */
    public interface OnCardClickListener {

        void onCardClick(int position);

    }
    public interface OnSelectionListener {

        /**
         * Called with the position of the currently selected plan.
         * @param position The <strong>position</strong> of the currently
         * selected child.
         */
        void onSelect(int position);

    }

    /**
     * Sets the workhorse of the adapter using the data received
     */
    private void selectPlans() {
        TRFLog.d("Planner result adapter", "plan size: " + planList.size());
        // Only planList.get(0) is used, so any further Plans are ignored. Example: with planMode 0
        // and a first Plan whose auto-and-cab list is null, its auto-only list is shown.
        if (planMode == 0) {
            Plan plan = planList.get(0);
            if (plan.getAutoAndCab() != null) {
                plansList = plan.getAutoAndCab();
            }else {
                plansList = plan.getAutoOnly();
            }

            TRFLog.d("NPlannerResultAdapter",
                    "Planner result adapter for : AutoOnly/Recommended");

        }else {
            // Any non-zero mode shows the walk-only Plans of the first Plan.
            plansList = ( planList.get(0).getWalkOnly());
            TRFLog.d("NPlannerResultAdapter",
                    "Planner result adapter for : WalkOnly/Other");
        }
    }

    @Override
    public int getCount() {
        // Counts the chosen Plans rather than the Plan list given to the superclass; a null
        // selection shows an empty list.
        return plansList != null ? plansList.size() : 0;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        final Plans plans = plansList.get(position);
        localTransport =plans.getLocalTransport();

        if (row == null) {
            // Inflated without a parent; the holder is attached as the tag and read back below for
            // both new and recycled rows.
            row = activity.getLayoutInflater().inflate(
                    R.layout.item_planner_result_material, null);
            PlanViewHolder holder = new PlanViewHolder();
            holder.tvTime = (TextView)row.findViewById(R.id.tv_time);
            holder.tvDuration = (TextView)row.findViewById(R.id.tv_duration);
            holder.tvWalkTime = (TextView)row.findViewById(R.id.tv_walk_time);
            holder.legsScroll = (HorizontalScrollView)row.findViewById(
                    R.id.container_horizontal_scrollable);
            holder.legsContainer = (LinearLayout)row.findViewById(
                    R.id.container_legs);
            holder.cardLayout = (LinearLayout)row.findViewById(R.id.ll_planner_result_card);

            holder.indicatorLayout = (LinearLayout)row.findViewById(R.id.lyt_indicator_images);
            holder.indicator1 = (ImageView)row.findViewById(R.id.imgvw_ind_1);
            holder.indicator2 = (ImageView)row.findViewById(R.id.imgvw_ind_2);
            holder.indicator3 = (ImageView)row.findViewById(R.id.imgvw_ind_3);
            row.setTag(holder);
        }
        final PlanViewHolder holder = (PlanViewHolder) row.getTag();
        // %1s and %2s are plain string fields with minimum widths of 1 and 2, so the line reads
        // like "9:00 AM - 9:45 AM".
        holder.tvTime.setText(String.format(
                "%1s - %2s",
                Utils.convertGarrerelServerTimeStampToAmPmTime(plans.getStarttimestamp()),
                Utils.convertGarrerelServerTimeStampToAmPmTime(plans.getEndtimestamp())
                ));

        holder.tvDuration.setText(Utils.convertGarrerelDurationToMinutes(plans.getDuration(), true));
        /*
         * The walk duration may be null, hence the null check here.
         */
        if( null == plans.getWalkDuration()){
            holder.tvWalkTime.setVisibility(View.GONE);
        }
        else{
            // Example: local transport "walk_only" with walk duration "5" shows the line, while
            // "0", another transport or a null duration hide it. The duration must be an integer
            // string, since Integer.parseInt throws NumberFormatException otherwise.
            if(localTransport != null && "WALK_ONLY".equalsIgnoreCase(localTransport)){
                if(Integer.parseInt(plans.getWalkDuration())>0){
                    holder.tvWalkTime.setVisibility(View.VISIBLE);
                    holder.tvWalkTime.setText("Includes " + Utils.convertGarrerelDurationToMinutes(plans.getWalkDuration(), true) + " walk");
                }
                else {
                    holder.tvWalkTime.setVisibility(View.GONE);
                }
            }
            else{
                holder.tvWalkTime.setVisibility(View.GONE);
            }
        }


        // Set on every bind so a recycled card reports the position it now shows, not the one it
        // was inflated for.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cardClickListener.onCardClick(position);
            }
        });

        // A recycled row still holds the previous plan's leg views; clearing first stops bindLegs
        // from appending after them.
        holder.legsContainer.removeAllViews();

        // A new detector is made on each bind and captured by this row's touch listener; it only
        // reads taps and scroll direction, and every callback returns false.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {




            @Override
            public boolean onDown(MotionEvent e) {

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Reports selectedPosition, which the touch listener set to this row just before
                // passing the event here.
                notifySelection();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                TRFLog.d("JOKER", "HSV scrolling");
                // Example: a drag from x=300 to x=120 has e1 right of e2, so the finger moved left
                // and the second dot is selected; a drag to the right selects the first.
                if (e1.getX() > e2.getX()) {


                    holder.indicator1.setSelected(false);
                    holder.indicator2.setSelected(true);

                }else {
                    holder.indicator1.setSelected(true);
                    holder.indicator2.setSelected(false);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY) {
                return false;
            }
        });

        // The position travels on the scroll view's tag so the touch listener reads the row's
        // current position; it is reset on every bind for recycled rows.
        holder.legsScroll.setTag(position);

        holder.legsScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getTag() != null) {
                    // The position must be stored before the detector sees the event, since
                    // onSingleTapUp reads it.
                    setSelectedPosition((Integer) (v.getTag()));
                    detector.onTouchEvent(event);
                }
                // Returning false leaves the touch to the HorizontalScrollView, so scrolling still
                // works.
                return false;
            }
        });
        // Utility function : Call only at the end
        bindLegs(holder, plans);
        return row;
    }

    private void notifySelection() {
        if (selectionListener != null) {
            selectionListener.onSelect(selectedPosition);
        }
    }

    private void setSelectedPosition(int position) {
        this.selectedPosition = position;

    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        TRFLog.d("NPlannerResultAdapter", "Actual Screen width in pixel :" + screenWidth);

        // Subtracts 32dp converted to pixels from the full width; the result is the reference
        // width the leg strip is measured against for page dots.
        screenWidth =   screenWidth - TransUtils.dpToPx(context
                , 32);
        TRFLog.d("NPlannerResultAdapter", "Effective Screen width in pixel :" + screenWidth);
    }

    /**
     * This will read the legs information and bind it to the layout on the HSV
     *
     * @param holder Reference to a holder class
     * @param plans
     */
    private void bindLegs(final PlanViewHolder holder, Plans plans) {

        // 1-based index of the leg being added, compared with legCount to skip the arrow after the
        // last leg.
        int count = 1;
        LayoutInflater inflator = activity.getLayoutInflater();
        /*
         * When a leg gets added , there needs to be a small check if it is the
         * last leg, no arrow should be added
         */
        final int legCount = plans.getLegs().size();
        // Example: three legs produce leg, arrow, leg, arrow, leg, since count equals legCount
        // only on the third.
        for (Leg leg : plans.getLegs()) {

            NPlanRequest planRequest = plans.getPlanRequest();

            // Modes are matched case-sensitively, and the walk, rickshaw and cab layouts are used
            // only when the plan has a request; otherwise, or for any other mode, the generic
            // layout with icon and route name is used. A null mode throws NullPointerException.
            if (leg.getMode().equals("WALK") && planRequest != null) {
                View uiLeg = inflator.inflate(R.layout.leg_walk, null);
                TextView tv = (TextView) uiLeg
                        .findViewById(R.id.walk_long_name);
                tv.setText(PlannerUtils.formatDurationMinutes(leg.getDuration()));
                holder.legsContainer.addView(uiLeg);

            } else if (leg.getMode().equals("AUTO") && planRequest != null) {

                View uiLeg = inflator.inflate(R.layout.leg_rickshaw, null);
                TextView tv = (TextView) uiLeg
                        .findViewById(R.id.walk_long_name);
                tv.setText(leg.getDistance() + " " + "KM");
                holder.legsContainer.addView(uiLeg);

            } else if (leg.getMode().equals("CAB") && planRequest != null) {

                View uiLeg = inflator.inflate(R.layout.leg_cab, null);
                TextView tv = (TextView) uiLeg
                        .findViewById(R.id.walk_long_name);
                tv.setText(leg.getDistance() + " " + "KM");
                holder.legsContainer.addView(uiLeg);

            } else {
                View uiLeg = inflator.inflate(R.layout.leg_generic_mode, null);
                ImageView icon = (ImageView) uiLeg.findViewById(R.id.mode_icon);
                if (icon != null) {
                    icon.setImageResource(TransUtils.getModeIcon(leg.getMode())); // Set
                                                                                  // relevant
                                                                                  // icon
                                                                                  // for
                                                                                  // mode
                }
                TextView tv = (TextView) uiLeg
                        .findViewById(R.id.mode_long_name);
                String routeLongName = TransUtils.removeUnusualSuffix( leg.getRouteLongName());

                // Set agency colour if present

                TextView tvAgencyColour = (TextView)uiLeg.findViewById(R.id.tv_agency_colour);
                if ( leg.getAgencyId() != null){
                    TRFLog.d("NPlannerResultAdapter", "Displaying agency Id :" + leg.getAgencyId());
                    // When findAgency returns null, agency.getName() throws; the
                    // NullPointerException is caught and logged to Crashlytics and the leg's
                    // agency name is left unchanged.
                    Agency agency = findAgency(leg.getAgencyId(), leg.getMode());
                    try {
                        tvAgencyColour.setText(agency.getName() + " - ");
                        leg.setAgencyName(agency.getName());
                    }catch (NullPointerException e) {
                        Crashlytics.log("NPlannerResultAdapter Null in agency.getName()");
                    }
                    // Index 0 is the left compound drawable; the label's layout must provide one,
                    // since it is tinted below without a null check.
                    final Drawable [] bg = tvAgencyColour.getCompoundDrawables();
                    Drawable d = bg[0];
                    if (agency != null && !Utils.isNullOrEmpty(agency.getAgencyColor())){
                        // The colour is trimmed before parsing, so " #1E88E5 " becomes "#1E88E5",
                        // and SRC_ATOP paints it over the drawable's opaque pixels; the leg stores
                        // the same trimmed value. A string parseColor can't read throws
                        // IllegalArgumentException, which nothing here catches.
                        d.setColorFilter(Color.parseColor(agency.getAgencyColor().trim()), PorterDuff.Mode.SRC_ATOP);
                        leg.setSelectedAgencyColour(agency.getAgencyColor().trim());
                        TRFLog.d("NPlannerResultAdapter", "Displaying agency colour :" + agency.getAgencyColor());
                        tvAgencyColour.setVisibility(View.VISIBLE);
                    }else {
                        tvAgencyColour.setVisibility(View.GONE);
                    }


                }else {
                    tvAgencyColour.setVisibility(View.GONE);
                }

                /*
                 * Buses show the short route name, other modes the long one
                 */
                if(leg.getMode().equalsIgnoreCase("BUS")){
                    tv.setText(leg.getRouteShortName());
                }else {
                    tv.setText(routeLongName);
                }
                holder.legsContainer.addView(uiLeg);

            }
            /*
             * No arrow after the last leg.
             */
            if (!(count == legCount)) {
                ImageView arrow = (ImageView) inflator.inflate(
                        R.layout.leg_right_arrow, null);
                holder.legsContainer.addView(arrow);
            }
            // Registered inside the loop, so one listener is added per leg; each runs on a later
            // layout pass and then removes itself.
            holder.legsContainer.getViewTreeObserver().
            addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = holder.legsContainer.getWidth();
                    int height = holder.legsContainer.getHeight();

                    // Determine the indicator count
                    int indicatorCount = (width/screenWidth);
                    TRFLog.d("NPlannerResultAdapter", "leg width in pixel :" + width);
                    TRFLog.d("NPlannerResultAdapter", "Number of indicators :"
                    + (width/screenWidth));
                    if (indicatorCount > 0) {
                        // Show the indicator layout
                        holder.indicatorLayout.setVisibility(View.VISIBLE);
                        // Clears a selection left on the second dot by a scroll during the row's
                        // previous use.
                        holder.indicator2.setSelected(false);
                        switch (indicatorCount) {
                        case 1:

                            holder.indicator1.setVisibility(View.VISIBLE);
                            holder.indicator2.setVisibility(View.VISIBLE);
                            holder.indicator3.setVisibility(View.GONE);
                            // Select the 1st indicator
                            holder.indicator1.setSelected(true);
                            break;

                        default:

                            holder.indicator1.setVisibility(View.VISIBLE);
                            holder.indicator2.setVisibility(View.VISIBLE);
                            holder.indicator3.setVisibility(View.GONE);
                            // Select the 1st indicator
                            holder.indicator1.setSelected(true);
                            break;


                        }
                    } else {
                        // Hide the indicator layout
                        holder.indicatorLayout.setVisibility(View.GONE);
                    }
                        // Ensure you call it only once :
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        holder.legsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        holder.legsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            count++;
        }

    }

    /**
     * Finds the agency with the given id among the agencies of the current
     * city for the given mode.
     *
     * @param agencyId
     * @param mode
     * @return the agency, or null if none matches
     */
    private Agency findAgency(String agencyId, String mode) {
            // Logged as a Crashlytics breadcrumb so a later crash report shows which agency was
            // looked up.
            Crashlytics.log("NPlannerResultAdapter Looking for AgencyId= " + agencyId);
            List<Agency> agencies = ScheduleLoader.loadAgenciesSafe(context, currentCityName,
                    mode, 2);
            // Ids compare ignoring case and the first match wins; no match returns null, which
            // bindLegs handles by hiding the colour label.
            for( Agency a : agencies ){
                if( agencyId.equalsIgnoreCase(a.getId())){
                    Agency agency = a;
                    TRFLog.d("PA", "Agency color" + agency.getAgencyColor() );
                    Crashlytics.log("NPlannerResultAdapter We got it AgencyId= " + agencyId);
                    return agency;
                }
            }
            Crashlytics.log("NPlannerResultAdapter Didnot get AgencyId= " + agencyId);
            return null;
    }

}
