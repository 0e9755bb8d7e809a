/*
 * Connects a ConditionViewHolder to the title text and grid in its item view, failing through
 * findRequiredViewAsType if either view is absent, and releases both references on unbind.
 */
package com.cynezo.xiuxiu.library;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class ConditionAdapter$ConditionViewHolder_ViewBinding implements Unbinder {

    private ConditionAdapter.ConditionViewHolder target;


    @UiThread
    public ConditionAdapter$ConditionViewHolder_ViewBinding(ConditionAdapter.ConditionViewHolder target, View source) {
        this.target = target;

        target.conditionTitle = Utils.findRequiredViewAsType(source, R.id.conditionTitle, "field 'conditionTitle'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        ConditionAdapter.ConditionViewHolder target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes any later unbind call return early.
        this.target = null;

        target.conditionTitle = null;
        target.gridView = null;
    }

}
