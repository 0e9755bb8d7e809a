/*
 * Runs a job-posting form: initView binds every field and click handler, then starts an
 * asynchronous load of visa types that fills visaModels and visaNames. Pickers either write
 * straight into their label views (education, visa, gender, expiry date) or come back later: post
 * categories and the description through onActivityResult, and the country through an EventBus
 * CountryChooseEvent. submitPost reads the fields in a fixed order and stops at the first failed
 * check. Only when every check passes does it build a map and post it as JSON; a 200 reply closes
 * the page and posts ListRefreshEvent. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.torrerel.zcqapp.manage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.jobdetails.model.JobDetailType;
import com.torrerel.zcqapp.jobpreferences.model.JobPreferenceModel;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.manage.event.ListRefreshEvent;
import com.torrerel.zcqapp.manage.holder.CountryChooseEvent;
import com.torrerel.zcqapp.manage.model.CommentType;
import com.torrerel.zcqapp.manage.model.PublishVisaModel;
import com.torrerel.zcqapp.manage.net.VisaTypeRequest;
import com.torrerel.zcqapp.manage.widget.RuleTipsPopup;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.users.widget.DatePickerPopup;
import com.torrerel.zcqapp.users.widget.SelectModelPopwindow;
import com.torrerel.zcqapp.utils.AmountValidator;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 发布职位表单页
 */
