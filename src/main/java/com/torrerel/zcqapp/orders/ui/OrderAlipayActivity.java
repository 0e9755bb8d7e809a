/*
 * Shows an order's price next to the user's account balance and pays it, using the balance first
 * and Alipay or WeChat for the rest. getBundle reads the order id and price from the intent, and
 * initView builds the views and then calls loadBalance. The balance response fills balance and
 * then updatePriceViews. The pay button sends a PayRequest split between balance and remainder.
 * Server result code 6004 hands off to the Alipay SDK or WXPay, and 6005 opens the success screen.
 * An Alipay "9000" status starts an order detail query that opens the success or failure screen by
 * the order's status.
 */
package com.torrerel.zcqapp.orders.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.NetUtil;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.communal.ui.AlipayFailedActivity;
import com.torrerel.zcqapp.communal.ui.AlipaySucceedActivity;
import com.torrerel.zcqapp.orders.request.OrderDetailRequest;
import com.torrerel.zcqapp.orders.request.PayRequest;
import com.torrerel.zcqapp.orders.model.OrderInfo;
import com.torrerel.zcqapp.orders.model.PayInfo;
import com.torrerel.zcqapp.orders.model.PayResult;
import com.torrerel.zcqapp.users.request.BasicRequest;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.paylibrary.ui.PayKeyContants;
import com.torrerel.zcqapp.paylibrary.wxpay.WXPay;

import org.json.JSONObject;

