/*
 * Lets the user choose how to pay one order and then submits that payment. On creation it reads
 * the order and user from the launching intent and posts them to a server, which returns an access
 * token and a list of available methods. Each method carries a numeric pay type (6 wallet, 2
 * Alipay, 4 WeChat, 18 merchant deposit) and, for balances, a fee. initDataText picks a default,
 * then the click handler and onRefreshView keep three shared fields (mSelected, isWalletSeleted,
 * alipayType) consistent and recompute the wallet and third-party amounts, which onPayData sends.
 * Balance-only payments finish on the server's answer, Alipay and WeChat ones go through the SDK
 * wrappers, and each success returns result 200 with the order id.
 */
package com.torrerel.zcqapp.paylibrary.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrerel.zcqapp.paylibrary.R;
import com.torrerel.zcqapp.paylibrary.alipay.Alipay;
import com.torrerel.zcqapp.paylibrary.dialog.LoadingDialog;
import com.torrerel.zcqapp.paylibrary.utils.AnalyticsUtils;
import com.torrerel.zcqapp.paylibrary.utils.HttpUrlContents;
import com.torrerel.zcqapp.paylibrary.utils.HttpUtils;
import com.torrerel.zcqapp.paylibrary.utils.LogUtil;
import com.torrerel.zcqapp.paylibrary.utils.StatusBarUtil;
import com.torrerel.zcqapp.paylibrary.utils.StringUtils;
import com.torrerel.zcqapp.paylibrary.waypay.OrderModel;
import com.torrerel.zcqapp.paylibrary.waypay.WayPayModel;
import com.torrerel.zcqapp.paylibrary.waypay.WxPayModel;
import com.torrerel.zcqapp.paylibrary.wxpay.WXPay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WayPayActivity extends AppCompatActivity implements View.OnClickListener {


    //支付
    private ImageView mBackImageView;
    private TextView mTotalPriceView;
    private TextView mWalletPriceView;
    private TextView mShiPriceView;
    private RelativeLayout mAliPayView;
    private View mAlipayLineVIew;
    private ImageView mAlipayBtnView;
    private RelativeLayout mWXView;
    private View mWXLineVIew;
    private ImageView mWxBtnView;
    /**
     * True when the order is in mixed mode: the wallet balance is below the price and can be
     * combined with Alipay or WeChat. False means a single method pays everything. onRefreshView
     * branches on this flag first.
     */
    private boolean mSelected = false;
    private RelativeLayout mWalletView;
    private View mWalletLineView;
    private TextView mWalletIntroView;
    private ImageView mWalletBtnView;
    private RelativeLayout relativeWallet;

    /**
     * Whether the wallet part is ticked in mixed mode. In single mode it is still toggled, but
     * onRefreshView does not read it there.
     */
    private boolean isWalletSeleted = false;
    private RelativeLayout mDepositeView;
    private TextView mDepositeIntroView;
    private ImageView mDepositeBtnView;
    /**
     * Filled in onWayPay together with listPayType, so index i of both lists describes the same
     * server entry; onRefreshData finds a type's index in listPayType and reads its fee here.
     */
    private ArrayList<WayPayModel> listModel;
    /**
     * Pay type sent to the server: 6 whole wallet, 18 merchant deposit, 2 Alipay, 4 WeChat, 7
     * wallet plus Alipay, 10 wallet plus WeChat. Only initDataText, the wallet click and
     * onRefreshView assign it.
     */
    private int alipayType;
    private Button mSubmitBtnVIew;
    private String userId;
    private String orderInfo;
    private String mOrderId;
    private String mchCode;
    /**
     * Amount left for the third party or the deposit (price minus the wallet part), recomputed by
     * onRefreshTextView and sent as thirdFee.
     */
    private double thirdFee;
    /**
     * mPrice comes from the intent, mbalance from the type-6 entry's fee and mStorePrice from the
     * type-18 entry's fee; all three start at 0.
     */
    public double mPrice;
    public double mbalance;
    public double mStorePrice;
    private LoadingDialog mdialog;
    /**
     * Returned by the method-list request; onPayData refuses to submit while it is empty.
     */
    private String accessToken;
    /**
     * Wallet part of the payment, set by onRefreshTextView and sent as walletFee for every type
     * except 18.
     */
    private double mShiBanadle = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_pay);
        // Without extras the strings stay null and mPrice stays 0, so onWayPay stops at its empty
        // checks and shows an error.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId", "");   //用户id
            orderInfo = bundle.getString("orderInfo", "");
            mOrderId = bundle.getString("mOrderId", "");
            mchCode = bundle.getString("mchCode", ""); //商户号
            mPrice = bundle.getDouble("mPrice", 0);
        }
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.translucent(this, Color.WHITE);
        // initView runs after the extras are read because it starts the request that sends them.
        initView();
    }

    //初始化控件
    private void initView() {
        mBackImageView = findViewById(R.id.title_bar_back);
        mBackImageView.setOnClickListener(this);
        mTotalPriceView = findViewById(R.id.order_price_view);
        mWalletPriceView = findViewById(R.id.order_sheng_text_view);
        mShiPriceView = findViewById(R.id.order_shi_apliay_text_view);
        mAliPayView = findViewById(R.id.alipay_layout);
        mAliPayView.setOnClickListener(this);
        mAlipayLineVIew = findViewById(R.id.alipay_line_view);
        mAlipayBtnView = findViewById(R.id.alipay_btn);
        mWXView = findViewById(R.id.wexin_layout);
        mWXView.setOnClickListener(this);
        mWXLineVIew = findViewById(R.id.weixin_line_view);
        mWxBtnView = findViewById(R.id.wx_btn);
        mWalletView = findViewById(R.id.wallet_layout);
        mWalletView.setOnClickListener(this);
        mWalletLineView = findViewById(R.id.wallet_line_view);
        mWalletIntroView = findViewById(R.id.wallet_intro);
        mWalletBtnView = findViewById(R.id.wallet_btn);
        relativeWallet = findViewById(R.id.relative_wallet);
        mDepositeView = findViewById(R.id.deposite_layout);
        mDepositeView.setOnClickListener(this);
        mDepositeIntroView = findViewById(R.id.deposite_intro);
        mDepositeBtnView = findViewById(R.id.deposite_btn);
        mCheckImageView = findViewById(R.id.check_pay_image);
        mCheckImageView.setOnClickListener(this);
        mGuizeView = findViewById(R.id.pay_guize_textview);
        mGuizeView.setOnClickListener(this);
        mSubmitBtnVIew = findViewById(R.id.btn_alipay_text);
        mSubmitBtnVIew.setOnClickListener(this);
        // Applies the initial isCheck value (true), so the submit button starts enabled.
        refreshPayButton();

        // The dialog exists before the request starts so the callbacks can show and dismiss it;
        // each callback still checks it for null.
        mdialog = LoadingDialog.showDialog(this);
        onWayPay();
    }

    private void onWayPay() {
        // These checks run before any network call; failing either leaves listModel null, so later
        // clicks on method rows only show an error.
        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(this, WayPayContents.getErrStr(10202), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, WayPayContents.getErrStr(10204), Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderInfo", orderInfo);
        params.put("clientType", "1");
        params.put("mchCode", mchCode);
        // A fresh random 16-character nonce goes with each request.
        params.put("nonceStr", StringUtils.getRandomString(16));
        // The endpoint depends on the host package name: that exact package uses the V2 URL and
        // any other package uses V3.
        String mUrl = "com.torrerel.zcqapp".equals(getPackageName()) ?
                HttpUrlContents.SERVER_WAY_PAY_URL_V2 : HttpUrlContents.SERVER_WAY_PAY_URL_V3;
        new HttpUtils().postForm(mUrl, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (mdialog != null)
                    mdialog.show();
            }

            @Override
            public void onSuccess(String content) {
                if (mdialog != null)
                    mdialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10601), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        int code = jsonObj.optInt("code");
                        String message = jsonObj.optString("message");
                        if (code == 200) {


                            JSONObject data = jsonObj.optJSONObject("data");

                            if (data == null) {
                                Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10601), Toast.LENGTH_LONG).show();
                                return;
                            }
                            accessToken = data.optString("accessToken");
                            JSONArray jsonArray = data.optJSONArray("list");
                            // Both lists are replaced before the array is checked for null, so a
                            // response without a list leaves them empty rather than keeping
                            // earlier methods, and onRefreshView then shows the getErrStr(10602)
                            // message.
                            listModel = new ArrayList<>();
                            listPayType = new ArrayList<>();
                            if (jsonArray == null) {
                                Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10601), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Entries keep server order; if a type occurs twice, the indexOf
                            // lookups in onRefreshData only find the first.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WayPayModel wayPayModel = new WayPayModel(jsonArray.optJSONObject(i));
                                listModel.add(wayPayModel);
                                listPayType.add(wayPayModel.getPayType());
                            }
                            // Reached only on code 200 with both data and list present.
                            onRefreshData();
                        } else {  //错误
                            // Any code other than 200 shows the server's own message text.
                            Toast.makeText(WayPayActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        if (LogUtil.LOGGABLE) {
                            e.printStackTrace();
                        }
                        Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10601), Toast.LENGTH_LONG).show();
                    }

                }
                if (mdialog != null)
                    mdialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                LogUtil.e("TAG", "--msg=" + msg);
                if (mdialog != null)
                    mdialog.dismiss();
                Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10600), Toast.LENGTH_LONG).show();
                super.onError(msg);
            }
        });
    }

    private void onRefreshData() {
        DecimalFormat df = new DecimalFormat("0.00");
        if (listModel == null || listModel.size() == 0) {
            Toast.makeText(this, WayPayContents.getErrStr(10602), Toast.LENGTH_LONG).show();
            return;
        }
        // indexOf boxes the int to Integer, so entries match by value.
        int walletIndex = listPayType.indexOf(6);
        if (walletIndex >= 0) {
            mWalletView.setVisibility(View.VISIBLE);
            mWalletLineView.setVisibility(View.VISIBLE);
            relativeWallet.setVisibility(View.VISIBLE);

            // The wallet entry's fee is the available balance; fee "20" gives mbalance 20.0 and
            // the intro text shows 20.00.
            mbalance = Double.parseDouble(listModel.get(walletIndex).getFee());
            mWalletIntroView.setText(String.format("余额总数：%s元", killling3(mbalance)));
        } else {
            // Resetting to 0 keeps a reload after code 200008 from reusing the previous balance.
            mbalance = 0;
            relativeWallet.setVisibility(View.GONE);
            mWalletView.setVisibility(View.GONE);
            mWalletLineView.setVisibility(View.GONE);
        }
        int aliPayIndex = listPayType.indexOf(2);
        if (aliPayIndex >= 0) {
            mAliPayView.setVisibility(View.VISIBLE);
            mAlipayLineVIew.setVisibility(View.VISIBLE);
        } else {
            mAliPayView.setVisibility(View.GONE);
            mAlipayLineVIew.setVisibility(View.GONE);
        }
        int WXindex = listPayType.indexOf(4);
        if (WXindex >= 0) {
            mWXView.setVisibility(View.VISIBLE);
            mWXLineVIew.setVisibility(View.VISIBLE);
        } else {
            mWXView.setVisibility(View.GONE);
            mWXLineVIew.setVisibility(View.GONE);
        }
        int Depositeindex = listPayType.indexOf(18);
        if (Depositeindex >= 0) {
            mDepositeView.setVisibility(View.VISIBLE);
            mDepositeView.setVisibility(View.VISIBLE);
            // mStorePrice is only assigned when a type-18 entry exists; otherwise it keeps its
            // earlier value, which is 0 on first load.
            mStorePrice = Double.parseDouble(listModel.get(Depositeindex).getFee());
            mDepositeIntroView.setText(String.format("余额剩余：%s元", killling3(mStorePrice)));
        } else {
            mDepositeView.setVisibility(View.GONE);
            mDepositeView.setVisibility(View.GONE);
        }
        // initDataText relies on mbalance as set above to choose the default method.
        initDataText();
    }

    private void initDataText() {
        DecimalFormat df = new DecimalFormat("0.00");
        // Picks the default from the wallet balance. Price 50 and balance 60 gives whole-wallet
        // type 6. Balance 0 gives WeChat alone, type 4. Balance 20 gives mixed mode with the
        // wallet ticked, where onRefreshView turns the WeChat pick into type 10 with walletFee 20
        // and thirdFee 30. A price of 0 also meets the first test when no wallet entry came back.
        if (mbalance >= mPrice) {
            mSelected = false;
            // The list is non-empty here, so each branch's onRefreshView call ends in
            // onRefreshTextView, which rewrites these three texts.
            mTotalPriceView.setText(String.format("%s %s", killling3(mPrice), getResources().getString(R.string.master_text_yuan)));
            mWalletPriceView.setText(String.format("%s %s", killling3(mPrice), getResources().getString(R.string.master_text_yuan)));
            mShiPriceView.setText(String.format("%s %s", killling3(0), getResources().getString(R.string.master_text_yuan)));
            alipayType = 6;
            // Toggled rather than set; single mode ignores it, and the next wallet click toggles
            // it again.
            isWalletSeleted = !isWalletSeleted;
            onRefreshView(mWalletView);
        } else if (mbalance == 0) {
            mSelected = false;
            mTotalPriceView.setText(String.format("%s %s", killling3(mPrice), getResources().getString(R.string.master_text_yuan)));
            mWalletPriceView.setText(String.format("%s %s", killling3(mbalance), getResources().getString(R.string.master_text_yuan)));
            mShiPriceView.setText(String.format("%s %s", killling3(StringUtils.subtract(mPrice, mbalance)), getResources().getString(R.string.master_text_yuan)));
            onRefreshView(mWXView);
        } else {
            mSelected = true;
            mTotalPriceView.setText(String.format("%s %s", killling3(mPrice), getResources().getString(R.string.master_text_yuan)));
            mWalletPriceView.setText(String.format("%s %s", killling3(mbalance), getResources().getString(R.string.master_text_yuan)));
            mShiPriceView.setText(String.format("%s %s", killling3(StringUtils.subtract(mPrice, mbalance)), getResources().getString(R.string.master_text_yuan)));
            isWalletSeleted = true;
            onRefreshView(mWXView);
        }


    }


    //checkimage
    private ImageView mCheckImageView;
    private TextView mGuizeView;
    /**
     * State of the agreement check image; the submit button is enabled only while this is true.
     */
    private boolean isCheck = true;

    /**
     * A disabled button delivers no clicks, so onPayData can only be reached while isCheck is
     * true.
     */
    private void refreshPayButton() {
        if (isCheck) {
            mSubmitBtnVIew.setBackgroundResource(R.drawable.card_main_button_shape_select_blue_);
            mSubmitBtnVIew.setTextColor(getResources().getColor(R.color.master_white_color));
            mSubmitBtnVIew.setEnabled(true);
        } else {
            mSubmitBtnVIew.setBackgroundResource(R.drawable.card_main_button_shape_unselect_blue);
            mSubmitBtnVIew.setTextColor(getResources().getColor(R.color.master_card_cdcdcd_color));
            mSubmitBtnVIew.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == mBackImageView) {
            finish();
        } else if (v == mAliPayView) {
            onRefreshView(mAliPayView);
        } else if (v == mWXView) {
            onRefreshView(mWXView);
        } else if (v == mWalletView) {
            // Wallet click in mixed mode with the wallet ticked unticks it; onRefreshView then
            // drops 7 to 2 or 10 to 4 and sets the wallet part to 0.
            if (isWalletSeleted && mSelected && mbalance < mPrice) {
                mSelected = true;
                isWalletSeleted = false;
            } else {
                // When the balance is short, the click enters mixed mode and first resets the type
                // to WeChat, so the wallet is combined with WeChat (type 10) even if Alipay alone
                // was chosen before. When the balance covers the price, mSelected stays false and
                // onRefreshView selects whole-wallet type 6 whatever the toggle.
                if (mbalance < mPrice) {
                    mSelected = true;
                    alipayType = 4;
                }
                isWalletSeleted = !isWalletSeleted;
            }
            onRefreshView(mWalletView);
        } else if (v == mDepositeView) {
            // Deposit leaves mixed mode and unticks the wallet, so onRefreshView picks type 18
            // with the whole price as thirdFee. onRefreshStoreView disables this row when the
            // deposit balance is below the price, and a disabled view delivers no click.
            isWalletSeleted = false;
            mSelected = false;
            onRefreshView(mDepositeView);
        } else if (v == mSubmitBtnVIew) {
            // Logs the pay type about to be submitted, before the request is sent.
            AnalyticsUtils.onAnalyticsEvent("支付方式页", "支付", 102010,
                    AnalyticsUtils.onEventTagId("orderInfo", orderInfo, "payType", "" + alipayType));
            onPayData();
        } else if (v == mCheckImageView) {
            isCheck = !isCheck;
            mCheckImageView.setImageResource(isCheck ? R.drawable.icon_compay_selecte_image : R.drawable.icon_compay_nomal_image);
            refreshPayButton();
        } else if (v == mGuizeView) {
            startActivity(new Intent(this, WebGuizeViewActivity.class));
        }
    }


    /**
     * Two decimals with DecimalFormat's default HALF_EVEN rounding and the default locale's
     * symbols; 30 gives "30.00" and 12.5 gives "12.50".
     */
    public static String killling3(double vDouble) {
        DecimalFormat vDF = new DecimalFormat("0.00");
        return vDF.format(vDouble);
    }

    //支付方式
    private ArrayList<Integer> listPayType;


    private synchronized void onPayData() {
        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(this, WayPayContents.getErrStr(10202), Toast.LENGTH_LONG).show();
            return;
        }
        // The token only exists after onWayPay has succeeded, so a submit before that stops here.
        if (TextUtils.isEmpty(accessToken)) {
            Toast.makeText(this, WayPayContents.getErrStr(10200), Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderInfo", orderInfo);
        // Amounts come from the last onRefreshTextView call: price 50 with wallet 20 in type 10
        // sends walletFee 20 and thirdFee 30, and type 6 sends walletFee 50 and thirdFee 0.
        params.put("payType", alipayType);
        params.put("thirdFee", thirdFee);
        params.put("accessToken", accessToken);
        // For the deposit, onRefreshTextView left thirdFee at the full price, so that amount goes
        // both as thirdFee and as depositWalletFee, with walletFee 0.
        if (alipayType == 18) {   //storePay
            params.put("depositWalletFee", thirdFee);
            params.put("walletFee", 0);
        } else {
            params.put("walletFee", mShiBanadle);
        }
        new HttpUtils().postForm(HttpUrlContents.SERVER_PAY_PAY_URL, params, new HttpUtils.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (mdialog != null)
                    mdialog.show();

            }

            @Override
            public void onSuccess(String content) {
                if (mdialog != null)
                    mdialog.dismiss();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10601), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        int code = jsonObj.optInt("code");
                        String message = jsonObj.optString("message");
                        if (code == 200) {


                            JSONObject data = jsonObj.optJSONObject("data");
                            if (data == null) {
                                Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10601), Toast.LENGTH_LONG).show();
                                return;
                            }
                            OrderModel orderModel = new OrderModel(data);
                            // Balance-only types settle on the server: payCode 200 or 800 closes
                            // the screen with result 200 and the order id under PAYID, and any
                            // other payCode keeps the screen open with an error.
                            if (alipayType == 6 || alipayType == 18) {       //6= 全余额支付  //18.商家余额支付
                                if (orderModel.getPayCode() == 200 || orderModel.getPayCode() == 800) {
                                    Intent intent = new Intent();
                                    intent.putExtra("PAYID", mOrderId);
                                    setResult(200, intent);
                                    finish();
                                } else {
                                    Toast.makeText(getApplication(), WayPayContents.getErrStr(10400), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // The other types need a client-side SDK step using the returned
                                // order data.
                                onPay(orderModel);
                            }


                        } else if (code == 200008) {  //商家重新选择支付方式
                            Toast.makeText(WayPayActivity.this, "钱包余额不足，重选支付方式", Toast.LENGTH_LONG).show();
                            // The method list is fetched again, which rebuilds both lists and
                            // reruns initDataText to choose a new default.
                            onWayPay();
                        } else {
                            Toast.makeText(WayPayActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        if (LogUtil.LOGGABLE) {
                            e.printStackTrace();
                        }
                        Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10601), Toast.LENGTH_LONG).show();
                    }

                }
                if (mdialog != null)
                    mdialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(WayPayActivity.this, WayPayContents.getErrStr(10600), Toast.LENGTH_LONG).show();
                if (mdialog != null)
                    mdialog.dismiss();
                super.onError(msg);
            }
        });
    }

    private void onPay(final OrderModel orderModel) {
        if (orderModel == null) {
            Toast.makeText(this, WayPayContents.getErrStr(10602), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(orderModel.getOrderInfo())) {
            Toast.makeText(this, WayPayContents.getErrStr(10602), Toast.LENGTH_LONG).show();
            return;
        }
        // Only payCode 400 or 600 goes on to an SDK, and alipayType picks which one; types other
        // than 2, 7, 4 and 10 do nothing here.
        if (orderModel.getPayCode() == 400 || orderModel.getPayCode() == 600) {
            if (alipayType == 2 || alipayType == 7) { //支付宝：2   7混合支付
                // The server's orderInfo string is passed to Alipay unchanged.
                doAlipay(orderModel.getOrderInfo());
            } else if (alipayType == 4 || alipayType == 10) {   //微信：4   10混合支付
                doWXPay(orderModel.getwxPayModel());
            }
        } else {
            Toast.makeText(this, WayPayContents.getErrStr(10401), Toast.LENGTH_LONG).show();
        }
    }


    private void doAlipay(String orderInfo) {
        // Success finishes with the same result 200 and PAYID extra as the balance-only path, so
        // the caller sees one success format.
        Alipay alipay = new Alipay(this,
                orderInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("PAYID", mOrderId);
                setResult(200, intent);
                finish();
            }

            @Override
            public void onDealing() {
                // A pending payment only shows a toast and the screen stays open.
                Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error) {
                // Maps the wrapper's error codes to messages; unlisted codes get the generic one.
                switch (error) {
                    case 10205:
                        Toast.makeText(getApplication(), "支付失败:支付结果解析错误",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 10403:
                        Toast.makeText(getApplication(), "支付错误:支付码支付失败",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 10903:
                        Toast.makeText(getApplication(), "支付失败:网络连接错误",
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getApplication(), "支付错误",
                                Toast.LENGTH_SHORT).show();
                        break;
                }

            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // The payment starts only after the callback has been attached.
        alipay.doPay();
    }

    private void doWXPay(WxPayModel wxPayModel) {
        // WXPay.init runs before getInstance on every payment, with the application context and
        // the key from PayKeyContants.
        String WXAPP_KEY = PayKeyContants.getWXAPPKEY();
        WXPay.init(getApplicationContext(), WXAPP_KEY);
        WXPay.getInstance().doPay(wxPayModel, new WXPay
                .WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent();
                intent.putExtra("PAYID", mOrderId);
                setResult(200, intent);
                finish();
            }

            @Override
            public void onError(int error) {
                // Codes other than the three listed show no message.
                switch (error) {
                    case 10103:
                        Toast.makeText(getApplication(), "未安装微信或微信版本过低",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 10402:
                        Toast.makeText(getApplication(), "支付失败",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 10201:
                        Toast.makeText(getApplication(), "参数错误",
                                Toast.LENGTH_SHORT).show();
                        break;


                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "支付取消",
                        Toast.LENGTH_SHORT).show();
            }


        });
    }


    /**
     * Maps the clicked row and the two mode flags to a pay type, the tick icons and the amounts.
     * It returns early with an error when no methods were loaded.
     */
    private void onRefreshView(View paramsType) {
        if (listModel == null || listModel.size() == 0) {
            Toast.makeText(this, WayPayContents.getErrStr(10602), Toast.LENGTH_LONG).show();
            return;
        }
        if (mSelected) {
            // In mixed mode the deposit row is enabled or greyed according to whether its own
            // balance covers the price.
            onRefreshStoreView(false,mPrice,mStorePrice);
            if (isWalletSeleted) {
                // Wallet ticked: a wallet click turns the current third-party type into its mixed
                // form (2 to 7, 4 to 10), and any other current type leaves everything unchanged.
                // A WeChat or Alipay click picks the mixed form directly, and the wallet part is
                // the whole balance.
                if (paramsType == mWalletView) {
                    if (alipayType == 2) {
                        alipayType = 7;
                        mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                        mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                        mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                        onRefreshTextView(mPrice, mbalance);
                    } else if (alipayType == 4) {
                        alipayType = 10;
                        mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                        mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                        mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                        onRefreshTextView(mPrice, mbalance);
                    }
                } else if (paramsType == mWXView) {
                    alipayType = 10;
                    mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                    mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                    mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    onRefreshTextView(mPrice, mbalance);
                } else if (paramsType == mAliPayView) {
                    alipayType = 7;
                    mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                    mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                    onRefreshTextView(mPrice, mbalance);
                }
            } else {
                // Wallet unticked: the mixed form falls back to the plain third-party type and the
                // wallet part is 0.
                if (paramsType == mWalletView) {
                    if (alipayType == 7) {
                        alipayType = 2;
                        mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                        mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                        mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                        onRefreshTextView(mPrice, 0);
                    } else if (alipayType == 10) {
                        alipayType = 4;
                        mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                        mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                        mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                        onRefreshTextView(mPrice, 0);
                    }
                } else if (paramsType == mWXView) {
                    alipayType = 4;
                    mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                    mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    onRefreshTextView(mPrice, 0);
                } else if (paramsType == mAliPayView) {
                    alipayType = 2;
                    mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                    onRefreshTextView(mPrice, 0);
                }else if(paramsType == mDepositeView) {
                    alipayType = 18;
                    mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                    onRefreshTextView(mPrice, 0);
                }
            }
        } else {
            //不同时单一支付
            if (paramsType == mWalletView) {
                alipayType = 6;
                mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mDepositeBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                onRefreshTextView(mPrice, mPrice);
            } else if (paramsType == mWXView) {
                alipayType = 4;
                mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mDepositeBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                onRefreshTextView(mPrice, 0);
            } else if (paramsType == mAliPayView) {
                alipayType = 2;
                mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mDepositeBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                onRefreshTextView(mPrice, 0);
            } else if (paramsType == mDepositeView) {
                alipayType = 18;
                mWalletBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mWxBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mAlipayBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
                mDepositeBtnView.setBackgroundResource(R.drawable.icon_alipay_selected_image);
                onRefreshTextView(mPrice, 0);
            }
        }
    }


    //支付方式改变
    private void onRefreshTextView(double price, double balance) {
        // Price 50 with balance 20 stores walletFee 20 and thirdFee 30 and shows 50.00, 20.00 and
        // 30.00. These two fields are what onPayData sends, so every selection change has to pass
        // through here.
        mShiBanadle = balance;
        thirdFee = StringUtils.subtract(price, balance);
        mTotalPriceView.setText(String.format("%s %s", killling3(price), getResources().getString(R.string.master_text_yuan)));
        mWalletPriceView.setText(String.format("%s %s", killling3(balance), getResources().getString(R.string.master_text_yuan)));
        mShiPriceView.setText(String.format("%s %s", killling3(thirdFee), getResources().getString(R.string.master_text_yuan)));
    }

    private void onRefreshStoreView(boolean selected,double price, double storePrice) {
        // The deposit row is enabled only when its balance covers the price: 60 against 50 enables
        // it, while 30 against 50 greys the icon and setEnabled(false) stops its clicks.
        if (storePrice >= price) {
            mDepositeView.setEnabled(true);
            mDepositeBtnView.setBackgroundResource(R.drawable.icon_alipay_unselected_image);
        } else {
            mDepositeBtnView.setBackgroundResource(R.drawable.icon_popup_unenabled);
            mDepositeView.setEnabled(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs an event each time the screen comes to the foreground.
        AnalyticsUtils.onAnalyticsEvent("支付方式", "加载", 102071);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs an event each time the screen leaves the foreground.
        AnalyticsUtils.onAnalyticsEvent("支付方式", "切出", 102009);
    }
}
