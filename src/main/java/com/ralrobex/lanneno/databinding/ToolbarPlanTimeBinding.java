/*
 * Fills a toolbar with route duration text from a RouteSummary: a minimum-duration text and its
 * label, plus an alternative duration and its label. It hides groups of views when the durations
 * are equal or a label is missing. setPlanTimeInfo registers the summary in observable slot 0, so
 * property changes on it arrive at onChangePlanTimeInfo and become dirty bits 0x2 to 0x20. A new
 * summary or a whole-object change sets 0x1, and a full invalidation sets 0x40. executeBindings
 * copies and clears the bits under the lock, calls only the getters whose bits are set, and writes
 * each view only when its mask matches.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class ToolbarPlanTimeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    public final RelativeLayout rootLayout;
    public final CustomFontTextView primaryText;
    public final CustomFontTextView durationText;
    public final CustomFontTextView secondaryText;
    public final CustomFontTextView durationUnitText;
    public final CustomFontTextView iconText;
    public final CustomFontTextView timeText;
    public final CustomFontTextView arrivalText;
    public final CustomFontTextView fromMinText;
    public final CustomFontTextView extraText;
    // variables
    private RouteSummary planTimeInfo;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ToolbarPlanTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Ten slots: the root in 0, text views in 1 to 8, and fromMinText in 9, which is looked up
        // by id and has no bound value here.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.primaryText = ((CustomFontTextView) bindings[1]);
        this.primaryText.setTag(null);
        this.durationText = ((CustomFontTextView) bindings[5]);
        this.durationText.setTag(null);
        this.secondaryText = ((CustomFontTextView) bindings[2]);
        this.secondaryText.setTag(null);
        this.durationUnitText = ((CustomFontTextView) bindings[6]);
        this.durationUnitText.setTag(null);
        this.iconText = ((CustomFontTextView) bindings[4]);
        this.iconText.setTag(null);
        this.timeText = ((CustomFontTextView) bindings[3]);
        this.timeText.setTag(null);
        this.arrivalText = ((CustomFontTextView) bindings[7]);
        this.arrivalText.setTag(null);
        this.fromMinText = ((CustomFontTextView) bindings[9]);
        this.extraText = ((CustomFontTextView) bindings[8]);
        this.extraText.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 is in every mask in executeBindings, so a full invalidation reads every
            // getter and writes every view.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            setPlanTimeInfo((RouteSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlanTimeInfo(RouteSummary planTimeInfo) {
        // Registering in slot 0 before storing the field is what routes later property changes of
        // this summary to onChangePlanTimeInfo.
        updateRegistration(0, planTimeInfo);
        this.planTimeInfo = planTimeInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePlanTimeInfo((RouteSummary) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlanTimeInfo(RouteSummary planTimeInfo, int fieldId) {
        // Field id 0 sets the same bit as setPlanTimeInfo, so every getter is read again. The
        // masks in executeBindings tie each other field id to one bit and one getter: 94 to 0x2
        // and getMinDurationAltLabel, 96 to 0x4 and getMinDurationText, 92 to 0x8 and
        // isDurationEqual, 87 to 0x10 and getMinDurationLabel, and 89 to 0x20 and
        // getMinDurationAltText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 94) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 96) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 92) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 89) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int planTimeInfoLeftTextTrue2 = 0;
        String planTimeInfoPrimaryText = null;
        boolean planTimeInfoLeftTextTrue = false;
        String planTimeInfoSecondaryText = null;
        String planTimeInfoRightText = null;
        String planTimeInfoLeftText = null;
        boolean planTimeInfoLeftTextTrue1 = false;
        boolean planTimeInfoSecondaryTextNull = false;
        int planTimeInfoLeftTextTrue3 = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RouteSummary planTimeInfo = this.planTimeInfo;
        int planTimeInfoLeftTextTruePlanTimeInfo3PlanTimeInfoLeftTextVISIBLEPlanTimeInfoLeftTextGONE2 = 0;
        // 0x7f covers every bit that any getter depends on, so all the reads below are skipped
        // when none of those bits is set.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x45L) != 0) {
                // A null summary leaves every value null or false. primaryText and secondaryText
                // are then hidden, and durationText and durationUnitText are hidden because the
                // label is null. iconText, arrivalText and extraText stay visible because the
                // durations count as unequal.
                if (planTimeInfo != null) {
                    // read planTimeInfo.getMinDurationText()
                    planTimeInfoPrimaryText = planTimeInfo.getMinDurationText();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (planTimeInfo != null) {
                    // read planTimeInfo.getMinDurationAltText()
                    planTimeInfoRightText = planTimeInfo.getMinDurationAltText();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (planTimeInfo != null) {
                    // read planTimeInfo.getMinDurationAltLabel()
                    planTimeInfoLeftText = planTimeInfo.getMinDurationAltLabel();
                }

                // A null alternative label hides primaryText and secondaryText together; any
                // non-null value shows both.
                planTimeInfoLeftTextTrue1 = (planTimeInfoLeftText) == (null);
                if ((dirtyFlags & 0x43L) != 0) {
                    if (planTimeInfoLeftTextTrue1) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // read planTimeInfo.getMinDurationAltLabel() == null ? View.GONE : View.VISIBLE
                planTimeInfoLeftTextTruePlanTimeInfo3PlanTimeInfoLeftTextVISIBLEPlanTimeInfoLeftTextGONE2 = planTimeInfoLeftTextTrue1 ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (planTimeInfo != null) {
                    // read planTimeInfo.getMinDurationLabel()
                    planTimeInfoSecondaryText = planTimeInfo.getMinDurationLabel();
                }
            }
            // Mask 0x59 adds the label bit 0x10 to isDurationEqual's inputs because durationText's
            // visibility depends on both. 0x49 leaves it out for the views that depend only on
            // isDurationEqual.
            if ((dirtyFlags & 0x59L) != 0) {
                if (planTimeInfo != null) {
                    // read planTimeInfo.isDurationEqual()
                    planTimeInfoLeftTextTrue = planTimeInfo.isDurationEqual();
                }
                if ((dirtyFlags & 0x49L) != 0) {
                    if (planTimeInfoLeftTextTrue) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x59L) != 0) {
                    if (planTimeInfoLeftTextTrue) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        // 0x2000 marks that the durations differ, which the next step uses to
                        // decide whether the label must be read to set the duration visibility.
                        dirtyFlags |= 0x2000L;
                    }
                }


                if ((dirtyFlags & 0x49L) != 0) {
                    // read planTimeInfo.isDurationEqual() ? View.GONE : View.VISIBLE
                    planTimeInfoLeftTextTrue2 = planTimeInfoLeftTextTrue ? View.GONE : View.VISIBLE;
                }
            }
        }
        // The label is read again here because its earlier read runs only under mask 0x51, which a
        // lone isDurationEqual change (0x8) doesn't match. When the durations are equal this step
        // is skipped, since the label can't change the outcome.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (planTimeInfo != null) {
                // read planTimeInfo.getMinDurationLabel()
                planTimeInfoSecondaryText = planTimeInfo.getMinDurationLabel();
            }

            planTimeInfoSecondaryTextNull = (planTimeInfoSecondaryText) == (null);
        }
        // Equal durations force the duration views GONE whatever the label is. For example,
        // unequal durations with a non-null label leave durationText and durationUnitText VISIBLE,
        // while unequal durations with a null label hide them.
        if ((dirtyFlags & 0x59L) != 0) {

            // read planTimeInfo.isDurationEqual() ? true : planTimeInfo.getMinDurationLabel() == null
            if (planTimeInfoLeftTextTrue) {
                planTimeInfoSecondaryTextNull = true;
            }
            if ((dirtyFlags & 0x59L) != 0) {
                if (planTimeInfoSecondaryTextNull) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            planTimeInfoLeftTextTrue3 = planTimeInfoSecondaryTextNull ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x59L) != 0) {

            // durationText and durationUnitText always share one visibility.
            this.durationText.setVisibility(planTimeInfoLeftTextTrue3);
            this.durationUnitText.setVisibility(planTimeInfoLeftTextTrue3);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            TextViewBindingAdapter.setText(this.primaryText, planTimeInfoLeftText);
            this.primaryText.setVisibility(planTimeInfoLeftTextTruePlanTimeInfo3PlanTimeInfoLeftTextVISIBLEPlanTimeInfoLeftTextGONE2);
            this.secondaryText.setVisibility(planTimeInfoLeftTextTruePlanTimeInfo3PlanTimeInfoLeftTextVISIBLEPlanTimeInfoLeftTextGONE2);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.durationText, planTimeInfoSecondaryText);
        }
        // When the durations are equal, iconText, arrivalText and extraText are all hidden, so the
        // alternative duration written into arrivalText below is set but not shown.
        if ((dirtyFlags & 0x49L) != 0) {

            this.iconText.setVisibility(planTimeInfoLeftTextTrue2);
            this.arrivalText.setVisibility(planTimeInfoLeftTextTrue2);
            this.extraText.setVisibility(planTimeInfoLeftTextTrue2);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.timeText, planTimeInfoPrimaryText);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.arrivalText, planTimeInfoRightText);
        }
    }

    public static ToolbarPlanTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding a view without this layout's tag throws, naming the tag that was found.
        if (!"layout/toolbar_plan_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolbarPlanTimeBinding(bindingComponent, view);
    }
    static {
        sIncludes = null;
        // No includes here; fromMinText is the only view found by its id alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.from_min_text, 9);
    }
}
