/*
 * A settings-style row: an icon, a title, an optional subtitle and a trailing area that shows a
 * button, a tip group or a checkbox. The constructor inflates the row layout into itself, binds
 * the child views with ButterKnife, and only then applies the XML attributes, because the setters
 * it calls need the bound views. Later callers change the row through the setters, which also hide
 * or show views to match their input.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.ThemeColors;

public class BoyiItemView extends FrameLayout implements ThemeColors {
    @BindView(R.id.itemIcon)
    ImageView mItemIcon;
    @BindView(R.id.itemTitle)
    TextView mItemTitle;
    @BindView(R.id.itemSubTitle)
    TextView mItemSubTitle;
    @BindView(R.id.button)
    TextView mButton;
    @BindView(R.id.tipGroup)
    LinearLayout mTipGroup;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.checkBox)
    CheckBox mCheckBox;
    @BindView(R.id.root)
    View root;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_red_dot)
    TextView tvRedDot;

    public BoyiItemView(Context context) {
        this(context, null);
    }

    public BoyiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White background for the row itself, beneath the inflated layout.
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_boyi_item, this, true);
        // ButterKnife.bind looks up BoyiItemView_ViewBinding, which fills every @BindView field;
        // all later code here depends on those fields.
        ButterKnife.bind(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoyiItemView);
        Drawable icon = a.getDrawable(R.styleable.BoyiItemView_itemIcon);
        if (icon != null) this.mItemIcon.setImageDrawable(icon);
        String title = a.getString(R.styleable.BoyiItemView_itemTitle);
        // The title is changed only when the attribute is set, so the text from the layout stays
        // otherwise. The subtitle and tip are always passed on, even when null.
        if (!TextUtils.isEmpty(title)) mItemTitle.setText(title);
        setSubTitle(a.getString(R.styleable.BoyiItemView_subTitle));
        // An itemType left out of the XML defaults to 0, the tip layout.
        setType(a.getInt(R.styleable.BoyiItemView_itemType, 0));
        setTip(a.getString(R.styleable.BoyiItemView_itemTip));
        int left = a.getDimensionPixelOffset(R.styleable.BoyiItemView_paddingLeft, 0);
        int right = a.getDimensionPixelOffset(R.styleable.BoyiItemView_paddingRight, 0);
        // Only horizontal padding comes from attributes; vertical padding on the root is forced to
        // zero.
        root.setPadding(left, 0, right, 0);
        a.recycle();
    }

    /**
     * Only the checkbox reports changes, and it is shown only for type 2.
     */
    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
        this.mCheckBox.setOnCheckedChangeListener(onCheckedListener);
    }

    public ImageView getmItemIcon() {
        return mItemIcon;
    }

    /**
     * Only replaces the field. The icon in the inflated layout stays as it is, and later calls
     * through this field act on the given view instead.
     */
    public void setmItemIcon(ImageView imageView) {
        this.mItemIcon = imageView;
    }

    public TextView getmItemTitle() {
        return mItemTitle;
    }

    public void setmItemTitle(TextView titleView) {
        this.mItemTitle = titleView;
    }

    /**
     * A null or empty subtitle removes the line with GONE, so the title takes its space; any other
     * text shows it.
     */
    public void setSubTitle(String subTitle) {
        this.mItemSubTitle.setText(subTitle);
        if (TextUtils.isEmpty(subTitle)) {
            mItemSubTitle.setVisibility(GONE);
        } else {
            mItemSubTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * A count of 0 hides the badge. Any other value, negative ones too, is shown as its decimal
     * text.
     */
    public void setTvRedDot(int tvRedDot) {
        if (tvRedDot == 0) {
            this.tvRedDot.setVisibility(GONE);
        } else {
            this.tvRedDot.setVisibility(VISIBLE);
            this.tvRedDot.setText(String.valueOf(tvRedDot));
        }
    }

    /**
     * Like setSubTitle: empty or null text hides the description with GONE.
     */
    public void setTvDesc(String tvDesc) {
        this.tvDesc.setText(tvDesc);
        if (TextUtils.isEmpty(tvDesc)) {
            this.tvDesc.setVisibility(GONE);
        } else {
            this.tvDesc.setVisibility(VISIBLE);
        }
    }

    public TextView getTip() {
        return mTip;
    }

    /**
     *  0 默认
     *  1 按钮
     *  2 选择
     */
    public void setType(int type) {
        // Exactly one trailing control shows per type. In type 2 the tip group is INVISIBLE rather
        // than GONE, so it still takes up space next to the checkbox. Any value other than 1 or 2
        // falls back to the tip layout.
        switch (type) {
            case 1:
                mButton.setVisibility(VISIBLE);
                mTipGroup.setVisibility(GONE);
                mCheckBox.setVisibility(GONE);
                break;
            case 2:
                mButton.setVisibility(GONE);
                mTipGroup.setVisibility(INVISIBLE);
                mCheckBox.setVisibility(VISIBLE);
                break;
            default:
                mButton.setVisibility(GONE);
                mTipGroup.setVisibility(VISIBLE);
                mCheckBox.setVisibility(GONE);
        }
    }


    /**
     * Only sets the text; whether the tip shows depends on the type chosen by setType.
     */
    public void setTip(String mTip) {
        this.mTip.setText(mTip);
    }

    public TextView getButton() {
        return mButton;
    }

    public void setButton(String text) {
        mButton.setText(text);
    }

    public void setCheck(boolean check) {
        this.mCheckBox.setChecked(check);
    }

}
