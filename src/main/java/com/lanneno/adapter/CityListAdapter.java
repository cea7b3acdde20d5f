/*
 * Builds a sectioned city list for an Android ListView. The constructor flattens the given cities
 * into one list of header labels and city names and records which indexes are headers. getView
 * then draws each index with either a header layout or a plain item layout. Popular cities (flag
 * 1) come first under a top-cities header, which is added only if at least one such city exists. A
 * second header always follows, then the cities with flag 0, and the saved current city gets a
 * selected-item indicator when its row is drawn.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.lanneno.R;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CityListAdapter extends BaseAdapter {

    /**
     * Flat display order of header labels and city names; an index here is the adapter position.
     */
    private ArrayList<String> rows = new ArrayList<String>();
    /**
     * Indexes into rows that hold header labels; getItemViewType checks membership here to choose
     * the layout.
     */
    private TreeSet<Integer> headerPositions = new TreeSet<Integer>();
    private LayoutInflater inflater;
    private List<City> cities;
    private Typeface typeface;
    private Context context;
    /**
     * City name read once from preferences, null when none is saved; it is compared
     * case-sensitively with row names.
     */
    private String currentCity;

    public Object getItem(int position) {
        return getItemText(position);
    }

    public CityListAdapter(Context context, List<City> cityList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.cities = cityList;
        // One popular city is enough to decide that the header is needed, so the loop breaks after
        // adding it once.
        for (City c : cityList) {
            if (c.getPopular_city() == 1) {
                addHeader("TOP CITIES");
                break;
            }
        }
        for (City c : cityList) {
            if (c.getPopular_city() == 1) {
                Log.e("CITY", Integer.toString(c.getPopular_city()));
                addCity(c.getName());
            }
        }
        addHeader("OTHER MAJOR CITIES");
        // With cities A(1), B(0), C(1), rows become TOP CITIES, A, C, OTHER MAJOR CITIES, B, with
        // headers at 0 and 3. A city whose flag is neither 0 nor 1 lands in neither group.
        for (City c : cityList) {
            if (c.getPopular_city() == 0) {
                Log.e("CITY", Integer.toString(c.getPopular_city()));
                addCity(c.getName());
            }
        }

        typeface = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/" + context.getString(R.string.roboto_regular));
        currentCity = SharedPreferenceConnector.readString(context, "currentCityName", null);
    }

    public void addCity(String item) {
        rows.add(item);
        notifyDataSetChanged();
    }

    public void addHeader(String item) {
        rows.add(item);
        // The header's index is the slot just appended: after the add, rows has size n and the
        // header sits at n - 1.
        headerPositions.add(rows.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Returns 1 for headers and 0 for cities, both below getViewTypeCount. ListView therefore
     * recycles a view only into a row of the same type, so a recycled view's holder points at the
     * right TextView.
     */
    public int getItemViewType(int position) {
        return headerPositions.contains(position) ? 1 : 0;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getCount() {
        return rows.size();
    }

    public String getItemText(int position) {
        return rows.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new CityViewHolder();
            switch (type) {
                case 0:
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
                    holder.label = (TextView) convertView.findViewById(android.R.id.text1);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.section_header, null);
                    holder.label = (TextView) convertView.findViewById(R.id.textSeparator);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        Log.e("CITY", rows.get(position));
        switch (type) {
            case 0:
                String cityName = rows.get(position);
                City currentCity = null;
                // Looks up the City by name, ignoring case; if names repeat, the last match wins
                // and its id goes on the holder.
                for (City c : cities) {
                    if (c.getName().equalsIgnoreCase(cityName))
                        currentCity = c;
                }
                Log.e("CITYNAME", currentCity.getName());

                // The indicator needs an exact, case-sensitive match with the saved name. Every
                // other row gets the plain drawable, which also resets a recycled row that showed
                // the indicator.
                if (this.currentCity != null && this.currentCity.equals(cityName)) {
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_indicator_selected_item, 0, 0, 0);
                }else{
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_change_city, 0, 0, 0);
                }

                holder.label.setCompoundDrawablePadding(48);
                holder.label.setText(cityName);
                holder.label.setTextColor(context.getResources().getColor(R.color.text_query));
                holder.label.setTypeface(typeface);
                holder.cityId = currentCity.getId();
                break;

            case 1:
                holder.label.setText(rows.get(position));
                break;
        }

        return convertView;
    }

    public static class CityViewHolder {
        public TextView label;
        public String cityId;
    }
}
