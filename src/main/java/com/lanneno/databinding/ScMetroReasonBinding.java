/*
 * Binds the refund details screen to a RefundDetailsViewModel. It fills the amount, date, method,
 * fee and note texts, picks wording by whether the item is a trip pass, and switches between a
 * refund-details block and a scrolling content block by whether the item is refundable. Each field
 * notification sets its own bit in dirtyFlags, and executeBindings reads the model only for
 * sections whose mask meets those bits, so one field change rewrites only its own views. Every
 * mask includes bit 512 from invalidateAll and bit 1 from setViewModel, so either one refreshes
 * the whole screen, and the nested help-icon binding is flushed at the end of each pass.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.R;
import com.lanneno.supportcenter.view.presenter.RefundDetailsViewModel;
import com.lanneno.ui.utils.CustomFontButton;
import com.lanneno.ui.utils.CustomFontTextView;

public class ScMetroReasonBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CustomFontTextView tvProcessingFeeNote;
    public final CustomFontTextView tvRefundLabel;
    public final CustomFontTextView tvCancelNote;
    public final CustomFontButton btnSubmit;
    public final CustomFontTextView tvSubtitle;
    public final LinearLayout llSupportContent;
    private final LinearLayout llRoot;
    private final RelativeLayout rlMain;
    private final HelpIconBinding helpIcon;
    private final CustomFontTextView tvSummary;
    private final CustomFontTextView tvNoteLine;
    private final LinearLayout llRefundDetails;
    private final ScrollView svContent;
    public final CustomFontTextView tvAmount;
    public final CustomFontTextView tvDate;
    public final CustomFontTextView tvProcessingFee;
    public final CustomFontTextView tvRefundTotal;
    public final CustomFontTextView tvRefundMethod;
    public final CustomFontTextView tvTitle;
    public final Toolbar toolbar;
    public final CustomFontTextView tvTotalRefund;
    private RefundDetailsViewModel viewModel;
    /**
     * Bits 1 to 256 come from the field ids in onChangeViewModel, and 512 means a full rebind.
     * Bits from 0x400 upward are set only on the local copy inside executeBindings, to record
     * which branch was taken.
     */
    private long dirtyFlags;

    public ScMetroReasonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Starts with every bit set, until invalidateAll sets only 512.
        this.dirtyFlags = -1L;
        // Fills 21 slots: the help-icon binding goes in 16 inside slot 1, and the toolbar, title,
        // support content and total refund views are found by id in slots 17 to 20.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.tvProcessingFeeNote = (CustomFontTextView) bindings[8];
        this.tvProcessingFeeNote.setTag(null);
        this.tvRefundLabel = (CustomFontTextView) bindings[6];
        this.tvRefundLabel.setTag(null);
        this.tvCancelNote = (CustomFontTextView) bindings[12];
        this.tvCancelNote.setTag(null);
        this.btnSubmit = (CustomFontButton) bindings[15];
        this.btnSubmit.setTag(null);
        this.tvSubtitle = (CustomFontTextView) bindings[7];
        this.tvSubtitle.setTag(null);
        this.llSupportContent = (LinearLayout) bindings[19];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.rlMain = (RelativeLayout) bindings[1];
        this.rlMain.setTag(null);
        this.helpIcon = (HelpIconBinding) bindings[16];
        setContainedBinding(this.helpIcon);
        this.tvSummary = (CustomFontTextView) bindings[13];
        this.tvSummary.setTag(null);
        this.tvNoteLine = (CustomFontTextView) bindings[14];
        this.tvNoteLine.setTag(null);
        this.llRefundDetails = (LinearLayout) bindings[2];
        this.llRefundDetails.setTag(null);
        this.svContent = (ScrollView) bindings[3];
        this.svContent.setTag(null);
        this.tvAmount = (CustomFontTextView) bindings[9];
        this.tvAmount.setTag(null);
        this.tvDate = (CustomFontTextView) bindings[5];
        this.tvDate.setTag(null);
        this.tvProcessingFee = (CustomFontTextView) bindings[10];
        this.tvProcessingFee.setTag(null);
        this.tvRefundTotal = (CustomFontTextView) bindings[11];
        this.tvRefundTotal.setTag(null);
        this.tvRefundMethod = (CustomFontTextView) bindings[4];
        this.tvRefundMethod.setTag(null);
        this.tvTitle = (CustomFontTextView) bindings[18];
        this.toolbar = (Toolbar) bindings[17];
        this.tvTotalRefund = (CustomFontTextView) bindings[20];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 512 is the full-rebind bit, and every section mask in executeBindings contains it.
            this.dirtyFlags = 512;
        }
        this.helpIcon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.helpIcon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 104:
                setViewModel((RefundDetailsViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(RefundDetailsViewModel viewModel) {
        // Swaps the observed model in slot 0, so only the current model's field notifications
        // reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((RefundDetailsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each recognised field id sets one bit, for example 90 sets 8, 142 sets 2 and 18 sets 256,
     * while id 0 sets 1 just as a new model does. Unknown ids return false and mark nothing.
     */
    private boolean onChangeViewModel(RefundDetailsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 142:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            case 115:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            case 90:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            case 131:
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            case 132:
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                return true;
            case 143:
                synchronized (this) {
                    this.dirtyFlags |= 64;
                }
                return true;
            case 189:
                synchronized (this) {
                    this.dirtyFlags |= 128;
                }
                return true;
            case 18:
                synchronized (this) {
                    this.dirtyFlags |= 256;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears under the monitor, so changes made during this pass set
            // fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelGetTotalRefunded = null;
        String viewModelAmountLabel = null;
        String agencyShortName = null;
        String viewModelGetBaseAmount2 = null;
        RefundDetailsViewModel viewModel = this.viewModel;
        String viewModelTitle = null;
        String viewModelIdentifier = null;
        String viewModelGetRefundLabel = null;
        String processingFeeText = null;
        String viewModelGetBreakupAmount = null;
        String subtitleText;
        int refundDetailsVisibility;
        String viewModelGetApplyValue2;
        String noteLineText;
        String submitText;
        boolean notTripPass;
        int contentVisibility;
        // 0x3ff covers all ten bits that notifications and invalidation can set; when none is set,
        // nothing is read from the model.
        if ((0x3ffL & dirtyFlags) != 0) {
            // 0x329 is 512|256|32|8|1, the bits for fields 18, 132 and 90 plus the model and full
            // bits, which together feed the trip-pass wording and the summary.
            if ((0x329L & dirtyFlags) != 0) {
                // a missing view model counts as not being a trip pass
                notTripPass = viewModel != null ? !viewModel.isTripPass() : true;
                // 0x209 narrows the check to field 90 plus the model and full bits, which drive
                // the button, subtitle and note-line texts.
                if ((0x209L & dirtyFlags) != 0) {
                    if (notTripPass) {
                        dirtyFlags = dirtyFlags | 0x8000L | 0x20000L | 0x80000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x10000L | 0x40000L;
                    }
                }
                if ((0x329L & dirtyFlags) != 0) {
                    if (notTripPass) {
                        // 0x200000 selects the processing-fee summary and 0x100000 selects the
                        // trip-pass note. The agency lookup and summary blocks below test these
                        // bits, so only the text that will be shown is formatted.
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((0x209L & dirtyFlags) != 0) {
                    // Each text picks one of two string resources by notTripPass; for example, a
                    // trip pass gets the cancel-trip-pass label on the button instead of submit.
                    submitText = notTripPass ? this.btnSubmit.getResources().getString(R.string.submit) : this.btnSubmit.getResources().getString(R.string.cancel_trip_pass);
                    noteLineText = notTripPass ? this.tvNoteLine.getResources().getString(R.string.refunded_amount_will_be_in_the_form_of_lanneno_points) : this.tvNoteLine.getResources().getString(R.string.refund_note_line_two_metro_trip_pass);
                    subtitleText = notTripPass ? this.tvSubtitle.getResources().getString(R.string.subtitle_processing_fee) : this.tvSubtitle.getResources().getString(R.string.zero_refund_on_cancellation_metro_trip_pass);
                } else {
                    noteLineText = null;
                    submitText = null;
                    subtitleText = null;
                }
            } else {
                submitText = null;
                notTripPass = false;
                noteLineText = null;
                subtitleText = null;
            }
            // 0x281 adds bit 128, from field 189, to the model and full bits.
            if ((0x281L & dirtyFlags) != 0 && viewModel != null) {
                viewModelGetTotalRefunded = viewModel.getTotalRefunded();
            }
            // These three plain fields have no bit of their own, so only a new model or a full
            // rebind rereads them.
            if ((0x201L & dirtyFlags) != 0 && viewModel != null) {
                viewModelAmountLabel = viewModel.amountLabel;
                viewModelTitle = viewModel.title;
                viewModelIdentifier = viewModel.identifier;
            }
            // 0x241 adds bit 64, from field 143.
            if ((0x241L & dirtyFlags) != 0 && viewModel != null) {
                viewModelGetBaseAmount2 = viewModel.getBaseAmount2();
            }
            // 0x221 adds bit 32, from field 132. With no model, the fee string is formatted with a
            // null argument.
            if ((0x221L & dirtyFlags) != 0) {
                viewModelGetApplyValue2 = viewModel != null ? viewModel.getApplyValue2() : null;
                processingFeeText = this.tvProcessingFee.getResources().getString(R.string.processing_fee, viewModelGetApplyValue2);
            } else {
                viewModelGetApplyValue2 = null;
                processingFeeText = null;
            }
            // 0x205 adds bit 4, from field 115.
            if ((0x205L & dirtyFlags) != 0 && viewModel != null) {
                viewModelGetRefundLabel = viewModel.getRefundLabel();
            }
            // 0x203 adds bit 2, from field 142, and a missing model counts as not refundable.
            if ((0x203L & dirtyFlags) != 0) {
                boolean viewModelIsRefundable = viewModel != null ? viewModel.isRefundable() : false;
                if ((0x203L & dirtyFlags) != 0) {
                    if (!viewModelIsRefundable) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((0x203L & dirtyFlags) != 0) {
                    if (viewModelIsRefundable) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // The two blocks are exclusive: a refundable item shows svContent and hides
                // llRefundDetails, and otherwise the reverse, so a missing model shows the
                // refund-details block.
                refundDetailsVisibility = !viewModelIsRefundable ? View.VISIBLE : View.GONE;
                contentVisibility = viewModelIsRefundable ? View.VISIBLE : View.GONE;
            } else {
                contentVisibility = 0;
                refundDetailsVisibility = 0;
            }
            // 0x211 adds bit 16, from field 131.
            if ((0x211L & dirtyFlags) != 0 && viewModel != null) {
                viewModelGetBreakupAmount = viewModel.getBreakupAmount();
            }
        } else {
            notTripPass = false;
            contentVisibility = 0;
            submitText = null;
            refundDetailsVisibility = 0;
            noteLineText = null;
            subtitleText = null;
            viewModelGetApplyValue2 = null;
        }
        String refundNoteLineOne;
        // Looks up the agency short name only when one of the summary variants was chosen; a null
        // company leaves it null, and the null is formatted into the string.
        if ((0x300000L & dirtyFlags) != 0) {
            Agency2 viewModelGetCompany2 = viewModel != null ? viewModel.getCompany2() : null;
            if (viewModelGetCompany2 != null) {
                agencyShortName = viewModelGetCompany2.getAgencyShortName();
            }
            if ((0x100000L & dirtyFlags) != 0) {
                refundNoteLineOne = this.tvSummary.getResources().getString(R.string.refund_note_line_one_metro_trip_pass, agencyShortName);
            } else {
                refundNoteLineOne = null;
            }
        } else {
            refundNoteLineOne = null;
            agencyShortName = null;
        }
        String summaryText;
        if ((0x200000L & dirtyFlags) != 0) {
            // Falls back to the apply value computed above, which is null when there is no model.
            String applyValue2 = viewModel != null ? viewModel.getApplyValue2() : viewModelGetApplyValue2;
            summaryText = this.tvSummary.getResources().getString(R.string.lanneno_will_charge_10_processing_fee_of_the_total_amount, agencyShortName, applyValue2);
        } else {
            summaryText = null;
        }
        // When a summary input changed, a trip pass replaces the fee sentence with the agency note
        // line. For example, field 132 sets bit 32 on a non-trip-pass item, so 0x200000 is set and
        // tvSummary gets the fee sentence built from the agency name and apply value.
        if ((0x329L & dirtyFlags) != 0) {
            if (!notTripPass) {
                summaryText = refundNoteLineOne;
            }
        } else {
            summaryText = null;
        }
        // Each setter is guarded by the same mask that computed its value, so views whose inputs
        // did not change are left untouched.
        if ((0x211L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvProcessingFeeNote, viewModelGetBreakupAmount);
        }
        if ((0x205L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvRefundLabel, viewModelGetRefundLabel);
        }
        if ((0x281L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvCancelNote, viewModelGetTotalRefunded);
        }
        if ((0x209L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.btnSubmit, submitText);
            TextViewBindingAdapter.setText(this.tvSubtitle, subtitleText);
            TextViewBindingAdapter.setText(this.tvNoteLine, noteLineText);
        }
        // Runs only for a new model or a full rebind: the help icon gets the model, and the date
        // and method views show identifier and title.
        if ((0x201L & dirtyFlags) != 0) {
            this.helpIcon.setHelpItem(viewModel);
            TextViewBindingAdapter.setText(this.tvAmount, viewModelAmountLabel);
            TextViewBindingAdapter.setText(this.tvDate, viewModelIdentifier);
            TextViewBindingAdapter.setText(this.tvRefundMethod, viewModelTitle);
        }
        if ((0x329L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvSummary, summaryText);
        }
        if ((0x203L & dirtyFlags) != 0) {
            this.llRefundDetails.setVisibility(refundDetailsVisibility);
            this.svContent.setVisibility(contentVisibility);
        }
        if ((0x221L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvProcessingFee, processingFeeText);
        }
        if ((0x241L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvRefundTotal, viewModelGetBaseAmount2);
        }
        // Flushes the help icon's pending bindings after setHelpItem has been applied.
        executeBindingsOn(this.helpIcon);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(1, new String[]{"layout_sc_help_icon"}, new int[]{16}, new int[]{R.layout.layout_sc_help_icon});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.titleRouteActivity, 18);
        sViewsWithIds.put(R.id.ll_support_content, 19);
        sViewsWithIds.put(R.id.total_refund_tv, 20);
    }

    public static ScMetroReasonBinding bind(View view, DataBindingComponent component) {
        // Accepts only a root view tagged for this layout; any other tag throws, and the message
        // includes the actual tag.
        if ("layout/activity_sc_metro_reason_0".equals(view.getTag())) {
            return new ScMetroReasonBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
