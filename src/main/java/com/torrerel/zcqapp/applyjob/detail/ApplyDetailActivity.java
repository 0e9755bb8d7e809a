/*
 * Shows one job application: a header card, a guarantee summary, a progress step bar and a list of
 * to-do operation rows, all keyed by the application id passed in the launching intent. A reload
 * runs two independent requests, one for the step bar and one for the application record. The
 * record's success callback then starts the to-do request, so the record is assigned before the
 * rows that read it are bound. The pull-to-refresh indicator stops either when the record request
 * fails or when the chained to-do request finishes. Clicks from the title bar, the header card and
 * each row go through one onClick switch that opens other screens, a more-menu, a refund flow or a
 * call dialog.
 */
package com.torrerel.zcqapp.applyjob.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.retrofit.exception.ApiException;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.adapter.ApplyListAdapter2;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.applyjob.ui.ApplyRefundActivity;
import com.torrerel.zcqapp.applyjob.ui.InterviewAgreementActivity;
import com.torrerel.zcqapp.applyjob.widget.StepView;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.newresume.ui.ResumeModifyPhoneActivity;
import com.torrerel.zcqapp.other.view.CallPhoneDialog;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.users.widget.SelectListPopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 应聘详情页
 */
public class ApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ApplyListAdapter2 adapter;
    /**
     * Key for every request here; read from the APPLY_ID extra in initView and carried across
     * recreation through the saved-state bundle.
     */
    private String applyId;
    /**
     * Rebuilt on each successful record load with just that record, so the adapter renders a
     * single row.
     */
    private List<ApplyList> applyList;
    /**
     * To-do entries from the detail request; bindOperateItems turns each one into one row of
     * operateContainer.
     */
    private List<ApplyList.ToDoList> toDoList;
    /**
     * Last fetched application record; null until the first record load succeeds, which is why the
     * click handlers check it before use.
     */
    private ApplyList apply;
    /**
     * Kept in a field so the selection callback can dismiss the popup it came from.
     */
    private SelectListPopupWindow<String> menuDialog;
    BaseWhiteTitleBar titleBar;
    private TextView totalPriceView;
    /**
     * Holds one inflated operate row per to-do entry; rows are reused by position across reloads.
     */
    private LinearLayout operateContainer;
    private RelativeLayout detailBaoLayout;
    /**
     * Visible only when a whole-guarantee application also allows a guarantee refund; tapping it
     * opens the refund progress screen.
     */
    private TextView refundPriceView;
    private SmartRefreshLayout refreshLayout;
    private StepView stepView;

    /**
     * Launch helper; the id is stored under the same APPLY_ID key that initView reads back.
     */
    public static void startActivity(Context context, String applyId) {
        Intent intent = new Intent(context, ApplyDetailActivity.class);
        intent.putExtra("APPLY_ID", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets an ApplyDetailEvent posted on the default bus reload this page; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        trackPageView();
    }

    /**
     * Reports one page-view event that carries the page name.
     */
    private void trackPageView() {
        Map<String, Object> map = new HashMap<>();
        map.put("zcqPageName", "应聘详情页");
        EventTracker.track("appPageView", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are never read, so callers in this class pass null to use it as a plain
     * reload. It starts the record load, which chains the to-do load, alongside the step load.
     */
    @Subscribe
    public void onRefreshData(ApplyDetailEvent event) {
        loadApplyTodoData();
        loadStepStatus();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_apply_detail);
        // Must be read before the first request below, since every request uses applyId.
        applyId = getIntent().getStringExtra("APPLY_ID");

        initTitleBar();
        refreshLayout = findViewById(R.id.refreshlayout);
        // Only pull-to-refresh is used; the page has no paging.
        refreshLayout.setEnableLoadMore(false);
        totalPriceView = findViewById(R.id.tv_total_price);
        // 包保部分
        detailBaoLayout = findViewById(R.id.rl_detail_bao_layout);
        operateContainer = findViewById(R.id.operate_container);
        stepView = findViewById(R.id.step_view);
        refundPriceView = findViewById(R.id.tv_refund_price);
        refundPriceView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new ApplyListAdapter2();
        recyclerView.setAdapter(adapter);
        // A pull triggers the same reload as an ApplyDetailEvent; the indicator is stopped later
        // by the request callbacks.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> reloadOnRefresh(layout));
        // 加载列表数据
        onRefreshData(null);
    }

    /**
     * The layout argument is unused; finishing the refresh happens in loadApplyTodoData or
     * loadApplyDetail.
     */
    private void reloadOnRefresh(RefreshLayout layout) {
        onRefreshData(null);
    }

    /**
     * Sets the title bar's right image as the more-menu trigger; its clicks reach onClick under
     * title_right_image.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setRightImageResourse(R.drawable.rongyun_setting);
        titleBar.showRightImage();
        titleBar.setRightImageOnclick(this);
        titleBar.setTitle("我的应聘");
    }

    /**
     * 加载报名详情
     */
    private void loadApplyDetail() {
        // Started only from the record callback, so apply is already assigned when
        // bindOperateItems reads apply.wholeGuarantee. This request owns the loading overlay.
        RetrofitManager.getInstance().getApplyDetail(applyId).subscribe(new CustomerObserver<List<ApplyList.ToDoList>>(this) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                onStartLoading();
            }

            @Override
            protected void onSafeNext(List<ApplyList.ToDoList> data) {
                super.onSafeNext(data);
                toDoList = data;
                bindOperateItems();
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                // This is the normal end of a pull-to-refresh, because the record request stops
                // the indicator only on failure.
                refreshLayout.finishRefresh();
                onEndLoading();
            }
        });
    }

    /**
     * 加载报名详情列表
     */
    private void loadApplyTodoData() {
        // Fetches the application record; on success it rebinds the header, the list and the
        // guarantee views, then chains loadApplyDetail.
        RetrofitManager.getInstance().getApplyTodoData(applyId).subscribe(new CustomerObserver<ApplyList>(this) {
            @Override
            protected void onSafeNext(ApplyList data) {
                super.onSafeNext(data);
                // A fresh one-item list each time, so the adapter never keeps a previous record.
                applyList = new ArrayList<>();
                apply = data;
                applyList.add(apply);
                adapter.setNewData(applyList);
                if (applyList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                if (apply != null) {
                    bindApplyInfo();
                    String guaranteeAmount = apply.guaranteeAmount;
                    // The server may send an empty or a literal "null" string, and both count as
                    // 0. For example, "1200.5" becomes 1200.5 before formatting, while "null"
                    // shows the formatted zero.
                    double amount = (!TextUtils.isEmpty(guaranteeAmount) && !"null".equals(guaranteeAmount)) ?
                            Double.parseDouble(guaranteeAmount) : 0;
                    // Html.fromHtml renders the font tag, so only the amount is drawn in red.
                    String price = "托管总金额：<font color='#F14F49'>" + DateUtils.formatPrice(amount) + "</font>";
                    totalPriceView.setText(Html.fromHtml(price));

                    // 包保逻辑
                    if (apply.wholeGuarantee) {
                        // Whole-guarantee applications show the guarantee block, and its refund
                        // link also needs guaranteeRefund. Without whole guarantee both are
                        // hidden, and refunds go through the per-row button in bindOperateItems
                        // instead.
                        detailBaoLayout.setVisibility(View.VISIBLE);
                        if (apply.guaranteeRefund) {
                            refundPriceView.setVisibility(View.VISIBLE);
                        } else {
                            refundPriceView.setVisibility(View.GONE);
                        }
                    } else {
                        detailBaoLayout.setVisibility(View.GONE);
                        refundPriceView.setVisibility(View.GONE);
                    }
                }
                // Runs even when the record is null, so the to-do rows still load.
                loadApplyDetail();
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                // On success the indicator keeps spinning until the chained to-do request
                // finishes.
                if (!isSuccess) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Fills the header card from apply. All steps sit in one try block, so any exception stops
     * binding the remaining views and is only printed.
     */
    private void bindApplyInfo() {
        ApplyList item = apply;
        if (item == null) {
            return;
        }

        try {

            int status = item.jobStatus;

            TextView setJobNameText = findViewById(R.id.text_company_view);
            String name = item.companyName;
            PostTextHelper.setCompanyNameWithVip(setJobNameText, item.goldVip, item.goldVipIcon, name);
            //招聘已结束
            TextView endView = findViewById(R.id.tv_apply_end);
            // jobStatus 1 shows the recruitment-ended label; any other value hides it.
            endView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);

            TextView updatedView = findViewById(R.id.tv_apply_detail_post_updated);
            // INVISIBLE rather than GONE keeps the label's space in the layout when the job has no
            // update.
            if (apply.jobUpdate) {
                updatedView.setVisibility(View.VISIBLE);
                updatedView.setOnClickListener(this);
            } else {
                updatedView.setVisibility(View.INVISIBLE);
            }

            TextView timeView = findViewById(R.id.tv_apply_list_item_time);
            timeView.setText(DateUtils.formatTime(item.createTime));

            //职位名称
            TextView postName = findViewById(R.id.tv_apply_list_item_jobName);
            String jobName = item.jobName;
            PostTextHelper.setTextWithIcon(postName, jobName, item.tagImgUrl);
            //外占地址
            TextView address = findViewById(R.id.tv_address_title);
            TextView country = findViewById(R.id.tv_apply_list_item_country);
            // Same empty-or-"null" rule as the guarantee amount; the title label is hidden and the
            // value cleared, so the view shows no stale country.
            if (!TextUtils.isEmpty(item.countryName) && !"null".equals(item.countryName)) {
                address.setVisibility(View.VISIBLE);
                country.setText(item.countryName);
            } else {
                address.setVisibility(View.GONE);
                country.setText("");
            }

            // findViewById returns null when the id is not in the inflated layout, which the check
            // below guards; the card opens the job page.
            ViewGroup parent = (ViewGroup) findViewById(R.id.apply_detail_item_parent);

            if (parent != null) {
                parent.setOnClickListener(this);
            }

            //薪资信息
            TextView salary = findViewById(R.id.tv_apply_list_item_salary);
            TextView email = findViewById(R.id.compay_zizhi_text);

            email.setVisibility(item.qualification ? View.VISIBLE : View.GONE);
            String lowSalary = PostListModel.getStrThousand(item.salary);
            String highSalary = PostListModel.getStrThousand(item.salaryHigh);
            // Both ends go through getStrThousand before joining, giving a "low-high/年" string.
            String money = String.format("%s-%s/年", lowSalary, highSalary);
            salary.setText(money);

            ViewUtils.setNumberTypeface(salary);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 请求进度
     */
    private void loadStepStatus() {
        // Expects a JSON array of objects, each with a boolean "finish" and a "name". Each object
        // becomes one StepItem in array order, and the whole list replaces the step view's items.
        RetrofitManager.getInstance().getApplyStatusList(applyId).subscribe(new CustomerObserver<JsonElement>(this) {
            @Override
            protected void onSafeNext(JsonElement data) {
                super.onSafeNext(data);
                List<StepView.StepItem> stepBeans = new ArrayList<>();
                JsonArray jsonArray = data.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject object = jsonArray.get(i).getAsJsonObject();
                    boolean finish = object.get("finish").getAsBoolean();
                    stepBeans.add(new StepView.StepItem(GsonUtils.getString(object, "name"), finish));
                }
                stepView.setStepBeans(stepBeans);
            }
        });
    }

    /**
     * Binds one operate row per to-do entry. Row i is reused when the container already has
     * children and its child count differs from i; otherwise a new row is inflated and appended.
     * Trace: a first load of 3 entries finds 0, 1 and 2 children at i = 0, 1 and 2, so all three
     * rows are appended. A later load of 5 reuses rows 0 to 2, then at i = 3 and 4 the count
     * equals i, and two rows are appended.
     */
    private void bindOperateItems() {
        // Nothing is touched when the detail request never delivered a list, so existing rows
        // stay.
        if (toDoList == null) {
            return;
        }
        for (int i = 0; i < toDoList.size(); i++) {
            ApplyList.ToDoList item = toDoList.get(i);
            View operateView;
            int childCount = operateContainer.getChildCount();
            if (childCount > 0 && childCount != i) {
                operateView = operateContainer.getChildAt(i);
            } else {
                // Inflated without a parent and added right after, so it lands at index i,
                // matching the index-based reuse above.
                operateView = getLayoutInflater().inflate(R.layout.item_apply_detail_operate, null);
                operateContainer.addView(operateView);
            }
            TextView stateView = operateView.findViewById(R.id.tv_item_apply_detail_operate_state);
            stateView.setText(item.msg);

            TextView timeView = operateView.findViewById(R.id.tv_item_apply_detail_operate_time);
            timeView.setText(DateUtils.formatTime(item.createTime));

            TextView desView = operateView.findViewById(R.id.tv_item_apply_detail_operate_desc);
            desView.setText(item.applyBalanceDescribe);
            // Title and description are hidden here when empty and shown otherwise; the switch may
            // still change them through showText or an explicit setVisibility call.
            desView.setVisibility(TextUtils.isEmpty(item.applyBalanceDescribe) ? View.GONE : View.VISIBLE);
            TextView titleView = operateView.findViewById(R.id.tv_item_apply_detail_operate_title);
            titleView.setText(item.title);
            titleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);

            TextView btnView = operateView.findViewById(R.id.tv_item_apply_detail_operate_btn);
            // Each row is reset to defaults first, since the entry previously bound at this
            // position may have shown the button or the price.
            btnView.setVisibility(View.GONE);
            TextView priceView = operateView.findViewById(R.id.tv_item_apply_detail_operate_price);
            priceView.setVisibility(View.GONE);
            // Refund from a row is offered only outside whole guarantee; the tag carries the entry
            // to onClick.
            if (item.canRefund && !apply.wholeGuarantee) {
                btnView.setVisibility(View.VISIBLE);
                btnView.setText("申请退款");
                btnView.setTag(item);
                btnView.setOnClickListener(this);
            } else {
                btnView.setVisibility(View.GONE);
            }

            TextView lookView = operateView.findViewById(R.id.tv_item_apply_detail_operate_look);
            // The look link is visible by default and hidden only by types 1 and 12 below.
            lookView.setVisibility(View.VISIBLE);
            lookView.setTag(item);
            lookView.setOnClickListener(this);
            // type selects the title, state, description and price for each kind of entry; types
            // without a case keep the defaults set above.
            switch (item.type) {
                case 1:
                    // status 3 marks a cancelled application; type 1 keeps the look link only when
                    // pass is 2.
                    if (item.status == 3) {
                        showText(titleView, "取消应聘");
                    } else {
                        showText(titleView, "报名成功");
                    }
                    if (item.pass != 2) {
                        lookView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // payStatus 2 replaces the server message with the paid label. The description
                    // falls back from description to describe, and an empty price shows as 0.
                    if (item.payStatus == 2) {
                        stateView.setText("已支付");
                    }
                    desView.setVisibility(View.VISIBLE);
                    String des = !TextUtils.isEmpty(item.description) ? item.description : item.describe;
                    desView.setText(des);
                    priceView.setVisibility(View.VISIBLE);
                    double price = StringUtils2.isEmpty(item.price) ? 0 : Double.valueOf(item.price);
                    priceView.setText(String.format("支付金额：%s元", DateUtils.formatPrice(price)));
                    break;
                case 3:
                    showText(titleView, "商家通知您面试");
                    break;
                case 4:
                    // status 1 shows refused and status 2 confirmed; other values keep the text
                    // from item.msg.
                    if (item.status == 1) {
                        stateView.setText("已拒绝");
                    } else if (item.status == 2) {
                        stateView.setText("已确认");
                    }

                    showText(titleView, "商家向您发起面试结果通知");
                    break;
                case 5:
                    // status 3 means paid out and status 4 refused; any other status blanks the
                    // state text. The message moves into the description, and an empty price
                    // becomes 0 before formatting.
                    if (item.status == 3) {
                        showText(stateView, "已放款");
                    } else if (item.status == 4) {
                        showText(stateView, "已拒绝");
                    } else {
                        stateView.setText("");
                    }
                    showText(titleView, "放款申请");
                    showText(desView, item.msg);
                    priceView.setVisibility(View.VISIBLE);
                    double loanPrice = StringUtils2.isEmpty(item.price) ? 0 : Double.valueOf(item.price);
                    priceView.setText(String.format("放款金额：%s元", DateUtils.formatPrice(loanPrice)));
                    break;
                case 8:
                    showText(titleView, "商家向您发起签证通知");

                    break;
                case 9:
                    showText(titleView, "您是否与商家签署合同");

                    break;
                case 11:
                    showText(titleView, "商家向您发起岗位已办结");

                    break;
                case 12:
                    lookView.setVisibility(View.GONE);
                    showText(titleView, "退款申请");
                    showText(desView, item.reason);
                    priceView.setVisibility(View.VISIBLE);
                    // Unlike types 2 and 5, the price string is shown as received, without
                    // formatPrice.
                    priceView.setText(String.format("退款金额：%s元", item.price));
                    break;
            }
        }
        // Trims rows left from a longer earlier list: with 5 rows and 2 entries, removeViews(2, 3)
        // drops the last three.
        if (operateContainer.getChildCount() > toDoList.size()) {
            operateContainer.removeViews(toDoList.size(), operateContainer.getChildCount() - toDoList.size());
        }
    }

    /**
     * Makes the view visible as well as setting its text, so switch cases can reveal labels hidden
     * earlier for empty data.
     */
    private void showText(TextView textView, String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any action runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // A job with updates opens the snapshot tied to this application; otherwise it opens
            // the live job page.
            case R.id.apply_detail_item_parent:
                if (apply == null) return;
                if (apply.jobUpdate) {
                    PostInfoActivity.startActivityForSnapshot(mContext, apply.jobId, applyId);
                } else {
                    PostInfoActivity.startActivity(mContext, apply.jobId);
                }
                break;
            // The menu is built only after the server says whether the agreement entry applies.
            case R.id.title_right_image://更多
                checkDetailBtn();
                break;
            // The update label opens the live job page, in contrast to the card's snapshot.
            case R.id.tv_apply_detail_post_updated:
                if (apply == null) return;
                PostInfoActivity.startActivity(mContext, apply.jobId);
                break;
            case R.id.tv_apply_detail_consult://协商
                if (apply == null) return;
                Bundle bundle = ConversationActivity.getBundle(0);
                RongyunAppContext.getInstance().startConversation(this, apply.jobUserId, "", bundle, 0);
                break;
            case R.id.tv_apply_detail_phone://拨打电话
                callRecruiter();
                break;
            case R.id.tv_item_apply_detail_operate_btn:
                //申请退款
                ApplyList.ToDoList item = (ApplyList.ToDoList) v.getTag();
                // The tag set in bindOperateItems is the row's entry; the application id is
                // stamped onto it so the refund screen gets both. A user without a bound phone
                // stops here with a prompt.
                item.applyId = applyId;

                if (!checkPhoneBound()) return;

                ApplyRefundActivity.startActivity(this, item);
                break;
            case R.id.tv_item_apply_detail_operate_look:
                //查看
                ApplyList.ToDoList toDo = (ApplyList.ToDoList) v.getTag();
                // Same id stamping as the refund path, before handing the entry to the adapter's
                // action launcher.
                toDo.applyId = applyId;
                new ApplyListAdapter2.ToDoActionLauncher(this, toDo, null).launch();
                break;
            // Opens the refund progress screen for this application.
            case R.id.tv_refund_price:
                // 查看退费情况
                ApplyProcessRefundActivity.start(mContext, applyId);
                break;
        }
    }

    /**
     * check手机号是否绑定
     */
    private boolean checkPhoneBound() {
        // Returns false and shows a prompt when the user has no phone; the prompt's button leads
        // to phone authentication.
        if (StringUtils2.isEmpty(UserManager.getInstance().getPhone())) {
            //提示去绑定
            HintPopup hintPopup = new HintPopup(this);
            hintPopup.show();
            hintPopup.setContent("认证手机号码后可申请退款");
            hintPopup.setButtonText("去认证");
            hintPopup.setOnButtonClickListener(view -> onBindPhoneConfirm(hintPopup, view));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts phone authentication and closes the prompt that launched it.
     */
    private void onBindPhoneConfirm(HintPopup hintPopup, View view) {
        ResumeModifyPhoneActivity.startActivityForAuthMobile(this);
        hintPopup.dismiss();
    }

    /**
     * Labels double as action keys in onMenuItemSelected, so renaming one means changing both.
     * When canCancel is false, index 1 (the agreement entry) is removed, leaving 刷新, 应聘资料查看 and
     * 取消应聘.
     */
    private void showMoreMenu(boolean canCancel) {
        List<String> list = new ArrayList<>(Arrays.asList("刷新", "面试保证金协议", "应聘资料查看", "取消应聘"));
        if (!canCancel) {
            list.remove(1);
        }
        menuDialog = new SelectListPopupWindow<>(this);
        menuDialog.show();
        menuDialog.showList(list, new TextView(this));
        menuDialog.setListener(label -> onMenuItemSelected(label));
    }

    /**
     * Matches by label text, so entries removed from the list never arrive here. Refresh reruns
     * the two top-level loads directly rather than through the event.
     */
    private void onMenuItemSelected(String label) {
        menuDialog.dismiss();
        if ("刷新".equals(label)) {
            loadApplyTodoData();
            loadStepStatus();
        } else if ("面试保证金协议".equals(label)) {
            InterviewAgreementActivity.startActivity(mContext, applyId, true);
        } else if ("应聘资料查看".equals(label)) {
            ApplyMaterialActivity.startActivity(this, applyId);
        } else if ("取消应聘".equals(label)) {
            showCancelApplyDialog();
        }
    }

    /**
     * Reads the boolean "check" from the response object and passes it to showMoreMenu; no menu
     * appears if the request fails.
     */
    private void checkDetailBtn() {
        RetrofitManager.getInstance().checkShowDetailBtn(applyId).subscribe(new CustomerObserver<JsonElement>(mContext) {
            @Override
            protected void onSafeNext(JsonElement data) {
                super.onSafeNext(data);
                // 是否显示面试保证金协议
                boolean showBtn = data.getAsJsonObject().get("check").getAsBoolean();
                showMoreMenu(showBtn);
            }
        });
    }

    /**
     * Asks for confirmation before cancelling; the OK listener dismisses the popup and calls
     * cancelApply.
     */
    private void showCancelApplyDialog() {
        SaveMessagePopupWindow saveMessage = new SaveMessagePopupWindow(this);
        saveMessage.show();
        saveMessage.setTitleHintVisible(false);
        saveMessage.setDividerVisible(true);
        saveMessage.setTitleHint("取消应聘");
        saveMessage.setTitle("该应聘将被取消");
        saveMessage.setMessage("操作不可撤销，不可恢复，请确定不存在 钱款问题");
        saveMessage.setOkText("确定");
        saveMessage.setCancelText("取消");
        saveMessage.setOkListener(view -> onCancelConfirm(saveMessage, view));
    }

    private void onCancelConfirm(SaveMessagePopupWindow saveMessage, View view) {
        saveMessage.dismiss();
        cancelApply();
    }

    /**
     * 取消应聘
     */
    private void cancelApply() {
        // An empty id cannot identify the application, so the request is skipped with a toast.
        if (TextUtils.isEmpty(applyId)) {
            ToastUtils.getInstance().setText("参数错误，请退出重试").show();
            return;
        }

        RetrofitManager.getInstance().cancelApplySignUp(applyId).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                onStartLoading();
            }

            // Success is handled in onComplete, since the response body is not used. A popup that
            // cannot be dismissed by tapping outside confirms the cancel, and its button reloads
            // the page.
            @Override
            public void onComplete() {
                super.onComplete();
                HintPopup popup = new HintPopup(ApplyDetailActivity.this);
                popup.show();
                popup.setCancelVisible(false);
                popup.setOutsideCancelable(false);
                popup.setTitle("取消应聘成功");
                popup.setContent("您可在【我的应聘】中再次查看");
                popup.setButtonText("我知道了");
                popup.setOnButtonClickListener(view -> onSuccessConfirm(popup, view));

                if (apply != null) {
                    // Posts an event with the job id and name for other bus subscribers; skipped
                    // when no record was loaded.
                    EventBus.getDefault().post(new CommentParams(apply.jobId).setContent(apply.jobName));
                }
            }

            private void onSuccessConfirm(HintPopup popup, View view) {
                popup.dismiss();
                onRefreshData(null);
            }

            @Override
            protected void apiError(ApiException ex) {
                super.apiError(ex);
                // Only error code 1000 gets its own popup with the server's display message; other
                // errors are left to the base observer.
                if (ex.getCode() == 1000) {
                    HintPopup popup = new HintPopup(ApplyDetailActivity.this);
                    popup.show();
                    popup.setCancelVisible(false);
                    popup.setOutsideCancelable(false);
                    popup.setTitle("取消应聘失败");
                    popup.setContent(ex.getDisplayMessage());
                    popup.setButtonText("我知道了");
                    popup.setOnButtonClickListener(view -> dismissPopup(popup, view));
                }
            }

            private void dismissPopup(HintPopup popup, View view) {
                popup.dismiss();
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                // Ends the overlay started in onSubscribe, whether the cancel succeeds or fails.
                super.onFinish(isSuccess);
                onEndLoading();
            }
        });
    }

    /**
     * Fetches the recruiter's phone by jobUserId and opens the call dialog only when a non-empty
     * phoneNumber comes back.
     */
    private void callRecruiter() {
        if (apply == null) return;
        RetrofitManager.getInstance().recruiterContact(apply.jobUserId)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    protected void onSafeNext(JsonElement data) {
                        super.onSafeNext(data);
                        String phone = GsonUtils.getString(data.getAsJsonObject(), "phoneNumber");
                        if (!StringUtils2.isEmpty(phone)) {
                            onTellView(phone);
                        }
                    }
                });
    }

    /**
     * The dialog reports the phone and the chosen option index back to handleCallChoice; an empty
     * number shows nothing.
     */
    public void onTellView(String phone) {

        if (TextUtils.isEmpty(phone))
            return;

        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(this);

        callPhoneDialog.setPhoneAndCallback(phone, (dialogPhone, index) -> handleCallChoice(phone, dialogPhone, index));

        DialogUtils.showPopup(this, callPhoneDialog, getRootView());
    }

    /**
     * Index 0 means call and any other index means cancel, and both choices are tracked with the
     * number. ACTION_CALL dials directly and needs the CALL_PHONE permission, so a missing grant
     * shows a toast and returns without starting the intent. Any exception from starting it gets
     * the same toast.
     */
    private void handleCallChoice(String phoneNumber, String dialogPhone, int index) {
        if (index == 0) {
            // 拨打电话
            EventTracker.onEvent("c端应聘详情", "拨打电话呼叫",
                    100012,
                    EventTracker.buildParams("phonenum", phoneNumber));
            try {
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.getInstance().setText("请允许示例APP电话权限").show();
                    return;
                }
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.getInstance().setText("请允许示例APP电话权限").show();
            }
        } else {
            // 拨打电话取消
            EventTracker.onEvent("c端应聘详情", "拨打电话取消",
                    100013,
                    EventTracker.buildParams("phonenum", phoneNumber));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity keeps its application id.
        outState.putSerializable("extra_key", applyId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the value written under the same key in onSaveInstanceState.
        applyId = (String) savedInstanceState.getSerializable("extra_key");
    }
}
