/*
 * Callback for a click on a view that reports which of its four edges was hit.
 */
package com.lanneno.ui.utils;

import android.view.View;

public interface OnEdgeClickListener {

	public enum Edge {
		TOP, BOTTOM, LEFT, RIGHT };
			
	void onClick(View v, Edge edgeClicked);
}
