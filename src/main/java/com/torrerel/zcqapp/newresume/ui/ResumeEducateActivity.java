/*
 * Edits one education entry of a resume. getBundle takes the resume id and an optional existing
 * entry. initView builds the title bar, binds the form and, when an entry was passed, copies its
 * values into both the widgets and snapshot fields. Picker popups fill the education and period
 * fields, and a text watcher keeps a character counter for the experience box. The save button
 * checks the fields in order before sending them through RetrofitManager, and save and delete both
 * show a loading state, post an IntBox event on completion and close the screen. Back presses
 * compare the form with the snapshots and pass the result to ResumeHelper.onRefreshCancle.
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

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.commonbase.view.wheel.WheelTextItem;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow2;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.model.ResumeEducationSM;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.widget.SelectListPopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:教育经历
 */
public class ResumeEducateActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText schoolInput;
    private TextView educationView;
    private EditText majorInput;
    private TextView periodView;
    private EditText experienceInput;
    private TextView wordCountView;
    private TextView deleteView;

    /**
     * Snapshot of the values loaded by fillForm, which isFormUnchanged compares the live form
     * against. They stay null for a new entry, and since equals(null) is false, a new form never
     * counts as unchanged.
     */
    String schoolName;
    String educationLevel;
    String major;
    String period;
    String experience;
    /**
     * resumeId comes from the intent first and is overwritten by the entry's own resumeId when an
     * entry is passed. educateId is only set from a passed entry, so it stays null when adding.
     */
    private String resumeId;
    private String educateId;
    private SelectListPopupWindow pickerPopup;
    private SelectWheelPopupWindow educationPopup;

    /**
     * Existing entry read from the "type" extra; null means the screen is adding a new entry.
     */
    ResumeEducationSM educationModel;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resumeId = bundle.getString("ResumeId", "");
            educationModel = (ResumeEducationSM) bundle.getSerializable("type");
        }
    }

    /**
     * Starts this screen with the given extras, which getBundle reads under the keys "ResumeId"
     * and "type"; a null bundle starts it with no extras.
     */
    public static void onStartActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ResumeEducateActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        // bindViews must run before fillForm, because fillForm writes into the views that
        // bindViews looks up.
        setContentView(R.layout.newresume_activity_educate_layout);
        setupTitleBar();
        bindViews();
        fillForm();
    }

    private void setupTitleBar() {
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.showSubmit();
        titleBar.setSubmitButtonText("保存");
        titleBar.bindActivity(this);
        titleBar.setSubmitOnClick(this::onSubmitClicked);
        titleBar.setBackOnClick(this::onBackClicked);
    }

    private void onSubmitClicked(View v) {
        saveEducation();
    }

    private void onBackClicked(View v) {
        // Same call as the hardware back key in onKeyUp, so both exits check for unsaved edits the
        // same way.
        ResumeHelper.onRefreshCancle(this, (ViewGroup) this.findViewById(R.id.container_layout), isFormUnchanged());
    }

    private void bindViews() {
        schoolInput = findViewById(R.id.user_school_verify);

        educationView = findViewById(R.id.user_educate_verify);
        educationView.setOnClickListener(this);

        majorInput = findViewById(R.id.user_special_verify);

        periodView = findViewById(R.id.user_aboard_verify);
        periodView.setOnClickListener(this);

        experienceInput = findViewById(R.id.school_content);
        experienceInput.addTextChangedListener(this);

        wordCountView = findViewById(R.id.report_num_view);

        deleteView = findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        pickerPopup = new SelectListPopupWindow<>(this);
    }

    private void fillForm() {
        if (educationModel == null) return;

        resumeId = educationModel.resumeId;
        educateId = educationModel.id;
        // The delete button is shown only when both ids are non-empty. When no entry was passed
        // this line is never reached and the button keeps its layout visibility.
        deleteView.setVisibility(TextUtils.isEmpty(resumeId) || TextUtils.isEmpty(educateId) ? View.GONE : View.VISIBLE);

        schoolName = educationModel.schoolName;
        schoolInput.setText(schoolName);
        // Moves the cursor after the loaded text rather than leaving it at the start.
        schoolInput.setSelection(schoolName.length());

        // The entry stores an education code, and ResumeHelper turns it into the label shown; that
        // label is also the snapshot used by isFormUnchanged.
        educationLevel = ResumeHelper.getEducationLevel(educationModel.education);
        educationView.setText(educationLevel);

        major = educationModel.major;
        majorInput.setText(major);
        majorInput.setSelection(major.length());

        period = educationModel.period;
        periodView.setText(period);

        experience = educationModel.experience;
        experienceInput.setText(experience);
        experienceInput.setSelection(experience.length());
    }

    private void saveEducation() {
        String schoolName = this.schoolInput.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(schoolName, "请填写学校名称")) {
            this.schoolInput.setSelection(schoolName.length());
            return;
        }

        String education = this.educationView.getText().toString();
        // The code is the label's position in ResumeModel.getEducationAll() plus one, or 0 when
        // the label is not in the list. For example, the label at index 2 gives code 3. The wheel
        // item ids built in onClick follow the same plus-one rule.
        int educationCode = 0;
        if (ResumeModel.getEducationAll().indexOf(education) >= 0) {
            educationCode = ResumeModel.getEducationAll().indexOf(education) + 1;
        }
        if (ResumeHelper.setTextEmpty(education, "请选择学历")) {
            return;
        }

        String major = this.majorInput.getText().toString().trim();
        // A major is required only for codes 3 and above. With code 1 or 2, or 0 for an unknown
        // label, an empty major is accepted and sent as it is.
        if (educationCode >= 3 && ResumeHelper.setTextEmpty(major, "请填写专业")) {
            this.majorInput.setSelection(major.length());
            return;
        }

        String period = this.periodView.getText().toString();
        if (ResumeHelper.setTextEmpty(period, "请填写时间段")) {
            return;
        }

        String experience = this.experienceInput.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(experience, "请填写在校经历")) {
            this.experienceInput.setSelection(experience.length());
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // Both branches send the same six keys. Whether the entry is new or existing reaches
        // saveResumeEduInfo only through educateId, which is set only from a passed entry.
        if (TextUtils.isEmpty(resumeId) || TextUtils.isEmpty(educateId)) {
            params.put("resumeId", resumeId);
            params.put("schoolName", schoolName);
            params.put("education", educationCode);
            params.put("major", major);
            params.put("experience", experience);
            params.put("period", period);
        } else {
            params.put("resumeId", resumeId);
            params.put("schoolName", schoolName);
            params.put("education", educationCode);
            params.put("major", major);
            params.put("period", period);
            params.put("experience", experience);
        }

        // On subscribe a loading message appears. On completion the observer posts IntBox(5) on
        // the default EventBus and finishes the screen, and onFinish, which receives an error
        // flag, clears the message. After an error onComplete is not called, so the screen stays
        // open.
        RetrofitManager.getInstance().saveResumeEduInfo(educateId,params).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                onStartLoading("数据提交中,请稍后...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                EventBus.getDefault().post(new IntBox(5));
                finish();
            }

            @Override
            protected void onFinish(boolean isError) {
                super.onFinish(isError);
                onEndLoading();
            }
        });
    }

    private void deleteEducation() {
        // Deletes by educateId with the same loading, event and finish steps as saveEducation. It
        // posts the same IntBox value, so listeners handle a delete and a save the same way.
        RetrofitManager.getInstance().deleteResumeEduInfo(educateId).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                onStartLoading("数据提交中,请稍后...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                EventBus.getDefault().post(new IntBox(5));
                finish();
            }

            @Override
            protected void onFinish(boolean isError) {
                super.onFinish(isError);
                onEndLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops a click that isFastClick reports as too close to the previous one, so a double tap
        // does not open two popups or send two deletes.
        if (ClickUtils.isFastClick()) return;

        if (v == periodView) {
            final int year = Calendar.getInstance().get(Calendar.YEAR);

            List<WheelItem> items = new ArrayList<>();
            // Offers 71 years, from 60 before the current year to 10 after it inclusive, with the
            // current year preselected.
            for (int i = year - 60; i <= year + 10; i++) {
                items.add(new WheelTextItem("" + i));
            }

            SelectWheelPopupWindow2 popupWindow2 = new SelectWheelPopupWindow2(this);
            popupWindow2.setDefaultText(String.valueOf(year));
            popupWindow2.setItems(items);
            popupWindow2.setOnResultListener(this::onPeriodPicked);
            popupWindow2.show();
            // Called after show, the same order used for the education picker.
            popupWindow2.setBackText("时间段");
        } else if (v == educationView) {
            hideKeyBoard();

            ArrayList<String> dataArrays = ResumeModel.getEducationAll();
            List<WheelItem> items = new ArrayList<>();
            int length = dataArrays.size();
            for (int i = 0; i < length; i++) {
                // Each item's id is its index plus one, matching the code saveEducation derives
                // from the label text.
                items.add(new WheelTextItem(dataArrays.get(i), i + 1));
            }

            educationPopup = new SelectWheelPopupWindow(this, items);
            educationPopup.setDefaultText(educationView.getText().toString());
            educationPopup.setOnResultListener(this::onEducationPicked);
            educationPopup.show();
            educationPopup.setBackText("学历");
        } else if (v == deleteView) {
            deleteEducation();
        }
    }

    private void onPeriodPicked(WheelItem item1, WheelItem item2) {
        // Joins the two picked texts with a hyphen, so a start A and an end B become "A-B".
        // saveEducation only checks that this text is not empty.
        periodView.setText(item1.getText() + "-" + item2.getText());
    }

    private void onEducationPicked(WheelItem item) {
        educationView.setText(item.getText());
        // The tag holds the picked item's id, but saveEducation derives the code from the label
        // text, not from this tag.
        educationView.setTag(((WheelTextItem) item).id);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of the experience box, the only field this watcher is registered
        // on.
        updateWordCount(s);
    }

    private void updateWordCount(Editable s) {
        if (s.length() == 0) {
            wordCountView.setText("0/100");
        } else if (s.length() > 100) {
            ToastUtils.getInstance().setText("最多可输入100字描述").show();

            wordCountView.setText(String.format("%s/%s", 100, 100));
            hideKeyBoard();
        } else {
            wordCountView.setText(String.format("%s/%s", s.length(), 100));
        }
    }

    private boolean isFormUnchanged() {
        String schoolNameNow = schoolInput.getText().toString().trim();

        String educationNow = educationView.getText().toString();

        String majorNow = majorInput.getText().toString().trim();

        String timeLineNow = periodView.getText().toString();

        String descNow = experienceInput.getText().toString().trim();

        // School, major and experience are compared trimmed, while education and period are
        // compared exactly as shown, the way fillForm set them. Any single difference makes the
        // result false.
        boolean isLeave = schoolNameNow.equals(schoolName) && educationNow.equals(educationLevel) && majorNow.equals(major) && timeLineNow.equals(period) && descNow.equals(experience);
        return isLeave;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key release: ResumeHelper receives the unchanged flag and decides
        // what to do. Returning false without calling super keeps the default back handling in
        // onKeyUp from also running for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ResumeHelper.onRefreshCancle(this, (ViewGroup) this.findViewById(R.id.container_layout), isFormUnchanged());
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
