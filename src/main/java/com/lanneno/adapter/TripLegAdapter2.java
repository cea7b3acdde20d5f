/*
 * Lists trip legs, one row per departure, with start time, route destination and names, the source
 * stop, agency name and color, and the platform when known. The row at selectedPosition shows an
 * indicator, fixed at construction. A tap on a row looks up the leg by the position in the row's
 * tag. It then forwards that leg, with the origin string, to the context when the context
 * implements LegClickListener. Options, transfer button and transfer card are always hidden.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsania.lanneno.offline.model.TripLeg;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.utils.ModeNames;

import java.util.List;

public class TripLegAdapter2 extends BaseAdapter {
    private static final String TAG = TripLegAdapter2.class.getCanonicalName();
    public List<TripLeg> legs;
    private Context context;
    /**
     * -1 marks no row as selected; nothing in the adapter changes it after construction.
     */
    private int selectedPosition = -1;
    /**
     * Not shown in the rows; it is passed unchanged to the listener on every click.
     */
    private String origin = "";
    private Typeface regularFont;
    private Typeface mediumFont;
    private LegClickListener listener;

    public TripLegAdapter2(Context context, List<TripLeg> legs, int selectedPosition, String origin) {
        this.context = context;
        this.legs = legs;
        this.selectedPosition = selectedPosition;
        this.origin = origin;
        regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.context.getString(R.string.roboto_regular));
        mediumFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.context.getString(R.string.roboto_medium));
        // Clicks are reported only when the context implements LegClickListener; otherwise a tap
        // does nothing.
        if (this.context instanceof LegClickListener) {
            this.listener = (LegClickListener) this.context;
        }
    }

    @Override
    public int getCount() {
        return legs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.item_timetable_result, null);

            LegViewHolder viewHolder = new LegViewHolder();
            viewHolder.routeLayout = (RelativeLayout) view.findViewById(R.id.rlleg);
            viewHolder.selectedIndicator = (View) view.findViewById(R.id.selected_time);
            viewHolder.timeText = (TextView) view.findViewById(R.id.routeTime);
            viewHolder.optionsImage = (ImageView) view.findViewById(R.id.options_image);
            viewHolder.destinationText = (TextView) view.findViewById(R.id.routename);
            viewHolder.shortNameText = (TextView) view.findViewById(R.id.routeshortname);
            viewHolder.longNameText = (TextView) view.findViewById(R.id.routefilter);
            viewHolder.startsFromText = (TextView) view.findViewById(R.id.startsfrom);
            viewHolder.platformText = (TextView) view.findViewById(R.id.platformno);
            viewHolder.agencyNameText = (TextView) view.findViewById(R.id.agencyname);
            viewHolder.agencyColorView = view.findViewById(R.id.agencycolor);
            viewHolder.transferButton = (ImageButton) view.findViewById(R.id.transferButton);
            viewHolder.transferCard = (LinearLayout) view.findViewById(R.id.transfer_card);
            view.setTag(viewHolder);
        }

        LegViewHolder holder = (LegViewHolder) view.getTag();
        TripLeg currentLeg = legs.get(position);

        // Formatted with the shared 12-hour formatter from AppConstants.
        holder.timeText.setText(AppConstants.TIME_FORMAT_12H.format(currentLeg.sStartTime.getTime()));
        holder.destinationText.setText("" + currentLeg.sRoute.sRouteDestinationName);
        holder.shortNameText.setText(" (" + ModeNames.getRouteDestination(currentLeg.sRoute.sRouteShortName) + ")");
        String tempStr = currentLeg.sRoute.sRouteLongName;
        // Text after the first hyphen is kept. "12 - Downtown" splits into 2 parts and shows " -
        // Downtown". split drops trailing empty parts, so "Route-" has length 1 and shows nothing.
        if (tempStr.split("-").length > 1) {
            holder.longNameText.setText(" - " + tempStr.substring(tempStr.indexOf("-") + 1));
        } else {
            holder.longNameText.setText("");
        }
        holder.startsFromText.setText("" + context.getString(R.string.starts_from) + " " + currentLeg.sRoute.sRouteSourceName);
        holder.agencyNameText.setText(currentLeg.agency.agencyLongName);

        //================= set fonts =========================

        holder.timeText.setTypeface(mediumFont);
        holder.destinationText.setTypeface(mediumFont);
        holder.shortNameText.setTypeface(mediumFont);
        holder.longNameText.setTypeface(regularFont);
        holder.startsFromText.setTypeface(regularFont);
        holder.agencyNameText.setTypeface(regularFont);
        //====================================================

        holder.optionsImage.setVisibility(View.GONE);
        // Platform starts hidden and is shown below only when srcPfNo is non-empty.
        holder.platformText.setVisibility(View.GONE);

        // The trimmed value goes to Color.parseColor, which throws IllegalArgumentException for a
        // string it cannot parse, such as a hex value missing its leading '#'.
        if (currentLeg.agency.agencyColor != null && currentLeg.agency.agencyColor.trim().length() > 0) {
            holder.agencyColorView.setBackgroundColor(Color.parseColor(currentLeg.agency.agencyColor.trim()));
            holder.agencyColorView.setVisibility(View.VISIBLE);
        } else {
            holder.agencyColorView.setVisibility(View.GONE);
        }

        if (currentLeg.srcPfNo != null && currentLeg.srcPfNo.length() > 0) {
            holder.platformText.setText(context.getString(R.string.platform) + " " + currentLeg.srcPfNo);
            holder.platformText.setVisibility(View.VISIBLE);
        } else {
            holder.platformText.setVisibility(View.GONE);
        }

        if (selectedPosition == position) {
            // The indicator uses INVISIBLE rather than GONE, so it keeps its space and rows line
            // up whether or not they are selected.
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.INVISIBLE);
        }

        holder.transferButton.setVisibility(View.GONE);
        holder.transferCard.setVisibility(View.GONE);

        // The position goes in the tag on every bind, so a recycled row reports its current
        // position. The leg is fetched from legs at click time, so that index must still exist.
        holder.routeLayout.setTag(position);
        holder.routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripLeg tripLeg = legs.get(Integer.parseInt(view.getTag().toString()));
                notifyLegClicked(tripLeg, origin);
            }
        });

        return view;
    }

    private void notifyLegClicked(TripLeg leg, String origin) {
        // With no listener, the click is dropped.
        if (listener != null) {
            listener.onLegClicked(leg, origin);
        }
    }


    static class LegViewHolder {
        public RelativeLayout routeLayout;
        public View selectedIndicator;
        public TextView timeText;
        public ImageView optionsImage;
        public TextView destinationText;
        public TextView shortNameText;
        public TextView longNameText;
        public TextView startsFromText;
        public TextView platformText;
        public TextView agencyNameText;
        public View agencyColorView;
        public ImageButton transferButton;
        public LinearLayout transferCard;
    }

    public interface LegClickListener {
        public void onLegClicked(TripLeg leg, String origin);
    }
}
