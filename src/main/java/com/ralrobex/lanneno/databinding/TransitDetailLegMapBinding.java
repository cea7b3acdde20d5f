/*
 * Binds one SegmentRow to a row made of a map container, a details container, an icon container, a
 * map button and a title. Setters and change callbacks only record bits in dirtyFlags and ask for
 * a rebind. executeBindings later takes and clears those bits under the lock and pushes only the
 * affected values into the views. The leg is observed in slot 0, so its property changes arrive
 * through onFieldChange and onChangeLeg. A click on the map button comes back through
 * _internalCallbackOnClick to the leg itself.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.detail.SegmentRow;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

/**
 * Implements the callback listener interface so that the single OnClickListener built in the
 * constructor can call back into this binding with its callback number.
 */
public class TransitDetailLegMapBinding extends ViewDataBinding implements com.ralrobex.lanneno.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RelativeLayout mapContainer;
    private final RelativeLayout legContainer;
    public final ImageView mapButton;
    public final CustomFontTextView legTitle;
    public final RelativeLayout detailsContainer;
    public final RelativeLayout iconContainer;
    // variables
    private SegmentRow leg;
    // listeners
    private final View.OnClickListener clickListener;
    // runtime
    private long dirtyFlags = -1;

    public TransitDetailLegMapBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, which setLeg fills with the leg as local
        // field id 0.
        super(bindingComponent, root, 1);
        // Returns the six views indexed by binding position, with index 0 being the root
        // legContainer.
        final Object[] bindings =
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mapContainer = (RelativeLayout) bindings[1];
        this.mapContainer.setTag(null);
        this.legContainer = (RelativeLayout) bindings[0];
        this.legContainer.setTag(null);
        this.mapButton = (ImageView) bindings[4];
        this.mapButton.setTag(null);
        this.legTitle = (CustomFontTextView) bindings[5];
        this.legTitle.setTag(null);
        this.detailsContainer = (RelativeLayout) bindings[2];
        this.detailsContainer.setTag(null);
        this.iconContainer = (RelativeLayout) bindings[3];
        this.iconContainer.setTag(null);
        setRootTag(root);
        // Callback number 1 is the only one this binding creates. executeBindings attaches it to
        // mapButton.
        this.clickListener = new com.ralrobex.lanneno.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings pass sets every view, including
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x80 is part of every mask tested in
            // executeBindings, so it alone forces every view to be rewritten and no earlier bit is
            // lost.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until an executeBindings pass clears the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted. Any other id returns false so the caller can tell this
        // binding ignored it, and a value of another type throws ClassCastException.
        if (104 == variableId) {
            setLeg((SegmentRow) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLeg(SegmentRow Leg) {
        // Registers the new leg in observable slot 0 so that its property changes reach
        // onFieldChange with local field id 0.
        updateRegistration(0, Leg);
        this.leg = Leg;
        synchronized (this) {
            // 0x1 is in every data mask except the click-listener one, so a new leg refreshes the
            // title, both visibilities, the colour, the background and the icon.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeLeg((SegmentRow) object, fieldId);
        }
        return false;
    }

    // marks the bindings that depend on the changed property of the leg as dirty
    private boolean onChangeLeg(SegmentRow leg, int fieldId) {
        // Field id 0 means any property may have changed and sets the same bit as setLeg. Each
        // other recognised id gets its own bit, and unknown ids return false and leave the flags
        // alone. For example, field 44 sets 0x2, which appears only in mask 0x83, so only isFirst
        // is re-read and only mapContainer visibility is updated. Field 77 (0x4) touches only 0x85
        // and the details visibility, and field 101 (0x40) touches only 0xc1 and the title.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 160) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 100) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 101) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and clears them in one locked step. Any change recorded during the pass
        // sets fresh bits and requests another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int leg_iconResourceID = 0;
        SegmentRow leg = this.leg;
        // legEnabled is reused for isFirst, isLast and isEnabled. Each block turns it into its
        // result right after the read, and the isEnabled block must stay last because the icon
        // choice after this batch still reads the variable.
        boolean legEnabled = false;
        int size = 0;
        android.graphics.drawable.Drawable iconContainerLegEnabledDrawable = null;
        java.lang.String legTitle = null;
        int mapContainerVISIBLEAndFirstGONE = 0;
        int legLegEnabledintParsecolorbrand = 0;
        int detailsContainerVISIBLEAndLastGONE = 0;

        if ((dirtyFlags & 0xffL) != 0) {


            if (((dirtyFlags & 0xc1L) != 0)) {
                // With a null leg every read is skipped. The title stays null, both containers
                // stay VISIBLE, the icon container gets the bordered circle and the title gets the
                // black54 colour.
                if (leg != null) {
                    legTitle = leg.getTitle();
                }
            }
            if (((dirtyFlags & 0x83L) != 0)) {
                if (leg != null) {
                    // read leg.first
                    legEnabled = leg.isFirst();
                }
                if (((dirtyFlags & 0x83L) != 0)) {
                    if (legEnabled) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }


                // read (leg.first) ? View.GONE : View.VISIBLE
                mapContainerVISIBLEAndFirstGONE = ((legEnabled) ? (View.GONE) : (View.VISIBLE));
            }
            if (((dirtyFlags & 0x85L) != 0)) {
                if (leg != null) {
                    // read leg.last
                    legEnabled = leg.isLast();
                }
                if (((dirtyFlags & 0x85L) != 0)) {
                    if (legEnabled) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // read (leg.last) ? View.GONE : View.VISIBLE
                detailsContainerVISIBLEAndLastGONE = ((legEnabled) ? (View.GONE) : (View.VISIBLE));
            }
            // Entered for bits 0x8, 0x10 and 0x20, for a new leg, or for a full rebind, because
            // the image resource depends on isEnabled, getSize and getPosition together.
            if (((dirtyFlags & 0xb9L) != 0)) {
                if (leg != null) {
                    // read leg.enabled
                    legEnabled = leg.isEnabled();
                }
                if (((dirtyFlags & 0x89L) != 0)) {
                    if (legEnabled) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                    }
                }
                if (((dirtyFlags & 0xb9L) != 0)) {
                    if (legEnabled) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                // Narrower than the enclosing 0xb9 test, so changes reported for fields 100 and 99
                // skip the resource lookups for colour and background.
                if (((dirtyFlags & 0x89L) != 0)) {
                    // read (leg.enabled) ? @drawable/brand_solid_circle : @drawable/brand_border_white_solid_circle
                    iconContainerLegEnabledDrawable = ((legEnabled) ? (getDrawableFromResource(iconContainer, R.drawable.brand_solid_circle)) : (getDrawableFromResource(iconContainer, R.drawable.brand_border_white_solid_circle)));
                    // read (leg.enabled) ? @color/brand : @color/black54
                    legLegEnabledintParsecolorbrand = ((legEnabled) ? (getColorFromResource(this.legTitle, R.color.brand)) : (getColorFromResource(this.legTitle, R.color.black54)));
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x3000L) != 0) {

            if (((dirtyFlags & 0x2000L) != 0)) {
                if (leg != null) {
                    // read leg.size
                    size = leg.getSize();
                }
            }
            if (((dirtyFlags & 0x1000L) != 0)) {
                if (leg != null) {
                    // read leg.position
                    leg_iconResourceID = leg.getPosition();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xb9L) != 0) {

            // read (leg.enabled) ? leg.size : leg.position
            leg_iconResourceID = ((legEnabled) ? (size) : (leg_iconResourceID));
        }
        // batch finished
        if ((dirtyFlags & 0x83L) != 0) {
            this.mapContainer.setVisibility(mapContainerVISIBLEAndFirstGONE);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Set only on a full rebind, since the listener object is created once and never
            // replaced.
            this.mapButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xb9L) != 0) {
            this.mapButton.setImageResource(leg_iconResourceID);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.legTitle, legTitle);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.legTitle.setTextColor(legLegEnabledintParsecolorbrand);
            ViewBindingAdapter.setBackground(this.iconContainer, iconContainerLegEnabledDrawable);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.detailsContainer.setVisibility(detailsContainerVISIBLEAndLastGONE);
        }
    }

    /**
     * Ignores the callback number because only one listener exists. With no leg set a click does
     * nothing; otherwise the leg is notified with its own getLevel value.
     */
    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumber, View callbackArg_0) {
        // localize variables for thread safety
        SegmentRow leg = this.leg;
        // leg != null
        boolean legJavaLangObjectNull = false;


        legJavaLangObjectNull = (leg) != (null);
        if (legJavaLangObjectNull) {


            leg.notifyListener(leg.getLevel());
        }
    }

    public static TransitDetailLegMapBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, throwing a RuntimeException that
        // shows the tag that was found.
        if (!"layout/item_transit_detail_leg_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailLegMapBinding(bindingComponent, view);
    }
}
