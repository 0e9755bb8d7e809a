/*
 * Edits one family-member entry of a resume. getBundle takes the resume id and an optional
 * existing member. initView builds the title bar, which in turn binds the form and fills it, along
 * with snapshot fields, from the member. Relation and living-together are picked from list popups,
 * age from a wheel, and the other fields are typed. Saving maps the relation and living labels to
 * codes through ResumeHelper, checks each field in order and sends them through RetrofitManager.
 * Save and delete show a loading state, post an IntBox event and close on completion, and back
 * presses compare the form with the snapshots before ResumeHelper.onRefreshCancle decides.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.model.ResumeFamilySM;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.widget.SelectListPopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:家庭成员
 */
public class ResumeFamilyMemberActivity extends BaseActivity implements View.OnClickListener {
    private TextView relationView;
    private EditText nameInput;
    private TextView ageView;
    private EditText workCompanyInput;
    private EditText dutyInput;
    private TextView liveView;
    private TextView deleteView;

    /**
     * familyId is only set from a passed member, so it stays null when adding. resumeId from the
     * intent is replaced by the member's own resumeId when one is passed.
     */
    private String familyId;
    private String resumeId;
    /**
     * Shared by the relation list and the living-together list; each click replaces it with a new
     * popup.
     */
    private SelectListPopupWindow relationPopup;

    /**
     * Snapshot of the loaded values used by isFormUnchanged. They stay null for a new member, and
     * since equals(null) is false, a new form never counts as unchanged.
     */
    private String relationText;
    private String name;
    private String ageText;
    private String workCompany;
    private String duty;
    private String liveText;

    private ResumeFamilySM familyModel;

