/*
 * Collects job search filters (post, salary, work state, province and a typed keyword), keeps a
 * live job count on the button, and opens SearchResultActivity with the result. Each picker is
 * started for a result with its own request code; onActivityResult stores the returned names and
 * joined ids, then calls refreshJobCount, and each keyword edit does the same. refreshJobCount
 * tags each count request with countRequestSeq, so only the newest reply updates jobCount and
 * rebuilds searchModel. Tapping the button with no filters opens every job; otherwise it sends
 * searchModel, posts an analytics event and records the search in searchHistoryDb.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;
import com.torrerel.zcqapp.homepage.event.HomeRefreshEvent;
import com.torrerel.zcqapp.homepage.model.JobSearchModel;
import com.torrerel.zcqapp.homepage.request.JobSearchRequest;
import com.torrerel.zcqapp.jobpreferences.model.JobPreferenceModel;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostProviceActivity;
import com.torrerel.zcqapp.jobpreferences.ui.MonthlyPayActivity;
import com.torrerel.zcqapp.jobpreferences.ui.WorkStateActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.commonbase.util.ClickUtil;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingConditionFragment extends BaseFragment implements View.OnClickListener, ScreenAutoTracker {
    private JobPreferenceModel preferenceModel;
    private TextView postContentText;
    private TextView salaryText;
    private TextView stateText;
    private TextView provinceText;
    private EditText searchEdit;
    private TextView postNumberButton;
    private String searchType = "";
    private String postKey;

    private String postNames;
    private String postId;
    private String salary;
    /**
     * Stays -1 until a salary is picked; a picker result without a "salaryId" extra sets 0.
     */
    private int salaryId = -1;

    private String stateNames;
    private String stateId;
    private int workStateId = -1;

    private String provinceNames;
    private String provinceId;

    private String keyword;
    /**
     * Never changed in this class, so every count request asks for page 0.
     */
    private int pageNumber = 0;
    private View touchOverlay;
    /**
     * Null until the first successful count reply and rebuilt on each later one; the button
     * requires it whenever some filter is set.
     */
    private JobSearchModel searchModel;
    private int sourceType;
    private int jobCount;
    /**
     * Raised once per refreshJobCount call; each callback keeps its own value and ignores its
     * reply unless that value is still current.
     */
    private int countRequestSeq;
    private RealmHelap searchHistoryDb;

    public static SettingConditionFragment newInstance() {
        return new SettingConditionFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        postContentText = (TextView) findViewById(R.id.post_content);
        postContentText.setOnClickListener(this);

        salaryText = (TextView) findViewById(R.id.salary_content);
        salaryText.setOnClickListener(this);

        stateText = (TextView) findViewById(R.id.state_content);
        stateText.setOnClickListener(this);

        provinceText = (TextView) findViewById(R.id.province_content);
        provinceText.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.search_edittext);

        postNumberButton = (TextView) findViewById(R.id.post_number_btn);
        postNumberButton.setOnClickListener(this);

        touchOverlay = findViewById(R.id.touch_view);
        // Returning true consumes the touch, so taps on the overlay only hide the keyboard.
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
             getBaseActivity().hideKeyBoard();
                return true;
            }
        });

        preferenceModel = new JobPreferenceModel();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a keyword made only of spaces counts as empty in isFilterEmpty.
                keyword = s.toString().trim();
                refreshJobCount();
            }
        });
        searchHistoryDb = RealmHelap.getmInstance();
    }

    private void refreshJobCount() {
        // The counter also rises when the filters are empty. Example: reply 3 is still pending
        // when the user clears the keyword; the counter becomes 4, the button shows all jobs, and
        // reply 3 is then ignored.
        final int seq = ++countRequestSeq;
        if (isFilterEmpty()) {
            // jobCount and searchModel are left as they were; the button click tests isFilterEmpty
            // first, so that old model is not sent in this state.
            postNumberButton.setText("查看全部职位");
        } else {
            JobSearchRequest request =
                    new JobSearchRequest(postId,
                            keyword,
                            pageNumber,
                            searchType,
                            postKey,
                            stateId,
                            provinceId,
                            salaryId,
                            workStateId,
                            sourceType);
            getNetUtil().request(request, new JsonResponseCallback() {
                @Override
                public void parseJson(JSONObject json, boolean cache) throws Exception {
                    super.parseJson(json, cache);
                    if (mCode == 200 && seq == countRequestSeq) {
                        JSONObject dataObt = json.optJSONObject("data");
                        if (dataObt != null) {
                            jobCount = dataObt.optInt("count");
                        }
                    }
                }

                @Override
                public void updateUI(String tip, boolean isLocal) {
                    super.updateUI(tip, isLocal);
                    if (mCode == 200 && seq == countRequestSeq) {
                        // On a network error or a code other than 200, the button text and
                        // searchModel stay as they were after the last successful reply.
                        showJobCount(jobCount);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                }
            });
        }
    }

    private void showJobCount(int count) {
        postNumberButton.setText(String.format("查看共%s个职位", count));
        postNumberButton.setEnabled(true);
        buildSearchModel();
    }

    /**
     * Tests the display names and the keyword, not the ids; null and "" both count as empty.
     */
    private boolean isFilterEmpty() {
        return TextUtils.isEmpty(salary)
                && TextUtils.isEmpty(postNames)
                && TextUtils.isEmpty(stateNames)
                && TextUtils.isEmpty(provinceNames)
                && TextUtils.isEmpty(keyword);
    }

    /**
     * Copies every current filter and jobCount into a new model. mTime is set to the current
     * millis, and the history check in onClick uses it as the lookup key.
     */
    private void buildSearchModel() {
        searchModel = new JobSearchModel();
        searchModel.setBusinessLineId(sourceType);
        searchModel.setSalary(salaryId);
        searchModel.setSalaryName(salary);

        searchModel.setPostId(postId);
        searchModel.setPostName(postNames);

        searchModel.setCountryId(stateId);
        searchModel.setCountryName(stateNames);

        searchModel.setCompanyLocationId(provinceId);
        searchModel.setProvinceName(provinceNames);

        searchModel.setWords(keyword);
        searchModel.setCount(jobCount);

        searchModel.setmTime(System.currentTimeMillis());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_condition_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        getBaseActivity().hideKeyBoard();
        Intent intent = new Intent();
        // Request codes: 3 post, 4 salary, 6 work state, 5 province; onActivityResult dispatches
        // on the same numbers.
        if (v == postContentText) {
            intent.setClass(getBaseActivity(), HopePostActivity.class);
            intent.putExtra("CATEGORY_TYPE_MAX", 5);
            intent.putStringArrayListExtra("post", preferenceModel.getPostList());
            intent.putStringArrayListExtra("postId", preferenceModel.getPostIdList());
            intent.putExtra("FINDTYPE", 1);
            startActivityForResult(intent, 3);

        } else if (v == salaryText) {
            intent.setClass(getBaseActivity(), MonthlyPayActivity.class);
            intent.putExtra("salary",preferenceModel.getSalaryId());
            startActivityForResult(intent, 4);

        } else if (v == stateText) {
            intent.setClass(getBaseActivity(), WorkStateActivity.class);
            intent.putExtra("stateID", preferenceModel.getStateIds());
            intent.putExtra("state", preferenceModel.getStates());
            intent.putExtra("type", 5);
            intent.putExtra("code", "person");
            intent.putExtra("FINDTYPE", 1);
            startActivityForResult(intent, 6);

        } else if (v == provinceText) {
            intent.setClass(getBaseActivity(), HopePostProviceActivity.class);
            intent.putExtra("stateID", preferenceModel.getProvinceIds());
            intent.putExtra("state", preferenceModel.getProvinces());
            intent.putExtra("code", 5);
            intent.putExtra("FINDTYPE", 1);
            startActivityForResult(intent, 5);

        } else if (v == postNumberButton) {
            // With no filters, no model is sent and type 4 makes SearchResultActivity fetch the
            // count itself.
            if (isFilterEmpty()) {
                intent.setClass(getBaseActivity(), SearchResultActivity.class);
                intent.putExtra("type", 4);
                getBaseActivity().startActivity(intent);
            } else {
                // Filters are set but no count reply has succeeded yet, so there is no model to
                // send.
                if (searchModel == null) {
                    ToastHelper.getInstance().setText("请选择筛选条件").show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                intent.setClass(getBaseActivity(), SearchResultActivity.class);
                intent.putExtra("INTENTION_NAME", searchModel);
                startActivity(intent);
                // buildTrackProperties reads searchModel, which the check above guarantees is
                // non-null.
                EventTracker.track("JobHuntingSet",buildTrackProperties());
                //如果数据库中没有这条数据 则新加入
                if (searchHistoryDb != null &&
                        searchHistoryDb.getCheckJobId(searchModel.getmTime()) <= 0){
                    searchHistoryDb.onAddSearchData(searchModel);
                }

                // The "home" flag makes the HomeRefreshEvent go out only once; later taps find it
                // set to true and skip it.
                if (!AppPreferences.getInstance().getBoolean("home", false)) {
                    AppPreferences.getInstance().putBoolean("home", true);
                    EventBus.getDefault().post(new HomeRefreshEvent());
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned data under a known request code is applied.
        if (data != null) {
            if (preferenceModel == null) {
                preferenceModel = new JobPreferenceModel();
            }
            switch (requestCode){
                case 3:
                    //选择职位
                    ArrayList<String> post = data.getStringArrayListExtra("post");
                    ArrayList<String> postID = data.getStringArrayListExtra("postId");
                    preferenceModel.setPostIdList(postID);
                    preferenceModel.setPostList(post);
                    // The picker's own lists are kept in preferenceModel so the next launch shows
                    // them selected; the joined ids and names feed the count request and
                    // isFilterEmpty.
                    postContentText.setText(preferenceModel.joinPostNames(post));

                    postId = preferenceModel.joinPostIds(postID);
                    postNames = ResumeHelper.getStringListName(post);
                    refreshJobCount();
                    break;
                case 4:
                    //选择薪资
                    String salaryText = data.getStringExtra("salary");
                    // These locals shadow the fields of the same names, so the field writes below
                    // need this.
                    int salaryId = data.getIntExtra("salaryId", 0);
                    preferenceModel.setSalaryId(salaryId);
                    this.salaryText.setText(salaryText);

                    this.salaryId = salaryId;
                    this.salary = salaryText;
                    refreshJobCount();
                    break;
                case 5:
                    //地区
                    ArrayList<String> province = data.getStringArrayListExtra("province");
                    ArrayList<String> provinceID = data.getStringArrayListExtra("provinceID");
                    preferenceModel.setProvinceIds(provinceID);
                    preferenceModel.setProvinces(province);
                    provinceText.setText(preferenceModel.joinPostNames(province));

                    // Province picks fill the request's provinceId slot and the model's company
                    // location.
                    provinceId = preferenceModel.joinPostIds(provinceID);
                    provinceNames = ResumeHelper.getStringListName(province);
                    refreshJobCount();
                    break;
                case 6:
                    //工作状态
                    ArrayList<String> state = data.getStringArrayListExtra("state");
                    ArrayList<String> stateID = data.getStringArrayListExtra("stateID");
                    preferenceModel.setStates(state);
                    preferenceModel.setStateIds(stateID);
                    stateText.setText(preferenceModel.joinPostNames(state));

                    // Work state ids fill stateId, which buildSearchModel stores as the country
                    // id.
                    stateId = preferenceModel.joinPostIds(stateID);
                    stateNames = ResumeHelper.getStringListName(state);
                    refreshJobCount();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // searchHistoryDb is set in initView; it is null here if the views were never built.
        if (searchHistoryDb != null) {
            searchHistoryDb.close();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenUrl() {
        return "SettingConditionFragment";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.buildPageProperties("找工作设置条件页","设置条件");
    }

    /**
     * Each filter name falls back to "未填写" when empty; a JSONException is printed and the
     * properties built up to that point are returned.
     */
    private JSONObject buildTrackProperties(){
        JSONObject properties = new JSONObject();

        try {
            properties.put("page_title","点击查看职位");
            properties.put("profession",
                    !TextUtils.isEmpty(searchModel.getPostName()) ? searchModel.getPostName() : "未填写");
            properties.put("monthly_salary",
                    !TextUtils.isEmpty(searchModel.getSalaryName()) ? searchModel.getSalaryName() : "未填写");
            properties.put("work_country",
                    !TextUtils.isEmpty(searchModel.getCountryName()) ? searchModel.getCountryName() : "未填写");
            properties.put("handling_province",
                    !TextUtils.isEmpty(searchModel.getProvinceName()) ? searchModel.getProvinceName() : "未填写");
            properties.put("keyword",
                    !TextUtils.isEmpty(searchModel.getWords()) ? searchModel.getWords() : "未填写");

            properties.put("searchword_fillingrate","");

            properties.put("$title","设置条件");
            properties.put("$screen_name","找工作设置条件页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
