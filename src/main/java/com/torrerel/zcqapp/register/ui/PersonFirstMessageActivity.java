/*
 * Runs the first step of resume completion during registration: the user picks gender, birth year,
 * education, current residence and wanted posts, and enters a name. The form state lives partly in
 * the views and partly in firstResume, presentId/presentAddress, gender and postMap;
 * checkAndSubmit copies the view values into firstResume, and getSubmitData turns firstResume plus
 * postMap into the request map. With type 2 the fields are prefilled from the FriendModel extra
 * and the form is submitted directly; otherwise authUser runs first and submitRegistInfo follows
 * when it completes. Residence arrives through EventBus events and posts through an activity
 * result.
 */
package com.torrerel.zcqapp.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.commonbase.view.wheel.WheelTextItem;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.register.model.FirstResumeModel;
import com.torrerel.zcqapp.resume.widget.BirthdayPickerDialog;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.CountySelectedEvent;
import com.torrerel.zcqapp.users.event.NamedTimeEvent;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.users.model.PostTagModel;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.ui.AuthAllCityActivity;
import com.torrerel.zcqapp.users.widget.OnAgeRefreshListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 简历完善第一页
 */
public class PersonFirstMessageActivity extends BaseActivity implements TextWatcher, View.OnClickListener, OnAgeRefreshListener {
    /**
     * The views are looked up in bindViews and compared by identity in onClick to decide which
     * action a click starts.
     */
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private TextView ageText;
    private TextView educateText;
    private TextView presentAddressText;
    private EditText nameEdit;

    private TextView workText;
    private TextView nextButton;

    /**
     * Created in initView before bindViews, because the type 2 prefill in bindViews writes into
     * it.
     */
    private FirstResumeModel firstResume;
    /**
     * 2 means no gender chosen yet; refreshNextButton and checkAndSubmit both treat 2 as missing,
     * while 1 and 0 come from the male and female icons.
     */
    private int gender = 2;

    /**
     * Holds the residence chosen through the EventBus subscribers or the prefill, kept apart from
     * the displayed text because the submitted id cannot be read back from the label.
     */
    private long presentId;
    private String presentAddress;
    private SelectWheelPopupWindow wheelPopup;

    /**
     * 填写资料的类型，2 时使用传入资料预填并直接提交
     */
    private int type;
    /**
     * Maps each post id, as a decimal string, to its name; LinkedHashMap keeps insertion order so
     * the joined label, the request lists and the submitted ids all follow the same order.
     */
    private LinkedHashMap<String, String> postMap = new LinkedHashMap<>();
    private FriendModel friendModel;

    /**
     * Reads the form mode and the optional FriendModel under key "index", and seeds postMap from
     * its post list so a prefilled form already has wanted posts.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            friendModel = bundle.getParcelable("index");
            if (friendModel != null && !friendModel.postList.isEmpty()){
                for (PostTagModel postTagModel : friendModel.postList){
                    postMap.put(postTagModel.id + "", postTagModel.name);
                }
            }
        }
    }

    /**
     * Returning false keeps the base activity from finishing this page through a slide gesture.
     */
    @Override
    protected boolean slideFinish() {
        return false;
    }

    /**
     * Registration here is paired with the unregister in onDestroy so the residence events reach
     * only a live page.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        Map<String, Object> params = new HashMap<>();
        params.put("zcqPageName", "注册完善简历页");
        EventTracker.track("appPageView", params);
    }

    @Override
    protected void initView() {
        // bindViews reads type and friendModel, so getBundle must already have set them when this
        // runs.
        super.initView();
        setContentView(R.layout.register_activity_person_first_message_layout);
        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.hideBackImage();
        titleBar.hideLine();

        firstResume = new FirstResumeModel();
        bindViews();
    }

    /**
     * Wires click listeners on the picker views and text watchers on the fields that decide
     * whether the next button is enabled; workText gets no watcher, so post selection never
     * changes the button state.
     */
    private void bindViews() {
        maleIcon = (ImageView) findViewById(R.id.boy);
        maleIcon.setOnClickListener(this);
        femaleIcon = (ImageView) findViewById(R.id.girl);
        femaleIcon.setOnClickListener(this);

        ageText = (TextView) findViewById(R.id.user_age_verify);
        ageText.setOnClickListener(this);
        ageText.addTextChangedListener(this);
        educateText = (TextView) findViewById(R.id.user_educate_verify);
        educateText.setOnClickListener(this);
        educateText.addTextChangedListener(this);
        presentAddressText = (TextView) findViewById(R.id.user_state_verify);
        presentAddressText.setOnClickListener(this);
        presentAddressText.addTextChangedListener(this);
        nameEdit = (EditText) findViewById(R.id.user_user_name_verify);
        nameEdit.addTextChangedListener(this);
        workText = (TextView) findViewById(R.id.user_work_verify);
        workText.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.next_view);
        nextButton.setOnClickListener(this);