    /**
     * Starts this screen with the given extras, which getBundle reads under "ResumeId" and "type";
     * a null bundle starts it with no extras.
     */
    public static void onStartActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ResumeFamilyMemberActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resumeId = bundle.getString("ResumeId", "");
            familyModel = (ResumeFamilySM) bundle.getSerializable("type");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.newresume_activity_family_layout);
        // setupTitleBar also looks up every form view and calls fillForm last, so the form is
        // filled only after all views are bound.
        setupTitleBar();
    }

    private void setupTitleBar() {
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.showSubmit();
        titleBar.bindActivity(this);
        titleBar.setSubmitButtonText("保存");
        titleBar.setSubmitOnClick(this::onSubmitClicked);
        titleBar.setBackOnClick(this::onBackClicked);

        relationView = findViewById(R.id.user_family_guanxi_verify);
        relationView.setOnClickListener(this);

        nameInput = findViewById(R.id.user_name_verify);
        ageView = findViewById(R.id.user_age_verify);
        ageView.setOnClickListener(this);

        workCompanyInput = findViewById(R.id.user_work_verify);
        dutyInput = findViewById(R.id.user_post_verify);

        liveView = findViewById(R.id.user_live_verify);
        liveView.setOnClickListener(this);

        deleteView = findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        fillForm();
    }

    private void onSubmitClicked(View v) {
        saveFamilyMember();
    }

    private void onBackClicked(View v) {
        ResumeHelper.onRefreshCancle(this, (ViewGroup) this.findViewById(R.id.container_layout), isFormUnchanged());
    }

    private void fillForm() {
        if (familyModel == null) return;

        familyId = familyModel.id;
        resumeId = familyModel.resumeId;
        // The delete button is shown only when both ids are non-empty. With no member passed this
        // line is never reached and the layout's visibility stays.
        deleteView.setVisibility(TextUtils.isEmpty(resumeId) || TextUtils.isEmpty(familyId) ? View.GONE : View.VISIBLE);

        // The relation and living fields are stored as codes. ResumeHelper maps them to the labels
        // shown here, and saveFamilyMember maps the labels back with getRalationIndex and
        // getLiveInt.
        relationText = ResumeHelper.getRalationStr(familyModel.relation);
        relationView.setText(relationText);

        // Concatenation turns the age into text, so 45 becomes "45". The age wheel writes text in
        // the same form, and isFormUnchanged compares it.
        ageText = familyModel.age + "";
        ageView.setText(ageText);

        name = familyModel.name;
        nameInput.setText(name);
        nameInput.setSelection(name.length());

        workCompany = familyModel.workCompany;
        workCompanyInput.setText(workCompany);
        workCompanyInput.setSelection(workCompany.length());

        duty = familyModel.duty;
        dutyInput.setText(duty);
        dutyInput.setSelection(duty.length());

        liveText = ResumeHelper.getLiveStr(familyModel.liveTogether);
        liveView.setText(liveText);
    }

    private void saveFamilyMember() {
        // A code of 0 or below counts as no relation chosen, so the toast asks for one and nothing
        // is sent.
        int ralationCode = ResumeHelper.getRalationIndex(relationView.getText().toString().trim());
        if (ralationCode <= 0) {
            ToastUtils.getInstance().setText("请选择家庭成员关系").show();
            return;
        }

        String name = this.nameInput.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(name, "请填写姓名")) {
            this.nameInput.setSelection(name.length());
            return;
        }

        String age = this.ageView.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(age, "请填写年龄")) {
            return;
        }
        // The field text is converted with Integer.parseInt, so "45" is sent as the number 45.
        int ageValue = 0;
        if (!TextUtils.isEmpty(age)) {
            ageValue = Integer.parseInt(age);
        }

        String workCompany = this.workCompanyInput.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(workCompany, "请填写工作单位")) {
            this.workCompanyInput.setSelection(workCompany.length());
            return;
        }

        String duty = this.dutyInput.getText().toString().trim();
        if (ResumeHelper.setTextEmpty(duty, "请填写职务")) {
            this.dutyInput.setSelection(duty.length());
            return;
        }
        // As with the relation, a code of 0 or below means no choice was made.
        int liveCode = ResumeHelper.getLiveInt(liveView.getText().toString().trim());
        if (liveCode <= 0) {
            ToastUtils.getInstance().setText("请填写是否同居").show();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // Both branches send the same seven keys. Whether the member is new or existing reaches
        // saveResumeFamilyMbr only through familyId.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(resumeId)) {
            params.put("age", ageValue);
            params.put("resumeId", resumeId);
            params.put("name", name);
            params.put("workCompany", workCompany);
            params.put("relation", ralationCode);
            params.put("duty", duty);
            params.put("liveTogether", liveCode);
        } else {
            params.put("resumeId", resumeId);
            params.put("name", name);
            params.put("age", ageValue);
            params.put("workCompany", workCompany);
            params.put("relation", ralationCode);
            params.put("duty", duty);
            params.put("liveTogether", liveCode);
        }

        // Uses the same loading and finish steps as the education screen's save, but posts
        // IntBox(6). After an error onComplete is not called, so the screen stays open for another
        // try.
        RetrofitManager.getInstance().saveResumeFamilyMbr(familyId,params).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                onStartLoading("数据提交中,请稍后...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                EventBus.getDefault().post(new IntBox(6));
                finish();
            }

            @Override
            protected void onFinish(boolean isError) {
                super.onFinish(isError);
                onEndLoading();
            }
        });
    }

    private void deleteFamilyMember() {
        // Deletes by familyId and, like the save, posts IntBox(6) and finishes on completion.
        // onFinish clears the loading message.
        RetrofitManager.getInstance().deleteResumeFamilyMbr(familyId).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                onStartLoading("数据提交中,请稍后...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                EventBus.getDefault().post(new IntBox(6));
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

        if (v == relationView) {
            hideKeyBoard();
            this.relationPopup = new SelectListPopupWindow<>(this);
            this.relationPopup.show();
            // The labels are shown along with the target view, and that view's text is what
            // saveFamilyMember reads back as the relation.
            this.relationPopup.showList(ResumeModel.getFamilyAll(), relationView);

        } else if (v == ageView) {
            hideKeyBoard();

            List<WheelItem> items = new ArrayList<>();
            // Builds 121 choices, ages 0 through 120 inclusive.
            for (int i = 0; i <= 120; i++) {
                items.add(new WheelTextItem(i + ""));
            }
            SelectWheelPopupWindow selectWheel = new SelectWheelPopupWindow(this);
            selectWheel.setItems(items);
            selectWheel.setDefaultTexts(ageView.getText().toString(), "30");

            selectWheel.setOnResultListener(this::onAgePicked);
            selectWheel.show();
            // Called after show, the same order used on the education screen.
            selectWheel.setBackText("年龄/岁");

        } else if (v == liveView) {
            hideKeyBoard();
            this.relationPopup = new SelectListPopupWindow<>(this);
            this.relationPopup.show();
            // The same kind of list popup as the relation, filled with the living-together labels
            // and aimed at liveView.
            this.relationPopup.showList(ResumeModel.getLiveAll(), liveView);

        } else if (v == deleteView) {
            deleteFamilyMember();
        }
    }

    private void onAgePicked(WheelItem item) {
        // The picked text goes straight into the age field, which saveFamilyMember later parses as
        // an integer.
        ageView.setText(item.getText());
    }

    private boolean isFormUnchanged() {
        String relationNow = relationView.getText().toString().trim();

        String nameNow = nameInput.getText().toString().trim();

        String ageNow = ageView.getText().toString().trim();

        String workCompanyNow = workCompanyInput.getText().toString().trim();

        String dutyNow = dutyInput.getText().toString().trim();

        String miveNow = liveView.getText().toString().trim();

        // Every field is compared trimmed against its snapshot, and any single difference makes
        // the result false.
        boolean isLeave = relationNow.equals(relationText) && nameNow.equals(name) && ageNow.equals(ageText) && workCompanyNow.equals(workCompany) && dutyNow.equals(duty) && miveNow.equals(liveText);
        return isLeave;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key release: ResumeHelper receives the unchanged flag and decides
        // what to do. Returning false without calling super keeps the default back handling in
        // onKeyUp from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ResumeHelper.onRefreshCancle(this, (ViewGroup) this.findViewById(R.id.container_layout), isFormUnchanged());
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

}
