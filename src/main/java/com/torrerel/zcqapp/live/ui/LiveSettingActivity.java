/*
 * Runs the set-up screen shown before a live broadcast. It requests camera, audio and storage
 * permission, loads the room data for the id passed in the intent, and starts a camera preview
 * through lsMediaCapture. The user can then pick quality and filter, switch camera, share the room
 * and edit the title. All choices collect in one LivePublishParam, and a previewStarted flag
 * decides which actions may run. Going live repeats the permission check, may ask the user to
 * confirm based on the network type, calls createLive, then releases the capture and passes the
 * same LivePublishParam to LiveStreamingActivity.
 */
package com.torrerel.zcqapp.live.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMediaCapture.VideoQuality;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.listener.SimpleTextWatcher;
import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.commonbase.util.DeviceUtils2;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.NetworkUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.model.LivePublishParam;
import com.torrerel.zcqapp.live.model.LiveRoomRM;
import com.torrerel.zcqapp.live.view.LiveFilterDialog;
import com.torrerel.zcqapp.live.view.LiveQualityDialog;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

/**
 * Implements lsMessageHandler so it can be passed to the capture SDK as its message sink in
 * startPreview; click handling comes from BaseActivity, which routes view ids to onClick(int).
 */
public class LiveSettingActivity extends BaseActivity implements lsMessageHandler {
    View statusBarView;
    ImageView closeButton;
    ImageView clearButton, switchCameraButton;
    TextView qualityText;
    ImageView qualityButton;
    LinearLayout nameLayout;
    ImageView roomNameIcon;
    TextView roomNameText;
    LinearLayout filterLayout;
    TextView startText;
    ProgressBar loadingBar;
    TextView tipsText;

    /**
     * Created only in startPreview and set back to null by releaseMediaCapture, so every SDK call
     * first checks it for null.
     */
    private lsMediaCapture mediaCapture = null;
    private lsMediaCapture.LiveStreamingPara streamingPara;
    /**
     * Set to true once startPreview runs and never reset here; it keeps the delayed start and the
     * start button from building a second capture, and it gates the filter and camera-switch
     * buttons.
     */
    private boolean previewStarted = false;
    private boolean beautyDisabled = false;
    private boolean filterEnabled;
    LivePublishParam livePublishParam;
    /**
     * Created on the main thread with the activity, so posted work runs there; onDestroy clears it
     * so a pending delayed preview cannot fire after the screen is gone.
     */
    Handler	handler = new Handler();

    /**
     * Any character outside the listed ranges (or CR/LF) matches and is deleted in startLive.
     * Surrogate pairs fall outside every range, so emoji are stripped from the title before it is
     * sent.
     */
    String invalidCharPattern = "[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u0080-\\u009F\\u2000-\\u201f\r\n]";

