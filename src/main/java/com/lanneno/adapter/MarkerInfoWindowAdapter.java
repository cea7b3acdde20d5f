package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lanneno.R;
import com.lanneno.utils.TransUtils;

/**
 * One inflated view is reused for every marker. Stops whose sequence falls outside
 * minIndex..maxIndex are dimmed.
 */
public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private View infoView;
	private int minIndex = -1;
	private int maxIndex = Integer.MAX_VALUE;
	
	/**
	 * A null or empty min stays -1, and a null or empty max sets no upper bound. A non-numeric
	 * bound throws NumberFormatException from this constructor.
	 */
	public MarkerInfoWindowAdapter(Context context, String minIndex, String maxIndex) {
		infoView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_map_marker_infowindow_timetable, null);
		if(minIndex != null && minIndex.length() > 0)
			this.minIndex = Integer.parseInt(minIndex);
		if(maxIndex != null && maxIndex.length() > 0)
			this.maxIndex = Integer.parseInt(maxIndex);
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Hiding and re-showing an open window makes the map render it again. Returning null
		// leaves the contents to getInfoWindow.
		if(marker != null && marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
			marker.showInfoWindow();
		}
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		TextView tvInfoWindowStopName = (TextView) infoView.findViewById(R.id.stop_name);
		TextView tvInfoWindowStopTime = (TextView) infoView.findViewById(R.id.stop_time);
		String markerTitle = marker.getTitle();
		String stoppSequenceStr = "";
		
		// The title may carry the stop sequence after the last hyphen
		if(marker.getTitle().contains("-")) {
			// "Dadar-12" gives the name "Dadar" and sequence 12. In "A-B" the part "B" fails to
			// parse, so the sequence stays -1.
			markerTitle = marker.getTitle().substring(0, marker.getTitle().lastIndexOf("-"));
			stoppSequenceStr = marker.getTitle().substring(marker.getTitle().lastIndexOf("-") + 1);
		} 
		
		int stopSequence = -1;
		if(stoppSequenceStr != null && stoppSequenceStr.length() > 0) {
			try{
				stopSequence = Integer.parseInt(stoppSequenceStr);
			} catch(NumberFormatException nfe) {
				TransUtils.logBreadcrumb("MapMarkerInfoWindow", "Number format exception due to invalid int");
				nfe.printStackTrace();
			} catch(Exception e) {
				TransUtils.logBreadcrumb("MapMarkerInfoWindow", "Exception due to invalid int");
				e.printStackTrace();
			}
		}
		
		tvInfoWindowStopName.setText(markerTitle);
		// With bounds 3..7, sequences 2 and 8 are dimmed and 5 is not. An unparsed -1 is never
		// dimmed. A max of -1 dims every parsed sequence, as the stop list and markers do.
		if((stopSequence != -1 && stopSequence < minIndex) || stopSequence > maxIndex) {
			tvInfoWindowStopName.setAlpha(0.3f);
			tvInfoWindowStopTime.setAlpha(0.3f);
		} else {
			// Alpha is reset here because the same view keeps the values from the previous marker.
			tvInfoWindowStopName.setAlpha(1.0f);
			tvInfoWindowStopTime.setAlpha(1.0f);
		}
		
		String snippet = marker.getSnippet();
		if (snippet != null) {
			tvInfoWindowStopTime.setText(snippet);
		} else {
			tvInfoWindowStopTime.setText("");
		}
		return infoView;
	}
}
