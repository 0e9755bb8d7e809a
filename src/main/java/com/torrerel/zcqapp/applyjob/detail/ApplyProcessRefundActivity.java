/*
 * Lets the user request a refund for an application, split across its receipt items. initView
 * reads the applyId extra, and a single call loads both refund reasons and receipt items.
 * parseReasons fills the reason picker's options, and addRefundItems inflates one row with an
 * amount field per receipt. A shared TextWatcher re-sums every row into the total and enables the
 * confirm button only above zero. submitRefund checks the reason, packs the amounts as id-amount
 * pairs and posts them; on success it broadcasts ApplyDetailEvent and closes the screen.
 */
package com.torrerel.zcqapp.applyjob.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.listener.SimpleTextWatcher;
import com.torrerel.commonbase.util.DecimalInputFilter;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.commonbase.view.wheel.WheelTextItem;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow;
import com.torrerel.zcqapp.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目整体退款
 */
public class ApplyProcessRefundActivity extends BaseActivity implements View.OnClickListener {

    //项目整体退款项布局
    private LinearLayout refundContainer;
    //总退款金额
    private TextView totalPriceText;
    //退款原因
    private TextView reasonText;
    /**
     * This layout is made visible only when the picked reason's id is -1.
     */
    private LinearLayout reasonLayout;
    private TextView okButton;
    //退款原因选择器
    private SelectWheelPopupWindow reasonWheelPopup;

    //退款原因item
    private TextView reasonInput;
    //报名id
    private String applyId;
    //退款项原因选择器数据
    private List<WheelItem> reasonOptions;


    /**
     * The id is stored under the "applyId" key, which initView reads.
     */
    public static void start(Context context, String applyId) {
        Intent starter = new Intent(context, ApplyProcessRefundActivity.class);
        starter.putExtra("applyId", applyId);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.apply_activity_whole_process_refund);
        refundContainer = findViewById(R.id.ll_refund_parent);
        totalPriceText = findViewById(R.id.tv_total_price);
        reasonText = findViewById(R.id.tv_refund_reason);
        reasonLayout = findViewById(R.id.linear_reason);
        reasonInput = findViewById(R.id.reasonEditText);
        okButton = findViewById(R.id.okTextView);
        okButton.setOnClickListener(this);
        reasonText.setOnClickListener(this);

