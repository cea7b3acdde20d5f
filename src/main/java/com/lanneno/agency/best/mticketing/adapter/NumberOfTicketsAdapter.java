/*
 * Shows a list of strings in a ListView, one per row, using the stop-name row layout and writing
 * each string into its tvBusNumber text view.
 */
package com.lanneno.agency.best.mticketing.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanneno.R;

import java.util.List;

/**
 * Adapter that binds a number of tickets list to a ListView.
 * 
 */
public class NumberOfTicketsAdapter extends BaseAdapter {

	private Context mContext;
	public List<String> numbers;

	public NumberOfTicketsAdapter(Context context, List<String> numbers) {
		this.mContext = context;
		this.numbers = numbers;
	}

	@Override
	public int getCount() {
		return numbers.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		// getCount reads the same list, so positions always index into numbers.
		String number = numbers.get(position);

		if (convertView == null) {
			// The Context must be an Activity, or this cast throws.
			LayoutInflater mInflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = mInflater.inflate(R.layout.item_best_mticket_stopname, null);

			mViewHolder = new ViewHolder();

			mViewHolder.tvStopName = (TextView) convertView
					.findViewById(R.id.tvBusNumber);
			// The holder is kept on the view, so recycled rows skip the lookup.
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.tvStopName.setText(number);

		return convertView;
	}

	/**
	 * A view holder with widgets.
	 */
	static class ViewHolder {

		private TextView tvStopName;
	}	
}
