/*
 * Lets the user set job preferences for one of two work types: a student set (country and minimum
 * salary) or a labor set (positions, salary, provinces, country and a certificate switch). On
 * start it shows the student layout and creates an empty JobSettModel. It then loads the resume to
 * pick the type by age and to prefill up to three positions. If a preference was saved before, it
 * also fetches that from the server and shows it. Each field opens a picker with its own request
 * code, and onActivityResult writes the picked names and ids back into the shared model and text
 * views. Submit checks the visible type's fields, posts them as a form and, on success, marks the
 * preference as saved, posts an event and closes.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.jobpreferences.holder.CategoryPlaceholder;
import com.torrerel.zcqapp.jobpreferences.model.JobSettModel;
import com.torrerel.zcqapp.jobpreferences.params.SimpleOptionItem;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.PostTagModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求职意向设置
 */
public class JobPreferencesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 来源页索引，从 Intent 的 index 读取；为 3 时提交后不跳转推荐列表
     */
    private int tabIndex = 0;

    /**
     * Tapping this or chuImageView switches workType, and updateTypeViews swaps the selected and
     * unselected icons of both.
     */
    private ImageView banImageView;
    private ImageView chuImageView;
    private ImageView seleImageView;//蓝色选中
    private ImageView chuSeleImageView;
    private LinearLayout banLayout;//兼职
    private LinearLayout chuLayout;//全职
    private TextView whereAbroadText;//所在的国家
    private TextView salaryRangeText;//期望薪资范围
    private TextView wantJobText;
    private TextView chuSalaryRangeText;
    private TextView provincesText;
    private TextView workingStateText;

    private Button submitButton;
    private Switch zizhiSwitch;//劳务持证
    /**
     * Shared state written by the resume prefill, the server load and every picker result, and
     * read on submit. It is created in initView before loadUserResume so that applyResume has a
     * model to fill.
     */
    private JobSettModel jobSettModel;
    /**
     * First three position names and ids taken from the resume. showJobSettings falls back to them
     * when the saved preference has no positions.
     */
    private ArrayList<String> postNames;
    private ArrayList<String> postIds;

    /**
     * Work type codes: 1 shows the student set (banLayout) and 2 the labor set (chuLayout).
     * refreshSubmitButton and submitJobSettings branch on them.
     */
    private static final int VALUE_WORK_TYPE_BAN = 1;
    private static final int VALUE_WORK_TYPE_CHU = 2;
    private int workType = VALUE_WORK_TYPE_BAN;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 0 when the key is absent, so only an explicit 3 skips the recommendation
            // list after submit.
            tabIndex = bundle.getInt("index", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be inflated before the findViewById calls below, and updateTypeViews at
        // the end needs every one of these views.
        setContentView(R.layout.activity_job_preferences);
        BaseTitleBar baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.bindActivity(this);
        baseTitleBar.setTitle("求职意向");
        banImageView = findViewById(R.id.ban_image_view);
        banImageView.setOnClickListener(this);
        chuImageView = findViewById(R.id.chu_image_view);
        chuImageView.setOnClickListener(this);
        seleImageView = findViewById(R.id.sele_image);
        chuSeleImageView = findViewById(R.id.chu_sele_image);
        submitButton = findViewById(R.id.submit_btn_view);
        submitButton.setOnClickListener(this);

        banLayout = findViewById(R.id.ban_layout_view);
        whereAbroadText = findViewById(R.id.where_abroua_text_view);
        whereAbroadText.setOnClickListener(this);
        salaryRangeText = findViewById(R.id.salary_range_text_view);
        salaryRangeText.setOnClickListener(this);

        chuLayout = findViewById(R.id.chu_layout_view);
        wantJobText = findViewById(R.id.want_job_text_view);
        wantJobText.setOnClickListener(this);
        chuSalaryRangeText = findViewById(R.id.chusalary_range_text_view);
        chuSalaryRangeText.setOnClickListener(this);
        provincesText = findViewById(R.id.provinces_text_view);
        provincesText.setOnClickListener(this);
        workingStateText = findViewById(R.id.working_state_text_view);
        workingStateText.setOnClickListener(this);

        zizhiSwitch = findViewById(R.id.zizhi_switch_top);
        zizhiSwitch.setOnCheckedChangeListener(this::onZizhiCheckedChanged);
        // Shows the student layout first because workType starts as part-time; applyResume may
        // switch it later.
        updateTypeViews();

        jobSettModel = new JobSettModel();
        // Must run after the model exists, because applyResume writes the resume positions into
        // it.
        loadUserResume();

    }

    /**
     * Mirrors the certificate switch and is read at submit to choose the laborTag value.
     * showJobSettings also updates it through setChecked, which fires the listener when the state
     * changes.
     */
    private boolean zizhiChecked;

    private void onZizhiCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.zizhiChecked = isChecked;
    }

    private void loadUserResume() {
        // applyResume is the callback; it skips the prefill for a null or id-less resume but still
        // checks the saved-preference flag.
        UserManager.getInstance().loadResumeDetail(this::applyResume);
    }

    private void applyResume(ResumeDetailSM resume){
        if (resume != null && !TextUtils.isEmpty(resume.id)) {
            //用户简历信息
            int age = resume.age;
            // Ages 1 to 25 pick part-time, while 0 or below and 26 or above pick labor. Example:
            // age 22 gives type 1, age 30 gives type 2, and age 0 also gives type 2.
            if (age>0 && age<26){   //默认是兼职
                workType = VALUE_WORK_TYPE_BAN;
            } else {    //全职
                workType = VALUE_WORK_TYPE_CHU;
            }

            ArrayList<PostTagModel> posts = resume.post;
            // Ids and names are copied in the same order and both cut to the first three, so index
            // i of postIds matches index i of postNames. Example: five tags keep only tags 0 to 2.
            if (posts.size() != 0) {
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < posts.size(); i++) {
                    ids.add(String.valueOf(posts.get(i).id));
                }
                int minSize = Math.min(ids.size(), 3);
                postIds = new ArrayList<>();
                postIds.addAll(ids.subList(0, minSize));
                jobSettModel.setLaborPositionId(postIds);
            }
            if (posts.size() != 0) {
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < posts.size(); i++) {
                    strings.add(posts.get(i).name);
                }
                int minSize = Math.min(strings.size(), 3);
                postNames = new ArrayList<>();
                postNames.addAll(strings.subList(0, minSize));
                jobSettModel.setLaborPositionName(postNames);
            }
            wantJobText.setText(jobSettModel.getStringData(jobSettModel.getLaborPositionName()));

            // Re-applies the layout and button state for the type chosen from the age.
            updateTypeViews();
        }
        //已设置过求职意向时，从服务端加载
        if (AppPreferences.getInstance().getBoolean("KEY_MINE_JOB_SETTING", false)){
            // The flag is set after a successful submit; the server data then overrides the resume
            // prefill.
            loadJobSettings();
        }
    }

    //================================求职意向回显
    private void loadJobSettings() {
        // Requests the same URL that submitJobSettings posts to.
        SimpleOptionItem sItem = new SimpleOptionItem(ApiConstants.JOB_SETTING_URL);
        netUtil.request(sItem, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject data, boolean isCache) throws Exception {
                super.parseJson(data, isCache);
                // parseJson fills the shared model, and updateUI shows it only when the record has
                // an id above 0. A missing or empty record leaves the resume prefill untouched.
                if (mCode == 200) {
                    JSONObject dataJSON = data.optJSONObject("data");
                    if (dataJSON != null) {
                        jobSettModel.parse(dataJSON);
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);
                if (mCode == 200){
                    if (jobSettModel != null && jobSettModel.getId() > 0){
                        showJobSettings(jobSettModel);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }


    //================================求职意向回显
    private void showJobSettings(JobSettModel jobSettModel) {

        if (jobSettModel == null) return;
        // If any step throws, the exception is printed and the fields after it are left as they
        // were.
        try {

            //学生
            whereAbroadText.setText(jobSettModel.getStringData(jobSettModel.getStudentCountryName()));
            // The stored minimum salary is looked up by position in getSalaryList, and the name at
            // the same index in getSalaryNameList is shown. A value that is not found gives -1 and
            // an empty label, which also keeps the submit button grey.
            int sPos = PostSalaryModel.getSalaryList().indexOf(jobSettModel.getStudentMinSalary());
            if (sPos < 0) {
                salaryRangeText.setText("");
            }else{
                salaryRangeText.setText((CharSequence) PostSalaryModel.getSalaryNameList().get(sPos));
            }
            //劳务
            String post = jobSettModel.getStringData(jobSettModel.getLaborPositionName());

            // A saved preference without positions falls back to the resume's first three. These
            // stay null when the resume had no posts.
            if (TextUtils.isEmpty(post)) {
                jobSettModel.setLaborPositionId(postIds);
                jobSettModel.setLaborPositionName(postNames);
                wantJobText.setText(jobSettModel.getStringData(jobSettModel.getLaborPositionName()));
            } else {
                wantJobText.setText(post);
            }

            int lPos = PostSalaryModel.getSalaryList().indexOf(jobSettModel.getLaborMinSalary());

            if (lPos < 0) {
                chuSalaryRangeText.setText("");
            }else{
                chuSalaryRangeText.setText((CharSequence) PostSalaryModel.getSalaryNameList().get(lPos));
            }

            provincesText.setText(jobSettModel.getStringData(jobSettModel.getLaborHandProvinceName()));
            workingStateText.setText(jobSettModel.getStringData(jobSettModel.getLaborCountryName()));

            // Any saved labor tag turns the switch on; the listener then updates zizhiChecked,
            // which decides the tag sent on the next submit.
            if (jobSettModel.getLaborTag() != null && jobSettModel.getLaborTag().size() > 0){
                zizhiSwitch.setChecked(true);
            } else {
                zizhiSwitch.setChecked(false);
            }

            refreshSubmitButton();

        } catch (Exception e){
            e.printStackTrace();
        }

    }




    //刷新提交按钮背景
    private void refreshSubmitButton(){

        // Only the background changes here. submitJobSettings repeats the completeness check, so
        // tapping a grey button does nothing.
        if (workType == VALUE_WORK_TYPE_BAN){

            // 检查学生类型求职意向的各个记录是否都填写完整，若是，则激活提交按钮。否则，按钮灰化
            submitButton.setBackgroundResource(this.isStudentInfoComplete() ? R.drawable.card_shape_bg_ : R.drawable.grey_card_shape_bg_);
        } else if (workType == VALUE_WORK_TYPE_CHU){

            //检查劳务输出的求职意向的各个记录是否都填写完整，若是，则激活提交按钮。否则，按钮灰化
            submitButton.setBackgroundResource(this.isLaborInfoComplete() ? R.drawable.card_shape_bg_ : R.drawable.grey_card_shape_bg_);
        }

    }

    /**
     * 检查学生类型求职意向的各个记录是否都填写完整
     */
    private boolean isStudentInfoComplete(){
        // Reads the shown labels rather than the model, so a label holding only spaces counts as
        // empty.
        String workplace = whereAbroadText.getText().toString().trim();
        String salaryRange = salaryRangeText.getText().toString().trim();

        return !TextUtils.isEmpty(workplace) && !TextUtils.isEmpty(salaryRange);
    }

    /**
     * 检查劳务输出的求职意向的各个记录是否都填写完整
     */
    private boolean isLaborInfoComplete(){
        // Only position and salary are required; provinces, country and the certificate switch are
        // optional.
        String hopePost = wantJobText.getText().toString().trim();
        String salaryRange = chuSalaryRangeText.getText().toString().trim();
        return !TextUtils.isEmpty(hopePost) && !TextUtils.isEmpty(salaryRange);
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastClick())
            return;
        // Each picker branch fills this Intent, and its request code routes the result to the
        // matching case in onActivityResult.
        Intent intent = new Intent();
        if (v == banImageView) { // 点击兼职

            workType = VALUE_WORK_TYPE_BAN;
            updateTypeViews();
        } else if (v == chuImageView) { //点击全职

            workType = VALUE_WORK_TYPE_CHU;
            updateTypeViews();
        } else if (v == whereAbroadText){  //意向工作地点(兼职)
            /**选择工作地点**/
            intent.setClass(this, WorkStateActivity.class);
            intent.putExtra("stateID", jobSettModel.getStudentCountryId());
            intent.putExtra("state",  jobSettModel.getStudentCountryName());
            intent.putExtra("type", 3);
            // Request code 1 marks the result as the student country; the labor country uses the
            // same picker with code 6.
            startActivityForResult(intent, 1);
        } else if (v == salaryRangeText){ // 意向收入(兼职)
            /**选择薪资范围**/
            intent.setClass(this, MonthlyPayActivity.class);
            intent.putExtra("salary", jobSettModel.getStudentMinSalary());
            startActivityForResult(intent, 2);

        } else if (v == wantJobText){  //想从事的行业（全职）
            /**选择岗位分类**/
            intent.setClass(this, HopePostActivity.class);
            intent.putExtra("CATEGORY_TYPE_MAX", 3);
            intent.putStringArrayListExtra("post", jobSettModel.getLaborPositionName());
            intent.putStringArrayListExtra("postId", jobSettModel.getLaborPositionId());
            // Request code 3; an empty position result is ignored in onActivityResult, so the
            // previous positions stay.
            startActivityForResult(intent, 3);

        } else if (v == chuSalaryRangeText){  // 意向月薪(全职)
            /**选择薪资范围**/
            intent.setClass(this, MonthlyPayActivity.class);
            intent.putExtra("salary", jobSettModel.getLaborMinSalary());
            // Same salary picker as request 2, told apart only by the request code.
            startActivityForResult(intent, 4);
        } else if (v == provincesText){ //期望工作地点
            /**可以多选**/
            intent.setClass(this, HopePostProviceActivity.class);
            intent.putExtra("stateID", jobSettModel.getLaborHandProvinceId());
            intent.putExtra("state", jobSettModel.getLaborHandProvinceName());
            intent.putExtra("code", 3);
            startActivityForResult(intent, 5);
        } else if (v == workingStateText){ //工作地点
            /**选择工作地点**/
            intent.setClass(this, WorkStateActivity.class);
            intent.putExtra("stateID", jobSettModel.getLaborCountryId());
            intent.putExtra("state",  jobSettModel.getLaborCountryName());
            intent.putExtra("type", 3);
            startActivityForResult(intent, 6);
        } else if (v == submitButton) {  // 点击提交
            submitJobSettings();
        }
    }

    /**
     * 提交求职意向
     */
    private void submitJobSettings() {
        // Only the fields of the visible type are sent; values of the other type that are still in
        // the model are left out.
        Map<String, Object> params = new HashMap<>();
        if (workType == VALUE_WORK_TYPE_BAN){ // 若为学生
            // Returns silently when the fields are incomplete; the grey button is the only
            // feedback.
            if (!this.isStudentInfoComplete()){
                return;
            }

            // Id lists are sent as lists of single-key maps built by toIdParamList.
            params.put("studentCountry", toIdParamList(jobSettModel.getStudentCountryId()));
            params.put("studentMinSalary", jobSettModel.getStudentMinSalary());
        } else if (workType == VALUE_WORK_TYPE_CHU){  // 若为劳务人员
            if (!this.isLaborInfoComplete()){   // 检查各个字段是否都填写完整
                return;
            }
            params.put("laborCountry", toIdParamList(jobSettModel.getLaborCountryId()));
            params.put("laborPosition", toIdParamList(jobSettModel.getLaborPositionId()));
            params.put("laborMinSalary", jobSettModel.getLaborMinSalary());
            params.put("laborHandProvince", toIdParamList(jobSettModel.getLaborHandProvinceId()));

            // The switch maps to one fixed tag id. When it is off, an empty list is sent, because
            // toIdParamList returns one for null.
            if (zizhiChecked) {
                ArrayList<String> list = new ArrayList<>();
                list.add("2215");
                params.put("laborTag", toIdParamList(list));
            }else {
                params.put("laborTag", toIdParamList((ArrayList<String>)null));
            }

        }
        // onStart shows the loading indicator, and each outcome below ends it.
        new HttpClient().postForm(ApiConstants.JOB_SETTING_URL, params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                JobPreferencesActivity.this.onStartLoading("数据提交中,请稍后...");
            }

            @Override
            public void onSuccess(String json) {
               try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    // Code 200 means success; any other code shows the server message after
                    // "提交失败".
                    if (code == 200){
                        ToastUtils.getInstance().setText("提交成功").show();
                        // Setting this flag makes the next visit load the saved preference from
                        // the server.
                        AppPreferences.getInstance().putBoolean("KEY_MINE_JOB_SETTING", true);
                        EventBus.getDefault().post(new CategoryPlaceholder());
                        // When the caller passed index 3, the screen only closes; otherwise it
                        // first opens the recommendation list with type 5.
                        if (tabIndex != 3){
                            Intent intent = new Intent();
                            intent.setClass(JobPreferencesActivity.this, GoodChoosePostActivity.class);
                            intent.putExtra("type", 5);
                            intent.putExtra("name", "推荐列表");
                            JobPreferencesActivity.this.startActivity(intent);
                        }

                        JobPreferencesActivity.this.finish();
                    } else {
                        ToastUtils.getInstance().setText("提交失败"+message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, after a non-200 code and after a JSON parse error, so the
                // indicator ends in each case.
                JobPreferencesActivity.this.onEndLoading();
            }

            @Override
            public void onFailure2(String errorMessage) {
               // The network failure path ends loading and shows a generic failure toast.
               JobPreferencesActivity.this.onEndLoading();
               ToastUtils.getInstance().setText("提交失败").show();
                super.onFailure2(errorMessage);

            }
        });

    }

    /**
     * 刷新视图
     */
    private void updateTypeViews(){
        // Exactly one of the two sets of icons, indicators and layouts is shown, and the button is
        // then refreshed for the new type.
        if (workType == VALUE_WORK_TYPE_BAN) {  //学生
            banImageView.setImageResource(R.drawable.icon_ban_sele_image);
            chuImageView.setImageResource(R.drawable.icon_chu_unsele_image);
            seleImageView.setVisibility(View.VISIBLE);
            chuSeleImageView.setVisibility(View.GONE);
            banLayout.setVisibility(View.VISIBLE);
            chuLayout.setVisibility(View.GONE);

        } else if (workType == VALUE_WORK_TYPE_CHU){      //劳务
            banImageView.setImageResource(R.drawable.icon_ban_unsele_image);
            chuImageView.setImageResource(R.drawable.icon_chu_sele_image);
            seleImageView.setVisibility(View.GONE);
            chuSeleImageView.setVisibility(View.VISIBLE);
            banLayout.setVisibility(View.GONE);
            chuLayout.setVisibility(View.VISIBLE);
        }

        refreshSubmitButton();
    }

    /**
     * map list<id>
     */
    private ArrayList<Map<String, Object>> toIdParamList(ArrayList<String> val) {
        // Null or empty input gives an empty list rather than null, so the key is still sent.
        // Example: ["12","7"] becomes [{id=12},{id=7}].
        if (val == null || val.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<Map<String, Object>> ret = new ArrayList<>();
        for (int i = 0; i < val.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", val.get(i));
            ret.add(map);
        }
        return ret;
    }


    /**
     * 返回国家 省份 岗位 月薪信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing. resultCode is not checked, so any result that
        // carries data is applied.
        if (data == null) return;

        // Recreates the model if it is missing, so the setters below have a target.
        if (jobSettModel == null){
            jobSettModel = new JobSettModel();
        }

        switch (requestCode) {
            case 1: {    //工作地点 兼职
                ArrayList<String> countryName = data.getStringArrayListExtra("state");
                ArrayList<String> countryId = data.getStringArrayListExtra("stateID");
                jobSettModel.setStudentCountryName(countryName);
                jobSettModel.setStudentCountryId(countryId);
                whereAbroadText.setText(jobSettModel.getStringData(countryName));
                refreshSubmitButton();
                break;
            }
            case 2: { //月薪 兼职
                String salaryName = data.getStringExtra("salary");
                // salaryId defaults to 0 when missing. MonthlyPayActivity refuses entries whose id
                // is 0, so a saved pick returns a non-zero id.
                int salaryID = data.getIntExtra("salaryId", 0);

                salaryRangeText.setText(salaryName);
                jobSettModel.setStudentMinSalary(salaryID);
                refreshSubmitButton();
                break;
            }
            case 3: { // 行业
                ArrayList<String> postName = data.getStringArrayListExtra("post");
                ArrayList<String> postId = data.getStringArrayListExtra("postId");
                // An empty pick returns before anything is set, keeping the previous positions and
                // label.
                if (postName == null || postName.size() == 0) {
                    return;
                }
                jobSettModel.setLaborPositionId(postId);
                jobSettModel.setLaborPositionName(postName);
                wantJobText.setText(jobSettModel.getStringData(postName));
                refreshSubmitButton();
                break;
            }
            case 4: {   //月薪 全职
                String type = data.getStringExtra("salary");
                int typeId = data.getIntExtra("salaryId", 0);
                jobSettModel.setLaborMinSalary(typeId);
                chuSalaryRangeText.setText(type);
                refreshSubmitButton();
                break;
            }
            case 5: { // 期望工作地点（省份）
                ArrayList<String> proviceName = data.getStringArrayListExtra("province");
                ArrayList<String> proviceId = data.getStringArrayListExtra("provinceID");

                // Provinces (5) and country (6) are optional, so these cases skip
                // refreshSubmitButton.
                jobSettModel.setLaborHandProvinceId(proviceId);
                jobSettModel.setLaborHandProvinceName(proviceName);
                provincesText.setText(jobSettModel.getStringData(proviceName));
                break;
            }
            case 6: {   //工作国家
                ArrayList<String> countryName = data.getStringArrayListExtra("state");
                ArrayList<String> countryId = data.getStringArrayListExtra("stateID");
                jobSettModel.setLaborCountryName(countryName);
                jobSettModel.setLaborCountryId(countryId);
                workingStateText.setText(jobSettModel.getStringData(countryName));
                break;
            }
        }
    }

    //================================统计begin
    /**
     * 埋点,进入求职意向
     */
    @Override
    protected void onResume() {
        // Page timing starts here and is ended in onPause, so the pair brackets each visible
        // period.
        TCAgent.onPageStart(ZcqApplication.instance(), "求职意向设置页");
        super.onResume();
    }

    /**
     * 埋点,退出求职意向
     */
    @Override
    protected void onPause() {
        TCAgent.onPageEnd(ZcqApplication.instance(), "求职意向设置页");
        super.onPause();
    }
    //================================统计end
}
