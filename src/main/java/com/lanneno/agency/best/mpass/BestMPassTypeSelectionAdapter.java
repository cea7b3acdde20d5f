/*
 * Shows pass types with their descriptions as list rows inflated from a type item layout, reusing
 * rows through a view holder kept in each row's tag.
 */
package com.lanneno.agency.best.mpass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

public class BestMPassTypeSelectionAdapter extends BaseAdapter {

	private Activity mContext;
	private String[] passTypes;
	/**
	 * Must be non-null and at least as long as passTypes, because getView reads both arrays at the
	 * same position with no null check.
	 */
	private String[] passDescription;
	
	public BestMPassTypeSelectionAdapter(Activity context,
			String[] passTypes,String[] passDescription) {
		mContext = context;
		this.passTypes = passTypes;
		this.passDescription = passDescription;
	}
	
	@Override
	public int getCount() {
		// A null type array yields an empty list rather than a failure.
		return (passTypes != null) ? passTypes.length : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root layout parameters of the item layout are not
			// applied from the list.
			convertView = mContext.getLayoutInflater().inflate(R.layout.item_layout_best_mpass_type, null);
			holder = new ViewHolder();
			holder.tvPassType = (CustomFontTextView) convertView.findViewById(R.id.tv_pass_type);
			holder.tvPassDescription = (CustomFontTextView) convertView.findViewById(R.id.tv_pass_type_description);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvPassType.setText(passTypes[position]);
		holder.tvPassDescription.setText(passDescription[position]);
		
		return convertView;
	}
	
	static class ViewHolder {
		private CustomFontTextView tvPassType;
		private CustomFontTextView tvPassDescription;
	}

}
