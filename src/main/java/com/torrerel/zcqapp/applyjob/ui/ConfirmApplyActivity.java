/*
 * Confirms a job application and takes the user to payment when one is needed. The launching
 * Intent supplies the job, application and poster ids plus the deposit. The page shows the resume
 * header and job summary, loads optional paid items into an OrderAdapter, and keeps the total at
 * deposit plus selected item prices. Confirming posts the application, then branches: it fetches a
 * receipt and creates a union order, opens the guarantee screen when the total is zero, or creates
 * the order directly. EventBus is registered from onCreate to onDestroy; leaving the page posts
 * ApplyCloseEvent.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.event.ApplyCloseEvent;
import com.torrerel.zcqapp.applyjob.event.ResumeRefreshEvent;
import com.torrerel.zcqapp.applyjob.widget.ApplyFriendCache;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.CallPopupWindow;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.chitchat.event.ChatDeletedEvent;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.request.ChatRequest;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;
import com.torrerel.zcqapp.users.request.RawUrlRequest;
import com.torrerel.zcqapp.orders.model.OrderItem;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.orders.request.OrderRequest;
import com.torrerel.zcqapp.orders.request.PayRequest;
import com.torrerel.zcqapp.orders.ui.OrderAdapter;
import com.torrerel.zcqapp.orders.widget.OrderChangeListener;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认应聘页
 */

public class ConfirmApplyActivity extends BaseActivity implements View.OnClickListener, OrderChangeListener {

    private TextView basicInfoTitleView;

    private TextView basicInfoView;//基本信息
    private TextView changeInfoView;//帮相应岗位

    private TextView postNameView;//岗位名称
    private TextView postAddressView;//岗位地址
    private TextView depositMoneyView;//押金
    private TextView depositHelpView;//什么是押金

    private TextView guaranteeHelpView;//什么是保障
    private RecyclerView payRecyclerView;//支付明细列表
    private OrderAdapter payAdapter;//适配器
    private TextView totalPriceView;//总计
    private LinearLayout confirmButton;//确认按钮


    /**
     * Job id from the "wid" extra; it goes to the deposit help screen, the phone number request
     * and the chat request.
     */
    private String jobId;
    /**
     * Set from the cached friend in showBasicInfo and replaced by each ResumeRefreshEvent;
     * confirmApply sends whichever value was set last.
     */
    private String resumeId;
    /**
     * Filled only by confirmApply's response; when non-empty, the receipt step runs before the
     * union order is created.
     */
    private String orderId;//订单id
    private String postName;//岗位名称
    private String postAddress;//岗位地址
    /**
     * Stays 0.0 when the extra is missing; every total shown on the page starts from this amount.
     */
    private double deposit;//押金金额
    /**
     * The confirm button does nothing while this is null or empty.
     */
    private String applyId;

    private String guwenId;
    /**
     * May be null when the cache is empty; it is passed as-is to HelpCApplyActivity.
     */
    private FriendModel friendModel;

    /**
     * Both popups are built once in initView and reused. The consult and phone flows attach their
     * listeners each time they are shown.
     */
    private ConfirmPopupWindow phonePopup;
    private CallPopupWindow actionSheet;
    /**
     * Compared with the signed-in user's id so that the poster cannot open a chat with themselves.
     */
    private String userId;//发布职位人的 userId


