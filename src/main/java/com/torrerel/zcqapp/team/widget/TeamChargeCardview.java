/*
 * Renders one follow-up entry from a team client's details as a card. setInfo takes a
 * TeamChargeModel and fills a date line, an optional reminder line that names the follow-up user
 * in the theme colour, and an optional prompt block. Views are looked up once in initViews and
 * rebound on each setInfo call, so both optional parts set their visibility in both branches.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamChargeModel;
import com.torrerel.zcqapp.utils.DateUtils;

/**
 * Describe : 团队客户 详情 客户对于跟进面板单项
 */
public class TeamChargeCardview extends BaseCardView implements View.OnClickListener {
    private TextView timeView;
    private TextView contentTimeView;
    private LinearLayout sayLayout;
    private TextView sayContentView;
    private TeamChargeModel chargeModel;


    public TeamChargeCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamChargeCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamChargeCardview(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        timeView = (TextView) findView(R.id.charge_time);
        contentTimeView = (TextView) findView(R.id.charge_content_time);
        sayLayout = (LinearLayout) findView(R.id.charge_say_linear);
        sayContentView = (TextView) findView(R.id.charge_content_say);
    }

    @Override
    public void setInfo(Object obj) {

        if (obj instanceof TeamChargeModel) {
            this.chargeModel = (TeamChargeModel) obj;
            if (chargeModel == null) {
                return;
            }
            // The reminder needs both a non-zero next follow date and a follow user name; if
            // either is missing, the whole line is hidden.
            if (chargeModel.getNextFollowDate() == 0 || TextUtils.isEmpty(chargeModel.getFollowUserName())) {
                contentTimeView.setVisibility(View.GONE);
            } else {
                contentTimeView.setVisibility(View.VISIBLE);
                String content = chargeModel.getFollowUserName();
                // Only the user name is coloured. The span covers 0 to content.length(), for
                // example 0 to 3 for a three-character name, and append adds it after the plain
                // date sentence so that sentence keeps the default colour.
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_them_color)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTimeView.setText(String.format("%s %s %s", "请于", DateUtils.formatDate(chargeModel.getNextFollowDate()), "日前  跟进用户:"));
                contentTimeView.append(spannableString);
            }
            // The date line is set even when getNextFollowDate() is 0; its text then comes from
            // DateUtils.formatDate(0).
            timeView.setText(String.format("%s", DateUtils.formatDate(chargeModel.getNextFollowDate())));
            // The prompt block is hidden when getReturnPrompt() is null or empty.
            if (!TextUtils.isEmpty(chargeModel.getReturnPrompt())) {
                sayLayout.setVisibility(View.VISIBLE);
                sayContentView.setText(String.format("%s", chargeModel.getReturnPrompt()));
            } else {
                sayLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_charge_item_layout;
    }

    @Override
    public void onClick(View v) {

    }
}
