/*
 * Pays a deposit whose id, amount and name arrive in the launching intent, optionally together
 * with extra service items loaded from the server and chosen in a list. The shown total is the
 * deposit plus the selected items' prices, and it is recomputed whenever the adapter reports a
 * change. Paying runs as a chain: the rules box must be ticked, then loadReceiptInfo fetches
 * receipt data, then submitOrder posts it with the selected item ids and hands the response to
 * PayHelper. canPay blocks a second start while that chain runs. A PaySuccessEvent or a matching
 * activity result closes out the payment.
 */
package com.torrerel.zcqapp.orders.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.orders.model.OrderItem;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.orders.request.OrderRequest;
import com.torrerel.zcqapp.orders.request.PayRequest;
import com.torrerel.zcqapp.orders.widget.OrderChangeListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付应聘保证金
 */
public class PayOrderListActivity extends BaseActivity implements View.OnClickListener, OrderChangeListener {

    private TextView priceNameView, payPriceView, totalPriceView;
    private TextView payButton, rulesView;
    private ImageView checkImage;
    private RecyclerView orderRecycler;
    private OrderAdapter orderAdapter;
    /**
     * Cleared when a payment chain starts and set back on every error path and once submitOrder's
     * response is handled, so only one chain runs at a time.
     */
    private boolean canPay = true;//支付之间的防抖

    private String receiptId;//保证金id
    private double price;//保证金金额
    private String orderName;
    /**
     * Starts ticked; the check image toggles it, and paying is refused while it is false.
     */
    private boolean agreedRules = true;//是否接受支付规则

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        // Without extras, receiptId and orderName stay null and price stays 0, so the title reads
        // "支付null".
        if (extras != null) {
            receiptId = extras.getString("id", "");
            price = extras.getDouble("PRICE", 0);
            orderName = extras.getString("name");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so a PaySuccessEvent can close this screen; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_order_list);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(String.format("支付%s", orderName));
        priceNameView = (TextView) findViewById(R.id.mPrice_name_view);
        priceNameView.setText(String.format("%s金额", orderName));
        payPriceView = (TextView) findViewById(R.id.mPrice_text_pay_view);
        // The double is formatted as-is, so a deposit of 500 shows as "500.0元".
        payPriceView.setText(String.format("%s元", price));
        totalPriceView = (TextView) findViewById(R.id.mtotalPrice_text_view);
        totalPriceView.setText(String.format("%s", price));
        payButton = (TextView) findViewById(R.id.mprice_text_view);
        payButton.setOnClickListener(this);
        checkImage = (ImageView) findViewById(R.id.check_pay_image);
        checkImage.setOnClickListener(this);
        rulesView = (TextView) findViewById(R.id.pay_guize_textview);
        rulesView.setOnClickListener(this);


        orderRecycler = findViewById(R.id.recycler_pay_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecycler.setLayoutManager(manager);
        orderRecycler.setFocusable(false);
        orderRecycler.setFocusableInTouchMode(false);

        // The activity fills both constructor slots; as an OrderChangeListener it receives
        // onPayItemChanged when a selection changes.
        orderAdapter = new OrderAdapter(this, this);
        orderRecycler.setAdapter(orderAdapter);

        // The initial total is shown only after the item list arrives, through updateTotal in the
        // callback.
        loadOrders();
    }

