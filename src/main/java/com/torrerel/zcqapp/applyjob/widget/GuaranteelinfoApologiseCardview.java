/*
 * Shows one negotiation card from an ApologiseModel and picks which bottom actions appear from two
 * values: the host activity's applyType (6 or 7) and the model's type. setInfo stores the model
 * and sets visibility and text. onClick later reads that stored model to send agree or refuse taps
 * to ApologiseCardListener, open RebateDetailActivity, or show the hint popup. showTipDialog
 * repeats the same applyType and type split to choose its message. The views looked up in
 * initViews are shared by all three paths, so they must be bound before setInfo or any click runs.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApologiseModel;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.applyjob.ui.RebateDetailActivity;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;

public class GuaranteelinfoApologiseCardview extends BaseCardView implements View.OnClickListener {
    public TextView timeView;
    private TextView noDoneTextView, noDoneTimeView;
    private LinearLayout infoLinear;
    private TextView titleView;
    private TextView contentView;
    private TextView payButton;
    private TextView rebateView;
    private RelativeLayout bottomLayout;
    private View bottomView;
    private TextView payAgreeView, payRefuseView, agreeCountView, refuseCountView;
    /**
     * Only the listener constructor sets this; cards built from XML keep it null, and onClick then
     * ignores agree and refuse taps.
     */
    private ApologiseCardListener listener;
    private ApologiseModel model;
    private ImageView hintImageView;

    public GuaranteelinfoApologiseCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuaranteelinfoApologiseCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuaranteelinfoApologiseCardview(Context context, ApologiseCardListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        // Every tappable child registers this card as its click listener, so onClick tells the
        // actions apart by comparing view identity.
        timeView = (TextView) findView(R.id.mTime_tv_view);
        noDoneTextView = (TextView) findView(R.id.apply_item_title_no_done_text);
        noDoneTimeView = (TextView) findView(R.id.apply_item_title_no_done_time);
        infoLinear = (LinearLayout) findView(R.id.apply_info_linear);
        titleView = (TextView) findView(R.id.apply_item_title_no_done_title);
        contentView = (TextView) findView(R.id.apply_item_title_no_done_content);
        bottomLayout = (RelativeLayout) findView(R.id.apply_cardview_bottom_linear);
        bottomView = findView(R.id.apply_card_bottom_view);
        payButton = (TextView) findView(R.id.apologise_pay);
        payButton.setOnClickListener(this);
        refuseCountView = (TextView) findView(R.id.apologise_count_refuse);
        refuseCountView.setOnClickListener(this);
        agreeCountView = (TextView) findView(R.id.apologise_count_agree);
        agreeCountView.setOnClickListener(this);
        payRefuseView = (TextView) findView(R.id.apologise_pay_refuse);
        payRefuseView.setOnClickListener(this);
        payAgreeView = (TextView) findView(R.id.apologise_pay_agree);
        payAgreeView.setOnClickListener(this);
        rebateView = (TextView) findView(R.id.rebate_qu_chuli);
        rebateView.setOnClickListener(this);
        hintImageView = (ImageView) findView(R.id.image_Hint_View);
        hintImageView.setOnClickListener(this);

    }

    public void setLine(boolean isShow) {
    }

    @Override
    public void setInfo(Object data) {
        // Data that is not an ApologiseModel, including null, leaves the card exactly as it was.
        if (data instanceof ApologiseModel) {
            model = (ApologiseModel) data;
            if (model != null) {
                // The cast requires the host activity to be an ApplyGuaranteeInfoActivity. If
                // applyType is neither 6 nor 7, no visibility changes, and only the three text
                // fields below are filled.
                if (((ApplyGuaranteeInfoActivity)getBaseActivity()).applyType ==6){
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(getBaseActivity().getString(R.string.master_no_done_text_title_b));
                    contentView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.GONE);
                    // In applyType 6, types 0 and 1 show the agree/refuse pair and the hint icon.
                    // Type 2 shows only the rebate link, and any other type hides the whole bottom
                    // bar. For example, type 1 makes payAgreeView and payRefuseView visible and
                    // hides payButton.
                    switch (model.getType()) {
                        case 0:
                        case 1:
                            bottomLayout.setVisibility(View.VISIBLE);
                            payAgreeView.setVisibility(View.VISIBLE);
                            payRefuseView.setVisibility(View.VISIBLE);
                            payButton.setVisibility(View.GONE);
                            agreeCountView.setVisibility(View.GONE);
                            refuseCountView.setVisibility(View.GONE);
                            rebateView.setVisibility(View.GONE);
                            hintImageView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            bottomLayout.setVisibility(View.VISIBLE);
                            payAgreeView.setVisibility(View.GONE);
                            payRefuseView.setVisibility(View.GONE);
                            payButton.setVisibility(View.GONE);
                            agreeCountView.setVisibility(View.GONE);
                            refuseCountView.setVisibility(View.GONE);
                            hintImageView.setVisibility(View.GONE);
                            rebateView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            // The children keep their earlier visibility here; they stay hidden
                            // because their parent bar is GONE.
                            bottomLayout.setVisibility(View.GONE);
                            break;


                    }
                } else if(((ApplyGuaranteeInfoActivity)getBaseActivity()).applyType ==7){
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(getBaseActivity().getString(R.string.master_no_done_text_title_c));
                    contentView.setVisibility(View.VISIBLE);
                    // In applyType 7, type 0 shows the single pay button, and types 1 and 2 both
                    // show the agree/refuse count pair. This branch never changes rebateView or
                    // hintImageView, so they keep whatever visibility they already had.
                    switch (model.getType()){
                        case 0:
                            bottomLayout.setVisibility(View.VISIBLE);
                            payButton.setVisibility(View.VISIBLE);
                            payAgreeView.setVisibility(View.GONE);
                            payRefuseView.setVisibility(View.GONE);
                            agreeCountView.setVisibility(View.GONE);
                            refuseCountView.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);
                            break;
                        case 1:
                            bottomLayout.setVisibility(View.VISIBLE);
                            agreeCountView.setVisibility(View.VISIBLE);
                            refuseCountView.setVisibility(View.VISIBLE);
                            payAgreeView.setVisibility(View.GONE);
                            payRefuseView.setVisibility(View.GONE);
                            payButton.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);

                            break;
                        case 2:
                            bottomLayout.setVisibility(View.VISIBLE);
                            agreeCountView.setVisibility(View.VISIBLE);
                            refuseCountView.setVisibility(View.VISIBLE);
                            payAgreeView.setVisibility(View.GONE);
                            payRefuseView.setVisibility(View.GONE);
                            payButton.setVisibility(View.GONE);
                            timeView.setVisibility(View.GONE);
                            break;

                        default:
                            bottomLayout.setVisibility(View.GONE);
                            break;

                    }

                }



                // These fields are filled for every applyType. TextUtils.isEmpty treats null as
                // empty, so a missing message or description shows as blank text.
                noDoneTextView.setText(!TextUtils.isEmpty(model.getMsg())?model.getMsg():"");
                noDoneTimeView.setText(DateUtils.formatDate(model.getDate()));
                contentView.setText(!TextUtils.isEmpty(model.getDescribe())?model.getDescribe():"");

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_apply_no_done_item;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that come too fast are dropped before any action is dispatched.
        if (ClickUtils.isFastClick()) return;
        // Three views (payButton, payAgreeView, agreeCountView) lead to onAgreeClick and two lead
        // to onRefuseClick. Each needs both a bound model and a listener.
        if (v == payButton && model!=null && listener!=null){
            listener.onAgreeClick(GuaranteelinfoApologiseCardview.this,model);
        }else if(v == payAgreeView && model!=null && listener!=null ){
            listener.onAgreeClick(GuaranteelinfoApologiseCardview.this,model);

        }else if(v == agreeCountView && model!=null && listener!=null){
            listener.onAgreeClick(GuaranteelinfoApologiseCardview.this,model);

        }else if(v == payRefuseView && model!=null && listener!=null){
            listener.onRefuseClick(GuaranteelinfoApologiseCardview.this,model);

        }else if(v == refuseCountView && model!=null && listener!=null){
            listener.onRefuseClick(GuaranteelinfoApologiseCardview.this,model);

        }else if (v == hintImageView){
            showTipDialog();

        }else if (v == rebateView && model != null){
            // The rebate screen gets a fixed type of 6 and the model's apply id under the key
            // "code".
            Intent intent = new Intent(getBaseActivity(), RebateDetailActivity.class);
            intent.putExtra("type",6);
            intent.putExtra("code",model.getApplyId());
            getBaseActivity().startActivity(intent);
        }


    }

    /**
     * 协商 退款提示
     */
    private void showTipDialog() {
        // The popup is shown first and its message is set afterwards, using the same applyType and
        // type cases as setInfo.
        HintPopupWindow dialog = new HintPopupWindow(getBaseActivity());
        dialog.show();
        // In applyType 6, types 0 and 1 get the refund notice. In applyType 7, type 0 gets the
        // escrow-payment notice, and types 1 and 2 get the release notice. Any other type sets no
        // message and hides the card's bottom bar.
        if (((ApplyGuaranteeInfoActivity)getBaseActivity()).applyType ==6) {
            switch (model.getType()) {
                case 0:
                case 1:
                    dialog.setMessage("确认退款申请后，平台上托管的资金将会自动给应聘方。一旦操作退款后，将不可撤销。");
                    break;
                default:
                    bottomLayout.setVisibility(View.GONE);
                    break;
            }
        } else if (((ApplyGuaranteeInfoActivity)getBaseActivity()).applyType ==7) {
            switch (model.getType()) {
                case 0:
                    dialog.setMessage("成功支付后，您的资金将在平台托管。当您再次确认后，平台会将资金发放至招聘方。");
                    break;
                case 1:
                case 2:
                    dialog.setMessage("同意放款申请后，您在平台上托管的资金将会自动放给招聘方。一旦操作放款后，将不可撤销。");

                    break;
                default:
                    bottomLayout.setVisibility(View.GONE);
                    break;

            }
        }
        // The OK button only closes the popup; no other action follows.
        dialog.setOkListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dialog.dismiss();
                     }
                 }
        );

    }


}
