/*
 * Concrete binding for activity_prepaid_info, which declares no variables or expressions. The
 * constructor has mapBindings fill fourteen slots, casts thirteen of them into the parent's
 * fields, clears the root tag and marks everything dirty. The dirty flag is read and written under
 * the object's lock, and executeBindings only resets it because no view takes a bound value.
 */
package com.torrerel.zcqapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

public class ActivityPrepaidInfoBindingImpl extends ActivityPrepaidInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 13 follow these puts, and slot 0 is the root, so mapBindings is asked for 14
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.scrollview_view, 2);
        sViewsWithIds.put(R.id.total_hint_view, 3);
        sViewsWithIds.put(R.id.total_hint_money1_view, 4);
        sViewsWithIds.put(R.id.total_money1_view, 5);
        sViewsWithIds.put(R.id.detail_view, 6);
        sViewsWithIds.put(R.id.detail_text_view, 7);
        sViewsWithIds.put(R.id.edit_idea_view, 8);
        sViewsWithIds.put(R.id.prepaidright_num_view, 9);
        sViewsWithIds.put(R.id.image_hint_view, 10);
        sViewsWithIds.put(R.id.recycler_view_pic, 11);
        sViewsWithIds.put(R.id.instructions_text_tv, 12);
        sViewsWithIds.put(R.id.idea_submit, 13);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityPrepaidInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills the 14 slots using sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityPrepaidInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent expects, for example idea_submit in slot 13
        // becomes the Button ideaSubmit; a type that differs in the layout fails with
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[6]
            , (EditText) bindings[8]
            , (Button) bindings[13]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[9]
            , (RecyclerView) bindings[11]
            , (ScrollView) bindings[2]
            , (BaseTitleBar) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (EditText) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, then setRootTag stores this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough without variables; setting it requests a full rebind.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset happen under the lock so a concurrent invalidateAll is not lost;
            // nothing is applied afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and nothing is stored, since the layout declares none.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
