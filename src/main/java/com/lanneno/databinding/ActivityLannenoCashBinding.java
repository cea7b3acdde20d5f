/*
 * Holds direct references to the views of the cash screen layout and runs no bound expressions.
 * The constructor asks the data binding library's mapBindings to walk the inflated tree and fill a
 * 16-slot array: slot 0 is the root, and slots 1 to 15 come from the id table in the static block.
 * Each slot is then cast to its field. The dirty-flag methods only track whether invalidateAll has
 * been followed by a binding pass, and bind() checks the root tag before building an instance.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

/**
 * Binding for the Lanneno cash screen. It has no variables and no bound expressions; it only exposes
 * the views found by id.
 */
public class ActivityLannenoCashBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; the slot numbers here
     * must match the indexes cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts as -1, with all bits set, so the binding counts as pending even before the
     * constructor's invalidateAll narrows it to the single bit 1.
     */
    private long mDirtyFlags = -1;
    public final CustomFontTextView balance;
    public final CustomFontTextView expiry;
    public final FrameLayout fragment;
    public final FrameLayout fragmentContainer;
    public final ImageView imageView2;
    public final ImageView imgDropDown;
    public final LinearLayout llReferral;
    private final LinearLayout rootLayout;
    public final CustomFontTextView lannenoBalance;
    public final RelativeLayout seeAll;
    public final CustomFontTextView title;
    public final ImageView tncLannenoPoints;
    public final Toolbar toolbar;
    public final RelativeLayout top;
    public final RelativeLayout transactionHistory;
    public final CustomFontTextView tvInviteeReferMsg;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tncLannenoPoints, 3);
        sViewsWithIds.put(R.id.top, 4);
        // The view with id ridlrbalance fills slot 5, which the constructor stores in
        // lannenoBalance.
        sViewsWithIds.put(R.id.ridlrbalance, 5);
        sViewsWithIds.put(R.id.balance, 6);
        sViewsWithIds.put(R.id.expiry, 7);
        sViewsWithIds.put(R.id.transaction_history, 8);
        sViewsWithIds.put(R.id.fragment, 9);
        sViewsWithIds.put(R.id.fragment_container, 10);
        sViewsWithIds.put(R.id.imgDropDown, 11);
        sViewsWithIds.put(R.id.see_all, 12);
        sViewsWithIds.put(R.id.llreferral, 13);
        sViewsWithIds.put(R.id.tv_invitee_refer_msg, 14);
        sViewsWithIds.put(R.id.imageView2, 15);
    }

    public ActivityLannenoCashBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observable registrations; it is 0 because nothing in
        // this layout is observed.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.balance = (CustomFontTextView) bindings[6];
        this.expiry = (CustomFontTextView) bindings[7];
        this.fragment = (FrameLayout) bindings[9];
        this.fragmentContainer = (FrameLayout) bindings[10];
        this.imageView2 = (ImageView) bindings[15];
        this.imgDropDown = (ImageView) bindings[11];
        this.llReferral = (LinearLayout) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is found through its layout tag, so the tag is reset to null once the view is
        // held.
        this.rootLayout.setTag(null);
        this.lannenoBalance = (CustomFontTextView) bindings[5];
        this.seeAll = (RelativeLayout) bindings[12];
        this.title = (CustomFontTextView) bindings[2];
        this.tncLannenoPoints = (ImageView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.top = (RelativeLayout) bindings[4];
        this.transactionHistory = (RelativeLayout) bindings[8];
        this.tvInviteeReferMsg = (CustomFontTextView) bindings[14];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityLannenoCashBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag is this layout's tag string is accepted; any other view, including
        // one with a null tag, ends in a RuntimeException.
        if ("layout/activity_lanneno_cash_0".equals(view.getTag())) {
            return new ActivityLannenoCashBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
