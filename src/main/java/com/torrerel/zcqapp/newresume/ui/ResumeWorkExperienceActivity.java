/*
 * Lets the user add, edit or delete one work-experience entry of a resume. getBundle reads an
 * optional ResumeWorkSM and a resume id. initView then builds the title bar, binds the fields and,
 * when an entry was passed, fills them and remembers the original values. Dates and salary come
 * from popups rather than typing. Saving validates each field in order, sends them through
 * RetrofitManager and, on completion, posts IntBox(4) on EventBus and closes. The back button and
 * back key compare the form with the remembered originals before handing off to
 * ResumeHelper.onRefreshCancle.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow;
import com.torrerel.zcqapp.manage.ui.PostTimePopup;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.model.ResumeWorkSM;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.newresume.viewmodel.SalaryModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 工作经历页面
 */

public class ResumeWorkExperienceActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText user_company_verify;
    private EditText user_post_verify;
    private TextView user_start_time_verify;
    private TextView user_end_time_verify;
    private TextView user_salary_verify;
    private EditText school_content;
    private TextView report_num_view;
    private TextView delete;

    /**
     * Server id of the entry being edited. It is null unless fillForm copied it from the passed
     * item, and it is handed as-is to both the save and delete calls.
     */
    private String id;
    /**
     * Entry passed under the "type" extra; null when adding a new one.
     */
    private ResumeWorkSM item;

    /**
     * First read from the "ResumeId" extra, defaulting to an empty string, then replaced by the
     * item's own resumeId when an item is passed.
     */
    private String resumeId;  //简历id

    /**
     * Values as loaded by fillForm. They stay null for a new entry, so the comparison in
     * hasUnsavedChanges can only match after an entry was loaded.
     */
    private String originCompanyName;
    private String originPost;
    private String originStartTime;
    private String originEndTime;
    private String originSalary;
    private String originWorkContent;

    /**
     * Kept as a number separately from the label, because the displayed text is never parsed back.
     * It stays 0 until loaded or picked, and submitWorkExperience rejects 0.
     */
    private int salary = 0;//工资

    /**
     * A null bundle opens the screen with no extras, i.e. for a new entry.
     */
    public static void onStartActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ResumeWorkExperienceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            resumeId = mBundle.getString("ResumeId", "");
            item = (ResumeWorkSM) mBundle.getSerializable("type");
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.newresume_activity_work_experience_layout);
        initTitleBar();
        bindViews();
        //表单填充
        fillForm();
    }

    /**
     * 表单填充
     */
    private void fillForm() {
        // Nothing to fill when adding: delete visibility is left as the layout sets it, and the
        // origin fields stay null.
        if (item == null) {
            return;
        }
        id = item.id;
        resumeId = item.resumeId;
        // Delete is shown only when the passed entry carries both an id and a resumeId.
        delete.setVisibility(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(resumeId) ? View.VISIBLE : View.GONE);
        originCompanyName = item.companyName;
        user_company_verify.setText(originCompanyName);
        // Moves the cursor after the loaded text; this requires companyName, and likewise
        // workContent below, to be non-null.
        user_company_verify.setSelection(originCompanyName.length());
        originPost = item.post;
        user_post_verify.setText(originPost);
        originStartTime = item.startTime;
        // Dates are displayed in yyyy.MM form, and that display text is what later gets submitted
        // and compared.
        user_start_time_verify.setText(TimeUtils.format(originStartTime, "yyyy.MM"));
        originEndTime = item.endTime;
        user_end_time_verify.setText(TimeUtils.format(originEndTime, "yyyy.MM"));
        salary = item.salary;
        // A salary of 0 or less leaves the label empty and originSalary null.
        if (salary > 0) {
            originSalary = ResumeHelper.getMonthSalary(item.salary);
            user_salary_verify.setText(originSalary);
        }
        originWorkContent = item.workContent;
        school_content.setText(originWorkContent);
        school_content.setSelection(originWorkContent.length());
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        BaseWhiteTitleBar title_bar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        title_bar.showSubmit();
        title_bar.bindActivity(this);
        title_bar.setSubmitButtonText("保存");
        // Save and back come from the title bar, not from onClick.
        title_bar.setSubmitOnClick(this::onSubmitClick);
        title_bar.setBackOnClick(this::onBackClick);
    }

    /**
     * 保存按钮点击
     *
     * @param view
     */
    private void onSubmitClick(View view) {
        submitWorkExperience();
    }

    /**
     * 返回键点击
     *
     * @param view
     */
    private void onBackClick(View view) {
        // The third argument is true only when every field still matches its loaded value;
        // ResumeHelper decides what to do with it.
        ResumeHelper.onRefreshCancle(this, (ViewGroup) findViewById(R.id.container_layout), hasUnsavedChanges());
    }

    private void bindViews() {
        user_company_verify = (EditText) findViewById(R.id.user_company_verify);
        user_post_verify = (EditText) findViewById(R.id.user_post_verify);
        user_start_time_verify = (TextView) findViewById(R.id.user_start_time_verify);
        // The date and salary fields are tapped rather than typed, so they route to onClick.
        user_start_time_verify.setOnClickListener(this);
        user_end_time_verify = (TextView) findViewById(R.id.user_end_time_verify);
        user_end_time_verify.setOnClickListener(this);
        user_salary_verify = (TextView) findViewById(R.id.user_salary_verify);
        user_salary_verify.setOnClickListener(this);
        school_content = (EditText) findViewById(R.id.school_content);
        // Only the description field is watched; it drives the character counter.
        school_content.addTextChangedListener(this);
        report_num_view = (TextView) findViewById(R.id.report_num_view);
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
    }

    /**
     * Checks fields in screen order and stops at the first missing one, so one message is shown
     * per tap. The salary check uses the stored number, not the label. Once all checks pass, the
     * seven values go into the request body and the entry id is passed separately.
     */
    private void submitWorkExperience() {
        String companyName = user_company_verify.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(companyName, "请填写公司名称")) {
            // Puts the cursor at the end of the trimmed text so the user lands back in the field.
            user_company_verify.setSelection(companyName.length());
            return;
        }
        String mPost = user_post_verify.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(mPost, "请填写您的岗位")) {
            return;
        }
        String startTime = user_start_time_verify.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(startTime, "请填写开始时间")) {
            return;
        }
        String endTime = user_end_time_verify.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(endTime, "请填写结束时间")) {
            return;
        }
        // salary is still 0 when nothing was loaded or chosen.
        if (salary <= 0) {
            ToastUtils.getInstance().setText("请填写月薪").show();
            return;
        }
        String mContent = school_content.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(mContent, "请填写工作内容")) {
            school_content.setSelection(mContent.length());
            return;
        }
        /*
         * companyName	公司名称 string
         * resumeId	简历id string
         * post	职位 string
         * startTime	开始时间 string
         * endTime	结束时间 string
         * salary	薪水/月 int
         * workContent	工作内容 string
         * */
        Map<String, Object> mapParams = new HashMap<>();
        // Both branches fill the same seven keys, so add and edit differ only in the id handed to
        // saveResumeWorkExp.
        if (!TextUtils.isEmpty(resumeId) && !TextUtils.isEmpty(id)) {//修改
            mapParams.put("resumeId", resumeId);
            mapParams.put("companyName", companyName);
            mapParams.put("post", mPost);
            // startTime and endTime are the text read from the fields, not parsed dates.
            mapParams.put("startTime", startTime);
            mapParams.put("endTime", endTime);
            mapParams.put("salary", salary);
            mapParams.put("workContent", mContent);
        } else {//新增
            mapParams.put("companyName", companyName);
            mapParams.put("resumeId", resumeId);
            mapParams.put("post", mPost);
            mapParams.put("startTime", startTime);
            mapParams.put("endTime", endTime);
            mapParams.put("salary", salary);
            mapParams.put("workContent", mContent);
        }
        // Loading is shown in onSubscribe and hidden in onFinish. Only onComplete posts the event
        // and closes the screen.
        RetrofitManager.getInstance().saveResumeWorkExp(id, mapParams)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        ResumeWorkExperienceActivity.this.onStartLoading("数据提交中,请稍后...");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Same event as after a delete, so subscribers learn of either change the
                        // same way; posted before finish.
                        EventBus.getDefault().post(new IntBox(4));
                        ResumeWorkExperienceActivity.this.finish();
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        ResumeWorkExperienceActivity.this.onEndLoading();
                    }
                });
    }

    /**
     * 删除工作经历
     */
    private void deleteWorkExperience() {
        // Sends only id. fillForm shows the delete button only when id and resumeId are both set.
        RetrofitManager.getInstance().deleteResumeWorkExp(id)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        ResumeWorkExperienceActivity.this.onStartLoading("数据提交中,请稍后...");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        EventBus.getDefault().post(new IntBox(4));
                        ResumeWorkExperienceActivity.this.finish();
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        ResumeWorkExperienceActivity.this.onEndLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that ClickUtils treats as too soon after the previous one, so a popup or a
        // delete is not started twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == user_start_time_verify) {
            hideKeyBoard();
            // Each tap builds a new popup. The start popup is given the end field's current text
            // via setEndTime, and the end popup below gets the start field's text via
            // setStartTime.
            PostTimePopup mPostTimePopup = new PostTimePopup(this, 2);
            mPostTimePopup.setEndTime(user_end_time_verify.getText().toString());
            mPostTimePopup.show();
            mPostTimePopup.setTargetView(user_start_time_verify);
            mPostTimePopup.setTitle("开始时间");
        } else if (v == user_end_time_verify) {
            hideKeyBoard();
            PostTimePopup mPostTimePopup = new PostTimePopup(this, 2);
            mPostTimePopup.setStartTime(user_start_time_verify.getText().toString());
            mPostTimePopup.show();
            mPostTimePopup.setTargetView(user_end_time_verify);
            mPostTimePopup.setTitle("结束时间");
        } else if (v == user_salary_verify) {
            // Rebuilt on each tap as 100 choices, 1000 to 100000 in steps of 1000; e.g. the 5th
            // item holds 5000.
            List salaryModels = new ArrayList<>();
            for (int i = 1000; i <= 100000; i += 1000) {
                salaryModels.add(new SalaryModel(i));
            }
            SelectWheelPopupWindow selectWheelPopupWindow = new SelectWheelPopupWindow(this);
            selectWheelPopupWindow.setItems(salaryModels);
            // onSalarySelected stores the number and copies the item's text into the label.
            selectWheelPopupWindow.setOnResultListener(this::onSalarySelected);
            selectWheelPopupWindow.show();
            selectWheelPopupWindow.setBackText("您的月薪");
        } else if (v == delete) {
            deleteWorkExperience();
        }
    }


    /**
     * 选中工资
     *
     * @param wheelItem
     */
    private void onSalarySelected(WheelItem wheelItem) {
        // The cast holds because the wheel was filled only with SalaryModel items.
        salary = ((SalaryModel) wheelItem).salary;
        user_salary_verify.setText(wheelItem.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateWordCount(s);
    }

    /**
     * 字数统计
     *
     * @param s
     */
    private void updateWordCount(Editable s) {
        // The counter follows the full text length. Past 100 it stays at 100/100, shows a toast
        // and hides the keyboard, but the text itself is not cut.
        if (s.length() == 0) {//最少
            report_num_view.setText("0/100");
        } else if (s.length() > 100) {//最多
            ToastUtils.getInstance().setText("最多可输入100字描述").show();
            report_num_view.setText(String.format("%s/%s", 100, 100));
            hideKeyBoard();
        } else {
            report_num_view.setText(String.format("%s/%s", s.length(), 100));
        }
    }

    /**
     * 判断表单内容是否与原始数据一致(未修改)
     *
     * @return
     */
    private boolean hasUnsavedChanges() {
        // Returns true only when every trimmed field equals its loaded value, with dates compared
        // in the same yyyy.MM form fillForm displayed. For a new entry the origins are null, so
        // equals gives false and the result is false.
        String companyName = user_company_verify.getText().toString().trim();
        String mPost = user_post_verify.getText().toString().trim();
        String startTime = user_start_time_verify.getText().toString().trim();
        String endTime = user_end_time_verify.getText().toString().trim();
        String mSalary = user_salary_verify.getText().toString().trim();
        String mContent = school_content.getText().toString().trim();
        return companyName.equals(originCompanyName)
                && mPost.equals(originPost)
                && startTime.equals(TimeUtils.format(originStartTime, "yyyy.MM"))
                && endTime.equals(TimeUtils.format(originEndTime, "yyyy.MM"))
                && mSalary.equals(originSalary)
                && mContent.equals(originWorkContent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sends the back key to the same handler as the title-bar back button and returns false
        // instead of calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ResumeHelper.onRefreshCancle(this, (ViewGroup) findViewById(R.id.container_layout), hasUnsavedChanges());
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, so each visit is reported as
        // a pair.
        TCAgent.onPageStart(ZcqApplication.instance(),"工作经历页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"工作经历页面");
    }

}
