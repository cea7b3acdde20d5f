/*
 * Lists the via-route options for a timetable, where each item is the head of a chain of
 * HopStopSequence nodes linked through getNextHopStop. Each row shows "Via:" followed by the
 * chain's stop names joined by grey arrows, plus the number of stops in the chain. The arrow icon
 * is visible only on the row at selectedIndex. A null item at position 0 is shown as the
 * direct-route option with 0 connections. Recycled rows are reused through a holder stored in the
 * row's tag.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsania.lanneno.offline.model.HopStopSequence;
import com.lanneno.R;
import com.lanneno.ui.utils.CustomTypefaceSpan;
import com.lanneno.utils.ModeNames;

import java.util.List;

public class ViaConnectionsAdapter extends BaseAdapter {
	private Context context;
	private List<HopStopSequence> hopStopSequences;
	private static final String CLASS_NAME = ViaConnectionsAdapter.class
			.getCanonicalName();
	/**
	 * Fixed at construction and never changed afterwards, so the arrow icon always marks the same
	 * row.
	 */
	private int selectedIndex;
	/**
	 * Built once here so the font asset is loaded once, not once per row. It styles only the
	 * "Via:" prefix.
	 */
	private CustomTypefaceSpan typefaceSpan;

	public ViaConnectionsAdapter(Context context,
			List<HopStopSequence> hopStopSequences, int selectedIndex) {
		this.context = context;
		this.hopStopSequences = hopStopSequences;
		this.selectedIndex = selectedIndex;
		Typeface font = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/"
						+ this.context.getString(R.string.roboto_regular));
		typefaceSpan = new CustomTypefaceSpan(font, this.context.getResources()
				.getColor(R.color.col_gray_00));
	}

	@Override
	public int getCount() {
		return hopStopSequences.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so callers that need a chain must read it from their own list
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConnectionViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflator = ((Activity) context)
					.getLayoutInflater();
			convertView = inflator.inflate(
					R.layout.item_timetable_connections, null);
			holder = new ConnectionViewHolder();
			holder.viaTextView = (TextView) convertView
					.findViewById(R.id.viaconnection);
			holder.numberOfConnectionsTextView = (TextView) convertView
					.findViewById(R.id.number_of_connections);
			holder.connectionsArrow = (ImageView) convertView
					.findViewById(R.id.connections_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ConnectionViewHolder) convertView.getTag();
		}

		HopStopSequence temp = hopStopSequences.get(position);

		if (selectedIndex == position) {
			holder.connectionsArrow.setVisibility(View.VISIBLE);
		} else {
			holder.connectionsArrow.setVisibility(View.GONE);
		}
		// Only index 0 is checked for null; every other item is read through getStopName in the
		// loop below, so it must be a real node.
		if (position == 0 && hopStopSequences.get(position) == null) {
			holder.numberOfConnectionsTextView.setText("0 "
					+ context.getString(R.string.connections));
			holder.viaTextView.setText(context
					.getString(R.string.directroutes));

		} else {
			// The listener only redraws the list, which leaves selectedIndex, and therefore the
			// arrow's row, unchanged.
			holder.connectionsArrow
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyDataSetChanged();
						}
					});
			int j = 0;
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(context.getString(R.string.via) + ": ");
			// The span is applied before any stop names are appended, and with exclusive bounds,
			// so it covers only the prefix and does not grow as text is added.
			sb.setSpan(typefaceSpan, 0, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The do-while always takes the head node, so j is at least 1. For a chain A, B, C the
			// text becomes "Via: A → B → C" and j is 3.
			do {
				sb.append(temp.getStopName());
				temp = temp.getNextHopStop();
				if (temp != null) {
					String arrow = " " + ModeNames.getArrowSymbol() + " ";
					sb.append(arrow);
					// The color span covers just the arrow text appended above, from its start to
					// the builder's current end.
					sb.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(R.color.col_gray_30)),
							sb.length() - arrow.length(), sb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				j++;
			} while (temp != null);

			// Exactly one stop uses the singular label; any other count uses the plural.
			if (j == 1) {
				holder.numberOfConnectionsTextView
						.setText(j + " "
								+ context.getString(R.string.connection));
			} else {
				holder.numberOfConnectionsTextView
						.setText(j + " "
								+ context.getString(R.string.connections));
			}
			holder.viaTextView.setText(sb);
		}

		return convertView;
	}

	static class ConnectionViewHolder {
		public ImageView connectionsArrow;
		public TextView viaTextView;
		public TextView numberOfConnectionsTextView;
	}
}
