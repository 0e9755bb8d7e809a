/*
 * Shows a category name in one TextView and styles it by which of the three model levels setInfo
 * receives. The check uses the runtime class: CategoryModel and ChildrenBeanX rows change colour
 * only, while ChildrenBean rows also show a check icon. The name view has to be looked up in
 * initViews before setInfo can use it.
 */
package com.torrerel.zcqapp.manage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.manage.model.CategoryModel;

/**
 * One row of the three-level job category picker. First and second levels show the selection by
 * colour; a third-level row also gets a check icon.
 */
public class CardViewCategroy extends BaseCardView {

    /**
     * Assigned in initViews; setInfo depends on that lookup having run first.
     */
    private TextView nameView;

    public CardViewCategroy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewCategroy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapters that build the row handle its taps themselves and report them to the listener.
     */
    public CardViewCategroy(Context context, CategorySelectListener listener) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_category;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.category_item_text);
    }

    @Override
    public void setInfo(Object o) {
        // An object of any other type, or null, matches none of the three branches, so the row
        // keeps its previous text and style.
        if (o instanceof CategoryModel) {
            CategoryModel category = (CategoryModel) o;
            nameView.setText(category.getName());
            setTextStyle(category.isSelected);
        } else if (o instanceof CategoryModel.ChildrenBeanX) {
            CategoryModel.ChildrenBeanX second = (CategoryModel.ChildrenBeanX) o;
            nameView.setText(second.getName());
            setTextStyle(second.isSelected);
        } else if (o instanceof CategoryModel.ChildrenBeanX.ChildrenBean) {
            CategoryModel.ChildrenBeanX.ChildrenBean third = (CategoryModel.ChildrenBeanX.ChildrenBean) o;
            nameView.setText(third.getName());
            setCheckedStyle(third.isSelected);
        }
    }

    private void setTextStyle(boolean checked) {
        // A selected row uses master_them_color and any other row uses master_text_color_4.
        nameView.setTextColor(getResources().getColor(checked ? R.color.master_them_color : R.color.master_text_color_4));
        // All four compound drawables are cleared because a row that once showed a third-level
        // check icon can be reused for a first- or second-level item; without this the icon would
        // stay.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void setCheckedStyle(boolean checked) {
        nameView.setTextColor(getResources().getColor(checked ? R.color.master_them_color : R.color.master_text_color_4));
        // The icon sits in the right-hand slot, the third of the four drawable arguments. An
        // unchecked row passes 0 there, which removes the icon.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.icon_alipay_selected_image : 0, 0);
    }
}
