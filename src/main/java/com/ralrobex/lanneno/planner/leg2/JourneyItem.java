/*
 * Journey leg that also carries a start-or-end flag, optional start and end labels, a selection
 * flag pushed to bindings, and a nested detail leg. copyOf makes a separate item to hold a
 * selection. The visibility methods place an item in the start or end slot, and static helpers set
 * RelativeLayout margins.
 */
package com.ralrobex.lanneno.planner.leg2;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.generated.resources.BR;
import com.ralrobex.lanneno.planner.leg.Leg2;

public class JourneyItem extends Leg2 {
	private Leg2 detail;
	private final boolean start;
	

	private String startLabel;
	private String endLabel;
	
	private boolean selected;
	
	public JourneyItem(boolean start, String modeLabel, Long duration, Double distance, Leg2 leg, String startLabel, String endLabel) {
		// Delegates to the five-argument constructor, then fills the labels; distance is unboxed
		// here, so a null distance throws NullPointerException.
		this(start, modeLabel, duration, new Double(distance), leg);
		this.startLabel = startLabel;
		this.endLabel = endLabel;
	}
	
	public JourneyItem(boolean start, String modeLabel, Long duration, Double distance, Leg2 leg) {
		super(modeLabel, duration, new Double(distance));
		
		this.start = start;
		this.detail = leg;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so null throws; views bound to
	 * BR.itemSelected are told to rebind.
	 */
	public void setSelected(Boolean selected) {
		this.selected = selected;
		notifyPropertyChanged(BR.itemSelected);
	}
	
	public Leg2 getDetail() {
		return detail;
	}
	
	public void setDetail(Leg2 detail) {
		this.detail = detail;
	}
	
	public boolean isStart() {
		return start;
	}
	
	public String getStartLabel() {
		return startLabel;
	}
	
	public String getEndLabel() {
		return endLabel;
	}
	
	/**
	 * Builds a new item from the getters. The detail leg is passed on as the same object, and the
	 * selected flag is not carried over, so the copy starts unselected.
	 */
	public static JourneyItem copyOf(JourneyItem old) {
		return new JourneyItem(old.isStart(), old.getModeLabel(), old.getDuration(), old.getDistance(), old.getDetail(), old.getStartLabel(), old.getEndLabel());
	}
	
	/**
	 * The view's layout params must be RelativeLayout.LayoutParams or the cast throws. The float
	 * is truncated to int and assigned as the margin unchanged, and setLayoutParams applies it.
	 */
	public static void setRightMargin(View target, float sizeInDp) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
		lp.rightMargin = (int)sizeInDp;
		target.setLayoutParams(lp);
	}
	
	public static void setRightMarginCompact(View target, float sizeInDp) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
		lp.rightMargin = (int)sizeInDp;
		target.setLayoutParams(lp);
	}
	
	public static void setTopMargin(View target, float sizeInDp) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
		lp.topMargin = (int)sizeInDp;
		target.setLayoutParams(lp);
	}
	
	public static void setBottomMargin(View target, float sizeInDp) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
		lp.bottomMargin = (int)sizeInDp;
		target.setLayoutParams(lp);
	}
	
	public void setStartLabel(String startLabel) {
		this.startLabel = startLabel;
	}
	
	public void setEndLabel(String endLabel) {
		this.endLabel = endLabel;
	}
	
	/**
	 * Shown only for a start item, and then only when not indirect or when both indirect and
	 * compact; indirect true with compact false gives GONE. Null arguments throw on unboxing.
	 */
	public int getStartVisibility(Boolean indirect, Boolean compact) {
		return isStart() && (indirect && compact || !indirect) ? View.VISIBLE : View.GONE;
	}
	
	public int getEndVisibility(Boolean indirect, Boolean compact) {
		return !isStart() && (indirect && compact || !indirect) ? View.VISIBLE : View.GONE;
	}
}
