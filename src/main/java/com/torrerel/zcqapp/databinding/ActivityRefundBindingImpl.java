/*
 * Binds the refund screen's layout to five view fields by index: a static table maps each view id
 * to a slot in the array that mapBindings fills, and the constructor casts those slots into the
 * superclass fields. No variables or observable fields are bound. As a result, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear the dirty flags under a lock on
 * this object.
 */
package com.torrerel.zcqapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrerel.zcqapp.R;

public class ActivityRefundBindingImpl extends ActivityRefundBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's slot in the bindings array; slot 0 is taken by the root layout,
        // so these ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.miao_hint, 2);
        sViewsWithIds.put(R.id.refund_edit_view_miao, 3);
        sViewsWithIds.put(R.id.refundright_num_view, 4);
        sViewsWithIds.put(R.id.refund_submit_view, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRefundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are requested: the root at 0 plus the five mapped ids, with no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityRefundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched; the casts follow the superclass parameter
        // order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.torrerel.zcqapp.base.ui.BaseTitleBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