        // The id is read before loading. If it is empty, loadRefundData stops with a toast and
        // submitRefund returns silently.
        applyId = getIntent().getStringExtra("applyId");
        loadRefundData();
    }

    private void loadRefundData() {
        if (StringUtils2.isEmpty(applyId)) {
            ToastUtils.show("参数异常");
            return;
        }
        // The loading popup shown here is dismissed in the observer's onFinish.
        LoadingPopup.getInstance().show();
        RetrofitManager.getInstance().getRefundReasonAndServiceItem(applyId)
                .subscribe(new CustomerObserver(mContext, true) {
                    @Override
                    protected void onSafeNext(Object o) {
                        handleRefundResponse((JsonElement) o);
                    }

                    // Both arrays come from the same response: reasonList feeds the picker and
                    // applyReceiptList feeds the editable rows.
                    protected void handleRefundResponse(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        JsonObject object = jsonElement.getAsJsonObject();
                        JsonArray reasonJsonArray = GsonUtils.getJsonArray("reasonList", object);
                        parseReasons(reasonJsonArray);
                        JsonArray applyReceiptJsonArray = GsonUtils.getJsonArray("applyReceiptList", object);
                        addRefundItems(applyReceiptJsonArray);
                    }

                    @Override
                    protected void onFinish(boolean hasError) {
                        super.onFinish(hasError);
                        LoadingPopup.getInstance().dismiss();
                    }
                });
    }

    /**
     * 添加退款项
     */
    private void addRefundItems(JsonArray jsonArray) {
        // Clearing first means a reload replaces the rows instead of appending duplicates.
        refundContainer.removeAllViews();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject receiptItem = jsonArray.get(i).getAsJsonObject();
            String id = GsonUtils.getString(receiptItem, "id");
            String price = GsonUtils.getString(receiptItem, "price");
            String projectType = GsonUtils.getString(receiptItem, "projectType");
            int processId = GsonUtils.getInt("processId", receiptItem);
            GsonUtils.getInt("balanceStatus", receiptItem);
            //动态添加item to container
            View refundItemView = getLayoutInflater().inflate(R.layout.apply_include_refund_item, refundContainer, false);
            TextView itemName = refundItemView.findViewById(R.id.tv_refund_name);
            TextView itemPrice = refundItemView.findViewById(R.id.et_refund_price);
            // Every row shares one watcher, so editing any amount recomputes the total over all
            // rows.
            itemPrice.addTextChangedListener(priceWatcher);
            itemPrice.setOnFocusChangeListener(focusListener);
            // Input into the amount field is limited by a DecimalInputFilter built from "0" and
            // this item's price.
            itemPrice.setFilters(new InputFilter[]{new DecimalInputFilter("0", price)});
            //item的id存储在view的tag中
            itemPrice.setTag(id);
            itemName.setText(String.format("%s(%s元)", projectType, DateUtils.formatPrice(price)));
            //设置间距
            if (i != 0) {
                ViewGroup.MarginLayoutParams itemLayoutParams = (ViewGroup.MarginLayoutParams) refundItemView.getLayoutParams();
                itemLayoutParams.topMargin = DensityUtils.dp2px(mContext, 8f);
            }
            //添加到container
            refundContainer.addView(refundItemView);

            //processId 为 1 的项金额固定为全额，不可编辑
            if (processId == 1) {
                itemPrice.setText(DateUtils.formatPrice(price));
                itemPrice.setEnabled(false);
            }
        }
    }

    private void parseReasons(JsonArray reasonJsonArray) {
        // The list is rebuilt on each load, and every reason becomes a wheel item keyed by its
        // server id.
        reasonOptions = new ArrayList<>();
        for (int i = 0; i < reasonJsonArray.size(); i++) {
            JsonObject reasonItem = reasonJsonArray.get(i).getAsJsonObject();
            int id = GsonUtils.getInt("id", reasonItem);
            String reason = GsonUtils.getString(reasonItem, "name");
            reasonOptions.add(new WheelTextItem(reason, id));
        }
    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        switch (id) {
            case R.id.tv_refund_reason:
                //退款原因
                if (reasonOptions != null && reasonOptions.size() > 0) {
                    reasonWheelPopup = new SelectWheelPopupWindow(mContext, reasonOptions);
                    reasonWheelPopup.setDefaultText(reasonText.getText().toString());
                    reasonWheelPopup.setOnResultListener(this::onReasonSelected);
                    reasonWheelPopup.show();
                    reasonWheelPopup.setBackText("退款原因");
                }
                break;
            case R.id.okTextView:
                //确定
                submitRefund();
                break;
        }
    }

    private View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
    };

    /**
     * Sums the EditText inside each row and skips blank ones, so amounts 100 and 50.5 give 150.5.
     * BigDecimal keeps the decimal sum exact. The confirm button is enabled only when the total is
     * above zero.
     */
    private TextWatcher priceWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            BigDecimal totalPrice = new BigDecimal("0");
            for (int i = 0; i < refundContainer.getChildCount(); i++) {
                //遍历退款item(LinearLayout)
                if (refundContainer.getChildAt(i) instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) refundContainer.getChildAt(i);
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View child = viewGroup.getChildAt(j);
                        if (child instanceof EditText) {
                            String itemPriceString = ((EditText) child).getText().toString();
                            if (!StringUtils2.isEmpty(itemPriceString)) {
                                totalPrice = totalPrice.add(new BigDecimal(itemPriceString));
                            }
                        }
                    }
                }
            }
            totalPriceText.setText(DateUtils.formatPrice(totalPrice.toString()));

            if (totalPrice.doubleValue() > 0) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
    };

    /**
     * The reason's id is kept on the text view's tag. Id -1 reveals the free-text reason area, and
     * any other id hides it.
     */
    private void onReasonSelected(WheelItem wheelItem) {
        WheelTextItem item = (WheelTextItem) wheelItem;
        reasonText.setText(item.getText());
        reasonText.setTag(item.id);
        if (item.id == -1) {
            reasonLayout.setVisibility(View.VISIBLE);
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
    }

    private void submitRefund() {
        if (StringUtils2.isEmpty(applyId)) {
            return;
        }

        // The reason is taken from the displayed text, not from the stored id.
        String reason = reasonText.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("请选择退款原因");
            return;
        }
        //其他原因
        if (TextUtils.equals(reason, "其他") && TextUtils.isEmpty(reasonInput.getText())) {
            ToastUtils.show("请输入退款原因");
            return;
        }
        if (TextUtils.equals(reason, "其他")) {
            reason = reasonInput.getText().toString();
        }

        // Non-empty amounts are joined as tag-amount pairs and the trailing comma is trimmed, so
        // ids 11 and 12 with 100 and 50 give "11-100,12-50". With no amounts the string is empty.
        StringBuilder priceSb = new StringBuilder();
        //退款项金额拼接->id-金额,id-金额
        for (int i = 0; i < refundContainer.getChildCount(); i++) {
            //遍历退款item(LinearLayout)
            if (refundContainer.getChildAt(i) instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) refundContainer.getChildAt(i);
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    View child = viewGroup.getChildAt(j);
                    if (child instanceof EditText) {
                        String itemPriceString = ((EditText) child).getText().toString();
                        if (!TextUtils.isEmpty(itemPriceString)) {
                            priceSb.append((String) child.getTag())
                                    .append("-")
                                    .append(itemPriceString)
                                    .append(",");
                        }
                    }
                }
            }
        }
        String applyReceiptPricesString = priceSb.length() > 0 ? priceSb.substring(0, priceSb.length() - 1) : "";
        LoadingPopup.getInstance().show();
        RetrofitManager.getInstance().createRefundApplyReceipt(applyId, applyReceiptPricesString, reason)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    @Override
                    protected void onFinish(boolean isOk) {
                        super.onFinish(isOk);
                        LoadingPopup.getInstance().dismiss();
                        // Only on success does this post ApplyDetailEvent and close the screen; on
                        // failure the screen stays open for another try.
                        if (isOk) {
                            EventBus.getDefault().post(new ApplyDetailEvent());
                            finish();
                        }
                    }
                });
    }
}
