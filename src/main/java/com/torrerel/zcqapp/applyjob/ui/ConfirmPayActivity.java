/*
 * Shows the deposit for a job application, lets the user pick one discount offer, and runs the
 * payment chain. Order details arrive as a string map in the launching intent. fillViews displays
 * them and seeds totalAmount. The offer list fetched in onCreate fills the adapter, and
 * setPriceView adds the checked offer to the total. Pressing pay chains three requests:
 * recruiterPay, then getSingPay for the receipt, then getPayInfo with the checked offer ids. Only
 * after that does PayHelper start the order. A result with request code 201 and result code 200
 * hands the apply id and a jump flag to PayHelper.onPaySuccess, posts a CountHolder event and
 * closes the page.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.adapter.PayOtherAdapter;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.orders.model.PayListModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.webview.beans.CountHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 应聘报名——支付保证金
 */
public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * String map read from the intent under "extra_key". It supplies display fields (name,
     * country, createTime, minSalary, maxSalary, price) and the ids used for payment (applyId,
     * applyReceiptId, isJumpInterview).
     */
    private Map<String, String> orderParams;
    /**
     * Holds the offers from getRecommendPayList. The checked state of its items drives both the
     * shown total and the ids sent to getPayInfo.
     */
    private PayOtherAdapter payAdapter;


    private TextView jobNameView, countryView, timeView, salaryView, depositPriceView, totalPriceView;
    /**
     * Deposit parsed from the "price" entry. It is the base that setPriceView adds the checked
     * offer's amount to, and it stays 0.00 when the price can't be parsed.
     */
    private double totalAmount = 0.00;

    public static void startActivity(Context context, Map<String, String> orderParams) {
        Intent pay = new Intent(context, ConfirmPayActivity.class);
        // The cast needs the caller's map to be a HashMap, which is Serializable; any other Map
        // implementation throws ClassCastException here.
        pay.putExtra("extra_key", (HashMap<String, String>) orderParams);
        context.startActivity(pay);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity_confirm_pay);
        // Views and orderParams must be ready before loadRecommendPayList runs, because its
        // callback calls setPriceView, which writes to totalPriceView and reads totalAmount.
        initViews();
        trackPageView();
        loadRecommendPayList();
    }

    /**
     * 页面统计
     */
    private void trackPageView() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("zcqPageName", "报名成功页");
        EventTracker.track("appPageView", properties);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The offer list is fetched once in onCreate, so the checked offer is kept when the page
        // returns to the foreground.
    }

    private void initViews() {
        try {
            // A failed cast falls back to an empty map. If the extra is simply absent, the field
            // is null instead, and fillViews returns early on that.
            orderParams = (HashMap<String, String>) getIntent().getSerializableExtra("extra_key");
        } catch (Exception e) {
            orderParams = new HashMap<>(0);
            e.printStackTrace();
        }
        BaseWhiteTitleBar rl_head_title = findViewById(R.id.baseTitleBar);
        rl_head_title.bindActivity(this);
        rl_head_title.setTitle("支付保证金");
        jobNameView = findViewById(R.id.tv_confirm_pay_jobName);
        countryView = findViewById(R.id.tv_confirm_pay_country);
        timeView = findViewById(R.id.tv_confirm_pay_time);
        salaryView = findViewById(R.id.tv_confirm_pay_salary);
        findViewById(R.id.apply_detail_item_parent).setOnClickListener(this);//岗位详情

        depositPriceView = findViewById(R.id.tv_confirm_pay_deposit_price);
        findViewById(R.id.tv_confirm_pay_what_deposit).setOnClickListener(this);//保证金规则
        totalPriceView = findViewById(R.id.tv_confirm_pay_total_price);
        findViewById(R.id.tv_confirm_pay_button).setOnClickListener(this);//确定支付

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, so getCheckedPayInfo returns an empty list until the offer
        // request delivers data.
        payAdapter = new PayOtherAdapter(new ArrayList<>());
        recyclerView.setAdapter(payAdapter);
        fillViews();
    }

    /**
     * 显示数据
     */
    private void fillViews() {
        if (orderParams == null) return;
        String name = orderParams.get("name");
        if (!TextUtils.isEmpty(name)) jobNameView.setText(name);
        String country = orderParams.get("country");
        if (!TextUtils.isEmpty(country)) countryView.setText(country);
        String dateTime = orderParams.get("createTime");
        if (!TextUtils.isEmpty(dateTime)) timeView.setText("应聘时间：" + dateTime);
        // Salary and price are parsed separately. A missing or non-numeric price leaves both
        // price views unset and totalAmount at 0.00.
        try {
            // Both bounds must parse. A missing value makes parseInt throw NumberFormatException,
            // so the salary view keeps its layout text.
            int salaryMin = Integer.parseInt(orderParams.get("minSalary"));
            int salaryMax = Integer.parseInt(orderParams.get("maxSalary"));
            String salary = String.format("%s-%s/年", PostListModel.getStrThousand(salaryMin), PostListModel.getStrThousand(salaryMax));
            if (!TextUtils.isEmpty(salary)) salaryView.setText(salary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String price = orderParams.get("price");
            totalAmount = Double.parseDouble(price);
            totalPriceView.setText(String.format("￥%s", DateUtils.formatPrice(totalAmount)));
            // The same price string is parsed a second time for the deposit line, so both views
            // show the same amount before any offer is checked.
            depositPriceView.setText(String.format("￥%s", DateUtils.formatPrice(Double.parseDouble(price))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_pay_button://确定支付
                // Payment starts only when the map has both ids. Otherwise the tap does nothing.
                String receiptId = orderParams.get("applyReceiptId");
                String applyId = orderParams.get("applyId");
                if (!TextUtils.isEmpty(applyId) && !TextUtils.isEmpty(receiptId)) payApply(applyId, receiptId);
                break;
            case R.id.tv_confirm_pay_what_deposit://面试保证金规则
                Intent rule = new Intent(this, WebViewActivity.class);
                rule.putExtra("h5_TITLE", "面试保证金规则");
                rule.putExtra("h5_url", "http://event.example/single-page/employee/margin.html");
                startActivity(rule);
                break;
            case R.id.apply_detail_item_parent: //岗位详情
                break;
        }
    }

    /**
     * 确定支付
     *
     * @param applyId
     * @param receiptId
     */
    private void payApply(String applyId, String receiptId) {
        // The second constructor argument is passed as true here and in the sign and pay-info
        // calls, but not in the offer-list call.
        RetrofitManager.getInstance().recruiterPay(applyId).subscribe(new CustomerObserver<Object>(this, true) {

            @Override
            public void onComplete() {
                super.onComplete();
                // The receipt step runs from onComplete, so it starts only after the recruiterPay
                // stream completes.
                if (!TextUtils.isEmpty(receiptId)) loadSignPay(receiptId);
            }
        });
    }

    /**
     * 支付优惠列表
     */
    private void loadRecommendPayList() {
        RetrofitManager.getInstance().getRecommendPayList().subscribe(new CustomerObserver<JsonElement>(this) {
            @Override
            protected void onSafeNext(JsonElement data) {
                bindPayList(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The loading indicator is shown on subscribe and hidden in onFinish, so each
                // request pairs one start with one end.
                ConfirmPayActivity.this.onStartLoading("数据加载中，请稍后...");
            }

            // The response must be a JSON array, or getAsJsonArray throws. Entries whose
            // PayListModel constructor throws are skipped and the rest are kept. setNewData
            // replaces the whole list, and the total is recomputed straight after.
            protected void bindPayList(JsonElement data) {
                super.onSafeNext(data);
                List<PayListModel> list = new ArrayList<>();
                JsonArray userMessages = data.getAsJsonArray();
                for (int i = 0; i < userMessages.size(); i++) {
                    try {
                        PayListModel payListModel = new PayListModel(userMessages.get(i).getAsJsonObject());
                        list.add(payListModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                payAdapter.setNewData(list);
                setPriceView();
            }


            @Override
            protected void onFinish(boolean isNet) {
                super.onFinish(isNet);
                ConfirmPayActivity.this.onEndLoading();
            }
        });
    }
    
    /**
     * 重置价格
     */
    public void setPriceView() {
        ArrayList<Object> checkedPayInfo = getCheckedPayInfo();
        double totalPrice = (checkedPayInfo == null || checkedPayInfo.size() == 0) ?
                DateUtils.add(totalAmount, 0.00) : DateUtils.add(totalAmount, (double) checkedPayInfo.get(0));
        totalPriceView.setText(String.format("￥%s", DateUtils.formatPrice(totalPrice)));
    }

    /**
     * 获取选中参选的总金额 和 IDS
     *
     * @return list
     */
    private ArrayList<Object> getCheckedPayInfo() {
        if (payAdapter == null || payAdapter.getItemCount() <= 0) return new ArrayList<>();
        List<PayListModel> list = payAdapter.getData();
        if (list.isEmpty()) return new ArrayList<>();
        ArrayList<Object> arrayList = new ArrayList<>();
        double money = 0.00;
        StringBuilder stringBuilder = new StringBuilder();
        for (PayListModel vo : list) {
            LogUtils2.log("ConfirmPayActivity", "======check=======" + vo.check);
            if (vo.check) {
                // Assigns rather than accumulates, because the break keeps this to a single
                // selection.
                money = DateUtils.add(0.00, vo.getAmount());
                stringBuilder.append(vo.getId());
                break;
            }//单选
        }
        arrayList.add(money);
        arrayList.add(stringBuilder.toString());
        LogUtils2.log("ConfirmPayActivity", "======arraylist=======" + arrayList.size());
        return arrayList;
    }

    /**
     * 获取签约支付
     */
    private void loadSignPay(String applyReceiptId) {
        RetrofitManager.getInstance().getSingPay(applyReceiptId).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            protected void onSafeNext(JsonElement data) {
                handleSignPay(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                ConfirmPayActivity.this.onStartLoading("数据加载中，请稍后...");
            }

            protected void handleSignPay(JsonElement data) {
                super.onSafeNext(data);
                JsonObject jobJson = data.getAsJsonObject();
                String receiptInfo = GsonUtils.getString(jobJson, "applyReceiptInfo");
                loadPayInfo(receiptInfo);
            }

            @Override
            protected void onFinish(boolean isNet) {
                super.onFinish(isNet);
                ConfirmPayActivity.this.onEndLoading();
            }
        });
    }

    /**
     * 面试保证金支付信息
     *
     * @param receiptInfo 上个接口返回的数据
     */
    private void loadPayInfo(String receiptInfo) {
        // The ids come from the adapter's own getCheckedIds rather than from getCheckedPayInfo. An
        // empty string is sent when there is no adapter.
        String ids = payAdapter == null ? "" : payAdapter.getCheckedIds();
        RetrofitManager.getInstance().getPayInfo(ids, receiptInfo).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            protected void onSafeNext(JsonElement data) {
                handlePayInfo(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                ConfirmPayActivity.this.onStartLoading("数据加载中，请稍后...");
            }

            protected void handlePayInfo(JsonElement data) {
                super.onSafeNext(data);
                JsonObject jobJson = data.getAsJsonObject();
                String unionOrderId = GsonUtils.getString(jobJson, "unionOrderId");
                // This local is the server's amount for the order and shadows the deposit field.
                // It is what PayHelper receives, not the figure shown on screen.
                double totalAmount = jobJson.get("totalAmount").getAsDouble();
                String orderInfo = GsonUtils.getString(jobJson, "orderInfo");
                PayHelper.getOrderSing(ConfirmPayActivity.this, orderInfo, totalAmount, unionOrderId);
                EventTracker.onEvent("支付保证金页面", "点击支付", 102008, EventTracker.buildParams("orderInfo", orderInfo));
            }

            @Override
            protected void onFinish(boolean isNet) {
                super.onFinish(isNet);
                ConfirmPayActivity.this.onEndLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result code pair is handled. Any other result leaves the page open.
        if (resultCode == 200 && requestCode == 201) {
            // Extras are added to the returned intent before it is passed on to
            // PayHelper.onPaySuccess.
            data.putExtra("APPLY_ID", orderParams.get("applyId"));
            boolean isJump = false;
            // The flag sent onward is the inverse of the stored text. For example, "true" gives
            // false and "false" gives true. A missing key leaves it false.
            if (orderParams.containsKey("isJumpInterview")) {
                try {
                    Object storedFlag = orderParams.get("isJumpInterview");
                    if (storedFlag instanceof Boolean) {
                        isJump = !((Boolean) storedFlag);
                    } else {
                        isJump = !Boolean.parseBoolean(orderParams.get("isJumpInterview"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            data.putExtra("isJumpInterview", isJump);
            PayHelper.onPaySuccess(this, data);
            EventBus.getDefault().post(new CountHolder(1));
            finish();
        }
    }
}
