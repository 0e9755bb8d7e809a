/*
 * Maps layout resource ids to the generated binding classes for three activity layouts. A static
 * SparseIntArray turns each R.layout id into a small local constant, and getDataBinder switches on
 * that constant. Before building a binding, it checks that the root view's tag is exactly
 * "layout/<name>_0". getLayoutId maps such a tag back to its resource id. collectDependencies adds
 * the library's base adapters mapper alongside this one.
 */
package com.torrerel.zcqapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrerel.zcqapp.databinding.ActivityDepositLayoutBindingImpl;
import com.torrerel.zcqapp.databinding.ActivityPrepaidInfoBindingImpl;
import com.torrerel.zcqapp.databinding.ActivityRefundBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBindingMapper extends DataBinderMapper {
    final static int LAYOUT_ACTIVITYDEPOSITLAYOUT = 1;

    final static int LAYOUT_ACTIVITYPREPAIDINFO = 2;

    final static int LAYOUT_ACTIVITYREFUND = 3;

    /**
     * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and a
     * result of 0 means the layout is not handled here.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_deposit_layout, LAYOUT_ACTIVITYDEPOSITLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prepaid_info, LAYOUT_ACTIVITYPREPAIDINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refund, LAYOUT_ACTIVITYREFUND);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout id outside the table yields 0 and falls through to return null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // The tag is what tells which layout variant was inflated, so a view without one
                // cannot be bound.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYDEPOSITLAYOUT: {
                    // The match is exact, suffix included: a tag of
                    // "layout/activity_deposit_layout_1" would reach the IllegalArgumentException
                    // below.
                    if("layout/activity_deposit_layout_0".equals(tag)) {
                        return new ActivityDepositLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_deposit_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPREPAIDINFO: {
                    if("layout/activity_prepaid_info_0".equals(tag)) {
                        return new ActivityPrepaidInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_prepaid_info is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYREFUND: {
                    if("layout/activity_refund_0".equals(tag)) {
                        return new ActivityRefundBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_refund is invalid. Received: " + tag);
                }
            }
        }
        // Null means this mapper has no binding for the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always
        // present.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Even for a known layout, this variant only checks that the first view has a tag and then
        // returns null; it builds no binding.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags have the form "layout/<name>_0", as getDataBinder checks them.
        if ("layout/activity_deposit_layout_0".equals(tag)) {
            return R.layout.activity_deposit_layout;
        } else if ("layout/activity_prepaid_info_0".equals(tag)) {
            return R.layout.activity_prepaid_info;
        } else if ("layout/activity_refund_0".equals(tag)) {
            return R.layout.activity_refund;
        }
        // Unknown tags give 0, and so does a null tag, because equals(null) is false for every
        // constant.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The three layouts declare no variables: only the "all" id 0 exists.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
