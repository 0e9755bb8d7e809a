/*
 * Row of a deposit detail list that renders two kinds of entry: payment records from
 * DepositeDetailModel, and refund or settlement records from DepositeTagModel. Each row shows a
 * type, price, time and status text. The first row of each section also shows the section header
 * and its top line, and setLine hides the bottom divider on the last row. On payment rows, a user
 * whose company role is 1 can long-press a status-1 record to confirm deletion. deleteDeposit then
 * sends the request and, on code 200, posts DepositDeletedEvent.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeThree;
import com.torrerel.zcqapp.applyjob.event.DepositDeletedEvent;
import com.torrerel.zcqapp.applyjob.model.DepositeDetailModel;
import com.torrerel.zcqapp.applyjob.model.DepositeTagModel;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GuaranteeInfoMoneyCardview extends BaseCardView {
    private TextView titleText, typeText, statusText, priceText, timeText;
    private View firstLineView, lineView;
    private DepositeDetailModel detailModel;
    private DepositeTagModel tagModel;

    public GuaranteeInfoMoneyCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuaranteeInfoMoneyCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuaranteeInfoMoneyCardview(Context context, ApologiseActionListener listener) {
        super(context);
    }

    @Override
    protected void  initViews(){
        titleText = (TextView) findView(R.id.title_name);
        firstLineView = findView(R.id.line_first_View);
        typeText = (TextView) findView(R.id.pay_type);
        priceText = (TextView) findView(R.id.pay_price);
        timeText = (TextView) findView(R.id.pay_time);
        lineView = findView(R.id.view_line);
        statusText = (TextView) findView(R.id.pay_status);
    }

    @Override
    public void setInfo(Object info) {
        if (info instanceof DepositeDetailModel) {
            detailModel = (DepositeDetailModel) info;
            // A null or empty project type both end up as an empty string.
            typeText.setText(!TextUtils.isEmpty(detailModel.projectType) ?  detailModel.projectType : "");
            // %s prints the price as given, so 50 becomes "50元"; a null price prints as "null".
            priceText.setText(String.format("%s元", detailModel.price));
            // Status 2 shows the pay time; every other status shows the creation time.
            timeText.setText(detailModel.status == 2 ? DateUtils.formatTime(detailModel.payTime) : DateUtils.formatTime(detailModel.createTime));

            // isFirst marks the first payment row, the only one that shows the header and its top
            // line.
            titleText.setVisibility(detailModel.isFirst ? View.VISIBLE : View.GONE);
            firstLineView.setVisibility(detailModel.isFirst ? View.VISIBLE : View.GONE);
            titleText.setText("支付明细");
            statusText.setText(detailModel.getPayStatus());

            // The long-press listener is installed only for company role 1. It reads the
            // detailModel field when pressed, so it acts on the model from the latest detail bind.
            if (UserManager.getInstance().getUserModel().userCompanyRole == 1) {
                getInnerView().setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returns true only when the popup is shown, so long-presses on records
                        // with other statuses are not consumed.
                        boolean isDelete = false;
                        if (detailModel.status == 1) {
                            isDelete = true;
                            final ConfirmPopupWindow popup = new ConfirmPopupWindow(getBaseActivity());
                            popup.show();

                            popup.setMessage("您确定要删除嘛？")
                                    .setOkListener(new OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            popup.dismiss();
                                            // The popup is dismissed before the request starts,
                                            // and the row stays in place until a subscriber reacts
                                            // to DepositDeletedEvent.
                                            deleteDeposit(detailModel.id);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }

                                    }).setCancelListener(new OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    popup.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                        return isDelete;
                    }
                });
            }
        } else if (info instanceof DepositeTagModel) {
            tagModel = (DepositeTagModel) info;
            // Clears any delete listener left from an earlier detail bind of this same card, so
            // tag rows never offer deletion.
            getInnerView().setOnLongClickListener(null);
            if (tagModel.isFirst()) {
                titleText.setVisibility(View.VISIBLE);
                firstLineView.setVisibility(View.VISIBLE);
                // The header text depends on whether the tag entry is a refund or a settlement.
                titleText.setText(tagModel.isRefund() ? "退款明细" : "结算明细");
            } else {
                titleText.setVisibility(View.GONE);
                firstLineView.setVisibility(View.GONE);
            }
            typeText.setText(!TextUtils.isEmpty(tagModel.getDescribe()) ?  tagModel.getDescribe() : "");
            priceText.setText(String.format("%s元", tagModel.getPrice()));
            // createTime holds epoch milliseconds as a decimal string. An empty value clears
            // the time text, and non-numeric text throws
            // NumberFormatException.
            String createTime = tagModel.getCreateTime();
            if (!TextUtils.isEmpty(createTime)) {
                timeText.setText(DateUtils.formatTime(Long.parseLong(createTime)));
            } else {
                timeText.setText("");
            }
            // The same status code is read through either the refund mapping or the settlement
            // mapping, matching the header chosen above.
            statusText.setText(tagModel.isRefund() ? tagModel.getRefundStatus(tagModel.getStatus())
                    : tagModel.getBalanceStatus(tagModel.getStatus()));
        }
    }

    /**
     * Pass true for the last row so no divider is drawn beneath it.
     */
    public void setLine(boolean isLast) {
        lineView.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_deposite_layout;
    }

    /**
     * 删除保证金
     *
     * @param depositeId
     */
    private void deleteDeposit(String depositeId) {
        // The deposit id is inserted at the format placeholder in DELETE_DEPOSIT_URL.
        String url = String.format(ApiUrls.DELETE_DEPOSIT_URL, depositeId);
        ApplyTypeThree request = new ApplyTypeThree(url);
        // Sent through the hosting activity's network helper. The overridden callbacks other than
        // updateUI only delegate to the base class.
        getBaseActivity().netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void parseJson(JSONObject jsonObject, boolean result) throws Exception {
                super.parseJson(jsonObject, result);
            }

            @Override
            public void updateUI(final String message, boolean result) {
                super.updateUI(message, result);
                // Success is decided by mCode == 200, not by the result flag. DepositDeletedEvent
                // is posted so subscribers can reload the list; any other code shows message.
                if (mCode == 200) {
                    ToastHelper.getInstance().setText("操作成功").show();
                    EventBus.getDefault().post(new DepositDeletedEvent());
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }
}
