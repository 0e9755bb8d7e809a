/*
 * Shows and drives the detail screen of one guaranteed job application, identified by the
 * "APPLY_ID" and "TYPE" extras, where type 6 and type 7 each select their own endpoints, button
 * rules and card actions. initView wires every view and then calls loadApplyInfo, which sends the
 * application-info request and the timeline request side by side. When the info request succeeds,
 * the header is bound first, and then the transaction list and the pending-items list are
 * requested. The transaction-list success in turn calls updateButtons, so button state always
 * reads the applyInfo and guaranteePrice set just before. Pending-item cards call back into
 * onAgreeClick and onRefuseClick, which open follow-up screens or post refusals, and a successful
 * post, a payment-success event or a detail-refresh event reruns loadApplyInfo to reload the whole
 * page.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.event.ApplyCloseEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.request.TimelineRequest;
import com.torrerel.zcqapp.applyjob.model.ApologiseModel;
import com.torrerel.zcqapp.applyjob.model.ApplyInfoModel;
import com.torrerel.zcqapp.applyjob.model.DepositeDetailModel;
import com.torrerel.zcqapp.applyjob.model.DepositeTagModel;
import com.torrerel.zcqapp.applyjob.model.TimeLineModel;
import com.torrerel.zcqapp.applyjob.widget.ApologiseActionListener;
import com.torrerel.zcqapp.applyjob.widget.ApologiseCardListener;
import com.torrerel.zcqapp.applyjob.widget.ApplyDialog;
import com.torrerel.zcqapp.applyjob.widget.GuaranteelinfoApologiseCardview;
import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.ui.ChatOneActivity;
import com.torrerel.zcqapp.users.request.RawUrlRequest;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.manage.widget.ReceiveCausePopuWindow;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.orders.ui.PayOrderListActivity;
import com.torrerel.zcqapp.resume.request.ResumePhoneRequest;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.zcqapp.users.widget.UserDialog;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保障应聘详情
 */
public class ApplyGuaranteeInfoActivity extends BaseActivity implements View.OnClickListener, ApologiseCardListener, ApologiseActionListener {

    /**
     * Application id read from the launching extras. It is formatted into every endpoint URL and
     * forwarded as "APPLY_ID" to each follow-up screen.
     */
    private String applyId;
    /**
     * Selects the screen's branch. Only the values 6 and 7 are handled by the loaders, the button
     * logic and the card callbacks. It stays 0 when the extras are missing.
     */
    public int applyType;
    private BaseTitleBar titleBar;
    private View jobLayout;
    private TextView jobNameView;
    private TextView jobAddressView;

    private RelativeLayout resumeLayout;
    private TextView resumeInfoView;

    /**
     * Row that holds refundButton. updateButtons and updateBalanceButtons show or hide it
     * depending on the type and the clearing status.
     */
    private LinearLayout moneyLayout;
    /**
     * Its label and click target change with the branch: in type 7 it opens the refund screen,
     * while for identities 2 and 3 of type 6 it only gets a listener when the clearing status is
     * 2.
     */
    private TextView refundButton;
    /**
     * Multi-purpose action text. Depending on the state it starts a new collection, requests a
     * release, or shows the refund message as a disabled red label.
     */
    private TextView agreeText;
    private TextView payButton;
    private ImageView endImage;
    /**
     * Its enabled state and text come from updateSendButton. Its click in onClick forwards the
     * apply, job and resume ids.
     */
    private TextView sendButton;

    /*
     * 时间线列表
     */
    private View timelineHeader;
    /**
     * The timeline header, this container and the recycler are shown or hidden together in
     * loadTimeline.
     */
    private View timelineContainer;
    private RecyclerView timelineRecyclerView;
    /**
     * Attached to the recycler only once timeline data arrives, so an empty response leaves the
     * list without an adapter.
     */
    private TimelineAdapter timelineAdapter;

    /*
     * 待处理事项
     */
    private View noDoneView;
    /**
     * Shows either the grey placeholder string when nothing is pending, or a count such as
     * 待处理事项(3).
     */
    private TextView noDoneTitle;
    private RecyclerView noDoneRecyclerView;
    /**
     * Its rows are ApologiseModel items. Card buttons call back into this activity through the two
     * listener interfaces it implements.
     */
    private ApologiseAdapter noDoneAdapter;

    /*
     * 所有交易款项
     * */
    private TextView openTitle;
    /**
     * Lists receipts, refunds and finish records in that order, as built in loadDepositList.
     */
    private RecyclerView openRecyclerView;
    /**
     * Its data list is also read by hasPaidReceipt, so that check reflects the last deposit list
     * that loaded successfully.
     */
    private DepositAdapter openAdapter;

    private FrameLayout phoneLayout;
    private FrameLayout chatLayout;

    /**
     * A single popup shared by callPhone and loadPhoneNumber. callPhone replaces its title,
     * message and listeners on each call.
     */
    private ConfirmPopupWindow phonePopup;
    /**
     * Reused for every refusal. Its OK listener is replaced each time onRefuseClick opens it, so
     * it always captures the card that was tapped last.
     */
    private ReceiveCausePopuWindow refuseReasonPopup;

    private TextView userApplyHeader;
    private TextView totalStatusView;
    private TextView totalMoneyView;
    private TextView totalMoneyDetailView;

    /**
     * Null until the first info response with code 200 arrives. Click handlers and updateButtons
     * check it before reading.
     */
    private ApplyInfoModel applyInfo;
    private UserDialog userDialog;
    private ApplyDialog applyDialog;
    /**
     * Cancelled in onDestroy when non-null, which stops its one-second loop.
     */
    private CountdownTask countdownTask;
    private ImageView hintImage;

    /**
     * Copied from the model in bindApplyInfo. A value greater than 0 decides whether money actions
     * stay visible after clearing, and it is passed as the "PRICE" extra.
     */
    private double guaranteePrice;/*保证保障计划投的费用*/

