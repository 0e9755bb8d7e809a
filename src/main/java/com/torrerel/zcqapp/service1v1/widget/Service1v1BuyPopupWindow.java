/*
 * Shows a bottom sheet listing one or more 1v1 service options and lets the user pick one, see its
 * duration and price, and buy it once the agreement box is checked. Clicking an item stores its
 * index in the adapter, and the confirm handler reads that index back. Buying runs in two
 * requests: create an order, then fetch a pay signature for the returned order id. Only then is
 * the popup dismissed and payment handed to PayHelper. Whether liveId is set decides both the
 * order endpoint and whether the sheet is resized to two thirds of the screen.
 */
package com.torrerel.zcqapp.service1v1.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lihang.ShadowLayout;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.service1v1.adapter.Service1v1BuyAdapter;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;
import com.torrerel.zcqapp.service1v1.model.Service1v1OrderInfo;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：购买1v1服务
 */
public class Service1v1BuyPopupWindow extends BottomPopupView implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    private TextView durationView, priceView;
    private TextView confirmView;
    private CheckBox interviewCheckBox;
    private Service1v1BuyAdapter adapter;
    private TextView titleView;
    private ShadowLayout confirmLayout;

    /**
     * Backing list for the adapter, holding one model or a copy of the given list; onCreate always
     * selects index 0 first.
     */
    private List<Service1v1ListMyModel> models;
    private String liveId, liveKey; //直播id ， 店铺id

    /**
     * Leaves liveId and liveKey null, so buyService uses the live-center endpoint and onCreate
     * keeps the layout's own height.
     */
    public Service1v1BuyPopupWindow(@NonNull Context context, Service1v1ListMyModel model) {
        super(context);
        models = new ArrayList<>();
        models.add(model);
    }

    /**
     * A non-empty liveId makes the popup taller and routes the order through the live endpoint,
     * with liveKey sent as the company id.
     */
    public Service1v1BuyPopupWindow(@NonNull Context context, List<Service1v1ListMyModel> list, String liveId, String liveKey) {
        super(context);
        this.liveId = liveId;
        this.liveKey = liveKey;
        models = new ArrayList<>();
        models.addAll(list);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        durationView = findViewById(R.id.tv_service1v1_buy_duration);
        priceView = findViewById(R.id.tv_service1v1_buy_price);

        confirmView = findViewById(R.id.tv_service1v1_buy_confirm);
        interviewCheckBox = findViewById(R.id.cb_service1v1_buy_interview);
        titleView = findViewById(R.id.tv_service1v1_popup_buy_title);
        confirmLayout = findViewById(R.id.rl_confirm_layout);

        // The checked listener does nothing; the confirm click reads isChecked() directly at that
        // moment.
        interviewCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.tv_service1v1_buy_interview).setOnClickListener(this);

        confirmView.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(getContext()));
        adapter = new Service1v1BuyAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setNewData(models);
        adapter.setOnItemClickListener(this::onItemClick);

        // Example: on a 2000 px tall screen the popup gets 1340 px, and the list gets 1340 px
        // minus 225 dp converted to pixels, leaving room for the fixed header and footer.
        if (!StringUtils2.isEmpty(liveId)) {
            int totalHeight = (int) (DensityUtils.getScreenHeight(getContext()) * 0.67f);
            XPopupUtils.setWidthHeight(getTargetSizeView(), getPopupWidth(), totalHeight);
            recyclerView.getLayoutParams().height = totalHeight - DensityUtils.dp2px(getContext(), 225);
        }
        // Preselects the first option so confirm has a valid selection without any tap;
        // setDisplayData ignores a null item.
        adapter.setSelectedPosition(0);
        setDisplayData(adapter.getItem(0));
        titleView.setText("服务信息");
        confirmLayout.setTopShow(false);
    }


    /**
     * Recording the position in the adapter is what makes the confirm button buy the tapped
     * option.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.setSelectedPosition(position);
        setDisplayData(this.adapter.getItem(position));
    }

    @SuppressLint("SetTextI18n")
    private void setDisplayData(Service1v1ListMyModel data) {
        if (data == null) {
            return;
        }
        String duration;
        // Switches on the string form of the server time in minutes: 1440 shows as about one day,
        // -1 as unlimited, and any other value such as 30 shows as "约30分钟".
        switch (String.valueOf(data.getServerTime())) {
            case "1440":
                duration = "约1天";
                break;
            case "-1":
                duration = "不限";
                break;
            default:
                duration = String.format("约%s分钟", data.getServerTime());
        }
        durationView.setText(duration);
        durationView.setEnabled(true);
        durationView.setTextSize(18);

        //支付金额
        String price = DateUtils.formatPrice(data.getServerPrice().doubleValue());
        priceView.setText("￥" + price);
        priceView.setEnabled(true);
        priceView.setTextSize(18);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.service1v1_popup_buy;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        // Ignores the click when ClickUtils.isFastClick() is true; exceptions from the handlers
        // below are caught and printed rather than thrown out of the click.
        if (ClickUtils.isFastClick()) return;
        try {
            int id = v.getId();
            if (id == R.id.tv_service1v1_buy_confirm) {
                // Purchase is blocked with a toast until the agreement box is checked.
                if (interviewCheckBox.isChecked()) {
                    Service1v1ListMyModel model = adapter.getItem(adapter.getSelectedPosition());
                    if (model != null) {
                        // The tracking event is sent right after the order request is started, not
                        // after it succeeds.
                        buyService(model.getServerId(), model.getServerPrice().toString());
                        reportServicePay(model);
                    }
                } else {
                    ToastUtils.show("请阅读并同意1对1服务须知");
                }
            } else if (id == R.id.tv_service1v1_buy_interview) {
                WebViewActivity.startActivity(getContext(), OtherUrls.SERVICE_1V1_PAY_RULE_URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One observer shared by both order endpoints; a successful order passes its id on to
     * requestPay, and loading is hidden whatever the outcome.
     */
    private CustomerObserver<Service1v1OrderInfo> orderObserver = new CustomerObserver<Service1v1OrderInfo>(getContext(), true) {
        @Override
        protected void onSafeNext(Service1v1OrderInfo orderInfo) {
            super.onSafeNext(orderInfo);
            requestPay(orderInfo.id);
        }

        @Override
        protected void onFinish(boolean isSuccess) {
            super.onFinish(isSuccess);
            hideLoading();
        }
    };

    /**
     * 购买1v1服务->获取orderId->发起支付
     */
    private void buyService(String id, String price) {
        // The loading indicator shown here is hidden by orderObserver.onFinish.
        showLoading();
        // An empty liveId sends only service id and price; otherwise liveId and liveKey go along
        // as the live and company identifiers.
        if (StringUtils2.isEmpty(liveId)) {
            RetrofitManager.getInstance().liveCenterServiceBuy(id, price).subscribe(orderObserver);
        } else {
            String companyId = liveKey;
            RetrofitManager.getInstance().liveServiceBuy(liveId, id, companyId, price).subscribe(orderObserver);
        }
    }


    /**
     * 请求获取支付签名
     */
    private void requestPay(String orderId) {
        // With no order id the flow stops here and no payment starts.
        if (StringUtils2.isEmpty(orderId)) return;
        showLoading();

        RetrofitManager.getInstance().getService1v1PaySign(orderId).subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
            @Override
            protected void onSafeNext(JsonElement result) {
                super.onSafeNext(result);
                // The popup is dismissed before payment, so the pay sheet is not shown on top of
                // it.
                Service1v1BuyPopupWindow.this.dismiss();

                JsonObject jsonObject = result.getAsJsonObject();
                // Only the "marketOrderInfo" string of the response is used; PayHelper.onPay calls
                // back with order number, amount and title to open the pay sheet.
                String marketOrderInfo = jsonObject.get("marketOrderInfo").getAsString();

                PayHelper.onPay(Service1v1BuyPopupWindow.this.getContext(), marketOrderInfo, (orderNo, payAmount, payTitle) -> openPaySheet(orderNo, payAmount, payTitle));
            }

            private void openPaySheet(String orderNo, String payAmount, String payTitle) {
                int payType;
                // The pay sheet type depends on whether the host is a LivePlayActivity: 1001 for
                // it, 1002 for any other host.
                if (mContext instanceof LivePlayActivity) {
                    payType = 1001;
                } else {
                    payType = 1002;
                }
                PayHelper.showPayBottomSheet(Service1v1BuyPopupWindow.this.getContext(), orderNo, payAmount, payTitle, payType);
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                hideLoading();
            }
        });
    }

    /**
     * Loading is shown only when the popup's context is a BaseActivity; otherwise both loading
     * helpers do nothing.
     */
    private void showLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).onStartLoading();
        }
    }

    private void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).onEndLoading();
        }
    }

    /**
     * 上报
     **/
    public void reportServicePay(Service1v1ListMyModel model) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("id", model.getServerId());
            params.put("name", model.getServerName());
            params.put("service_fee", model.getServerPrice());
            params.put("q", model.getServerTime());
            EventTracker.track("ServicePay", params);
        } catch (Exception e) {
        }
    }
}
