/*
 * Shows one switch for job-preference push notifications and keeps it in step with the server.
 * initView attaches the switch listener and then calls loadSettings, which fetches the stored
 * recommendRemind value and applies it to the switch. Each later user toggle calls saveSettings,
 * which posts the new value to the same URL. The listener and the load callback share userToggled
 * and applyingLoaded, so a late server reply does not overwrite a user change and a value set by
 * code is not saved back. onResume and onPause mark page start and end for TCAgent analytics.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.jobpreferences.params.SimpleOptionItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingJobPushActivity extends BaseActivity {
    private Switch pushSwitch;
    /**
     * Server code from the last successful load. Code 1 turns the switch on and 2 turns it off;
     * any other value, including 0 from a missing key, leaves the switch as it is.
     */
    private int recommendRemind;
    private boolean pushEnabled;
    /**
     * Set on the first user toggle. Once it is true, updateUI stops applying the loaded value, so
     * a slow load reply cannot undo the user's choice.
     */
    private boolean userToggled;
    /**
     * True only while updateUI calls setChecked, so the listener can tell its own changes from the
     * user's.
     */
    private boolean applyingLoaded;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_setting_job_push);
        BaseWhiteTitleBar baseWhiteTitleBar = findViewById(R.id.title_bar);
        baseWhiteTitleBar.bindActivity(this);
        baseWhiteTitleBar.setTitle(getResources().getString(R.string.setting_title));
        pushSwitch = findViewById(R.id.switch_top_view);
        // The listener is attached before loadSettings runs. Changes made by updateUI when it
        // applies the loaded value are ignored here, so only the user's changes are saved.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (applyingLoaded) {
                    return;
                }
                userToggled = true;
                //true = 开启; false= 关闭
                pushEnabled = isChecked;
                saveSettings();
            }
        });
        loadSettings();
    }
    
    private void loadSettings() {
        SimpleOptionItem simpleOptionItem = new SimpleOptionItem(ApiConstants.JOB_PUSH_SETTING_URL);
        netUtil.request(simpleOptionItem, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject data, boolean isCached) throws Exception {
                super.parseJson(data, isCached);
                if (mCode == 200) {
                    JSONObject responseData = data.optJSONObject("data");
                    // Kept in a field because the parse step and updateUI are separate callbacks;
                    // updateUI reads it afterwards.
                    recommendRemind = responseData.optInt("recommendRemind");
                }
            }
            
            @Override
            public void updateUI(String result, boolean isCached) {
                super.updateUI(result, isCached);
                if (mCode == 200 && !userToggled) {
                    // Set before setChecked because the listener fires during setChecked when the
                    // checked state changes, and cleared right after.
                    applyingLoaded = true;
                    //1:推送；2：不推送
                    if (recommendRemind == 2) {
                        pushSwitch.setChecked(false);
                    } else if (recommendRemind == 1) {
                        pushSwitch.setChecked(true);
                    }
                    applyingLoaded = false;
                }
            }
            
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }
    
    private void saveSettings() {
        Map<String, Object> map = new HashMap<>();
        // Uses the same codes that updateUI reads: checked sends 1 and unchecked sends 2.
        map.put("recommendRemind", pushEnabled ? 1 : 2);
        new HttpClient().postForm(ApiConstants.JOB_PUSH_SETTING_URL, map, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String data) {
              
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "求职意向推送设置页");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "求职意向推送设置页");
    }
}