public class ReleasePostActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Holds the id last matched by findVisaId; it is written there, and the request takes the
     * method's return value rather than this field.
     */
    private long visaId;

    /**
     * Tapping this layout opens a web page in WebViewActivity.
     */
    private View hintLayout;

    private EditText titleEidt;

    private TextView postTagView;
    private TextView stateView;
    private TextView visaView;
    /**
     * submitPost parses the two cycle fields as ints and requires low <= high <= 730; the contract
     * field must parse to a value from 0 to 72.
     */
    private EditText processCycleLowEdit, processCycleHighEdit, contractEdit;
    /**
     * submitPost requires high >= low and high <= 25000.
     */
    private EditText salaryLowEdit, salaryHighEdit;
    /**
     * submitPost requires low >= 18, high within 18 to 70, and high >= low.
     */
    private EditText ageLowEdit, ageHighEdit;
    private TextView educationView;
    private TextView sexView;
    /**
     * The deposit entered here is checked against this price: the deposit may equal the price but
     * not exceed it.
     */
    private EditText priceEdit;
    private EditText depositEdit;
    private TextView finishTimeView;
    /**
     * initView binds this to the same view id as postTagView, so both names refer to one TextView.
     * onActivityResult writes the chosen names into it, and submitPost checks its text through
     * postTagView.
     */
    private TextView postCategoryView;//职位种类

    /**
     * Serves both as the agreement checkbox, since a click toggles resumeChecked, and as the
     * holder of the clickable agreement span.
     */
    private TextView insuranceAgreementView;

    /**
     * Shows the description text returned by PublishPostDescActivity.
     */
    private TextView descView;

    private Button submitButton;

    /**
     * Shown from the title bar's submit button, which opens this popup rather than submitting the
     * form.
     */
    private RuleTipsPopup postPopup;
    /**
     * One instance is reused for the education, visa and gender lists, and each click rebinds it
     * with a different list and target view.
     */
    private SelectModelPopwindow<String> modelPopup;


    //补充信息
    private String countryId;//国家
    /**
     * countryId and countryName are set only by onRefreshStateEvent.
     */
    private String countryName;//国家名称
    /**
     * Holds the joined ids from the HopePostActivity result; submitPost refuses to send while it
     * is empty or null.
     */
    private String postCategory;//职位种类

    /**
     * Set only by onActivityResult for request 9 and null until then; validateTextView treats null
     * as empty because TextUtils.isEmpty accepts null.
     */
    private String description;//职位描述

    //是否同意
    private boolean resumeChecked = true;
    //签证
    private ArrayList<String> visaNames = new ArrayList<>();
    /**
     * The whole list is replaced when the response carries a data array. visaNames is appended in
     * the same order, so index i in both lists refers to the same visa.
     */
    private ArrayList<PublishVisaModel> visaModels = new ArrayList<>();
    //选择模块监听
    private SelectModelPopwindow.ISelectModelListener<String> modelListener = new SelectModelPopwindow.ISelectModelListener<String>() {
        @Override
        public void onSelectListener(String object) {
        }

    };
    /**
     * Holds the selected post names and ids, which are sent back to HopePostActivity so it can
     * show the current selection.
     */
    private JobPreferenceModel postModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onRefreshStateEvent receive CountryChooseEvent; onDestroy unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView() {
        super.initView();
        // All the findViewById calls below depend on this layout being set first.
        setContentView(R.layout.activity_release_post);
        BaseTitleBar releasePostTitle = (BaseTitleBar) this.findViewById(R.id.title_bar);
        releasePostTitle.setTitle(getResources().getString(R.string.master_release_post_title));
        releasePostTitle.showSubmit();
        releasePostTitle.setSubmitButtonText(getResources().getString(R.string.master_manage_rolue));
        releasePostTitle.setSubmitOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                postPopup.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        releasePostTitle.setBackOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The title bar's back arrow goes through the same exit dialog as the hardware
                // back key in onKeyUp.
                showExitConfirm();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        hintLayout = findViewById(R.id.hint_layout_title1);
        hintLayout.setOnClickListener(this);

        postPopup = new RuleTipsPopup(this);
        titleEidt = (EditText) findViewById(R.id.post_title);
        // Places the caret after any prefilled text; the same helper is applied to each EditText
        // below.
        moveCursorToEnd(titleEidt);
        postTagView = (TextView) this.findViewById(R.id.name_tag_info);
        postTagView.setOnClickListener(this);
        stateView = (TextView) findViewById(R.id.post_state_info);
        stateView.setOnClickListener(this);
        visaView = (TextView) findViewById(R.id.qianzheng_info);
        visaView.setOnClickListener(this);
        processCycleLowEdit = (EditText) findViewById(R.id.banli_low_info);
        moveCursorToEnd(processCycleLowEdit);
        processCycleHighEdit = (EditText) findViewById(R.id.banli_high_info);
        moveCursorToEnd(processCycleHighEdit);
        contractEdit = (EditText) findViewById(R.id.hetong_info);
        moveCursorToEnd(contractEdit);
        finishTimeView = (TextView) findViewById(R.id.finish_time_info);
        finishTimeView.setOnClickListener(this);
        salaryLowEdit = (EditText) findViewById(R.id.salary_low_edittext);
        moveCursorToEnd(salaryLowEdit);
        salaryHighEdit = (EditText) findViewById(R.id.salary_high_edittext);
        moveCursorToEnd(salaryHighEdit);
        ageLowEdit = (EditText) findViewById(R.id.age_low_edittext);
        // The activity is attached as a watcher here, but its three TextWatcher callbacks have
        // empty bodies.
        ageLowEdit.addTextChangedListener(this);
        moveCursorToEnd(ageLowEdit);
        ageHighEdit = (EditText) findViewById(R.id.age_high_edittext);
        moveCursorToEnd(ageHighEdit);
        educationView = (TextView) findViewById(R.id.educate_info);
        educationView.setOnClickListener(this);
        descView = (TextView) findViewById(R.id.post_dec_info);
        descView.setOnClickListener(this);
        sexView = (TextView) findViewById(R.id.sex_info);
        sexView.setOnClickListener(this);
        priceEdit = (EditText) findViewById(R.id.zhi_price_info);
        moveCursorToEnd(priceEdit);
        depositEdit = (EditText) findViewById(R.id.cash_info);
        moveCursorToEnd(depositEdit);

        insuranceAgreementView = (TextView) findViewById(R.id.bao_zhen_xieyi_view);
        insuranceAgreementView.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.post_button);
        submitButton.setOnClickListener(this);
        postCategoryView = (TextView) this.findViewById(R.id.name_tag_info);
        //初始化选择popup
        modelPopup = new SelectModelPopwindow<>(this, modelListener, "", "");

        //协议内容
        SpannableString spannableString = new SpannableString("");
        AgreementClickableSpan agreementClickableSpan = new AgreementClickableSpan(ReleasePostActivity.this);
        spannableString.setSpan(agreementClickableSpan, 0
                , "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        insuranceAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
        insuranceAgreementView.setText("我已阅读并同意");
        // The text is assembled as prefix, then the span, then the suffix, so the clickable part
        // sits between the two plain strings.
        insuranceAgreementView.append(spannableString);
        insuranceAgreementView.append("已知晓所有权利义务");
        postModel = new JobPreferenceModel();
        // The load is asynchronous; until it completes, visaModels is empty and onClick ignores
        // taps on visaView.
        loadVisaList();
    }

    private void loadVisaList() {
        VisaTypeRequest visaRequest = new VisaTypeRequest();
        // The callback parses the response and, on a 200 code, replaces visaModels and appends
        // each visa name to visaNames.
        netUtil.request(visaRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                // mCode is read after super.parseJson has processed the same response.
                if (mCode == 200) {
                    if (jsonObject.optJSONArray("data") != null) {
                        // 签证列表
                        visaModels = GsonUtils.parseJsonArrayWithGson(jsonObject.optJSONArray("data").toString(), PublishVisaModel.class);
                    }
                    // Copies the names in list order so the picker's labels line up with the
                    // lookup done by findVisaId.
                    if (visaModels.size() != 0 && visaModels != null && visaModels.size() > 0) {
                        for (int i = 0; i < visaModels.size(); i++) {
                            visaNames.add(visaModels.get(i).getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * 通过签证名字找到签证的id
     *
     * @param list 签证列表
     * @param name 签证名字
     * @return 签证名字匹配上的签证id
     */
    private long findVisaId(ArrayList<PublishVisaModel> list, String name) {
        if (list == null || list.size() == 0 || TextUtils.isEmpty(name)) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName())) {
                visaId = list.get(i).getId();
                return visaId;
            }
        }
        return 0;
    }

    /**
     * Sets the left drawable to match resumeChecked; it is called after every toggle.
     */
    private void updateAgreementIcon() {
        if (resumeChecked) {
            insuranceAgreementView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tui_resume_image, 0, 0, 0);
        } else {
            insuranceAgreementView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_untui_resume_image, 0, 0, 0);
        }
    }

    /**
     * Checks the form top to bottom. The first failure shows a toast, and for most fields also
     * focuses the field, then returns without a network call.
     */
    public void submitPost() {
        //判断是否同意了协议
        if (!resumeChecked) {
            final HintPopupWindow dialog = new HintPopupWindow(ReleasePostActivity.this);
            dialog.show();
            dialog.setMessage("");
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return;
        }

        String title = titleEidt.getText().toString().trim();
        if (validateEditText(title, "", titleEidt)) {
            return;
        }

        if (validateTextView(postTagView.getText().toString().trim(), "", postTagView)) {
            return;
        }

        //判断国家
        if (validateTextView(stateView.getText().toString().trim(), "请选择工作的国家", stateView)) {
            return;
        }

        //签证
        String visa = visaView.getText().toString().trim();
        if (validateTextView(visa, "", visaView)) {
            return;
        }

        String processCycleLow = processCycleLowEdit.getText().toString().trim();//最短办理周期
        if (validateEditText(processCycleLow, "", processCycleLowEdit)) {
            return;
        }
        String processCycleHigh = processCycleHighEdit.getText().toString().trim();//最长办理周期
        if (validateEditText(processCycleHigh, "", processCycleHighEdit)) {
            return;
        }
        // Integer.parseInt throws NumberFormatException for non-numeric text, so these fields must
        // hold only digits by this point; emptiness was ruled out just above.
        int processCycleLowInt = Integer.parseInt(processCycleLow);
        int processCycleHighInt = Integer.parseInt(processCycleHigh);
        // The upper bound is checked before the ordering. With low 30 and high 800 the 730 message
        // is shown; with low 40 and high 30 the ordering message is shown.
        if (processCycleHighInt > 730) {
            ToastHelper.getInstance().setText("最长办理周期必须小于等于730天").show();
            processCycleHighEdit.requestFocus();
            return;
        }
        if (processCycleHighInt < processCycleLowInt) {
            ToastHelper.getInstance().setText("最长办理周期必须大于最短办理周期").show();
            processCycleHighEdit.requestFocus();
            return;
        }

        String salaryLow = salaryLowEdit.getText().toString().trim();
        if (validateEditText(salaryLow, "", salaryLowEdit)) {
            return;
        }
        String salaryHigh = salaryHighEdit.getText().toString().trim();
        if (validateEditText(salaryHigh, "", salaryHighEdit)) {
            return;
        }
        int salaryLowInt = Integer.parseInt(salaryLow);
        int salaryHighInt = Integer.parseInt(salaryHigh);
        // The ordering check runs before the cap. With low 100 and high 30000 the cap rewrites the
        // field to 25000 and returns, so the user must submit again.
        if (salaryHighInt < salaryLowInt) {
            ToastHelper.getInstance().setText("薪资最大值必须大于最小值").show();
            salaryLowEdit.requestFocus();
            return;
        }
        if (salaryHighInt > 25000) {
            salaryHighEdit.setText("25000");
            salaryHighEdit.setSelection(salaryHighEdit.getText().length());
            ToastHelper.getInstance().setText("最高薪资请填写0-25000之间的整数").show();
            salaryHighEdit.requestFocus();
            return;
        }

        String contractYear = contractEdit.getText().toString().trim();
        if (validateEditText(contractYear, "请填写合同年限", contractEdit)) {
            return;
        }
        int contractYearInt = Integer.parseInt(contractYear);
        // Both ends are inclusive, so 0 and 72 pass and 73 fails.
        if (contractYearInt < 0 || contractYearInt > 72) {
            contractEdit.requestFocus();
            ToastHelper.getInstance().setText("请填写0-72之间的整数").show();
            return;
        }

        String ageLow = ageLowEdit.getText().toString().trim();
        String ageHigh = ageHighEdit.getText().toString().trim();
        if (validateEditText(ageLow, "请填写最小年龄", ageLowEdit) || validateEditText(ageHigh, "请填写最大年龄", ageHighEdit)) {
            return;
        }
        int ageLowInt = Integer.parseInt(ageLow);
        int ageHighInt = Integer.parseInt(ageHigh);
        // A low age below 18 is rewritten to 18 and the submit stops. With low 16 and high 40, the
        // next submit passes the age checks.
        if (ageLowInt < 18) {
            ageLowEdit.setText("18");
            ageLowEdit.requestFocus();
            ToastHelper.getInstance().setText("最小年龄大于等于18").show();
            return;
        }
        // This rejects a high age outside 18 to 70 before comparing it with the low age.
        if (ageHighInt > 70 || ageHighInt < 18) {
            ageHighEdit.requestFocus();
            ToastHelper.getInstance().setText("最大年龄小于等于70").show();
            return;
        }
        if (ageHighInt < ageLowInt) {
            ageHighEdit.requestFocus();
            ToastHelper.getInstance().setText("最大年龄大于等于最小年龄").show();
            return;
        }
        //学历要求
        String eduacate = educationView.getText().toString().trim();
        // Education is optional: the index in getPublishEducationAll is sent, and it is -1 when
        // the label matches no entry.
        int eduacateInt = JobDetailType.getPublishEducationAll().indexOf(eduacate) >= 0 ? JobDetailType.getPublishEducationAll()
                .indexOf(eduacate) : -1;

        //到期日
        String finishTime = finishTimeView.getText().toString().trim();
        if (validateTextView(finishTime, "", finishTimeView)) {
            return;
        }
        // Validates the description field rather than descView's text, so only a description
        // returned by PublishPostDescActivity counts.
        if (validateTextView(description, "", descView)) {
            return;
        }
        String sex = sexView.getText().toString().trim();
        if (validateTextView(sex, "", sexView)) {
            return;
        }
        // The index into getSexAll is later used to read getSexAllVALUE, so the two lists must
        // stay aligned by position.
        int sexInt = CommentType.getSexAll().indexOf(sex);
        if (sexInt < 0) {
            ToastHelper.getInstance().setText("").show();
            return;
        }
        if (sexInt <= 0) {
            sexInt = 0;
        }

        String priceString = priceEdit.getText().toString().trim();
        if (validateEditText(priceString, getResources().getString(R.string.master_manage_release_zhi_price_hint), priceEdit)) {
            return;
        }
        // AmountValidator runs before Integer.parseInt, so the price is parsed only after it
        // passes that check.
        if (!AmountValidator.isValid(priceString)) {
            ToastHelper.getInstance().setText("").show();
            return;
        }

        int servicePrice = Integer.parseInt(priceString);
        String depositString = depositEdit.getText().toString().trim();
        if (validateEditText(depositString, "", depositEdit)) {
            return;
        }
        // With a price of 1000, a deposit of 1200 is rejected and 1000 is accepted.
        if (Integer.parseInt(depositString) > servicePrice) {
            ToastHelper.getInstance().setText("保证金小于等于总服务费").show();
            depositEdit.requestFocus();
            return;
        }
        // The post category is checked last, after every on-screen field has passed.
        if (TextUtils.isEmpty(postCategory)) {
            ToastHelper.getInstance().setText("请选择职位的种类").show();
            return;
        }


        // Most values go out as the trimmed strings. visaType is the long from findVisaId, which
        // is 0 when no name matches, while gender and education are ints.
        Map<String, Object> maps = new HashMap<>();
        maps.put("name", title);
        maps.put("countryId", countryId);
        maps.put("post", postCategory);
        maps.put("processCycle", processCycleLow);
        maps.put("processCycleHigh", processCycleHigh);
        maps.put("contractYear", contractYear);
        maps.put("visaType", findVisaId(visaModels, visa));
        maps.put("validityDate", finishTime);
        maps.put("minSalary", salaryLow);
        maps.put("maxSalary", salaryHigh);
        // Maps the chosen gender label's index to the numeric value at the same position.
        maps.put("gender", Integer.parseInt(CommentType.getSexAllVALUE().get(sexInt)));
        maps.put("minAge", ageLow);
        maps.put("maxAge", ageHigh);
        maps.put("education", eduacateInt);
        maps.put("listPrice", priceString);
        maps.put("deposit", depositString);
        maps.put("description", description);
        maps.put("", 1);

        // onStart shows the loading overlay; onSuccess and onFailure both call onEndLoading on
        // their normal paths.
        new ApiRequest().postJson(ApiUrls.PUBLISH_POST, maps, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
                ReleasePostActivity.this.onStartLoading("数据提交中，请稍后...");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        ToastHelper.getInstance().setText("您的职位发布成功").show();
                        // The page closes first, then ListRefreshEvent is posted so subscribers
                        // can reload their lists.
                        finish();
                        EventBus.getDefault().post(new ListRefreshEvent());
                    } else {
                        ToastHelper.getInstance().setText("职位发布失败:" + message).show();
                    }
                    onEndLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                ToastHelper.getInstance().setText("职位发布失败").show();
                onEndLoading();
            }
        });

    }

    /**
     * Returns true when the text is empty, meaning the caller should stop, after showing the hint
     * and focusing the field.
     */
    private boolean validateEditText(String text, String hint, EditText editText) {
        boolean result = false;
        if (TextUtils.isEmpty(text)) {
            ToastHelper.getInstance().setText(hint).show();
            editText.requestFocus();
            result = true;
        }
        return result;
    }

    /**
     * Works like validateEditText but does not request focus, because these TextViews are picker
     * labels rather than input fields.
     */
    private boolean validateTextView(String text, String hint, TextView textView) {
        boolean result = false;
        if (TextUtils.isEmpty(text)) {
            ToastHelper.getInstance().setText(hint).show();
            result = true;
        }
        return result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast repeated tap is dropped, but it is still reported to the tracking helper before
        // returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Created up front and reused through setClass by most branches; the postTagView branch
        // builds its own Intent instead.
        Intent intent = new Intent();
        if (view == submitButton) {
            EventTracker.onEvent("", "发布表单页发布", 100024, null);
            submitPost();
        } else if (view == hintLayout) {
            intent.setClass(ReleasePostActivity.this, WebViewActivity.class);
            intent.putExtra("h5_url", "http://www.company.example/recruit/pc-desktop-intro.html");
            intent.putExtra("h5_TITLE", "用电脑发职位");
            startActivity(intent);
        } else if (view == postTagView) {
            intent = new Intent(this, HopePostActivity.class);
            intent.putExtra("CATEGORY_TYPE_MAX", 6);
            intent.putStringArrayListExtra("post", postModel.getPostList());
            intent.putStringArrayListExtra("postId", postModel.getPostIdList());
            // Request code 3 is handled by the matching case in onActivityResult.
            startActivityForResult(intent, 3);
        } else if (view == descView) {
            intent.setClass(this, PublishPostDescActivity.class);
            intent.putExtra("desc", description);
            // Passes the current description so it can be edited; request code 9 is handled in
            // onActivityResult.
            startActivityForResult(intent, 9);
        } else if (view == insuranceAgreementView) {
            // Flips the flag, which is the same as !resumeChecked, then refreshes the checkbox
            // icon.
            resumeChecked = !resumeChecked ? true : false;
            updateAgreementIcon();
        } else if (view == educationView) {
            hideKeyBoard();
            modelPopup.show();
            // Each picker branch resets the selection to the first item before binding its list.
            modelPopup.setSelectedItem(0);
            modelPopup.bindData(JobDetailType.getPublishEducationAll(), educationView);
            modelPopup.hideLoading();
        } else if (view == stateView) {
            // A country picked there comes back as a CountryChooseEvent through EventBus, so
            // startActivity is used rather than startActivityForResult.
            intent.setClass(this, PublishPostStateActivity.class);
            intent.putExtra("type", 12);
            startActivity(intent);
        } else if (view == visaView && visaModels.size() > 0) {
            hideKeyBoard();
            modelPopup.show();
            modelPopup.setSelectedItem(0);
            modelPopup.bindData(visaNames, visaView);
            modelPopup.hideLoading();
        } else if (view == sexView) {
            hideKeyBoard();
            modelPopup.show();
            modelPopup.setSelectedItem(0);
            modelPopup.bindData(CommentType.getSexAll(), sexView);
            modelPopup.hideLoading();
        } else if (view == finishTimeView) {
            hideKeyBoard();
            // A new date popup is created on each tap and given finishTimeView as its target.
            DatePickerPopup datePopup = new DatePickerPopup(ReleasePostActivity.this, 2);
            datePopup.show();
            datePopup.setTargetView(finishTimeView);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each page start here is paired with the page end in onPause.
        TCAgent.onPageStart(ZcqApplication.instance(), "");
        EventTracker.onEvent("", "发布表单页加载", 100022, null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "");
        EventTracker.onEvent("", "发布表单页切出", 100023, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the child screen returns no data, leaves the form unchanged.
        if (data == null) {
            return;
        }
        if (postModel == null) {
            postModel = new JobPreferenceModel();
        }
        switch (requestCode) {
            case 3:// 选择意向职位返回
                ArrayList<String> postList = data.getStringArrayListExtra(
                        "post");
                ArrayList<String> postIdList = data
                        .getStringArrayListExtra("postId");
                // An empty selection is ignored, so the previous categories and their label stay
                // as they were.
                if (postList == null || postList.size() == 0) {
                    return;
                }
                postModel.setPostIdList(postIdList);
                postModel.setPostList(postList);
                // Stores the joined ids for submission and shows the joined names in the label.
                postCategory = postModel.joinPostIds(postIdList);
                postCategoryView.setText(postModel.joinPostNames(postList));
                break;
            case 9:
                description = data.getStringExtra("desc");
                descView.setText(description);
                break;

        }
    }

    @Subscribe
    public void onRefreshStateEvent(CountryChooseEvent event) {//刷新国家
        // The id is kept as a string. An empty name clears the label, which makes submitPost's
        // country check fail.
        countryId = "" + event.countryId;
        countryName = event.countryName;
        if (!TextUtils.isEmpty(countryName)) {
            stateView.setText(countryName);
        } else {
            stateView.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    private void moveCursorToEnd(EditText editText) {
        // Puts the caret after the current text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Draws the link text in the theme color without an underline, and on tap opens the deposit
     * agreement web page with sharing turned off.
     */
    class AgreementClickableSpan extends ClickableSpan {

        private Context context;

        public AgreementClickableSpan(Context cxt) {
            this.context = cxt;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.master_them_color));
            ds.setUnderlineText(false);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Intent intent = new Intent(ReleasePostActivity.this, WebViewActivity.class);
            intent.putExtra("h5_TITLE", "");
            intent.putExtra("H5_SHARE", false);
            intent.putExtra("h5_url", "http://www.company.example/faqs/protocol/appDepositProtocol.html");
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Builds a two-button dialog: cancel only dismisses it, while OK dismisses it and finishes the
     * activity without saving anything.
     */
    private void showExitConfirm() {
        final ConfirmPopupWindow cancelAuditPopup = new ConfirmPopupWindow(this);
        cancelAuditPopup.show();
        cancelAuditPopup.setCancelHidden(false);
        cancelAuditPopup.setTitle("");
        cancelAuditPopup.setOkText("");
        cancelAuditPopup.setCancelText("");
        cancelAuditPopup.setCancelListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                cancelAuditPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancelAuditPopup.setOkListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                cancelAuditPopup.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog instead of reaching super.onKeyUp, so leaving the
        // page always goes through the confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键
            showExitConfirm();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
