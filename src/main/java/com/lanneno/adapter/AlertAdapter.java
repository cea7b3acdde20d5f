/*
 * Binds a list of Alert objects to list rows, inflating one row layout per alert and reusing it
 * through a view holder kept in the row's tag. getView reads the alert at the row's position,
 * turns its compact server start timestamp into day-month-year text, and puts the alert's details
 * into the header text. The row count is read from the list given to the constructor each time it
 * is asked for, so later changes to that list show once the adapter is redrawn.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.model.Alert;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlertAdapter extends BaseAdapter {
    private List<Alert> alerts;
    private Context context;

    public AlertAdapter(Context context, List<Alert> alerts) {
        this.context=context;
        this.alerts=alerts;
    }


    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Alert alert=alerts.get(position);
        if (convertView == null) {
            // Inflation uses an Activity's inflater, so the context given to the constructor must
            // be an Activity or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_route_alert,null);

            AlertViewHolder holder = new AlertViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.text_alert_datetime);
            holder.headerText = (TextView) convertView.findViewById(R.id.text_alert_header);
            holder.bodyText = (TextView) convertView.findViewById(R.id.text_alert_body);
            convertView.setTag(holder);
        }

        // Both new and recycled rows reach this point, so each text set below has to be reset for
        // every row; that is why the date is cleared before any parsing is tried.
        AlertViewHolder holder = (AlertViewHolder) convertView.getTag();
        // the server date is shown as day-month-year
        String startDateString=alert.getStartdate();
        // Without a start date, the date text stays empty for this row.
        holder.dateText.setText("");
        if(!Utils.isNullOrEmpty(startDateString)){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            // The server value is fourteen digits, from year down to seconds. If parsing fails,
            // the date text stays empty.
            try {
                cal.setTime(formatter.parse(startDateString));
                // The parsed instant is written back out with dashes and a four-digit year, in the
                // device's default locale.
                SimpleDateFormat fulldate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String displayDate = fulldate.format(cal.getTime());
                holder.dateText.setText(displayDate);
            } catch (ParseException e) {
                e.printStackTrace();}
        }

        holder.headerText.setText(alert.getDetails());
        return convertView;
    }

    static class AlertViewHolder {
        TextView dateText;
        TextView headerText;
        TextView bodyText;
    }
}
