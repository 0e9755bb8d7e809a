/*
 * Settings screen for one chat session passed in as the "chatModel" parcelable. It shows the
 * session's nickname and avatar and a pin row for one-to-one chats only. Toggling pin or mute
 * writes the new value into chatModel and sends both values to the server, with a successful reply
 * broadcast as a ChatSettingEvent. Delete asks for confirmation, sends a delete request and, on a
 * 200 code, posts ChatDeletedEvent with code 2 and closes. Page start and end are reported to
 * TCAgent in onResume and onPause.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.chitchat.event.ChatDeletedEvent;
import com.torrerel.zcqapp.chitchat.event.ChatSettingEvent;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天设置界面
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatar;
    private TextView nameHint;
    private TextView nickText;
    private TextView qualificationText;
    private TextView certificationText;
    private View topLayout;
    private View divider;
    private Switch topSwitch;
    private Switch quietSwitch;
    private View complainView;
    private TextView deleteButton;
    private View groupLayout;

    /**
     * Shared by every handler; the switch listeners change it in place, so saveSettings always
     * sends its current top and quiet values.
     */
    private ChitChatModel chatModel;

    private boolean topChanged = false;
    private boolean quietChanged = false;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chatModel = extras.getParcelable("chatModel");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_chat_setting_layout);
        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.chat_set_text));

        avatar = (CircleImageView) findViewById(R.id.photo_compay_image);
        nameHint = (TextView) findViewById(R.id.comapy_name_hint_jian);
        nickText = (TextView) findViewById(R.id.comapy_hint_values);
        qualificationText = (TextView) findViewById(R.id.company_zizhi);
        certificationText = (TextView) findViewById(R.id.company_renzheng);
        topLayout = findViewById(R.id.chat_top_relative);
        divider = findViewById(R.id.top_down_view);
        topSwitch = (Switch) findViewById(R.id.chat_switch_top);
        quietSwitch = (Switch) findViewById(R.id.chat_switch_no_message);
        complainView = findViewById(R.id.chat_complain);
        complainView.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.chat_delete_btn);
        deleteButton.setOnClickListener(this);
        groupLayout = findViewById(R.id.qun_layout_view);

        // All views are already looked up and click listeners set, but returning here keeps the
        // code below from reading a null model.
        if (chatModel == null) {
            finish();
            return;
        }

        // An empty nick falls back to a fixed default nickname.
        nickText.setText(TextUtils.isEmpty(chatModel.getNick()) ? "星河用户" : chatModel.getNick());
        ImageLoader2.loadUrl(avatar, chatModel.getAvatar());

        // Only one-to-one sessions show the pin row, divider and group layout. Group and customer
        // sessions hide them, and any other type shows an error toast and closes the screen.
        if (chatModel.getType() == ChitChatModel.TYPE_ONESELF) {
            topLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.VISIBLE);
        } else if (chatModel.getType() == ChitChatModel.TYPE_HERD) {
            topLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
        } else if (chatModel.getType() == ChitChatModel.TYPE_CUSTOMER) {
            topLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
        } else {
            ToastHelper.getInstance().setText("请求数据出错").show();
            finish();
            return;
        }

        // The listeners are attached before the initial setChecked calls below. A stored pinned or
        // muted state therefore fires its listener once and sends the same values to the server.
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The model is updated before saveSettings, which reads the value back from
                    // it.
                    chatModel.setmTop(ChitChatModel.TOP_TYPE);
                } else {
                    chatModel.setmTop(ChitChatModel.TOP_NO_TYPE);
                }
                saveSettings();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        quietSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chatModel.setmQuiet(ChitChatModel.QUITE_TYPE);
                } else {
                    chatModel.setmQuiet(ChitChatModel.QUITE_NO_TYPE);
                }
                saveSettings();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Any value other than TOP_TYPE, including unknown ones, leaves the switch off.
        if (chatModel.getmTop() == ChitChatModel.TOP_TYPE) {
            topSwitch.setChecked(true);
        } else if (chatModel.getmTop() == ChitChatModel.TOP_NO_TYPE) {
            topSwitch.setChecked(false);
        } else {
            topSwitch.setChecked(false);
        }

        // Like pinning, any value other than QUITE_TYPE leaves the mute switch off.
        if (chatModel.getmQuiet() == ChitChatModel.QUITE_TYPE) {
            quietSwitch.setChecked(true);
        } else if (chatModel.getmQuiet() == ChitChatModel.QUITE_NO_TYPE) {
            quietSwitch.setChecked(false);
        } else {
            quietSwitch.setChecked(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast second tap is still tracked but otherwise ignored.
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == complainView) {
            Intent intent = new Intent(this, ChatComplainActivity.class);
            // The complaint screen receives the session's friend id under the key "userId".
            intent.putExtra("userId", chatModel.getFriendId());
            startActivity(intent);
        } else if (v == deleteButton) {
            ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(this);
            // The popup is shown before its message and listeners are set; the chained setters
            // configure it while it is already visible.
            confirmPopup.show();
            confirmPopup.setMessage("您确定要删除嘛？")
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Confirming dismisses the popup, then sends the delete request;
                            // cancelling only dismisses it.
                            confirmPopup.dismiss();
                            deleteChat();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            confirmPopup.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
        // Every tap that passes the double-click check is tracked here, whichever view it was.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void deleteChat() {
        // The delete URL is a format string filled with the session id.
        String url = String.format(ApiUrls.CHAT_SESSION_DELETE, chatModel.getId());
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.delete(url, null, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Only a 200 code counts as deleted. Other codes show a failure toast, and an
                    // unparsable reply is only printed.
                    if (code == 200) {
                        EventBus.getDefault().post(new ChatDeletedEvent(2, chatModel));
                        ToastHelper.getInstance().setText("删除成功").show();
                        finish();
                    } else {
                        ToastHelper.getInstance().setText("删除失败").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                // Network failures get the callback's default handling only.
                super.onFailure(result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause so start and end pair up.
        TCAgent.onPageStart(ZcqApplication.instance(), "聊天设置页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "聊天设置页");
    }

    private void saveSettings() {
        // The setting URL takes the session id. The body always carries both quiet and top, so
        // toggling one switch resends the other's current value.
        String url = String.format(ApiUrls.CHAT_SESSION_SETTING, chatModel.getId());

        Map<String, Object> map = new HashMap<>();
        map.put("quiet", chatModel.getmQuiet());
        map.put("top", chatModel.getmTop());

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.put(url, map, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Without a "data" object the reply message is shown and no event is posted,
                    // even when the code is 200.
                    if (data == null) {
                        ToastHelper.getInstance().setText(message).show();
                        return;
                    }
                    long id = data.optLong("sessionId");
                    // The reply's "uid" field is passed on as the event's name argument.
                    String name = data.optString("uid");
                    int top = data.optInt("top");
                    int quiet = data.optInt("quiet");

                    // The code is checked only after the data fields are read; a non-200 code with
                    // data shows the message instead of posting.
                    if (code == 200) {
                        EventBus.getDefault().post(new ChatSettingEvent(id, name, top, quiet));
                    } else {
                        ToastHelper.getInstance().setText(message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);
            }
        });
    }
}
