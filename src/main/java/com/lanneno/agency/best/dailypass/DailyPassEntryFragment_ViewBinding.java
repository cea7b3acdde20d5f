/*
 * Finds each bound view of DailyPassEntryFragment in the inflated layout by its resource id and
 * assigns it to the matching field, and clears every one of those fields again in unbind.
 */
package com.lanneno.agency.best.dailypass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanneno.R;

public class DailyPassEntryFragment_ViewBinding<T extends DailyPassEntryFragment> implements Unbinder {

	/**
	 * Fragment whose fields are filled; unbind sets this to null, which marks the bindings as
	 * cleared.
	 */
	protected T target;

	/**
	 * findRequiredViewAsType fails when a view is missing or has the wrong type, and the quoted
	 * field name identifies which binding failed. The divider uses findRequiredView because its
	 * field is a plain View.
	 */
	public DailyPassEntryFragment_ViewBinding(T target, View source) {
		this.target = target;
		target.tvTotalFare = Utils.findRequiredViewAsType(source, R.id.tvTotalFare, "field 'tvTotalFare'", TextView.class);
		target.tvLabelRegFee = Utils.findRequiredViewAsType(source, R.id.tvLabelRegFee, "field 'tvLabelRegFee'", TextView.class);
		target.ivAddAdult = Utils.findRequiredViewAsType(source, R.id.add_adults, "field 'ivAddAdult'", ImageView.class);
		target.ivMinusAdult = Utils.findRequiredViewAsType(source, R.id.minus_adults, "field 'ivMinusAdult'", ImageView.class);
		target.tvNumberTickets = Utils.findRequiredViewAsType(source, R.id.tvNumberTickets, "field 'tvNumberTickets'", TextView.class);
		target.vGreyLine = Utils.findRequiredView(source, R.id.extra_line, "field 'vGreyLine'");
		target.rlRegFee = Utils.findRequiredViewAsType(source, R.id.llRegFee, "field 'rlRegFee'", RelativeLayout.class);
		target.rlPassFee = Utils.findRequiredViewAsType(source, R.id.llPassFee, "field 'rlPassFee'", RelativeLayout.class);
		target.tvRegFee = Utils.findRequiredViewAsType(source, R.id.tvRegFee, "field 'tvRegFee'", TextView.class);
		target.tvPassFee = Utils.findRequiredViewAsType(source, R.id.tvPassFee, "field 'tvPassFee'", TextView.class);
		target.tvPassCategory = Utils.findRequiredViewAsType(source, R.id.tvPassCategory, "field 'tvPassCategory'", EditText.class);
		target.ibInfoButtonOneTimeReg = Utils.findRequiredViewAsType(source, R.id.ibInfoButtonOneTimeReg, "field 'ibInfoButtonOneTimeReg'", ImageButton.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvTotalFare = null;
		target.tvLabelRegFee = null;
		target.ivAddAdult = null;
		target.ivMinusAdult = null;
		target.tvNumberTickets = null;
		target.vGreyLine = null;
		target.rlRegFee = null;
		target.rlPassFee = null;
		target.tvRegFee = null;
		target.tvPassFee = null;
		target.tvPassCategory = null;
		target.ibInfoButtonOneTimeReg = null;

		this.target = null;
	}
}
