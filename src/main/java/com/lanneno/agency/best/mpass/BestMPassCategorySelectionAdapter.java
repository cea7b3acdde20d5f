/*
 * Feeds an array of pass category names, and optionally a matching array of descriptions, into
 * list rows inflated from a category item layout. Each row keeps its two text views in a view
 * holder set as the row's tag, so recycled rows skip the view lookups.
 */
package com.lanneno.agency.best.mpass;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

public class BestMPassCategorySelectionAdapter extends BaseAdapter {

	private Activity mContext;
	private String[] strAryPassCategory;
	/**
	 * Null when the two-argument constructor is used; otherwise it must have at least as many
	 * entries as the category array, since getView indexes both by the same position.
	 */
	private String[] strAryCategoryDescription;
	
	public BestMPassCategorySelectionAdapter(Activity context,
			String[] notifyList) {
		mContext = context;
		strAryPassCategory = notifyList;
	}
	
	/**
	 * Also keeps a description for each category.
	 * @param context
	 * @param notifyList
	 * @param notifyDescriptionList
	 */
	public BestMPassCategorySelectionAdapter(Activity context,
			String[] notifyList,String[] notifyDescriptionList) {
		mContext = context;
		strAryPassCategory = notifyList;
		strAryCategoryDescription = notifyDescriptionList;
	}

	@Override
	public int getCount() {
		return (strAryPassCategory != null) ? strAryPassCategory.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified only by position; no item object or stable id is exposed.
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
			convertView = mContext.getLayoutInflater().inflate(R.layout.item_layout_best_mpass_category, null);
			holder = new ViewHolder();
			holder.tvPassCategory = (CustomFontTextView) convertView.findViewById(R.id.tv_pass_category);
			holder.tvPassCategoryDesc = (CustomFontTextView) convertView.findViewById(R.id.tv_pass_category_desc);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The category title is bound, and the description too when one was given.
		holder.tvPassCategory.setText(strAryPassCategory[position]);
		// Without descriptions the description view keeps the text from its layout.
		if (strAryCategoryDescription != null) {
			holder.tvPassCategoryDesc.setText(strAryCategoryDescription[position]);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		private CustomFontTextView tvPassCategory;
		private CustomFontTextView tvPassCategoryDesc;
	}

}
