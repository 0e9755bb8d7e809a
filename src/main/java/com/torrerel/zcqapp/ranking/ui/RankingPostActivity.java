/*
 * Collects one interviewee's name, phone, residence address, job and work address, checks that
 * each is filled, and posts them as JSON to the ranking post endpoint. The residence address
 * cannot be typed. Tapping its view opens NativePlaceActivity, and the choice comes back as a
 * CountyNativeEvent on the default EventBus. For that reason the activity registers on the bus in
 * onCreate and unregisters in onDestroy. On a 200 response it posts a ResumeDeletedEvent, parses
 * the returned data into a RankingModel, hands it to RankingJobActivity and closes itself.
 */
package com.torrerel.zcqapp.ranking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.manage.event.ResumeDeletedEvent;
import com.torrerel.zcqapp.ranking.event.CountyNativeEvent;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.users.ui.NativePlaceActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布面试者
 *
 */
public class RankingPostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView and read by submit, so submit must not run before initView has set them.
     */
    private EditText nameInput, phoneInput, jobInput, workAddressInput;
    private TextView residenceAddressView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be registered before the picker screen can post CountyNativeEvent, or the chosen
        // address is never shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_ranking_post);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.showSubmit();
        titleBar.setSubmitButtonText(getResources().getString(R.string.ranking_ralse));
        titleBar.setTitle(getResources().getString(R.string.ranking_title));
        // The title bar's submit button only opens an H5 page; the actual submission is wired to
        // the bottom button below.
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RankingPostActivity.this, WebViewActivity.class);
                intent.putExtra("h5_TITLE", getResources().getString(R.string.ranking_ralse));
                intent.putExtra("h5_url", ApiUrls.RANKING_H5_URL);
                startActivity(intent);
            }
        });


        //姓名
        nameInput = (EditText) findViewById(R.id.one_name_info);
        //电话
        phoneInput = (EditText) findViewById(R.id.one_phone_info_tv);
        //现居住
        residenceAddressView = (TextView) findViewById(R.id.one_address_info_tv);
        // Routed to this activity's onClick, which throttles fast clicks before opening the
        // picker.
        residenceAddressView.setOnClickListener(this);
        jobInput = (EditText) findViewById(R.id.one_job_info_tv);
        workAddressInput = (EditText) findViewById(R.id.one_address_tv);
        findViewById(R.id.post_bottom_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in screen order and stop at the first empty field, so only one toast appears.
     * Example: name filled and phone blank gives the phone hint toast, focus and keyboard on
     * phone, and no request is sent.
     */
    private void submit() {
        String name = nameInput.getText().toString().trim();
        if (validateInput(name, getResources().getString(R.string.ranking_name_hint), nameInput)) {
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if (validateInput(phone, getResources().getString(R.string.ranking_phone_hint_tv), phoneInput)) {
            return;
        }

        // The residence view is a TextView filled only by the picker event, so an empty value gets
        // a toast but no focus or keyboard.
        String nativeAddress = residenceAddressView.getText().toString().trim();
        if (TextUtils.isEmpty(nativeAddress)) {
            ToastHelper.getInstance().setText(getResources().getString(R.string.ranking_native_hint_tv)).show();
            return;
        }

        String jobName = jobInput.getText().toString().trim();
        if (validateInput(jobName, getResources().getString(R.string.ranking_post_hint_tv), jobInput)) {
            return;
        }

        String addressName = workAddressInput.getText().toString().trim();
        if (validateInput(addressName, getResources().getString(R.string.ranking_nataive_hint_tv), workAddressInput)) {
            return;
        }

        // The five trimmed fields are sent with a constant perfect value of 2.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("name", name);
        params.put("residenceAddress", nativeAddress);
        params.put("workAddress", addressName);
        params.put("jobName", jobName);
        params.put("perfect", 2);

        new ApiRequest().postJson(ApiUrls.RANKING_POST_URL, (Object) params, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
                onStartLoading("数据提交中，请稍后...");
            }

            @Override
            public void onSuccess(String response) {
                // A non-200 code shows the server message after the failure text. A JSONException
                // is only logged, but onEndLoading still runs because it sits after the catch.
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    String message = json.optString("message");
                    if (code == 200) {
                        // Posted before the data is parsed, so subscribers are notified on every
                        // 200 code.
                        EventBus.getDefault().post(new ResumeDeletedEvent());
                        RankingModel model = GsonUtils.parseJsonWithGson(json.optJSONObject("data").toString(), RankingModel.class);
                        ToastHelper.getInstance().setText("数据提交成功").show();
                        Intent intent = new Intent(RankingPostActivity.this, RankingJobActivity.class);
                        intent.putExtra("RANKING_MODEL", model);
                        startActivity(intent);
                        // Closing the form means Back from RankingJobActivity does not return to
                        // the filled-in fields.
                        finish();
                    } else {
                        ToastHelper.getInstance().setText("数据提交失败" + message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onEndLoading();
            }

            @Override
            public void onFailure(String error) {
                // A transport failure ends loading and shows the error string unchanged.
                super.onFailure(error);
                onEndLoading();
                ToastHelper.getInstance().setText(error).show();
            }
        });

    }

    /**
     * Returns true when the value is empty, meaning the caller should stop; in that case it also
     * shows the toast, focuses the field and opens the keyboard. Otherwise it returns false and
     * leaves the UI untouched.
     */
    private boolean validateInput(String value, String message, EditText object) {
        boolean isHint = false;
        //校验
        if (TextUtils.isEmpty(value)) {
            ToastHelper.getInstance().setText(message).show();
            object.requestFocus();
            showKeyBoard(object);
            isHint = true;
        }
        return isHint;
    }

    @Override
    public void onClick(View v) {
        // Dropping fast repeat taps keeps a double tap from opening two picker screens.
        if (ClickUtils.isFastClick()) return;
        if (v == residenceAddressView) {
            //现居住
            hideKeyBoard();
            Intent nativeIntent = new Intent(this, NativePlaceActivity.class);
            nativeIntent.putExtra("NATIVE_TYPE", 1);
            startActivity(nativeIntent);
        }
    }

    /**
     * Without a thread mode, EventBus runs this on the posting thread; each event replaces any
     * earlier address.
     */
    @Subscribe
    public void onCountyNativeEvent(CountyNativeEvent event) {
        residenceAddressView.setText(event.address);
    }


    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Paired with onPageEnd in onPause using the same label, so each visible period is timed.
        super.onResume();
        //统计页面
        TCAgent.onPageStart(ZcqApplication.instance(), "添加面试者");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计页面
        TCAgent.onPageEnd(ZcqApplication.instance(), "添加面试者");
    }

}
