/*
 * Shows the result screen after a job application, with two actions: paying the deposit or
 * contacting the poster. Values read from the launching intent in getBundle feed the views built
 * in initView, the payment screen, the phone lookup and the chat request. A phone contact runs a
 * permission check, then a server lookup of the number, then a confirm popup that places the call.
 * A chat contact runs a server request for a chat session that opens the chat screen on success.
 * The activity registers on EventBus in onCreate and unregisters in onDestroy so that the
 * PaySuccessEvent subscriber can close it.
 */
package com.torrerel.zcqapp.communal.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.CallPopupWindow;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.chitchat.event.ChatDeletedEvent;
import com.torrerel.zcqapp.chitchat.request.ChatRequest;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.orders.ui.PayOrderListActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.request.RawUrlRequest;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.commonbase.util.EventTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Screen shown after a job application succeeds. It offers paying the deposit or contacting the
 * job poster by phone or chat, and it closes itself when any PaySuccessEvent arrives.
 */
public class EmployActivity extends BaseActivity implements View.OnClickListener {

    private TextView tipView;
    /**
     * Read from the "PRICE" extra and passed on unchanged under the same key to the payment
     * screen.
     */
    private double deposit;
    private String mobile;
    private String userId;
    private String jobId;
    /**
     * Read from the "id" extra. It is the id passed to payment and the applyId parameter of every
     * tracking event here.
     */
    private String applyId;
    private TextView depositText;
    private TextView consultText;

    /**
     * Both popups are built once in initView and reused on every click, so their listeners are
     * replaced rather than added.
     */
    private ConfirmPopupWindow contactPopup;
    private CallPopupWindow contactMenu;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("id", "");
            deposit = bundle.getDouble("PRICE", 0.0);
            mobile = bundle.getString("mobile", "");
            userId = bundle.getString("userId", "");
            jobId = bundle.getString("wid", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is required for onRefreshBaoData to receive events. The unregister in
        // onDestroy must stay paired with it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_employ);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_post_employ_success));

        depositText = (TextView) findViewById(R.id.mprice_text_view);
        // This relies on getBundle having filled deposit already. %s on a double uses
        // Double.toString, so a deposit of 50 is shown as 50.0 inside the text.
        depositText.setText(String.format("支付保证金%s元", deposit));
        depositText.setOnClickListener(this);
        consultText = (TextView) findViewById(R.id.mtell_text_view);
        consultText.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tishi_view);
        // The tip is hidden for company users and visible for everyone else.
        tipView.setVisibility(UserManager.getInstance().isCompanyUser() ? View.GONE : View.VISIBLE);