        if (type == 2) {
            // Without a FriendModel the type 2 prefill is skipped and the form starts empty.
            if (friendModel == null) return;
                firstResume.postList = friendModel.postList;
                firstResume.name = friendModel.name;

                nameEdit.setText(!TextUtils.isEmpty(friendModel.name) ? friendModel.name : "");
                // Converts the friend's gender code to this page's code: 1 becomes 0, 2 becomes 1,
                // and any other value becomes 2, which leaves the form with no gender chosen.
                gender = friendModel.gender == 1 ? 0 : friendModel.gender == 2 ? 1 : 2;
                setGender(gender);
                firstResume.gender = gender;

                // Empty, "null" and "0" birthdays leave the field blank, yet the raw value is
                // still stored in firstResume.year on the next line.
                if (!TextUtils.isEmpty(friendModel.birthday) && !"null".equals(friendModel.birthday) && !"0".equals(friendModel.birthday)) {
                    ageText.setText(String.format("%s年", friendModel.birthday));
                }
                firstResume.year = friendModel.birthday;

                firstResume.educate = friendModel.educationLevel;
                String education = ResumeHelper.getEducationLevel(firstResume.educate);
                educateText.setText(education);

                presentAddressText.setText(!TextUtils.isEmpty(friendModel.presentAddress) ? friendModel.presentAddress : "");
                presentId = friendModel.presentId;
                presentAddress = friendModel.presentAddress;
                firstResume.presentId = presentId;
                firstResume.presentAddress = presentAddress;

                workText.setText(joinPostNames(postMap));
                refreshNextButton();
        }
    }

    /**
     * Validates in a fixed order, birth year, education, residence, wanted posts, name, gender,
     * and shows a toast and stops at the first missing value, so only one message appears per tap.
     */
    private void checkAndSubmit() {
        String age = ageText.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            ToastUtils.getInstance().setText("请填写出生年份").show();
            return;
        }

        // The year is derived by passing the shown text through StringUtils2.trimTrailingChar;
        // that result, not the raw text, is stored and checked against "0".
        String agent = StringUtils2.trimTrailingChar(age);
        firstResume.year = agent;

        if ("0".equals(agent)) {
            ToastUtils.getInstance().setText("请填写合适的出生年份").show();
            return;
        }

        String edu = educateText.getText().toString().trim();
        if (TextUtils.isEmpty(edu)) {
            ToastUtils.getInstance().setText("请选择学历").show();
            return;
        }

        // Education is stored as its position in ResumeModel.getEducationAll; text not found in
        // that list falls back to index 0 instead of -1.
        int educateIndex = ResumeModel.getEducationAll().indexOf(edu) >= 0 ? ResumeModel.getEducationAll().indexOf(edu) : 0;
        firstResume.educate = educateIndex;

        String address = presentAddressText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.getInstance().setText("请选择居住地").show();
            return;
        }
        firstResume.presentId = presentId;
        firstResume.presentAddress = presentAddress;

        // Only the label is checked here; the actual ids come from postMap when getSubmitData
        // builds the request.
        if (TextUtils.isEmpty(workText.getText().toString())){
            ToastUtils.getInstance().setText("请选择期望工作").show();
            return;
        }

        String name = nameEdit.getText().toString().trim();
        firstResume.name = name;

        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().setText("请填写您的姓名").show();
            return;
        }
        if (gender == 2) {
            ToastUtils.getInstance().setText("请选择性别").show();
            return;
        }
        firstResume.gender = gender;
        // Type 2 submits at once; every other type first runs the user authentication and submits
        // from its completion callback.
        if (type == 2) submitRegistInfo2();
        else authUser2();
    }

    /**
     * 先认证用户再提交资料
     */
    private void authUser2() {
        // The loading indicator starts when the request is subscribed and ends in onFinish, and
        // the profile submit is chained only from onComplete.
        RetrofitManager.getInstance()
                .authUser()
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        onStartLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        submitRegistInfo2();
                    }

                    @Override
                    protected void onFinish(boolean onNext) {
                        super.onFinish(onNext);
                        onEndLoading();
                    }
                });
    }

    /**
     * Posts the map from getSubmitData; a null map means building it failed, so the request is not
     * sent.
     */
    private void submitRegistInfo2() {
        Map<String, Object> param = getSubmitData();
        if (param == null) {
            ToastUtils.show("提交数据异常");
            return;
        }

        RetrofitManager.getInstance().submitRegistInfo(param)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        onStartLoading();

                    }


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // After a completed submit the auth status is set to 0 and this page is
                        // replaced by MainActivity, so back does not return to the form.
                        UserManager.getInstance().setAuthTypeStatus(0);
                        Intent intent = new Intent(PersonFirstMessageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void onFinish(boolean onNext) {
                        super.onFinish(onNext);
                        onEndLoading();
                    }
                });
    }


    /**
     * Builds the registration request from firstResume and postMap; it returns null when the post
     * part cannot be built.
     */
    public Map<String, Object> getSubmitData() {
        Map<String, Object> params = new HashMap<>();
        params.put("gender", firstResume.gender);
        // firstResume.year must hold a decimal string at this point; it is parsed to an int and
        // converted by StringUtils2.ageToBirthYear.
        params.put("birthday", StringUtils2.ageToBirthYear(Integer.parseInt(firstResume.year)));
        int educationValue = 0;
        // Maps the stored education index to the server value at the same position in
        // getEducationAllValues; an index outside that list sends 0.
        if (firstResume.educate >= 0 && firstResume.educate < ResumeModel.getEducationAllValues().size()) {
            educationValue = Integer.parseInt(ResumeModel.getEducationAllValues().get(firstResume.educate));
        }
        params.put("educationLevel", educationValue);

        params.put("presentId", firstResume.presentId);
        params.put("presentAddress", firstResume.presentAddress);

        params.put("name", firstResume.name);

        // For postMap {"12": "A", "7": "B"} this sends post [12, 7] and incumbentWork "A,B"; an
        // empty postMap makes deleteCharAt(-1) throw, and a non-numeric key makes parseLong throw,
        // both turning into a null return.
        try {
            List<Long> postId = new ArrayList<>();
            StringBuilder postName = new StringBuilder();
            for (String key :postMap.keySet()){
                postId.add(Long.parseLong(key));
                postName.append(postMap.get(key)).append(",");
            }
            postName.deleteCharAt(postName.length() - 1);
            params.put("post", postId);
            params.put("incumbentWork", postName.toString());
        }catch (Exception e){
            return null;
        }

        return params;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fired by the age, education, residence and name fields, so the button state follows every
     * edit or picker result.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshNextButton();
    }

    /**
     * Enables the button only when age, education, residence and name are non-empty and a gender
     * is chosen; the name is not trimmed here, so a blank name enables it but still fails in
     * checkAndSubmit.
     */
    private void refreshNextButton() {
        String age = ageText.getText().toString().trim();
        String edu = educateText.getText().toString().trim();
        String address = presentAddressText.getText().toString().trim();
        String name = nameEdit.getText().toString();
        if (!TextUtils.isEmpty(age) && !TextUtils.isEmpty(edu) && !TextUtils.isEmpty(address)  && !TextUtils.isEmpty(name) && gender != 2) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.card_shape_bg_);
        } else {
            nextButton.setBackgroundResource(R.drawable.grey_card_shape_bg_);
            nextButton.setEnabled(false);
        }
    }

    /**
     * 拼接期望工作名称
     */
    private String joinPostNames(LinkedHashMap<String, String> map) {
        // Joins names in map order with "、": {"12": "A", "7": "B"} gives "A、B"; an empty or null
        // map gives "" so the label stays blank.
        if (map == null || map.size() == 0){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()){
            String name = map.get(key);
            sb.append(name);
            sb.append("、");
        }
        // Drops the separator appended after the last name; the empty map case is handled above,
        // so the builder is never empty here.
        sb.deleteCharAt(sb.length() - 1);
        return sb + "";
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any branch runs, which avoids opening two pickers
        // or submitting twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == maleIcon) {
            setGender(1);
        } else if (v == femaleIcon) {
            setGender(0);
        } else if (v == ageText) {
            hideKeyBoard();
            // The dialog gets ageText itself, and the button refresh comes from the text watcher
            // on that view rather than from onRefreshAge.
            BirthdayPickerDialog dialog = new BirthdayPickerDialog(this, 0, ageText);
            dialog.setAgeChangeListener(this);
            dialog.show();
            dialog.setBackText("出生年份");
        } else if (v == educateText) {
            hideKeyBoard();
            ArrayList<String> student = ResumeModel.getEducationAll();
            List<WheelItem> list = new ArrayList<>();

            for (int i = 0; i < student.size(); i++) {
                // Wheel items carry 1-based ids, one above their position in getEducationAll.
                list.add(new WheelTextItem(student.get(i), i + 1));
            }
            wheelPopup = new SelectWheelPopupWindow(PersonFirstMessageActivity.this, list);
            wheelPopup.setDefaultText(educateText.getText().toString());
            wheelPopup.setOnResultListener((item)-> onEducateSelected(item));
            wheelPopup.show();
            wheelPopup.setBackText("学历");
        } else if (v == presentAddressText) {
            hideKeyBoard();
            // No result is awaited here; presentAddress and presentId are updated only by the
            // EventBus subscribers below.
            Intent intent = new Intent(this, AuthAllCityActivity.class);
            intent.putExtra("NATIVE_TYPE", 4);
            startActivity(intent);
        } else if (v == workText){
            // Sends the current selection as two parallel lists in postMap order, and the result
            // with request code 3 is handled in onActivityResult.
            ArrayList<String> postIds = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            for(String key : postMap.keySet()){
                postIds.add(key);
                names.add(postMap.get(key));
            }

            Intent intent = new Intent();
            intent.setClass(this, HopePostActivity.class);
            intent.putExtra("CATEGORY_TYPE_MAX", 3);
            intent.putStringArrayListExtra("post", names);
            intent.putStringArrayListExtra("postId", postIds);
            startActivityForResult(intent, 3);
        } else if (v == nextButton) {
            // firstResume is set in initView, so this guard only matters if a click arrives before
            // initView has run.
            if(firstResume != null) {
                trackButtonClick("注册简历页", "进入首页");
                checkAndSubmit();
            }
        }
    }

    /**
     * Shows the picked education text and keeps its 1-based wheel id as the view tag;
     * checkAndSubmit later derives the index from the text, not from the tag.
     */
    private void onEducateSelected(WheelItem item) {
        educateText.setText(item.getText());
        educateText.setTag(Integer.valueOf(((WheelTextItem) item).id));
    }

    /**
     * Only 1 and 0 change the icon alphas; any other value is still stored and then disables the
     * next button through refreshNextButton.
     */
    private void setGender(int genderType) {
        if (genderType == 1) {
            maleIcon.setAlpha(1f);
            femaleIcon.setAlpha(0.3f);
        } else if (genderType == 0) {
            maleIcon.setAlpha(0.3f);
            femaleIcon.setAlpha(1f);
        }

        gender = genderType;
        refreshNextButton();
    }

 
    @Override
    public void onRefreshAge() {
    }

    /**
     * 户籍、常住地
     */
    @Subscribe
    public void onNativePlaceEvent(CountySelectedEvent event) {
        // Logs the previous presentId before the event overwrites both the id and the name.
        LogUtils2.log("TAG", "=====" + presentId);

            presentAddress = event.name;
            presentId = event.id;
            presentAddressText.setText(presentAddress);
            refreshNextButton();

    }

    /**
     * 常住地
     */
    @Subscribe
    public void onNowCityEvent(NamedTimeEvent event) {
        LogUtils2.log("TAG", "=====" + presentId);
            presentAddress = event.name;
            // This event carries the place id in its time field, which becomes the presentId sent
            // with the submit.
            presentId = event.time;
            presentAddressText.setText(presentAddress);
            refreshNextButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 104 for request 3 is applied; any other result leaves postMap and the
        // label unchanged.
        if (resultCode == 104){
            switch (requestCode){
                case 3:
                    ArrayList<String> post = data.getStringArrayListExtra("post");
                    ArrayList<String> postId = data.getStringArrayListExtra("postId");
                    // An empty or missing name list keeps the previous selection; the ids and
                    // names are then paired by index, so both lists must be the same length.
                    if (post == null || post.size() == 0){
                        return;
                    }
                    // Clearing first makes the returned list replace the old selection instead of
                    // adding to it.
                    postMap.clear();
                    for (int i = 0 ; i < postId.size() ; i++){
                        postMap.put(postId.get(i), post.get(i));
                    }
                    workText.setText(joinPostNames(postMap));
                    break;
            }
        }
    }

    /**
     * 按钮上报
     */
    private void trackButtonClick(String page, String name) {
        // Sends a Button_click event with the page and button name; it is called just before
        // validation, so a tap is recorded even when validation fails.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("Button_name", name);
        EventTracker.track("Button_click", params);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class teardown so no residence event reaches views that are
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