    /**
     * Reads the launch extras by their exact keys. With no extras bundle, every string stays null
     * and deposit stays 0.0.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobId = bundle.getString("wid");
            postName = bundle.getString("name");
            postAddress = bundle.getString("POST_ADDRESS");
            deposit = bundle.getDouble("DEPOSITE", 0.0);
            applyId = bundle.getString("APPLY_ID");
            guwenId = bundle.getString("GUWEN_ID");
            userId = bundle.getString("userId");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for ResumeRefreshEvent; onDestroy unregisters it, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Sets the layout and styles the title bar. It builds both popups before bindViews, which
        // needs the views to exist to load data.
        super.initView();
        setContentView(R.layout.activity_confirm_apply_layout);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("确认应聘");
        titleBar.setTitleTextColor(getResources().getColor(R.color.master_text_color_1));
        titleBar.setSubmitButtonText("咨询");
        titleBar.setSubmitTextColor(getResources().getColor(R.color.master_text_color_1));
        titleBar.setTitleBarBackgroundColor("#ffffff");
        titleBar.setBackImageView(R.drawable.icon_new_back_image);
        titleBar.bindActivity(this);
        titleBar.settranslateHeaderColor(getResources().getColor(R.color.master_title_bar_color));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.onEvent("应聘成功页", "点击先咨询按钮", 102014, EventTracker.buildParams("applyId", applyId));
                // Shows the action sheet, then wires its three buttons: phone consult, chat, and
                // cancel. Each button dismisses the sheet first.
                actionSheet.show();
                actionSheet.setFirstClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        // The phone number is fetched only when the helper's permission check
                        // returns true; otherwise this tap only records analytics.
                        if (PhoneCallHelper.getInstance().checkCallPermission(ConfirmApplyActivity.this)) {
                            requestPhoneNumber();
                        }

                        EventTracker.onEvent("应聘成功页", "点击电话咨询", 102015, EventTracker.buildParams("applyId", applyId));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                actionSheet.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        // A null poster userId does not equal the current id, so in that case a
                        // chat is still started.
                        if (!UserManager.getInstance().getUserId().equals(userId)) {
                            startChat();
                        } else {
                            ToastHelper.getInstance().setText("自己不能和自己互聊").show();
                        }
                        EventTracker.onEvent("应聘成功页", "点击立即沟通", 102016, EventTracker.buildParams("applyId", applyId));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                actionSheet.setCancelListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        actionSheet.dismiss();
                        EventTracker.onEvent("应聘成功页", "点击取消", 102017, EventTracker.buildParams("applyId", applyId));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow posts ApplyCloseEvent before finishing, matching the hardware
                // back key in onKeyDown, so subscribers close together with this page.
                EventBus.getDefault().post(new ApplyCloseEvent());
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The consult listener above only runs on a later tap, so creating the popups here ensures
        // actionSheet is set before it is used.
        phonePopup = new ConfirmPopupWindow(this);
        actionSheet = new CallPopupWindow(this, "电话咨询", "立即沟通");

        bindViews();
    }

    /**
     * Looks up the views and routes the help, switch-applicant and confirm taps to this activity's
     * onClick, which tells them apart by view identity. It then fills the static job info and
     * requests the item list.
     */
    private void bindViews() {
        basicInfoTitleView = (TextView) findViewById(R.id.mine_message_textview);
        basicInfoView = (TextView) findViewById(R.id.mine_message_content_textview);
        changeInfoView = (TextView) findViewById(R.id.mine_message_content_change_textview);
        changeInfoView.setOnClickListener(this);

        postNameView = (TextView) findViewById(R.id.deposite_post_name);
        postAddressView = (TextView) findViewById(R.id.deposite_post_address);
        depositMoneyView = (TextView) findViewById(R.id.deposite_money_number_view);
        depositHelpView = (TextView) findViewById(R.id.what_deposite_view);
        depositHelpView.setOnClickListener(this);

        guaranteeHelpView = (TextView) findViewById(R.id.what_deposite_baozhang_view);
        guaranteeHelpView.setOnClickListener(this);
        totalPriceView = (TextView) findViewById(R.id.mtotalPrice_text_view);

        confirmButton = (LinearLayout) findViewById(R.id.btn_confirm_view);
        confirmButton.setOnClickListener(this);

        payRecyclerView = (RecyclerView) findViewById(R.id.recycler_pay_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecyclerView.setLayoutManager(layoutManager);
        // The list is made non-focusable so it does not take focus from the rest of the page.
        payRecyclerView.setFocusable(false);
        payRecyclerView.setFocusableInTouchMode(false);
        // This activity is passed as the OrderChangeListener, so toggling an item calls
        // onPayItemChanged and refreshes the total.
        payAdapter = new OrderAdapter(this, this);
        payRecyclerView.setAdapter(payAdapter);

        // The job info is shown first, so the total shows the deposit alone until the item list
        // arrives and updateTotalPrice runs.
        showPostInfo();
        loadPayList();
    }

    /**
     * 岗位简介
     */
    private void showPostInfo() {
        showBasicInfo();
        postNameView.setText(!TextUtils.isEmpty(postName) ? postName : "");
        postAddressView.setText(!TextUtils.isEmpty(postAddress) ? postAddress : "");
        depositMoneyView.setText(String.format("¥%s", deposit));
        totalPriceView.setText(String.format("%s", deposit));
    }

    /**
     * 显示简历头部
     */
    private void showBasicInfo() {
        // When the cache is empty, the header keeps its layout text and resumeId stays null until
        // a ResumeRefreshEvent arrives.
        friendModel = ApplyFriendCache.getInstance().getFriend();
        if (friendModel != null) {
            resumeId = friendModel.id;
            basicInfoTitleView.setText("我的基本信息");
            String name = friendModel.name;
            int age = friendModel.age;
            String gender = friendModel.setSex();
            // A literal "null" string is treated the same as a missing gender.
            if (TextUtils.isEmpty(gender) || "null".equals(gender))
                gender = "性别未知";

            // An age of 0 means unknown; 25 becomes "25岁". Name, gender and age are then joined
            // with two spaces.
            String ageStr = age == 0 ? "年龄未知" : String.format("%s岁", age);
            basicInfoView.setText(String.format("%s  %s  %s", name, gender, ageStr));
        }
    }

    /**
     * parseJson builds the item list and updateUI hands it to the adapter and recomputes the
     * total. The loading indicator starts in onStarted and ends in updateUI or onError.
     */
    private void loadPayList() {
        OrderRequest request = new OrderRequest();
        netUtil.request(request, new JsonResponseCallback() {

            // A callback field that carries the parsed items from parseJson to updateUI.
            ArrayList<OrderItem> orderItems;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);

                if (mCode == 200) {
                    JSONArray dataArray = response.optJSONArray("data");
                    orderItems = new ArrayList<>();
                    // A missing "data" array leaves an empty list, which updateUI then skips.
                    if (dataArray != null) {
                        int dataCount = dataArray.length();
                        for (int i = 0; i < dataCount; ++i) {
                            JSONObject dataJson = dataArray.optJSONObject(i);
                            OrderItem orderItem = new OrderItem(dataJson);
                            orderItems.add(orderItem);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean isCache) {

                super.updateUI(message, isCache);

                if (mCode == 200) {
                    // An empty result leaves the adapter's current items in place, but the total
                    // is still recomputed.
                    if (orderItems != null && orderItems.size() > 0) {
                        payAdapter.setData(orderItems);
                    }

                    updateTotalPrice();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    /**
     * 更新总价
     */
    private void updateTotalPrice() {
        ArrayList<Object> datas = getSelectedOrderInfo();
        double price = 0;
        //0  -- 总价
        //1  -- 商品信息
        if (datas != null && datas.size() != 0) {
            price = DateUtils.add(deposit, (Double) datas.get(0));
        } else {
            price = DateUtils.add(deposit, 0.00);
        }
        totalPriceView.setText(String.valueOf(price));
    }

    /**
     * 获取商品信息
     */
    private ArrayList<Object> getSelectedOrderInfo() {

        ArrayList<Object> datas;

        if (payAdapter != null && payAdapter.getItemCount() > 0) {
            ArrayList<OrderItem> items = payAdapter.getDataList();

            datas = new ArrayList<>();
            double price = 0;
            StringBuilder productList = new StringBuilder();
            if (items != null) {
                int itemCount = items.size();

                for (int i = 0; i < itemCount; ++i) {
                    OrderItem item = items.get(i);

                    if (item.selected) {
                        price = DateUtils.add(price, item.getPrice());

                        // Commas go only between ids, so selected ids 3 and 7 give "3,7".
                        if (productList.length() > 0) {
                            productList.append(",");
                        }
                        productList.append(item.getId());
                    }
                }

                datas.add(price);
                datas.add(productList.toString());
                return datas;
            }

        }

        datas = new ArrayList<>();
        return datas;
    }

    /**
     * 确认应聘
     */
    private void confirmApply() {

        // The indicator is started here rather than in onStarted, so it covers the whole request.
        onStartLoading("确认应聘中，请稍后...");

        ApplyTypeOne request = new ApplyTypeOne(ApiUrls.CONFIRM_APPLY_URL);
        request.addParam("resumeId", resumeId);
        request.addParam("guwenId", guwenId);
        request.addParam("applyId", applyId);

        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);

                if (mCode == 200) {
                    JSONObject resultObject = response.optJSONObject("data");
                    if (resultObject != null) {
                        // optString returns "" when "id" is missing, which sends updateUI to the
                        // zero-total or direct-order branch.
                        orderId = resultObject.optString("id");
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean isCache) {
                super.updateUI(message, isCache);

                // mCode and message are listener fields filled while the response is handled.
                // orderId is set in parseJson and read here.
                if (mCode == 200) {
                    if (!TextUtils.isEmpty(orderId)) {
                        loadApplyReceipt();
                    } else if (Double.parseDouble(totalPriceView.getText().toString()) == 0.00){
                        Intent intent = new Intent(ConfirmApplyActivity.this, ApplyGuaranteeInfoActivity.class);
                        intent.putExtra("APPLY_ID", applyId);
                        // TYPE 7 is passed with the application id to the guarantee screen.
                        intent.putExtra("TYPE", 7);
                        startActivity(intent);
                    } else {
                        submitOrder("");
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    /**
     * 请求应聘票据
     */
    private void loadApplyReceipt() {

        // orderId fills the placeholder in the receipt URL template, so this runs only after
        // confirmApply has set a non-empty orderId.
        String url = String.format(ApiUrls.APPLY_RECEIPT_URL, orderId);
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
                    JSONObject resultObject = response.optJSONObject("data");
                    if (resultObject != null) {
                        // If "data" is missing, receiptInfo stays null and submitOrder sends an
                        // empty orderInfoList.
                        receiptInfo = resultObject.optString("applyReceiptInfo");
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean isCache) {

                super.updateUI(message, isCache);

                if (mCode == 200) {
                    // On success, the indicator is not ended here. submitOrder shows its own
                    // loading and ends it in its updateUI.
                    submitOrder(receiptInfo);
                } else {
                    onEndLoading();
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

                super.onError(volleyError);
                onEndLoading();
            }


        });

    }

    /**
     * 提交订单
     */
    private void submitOrder(final String orderInfoList) {
        // Reads the selection again at submit time, so the latest item toggles are the ones
        // ordered. An empty selection sends productList as "".
        PayRequest request = new PayRequest(ApiUrls.UNION_ORDER_URL);

        ArrayList<Object> datas = getSelectedOrderInfo();
        //0  -- 总价
        //1  -- 商品信息
        if (datas != null && datas.size() != 0) {
            request.addParam("productList", (String) datas.get(1));
        } else {
            request.addParam("productList", "");
        }

        if (!TextUtils.isEmpty(orderInfoList)) {
            request.addParam("orderInfoList", orderInfoList);
        } else {
            request.addParam("orderInfoList", "");
        }

        netUtil.request(request, new JsonResponseCallback() {

            double totalAmount;
            String unionOrderId;
            String orderInfo;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);

                if (mCode == 200) {

                    JSONObject dataObj = response.optJSONObject("data");
                    if (dataObj != null) {
                        unionOrderId = dataObj.optString("unionOrderId");
                        // optDouble gives NaN when "totalAmount" is missing; that value is passed
                        // on unchanged to PayHelper.
                        totalAmount = dataObj.optDouble("totalAmount");
                        orderInfo = dataObj.optString("orderInfo");
                    }
                }

            }

            @Override
            public void updateUI(String message, boolean isCache) {

                super.updateUI(message, isCache);

                if (mCode == 200) {

                    // The order info, amount and union order id returned by the server go to
                    // PayHelper.getOrderSing to start payment.
                    PayHelper.getOrderSing(ConfirmApplyActivity.this, orderInfo, totalAmount, unionOrderId);

                    EventTracker.onEvent("支付保证金页面", "点击支付", 102008, EventTracker.buildParams("orderInfo", orderInfo));

                } else {
                    ToastHelper.getInstance().setText(message).show();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 201 with result code 200 passes the returned data to
        // PayHelper.onPaySuccess; every other result is ignored here.
        if (resultCode == 200 && requestCode == 201) {
            PayHelper.onPaySuccess(ConfirmApplyActivity.this, data);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
		// A tap that is too fast is still recorded for analytics but otherwise ignored.
		if ( ClickUtils.isFastClick() ) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
		Intent intent = new Intent();
		
        // Both help links open the same deposit description screen with the job, application and
        // poster ids.
        if (v == depositHelpView || v == guaranteeHelpView) {
            intent.setClass(this, DepositDescActivity.class);
            intent.putExtra("id", jobId);
            intent.putExtra("APPLY_ID", applyId);
            intent.putExtra("userId", userId);
            startActivity(intent);

        } else if(v == changeInfoView){

            intent.setClass(this, HelpCApplyActivity.class);
            // Opens the switch-applicant screen with the current friendModel, which can be null,
            // and APPLY_TYPE 1.
            intent.putExtra("type", friendModel);
            intent.putExtra("APPLY_TYPE", 1);
            startActivity(intent);

        }else if (v == confirmButton && !TextUtils.isEmpty(applyId)) {
            confirmApply();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause.
        TCAgent.onPageStart(ZcqApplication.instance(), "确认应聘页面");
        getSelectedOrderInfo();// 刷新总价
        // Recomputes the total each time the page returns to the foreground.
        updateTotalPrice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "确认应聘页面");
    }

    @Subscribe
    public void onRefreshResumeData(ResumeRefreshEvent event) {
        // isSelf decides whether the header and switch link describe the user's own resume or a
        // co-worker's.
        if (event.isSelf) {
            basicInfoTitleView.setText("我的基本信息");
            changeInfoView.setText("点击这里，为你的工友应聘该岗位");

        } else {
            basicInfoTitleView.setText("工友的基本信息");
            changeInfoView.setText("点击这里，为自己应聘该岗位");

        }

        // Replaces the resume that the next confirmApply will submit.
        resumeId = event.resumeId;
        String name = event.name;
        int age = event.age;
        String gender = ResumeModel.getStringGender(event.gender);
        boolean isBlank = TextUtils.isEmpty(gender);
        // Equivalent to "gender is empty or the literal "null"", in which case gender is shown as
        // unknown.
        if (!(!isBlank && !"null".equals(gender))) {
            gender = "性别未知";
        }

        String ageStr = age == 0 ? "年龄未知" : String.format("%s岁", age);
        basicInfoView.setText(String.format("%s  %s  %s", name, gender, ageStr));
    }

    private void requestPhoneNumber() {
        // The job id is appended as the only query parameter of the phone endpoint.
        String actionUrl = String.format("%s?jobId=%s", ApiUrls.JOB_PHONE_URL, jobId);
        RawUrlRequest phoneRequest = new RawUrlRequest(actionUrl);
        netUtil.request(phoneRequest, new JsonResponseCallback() {
            String personTel;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);

                if (mCode == 200) {
                    JSONObject data = response.optJSONObject("data");
                    personTel = data.optString("phoneNumber");
                }
            }

            @Override
            public void updateUI(String message, boolean isCache) {
                super.updateUI(message, isCache);

                if (mCode == 200) {

                    // The popup is shown on any 200 response. It is then either filled with the
                    // number or dismissed when no number came back.
                    phonePopup.show();

                    String phone = "";
                    if (!TextUtils.isEmpty(personTel)) {
                        phone = personTel;
                    }

                    if (!TextUtils.isEmpty(phone)) {
                        final String phoneNumber = phone;
                        phonePopup.setTitle(UserManager.getInstance().getUserName()).setMessage(getResources().getString(R.string.master_tell_text)).setTitle(phone).setOkListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                phonePopup.dismiss();
                                try {
                                    // ACTION_CALL needs CALL_PHONE, so permission is checked again
                                    // at tap time. A denial and any exception both show the same
                                    // permission toast.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (ActivityCompat.checkSelfPermission(ConfirmApplyActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastHelper.getInstance().setText("请允许走出趣APP电话权限").show();
                                    } else {
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    ToastHelper.getInstance().setText("请允许走出趣APP电话权限").show();
                                }

                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                phonePopup.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        phonePopup.dismiss();
                    }
                }

            }
        });
    }


    /**
     * Requests the chat session for this job. On success it opens ChatDetialActivity with the peer
     * id, nickname, CHAT_TYPE 1 and the model. On failure it shows the server message. No loading
     * indicator or onError handling is attached.
     */
    private void startChat() {
        ChatRequest request = new ChatRequest(ApiUrls.JOB_CHAT_URL);
        request.addParam("jobId", jobId);

        netUtil.request(request, new JsonResponseCallback() {

            ChitChatModel chatModel;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);

                if (mCode == 200) {
                    JSONObject dataObject = response.optJSONObject("data");
                    chatModel = new ChitChatModel(dataObject);
                }
            }

            @Override
            public void updateUI(String message, boolean isCache) {
                super.updateUI(message, isCache);

                if (mCode == 200 && chatModel != null) {
                    Intent intent = new Intent(ConfirmApplyActivity.this, ChatDetialActivity.class);
                    intent.putExtra("friendId", chatModel.getId());
                    intent.putExtra("friendName", chatModel.getNick());
                    intent.putExtra("CHAT_TYPE", 1);
                    intent.putExtra("chatModel", chatModel);
                    startActivity(intent);
                    // After opening the chat, a ChatDeletedEvent with type 1 and the chat model is
                    // posted for other subscribers.
                    EventBus.getDefault().post(new ChatDeletedEvent(1, chatModel));
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPayItemChanged(OrderItem object) {
        getSelectedOrderInfo();// 刷新总价
        updateTotalPrice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts ApplyCloseEvent and finishes, like the title bar arrow.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//这里重写返回键
            EventBus.getDefault().post(new ApplyCloseEvent());
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
