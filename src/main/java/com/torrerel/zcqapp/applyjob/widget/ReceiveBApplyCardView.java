/*
 * Shows one job application received for a job: applicant line, status label, job title, salary
 * range, application time, work address, service fee and deposit. setInfo stores the
 * ApplyListModel, and onClick reads it to route taps. The name opens the resume, the accept button
 * opens the status-change dialog, and the card body opens the guarantee details, each through
 * ApplyListListener and logged with EventTracker. The materials button starts MaterialActivity
 * directly.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.applyjob.model.MaterialType;
import com.torrerel.zcqapp.applyjob.ui.MaterialActivity;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.commonbase.util.EventTracker;

import org.apache.commons.lang3.StringUtils;

public class ReceiveBApplyCardView extends BaseCardView implements View.OnClickListener {
    private ApplyListListener listener;
    private TextView nameView;
    private TextView statusView;
    private TextView titleView;
    private TextView priceView;
    private TextView timeView;
    private TextView addressView;
    private TextView daiPriceView;
    private TextView depositView;
    private LinearLayout bottomLayout;
    private TextView acceptView;
    private TextView materialView;
    private ApplyListModel applyModel;
    private View btnView;
    private RelativeLayout mainLayout;
    private View firstLineView;
    private View firstUnlineView;

    public ReceiveBApplyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveBApplyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets the listener; cards inflated from XML never forward taps to it.
     */
    public ReceiveBApplyCardView(Context context, ApplyListListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        firstLineView = findView(R.id.first_line);
        firstUnlineView = findView(R.id.first_unline);
        nameView = (TextView) findView(R.id.card_receive_user_name);
        nameView.setOnClickListener(this);
        statusView = (TextView) findView(R.id.card_receive_apaly);
        titleView = (TextView) findView(R.id.title_main_text);
        priceView = (TextView) findView(R.id.card_price);
        timeView = (TextView) findView(R.id.card_time_text);
        addressView = (TextView) findView(R.id.card_address_show);
        daiPriceView = (TextView) findView(R.id.card_price_dai);
        depositView = (TextView) findView(R.id.card_view_bao);
        bottomLayout = (LinearLayout) findView(R.id.apply_bottom_layout);

        acceptView = (TextView) findView(R.id.card_view_accept_view);
        acceptView.setOnClickListener(this);
        // The button label is fixed once here and never changed by setInfo.
        acceptView.setText("变更应聘状态");
        btnView = findView(R.id.btn_view);
        mainLayout = (RelativeLayout) findView(R.id.main_item_layout);
        mainLayout.setOnClickListener(this);

        materialView = (TextView) findView(R.id.materrail_accept_view);
        materialView.setOnClickListener(this);

        // Both the inner view and the main layout send taps to the same guarantee-details action.
        getInnerView().setOnClickListener(this);
    }

    @Override
    public void setInfo(Object data) {
        if (data instanceof ApplyListModel) {

            applyModel = (ApplyListModel) data;
            // The bottom bar and button container are made visible on every bind.
            bottomLayout.setVisibility(View.VISIBLE);
            btnView.setVisibility(View.VISIBLE);
            // Example: resume name "A", sex "男", age "30" gives "A  男  30岁 >". An empty age is
            // replaced by an empty string.
            nameView.setText(String.format("%s  %s  %s岁 >", applyModel.getResumeName(), applyModel.getSex(),
                    !StringUtils.isEmpty(applyModel.getResumeAge()) ? applyModel.getResumeAge() : ""));
            String status;
            // Status codes 0 and 1 share the same pending label. Any code not listed, such as 2,
            // shows an empty label.
            switch (applyModel.getStatus()) {
                case 0:
                    status = "待处理";
                    break;
                case 1:
                    status = "待处理";
                    break;
                case 12:
                    status = "已关闭";
                    break;
                case 23:
                    status = "已办结";
                    break;
                case 24:
                    status = "不合适";
                    break;
                case 25:
                    status = "处理中";
                    break;
                default:
                    status = "";
                    break;

            }
            statusView.setText(status);

            titleView.setText(applyModel.getJobName());
            // The salary is shown as low-high, so 3000 and 5000 give "3000-5000".
            priceView.setText(String.format("%s-%s", applyModel.getJobSalary(), applyModel.getJobSalaryHigh()));
            timeView.setText(String.format("应聘时间：%s", DateUtils.formatTime(applyModel.getCreateTime())));
            addressView.setText(applyModel.getJobWorkAddress());
            daiPriceView.setText(String.format("服务费：%s", applyModel.getListPrice()));
            // The deposit line starts with a prefix from a string resource, then the amount, then
            // the currency unit 元.
            depositView.setText(String.format("%s%s元", getResources().getString(R.string.master_manage_aplay_money_hint),
                    applyModel.getDeposit()));

            // The materials button appears only when at least one application material exists;
            // zero or negative counts hide it.
            if (applyModel.getApplyMaterialNumber()>0) {
                materialView.setVisibility(View.VISIBLE);
            } else {
                materialView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only the lower separator is toggled; firstLineView is never changed here.
     */
    public void setFirst(boolean isFirst) {
        firstUnlineView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_receive_bapply;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;

        // Each branch calls the listener first and then logs a tracking event with its own numeric
        // id and the application's identifiers.
        if (v == nameView && listener != null) {
            listener.openResume(applyModel);
            EventTracker.onEvent("我收到的应聘申请","点击简历",102086, EventTracker.buildParams("applyId", applyModel.getId(),"resumeId",applyModel.getResumeId()));
        } else if (v == acceptView && applyModel != null && listener != null) {
            listener.showStatusDialog(applyModel);
            EventTracker.onEvent("我收到的应聘申请","变更应聘状态",102024, EventTracker.buildParams("applyId", applyModel.getId()));
        } else if (v == mainLayout || v == getInnerView()) {
            if (applyModel != null && listener != null) {
                listener.openGuaranteeInfo(applyModel);
                EventTracker.onEvent("我收到的应聘申请","列表数据点击",102025, EventTracker.buildParams("applyId", applyModel.getId()));
            }
        } else if (v == materialView) {
            // The materials screen receives the application id, the job id and the selected-type
            // constant from MaterialType.
            Intent intent=new Intent(getBaseActivity(), MaterialActivity.class);
            intent.putExtra("APPLY_ID", applyModel.getId());
            intent.putExtra("jobId", applyModel.getJobId());
            intent.putExtra("APPLY_TYPE",MaterialType.Companion.getSELECTED_TYPE());
            getBaseActivity().startActivity(intent);
        }
    }
}
