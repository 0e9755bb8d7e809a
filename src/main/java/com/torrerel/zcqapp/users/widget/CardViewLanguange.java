/*
 * A category tag card that binds either a parent ResumeTagModel or a child ChildrenBeanX and
 * styles its name by the item's isSelected flag. Parent tags change color only, while child tags
 * also show a check drawable when selected.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.model.ResumeTagModel;

public class CardViewLanguange extends BaseCardView {

    public TextView nameView;
    private ResumeTagClickListener listener;
    private ResumeTagModel tag;
    private ResumeTagModel.ChildrenBeanX childTag;


    public CardViewLanguange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardViewLanguange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewLanguange(Context context, ResumeTagClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.category_item_text);
    }

    @Override
    public void setInfo(Object o) {
        // Objects of any other type leave the card unchanged.
        if (o instanceof ResumeTagModel) {
            tag = (ResumeTagModel) o;
            nameView.setText(tag.getName());
            setTextStyle(tag.isSelected);
        } else if (o instanceof ResumeTagModel.ChildrenBeanX) {
            childTag = (ResumeTagModel.ChildrenBeanX) o;
            nameView.setText(childTag.getName());
            setCheckedStyle(childTag.isSelected);
        }
    }

    /**
     * Selected text uses the theme color and unselected the secondary text color; passing 0 for
     * all four sides removes any drawable a recycled child card may have set.
     */
    public void setTextStyle(boolean checked) {
        if (checked) {
            nameView.setTextColor(getResources().getColor(R.color.master_them_color));
        } else {
            nameView.setTextColor(getResources().getColor(R.color.master_text_color_4));
        }
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setCheckedStyle(boolean checked) {
        if (checked) {
            nameView.setTextColor(getResources().getColor(R.color.master_them_color));
            // The drawable goes on the right side only when checked and is removed otherwise, so
            // the mark always matches the selected state.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_alipay_selected_image, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nameView.setTextColor(getResources().getColor(R.color.master_text_color_4));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_category;
    }
}
