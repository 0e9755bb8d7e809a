/*
 * Acts as a gate before applying to stream: the user must tick the agreement and be real-name
 * certified before the start button saves them as an anchor. updateAuthState copies certification
 * from the cached UserManager model into the certified flag and the status label. toggleAgreed
 * flips agreed and restyles the checkbox and start button. onClick routes taps by view id, sending
 * uncertified users to CUserAuthActivity either directly or through a confirmation popup. A
 * UserCardEvent marks the cached user certified, and a successful saveAnchor posts a refresh
 * event, opens LiveApplyActivity and closes this page.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.UserCardEvent;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.ui.CUserAuthActivity;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播认证页
 */
public class LiveAuthActivity extends BaseActivity {
    BaseWhiteTitleBar titleBar;
    LinearLayout llAuth;
    TextView tvAuth;
    SuperButton sbtStart;
    TextView tvAgree;
    ImageView ivSelected;

    /**
     * Both flags start false. agreed changes only in toggleAgreed, and certified changes only in
     * updateAuthState.
     */
    private boolean agreed = false;
    private boolean certified = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.live_activity_auth);
        initViews();
    }

    private void initViews() {
        initTitleBar();

        llAuth = findViewById(R.id.ll_auth);
        tvAuth = findViewById(R.id.tv_auth);
        sbtStart = findViewById(R.id.sbt_start);
        tvAgree = findViewById(R.id.tv_live_agree);
        ivSelected = findViewById(R.id.iv_selected);

        // All four views share the activity as listener; onClick(int) below tells them apart by
        // id.
        tvAgree.setOnClickListener(this);
        ivSelected.setOnClickListener(this);
        llAuth.setOnClickListener(this);
        sbtStart.setOnClickListener(this);
        // Runs before the agreement text is built. When no user is cached it returns early,
        // leaving certified false and the label unchanged.
        updateAuthState();

        SpannableString ss = new SpannableString("请仔细阅读并同意《示例站直播管理规范》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                intent.putExtra("h5_url", "https://www.app.example/h5/agreement/live.html");
                startActivity(intent);
                EventTracker.onEvent("我要开播", "查看协议");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Removes the default link underline; the colour comes from the
                // ForegroundColorSpan applied below.
                textPaint.setUnderlineText(false);
            }
        };
        // Offsets 8 to 19 cover the bracketed rules title. The first 8 characters are the lead-in,
        // and the title runs from index 8 to the end of the 19-character string, so only the title
        // is tappable and tinted.
        ss.setSpan(clickableSpan, 8, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_them_color)), 8, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateAuthState() {
        if (getCurrentUser() == null) {
            return;
        }
        // Reads the cached user model instead of calling the server, so the state reflects the
        // last time that model was updated.
        if (getCurrentUser().isCertification) {
            certified = true;
            tvAuth.setText("已实名认证");
            ViewUtils.setLeftDrawable(tvAuth, R.drawable.live_icon_auth_left);
        } else {
            certified = false;
            tvAuth.setText("未实名认证");
            ViewUtils.setRightDrawable(tvAuth, R.drawable.live_icon_auth_go);
        }
    }

    /**
     * 获取当前用户
     */
    private UserModel getCurrentUser() {
        return UserManager.getInstance().getUserModel();
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.live_auth));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(v -> onBackClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Subscribe
    public void onRefreshMaster(UserCardEvent event) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            return;
        }
        // Sets the cached user's flag directly instead of fetching it again, so later readers of
        // UserManager's model see the user as certified. Returns silently when no user is cached.
        userModel.isCertification = true;
        updateAuthState();
    }

    @Override
    public void onClick(int viewid) {
        super.onClick(viewid);
        // Fast repeated taps are dropped, but super.onClick has already run for them.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Created before the switch so the popup's OK lambda can reuse it to open the
        // certification page.
        Intent intent = new Intent();
        switch (viewid) {
            case R.id.ll_auth:

                if (!certified) {
                    intent.setClass(getBaseContext(), CUserAuthActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("已经实名认证");
                }

                // Tracked whether or not the user was already certified.
                EventTracker.onEvent("我要开播", "去实名认证");
                break;
            case R.id.sbt_start:
                // When the agreement is not ticked the tap does nothing; toggleAgreed greys the
                // button to signal this.
                if (agreed) {
                    if (certified) {
                        EventTracker.onEvent("我要开播", "确认并继续");
                        saveAnchor();
                    } else {
                        SaveMessagePopupWindow saveDialog = new SaveMessagePopupWindow(this);
                        saveDialog.show();
                        // Background taps cannot close the popup, so the user must choose cancel
                        // or OK.
                        saveDialog.setDismissOnBackgroundClick(false);
                        saveDialog.setMessage("未实名认证，请先实名认证");
                        saveDialog.setCancelText("取消");
                        saveDialog.setOkText("确定");
                        saveDialog.setCancelListener((view) -> onDialogCancel(saveDialog, view));
                        saveDialog.setOkListener((view) -> onDialogConfirm(saveDialog, intent, view));
                    }
                }
                break;
            case R.id.tv_live_agree:
            case R.id.iv_selected:
                toggleAgreed();

                EventTracker.onEvent("我要开播", "勾选协议");
                break;
            default:
                break;
        }
    }

    private static void onDialogCancel(SaveMessagePopupWindow saveDialog, View view) {
        saveDialog.dismiss();
    }

    private void onDialogConfirm(SaveMessagePopupWindow saveDialog, Intent intent, View view) {
        saveDialog.dismiss();
        intent.setClass(getBaseContext(), CUserAuthActivity.class);
        startActivity(intent);
    }

    private void saveAnchor() {
        RetrofitManager.getInstance()
                .anchorSave()
                .subscribe(new CustomerObserver(this) {

                    @Override
                    protected void onSafeNext(Object response) {
                        onAnchorSaved((JsonElement) response);
                    }

                    protected void onAnchorSaved(JsonElement response) {
                        // Runs the base handling first, then posts a text event tagged for
                        // refreshing the open-ask list. It then opens LiveApplyActivity with
                        // extra_key false and finishes, so back does not return here.
                        super.onSafeNext(response);
                        EventBus.getDefault().post(new TextMatcher("tag_live_refresh_open_ask"));
                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), LiveApplyActivity.class);
                        intent.putExtra("extra_key", false);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    public void toggleAgreed() {
        agreed = !agreed;
        // Each tap flips the state. Starting unticked, the first tap shows the selected icon and
        // colours the start button with the theme colour; the second tap restores the grey look.
        ivSelected.setBackground(agreed ? getResources().getDrawable(R.drawable.icon_popup_selected) : getResources().getDrawable(R.drawable.icon_popup_unselected));
        if (agreed) {
            sbtStart.setSolidColor(getResources().getColor(R.color.enterprise_them_color)).applyShape();
            sbtStart.setTextColor(getResources().getColor(R.color.master_white_color));
        } else {
            sbtStart.setSolidColor(getResources().getColor(R.color.master_card_line_color)).applyShape();
            sbtStart.setTextColor(getResources().getColor(R.color.customer_text_hint_color));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, the reverse of the order used in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
