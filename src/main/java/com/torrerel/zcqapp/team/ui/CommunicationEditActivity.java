/*
 * Collects a follow-up note for one resume and posts it to the server. The activity reads the user
 * and resume ids from its extras and builds the form in initView. It sends the record only when
 * the title bar's submit button is tapped and the note, return prompt and follow-up time are all
 * filled in. Tapping a status tag highlights it and appends its text to the note, the intention
 * popup supplies the level, and a time wheel fills the time view. On a 200 reply it sets RESULT_OK
 * and finishes, which makes the list screen reload its first page.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.team.widget.TimeWheelPopup;
import com.torrerel.zcqapp.users.widget.SelectModelPopwindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加沟通记录
 */
public class CommunicationEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both ids come from the launching intent under the keys "userId" and "ResumeId" and stay null
     * when the intent has no extras. They are sent unchanged with the record and with the
     * analytics events.
     */
    private String userId, resumeId;
    private EditText etContent;

    //电话空号 未接 关机 拒绝开通 停机
    private TextView phoneTag, noPersonView,offView,refuseView,downtimeView,intentionView;
    /**
     * Holds the six status tags in a fixed order, so updateTagSelection can style the tapped one
     * as selected and reset all the others.
     */
    private ArrayList<TextView> tagViews;
    /**
     * Five intention labels shown in the popup. The submitted intention is the popup's selected
     * index plus one, so index 0 sends 1 and index 4 sends 5.
     */
    private ArrayList<String> intentionOptions;

    private TextView intentionLevelView, timeView;
    private SelectModelPopwindow<String> intentionPopup;
    /**
     * Required field: submitRecord refuses to send while its trimmed text is empty.
     */
    private TextView returnPromptEdit;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            resumeId = bundle.getString("ResumeId");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_communication_edit);


        BaseTitleBar head = (BaseTitleBar) findViewById(R.id.title_bar);
        head.setTitle("添加沟通记录");
        head.showSubmit();
        head.setSubmitButtonText("提交");
        // Submitting is wired to the title bar, not to a form button, and every tap runs the full
        // validation in submitRecord.
        head.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecord();
            }
        });
        tagViews = new ArrayList<>();
        etContent = (EditText) findViewById(R.id.goutong_edit);

        phoneTag = (TextView) findViewById(R.id.empty_phone_view);
        phoneTag.setOnClickListener(this);
        noPersonView = (TextView) findViewById(R.id.no_person_view);
        noPersonView.setOnClickListener(this);
        offView = (TextView) findViewById(R.id.off_view);
        offView.setOnClickListener(this);
        refuseView = (TextView) findViewById(R.id.refause_view);
        refuseView.setOnClickListener(this);
        downtimeView = (TextView) findViewById(R.id.downtime_view);
        downtimeView.setOnClickListener(this);
        intentionView = (TextView) findViewById(R.id.intention_view);
        intentionView.setOnClickListener(this);
        tagViews.add(phoneTag);
        tagViews.add(noPersonView);
        tagViews.add(offView);
        tagViews.add(refuseView);
        tagViews.add(downtimeView);
        tagViews.add(intentionView);

        intentionLevelView = (TextView) findViewById(R.id.yixiang);
        intentionLevelView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.time);
        timeView.setOnClickListener(this);

        returnPromptEdit = (TextView)findViewById(R.id.view_edit);
        // popupListener is a field initializer, so it already exists when passed here. Its
        // callbacks do nothing, so the chosen level is read back from the popup only at submit
        // time.
        intentionPopup = new SelectModelPopwindow<String>(this, popupListener, "", "");


        initIntentionList();
    }

    private void initIntentionList() {
        intentionOptions = new ArrayList<>();
        intentionOptions.add("无意向");
        intentionOptions.add("有意向");
        intentionOptions.add("意向强");
        intentionOptions.add("意向很强");
        intentionOptions.add("已出国");

    }


    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored for every view handled
        // here.
        if(ClickUtils.isFastClick()){
            return;
        }
        if (v == intentionView || v == phoneTag || v == noPersonView
                || v == offView || v == refuseView
                || v == downtimeView) {
            updateTagSelection(v);
        } else if (v == intentionLevelView) {
            hideKeyBoard();
            // The popup is shown first, then reset to item 0 and bound to the options list with
            // intentionLevelView as its target view.
            intentionPopup.show();
            intentionPopup.setSelectedItem(0);
            intentionPopup.bindData(intentionOptions, intentionLevelView);
            intentionPopup.hideLoading();
        } else if (v == timeView) {
            hideKeyBoard();
            // A new time wheel is built on each tap. Its target is timeView, whose text
            // submitRecord later parses with the pattern yyyy-MM-dd HH:mm.
            TimeWheelPopup wheelPopup = new TimeWheelPopup(this, 2);
            wheelPopup.show();
            wheelPopup.setTargetView(timeView);
        }
    }

    /***
     * 提交
     */
    private void submitRecord() {

        // The checks run in the order note, return prompt, time. The first empty field shows a
        // toast, takes focus and stops the submit, so later fields are not checked until it is
        // filled.
        String goutong = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(goutong)) {
            //沟通记录
            ToastUtils.getInstance().setText("请填写沟通记录").show();
            etContent.requestFocus();
            return;
        }
        String reTime = returnPromptEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reTime)) {
            //回访重点提示
            ToastUtils.getInstance().setText("请填写回访重点提示").show();
            returnPromptEdit.requestFocus();
            return;
        }
        String huifangTime = timeView.getText().toString().trim();
        if (TextUtils.isEmpty(huifangTime)) {
            // 回访时间
            ToastUtils.getInstance().setText("请选择时间").show();
            timeView.requestFocus();
            return;
        }

        // The pattern has to match the text the time wheel writes into timeView. The parsed value
        // is read in the device's default time zone and sent as epoch milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date huiTime = null;
        try {
            huiTime = dateFormat.parse(huifangTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long huifangMillis = huiTime.getTime();

        //提交数据
        Map<String, Object> params = new HashMap<>();
        params.put("followUserId", userId);
        params.put("resumeId", resumeId);
        params.put("commentContent", goutong);
        params.put("nextFollowDate", huifangMillis);
        params.put("returnPrompt", reTime);
        // Intention is sent as a 1-based level, which is the popup's 0-based selected index plus
        // one.
        params.put("intention", intentionPopup.getSelectedIndex() + 1);
        new HttpClient().postJson(ApiConstants.ADD_COMMUNICATION_RECORD, params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator opened here is closed by onEndLoading in both onSuccess
                // and onFailure2.
                onStartLoading("数据提交中，请稍后...");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int mCode = jsonObject.optInt("code");
                    String mMessage = jsonObject.optString("message");
                    // Only code 200 counts as success. Any other code keeps the form open and
                    // shows the server message after the error prefix.
                    if (mCode == 200) {
                        ToastUtils.getInstance().setText("操作成功").show();
                        // RESULT_OK must be set before finish, so the list screen's
                        // onActivityResult sees it and reloads.
                        setResult(RESULT_OK);
                        CommunicationEditActivity.this.finish();
                    } else {
                        ToastUtils.getInstance().setText("数据出错"+mMessage).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block whatever the code, and also after a JSON error, so the
                // loading indicator closes on every path through the success callback.
                onEndLoading();
            }

            @Override
            public void onFailure2(String result) {
                super.onFailure2(result);
                onEndLoading();
            }
        });
    }

    private void updateTagSelection(View item) {
        // The note is read once before the loop, so only the tapped tag's text is appended.
        // Example: note "已沟通" and tag "未接" give "已沟通 未接". An empty note gives a leading space,
        // which the trim in submitRecord removes. Tapping the same tag again appends it again.
        String tagText = etContent.getText().toString().trim();
        for (int i = 0; i < tagViews.size(); i++) {
            TextView tag = tagViews.get(i);
            if (item == tag) {
                tag.setTextColor(getResources().getColor(R.color.master_white_color));
                tag.setBackgroundResource(R.drawable.btn_selected_tag_round);
                String otherTag = tag.getText().toString().trim();
                etContent.setText(String.format("%s %s", tagText, otherTag));
            } else {
                tag.setTextColor(getResources().getColor(R.color.master_text_color_1));
                tag.setBackgroundResource(R.drawable.btn_tag_round);
            }
        }

    }

    private SelectModelPopwindow.ISelectModelListener<String> popupListener = new SelectModelPopwindow.ISelectModelListener<String>() {

        @Override
        public void onSelectItem(String item, int index) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDismiss() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause bracket the time this screen is visible
        // for TCAgent. The event logs a page load with the resume id.
        TCAgent.onPageStart(ZcqApplication.instance(), "添加沟通记录");
        EventTracker.onEvent("添加沟通记录","沟通记录页加载",101008,EventTracker.buildParams("resumeId",resumeId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the TCAgent page started in onResume and logs event 101009 with the same resume id.
        TCAgent.onPageEnd(ZcqApplication.instance(), "添加沟通记录");
        EventTracker.onEvent("添加沟通记录","沟通记录页加载",101009,EventTracker.buildParams("resumeId",resumeId));
    }
}
