/*
 * Builds each navigation drawer row from a list of Setting objects, setting its label and icon. It
 * highlights the row whose index equals selectedPosition, which callers set through
 * setSelectedPosition and which takes effect the next time getView runs. Rows at indexes 4 and 5
 * get a visible separator. For the change-city entry, the label is prefixed with the city name
 * stored in shared preferences. A new row is inflated on every call, so no state carries over
 * between rows.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.model.Setting;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.List;

/**
 * Display the Hamburger menu items
 */
public class DrawerSettingsAdapter extends ArrayAdapter<Setting> {

	private Context context;
	private int layoutResourceId;
	private List<Setting> settings;

	/**
	 * Rows are indexed from 0, so -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public DrawerSettingsAdapter(Context context, int layoutResourceId,
			List<Setting> settings) {
		super(context, layoutResourceId, settings);
		this.context = context;
		this.layoutResourceId = layoutResourceId;

		this.settings = settings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so each call starts from a freshly inflated row whose views are
		// still in their layout defaults.
		View rowView = inflater.inflate(layoutResourceId, null);

		LinearLayout llMain = (LinearLayout) rowView.findViewById(R.id.llmain);
		TextView tvDrawerItemName = (TextView) rowView
				.findViewById(R.id.tvDrawerItemName);
		ImageView ivDrawerItem = (ImageView) rowView
				.findViewById(R.id.ivDrawerItem);
		View tvDrawerItemSeparator = rowView
				.findViewById(R.id.tvDrawerItemSeparator);

		Setting setting = settings.get(position);

		tvDrawerItemName.setText(setting.getSetting());
		ivDrawerItem.setImageResource(settings.get(position).getIcon());
		// Only the selected row is given a background; unselected rows need no reset because they
		// are never recycled.
		if(position == selectedPosition){
			llMain.setBackgroundResource(R.drawable.layout_back_pressed);
		}
		// The separators are tied to fixed indexes, so reordering or resizing the list moves them
		// with it.
		if (position == 4 || position == 5) {
			tvDrawerItemSeparator.setVisibility(View.VISIBLE);
		}

		String cityName = SharedPreferenceConnector.readString(context,
				"currentCityName", "");

		// The entry is found by comparing its text with the localized label, not by index. With a
		// stored city of four characters, those four characters get the query color, and the rest
		// (" - " plus the label) is shrunk to about 64% size. With no stored city, the prefix is
		// empty, so the row shows " - " plus the label.
		if(setting.getSetting().equals(context.getString(R.string.drawer_change_city))){
			String text = cityName + " - " + context.getString(R.string.drawer_change_city);
			SpannableString spannable = new SpannableString(text);
			spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_query)),0,cityName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannable.setSpan(new RelativeSizeSpan(0.6363f),cityName.length(),text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvDrawerItemName.setText(spannable);
		}

		llMain.setVisibility(View.VISIBLE);

		return rowView;
	}

	@Override
	public int getCount() {
		return settings.size();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