public class OrderAlipayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to "ALIPAY_APP", so pressing pay without tapping either option pays by Alipay.
     * onClick switches it between "ALIPAY_APP" and "WEIXIN_APP".
     */
    private String payType= "ALIPAY_APP";

    /**
     * priceView, balanceView and remainView show the order price, the share taken from the
     * balance, and the share left for the chosen payment method.
     */
    private TextView priceView;
    private TextView balanceView;
    private TextView remainView;

    private View alipayLayout;
    private ImageView alipayBtn;
    private View weixinLayout;
    private ImageView weixinBtn;
    /**
     * Hidden by updatePriceViews when the balance alone covers the price, and shown otherwise.
     */
    private View payTypeLayout;

    private Button payButton;

    /**
     * Read from the "id" extra. It is sent in the PayRequest and later used by queryOrderStatus.
     */
    private String orderId;

    private double price;
    /**
     * Stays 0 until the balance request answers with status 200. Until then startPay treats the
     * whole price as the remainder.
     */
    private double balance;

    @Override
    protected void getBundle() {
        super.getBundle();

        // With no extras at all, orderId stays null and price stays 0. A missing key gives "" or 0
        // instead.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderId = bundle.getString("id","");
            price = bundle.getDouble("PRICE",0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_order_alipay);

        BaseTitleBar tb = (BaseTitleBar) findViewById(R.id.title_bar);
        tb.setTitle(getResources().getString(R.string.master_alipay_order));
        tb.bindActivity(this);

        priceView = (TextView) findViewById(R.id.order_price_view);
        balanceView = (TextView) findViewById(R.id.order_sheng_text_view);
        remainView = (TextView) findViewById(R.id.order_shi_apliay_text_view);

        alipayLayout = findViewById(R.id.alipay_layout);
        alipayLayout.setOnClickListener(this);
        alipayBtn = (ImageView) findViewById(R.id.alipay_btn);

        weixinLayout = findViewById(R.id.wexin_layout);
        weixinLayout.setOnClickListener(this);
        weixinBtn = (ImageView) findViewById(R.id.wx_btn);

        payButton = (Button) findViewById(R.id.btn_alipay_text);
        payButton.setOnClickListener(this);

        payTypeLayout = findViewById(R.id.wx_alipay_layout);

        // The request runs asynchronously, so the three amount views keep their layout text until
        // the balance arrives.
        loadBalance();
    }

    private void loadBalance() {
        BasicRequest request = new BasicRequest();
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsObj, boolean isAesEncrypt) throws Exception {
                super.parseJson(jsObj, isAesEncrypt);

                // parseJson stores the balance and updateUI renders it, both only on status 200. On
                // any other status, balance stays 0 and the views are left untouched.
                if (mCode==200) {
                    JSONObject dataVal = jsObj.optJSONObject("data");
                    // optDouble falls back to 0 when "balance" is missing or not numeric.
                    balance = dataVal.optDouble("balance",0);
                }
            }

            @Override
            public void updateUI(String ret, boolean isCache) {
                super.updateUI(ret, isCache);

                if (mCode==200) {
                    updatePriceViews();
                }
            }
        });
    }

    private void updatePriceViews() {
        // Uses a strict comparison. For price 100 and balance 150, the views show 100, 100 and 0,
        // and the choice is hidden. For balance 30, they show 100, 30 and 70, and the choice is
        // shown. A balance exactly equal to the price takes the second branch, showing a remainder
        // of 0 with the choice visible. "%s" prints doubles in their default form, such as
        // "100.0".
        if (balance > price) {
            payTypeLayout.setVisibility(View.GONE);

            priceView.setText(String.format("%s %s",price,getResources().getString(R.string.master_text_yuan)));
            balanceView.setText(String.format("%s %s",price,getResources().getString(R.string.master_text_yuan)));
            remainView.setText(String.format("%s %s",0,getResources().getString(R.string.master_text_yuan)));
        } else {
            payTypeLayout.setVisibility(View.VISIBLE);

            priceView.setText(String.format("%s %s",price,getResources().getString(R.string.master_text_yuan)));
            balanceView.setText(String.format("%s %s",balance,getResources().getString(R.string.master_text_yuan)));
            remainView.setText(String.format("%s %s",price-balance,getResources().getString(R.string.master_text_yuan)));
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickUtils.isFastClick returns true, the tap is dropped before any selection or
        // payment happens.
        if (ClickUtils.isFastClick())
            return;

        // Each option swaps the two selection images so only the tapped one looks selected, then
        // records the matching payType.
        if (v==alipayLayout) {
            alipayBtn.setImageResource(R.drawable.icon_alipay_selected_image);
            weixinBtn.setImageResource(R.drawable.icon_alipay_unselected_image);
            payType = "ALIPAY_APP";
        } else if (v==weixinLayout) {
            alipayBtn.setImageResource(R.drawable.icon_alipay_unselected_image);
            weixinBtn.setImageResource(R.drawable.icon_alipay_selected_image);
            payType = "WEIXIN_APP";
        } else if (v==payButton) {
            startPay(payType);
        }
    }

    private void startPay(final String payType ) {
        PayRequest request = null;
        // Same split as updatePriceViews. For price 100 and balance 30, this sends 30 from the
        // balance and 70 through payType. With balance 150, it sends 100 and 0.
        if (balance>price) {
            request = new PayRequest(price,0, orderId, payType);
        } else {
            request = new PayRequest(balance,price-balance, orderId, payType);
        }

        netUtil.request(request, new JsonResponseCallback() {
            // Both fields are filled in parseJson and read in updateUI of this same callback.
            PayInfo payInfo;
            String payResultCode;

            @Override
            public void onStarted() {
                super.onStarted();

                // Opens the loading dialog before the request goes out. Both updateUI and onError
                // close it.
                onStartLoading((CharSequence) "支付方式启动中...");
            }

            @Override
            public void parseJson(JSONObject jsObj, boolean isCache) throws Exception {
                super.parseJson(jsObj, isCache);
                if (mCode==200) {
                    JSONObject dataVal = jsObj.optJSONObject("data");
                    payInfo = new PayInfo(dataVal);

                    // The Alipay SDK call runs here inside parseJson, and its status string is kept
                    // for updateUI. WeChat payment is started in updateUI instead.
                    if (payType.equals("ALIPAY_APP") && null!=payInfo && payInfo.resultCode==6004) {
                        PayTask alipay = new PayTask(OrderAlipayActivity.this);
                        // pay returns only after the Alipay flow ends, with a result string.
                        // PayResult parses that string, and its status is what updateUI switches
                        // on.
                        String result = alipay.pay(payInfo.alipayOrder, true);
                        PayResult payResult = new PayResult(result);

                        String resultInfo = payResult.getResultStatus();
                        payResultCode = resultInfo;
                    }
                }
            }

            @Override
            public void updateUI(String ret, boolean isCache) {
                super.updateUI(ret, isCache);
                if (mCode==200 && payInfo!=null) {
                    // Only 6004 (external payment needed) and 6005 lead to an action. Any other
                    // code just closes the loading dialog.
                    if (payInfo.resultCode == 6004) {
                        if (payType.equals("WEIXIN_APP")) { // 微信支付
                            // WXPay is initialised with the app key before getInstance is used.
                            // The null callback means the WeChat outcome is not handled in this
                            // activity.
                            WXPay.init(getApplicationContext(), PayKeyContants.getWXAPPKEY());
                            WXPay.getInstance().doPay(payInfo.getWeixinParams(), null);
                        } else if (payType.equals("ALIPAY_APP")) { // 阿里支付
                            // "9000" goes through a server query instead of straight to the
                            // success screen. "6004" and "8000" call startPay again, sending a
                            // fresh PayRequest. The remaining statuses show a toast.
                            switch (payResultCode) {
                                case "9000":
                                    onPaySuccess();
                                    break;
                                case "6001": // 用户取消
                                    ToastHelper.getInstance().setText("取消支付").show();
                                    break;
                                case "6002": // 网络连接出错
                                    ToastHelper.getInstance().setText("网络连接出错").show();
                                    break;
                                case "4000":// 支付失败
                                    ToastHelper.getInstance().setText("支付失败,请确认是否安装支付宝客户端!").show();
                                    break;
                                case "6004":
                                    startPay("ALIPAY_APP");
                                    break;
                                case "8000":
                                    startPay("ALIPAY_APP");
                                    break;
                                default:
                                    ToastHelper.getInstance().setText("支付失败").show();
                                    break;
                            }
                        }
                    } else if (payInfo.resultCode==6005) { // 直接成功了
                        // 成功
                        Intent intent = new Intent(OrderAlipayActivity.this,AlipaySucceedActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Any non-200 status shows the server's message.
                    ToastHelper.getInstance().setText(message).show();
                }

                // Hides the loading dialog shown in onStarted; onError hides it as well.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError err) {
                super.onError(err);

                // Only closes the dialog. Any error message comes from the superclass.
                onEndLoading();
            }
        });
    }

    private void onPaySuccess() {
        // 向服务端查询订单状态
        queryOrderStatus(orderId);

    }

    /**
     * 查询Order状态
     */
    private void queryOrderStatus(String orderId) {
        OrderDetailRequest request = new OrderDetailRequest(orderId);
        // Sent through a NetUtil of its own rather than this activity's netUtil, so leaving the
        // screen does not drop the answer.
        new NetUtil().request(request, new JsonResponseCallback() {
            // Set in parseJson only on status 200. updateUI checks it for null before reading
            // status.
            OrderInfo orderInfo;

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void parseJson(JSONObject jsObj, boolean isCache) throws Exception {
                super.parseJson(jsObj, isCache);

                if (mCode==200) {
                    JSONObject dataVal = jsObj.optJSONObject("data");
                    orderInfo = new OrderInfo(dataVal);
                }
            }

            @Override
            public void updateUI(String ret, boolean isCache) {
                super.updateUI(ret, isCache);
                if (mCode==200 && orderInfo!=null && null!=orderInfo.status) {
                    // Only "PAYED" and "PAY_FAIL" are acted on. Any other status does nothing
                    // visible.
                    switch (orderInfo.status) {
                        case "PAYED":
                            ToastHelper.getInstance().setText("支付成功").show();

                            Intent succeed = new Intent(OrderAlipayActivity.this, AlipaySucceedActivity.class);// 跳到支付成功页
                            // The succeed screen is started without finishing this activity.
                            startActivity(succeed);
                            break;
                        case "PAY_FAIL":
                            Intent intent = new Intent(OrderAlipayActivity.this, AlipayFailedActivity.class); // 跳到支付失败页
                            // Uses the same "id" and "PRICE" keys that getBundle in this activity
                            // reads.
                            intent.putExtra("id",orderInfo.id);
                            intent.putExtra("PRICE",orderInfo.price);
                            startActivity(intent);
                            break;
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError err) {
                // No loading dialog was opened for this request, so none is closed here.
                super.onError(err);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The same page name is passed to onPageStart and onPageEnd so that the two calls pair
        // into one visit.
        TCAgent.onPageStart(ZcqApplication.instance(),"支付保证金页");
    }

    @Override
    protected void onPause() {
        super.onPause();

        TCAgent.onPageEnd(ZcqApplication.instance(),"支付保证金页");
    }
}
