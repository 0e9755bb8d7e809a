/*
 * Edits the job-intention part of the user's resume: desired posts, intended countries, expected
 * salary range and planned time to go abroad. initView binds the views and asks UserManager for
 * the resume detail. fillResume copies the resume id, the name and id lists, the salary and the
 * abroad status into fields and views, and keeps the display strings (postName, countryName,
 * salaryText, abroadStatus) as the baseline that isFormUnchanged compares against when the user
 * leaves. Post and country choices return from HopePostActivity and WorkStateActivity through
 * onActivityResult under request codes 3 and 6, the salary comes from a picker dialog, and the
 * abroad time comes from a popup list anchored on abroadView. submitIntention sends the id lists,
 * salary bounds and abroad index, then on completion sets the job-setting flag, posts IntBox(2),
 * reloads the resume and closes.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.jobpreferences.ui.WorkStateActivity;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.resume.widget.SalaryPickerDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.widget.SelectListPopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ResumeJobIntentionActivity extends BaseActivity implements View.OnClickListener {

    //求职意向
    private TextView stateView;

    //岗位薪资
    private TextView salaryView;

    //岗位选择
    private TextView postView;
    //出国计划
    private TextView abroadView;

    /**
     * Ids of the selected posts, index-aligned with postNames; both are handed to HopePostActivity
     * and replaced together from its result, but only the ids are submitted.
     */
    private ArrayList<String> postIds = new ArrayList<>(); //id

    private ArrayList<String> postNames = new ArrayList<>(); //name

    //求职意向
    private ArrayList<String> countryIds = new ArrayList<>();

    /**
     * Country names parallel to countryIds; passed to WorkStateActivity as the "state" extra and
     * used to rebuild the stateView text after a selection.
     */
    private ArrayList<String> countryNames = new ArrayList<>();

    /**
     * Set only by fillResume and used as the path parameter of the intention update request.
     */
    private String resumeId;
    /**
     * Display texts captured when the resume is filled; isFormUnchanged compares the current view
     * texts against them.
     */
    String abroadStatus;
    String postName;
    String countryName;
    String salaryText;
    //工资要求
    int expectSalary = 0;
    int expectSalaryHigh = 0;
    /**
     * Both popups are created anew on every tap of their field.
     */
    private SalaryPickerDialog salaryDialog;
    private SelectListPopupWindow abroadDialog;


    private ResumeDetailSM resumeDetail;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.newresume_activity_intention_layout);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.showSubmit();
        titleBar.setSubmitButtonText("保存");
        titleBar.setSubmitOnClick(this::onSubmitClick);
        titleBar.setBackOnClick(this::onBackClick);
        // Views must be bound before loadResume, because the load callback writes into postView,
        // stateView, salaryView and abroadView.
        bindViews();
        loadResume();
    }


    private void onSubmitClick(View submitButton) {
        submitIntention();
    }

    private void onBackClick(View v) {
        // Passes the container and whether the view texts still match the loaded baseline, so
        // ResumeHelper can choose how leaving is handled.
        ResumeHelper.onRefreshCancle(this, findViewById(R.id.container_layout), isFormUnchanged());
    }

    private void loadResume() {
        // The result arrives through a callback, so the form stays empty until onResumeLoaded
        // runs.
        UserManager.getInstance().loadResumeDetail(this::onResumeLoaded);
    }

    private void onResumeLoaded(ResumeDetailSM resumeDetail) {
        this.resumeDetail = resumeDetail;
        fillResume(resumeDetail);
    }

    private void bindViews() {
        //意向岗位
        postView = findViewById(R.id.user_passport_verify);
        postView.setOnClickListener(this);
        //薪资要求
        salaryView = findViewById(R.id.user_salary_verify);
        salaryView.setOnClickListener(this);
        //工作地点
        stateView = findViewById(R.id.user_state_verify);
        stateView.setOnClickListener(this);

        //出国计划
        abroadView = findViewById(R.id.resume_edit_aboard_intention_content);
        abroadView.setOnClickListener(this);


    }

    private void submitIntention() {
        // The post is the only required field; the other fields may be submitted empty.
        if (TextUtils.isEmpty(postView.getText().toString().trim())) {
            ToastUtils.getInstance().setText("请选择您希望从事的工作").show();
            return;
        }
        // The abroad choice is held only as display text in abroadView, so it is mapped back to
        // its index for the request.
        int abroadIndex = ResumeHelper.getAboardIndex(abroadView.getText().toString().trim());
        Map<String, Object> param = new HashMap<>();
        param.put("intentionCountry", ResumeHelper.onMapListId(countryIds));
        param.put("post", ResumeHelper.onMapListId(postIds));
        // The bounds are sent as held in the fields: 0 and 0 when unset, a low of -1 for no limit.
        param.put("expectSalary", expectSalary);
        param.put("expectSalaryHigh", expectSalaryHigh);
        param.put("goabroadDate", abroadIndex);

        String url = String.format(ApiConstants.RESUME_INTENTION_URL, resumeId);


        // The observer is bound to this activity; the loading indicator is shown in onSubscribe
        // and hidden in onFinish.
        RetrofitManager.getInstance().updateResumeIntention(resumeId, param).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                onStartLoading("数据提交中,请稍后...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ToastUtils.getInstance().setText("提交成功").show();
                AppPreferences.getInstance().putBoolean("KEY_MINE_JOB_SETTING", true);
                EventBus.getDefault().post(new IntBox(2));
                UserManager.getInstance().reloadResumeDetail();
                finish();
            }

            @Override
            protected void onFinish(boolean isClose) {
                super.onFinish(isClose);
                onEndLoading();
            }
        });


    }


    private void fillResume(ResumeDetailSM resumeDetail) {
        // A null detail leaves the form empty and resumeId unset.
        if (resumeDetail == null) {
            return;
        }

        resumeId = resumeDetail.id;

        // Names and ids are read from the same post list, which gives two parallel lists; postName
        // is the combined display text that also serves as the baseline for the change check.
        postNames = ResumeHelper.getNameStrList(resumeDetail.post);
        postIds = ResumeHelper.getIdStrList(resumeDetail.post);
        postName = ResumeHelper.getPostTagModelName(resumeDetail.post);
        postView.setText(postName);

        //求职意向
        countryNames = ResumeHelper.getNameStrList(resumeDetail.intentionCountry);
        countryIds = ResumeHelper.getIdStrList(resumeDetail.intentionCountry);
        countryName = ResumeHelper.getPostTagModelName(resumeDetail.intentionCountry);
        stateView.setText(countryName);

        //期望薪资
        expectSalary = resumeDetail.expectSalary;
        expectSalaryHigh = resumeDetail.expectSalaryHigh;

        showSalary(expectSalary, expectSalaryHigh);

        //出国计划时间
        abroadStatus = ResumeHelper.getAboardStatus(resumeDetail.goabroadDate);
        abroadView.setText(abroadStatus);

    }


    /**
     * Both values 0 gives an empty text; a low of -1 gives 不限 whatever the high is; otherwise, for
     * example, 10 and 20 show as "10万-20万". salaryText is rewritten together with the view each
     * time.
     */
    private void showSalary(int expectSalary, int expectSalaryHigh) {
        if (0 == expectSalary && 0 == expectSalaryHigh) {
            salaryText = "";
            salaryView.setText(salaryText);
        } else if (-1 == expectSalary) {
            salaryText = "不限";
            salaryView.setText(salaryText);
        } else {
            salaryText = String.format("%s万-%s万", expectSalary, expectSalaryHigh);
            salaryView.setText(salaryText);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // One Intent serves both the post branch and the state branch; the other branches do not
        // use it.
        Intent intent = new Intent();
        if (v == postView) {
            //进入职位选择
            intent.setClass(this, HopePostActivity.class);
            // Caps the choice at 3 and passes the current names and ids; request code 3 is matched
            // in onActivityResult.
            intent.putExtra("CATEGORY_TYPE_MAX", 3);
            intent.putStringArrayListExtra("post", postNames);
            intent.putStringArrayListExtra("postId", postIds);
            startActivityForResult(intent, 3);
        } else if (v == salaryView) {

            // The listener is attached after show, on a fresh dialog each time.
            salaryDialog = new SalaryPickerDialog(this);
            salaryDialog.show();
            salaryDialog.setBackText("薪资要求(年薪，单位：万)");
            salaryDialog.setSelectListener(this::onSalarySelected);
        } else if (v == stateView) {
            intent.setClass(this, WorkStateActivity.class);
            // The lists go in as Serializable extras, and the result is read back as string lists
            // under the same keys with request code 6.
            intent.putExtra("stateID", countryIds);
            intent.putExtra("state", countryNames);
            intent.putExtra("type", 3);
            intent.putExtra("code", "person");
            startActivityForResult(intent, 6);
        } else if (v == abroadView) {
            //计划出国时间
            hideKeyBoard();//隐藏键盘
            abroadDialog = new SelectListPopupWindow<>(this);
            abroadDialog.show();
            // Whatever ends up in abroadView's text is what submitIntention maps back to an index.
            abroadDialog.showList(ResumeHelper.getTimeAll(), this.abroadView);
        }
    }

    /**
     * Only the integer bounds are kept; the string forms from the picker are ignored.
     */
    private void onSalarySelected(int lowSalary, String lowSlarayStr, int hightSalary, String hightSalaryStr) {
        expectSalary = lowSalary;
        expectSalaryHigh = hightSalary;
        showSalary(expectSalary, expectSalaryHigh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent leaves the current selection as it is.
        if (null == data) {
            return;
        }


        switch (requestCode) {
            case 3:
                ArrayList<String> postNamesStr = data
                        .getStringArrayListExtra("post");
                ArrayList<String> postIdsStr = data
                        .getStringArrayListExtra("postId");
                // A null name list or an empty id list keeps the previous post selection.
                if (postNamesStr == null || postIdsStr.size() == 0) {
                    return;
                }
                postNames = postNamesStr;
                postIds = postIdsStr;
                // The text is rebuilt from the returned names, not taken from the loaded postName.
                postView.setText(ResumeHelper.getStringListName(postNames));
                break;
            case 6:
                ArrayList<String> countryNamesStr = data
                        .getStringArrayListExtra("state");
                ArrayList<String> countryIdsStr = data
                        .getStringArrayListExtra("stateID");
                // Same rule as for posts: no names or no ids keeps the previous country selection.
                if (countryNamesStr == null || countryIdsStr.size() == 0) {
                    return;
                }
                countryNames = countryNamesStr;
                countryIds = countryIdsStr;
                stateView.setText(ResumeHelper.getStringListName(countryNames));
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when all four texts equal their baselines. Because showSalary updates
     * salaryText together with the view, the salary comparison matches after any salary pick.
     */
    private boolean isFormUnchanged() {
        String passport = postView.getText().toString().trim();
        String address = abroadView.getText().toString().trim();
        String travel = stateView.getText().toString().trim();
        String countryText = salaryView.getText().toString().trim();
        return address.equals(abroadStatus) && passport.equals(postName) && travel.equals(countryName) && countryText.equals(salaryText);
    }

    /**
     * 创建手机键盘KEYCODE_BACK按键侦听器
     *
     * @param keyCode：键盘码
     * @param event：按键事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up without calling super, which skips the default Activity back
        // handling, so leaving goes through ResumeHelper just like the title-bar back button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ResumeHelper.onRefreshCancle(this, findViewById(R.id.container_layout), isFormUnchanged());
                return false;

            default:
                return super.onKeyUp(keyCode, event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause bracket each visible period, and each is
        // paired with its own tracked event id.
        TCAgent.onPageStart(ZcqApplication.instance(),"求职意向页");
        EventTracker.trackEvent("求职意向页", "求职意向页进入", 1050012);

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"求职意向页");
        EventTracker.trackEvent("求职意向页", "求职意向页切出", 1050013);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