    @Override
    protected void getBundle() {
        // Runs the base extras handling before reading the two keys. Without extras, applyId stays
        // null and applyType stays 0.
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyId = bundle.getString("APPLY_ID");
            applyType = bundle.getInt("TYPE", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the two @Subscribe handlers reload the page. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Inflates and binds every view field before loadApplyInfo runs at the end. Response
        // callbacks rely on these fields being non-null.
        super.initView();
        setContentView(R.layout.activity_apply_guarantee_info);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.app_aplly_info_title));
        titleBar.bindActivity(ApplyGuaranteeInfoActivity.this);
        // The title bar's submit button is repurposed as a platform support link that opens the
        // same call-confirmation popup used for contacts.
        titleBar.showSubmit();

        titleBar.setSubmitButtonText("平台客服");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getResources().getString(R.string.master_about_tell_num);
                callPhone(phone);
                // The tap can come before the info request returns, so the event is logged only
                // once applyInfo exists.
                if (applyInfo != null) {
                    EventTracker.onEvent("保障应聘申请", "平台客服", 102087, EventTracker.buildParams("applyId", applyInfo.getApplyId()));
                }
            }
        });
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the title bar posts the same close event as the hardware back key in
                // onKeyDown before finishing.
                EventBus.getDefault().post(new ApplyCloseEvent());
                finish();
            }
        });

        userApplyHeader = (TextView) findViewById(R.id.user_apply_header);

        jobLayout = findViewById(R.id.apply_job_relative);
        jobLayout.setOnClickListener(this);
        jobNameView = (TextView) findViewById(R.id.apply_job_name);
        jobAddressView = (TextView) findViewById(R.id.apply_job_address);

        resumeLayout = (RelativeLayout) findViewById(R.id.apply_job_person);
        resumeLayout.setOnClickListener(this);
        resumeInfoView = (TextView) findViewById(R.id.user_text_view);

        moneyLayout = (LinearLayout) findViewById(R.id.open_money_linear);
        refundButton = (TextView) findViewById(R.id.release_agree_text_view);
        agreeText = (TextView) findViewById(R.id.release_agree_text);
        payButton = (TextView) findViewById(R.id.release_pay_text);
        endImage = (ImageView) findViewById(R.id.image_end_view);

        sendButton = (TextView) findViewById(R.id.release_send_text);
        sendButton.setOnClickListener(this);

        noDoneView = findViewById(R.id.no_done_view);
        timelineHeader = findViewById(R.id.start_recylvie);
        noDoneTitle = (TextView) findViewById(R.id.apply_info_no_done);
        noDoneRecyclerView = (RecyclerView) findViewById(R.id.apply_no_done_recyclerview);
        // Each of the three lists gets its own vertical manager. Focus and nested scrolling are
        // turned off so the lists sit inside the page's own scrolling instead of scrolling
        // separately.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noDoneRecyclerView.setLayoutManager(layoutManager);
        noDoneRecyclerView.setFocusable(false);
        noDoneRecyclerView.setFocusableInTouchMode(false);
        noDoneRecyclerView.setNestedScrollingEnabled(false);
        // The adapter is created here but attached in the response handler, after clear and
        // addData have filled it.
        noDoneAdapter = new ApologiseAdapter(this, this);

        openTitle = (TextView) findViewById(R.id.apply_info_open);
        openRecyclerView = (RecyclerView) findViewById(R.id.apply_open_recyclerview);
        LinearLayoutManager openLayoutManager = new LinearLayoutManager(this);
        openLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        openRecyclerView.setLayoutManager(openLayoutManager);
        openRecyclerView.setFocusable(false);
        openRecyclerView.setFocusableInTouchMode(false);
        openRecyclerView.setNestedScrollingEnabled(false);
        openAdapter = new DepositAdapter(this, this);

        timelineContainer = findViewById(R.id.view_recyler);
        timelineRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timelineRecyclerView.setLayoutManager(linearLayoutManager);
        timelineRecyclerView.setFocusable(false);
        timelineRecyclerView.setFocusableInTouchMode(false);
        timelineRecyclerView.setNestedScrollingEnabled(false);
        timelineAdapter = new TimelineAdapter(this);


        phoneLayout = (FrameLayout) findViewById(R.id.new_phone_linear);
        phoneLayout.setOnClickListener(this);
        chatLayout = (FrameLayout) findViewById(R.id.new_chat_linear);
        chatLayout.setOnClickListener(this);

        // Popups and dialogs are created once per activity and reused for every tap.
        phonePopup = new ConfirmPopupWindow(this);
        refuseReasonPopup = new ReceiveCausePopuWindow(this);

        totalMoneyView = (TextView) findViewById(R.id.total_money_view);
        totalStatusView = (TextView) findViewById(R.id.total_status_view);
        totalMoneyDetailView = (TextView) findViewById(R.id.total_money_detail_view);
        totalMoneyDetailView.setOnClickListener(this);

        applyDialog = new ApplyDialog(this);
        userDialog = new UserDialog(this);
        hintImage = (ImageView) findViewById(R.id.image_CHint_View);
        hintImage.setOnClickListener(this);
        // Starts the first load. Later reloads come from events, successful posts and the
        // countdown.
        loadApplyInfo();
    }

    /**
     * In type 6 this opens a one-to-one chat with the resume owner; in type 7 it opens the company
     * info page of the job owner instead. An empty owner id does nothing, and a match with the
     * logged-in user shows a toast rather than opening a chat with oneself.
     */
    private void startChat() {
        if (applyType == 6) {
            if (applyInfo != null && !TextUtils.isEmpty(applyInfo.getResumeUserId())) {
                if (applyInfo.getResumeUserId().equals(UserManager.getInstance().getUserId())) {
                    ToastHelper.getInstance().setText("自己不能和自己聊天").show();
                } else {
                    // The friend bean is built from applyInfo ids and names, with a fixed avatar
                    // instead of one taken from the model.
                    ChatModel.FromBean friendBean = new ChatModel.FromBean();
                    friendBean.setId(applyInfo.getResumeUserId());
                    friendBean.setAvatar("http://assets.cdn.example/logo/logo-120.png");
                    friendBean.setNick(applyInfo.getResumeName());
                    Intent intent = new Intent(this, ChatOneActivity.class);
                    intent.putExtra("friendBean", friendBean);
                    intent.putExtra("chat", false);
                    startActivity(intent);
                }
            }
        } else if (applyType == 7) {
            if (applyInfo != null && !TextUtils.isEmpty(applyInfo.getJobUserId())) {
                if (applyInfo.getJobUserId().equals(UserManager.getInstance().getUserId())) {
                    ToastHelper.getInstance().setText("自己不能和自己聊天").show();
                } else {
                    Intent intent = new Intent(this, NewCompanyInfoActivity.class);
                    intent.putExtra("COMPANY_TYPE", 2);
                    intent.putExtra("userId", applyInfo.getJobUserId());
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Picks the info endpoint by type and sends it together with the timeline request, without
     * waiting between them. The deposit and pending lists are requested only after the info
     * response succeeds, so they never run against a stale or missing applyInfo.
     */
    private void loadApplyInfo() {
        String url = "";
        if (applyType == 6) {
            url = String.format(ApiUrls.GUARANTEE_APPLY_INFO_RECRUIT, applyId);
        } else if (applyType == 7) {
            url = String.format(ApiUrls.GUARANTEE_APPLY_INFO_JOB, applyId);
        }
        ApplyTypeZero request = new ApplyTypeZero(url);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void onStarted() {
                super.onStarted();
                // A loading indicator covers the page until updateUI or onError ends it.
                ApplyGuaranteeInfoActivity.this.onStartLoading("数据加载中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject jsonObject, boolean requestFromCache) throws Exception {
                super.parseJson(jsonObject, requestFromCache);
                // applyInfo is replaced only on code 200. On any other code the previous model, if
                // any, stays in place.
                if (mCode == 200) {
                    applyInfo = new ApplyInfoModel(jsonObject.optJSONObject("data"));
                }
            }

            @Override
            public void updateUI(String message, boolean requestFromCache) {
                super.updateUI(message, requestFromCache);
                if (mCode == 200) {
                    // Binding first sets guaranteePrice synchronously. The deposit response that
                    // later triggers updateButtons can then read the new price.
                    bindApplyInfo(applyInfo);
                    loadDepositList();
                    loadApologiseList();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                // Ends the indicator on both the success path and the error-code path. onError
                // ends it for transport failures.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });

        // The timeline depends only on applyId, so it loads at the same time as the info request.
        loadTimeline();
    }


    /**
     * Recomputes every action view from applyInfo, applyType and guaranteePrice, and is called
     * only after a successful deposit-list load. Views are first reset for the branch and then
     * adjusted per case. Type 6 switches on the user identity: -1 hides all actions, 1 offers a
     * new collection, 2 and 3 use the balance buttons, and 3 also adds a pay button. Type 7
     * switches on the refund status and then applies the clearing override.
     */
    private void updateButtons() {
        if (applyInfo != null) {
            if (applyType == 6) {
                setGuaranteeTip(false);
                // updateSendButton always makes sendButton visible. The -1, 2, 3 and default cases
                // hide it again, so only identity 1 keeps it.
                updateSendButton();
                endImage.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                hintImage.setVisibility(View.GONE);
                // The rebate-detail link follows the model's flag and is independent of identity.
                totalMoneyDetailView.setVisibility(applyInfo.isRebateDetails() ? View.VISIBLE : View.GONE);
                switch (applyInfo.getUserIdentity()) {
                    case -1:
                        sendButton.setVisibility(View.GONE);
                        agreeText.setVisibility(View.GONE);
                        moneyLayout.setVisibility(View.GONE);
                        // A clearing status of 1 shows the end marker; any other value hides it.
                        if (applyInfo.getClearingStatus() == 1) {
                            endImage.setVisibility(View.VISIBLE);
                        } else {
                            endImage.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        agreeText.setVisibility(View.VISIBLE);
                        agreeText.setText("发起新的收款");
                        moneyLayout.setVisibility(View.GONE);
                        // Once clearing is 1, the new-collection action is hidden and the end
                        // marker shown. The listener below is still attached but cannot be reached
                        // while the view is gone.
                        if (applyInfo.getClearingStatus() == 1) {
                            agreeText.setVisibility(View.GONE);
                            endImage.setVisibility(View.VISIBLE);
                        }
                        agreeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(ApplyGuaranteeInfoActivity.this, CreatePayOrderActivity.class);
                                i.putExtra("APPLY_ID", applyId);
                                startActivity(i);
                            }
                        });
                        break;
                    case 2:

                        // Identity 2 gets the release or finish controls from
                        // updateBalanceButtons, with no send button.
                        updateBalanceButtons();
                        sendButton.setVisibility(View.GONE);

                        break;
                    case 3:

                        updateBalanceButtons();
                        sendButton.setVisibility(View.GONE);
                        payButton.setVisibility(View.VISIBLE);
                        // The pay button shown just above is hidden again when clearing is 1.
                        // Either way it opens the same order-creation screen as identity 1.
                        if (applyInfo.getClearingStatus() == 1) {
                            payButton.setVisibility(View.GONE);
                        }
                        payButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(ApplyGuaranteeInfoActivity.this, CreatePayOrderActivity.class);
                                i.putExtra("APPLY_ID", applyId);
                                startActivity(i);
                            }
                        });
                        break;
                    // Unknown identities hide every action, including the end marker.
                    default:
                        sendButton.setVisibility(View.GONE);
                        agreeText.setVisibility(View.GONE);
                        moneyLayout.setVisibility(View.GONE);
                        endImage.setVisibility(View.GONE);
                        break;
                }
            } else if (applyType == 7) {
                // true selects the first-person header text for this side.
                setGuaranteeTip(true);
                sendButton.setVisibility(View.GONE);
                agreeText.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                endImage.setVisibility(View.GONE);
                hintImage.setVisibility(View.VISIBLE);
                totalMoneyDetailView.setVisibility(View.GONE);
                refundButton.setText("向商家申请退款");
                // Refund statuses -1 and 2 behave the same: the refund button is disabled and grey
                // when the balance status is 1, and otherwise is enabled and opens
                // ReimburseActivity with index 10 and the current guaranteePrice. For example,
                // refund 2 with balance 1 gives a grey, disabled button.
                switch (applyInfo.getRefundStatus()) {
                    case -1:
                        if (applyInfo.getBalanceStatus() == 1) {
                            refundButton.setBackgroundResource(R.drawable.grey_card_main_shape_bg_);
                            refundButton.setEnabled(false);
                        } else {
                            refundButton.setEnabled(true);
                            refundButton.setBackgroundResource(R.drawable.card_grey_main_shape_bg_);
                            refundButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(ApplyGuaranteeInfoActivity.this, ReimburseActivity.class);
                                    i.putExtra("index", 10);
                                    i.putExtra("APPLY_ID", applyId);
                                    i.putExtra("PRICE", guaranteePrice);
                                    startActivity(i);
                                }
                            });
                        }
                        break;
                    case 2:
                        if (applyInfo.getBalanceStatus() == 1) {
                            refundButton.setBackgroundResource(R.drawable.grey_card_main_shape_bg_);
                            refundButton.setEnabled(false);
                        } else {
                            refundButton.setEnabled(true);
                            refundButton.setBackgroundResource(R.drawable.card_grey_main_shape_bg_);
                            refundButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(ApplyGuaranteeInfoActivity.this, ReimburseActivity.class);
                                    i.putExtra("index", 10);
                                    i.putExtra("APPLY_ID", applyId);
                                    i.putExtra("PRICE", guaranteePrice);
                                    startActivity(i);
                                }
                            });
                        }
                        break;
                    // Status 1 disables the refund button and turns agreeText into a non-clickable
                    // red label that shows getRefundMsg(). Zero padding and a plain background
                    // make it read as text rather than a button.
                    case 1:
                        refundButton.setBackgroundResource(R.drawable.grey_card_main_shape_bg_);
                        refundButton.setEnabled(false);
                        agreeText.setVisibility(View.VISIBLE);
                        agreeText.setPadding(0, 0, 0, 0);
                        agreeText.setText(applyInfo.getRefundMsg());
                        agreeText.setTextColor(getResources().getColor(R.color.master_red_colo1));
                        agreeText.setBackgroundResource(R.drawable.while_while_while_bg);
                        agreeText.setEnabled(false);
                        break;
                    // Any other refund status hides the whole money row.
                    default:
                        moneyLayout.setVisibility(View.GONE);
                        break;

                }

                // Clearing status 1 overrides the switch above. The money row stays only if
                // guaranteePrice is greater than 0, so a price of 0 hides it even for refund
                // status -1. agreeText is hidden, which also removes a refund message set by case
                // 1.
                if (applyInfo.getClearingStatus() == 1) {
                    if (guaranteePrice > 0) {
                        moneyLayout.setVisibility(View.VISIBLE);
                    } else {
                        moneyLayout.setVisibility(View.GONE);
                    }
                    agreeText.setVisibility(View.GONE);
                    endImage.setVisibility(View.VISIBLE);

                }
            }
        }
    }


    /**
     * Used for identities 2 and 3. It sets the release action from the balance status, then lets
     * the clearing status override it. Example: clearing 1, price 50 and balance 2 first sets
     * "申请放款" with a listener that has no index. The clearing block then keeps it visible and
     * replaces that listener with one that adds index 9.
     */
    private void updateBalanceButtons() {
        agreeText.setVisibility(View.VISIBLE);
        // Only the label is set here. refundButton gets a click target only when the clearing
        // status is 2.
        refundButton.setText("申请办结");
        // A balance status of -1 or 2 offers the release request; any other status hides it.
        if (applyInfo.getBalanceStatus() == -1 || applyInfo.getBalanceStatus() == 2) {
            agreeText.setText("申请放款");
            agreeText.setVisibility(View.VISIBLE);
            agreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ApplyGuaranteeInfoActivity.this, PrepaidInfoActivity.class);
                    i.putExtra("APPLY_ID", applyId);
                    i.putExtra("PRICE", guaranteePrice);
                    startActivity(i);
                }
            });
        } else {
            agreeText.setVisibility(View.GONE);
        }
        // With clearing 1, the release action stays only when the price is greater than 0 and the
        // balance status is not 1. The money row is hidden and the end marker shown.
        if (applyInfo.getClearingStatus() == 1) {
            if (guaranteePrice > 0) {
                agreeText.setVisibility(View.VISIBLE);
                if (applyInfo.getBalanceStatus() == 1) {
                    agreeText.setVisibility(View.GONE);
                }
                agreeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ApplyGuaranteeInfoActivity.this, PrepaidInfoActivity.class);
                        i.putExtra("index", 9);
                        i.putExtra("APPLY_ID", applyId);
                        i.putExtra("PRICE", guaranteePrice);
                        startActivity(i);
                    }
                });
            } else {
                agreeText.setVisibility(View.GONE);
            }
            moneyLayout.setVisibility(View.GONE);
            endImage.setVisibility(View.VISIBLE);

        } else if (applyInfo.getClearingStatus() == 2) {//已转账
            moneyLayout.setVisibility(View.VISIBLE);
            refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ApplyGuaranteeInfoActivity.this, TransferredActivity.class);
                    i.putExtra("APPLY_ID", applyId);
                    i.putExtra("PRICE", guaranteePrice);
                    startActivity(i);
                }
            });
        }
    }

    private void setGuaranteeTip(boolean boo) {
        // Visibility depends only on isGuaranteed. The flag chooses between "您已参加出国保障计划" (true,
        // used by type 7) and "此用户已参加出国保障计划" (false, used by type 6).
        userApplyHeader.setVisibility(applyInfo.isGuaranteed() ? View.VISIBLE : View.GONE);
        userApplyHeader.setText(boo ? "您已参加出国保障计划" : "此用户已参加出国保障计划");
    }

    private void bindApplyInfo(ApplyInfoModel applyInfoModel) {
        // The jobNameView check keeps a response from binding before initView has found the views.
        // A null model binds nothing and leaves guaranteePrice unchanged.
        if (applyInfoModel != null && jobNameView != null) {
            // Empty or null job fields are shown as blank text.
            jobNameView.setText(!TextUtils.isEmpty(applyInfoModel.getJobName()) ? applyInfoModel.getJobName() : "");

            jobAddressView.setText(!TextUtils.isEmpty(applyInfoModel.getJobWorkAddress()) ? applyInfoModel.getJobWorkAddress() : "");

            // Name, converted sex and age are joined by two spaces each, with 岁 appended after the
            // age.
            resumeInfoView.setText(String.format("%s  %s  %s岁", applyInfoModel.getResumeName(), applyInfoModel.setSex(applyInfoModel.getResumeGender()), applyInfoModel.getResumeAge()));
            // Formats the amount with %s; a double such as 300.0 appears as 300.0元.
            totalMoneyView.setText(String.format("%s元", applyInfoModel.getGuaranteePrice()));
            // Stored for updateButtons and for the "PRICE" extras, so this must run before the
            // deposit list's updateUI.
            guaranteePrice = applyInfoModel.getGuaranteePrice();
        }

    }


    /*
    * 加载待处理事项列表
    * */
    private void loadApologiseList() {
        // Picks the pending endpoint by type. Both types use the same parsing and display below.
        ApplyTypeZero request = null;
        if (applyType == 6) {
            String url = String.format(ApiUrls.GUARANTEE_PENDING_RECRUIT, applyId);
            request = new ApplyTypeZero(url);
        } else if (applyType == 7) {
            String url = String.format(ApiUrls.GUARANTEE_PENDING_JOB, applyId);
            request = new ApplyTypeZero(url);
        }
        netUtil.request(request, new JsonResponseCallback() {
            // Holds the parse result for updateUI in the same callback. It is created only on code
            // 200, and updateUI reads it only under that code.
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean requestFromCache) throws Exception {
                super.parseJson(jsonObject, requestFromCache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    if (jsonObject != null) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null) {
                            // Each array element becomes one ApologiseModel card, in server order.
                            for (int i = 0; i < array.length(); ++i) {
                                ApologiseModel apologise = new ApologiseModel(array.optJSONObject(i));
                                items.add(apologise);
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean requestFromCache) {
                super.updateUI(message, requestFromCache);
                if (mCode == 200) {
                    // No pending items hides the section and switches the title to the grey
                    // placeholder string and colour.
                    if (items.size() == 0 || items == null) {
                        noDoneView.setVisibility(View.GONE);
                        noDoneRecyclerView.setVisibility(View.GONE);

                        noDoneTitle.setText(getResources().getString(R.string.master_no_done_text_grey));
                        noDoneTitle.setTextColor(getResources().getColor(R.color.master_text_color_3));
                    } else {
                        noDoneView.setVisibility(View.VISIBLE);
                        noDoneRecyclerView.setVisibility(View.VISIBLE);
                        // The count shown is the list size, for example 2 items gives 待处理事项(2).
                        noDoneTitle.setText(String.format("待处理事项(%s)", items.size()));
                        noDoneTitle.setTextColor(getResources().getColor(R.color.master_card_color));

                        // Clearing before addData replaces old rows instead of appending to them
                        // on each reload. setAdapter attaches the adapter on the first load.
                        noDoneAdapter.clear();
                        noDoneAdapter.addData(items);
                        noDoneAdapter.notifyDataSetChanged();
                        noDoneRecyclerView.setAdapter(noDoneAdapter);
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /*
       * 加载交易款项列表
       * */
    private void loadDepositList() {
        // A single endpoint serves both types; only applyId varies.
        String url = String.format(ApiUrls.GUARANTEE_DEPOSIT_LIST, applyId);
        ApplyTypeZero request = new ApplyTypeZero(url);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean requestFromCache) throws Exception {
                super.parseJson(jsonObject, requestFromCache);
                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // Three arrays are concatenated in a fixed order: receipts, then refunds,
                        // then finish records. Missing or empty arrays add nothing.
                        JSONArray receiptArray = data.optJSONArray("applyReceiptList");
                        JSONArray refundArray = data.optJSONArray("applyRefundList");
                        JSONArray finishArray = data.optJSONArray("applyFinishList");
                        if (receiptArray != null && receiptArray.length() != 0) {
                            for (int i = 0; i < receiptArray.length(); ++i) {
                                DepositeDetailModel detailModel = new DepositeDetailModel(receiptArray.optJSONObject(i));
                                // Marks the first entry of each group. For example, 2 receipts, 1
                                // refund and 0 finishes give three items: detail (first), detail,
                                // tag (first, refund).
                                detailModel.isFirst = i == 0;
                                items.add(detailModel);
                            }
                        }
                        if (refundArray != null && refundArray.length() != 0) {
                            for (int i = 0; i < refundArray.length(); ++i) {
                                DepositeTagModel tagModel = new DepositeTagModel(refundArray.optJSONObject(i));
                                tagModel.setFirst(i == 0);
                                // Refund and finish records share DepositeTagModel. This flag is
                                // what tells the two kinds apart.
                                tagModel.setRefund(true);
                                items.add(tagModel);
                            }
                        }
                        if (finishArray != null && finishArray.length() != 0) {
                            for (int i = 0; i < finishArray.length(); ++i) {
                                DepositeTagModel tagModel = new DepositeTagModel(finishArray.optJSONObject(i));
                                tagModel.setFirst(i == 0);
                                tagModel.setRefund(false);
                                items.add(tagModel);
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean requestFromCache) {
                super.updateUI(message, requestFromCache);
                if (mCode == 200) {
                    // An empty list hides the recycler and shows the grey placeholder title.
                    if (items.size() == 0 || items == null) {
                        openRecyclerView.setVisibility(View.GONE);
                        openTitle.setText(getResources().getString(R.string.master_release_open_grey));
                        openTitle.setTextColor(getResources().getColor(R.color.master_text_color_3));
                    } else {
                        openRecyclerView.setVisibility(View.VISIBLE);
                        openTitle.setText("所有交易款项");
                        openTitle.setTextColor(getResources().getColor(R.color.master_card_color));

                        openRecyclerView.setVisibility(View.VISIBLE);
                        openAdapter.clear();
                        openAdapter.addData(items);
                        openRecyclerView.setAdapter(openAdapter);
                    }
                    // Buttons are recomputed only after a successful list load. On an error code
                    // they keep their previous state.
                    updateButtons();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * Loads the timeline for applyId with its own request class, independent of applyType.
     */
    private void loadTimeline() {
        TimelineRequest request = new TimelineRequest(applyId);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<TimeLineModel> timelines;

            @Override
            public void parseJson(JSONObject jsonObject, boolean requestFromCache) throws Exception {
                super.parseJson(jsonObject, requestFromCache);
                if (mCode == 200) {
                    // Gson converts the "data" array's JSON text into a list of TimeLineModel.
                    timelines = GsonUtils.parseJsonArrayWithGson(jsonObject.optJSONArray("data").toString(), TimeLineModel.class);
                }
            }

            @Override
            public void updateUI(String message, boolean requestFromCache) {
                super.updateUI(message, requestFromCache);
                if (mCode == 200) {
                    // A null or empty timeline hides the header, the container and the recycler
                    // together.
                    if (timelines == null || timelines.size() == 0) {
                        timelineRecyclerView.setVisibility(View.GONE);
                        timelineContainer.setVisibility(View.GONE);
                        timelineHeader.setVisibility(View.GONE);
                    } else {
                        timelineHeader.setVisibility(View.VISIBLE);
                        timelineContainer.setVisibility(View.VISIBLE);

                        timelineRecyclerView.setVisibility(View.VISIBLE);
                        timelineAdapter.clear();
                        timelineAdapter.addData(timelines);
                        timelineRecyclerView.setAdapter(timelineAdapter);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are dropped before any branch runs, so double taps do not open
        // screens twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The resume screen receives the apply id as "ResumeId", with "applyId" as the id type.
        // Type 6 asks it to show its bottom bar and type 7 does not.
        if (v == resumeLayout && applyInfo != null) {
            Intent i = new Intent(this, ResumeActivity.class);
            i.putExtra("ResumeId", applyInfo.getApplyId());
            i.putExtra("RESUMEID_TYPE", 0);
            i.putExtra("RESUMEID_TYPE_ID", "applyId");
            if (applyType == 7) {
                i.putExtra("SHOWBOTTOM", false);
                i.putExtra("RESUME_TYPE", 5);
                startActivity(i);
            } else if (applyType == 6) {
                i.putExtra("SHOWBOTTOM", true);
                i.putExtra("RESUME_TYPE", 5);
                startActivity(i);
            }
            EventTracker.onEvent("保障应聘申请详情", "点击简历", 102090
                    , EventTracker.buildParams("applyId", applyInfo.getApplyId(), "resumeId", applyInfo.getResumeId()));
        } else if (v == jobLayout && applyInfo != null) {
            Intent i = new Intent(this, PostInfoActivity.class);
            i.putExtra("wid", applyInfo.getJobId());
            startActivity(i);
            EventTracker.onEvent("保障应聘申请详情", "点击职位列表", 102091
                    , EventTracker.buildParams("applyId", applyInfo.getApplyId(), "jobId", applyInfo.getJobId()));
        } else if (v == phoneLayout) {
            // The number is fetched only when the helper reports call permission. Otherwise
            // loadPhoneNumber can still run later from onRequestPermissionsResult under request
            // code 33.
            if (PhoneCallHelper.getInstance().checkCallPermission(this)) {
                loadPhoneNumber();
            }
            EventTracker.onEvent("保障应聘申请详情", "点击打电话", 102049, EventTracker.buildParams("applyId", applyId));
        } else if (v == chatLayout && applyInfo != null) {
            startChat();
            EventTracker.onEvent("保障应聘申请详情", "点击咨询", 102052, EventTracker.buildParams("applyId", applyId));
        } else if (v == sendButton) {
            Intent intent = new Intent(this, MaterialSendActivity.class);
            intent.putExtra("APPLY_ID", applyInfo.getApplyId());
            intent.putExtra("jobId", applyInfo.getJobPId());
            intent.putExtra("ResumeId", applyInfo.getResumeId());
            startActivity(intent);
        } else if (v == hintImage) {
            // A new hint popup is created on each tap. It explains the refund flow and is closed
            // by its OK button.
            final HintPopupWindow mPopupDialog = new HintPopupWindow(this);
            mPopupDialog.show();
            mPopupDialog.setMessage("用户可以对托管在平台的资金申请退款，招聘方同意后资金将按原路径返回。" +
                    "若招聘方拒绝退款申请，用户可以选择重新发起退款或联系平台客服协助解决纠纷。");
            mPopupDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupDialog.dismiss();
                }
            });
        } else if (v == totalMoneyDetailView) {
            // Opens rebate details with type 7 and applyId as "code".
            Intent intent = new Intent(this, RebateDetailActivity.class);
            intent.putExtra("type", 7);
            intent.putExtra("code", applyId);
            startActivity(intent);
        }
    }

    private void updateSendButton() {
        // The button is always shown. It is red and enabled when isShowApply() is true, and grey,
        // disabled and labelled "已送人" otherwise.
        if (applyInfo.isShowApply()) {
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setBackgroundColor(getResources().getColor(R.color.master_red_colo1));
            sendButton.setEnabled(true);
            sendButton.setText("我要送人");
        } else {
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setBackgroundColor(getResources().getColor(R.color.intention_grey_color));
            sendButton.setEnabled(false);
            sendButton.setText("已送人");
        }

    }

    private void loadPhoneNumber() {
        // Type 6 fetches the resume owner's phone by resume id. Type 7 builds a query URL, for
        // example job user "u1" gives RECRUITER_PHONE followed by ?recruiterId=u1.
        RequestParams phoneRequest = null;
        if (applyType == 6) {
            phoneRequest = new ResumePhoneRequest(applyInfo.getResumeId());
        } else if (applyType == 7) {
            String recruiterPhoneUrl = String.format("%s?recruiterId=%s", ApiUrls.RECRUITER_PHONE, applyInfo.getJobUserId());
            phoneRequest = new RawUrlRequest(recruiterPhoneUrl);
        }
        netUtil.request(phoneRequest, new JsonResponseCallback() {
            String phoneNumber;

            @Override
            public void parseJson(JSONObject jsonObject, boolean requestFromCache) throws Exception {
                super.parseJson(jsonObject, requestFromCache);
                if (mCode == 200) {
                    // optString returns an empty string when phoneNumber is absent, which leads to
                    // the dismiss branch in updateUI.
                    phoneNumber = jsonObject.optJSONObject("data").optString("phoneNumber");
                }
            }

            @Override
            public void updateUI(String message, boolean requestFromCache) {
                super.updateUI(message, requestFromCache);
                if (mCode == 200) {
                    // The popup is shown at once. callPhone then fills it with the number, or it
                    // is closed again when no number came back.
                    phonePopup.show();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        callPhone(phoneNumber);
                    } else {
                        phonePopup.dismiss();
                    }
                } else {
                    // Error codes show the server message and leave the popup untouched.
                    ToastHelper.getInstance().setText(message).show();
                }

            }
        });
    }

    /**
     * Shows the shared popup and, for a non-empty number, sets its title, the number as its
     * message and fresh listeners. Confirming dismisses the popup, checks CALL_PHONE at that
     * moment and places an ACTION_CALL intent. A missing permission or any exception shows a
     * permission toast instead.
     */
    public void callPhone(final String phone) {
        phonePopup.show();
        if (!TextUtils.isEmpty(phone)) {
            phonePopup.setTitle(getResources().getString(R.string.master_tell_text))
                    .setMessage(phone)
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phonePopup.dismiss();
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                // The new-task flag is set on the call intent before it is started
                                // from this activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (ActivityCompat.checkSelfPermission(ApplyGuaranteeInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                                    return;
                                }
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                            }
                            // Logged after a started call or a caught exception, but not after the
                            // missing-permission return.
                            EventTracker.onEvent("保障应聘申请详情", "呼叫用户", 102051, EventTracker.buildParams("applyId", applyId, "phone", phone));
                        }
                    }).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup and records the cancellation.
                    phonePopup.dismiss();
                    EventTracker.onEvent("保障应聘申请详情", "取消打电话", 102050, EventTracker.buildParams("applyId", applyId));
                }
            });

        }
    }

    /*
     * 刷新页面
     * */
    @Subscribe
    public void onRefrshCardViewEvent(PaySuccessEvent event) {
        // A payment-success event reloads the info, the lists and the timeline, so new payments
        // show up on return.
        loadApplyInfo();
    }

    @Subscribe
    public void onRefrshSuccessEvent(ApplyDetailEvent refreshEvent) {
        // A detail-refresh event triggers the same full reload.
        loadApplyInfo();
    }

    @Override
    public void onAgreeClick(GuaranteelinfoApologiseCardview view, final ApologiseModel apologiseModel) {
        // In type 6, card types 0 and 1 open ReleaseActivity with index 2, the card's price and
        // receipt id, and the card type as "APPLY_TYPE_OLD". Nothing happens before applyInfo has
        // loaded.
        if (applyType == 6) {
            if (applyInfo == null) {
                return;
            }
            switch (apologiseModel.getType()) {
                case 0:
                case 1:
                    Intent receiptIntent = new Intent(this, ReleaseActivity.class);
                    receiptIntent.putExtra("index", 2);
                    receiptIntent.putExtra("PRICE", apologiseModel.getPrice());
                    receiptIntent.putExtra("APPLY_ID", applyId);
                    receiptIntent.putExtra("PREPAID_ID", apologiseModel.getApplyReceiptId());
                    receiptIntent.putExtra("APPLY_TYPE_OLD", apologiseModel.getType());
                    startActivity(receiptIntent);
                    EventTracker.onEvent("保障应聘申请详情", "确认退款", 102040, EventTracker.buildParams("applyId", applyId, "applyReceiptId", apologiseModel.getApplyReceiptId()));
                    break;
                default:
                    break;
            }
        } else if (applyType == 7) {
            // In type 7, card type 0 opens the payment list and types 1 and 2 open ReleaseActivity
            // with index 3. Other types are ignored.
            switch (apologiseModel.getType()) {
                case 0://0去支付
                    // Both branches start the same payment intent. hasPaidReceipt only decides
                    // which event is logged and whether it is logged before or after the start.
                    if (hasPaidReceipt()) {
                        EventTracker.onEvent("保障应聘申请详情", "去支付", 102058, EventTracker.buildParams("applyId", applyId, "applyReceiptId", apologiseModel.getApplyReceiptId()));
                        Intent i = new Intent(this, PayOrderListActivity.class);
                        i.putExtra("PRICE", apologiseModel.getPrice());
                        i.putExtra("id", apologiseModel.getApplyReceiptId());
                        i.putExtra("name", apologiseModel.getProjectType());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(this, PayOrderListActivity.class);
                        i.putExtra("PRICE", apologiseModel.getPrice());
                        i.putExtra("id", apologiseModel.getApplyReceiptId());
                        i.putExtra("name", apologiseModel.getProjectType());
                        startActivity(i);
                        EventTracker.onEvent("保障应聘申请详情", "点击支付", 102005, EventTracker.buildParams("applyId", applyId));
                    }
                    break;
                case 1:
                case 2:
                    // The release screen receives the same extras as on the other side but with
                    // index 3, so it can tell the two flows apart.
                    EventTracker.onEvent("保障应聘申请详情", "同意放款点击", 102062, EventTracker.buildParams("applyId", applyId, "applyReceiptId", apologiseModel.getApplyReceiptId()));
                    Intent jobIntent = new Intent(this, ReleaseActivity.class);
                    jobIntent.putExtra("index", 3);
                    jobIntent.putExtra("APPLY_ID", applyId);
                    jobIntent.putExtra("PREPAID_ID", apologiseModel.getApplyReceiptId());
                    jobIntent.putExtra("PRICE", apologiseModel.getPrice());
                    jobIntent.putExtra("APPLY_TYPE_OLD", apologiseModel.getType());
                    startActivity(jobIntent);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onRefuseClick(GuaranteelinfoApologiseCardview view, final ApologiseModel apologiseModel) {
        // In type 6, card types 0 and 1 ask for a written reason before submitting. In type 7,
        // types 1 and 2 submit a refusal at once, with no confirmation.
        if (applyType == 6) {
            switch (apologiseModel.getType()) {
                case 0:
                case 1:
                    EventTracker.onEvent("保障应聘申请详情", "点击拒绝退款", 102044, EventTracker.buildParams("applyId", applyId, "applyReceiptId", apologiseModel.getApplyReceiptId()));

                    refuseReasonPopup.show();
                    refuseReasonPopup.setReasonHint("请写明拒绝原因");
                    refuseReasonPopup.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String reason = refuseReasonPopup.getReason();
                            // A null reason fails this test too, since "".equals(null) is false
                            // and reason != null is false, so only non-empty text is submitted.
                            if (!"".equals(reason) && reason != null) {
                                submitReceiptAction(apologiseModel.getType(), apologiseModel.getApplyReceiptId(), refuseReasonPopup.getReason());
                                // After submitting, the reason is cleared so the next refusal
                                // starts empty, and the popup and keyboard are closed.
                                refuseReasonPopup.clearReason();
                                refuseReasonPopup.dismiss();
                                hideKeyBoard();

                                EventTracker.onEvent("保障应聘申请详情", "退款原因填写确认", 102046, EventTracker.buildParams("applyId", applyId, "applyReceiptId", apologiseModel.getApplyReceiptId()));
                            } else {
                                // An empty reason keeps the popup open and only shows a toast.
                                ToastHelper.getInstance().setText("请填写拒绝原因...").show();
                                hideKeyBoard();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } else if (applyType == 7) {
            switch (apologiseModel.getType()) {
                case 1:
                case 2:
                    EventTracker.onEvent("保障应聘申请详情", "拒绝结算", 102059, EventTracker.buildParams("applyId", applyId, "applyReceiptId", apologiseModel.getApplyReceiptId()));
                    // Forwards the card type, which decides whether the receipt or the whole
                    // application is refused.
                    submitApplyAction(apologiseModel.getType(), apologiseModel.getApplyReceiptId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Type 1 formats the receipt endpoint with receiptId, and type 2 formats the application
     * endpoint with applyId. On code 200 a success toast is shown and the whole page reloads;
     * otherwise the server message is shown.
     */
    private void submitApplyAction(int type, String receiptId) {
        String refundUrl = "";
        if (type == 1) {
            refundUrl = String.format(ApiUrls.RECEIPT_REFUSE_SETTLE, receiptId);
        } else if (type == 2) {
            refundUrl = String.format(ApiUrls.APPLY_REFUSE_SETTLE, applyId);
        }
        ApplyTypeOne request = new ApplyTypeOne(refundUrl);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean requestFromCache) throws Exception {
                super.parseJson(jsonObject, requestFromCache);
            }

            @Override
            public void updateUI(String message, boolean requestFromCache) {
                super.updateUI(message, requestFromCache);
                if (mCode == 200) {
                    ToastHelper.getInstance().setText("操作成功").show();
                    loadApplyInfo();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * Type 0 posts to the receipt-refusal endpoint with receiptId and refuseReason. Type 1 posts
     * the reason as "description" to an application-level endpoint and ignores receiptId. The
     * response handling matches submitApplyAction.
     */
    private void submitReceiptAction(int type, String receiptId, String reason) {
        ApplyTypeOne request = null;
        if (type == 0) {
            request = new ApplyTypeOne(ApiUrls.RECEIPT_REFUSE);
            request.addParam("receiptId", receiptId);
            request.addParam("refuseReason", reason);
        } else if (type == 1) {
            String refundUrl = String.format(ApiUrls.APPLY_REFUND_DESCRIPTION, applyId);
            request = new ApplyTypeOne(refundUrl);
            request.addParam("description", reason);
        }
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean requestFromCache) throws Exception {
                super.parseJson(jsonObject, requestFromCache);
            }

            @Override
            public void updateUI(String message, boolean requestFromCache) {
                super.updateUI(message, requestFromCache);
                if (mCode == 200) {
                    ToastHelper.getInstance().setText("操作成功").show();
                    loadApplyInfo();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }

    /**
     * Scans the loaded deposit items and returns true at the first DepositeDetailModel whose
     * status is 2. Tag models are skipped. Before the list has loaded, or when it is empty, the
     * result is false. Example: detail with status 1, tag, detail with status 2 gives true on the
     * third item.
     */
    private boolean hasPaidReceipt() {
        boolean result = false;
        if (openAdapter == null) {
            return result;
        }
        ArrayList<Object> items = openAdapter.getDataList();
        if (items == null || items.size() == 0) {
            return result;
        }
        for (int i = 0; i < items.size(); ++i) {
            Object object = items.get(i);
            if (object != null && object instanceof DepositeDetailModel) {
                DepositeDetailModel model = (DepositeDetailModel) object;
                if (model.status == 2) {
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start analytics here pair with page-end in onPause, so time on the page is measured
        // while it is in the foreground.
        TCAgent.onPageStart(ZcqApplication.instance(), "应聘申请详情页");
        EventTracker.track("保障应聘申请详情", "加载", 102026);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "应聘申请详情页");
        EventTracker.track("保障应聘申请详情", "切出", 102027);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity. The
        // countdown is cancelled so its loop stops.
        EventBus.getDefault().unregister(this);
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact pair of request and result codes is passed to PayHelper with the
        // returned data; any other result is ignored here.
        if (resultCode == 200 && requestCode == 201) {
            PayHelper.onPaySuccess(this, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On denial a toast asks the user to allow the call permission. Other request
        // codes go to the superclass.
        if (requestCode == 33) {
            // Empty grant results, as when the prompt is dismissed, fall through both checks and
            // do nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once permission is granted, the number is fetched directly without waiting for
                // another tap.
                loadPhoneNumber();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the close event and finishes, the same as the title-bar back. Other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new ApplyCloseEvent());
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Background loop that wakes every second and posts a UI update. Each update either shows
     * remainingSeconds as a duration and decrements it, or, once the count is not positive or the
     * view is null, reloads the page through activity and cancels the task.
     */
    class CountdownTask extends BackgroundTask {
        private long remainingSeconds;
        private TextView countdownView;
        ApplyGuaranteeInfoActivity activity;

        protected CountdownTask() {
            super(null);
        }

        @Override
        protected Object doInBackground() {
            return runCountdown();
        }

        protected Void runCountdown() {
            boolean next = true;
            while (next) {
                try {
                    // An interrupt during the one-second sleep ends the loop, and the task then
                    // returns null.
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with remainingSeconds 3, successive ticks show 3000, 2000
                            // and 1000 ms. The fourth tick finds 0, reloads the page and cancels
                            // the task.
                            if (remainingSeconds > 0 && countdownView != null) {
                                countdownView.setText(TimeUtils.formatDuration(remainingSeconds * 1000));
                                if (remainingSeconds > 0) --remainingSeconds;
                                else activity.countdownTask.cancel();
                            } else {
                                activity.loadApplyInfo();
                                activity.countdownTask.cancel();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    next = false;
                }
            }

            return null;
        }
    }

}