    /**
     * 加载服务数据
     */
    private void loadOrders() {
        OrderRequest request = new OrderRequest();
        netUtil.request(request, new JsonResponseCallback() {

            // Holds the parsed list between parseJson and updateUI of this one request.
            ArrayList<OrderItem> orders;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONArray data = response.optJSONArray("data");
                    orders = new ArrayList<>();
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.optJSONObject(i);
                            OrderItem orderItem = new OrderItem(obj);
                            orders.add(orderItem);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // An empty or missing list leaves the adapter untouched, but the total is
                    // still refreshed from whatever it already holds.
                    if (orders != null && orders.size() > 0) {
                        orderAdapter.setData(orders);
                    }
                    updateTotal();
                }
                // The loading indicator is closed for every response code, not only on success.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat taps are tracked and otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == payButton) {
            if (agreedRules) {

                if (canPay) {
                    // Starts the chain and then blocks further pay taps until a callback sets
                    // canPay back.
                    loadReceiptInfo();
                    canPay = false;
                } else {
                    ToastHelper.getInstance().setText("数据加载中，请不要重复点击哦！").show();
                }
            } else {
                HintPopupWindow dialog = new HintPopupWindow(this);
                // The dialog is shown before its message and listener are set.
                dialog.show();
                dialog.setMessage("未勾选同意《在线支付规则》无法进行支付!");
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }


        } else if (v == checkImage) {
            agreedRules = !agreedRules;
            // The icon follows the flag, so the image always matches whether paying is allowed.
            checkImage.setImageResource(agreedRules ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
        } else if (v == rulesView) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("h5_url", "http://assets.cdn.example/h5/payRules/payRules.html");
            intent.putExtra("h5_TITLE", "在线支付规则");
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 加载凭证数据
     */
    private void loadReceiptInfo() {
        // The receipt id is inserted into the URL template; a null id is formatted as "null".
        String url = String.format(ApiUrls.RECEIPT_INFO_URL, receiptId);
        OrderRequest request = new OrderRequest(url);
        netUtil.request(request, new JsonResponseCallback() {

            String receiptInfo;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        receiptInfo = data.optString("applyReceiptInfo");
                    }
                }

            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // On success the loading indicator stays open, because submitOrder starts the
                    // next request and closes it there. receiptInfo stays null when the response
                    // has no data object.
                    submitOrder(receiptInfo);
                } else {
                    onEndLoading();
                    // On a non-200 response the server message is shown and paying is allowed
                    // again.
                    ToastHelper.getInstance().setText(message).show();
                    canPay = true;
                }
            }

            @Override
            public void onError(VolleyError error) {
                // canPay is reset before the base error handling runs, so pay is unlocked whatever
                // that handling does.
                canPay = true;
                super.onError(error);
                onEndLoading();
            }
        });
    }

    private void submitOrder(String order) {
        PayRequest request = new PayRequest(ApiUrls.PAY_ORDER_URL);
        ArrayList<Object> param = getSelectedOrders();
        // Index 1 holds the comma-joined ids of selected items. When nothing is selected the list
        // is [0.0, ""], so productList is empty either way.
        if (param != null && param.size() != 0) {
            request.put("productList", (String) param.get(1));
        } else {
            request.put("productList", "");
        }

        // Forwards the receipt info fetched in loadReceiptInfo unchanged.
        request.put("orderInfoList", order);

        netUtil.request(request, new JsonResponseCallback() {

            double totalAmount;
            String orderInfo, unionOrderId;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        unionOrderId = data.optString("unionOrderId");
                        totalAmount = data.optDouble("totalAmount");
                        orderInfo = data.optString("orderInfo");
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // Hands the signed order details to PayHelper to start the actual payment,
                    // then logs the tap with the order info.
                    PayHelper.getOrderSing(PayOrderListActivity.this, orderInfo, totalAmount, unionOrderId);

                    EventTracker.onEvent("支付保证金页面", "点击支付", 102008, EventTracker.buildParams("orderInfo", orderInfo));
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }

                // Reached for every response code, ending the chain and unlocking pay.
                canPay = true;
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                canPay = true;
                super.onError(error);
                onEndLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 201 with result code 200 passes the returned data to
        // PayHelper.onPaySuccess; any other result is ignored.
        if (resultCode == 200 && requestCode == 201) {
            PayHelper.onPaySuccess(this, data);
        }
    }

    /**
     * 更新金额
     */
    private void updateTotal() {
        // The total is the deposit combined with the selected items' amount through
        // StringUtils2.add; with nothing selected or no items, the second operand is 0.
        double priceSum;
        ArrayList<Object> param = getSelectedOrders();
        if (param == null || param.size() == 0) {
            priceSum = StringUtils2.add(price, 0);
        } else {
            // Index 0 is the boxed amount that getSelectedOrders builds from the selected prices.
            priceSum = StringUtils2.add(price, (double) param.get(0));
        }
        totalPriceView.setText(String.valueOf(priceSum));


    }

    @Override
    public void onPayItemChanged(OrderItem orderItem) {
        // Recomputes the total from the adapter's current selection; the value returned here is
        // not used.
        getSelectedOrders();
        updateTotal();
    }

    /**
     * 获取选中的服务项
     *
     * @return 含两个元素，第一个为服务费用, 第二个为服务id字符串，多个服务以逗号分隔
     */
    private ArrayList<Object> getSelectedOrders() {
        // Returns an empty list when there is no adapter or no items, and otherwise always two
        // entries, even when nothing is selected.
        if (orderAdapter != null && orderAdapter.getItemCount() > 0) {
            ArrayList<OrderItem> orders = orderAdapter.getDataList();
            ArrayList<Object> params = new ArrayList<>();
            double amount = 0;
            StringBuilder ids = new StringBuilder();
            if (orders != null) {
                int count = orders.size();
                for (int i = 0; i < count; i++) {
                    OrderItem orderItem = orders.get(i);
                    if (orderItem.selected) {
                        amount = StringUtils2.add(amount, orderItem.getPrice());
                        // Commas go only between ids, so selected ids 7 and 9 give "7,9", with no
                        // leading or trailing comma.
                        if (ids.length() > 0) {
                            ids.append(",");
                        }
                        ids.append(orderItem.getId());
                    }
                }
                params.add(amount);
                params.add(ids.toString());
            }
            return params;
        } else {
            return new ArrayList<>();
        }
    }

    @Subscribe
    public void onRefreshBaoData(PaySuccessEvent event) {
        // Any payment success posted on the bus closes this screen.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "支付保证金页面");
        // Each pause is logged with the receipt id, paired with the load event in onResume.
        EventTracker.onEvent("支付保证金页面", "支付保证金页面切出", 102007, EventTracker.buildParams("receiptId", receiptId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "支付保证金页面");
        EventTracker.onEvent("支付保证金页面", "支付保证金页面加载", 102006, EventTracker.buildParams("receiptId", receiptId));
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
