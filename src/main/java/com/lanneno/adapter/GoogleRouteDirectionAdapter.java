/*
 * Shows one direction string per list row, reusing recycled rows through a holder kept in the
 * row's tag so the title view is looked up only once per row.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanneno.R;

import java.util.List;

public class GoogleRouteDirectionAdapter extends ArrayAdapter<String> {
	Context context;
	int resourceId;
	List<String> directions;

	public GoogleRouteDirectionAdapter(Context context, int resourceId,
			List<String> directions) {
		super(context, resourceId, directions);
		this.resourceId = resourceId;
		this.context = context;
		this.directions = directions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		DirectionViewHolder holder = null;

		if (row == null) {
			// The context is cast to Activity for its inflater, so the adapter must be built with
			// an Activity context or this throws ClassCastException.
			LayoutInflater inflator = ((Activity) context).getLayoutInflater();
			row = inflator.inflate(R.layout.list_item_googleroutedirection, parent,
					false);

			holder = new DirectionViewHolder();
			holder.titleView = (TextView) row
					.findViewById(R.id.list_item_google_direction_title);
			row.setTag(holder);
		} else {
			holder = (DirectionViewHolder) row.getTag();
		}
		// If binding fails, the exception is only printed, and the row is returned with the text
		// it already had, which for a recycled row is an earlier direction.
		try {
			String direction = directions.get(position);
			holder.titleView.setText(direction);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	private class DirectionViewHolder {
		TextView titleView;
	}
}