        contactPopup = new ConfirmPopupWindow(this);
        contactMenu = new CallPopupWindow(this, "电话咨询", "立即沟通");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click that ClickUtils reports as too fast is only tracked and otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view == depositText) {
            Intent intent = new Intent(this, PayOrderListActivity.class);
            // The payment screen receives the deposit under the same "PRICE" key this screen read
            // it from.
            intent.putExtra("PRICE", deposit);
            intent.putExtra("id", applyId);
            intent.putExtra("name", "保证金");
            startActivity(intent);
            EventTracker.onEvent("应聘成功页","点击支付保证金按钮", 102005, EventTracker.buildParams("applyId",applyId));
        } else if (view == consultText) {
            EventTracker.onEvent("应聘成功页","点击先咨询按钮", 102014, EventTracker.buildParams("applyId",applyId));
            // The three listeners are set again on each click of the consult button. Each call
            // overwrites the previous listener on the shared popup.
            contactMenu.show();
            contactMenu.setFirstClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    contactMenu.dismiss();
                    // The lookup starts only when checkCallPermission returns true. Otherwise the
                    // number is fetched later, in onRequestPermissionsResult, once request code 33
                    // reports a grant.
                    if (PhoneCallHelper.getInstance().checkCallPermission(EmployActivity.this)) {
                        requestPhoneNumber();
                    }
                    EventTracker.onEvent("应聘成功页","点击电话咨询", 102015, EventTracker.buildParams("applyId",applyId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            contactMenu.setSecondClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    contactMenu.dismiss();
                    // The chat is opened only when the logged-in user is not the job's poster. A
                    // poster who taps this gets a toast instead.
                    if (!UserManager.getInstance().getUserId().equals(userId)) {
                        openChat();
                    } else {
                        ToastHelper.getInstance().setText("自己不能和自己互聊").show();
                    }
                    EventTracker.onEvent("应聘成功页","点击立即沟通", 102016, EventTracker.buildParams("applyId",applyId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            contactMenu.setCancelListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    contactMenu.dismiss();
                    EventTracker.onEvent("应聘成功页","点击取消", 102017, EventTracker.buildParams("applyId",applyId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Every click that gets past the fast-click check is tracked once here, including clicks
        // on views that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause so that each visit is timed.
        TCAgent.onPageStart(ZcqApplication.instance(), "应聘成功页");
        EventTracker.onEvent("应聘成功页",  "应聘成功页加载", 102003, EventTracker.buildParams("jobId",jobId,"applyId",applyId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "应聘成功页");
        EventTracker.onEvent("应聘成功页",  "应聘成功页切出", 102004, EventTracker.buildParams("jobId",jobId,"applyId",applyId));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any PaySuccessEvent finishes this screen. The event's contents are not inspected.
     */
    @Subscribe
    public void onRefreshBaoData(PaySuccessEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 201 together with resultCode 200 is handed to PayHelper. Every other
        // result is left to the superclass.
        if (resultCode == 200 && requestCode == 201)
            PayHelper.onPaySuccess(this, data);
    }

    /**
     * 获取联系电话
     */
    private void requestPhoneNumber() {
        // jobId is inserted without URL encoding, so a jobId of 42 gives the endpoint followed by
        // ?jobId=42.
        String url = String.format("%s?jobId=%s", ApiUrls.JOB_PHONE_NUMBER, jobId);
        RawUrlRequest request = new RawUrlRequest(url);
        netUtil.request(request, new JsonResponseCallback() {
            // Set in parseJson and read in updateUI. It stays null unless the status is 200.
            String phoneNumber;

            @Override
            public void parseJson(JSONObject jData, boolean fromCache) throws Exception {
                super.parseJson(jData, fromCache);
                // The number is parsed only on status 200, and updateUI runs the same check before
                // reading it.
                if (mCode == 200) {
                    JSONObject jObj = jData.optJSONObject("data");
                    phoneNumber = jObj.optString("phoneNumber");
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                if (mCode == 200) {
                    // The popup is shown before the number is chosen. If no number is found, it is
                    // dismissed again in the else branch below.
                    contactPopup.show();
                    String phoneNumbers = "";
                    // The server number wins. The mobile extra is the fallback. For example, an
                    // empty server value with mobile "138..." dials the extra.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        phoneNumbers = phoneNumber;
                    } else if (!TextUtils.isEmpty(mobile)) {
                        phoneNumbers = mobile;
                    }
                    if (!TextUtils.isEmpty(phoneNumbers)) {
                        // A final copy is needed because the anonymous OK listener captures it.
                        final String phone = phoneNumbers;
                        contactPopup
                                .setTitle(getResources().getString(R.string.master_tell_text))
                                .setMessage(phoneNumbers)
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        contactPopup.dismiss();
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_CALL,
                                                    Uri.parse("tel:" + phone));
                                            // NEW_TASK is set on the dial intent before it is
                                            // started from this activity.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            // 没有拨打电话的权限时只提示用户开启
                                            if (ActivityCompat.checkSelfPermission(EmployActivity.this,
                                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                return;
                                            }
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                }).setCancelListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                contactPopup.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    } else {
                        contactPopup.dismiss();
                    }
                }
            }
        });
    }


    /**
     * 打开聊天窗口
     */
    private void openChat() {
        // Asks the server for a chat session on this job and opens it. Every failure shows the
        // listener's message.
        ChatRequest request = new ChatRequest(ApiUrls.JOB_CHAT);
        // The server picks the chat session by job alone. No poster id is sent.
        request.addParam("jobId", jobId);
        netUtil.request(request, new JsonResponseCallback() {
            ChitChatModel chatModel;

            @Override
            public void parseJson(JSONObject jData, boolean fromCache) throws Exception {
                super.parseJson(jData, fromCache);
                if (mCode == 200) {
                    JSONObject jObj = jData.optJSONObject("data");
                    chatModel = new ChitChatModel(jObj);
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                // A 200 status with no parsed model still falls through to the error toast.
                if (mCode == 200 && chatModel != null) {
                    Intent subIntent = new Intent(EmployActivity.this, ChatDetialActivity.class);
                    subIntent.putExtra("friendId", chatModel.getId());
                    subIntent.putExtra("friendName", chatModel.getNick());
                    subIntent.putExtra("CHAT_TYPE", 1);
                    subIntent.putExtra("chatModel", chatModel);
                    EmployActivity.this.startActivity(subIntent);

                    // This event with type 1 is posted after the chat screen has been started, and
                    // it carries the same model.
                    ChatDeletedEvent createEvent = new ChatDeletedEvent(1, chatModel);
                    EventBus.getDefault().post(createEvent);
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 33 is handled here. Every other code goes to the superclass.
        switch (requestCode) {
            case 33:
                // An empty result array, which Android delivers when the request is interrupted,
                // counts as neither a grant nor a denial.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    requestPhoneNumber();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Permission Denied
                    PhoneCallHelper.getInstance().checkCallPermission(this);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
