/*
 * Shows the settings screen for one private chat: a header with the peer's portrait and name,
 * switches for pin-to-top and do-not-disturb, a complain entry and a delete-history button.
 * getBundle reads the intent extras. initView then looks up the peer in RongUserInfoManager's
 * cache and, if found, fills the header and asynchronously reads both switch states. Each switch
 * gets its listener only after its state has been read, so setting the initial checked value does
 * not call back into ConversationUtils. The activity is registered on EventBus from onCreate to
 * onDestroy, so a later UserInfo event for the same peer can fill the screen when the cache lookup
 * found nothing.
 */
package com.torrerel.zcqapp.rongyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.chitchat.ui.ChatComplainActivity;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.ConversationUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私聊设置
 */
public class PrivateChatSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView photoView;
    private TextView companyHintView;
    private Switch topSwitch;
    private Switch noMessageSwitch;
    private View complainView;
    private TextView deleteView;

    /**
     * Peer id from the "TargetId" extra; it drives the user lookup, event matching and history
     * clearing, while userId is only forwarded to the complain screen.
     */
    private String targetId;
    private String userId;
    private String companyName;
    private Conversation.ConversationType conversationType;
    private UserInfo targetUser;

    @Override
    protected void getBundle() {
        super.getBundle();
        // Extra keys are case-sensitive: this one has a capital T, unlike the others.
        targetId = getIntent().getStringExtra("TargetId");
        userId = getIntent().getStringExtra("userId");
        companyName = getIntent().getStringExtra("companyName");
        // Null when the extra is absent; this value is used only by the local message delete in
        // clearHistory.
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView's cache lookup can miss, so a UserInfo event posted
        // afterwards still reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_chat_setting_layout);
        BaseWhiteTitleBar title_bar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        title_bar.bindActivity(this);
        title_bar.setTitle(getResources().getString(R.string.chat_set_text));

        photoView = (ImageView) findViewById(R.id.photo_compay_image);
        companyHintView = (TextView) findViewById(R.id.comapy_hint_values);
        topSwitch = (Switch) findViewById(R.id.chat_switch_top);
        noMessageSwitch = (Switch) findViewById(R.id.chat_switch_no_message);
        complainView = findViewById(R.id.chat_complain);
        complainView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.chat_delete_btn);
        deleteView.setOnClickListener(this);


        // With an empty targetId nothing is looked up: the header keeps its layout defaults and
        // neither switch ever gets a listener.
        if(!TextUtils.isEmpty(targetId)){
            // If this yields null, refreshTargetUser returns at once and the screen stays unfilled
            // until a matching UserInfo event arrives.
            targetUser= RongUserInfoManager.getInstance().getUserInfo(targetId);
            refreshTargetUser();
        }
    }


    /**
     * Maps the checked state straight to setDoNotDisturb for the PRIVATE conversation. targetUser
     * is read at toggle time, so after an event replaces the user, the new user id is used.
     */
    private void bindNoMessageSwitch(){
        noMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(targetUser!=null){
                    if (isChecked){
                        ConversationUtils.setDoNotDisturb(PrivateChatSettingActivity.this,Conversation.ConversationType.PRIVATE,targetUser.getUserId(),true);
                    }
                    else {
                        ConversationUtils.setDoNotDisturb(PrivateChatSettingActivity.this,Conversation.ConversationType.PRIVATE,targetUser.getUserId(),false);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as bindNoMessageSwitch, but for pinning the PRIVATE conversation to the top of
     * the list.
     */
    private void bindTopSwitch(){
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(targetUser!=null){
                    if (isChecked){
                        ConversationUtils.setConversationToTop(PrivateChatSettingActivity.this,Conversation.ConversationType.PRIVATE,targetUser.getUserId(),true);
                    }
                    else {
                        ConversationUtils.setConversationToTop(PrivateChatSettingActivity.this,Conversation.ConversationType.PRIVATE,targetUser.getUserId(),false);
                    }
                }
            }
        });
    }

    /**
     * Both steps need targetUser, so a null user leaves the whole screen untouched.
     */
    private void refreshTargetUser(){
        if(targetUser==null){
            return;
        }
        refreshHeader();
        loadConversationSettings(targetUser.getUserId());
    }

    private void refreshHeader(){
        if(targetUser==null){
            return;
        }
        String url = RongyunAppContext.getInstance().getPortraitUriString(targetUser);
        ImageLoader2.loadUrl(photoView, url, R.drawable.icon_photo_image_fail);
        // Label used when the peer has no name; the company name is then ignored too.
        String companyHint =  "星途用户";

        if(!StringUtils2.isEmpty(targetUser.getName())){
            // The company name is prefixed with a space only when present: companyName "A" and
            // name "B" give "A B", and an empty companyName gives "B".
            companyHint = StringUtils2.isEmpty(companyName)?targetUser.getName():companyName+" "+targetUser.getName();
        }
        companyHintView.setText(companyHint);
    }


    /**
     * Issues two independent async queries, and each one binds its own switch in both of its
     * callbacks. An early return here leaves both switches without listeners.
     */
    private void loadConversationSettings(String targetUserId){
        if(targetUserId==null|| RongIM.getInstance()==null)
            return;

        //消息置顶状态
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE,
                targetUserId, new RongIMClient.ResultCallback<Conversation>(){
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // A null conversation leaves the top switch unbound, so
                        // toggling it changes nothing.
                        if(conversation==null)
                            return;
                        // On the first load no listener is attached yet, so these setChecked calls
                        // only restore the shown state.
                        if(conversation.isTop()){
                            topSwitch.setChecked(true);
                        }
                        else {
                            topSwitch.setChecked(false);
                        }
                        bindTopSwitch();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On error the switch keeps its layout default but still becomes active,
                        // so the user can set the value explicitly.
                        bindTopSwitch();
                    }
                });

        //会话免打扰状态
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE,
                targetUserId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>(){
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        // Any other status, including null, shows as unchecked.
                        if(conversationNotificationStatus==Conversation.ConversationNotificationStatus.DO_NOT_DISTURB){
                            noMessageSwitch.setChecked(true);
                        }else {
                            noMessageSwitch.setChecked(false);
                        }
                        bindNoMessageSwitch();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        bindNoMessageSwitch();
                    }
                });




    }


    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so two complain screens or two popups are not opened.
        if(ClickUtils.isFastClick()){
            return;
        }

        if(v==complainView){
            Intent intent = new Intent(this, ChatComplainActivity.class);
            // Forwards userId, not targetId, to the complain screen.
            intent.putExtra("userId",userId);
            startActivity(intent);
        }else if(v==deleteView){
            // The popup is shown first and configured afterwards; the OK path dismisses it before
            // starting the delete.
            final ConfirmPopupWindow popup = new ConfirmPopupWindow(PrivateChatSettingActivity.this);
            popup.show();
            popup.setMessage("您确定要删除嘛？").setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                            clearHistory();
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                        }
                    });
        }
    }


    /**
     * Deletes local messages for the intent's conversationType and targetId. Only a successful
     * local delete shows the success toast, sets RESULT_OK and closes the screen; a failure leaves
     * the screen open.
     */
    private void clearHistory() {
        RongIM.getInstance().deleteMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean aBoolean) {
                ToastUtils.getInstance().setText("清除成功").show();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.getInstance().setText("清除失败").show();
            }

        });

        // Fired immediately without waiting for the local delete, with a null callback, so its
        // outcome affects neither the toast nor the result. It clears server history up to the
        // current time, always for the PRIVATE type.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE,targetId,System.currentTimeMillis(),null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-time tracking; onPause ends it under the same page name, so the two strings must
        // stay identical.
        TCAgent.onPageStart(ZcqApplication.instance(), "聊天设置页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "聊天设置页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events for the current peer id are accepted. The event replaces targetUser and re-runs
     * both the header fill and the switch-state load.
     */
    @Subscribe
    public void onEventMainThread(UserInfo userInfo){
        if(userInfo!=null&&userInfo.getUserId().equals(targetId)){
            targetUser = userInfo;
            refreshTargetUser();
        }
    }
}
