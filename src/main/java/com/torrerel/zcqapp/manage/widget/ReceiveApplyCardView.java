/*
 * List card for an application an employer received. setInfo fills the text fields from an
 * ApplyListModel and shows or hides the progress button. onClick sends taps either to the
 * ReceiveApplyListener or straight to a web page. Only the listener constructor sets the listener,
 * so on a card inflated from XML the listener-based taps do nothing. A click inside the fast-click
 * window is tracked but triggers no action, and every click handler works on the model kept from
 * the last setInfo.
 */
package com.torrerel.zcqapp.manage.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * 雇主收到的应聘申请
 */
public class ReceiveApplyCardView extends BaseCardView implements View.OnClickListener {

    private View firstLine;
    private View firstUnderline;
    private TextView nameText;
    private TextView applyText;
    private TextView jobTypeText;
    private TextView titleText;
    private TextView priceText;
    private TextView timeText;
    private TextView addressText;
    private TextView feeText;
    private TextView handleButton;
    private TextView cancelButton;
    private TextView refuseButton;
    private TextView finishButton;
    private TextView depositText;
    private LinearLayout bottomLayout;
    private View buttonView;
    private TextView acceptButton;
    private RelativeLayout mainLayout;

    /**
     * Null unless the listener constructor was used; each branch that calls it checks for null
     * first.
     */
    private ReceiveApplyListener listener;
    /**
     * The last model bound by setInfo; null until the first bind.
     */
    private ApplyListModel model;
    private TextView depositFeeText;

    public ReceiveApplyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReceiveApplyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiveApplyCardView(Context context, ReceiveApplyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        firstLine = this.findView(R.id.first_line);
        firstUnderline = this.findView(R.id.first_unline);
        nameText = (TextView) this.findView(R.id.card_receive_user_name);
        nameText.setOnClickListener(this);
        applyText = (TextView) this.findView(R.id.card_receive_apaly);
        jobTypeText = (TextView) this.findView(R.id.card_receive_apaly_type);
        titleText = (TextView) this.findView(R.id.title_main_text);
        priceText = (TextView) this.findView(R.id.card_price);
        timeText = (TextView) this.findView(R.id.card_time_text);
        addressText = (TextView) this.findView(R.id.card_address_show);
        feeText = (TextView) this.findView(R.id.card_price_dai);
        depositText = (TextView) this.findView(R.id.card_view_bao);
        bottomLayout = (LinearLayout) this.findView(R.id.apply_bottom_layout);
        buttonView = this.findView(R.id.btn_view);
        mainLayout = (RelativeLayout) findView(R.id.main_item_layout);
        mainLayout.setOnClickListener(this);



        handleButton = (TextView) this.findView(R.id.card_view_aplay_view);
        // The label is set once here, not on each bind.
        handleButton.setText("去处理");
        handleButton.setOnClickListener(this);
        acceptButton = (TextView) this.findView(R.id.card_view_accept_view);
        acceptButton.setOnClickListener(this);
        cancelButton = (TextView) this.findView(R.id.card_view_cencle_view);
        cancelButton.setOnClickListener(this);
        refuseButton = (TextView) this.findView(R.id.card_view_tui_view);
        refuseButton.setOnClickListener(this);
        finishButton = (TextView) this.findView(R.id.card_view_finish_Bview);
        finishButton.setOnClickListener(this);
        depositFeeText = (TextView) this.findView(R.id.card_baozhengjin_dai);

        // The inner view, the main layout and the handle button all lead to openGuaranteeInfo.
        getInnerView().setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
            if (info instanceof ApplyListModel) {
                model = (ApplyListModel) info;

                // For example, name A, sex 男 and age 30 give "A  男  30岁 >".
                nameText.setText(String.format("%s  %s  %s岁 >",
                        model.getResumeName(), model.getSex(), model.getResumeAge()));
                // A pending count shows only when it is positive: 2 gives "您有2条待处理事项", while 0 or
                // less clears the text.
                applyText.setText(model.getPayNumber() > 0
                        ? String.format("您有%s条待处理事项", model.getPayNumber()) : "");
                titleText.setText(model.getJobName());
                // The low and high salary are joined with a hyphen exactly as the model returns
                // them, with no number formatting.
                priceText.setText(String.format("%s-%s",model.getJobSalary(),model.getJobSalaryHigh()));
                timeText.setText(String.format("应聘时间：%s", DateUtils.formatTime(model.getCreateTime())));
                addressText.setText(model.getJobWorkAddress());
                feeText.setText(String.format("服务费：%s", model.getListPrice()));
                depositText.setText(String.format("%s%s元",getResources().getString(R.string.master_manage_aplay_money_hint), model.getDeposit()));

                // The progress button appears only for a positive archive id, which the
                // finishButton click puts into the progress URL.
                if (model.getApplyArchiveId() > 0){
                    finishButton.setVisibility(View.VISIBLE);
                }else {
                    finishButton.setVisibility(View.GONE);
                }
        }
    }

    public void setFirst(boolean isFirst) {
        // The first card hides this divider and every other card shows it.
        firstUnderline.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_receive_apply;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast repeat click is still reported to analytics but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view == nameText && listener != null) {
            listener.openResume(model); //查看简历
        } else if ((view == mainLayout || view == getInnerView()) && model != null && listener != null){
            listener.openGuaranteeInfo(model);

        } else if (view == handleButton && model != null && listener != null) {
            listener.openGuaranteeInfo(model);
        } else if (view == finishButton && model != null) {
            // The URL template takes the job name and then the archive id.
            String url = String.format(ApiUrls.APPLY_PROGRESS_URL, model.getJobName(), model.getApplyArchiveId());
            Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", url);
            // 是否有分享按钮
            intent.putExtra("H5_SHARE", false);
            intent.putExtra("h5_TITLE", "");
            intent.putExtra("H5_CONTENT", "查看应聘进度");
            getBaseActivity().startActivity(intent);
        }
        // Reached on every click outside the fast-click window, whichever branch ran, even if none
        // did.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
