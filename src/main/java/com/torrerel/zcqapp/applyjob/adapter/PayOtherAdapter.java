/*
 * Lists optional extra items on the pay confirmation screen, each with a checkbox, name, price and
 * a description that may end in a link to a web page. The checked state lives in each
 * PayListModel: bindItem copies it to the checkbox, and onCheckedChanged writes it back and then,
 * when the host is ConfirmPayActivity, asks it to recompute the price. getCheckedIds reads the
 * same flags to build the id list of the selected items.
 */
package com.torrerel.zcqapp.applyjob.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.ui.ConfirmPayActivity;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.orders.model.PayListModel;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 支付页面-其他项目列表
 *
 */

public class PayOtherAdapter extends BaseBravhAdapter implements CompoundButton.OnCheckedChangeListener {

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a PayListModel.
        bindItem(helper, (PayListModel) item);
    }

    public PayOtherAdapter(@Nullable List data) {
        super(R.layout.apply_sign_pay_other_recycle_item, data);
    }

    /**
     * Always two decimals, so an amount of 12.5 shows as "￥12.50"; an amount of zero or less shows
     * an empty price instead.
     */
    private DecimalFormat amountFormat = new DecimalFormat("0.00");

    @SuppressLint("SetTextI18n")
    protected void bindItem(final BaseViewHolder helper, final PayListModel item) {
        if (item == null) return;
        /*是否勾选*/
        CheckBox mCbConfirmPayVipOpenState = helper.getView(R.id.cb_confirm_pay_vip_open_state);
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire onCheckedChanged, which would write to the wrong model and recompute the price.
        mCbConfirmPayVipOpenState.setOnCheckedChangeListener(null);
        mCbConfirmPayVipOpenState.setChecked(item.check);
        mCbConfirmPayVipOpenState.setOnCheckedChangeListener(this);
        mCbConfirmPayVipOpenState.setTag(item);
        /*项目标题*/
        helper.setText(R.id.tv_confirm_pay_name, item.getName());
        /*缴费价格*/
        if(item.getAmount() > 0)
            helper.setText(R.id.tv_confirm_pay_vip_price,
                    "￥" + amountFormat.format(item.getAmount()));
        else
            helper.setText(R.id.tv_confirm_pay_vip_price, "");
        /*缴费描述*/
        TextView mTvConfirmPayVipLook = helper.getView(R.id.tv_confirm_pay_vip_look);
        // The plain description is set first; when the item has a URL, the link text is built from
        // it.
        mTvConfirmPayVipLook.setText(item.getDescribe());

        /*立即查看点击事件*/
        if (!StringUtils2.isEmpty(item.getUrl())) {
            // The span covers the last four characters, which are exactly the appended 立即查看, so
            // only that text is tappable.
            SpannableString ss = new SpannableString(mTvConfirmPayVipLook.getText() + " 立即查看");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("h5_url", item.getUrl());
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#685BF8"));
                    ds.setUnderlineText(false);
                }
            }, ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvConfirmPayVipLook.setText(ss);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            mTvConfirmPayVipLook.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 获得选中的其他项目的id
     */
    public String getCheckedIds() {
        // Appends each checked item's id followed by a comma, then drops the final comma; checked
        // ids 3 and 7 give "3,7", and no checked items give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (getData().size() > 0) {
            for (PayListModel item : (List<PayListModel>) getData()) {
                if (item.check) {
                    stringBuilder.append(item.getId());
                    stringBuilder.append(",");
                }
            }
        }
        String checkIds;
        if (stringBuilder.length() > 0) {
            checkIds = stringBuilder.substring(0, stringBuilder.length() - 1);
        } else {
            checkIds = stringBuilder.toString();
        }
        return checkIds;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a ConfirmPayActivity host is updated; with any other context, the model's check
        // flag is left unchanged.
        if (mContext instanceof ConfirmPayActivity) {
            try {
                PayListModel item = (PayListModel) buttonView.getTag();
                item.check = isChecked;

                ((ConfirmPayActivity) mContext).setPriceView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