    boolean resumed;
    /**
     * The only input this screen reads from its intent is the "liveAskId" extra, which keys both
     * the room-info request and createLive.
     */
    public static void startActivity(Context context,String liveAskId) {
        Intent intent=new Intent(context, LiveSettingActivity.class);
        intent.putExtra("liveAskId",liveAskId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ImmersionBar is configured before super.onCreate: a notched screen gets a black status
        // bar with fitsSystemWindows, while other screens get a transparent bar that initStatusBar
        // later pads with a spacer view.
        immersionBar(true);
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.black)
                    .fitsSystemWindows(true)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .init();
        }
        super.onCreate(savedInstanceState);
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置屏幕亮度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 0.5f sets this window to half brightness, independent of the system setting, while the
        // screen stays on.
        layoutParams.screenBrightness = 0.5f;
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.live_activity_setting);

        // A fresh LivePublishParam per screen holds every choice made here, with its own defaults
        // for quality, filter, camera and stream settings until the user changes them.
        livePublishParam = new LivePublishParam();

        livePublishParam.liveAskId = getIntent().getStringExtra("liveAskId");
        // initViews must run before loadLiveInfo, because the request callbacks write to
        // roomNameText and startText, which initViews looks up.
        initViews();
        loadLiveInfo();

    }

    private void loadLiveInfo() {
        // The response fills the title field only when the server name is non-empty, so an empty
        // name leaves whatever the user already typed.
        RetrofitManager.getInstance().showLiveInfo(livePublishParam.liveAskId)

                .subscribe(new CustomerObserver<LiveRoomRM>(this) {
                    @Override
                    protected void onSafeNext(LiveRoomRM liveRoomData) {
                        super.onSafeNext(liveRoomData);
                        if (!StringUtils2.isEmpty(liveRoomData.name)) {
                            roomNameText.setText(liveRoomData.name);
                        }
                        // Share and startLive both return early while liveRoomData is null, so
                        // nothing can be shared or started until this request succeeds.
                        livePublishParam.liveRoomData = liveRoomData;
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        // onFinish runs after success or failure, so the start button is enabled
                        // from the current title either way; a failed load still leaves
                        // liveRoomData null, and startLive then does nothing.
                        super.onFinish(success);
                        onLoadFinished();
                        startText.setEnabled(isRoomNameValid());
                    }
                });

        // Fetches the signed-in user's own profile only when the Rongyun cache has no entry for
        // that user id; no callback is passed, so nothing here waits on it.
        if (RongUserInfoManager.getInstance().getUserInfo(RongyunConfig.userId) == null) {
            RongyunAppContext.getInstance().fetchSelfInfo((CallBackListener) null);
        }
    }

    private void initStatusBar(){
        statusBarView = findViewById(R.id.statusBarView);
        RelativeLayout.LayoutParams statusBarLayoutParams =
                (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        // The spacer is made exactly as tall as the system status bar, which keeps the controls
        // below it when the bar is transparent.
        statusBarLayoutParams.height = DisplayUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(statusBarLayoutParams);
    }

    @SuppressLint("CheckResult")
    private void initViews() {

        RxPermissions rxPermissions = new RxPermissions(mContext);
        // requestEachCombined emits one Permission that is granted only if all three are granted.
        // Its result drives the delayed preview start, or a prompt that points to app settings.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onCameraPermissionResult(permission));

        initStatusBar();
        closeButton = (ImageView) findViewById(R.id.iv_live_setting_close);
        clearButton = (ImageView) findViewById(R.id.iv_live_setting_clear);
        switchCameraButton = (ImageView) findViewById(R.id.iv_live_setting_switch);
        qualityText = (TextView) findViewById(R.id.tv_clear);
        qualityButton = (ImageView) findViewById(R.id.iv_live_setting_quality);
        nameLayout = (LinearLayout) findViewById(R.id.ll_live_setting_name);
        roomNameIcon = (ImageView) findViewById(R.id.iv_live_setting_room_name);
        roomNameText = (TextView) findViewById(R.id.et_live_setting_room_name);

        filterLayout = (LinearLayout) findViewById(R.id.ll_live_setting_filter);
        startText = (TextView) findViewById(R.id.tv_live_setting_start);
        loadingBar = (ProgressBar) findViewById(R.id.pb_live_setting_loading);
        tipsText = (TextView) findViewById(R.id.tv_live_setting_tips);

        closeButton.setOnClickListener(this);
        findViewById(R.id.ll_live_setting_share).setOnClickListener(this);
        findViewById(R.id.ll_live_setting_clear).setOnClickListener(this);
        findViewById(R.id.ll_live_setting_switch).setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        startText.setOnClickListener(this);
        // Each edit re-checks the trimmed title, so the start button stays disabled while the
        // title is blank or only spaces.
        roomNameText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                startText.setEnabled(isRoomNameValid());
            }
        });
        tipsText.setOnClickListener(this);

        // The spinner stays visible until startPreview hides it, so it covers the up to 1500 ms
        // before the preview is shown.
        loadingBar.setVisibility(View.VISIBLE);


    }


    /**
     * 摄像头、录音、读写权限请求结果回调
     *
     * @param permission 权限
     */
    private void onCameraPermissionResult(Permission permission) throws Exception {
        // When permission.granted holds, the preview starts 1500 ms later on the main thread, since the
        // handler was created there. When permission.shouldShowRequestPermissionRationale is false, a popup offers the app settings
        // instead. Otherwise nothing happens.
        if (permission.granted) {
            // A delay of 1500 ms puts the preview after the permission dialog closes; the
            // previewStarted check skips it if the start button already created the capture in the
            // meantime.
            handler.postDelayed(() -> {
                if (!previewStarted) {
                    startPreview();
                }
            }, 1500);
        } else if (!permission.shouldShowRequestPermissionRationale) {
            ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(mContext);
            confirmPopup.show();
            confirmPopup.setTitleHintVisible(true)
                    .setMessage("开始直播，需调取摄像头、录音及读写权限")
                    .setOkText("去开启").setCancelHidden(true);
            confirmPopup.setOkListener(view -> openAppSettings(confirmPopup, view));
        }
    }

    /**
     * Dismisses the popup before leaving for the system settings page.
     */
    private void openAppSettings(ConfirmPopupWindow confirmPopup, View view) {
        confirmPopup.dismiss();
        DeviceUtils2.openAppDetailSettings(mContext);
    }

    /**
     * 直播间名称是否有效
     */
    private boolean isRoomNameValid() {
        // The title is trimmed first, so "  " counts as empty and the result is false.
        synchronized (LiveSettingActivity.class) {
            String name = roomNameText.getText().toString().trim();
            return !StringUtils2.isEmpty(name);
        }
    }

    @Override
    public void onClick(int vId) {
        super.onClick(vId);
        switch (vId) {
            case R.id.iv_live_setting_close: //关闭

                finish(); //返回
                break;
            case R.id.ll_live_setting_clear: //清晰度
                // The dialog returns the chosen VideoQuality and an index; onQualitySelected only
                // acts when that index is 0.
                LiveQualityDialog dialog = new LiveQualityDialog(this, (o, which) -> onQualitySelected((VideoQuality) o, which));
                DialogUtils.showDialog(mContext, dialog);
                break;
            case R.id.ll_live_setting_filter: //美颜
                // The filter and camera-switch actions need a live capture, so taps before
                // startPreview has run are ignored.
                if (!previewStarted) {
                    return;
                }
                LiveFilterDialog beautyDialog = new LiveFilterDialog(this, (o, which) -> onFilterSelected((VideoEffect.FilterType) o, which));

                // Preselects the current filter so the dialog reflects the stored choice.
                beautyDialog.selectFilter(livePublishParam.filterType);

                DialogUtils.showBottomDialog(this, beautyDialog);
                break;
            case R.id.ll_live_setting_share: //分享
                // Sharing needs the server room data for the cover image, live URL and channel id,
                // so it is silently skipped until loadLiveInfo has succeeded.
                if (livePublishParam.liveRoomData == null) {
                    return;
                }
                String title = roomNameText.getText().toString().trim();
                if (StringUtils2.isEmpty(title)) {
                    ToastUtils.show("请填写直播标题");
                    return;
                }
                ShareItem shareItem = new ShareItem();
                // The title shared is the text currently in the field, not the name the server
                // returned; the description is the same text in both its forms.
                shareItem.shareTitle = "我正在示例APP直播" + title;
                shareItem.shareDesc = "点击进入直播间观看";
                shareItem.shareSingleDesc = "点击进入直播间观看";
                shareItem.shareImageUrl = livePublishParam.liveRoomData.cliveCover;
                shareItem.setShareWebUrl(livePublishParam.liveRoomData.liveUrl);
                ShareBasePopupWindow shareBasePopupWindow = new ShareBasePopupWindow(this, shareItem);
                shareBasePopupWindow.show();
                shareBasePopupWindow.showMarquee(true);
                shareBasePopupWindow.setShareSource("直播", livePublishParam.liveRoomData.channelId, "");
                break;
            case R.id.ll_live_setting_switch: //切换摄像头
                if (!previewStarted) {
                    return;
                }
                switchCamera();
                break;
            case R.id.tv_live_setting_start: //开始直播

                RxPermissions rxPermissions = new RxPermissions(mContext);
                // Permission is requested again on start because the first grant may have been
                // refused or revoked; onStartPermissionResult starts the preview itself if it is
                // not yet running.
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> onStartPermissionResult(permission));

                break;
            case R.id.tv_live_setting_tips: //温馨提示
                PromptDialog tipDialog = new PromptDialog(this);
                tipDialog.setBuilder(PromptDialogBuilder.create()
                        .setTitle("温馨提示")
                        .setContent("1、为保证您的直播质量，请您不要长时间离开直播界面。\n2、直播中请勿拨打电话，确保网络通畅。")
                        .setType(3)
                        );
                // setType(3) selects a PromptDialog layout defined elsewhere; the popup is
                // anchored to the window's root view.
                DialogUtils.showPopup(this, tipDialog, getWindow().getDecorView().getRootView());
                break;
        }
    }

    /**
     * 直播清晰度选中回调
     *
     * @param quality   清晰度
     * @param nextIndex 回调类型，为 0 时生效
     */
    private void onQualitySelected(VideoQuality quality, int nextIndex) {
        // Only the stored quality and its label change here; the running preview is not
        // reconfigured, and the stored value matters only when startLive maps it to a number. A
        // value other than the three listed leaves the label unchanged.
        if (nextIndex == 0) {
            livePublishParam.videoQuality = quality;
            if (quality == VideoQuality.MEDIUM) {
                qualityText.setText("标清");
            } else if (quality == VideoQuality.HIGH) {
                qualityText.setText("高清");
            } else if (quality == VideoQuality.SUPER) {
                qualityText.setText("超清");
            }
        }
    }

    /**
     * 美颜滤镜选中回调
     *
     * @param filterType 滤镜类型
     * @param nextIndex  回调类型，为 0 时生效
     */
    private void onFilterSelected(VideoEffect.FilterType filterType, int nextIndex) {
        // The type is stored even if no capture exists, and startPreview reapplies the stored type
        // when filters are enabled; the live capture is updated at once only when it is non-null.
        if (nextIndex == 0) {
            livePublishParam.filterType = filterType;
            if (mediaCapture != null) {
                mediaCapture.setFilterType(filterType);
            }
        }
    }

    private void onStartPermissionResult(Permission permission) throws Exception {
        // The order is preview first, then title check, then the network check. A blank title
        // therefore still starts the preview but goes no further, and the button is already
        // disabled in that case.
        if (permission.granted) {
            if (!previewStarted) {
                startPreview();
            }
            if (!isRoomNameValid()) {
                return;
            }
            // A network type of 1 shows a confirmation that only starts the live on the continue
            // option; any other type starts it at once.
            if (NetworkUtils.getNetworkType() == 1) {
                PromptDialog wifiDialog = new PromptDialog(mContext);
                wifiDialog.setBuilder(PromptDialogBuilder.create()
                        .setTitle("当前是非Wifi环境")
                        .setContent("是否继续播放？")
                        .setListener(this::onWifiConfirmed)
                );
                DialogUtils.showPopup(mContext, wifiDialog, getWindow().getDecorView().getRootView());
            } else {
                startLive();
            }

        } else if (!permission.shouldShowRequestPermissionRationale) {
            ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(mContext);
            confirmPopup.show();
            confirmPopup.setTitleHintVisible(true)
                    .setMessage("开始直播，需调取摄像头、录音及读写权限")
                    .setOkText("去开启").setCancelHidden(true);
            confirmPopup.setOkListener(view ->openAppSettingsFromStart(confirmPopup,view));
        }

    }

    private void onWifiConfirmed(Object o, int which) {
        // which == 0 is the continue choice; any other value closes the dialog without going live.
        if (which == 0) { //继续
            startLive();
        }
    }

    private void openAppSettingsFromStart(ConfirmPopupWindow confirmPopup, View view) {
        confirmPopup.dismiss();
        DeviceUtils2.openAppDetailSettings(mContext);
    }

    /**
     * 开始直播
     */
    private void startLive() {
        // Returns without feedback while room data is missing, which keeps createLive from running
        // without the server's userName.
        if (livePublishParam.liveRoomData == null) {
            return;
        }
        //对录播名称做一次过滤，防止emoji
        String liveName = roomNameText.getText().toString().trim().replaceAll(invalidCharPattern, "");
        // Maps quality to the server code: MEDIUM gives 0, HIGH gives 1, SUPER gives 2, and any
        // other value, null included, falls back to 1. For example, choosing "超清" sends 2.
        int qualityType;
        if (livePublishParam.videoQuality == VideoQuality.MEDIUM) {
            qualityType = 0;
        } else if (livePublishParam.videoQuality == VideoQuality.HIGH) {
            qualityType = 1;
        } else if (livePublishParam.videoQuality == VideoQuality.SUPER) {
            qualityType = 2;
        } else {
            qualityType = 1;
        }

        // Disabling the button blocks a second createLive while one is in flight; onFinish
        // re-enables it after success or failure.
        startText.setEnabled(false);
        RetrofitManager.getInstance()
                .createLive(qualityType, liveName, livePublishParam.liveRoomData.userName, livePublishParam.liveAskId)

                .subscribe(new CustomerObserver<LiveRoomRM>(this, true) {
                    @Override
                    protected void onSafeNext(LiveRoomRM liveRoomData) {
                        super.onSafeNext(liveRoomData);
                        // The capture is released before the next activity opens so that activity
                        // can take the camera. releaseMediaCapture nulls the field, so the
                        // onDestroy that follows finish() does nothing more.
                        releaseMediaCapture();
                        // The room data from createLive replaces the earlier showLiveInfo data in
                        // the param handed to LiveStreamingActivity.
                        livePublishParam.liveRoomData = liveRoomData;
                        LiveStreamingActivity.startActivity(LiveSettingActivity.this, livePublishParam);
                        finish();
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        startText.setEnabled(true);
                    }
                });
    }

    /**
     * 开始直播预览
     */
    private void startPreview() {
        loadingBar.setVisibility(View.GONE);
        // Filters are on only when the param asks for them and beautyDisabled is false; for
        // example useFilter=true and beautyDisabled=false gives true.
        filterEnabled = livePublishParam.useFilter & !beautyDisabled;

        lsMediaCapture.LsMediaCapturePara mediaCapturePara = new lsMediaCapture.LsMediaCapturePara();
        mediaCapturePara.setContext(getApplicationContext());
        mediaCapturePara.setMessageHandler(this);
        mediaCapturePara.setLogLevel(lsLogUtil.LogLevel.INFO);
        mediaCapturePara.setUploadLog(livePublishParam.uploadLog);
        // The application context is given to the SDK, and this activity is its message handler.
        mediaCapture = new lsMediaCapture(mediaCapturePara);

        streamingPara = new lsMediaCapture.LiveStreamingPara();
        streamingPara.setStreamType(livePublishParam.streamType);
        streamingPara.setFormatType(livePublishParam.formatType);
        streamingPara.setRecordPath(livePublishParam.recordPath);
        streamingPara.setQosOn(livePublishParam.qosEnable);

        NeteaseView previewView = (NeteaseView) findViewById(R.id.videoview);

        boolean useFrontCamera = livePublishParam.frontCamera;
        boolean isScale_16x9 = livePublishParam.isScale_16x9;

        // An audio-only stream skips the camera preview, yet previewStarted is still set below, so
        // filter and switch actions are allowed and act on a capture with no video preview.
        if (livePublishParam.streamType != lsMediaCapture.StreamType.AUDIO) {
            VideoQuality videoQuality = livePublishParam.videoQuality;
            mediaCapture.startVideoPreview(previewView, useFrontCamera, filterEnabled, videoQuality,isScale_16x9);
        }
        previewStarted = true;
        if (filterEnabled) {
            // Beauty level 5, strength 0.5 and the stored filter type are applied only after the
            // preview has started, and only when filters are enabled.
            mediaCapture.setBeautyLevel(5); //美颜等级
            mediaCapture.setFilterStrength(0.5f); //滤镜强度
            mediaCapture.setFilterType(livePublishParam.filterType); //滤镜类型
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        if (mediaCapture != null) {
            mediaCapture.switchCamera();
            // The flag is flipped only when a capture exists, so the param keeps matching the
            // active camera that LiveStreamingActivity receives.
            livePublishParam.frontCamera = !livePublishParam.frontCamera;
        }
    }

    @Override
    public void handleMessage(int what, Object arg) {

    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed tracks whether the activity is in the foreground, between onResume and onPause.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including the delayed preview start posted
        // after permission is granted.
        handler.removeCallbacksAndMessages(null);
        releaseMediaCapture();

    }

    private void releaseMediaCapture() {
        // Needs both a capture and a started preview; the three SDK calls run in order stop,
        // destroy, uninit, and nulling the field makes any later call a no-op.
        if (mediaCapture != null && previewStarted) {
            mediaCapture.stopVideoPreview();
            mediaCapture.destroyVideoPreview();
            mediaCapture.uninitLsMediaCapture(true);
            mediaCapture = null;
        }
    }

    private void onLoadFinished() {

    }
}
