/*
 * Shows a splash screen from a SpalashModel or AdvertInfo passed in the extras, falling back to a
 * bundled drawable, and counts down five seconds before moving on. Tapping skip just navigates,
 * while tapping the image also opens the promoted target through onPerformClick. navigate opens
 * SplashActivity on first launch, NewLoginActivity when there is no token, or otherwise refreshes
 * the user through getcheckUserCard. The timer starts in onResume and is cancelled in onPause and
 * onDestroy.
 */
package com.torrerel.zcqapp.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.base.widget.WhileBaseTitleBar;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.update.SpalashModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import org.json.JSONObject;

/**
 * 闪屏页
 */

public class WelcomeTwoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView welcomeView;
    private SpalashModel splashModel;
    private AdvertInfo advertInfo;
    private TextView jumpView;
    private Intent intent;
    private SkipCountDownTimer timer;

    @Override
    protected void getBundle() {
        super.getBundle();
        // Any failure while reading extras leaves both fields null, so onCreate shows the default
        // drawable.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                splashModel = bundle.getParcelable("MODEL");
                advertInfo = (AdvertInfo) bundle.getSerializable("advert");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_two);
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).fitsSystemWindows(false).init();
        WhileBaseTitleBar titleBar = (WhileBaseTitleBar) findViewById(R.id.title_bar);
        titleBar.adjustStatusBar(this, true);
        welcomeView = (ImageView) findViewById(R.id.welcome);
        welcomeView.setOnClickListener(this);
        jumpView = (TextView) findViewById(R.id.jump);
        jumpView.setOnClickListener(this);
        // The splash model takes priority over the advert. An advert is used only if it has
        // displayInfoDTO.
        if (splashModel != null) {
            loadSplashImage(splashModel.getPicture());
        } else if (advertInfo != null && advertInfo.displayInfoDTO != null) {
            loadSplashImage(advertInfo.displayInfoDTO.image);
        } else {
            welcomeView.setBackgroundResource(R.drawable.icon_welcome);
        }
        // Five seconds with one tick per second. It is only started in onResume.
        timer = new SkipCountDownTimer(5000, 1000);
        // navigate and onPerformClick share this one Intent, and each sets its target class before
        // startActivity.
        intent = new Intent();
        EventTracker.track("PositionExhibit", buildTrackingData("点击跳过"));
    }

    public Intent getPushIntent() {
        try {
            // Returns null when the extra is missing or cannot be read.
            return getIntent().getParcelableExtra("BUNDLE_PUSH_INTENT");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void overrideStartPendingTransition(int enterAnim, int exitAnim) {
        // The arguments are ignored and both transitions always fade.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void overrideEndPendingTransition(int enterAnim, int exitAnim) {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes these keys, so they cannot leave the splash screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void loadSplashImage(String path) {
        RequestOptions options = new RequestOptions();
        options.centerCrop().error(R.drawable.icon_welcome);
        Glide.with(this).applyDefaultRequestOptions(options).load(path).into(welcomeView);
    }

    @Override
    public void onClick(View v) {
        // This ignores rapid repeat clicks and any click before onCreate has created the timer.
        if (ClickUtils.isFastClick() || timer == null) {
            return;
        }
        // Skip navigates only, while tapping the image navigates and then opens the promoted
        // target. Both cancel the countdown first so onFinish cannot navigate a second time.
        if (v == jumpView) {
            timer.cancel();
            skipToNext(false);
            trackEvent("qd_onClick");
        } else if (v == welcomeView) {
            timer.cancel();
            skipToNext(true);
            trackEvent("qd_gg");
            EventTracker.track("PositionClick", buildTrackingData("点击页面"));
        }
    }

    private void trackEvent(String id) {
        EventTracker.onEvent(id, "广告页");
    }


    private void updateSkipText(int seconds) {
        jumpView.setVisibility(View.VISIBLE);
        jumpView.setText(String.format("跳过 %s ", seconds));
    }

    private void skipToNext(boolean doAction) {
        navigate(doAction);
    }

    public void onPerformClick() {
        if (splashModel != null) {
            // Only view types 0, 1 and 2 act; any other value starts nothing and does not finish.
            // Each handled branch finishes this activity.
            switch (splashModel.getViewType()) {
                case 0:
                    PostInfoActivity.startActivity(mContext, splashModel.getEventId());
                    finish();
                    break;
                case 1:
                    intent.setClass(this, OperateActivity.class);
                    intent.putExtra("TYPE", 11);
                    intent.putExtra("TITLE", splashModel.getTitle());
                    intent.putExtra("TITLE_NAME", splashModel.getEventId());
                    intent.putExtra("imageType", 1);
                    intent.putExtra("IMAGE_TYPE_ID", splashModel.getId());
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("h5_TITLE", splashModel.getTitle());
                    intent.putExtra("h5_url", splashModel.getUrl());
                    intent.putExtra("H5_SHARE", true);
                    startActivity(intent);
                    finish();
                    break;
            }
        } else if (advertInfo != null) {
            AdvertUtils.onAdvertClick(mContext, advertInfo);
            finish();
        }
    }

    private void navigate(boolean doAction) {
        // When hasLaunchedBefore() is false, it is marked and SplashActivity opens instead of the
        // login or user check.
        if (UserManager.getInstance().hasLaunchedBefore()) {
            String token = UserManager.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                // This activity is not finished here; the asynchronous callback decides what
                // happens next.
                getcheckUserCard(doAction);
            } else {
                intent.setClass(this, NewLoginActivity.class);
                startActivity(intent);
                if (doAction) {
                    // With doAction the promoted target is started after the login or splash
                    // activity.
                    onPerformClick();
                }
                finish();
            }
        } else {
            UserManager.getInstance().markLaunched();
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
            if (doAction) {
                onPerformClick();
            }
            finish();
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            // CountDownTimer.start restarts from the full 5000 ms, so the countdown begins again
            // after every resume.
            timer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            // Cancelling here keeps onFinish from navigating while the screen is in the
            // background.
            timer.cancel();
        }
    }

    public void getcheckUserCard(final boolean doAction) {
        UserManager.getInstance().refreshUserInfo(this, (userModel, resultType) -> {
            // resultType 0: user info loaded successfully
            if (resultType == 0) {
                if (doAction) {
                    // With doAction, navigateAfterLogin gets an empty Intent and the promoted
                    // target is opened. Without it, the push intent from the extras is forwarded
                    // and may be null.
                    UserManager.getInstance().navigateAfterLogin(WelcomeTwoActivity.this, new Intent());
                    onPerformClick();
                } else {
                    UserManager.getInstance().navigateAfterLogin(WelcomeTwoActivity.this, getPushIntent());
                }
            } else {
                // Any result other than 0 logs the user out.
                UserManager.getInstance().logout(WelcomeTwoActivity.this);
            }
        });
    }

    private JSONObject buildTrackingData(String click) {
        JSONObject jsonObject = new JSONObject();
        String title = "";
        String id = "";
        try {
            // If there is no splash model and advertInfo or its displayInfoDTO is null, the
            // exception is caught before any put, and an empty object is returned.
            if (splashModel != null) {
                title = splashModel.getTitle();
                id = splashModel.getId();
            } else {
                title = advertInfo.displayInfoDTO.title;
                id = advertInfo.advertId;
            }
            jsonObject.put("position_type", "开屏页");//广告版位类型
            jsonObject.put("position_module", title);//所在banner名称
            jsonObject.put("position_bit", 0);//位次
            jsonObject.put("position_name", title);//广告版位名称  和标题一样
            jsonObject.put("button_name", click);//按钮名称
            jsonObject.put("position_id", id);//广告版位id
            jsonObject.put("$title", "广告页");//标题
            jsonObject.put("$screen_name", "广告页");//页面地址
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are reduced by one while above zero. For example, 4998 ms gives 4 and
            // then 3, 1500 ms gives 0, and 800 ms stays 0.
            int seconds = (int) (millisUntilFinished / 1000);
            if (seconds > 0) {
                seconds--;
            }
            updateSkipText(seconds);
        }

        @Override
        public void onFinish() {
            // When the countdown ends without a tap, this navigates without opening the promoted
            // target.
            updateSkipText(0);
            skipToNext(false);
        }
    }


}
