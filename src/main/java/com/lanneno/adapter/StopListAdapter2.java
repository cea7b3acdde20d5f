/*
 * Lists the stops of a route with three parts per row: search-match highlighting, colors that
 * depend on where a stop lies relative to inPosition and outPosition, and a timeline circle.
 * StopFilter builds filteredStops from stops, prefix matches first, and publishResults saves the
 * constraint as filterText so getView can highlight it. It then reports the count to the context
 * when that context implements FilterResultListener. Mode 1 shows stop times and treats stops from
 * inPosition to outPosition as active. Other modes hide times and gray only the stop at
 * inPosition. updateStops swaps the list and clears any filtering.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.ui.utils.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class StopListAdapter2 extends BaseAdapter implements Filterable {
    private static final String TAG = StopListAdapter2.class.getCanonicalName();
    public List<Stop> stops;
    /**
     * The list the rows show; it starts as the same reference as stops and is replaced by each
     * filter result.
     */
    public List<Stop> filteredStops;
    private Context context;
    private FilterResultListener filterListener;
    private StopFilter filter;
    /**
     * Medium font in the brand color, laid over the part of a stop name that matches filterText.
     */
    private CustomTypefaceSpan matchSpan;
    private Typeface regularFont;
    /**
     * With the empty default, indexOf returns 0 and the span covers zero characters, so nothing
     * shows as highlighted.
     */
    private String filterText = "";
    /**
     * Compared against each row's positionNumber. In mode 1 the inclusive range inPosition to
     * outPosition is active; in other modes only inPosition is special.
     */
    private int inPosition = 0;
    private int outPosition = 0;
    private int mode = 0;
    /**
     * -1 means no highlight color. Opaque white is also -1 as an int, so it cannot be used as a
     * highlight.
     */
    private int highlightColor = -1;
    private int activeColor = -1;
    private int lapsedColor = -1;

    public StopListAdapter2(Context context, List<Stop> stops, int inPosition, int outPosition, int mode, int highlightColor) {
        this.context = context;
        this.stops = stops;
        this.filteredStops = stops;
        this.inPosition = inPosition;
        this.outPosition = outPosition;

        // Filter results are reported only when the context implements the listener; otherwise
        // they are applied silently.
        if (this.context instanceof FilterResultListener) {
            this.filterListener = (FilterResultListener) this.context;
        }

        // Both typefaces load from assets once per adapter, under "fonts/" plus a name taken from
        // string resources.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.context.getString(R.string.roboto_medium));
        matchSpan = new CustomTypefaceSpan(typeface, this.context.getResources().getColor(R.color.col_brand));

        regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.context.getString(R.string.roboto_regular));

        this.mode = mode;
        this.highlightColor = highlightColor;

        this.activeColor = this.context.getResources().getColor(R.color.col_gray_00);
        this.lapsedColor = this.context.getResources().getColor(R.color.col_gray_lapsed);

    }

    @Override
    public int getCount() {
        return filteredStops.size();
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
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflated with no parent; the holder in the tag saves later child lookups when the
            // row is recycled.
            view = inflater.inflate(R.layout.item_busstop_selection_timetable, null);
            StopViewHolder viewHolder = new StopViewHolder();
            viewHolder.timeText = (TextView) view.findViewById(R.id.stop_time);
            viewHolder.nameText = (TextView) view.findViewById(R.id.stop_name);
            viewHolder.platformText = (TextView) view.findViewById(R.id.platformno);
            viewHolder.imageContainer = (LinearLayout) view.findViewById(R.id.stop_image);
            view.setTag(viewHolder);
        }

        StopViewHolder holder = (StopViewHolder) view.getTag();

        String stopName = "";

        stopName = filteredStops.get(position).getName();

        SpannableString ss = new SpannableString(stopName);
        // Case-insensitive search for the first occurrence. Example: name "Main Street" with
        // filterText "st" gives index 5 in "MAIN STREET", so the span covers 5 to 7, "St".
        int index = stopName.toString().toUpperCase().indexOf(filterText.toString().toUpperCase());
        if (index != -1) {
            ss.setSpan(matchSpan, index, index + filterText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        int positionNumber = -1;

        // The stop's own position number wins when present and must be a decimal integer;
        // Integer.parseInt throws on anything else.
        if (filteredStops.get(position).getPositionNumber() != null && filteredStops.get(position).getPositionNumber().length() > 0) {
            positionNumber = Integer.parseInt(filteredStops.get(position).getPositionNumber());
        }


        // Without a stored number, the row index is used; after filtering, that index counts
        // within the filtered list.
        if (positionNumber == -1) {
            positionNumber = position;
        }

        // Example with inPosition 2 and outPosition 5: stop 4 gets activeColor and stop 6 gets
        // lapsedColor.
        if (mode == 1) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setTypeface(regularFont);
            holder.timeText.setText(filteredStops.get(position).getStopTime());
            if (positionNumber >= inPosition && positionNumber <= outPosition) {
                holder.nameText.setTextColor(activeColor);
                holder.timeText.setTextColor(activeColor);
            } else {
                holder.nameText.setTextColor(lapsedColor);
                holder.timeText.setTextColor(lapsedColor);
            }
        } else {
            // Outside mode 1 only the stop at inPosition is grayed; every other stop is active.
            holder.timeText.setVisibility(View.GONE);
            if (positionNumber == inPosition) {
                holder.nameText.setTextColor(lapsedColor);
                holder.timeText.setTextColor(lapsedColor);
            } else {
                holder.nameText.setTextColor(activeColor);
                holder.timeText.setTextColor(activeColor);
            }
        }

        holder.nameText.setTypeface(regularFont);
        holder.nameText.setText(ss);

        if (filteredStops.get(position).getPlatformno() != null && filteredStops.get(position).getPlatformno().length() > 0) {
            holder.platformText.setTypeface(regularFont);
            holder.platformText.setVisibility(View.VISIBLE);
            holder.platformText.setText(context.getString(R.string.platform) + " " + filteredStops.get(position).getPlatformno());
        } else {
            holder.platformText.setVisibility(View.GONE);
        }

        // A fresh circle view is inflated on each getView call and replaces the container's
        // previous child, so this part of the row is never recycled.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View imageView = inflater.inflate(R.layout.timetable_stops_positions_circle, null);

        LinearLayout topLine;
        LinearLayout bottomLine;

        View imageBack;
        TextView stopNumber;
        ImageView img;

        topLine = (LinearLayout) imageView.findViewById(R.id.line_top);
        bottomLine = (LinearLayout) imageView.findViewById(R.id.line_bottom);
        stopNumber = (TextView) imageView.findViewById(R.id.stop_number);
        img = (ImageView) imageView.findViewById(R.id.stop_image);
        imageBack = imageView.findViewById(R.id.start_end_view);

        holder.imageContainer.removeAllViews();
        holder.imageContainer.addView(imageView);

        // The end cases compare with the full stops size, not the filtered one. With 10 stops, 0
        // is the start, 1 to 8 are middle, and 9 is the end. A number above 9 matches no branch
        // and keeps the layout's default visibility.
        if (positionNumber == 0) {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            imageBack.setVisibility(View.VISIBLE);
            stopNumber.setVisibility(View.GONE);
        } else if (positionNumber < stops.size() - 1) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            imageBack.setVisibility(View.GONE);
            // Middle stops show the in or out indicator icon at those positions and their number
            // elsewhere.
            if (positionNumber == inPosition) {
                stopNumber.setVisibility(View.GONE);
                img.setImageResource(R.drawable.ic_indicator_in);
            } else if (positionNumber == outPosition) {
                stopNumber.setVisibility(View.GONE);
                img.setImageResource(R.drawable.ic_indicator_out);
            } else {
                img.setImageDrawable(null);
                stopNumber.setVisibility(View.VISIBLE);
                stopNumber.setText("" + positionNumber);
            }
        } else if (positionNumber == stops.size() - 1) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
            img.setVisibility(View.GONE);
            imageBack.setVisibility(View.VISIBLE);
            stopNumber.setVisibility(View.GONE);
        }

        // mutate() gives this row its own drawable, so setColor does not change other rows built
        // from the same resource. The casts require these backgrounds to be a ColorDrawable or
        // GradientDrawable in the layout.
        ColorDrawable topbckg = (ColorDrawable) topLine.getBackground().mutate();
        ColorDrawable bottombckg = (ColorDrawable) bottomLine.getBackground().mutate();
        ColorDrawable imageBackground = (ColorDrawable) imageBack.getBackground().mutate();
        GradientDrawable imgBackground = (GradientDrawable) img.getBackground().mutate();

        if (mode == 1) {
            // In mode 1, a set highlight color wins inside the active range. Outside it the lapsed
            // color always applies.
            if (highlightColor != -1 && positionNumber >= inPosition && positionNumber <= outPosition) {
                topbckg.setColor(highlightColor);
                bottombckg.setColor(highlightColor);
                imageBackground.setColor(highlightColor);
                imgBackground.setColor(highlightColor);
            } else if (positionNumber >= inPosition && positionNumber <= outPosition) {
                topbckg.setColor(activeColor);
                bottombckg.setColor(activeColor);
                imageBackground.setColor(activeColor);
                imgBackground.setColor(activeColor);
            } else {
                topbckg.setColor(lapsedColor);
                bottombckg.setColor(lapsedColor);
                imageBackground.setColor(lapsedColor);
                imgBackground.setColor(lapsedColor);
            }
        } else {
            // Outside mode 1, a set highlight color paints every row, whatever its position.
            if (highlightColor != -1) {
                topbckg.setColor(highlightColor);
                bottombckg.setColor(highlightColor);
                imageBackground.setColor(highlightColor);
                imgBackground.setColor(highlightColor);
            } else {
                if (positionNumber == inPosition) {
                    topbckg.setColor(lapsedColor);
                    bottombckg.setColor(lapsedColor);
                    imageBackground.setColor(lapsedColor);
                    imgBackground.setColor(lapsedColor);
                } else {
                    topbckg.setColor(activeColor);
                    bottombckg.setColor(activeColor);
                    imageBackground.setColor(activeColor);
                    imgBackground.setColor(activeColor);
                }
            }
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so all filtering goes through a single StopFilter.
        if (filter == null) {
            filter = new StopFilter();
        }
        return filter;
    }

    private void notifyFilterResult(int count, CharSequence charSequence) {
        if (filterListener != null) {
            filterListener.onFilterResult(count, charSequence);
        }
    }


    static class StopViewHolder {
        public TextView timeText;
        public TextView nameText;
        public TextView platformText;
        public LinearLayout imageContainer;
    }

    /**
     * Replaces stops and inPosition. filteredStops, which getCount and getView read, is reset to
     * the new list.
     */
    public void updateStops(List<Stop> newstops, int position) {
        this.inPosition = position;
        this.stops = newstops;
        this.filteredStops = newstops;
        this.notifyDataSetChanged();
    }

    public interface FilterResultListener {
        public void onFilterResult(int count, CharSequence constraint);
    }

    private class StopFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // An empty constraint restores the full list, the very same reference as stops.
            if (charSequence != null && charSequence.length() == 0) {
                results.count = stops.size();
                results.values = stops;
            } else {
                List<Stop> filteredStops = new ArrayList<Stop>();

                // Two passes put prefix matches first and other containing names after, each in
                // the original order. Example: "park" over Lake Park, Parkside, Park Rd gives
                // Parkside, Park Rd, Lake Park.
                for (Stop stop : stops) {
                    if (stop.getName().toUpperCase().startsWith(charSequence.toString().toUpperCase())) {
                        filteredStops.add(stop);
                    }
                }

                for (Stop stop : stops) {
                    if (stop.getName().toUpperCase().contains(charSequence.toString().toUpperCase()) && !stop.getName().toUpperCase().startsWith(charSequence.toString().toUpperCase())) {
                        filteredStops.add(stop);
                    }
                }

                results.count = filteredStops.size();
                results.values = filteredStops;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // filterText is set before the refresh, so rows highlight the same text that produced
            // the list. Filter calls this on the UI thread, while performFiltering runs on a
            // worker thread.
            filterText = charSequence == null ? null : charSequence.toString();
            filteredStops = (List<Stop>) filterResults.values;

            notifyFilterResult(filterResults.count, charSequence);
            notifyDataSetChanged();
        }
    }
}
