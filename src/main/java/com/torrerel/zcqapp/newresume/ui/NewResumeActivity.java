/*
 * Shows and edits the user's resume on one scrolling screen. The screen holds basic info, job
 * intention, conditions, work, education and family lists, up to three videos in a top pager, a
 * voice clip and a hide/open switch. Loading goes through UserManager's resume callback into
 * bindResume, which stores the model, has the section helpers fill their parts, then fills the
 * video pager, voice block and switch. Clicks open editor screens carrying the model or its id.
 * IntBox events on EventBus, including the one posted after a voice deletion here, are mapped by
 * refreshData to a full or partial reload. Registration on EventBus in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.rongyun.FileModel;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.ViewPagerIndicator;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.newresume.adapter.ResumeVideoAdapter;
import com.torrerel.zcqapp.newresume.section.ResumePersonUi;
import com.torrerel.zcqapp.newresume.section.ResumeConditionUi;
import com.torrerel.zcqapp.newresume.section.ResumeEducationUi;
import com.torrerel.zcqapp.newresume.section.ResumeFamilyUi;
import com.torrerel.zcqapp.newresume.section.ResumeIntentionUi;
import com.torrerel.zcqapp.newresume.b.ResumeWorkUi;
import com.torrerel.zcqapp.newresume.section.ResumeVideoUi;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.c.StringBox;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;
import com.torrerel.zcqapp.newresume.videorecord.VideoRecordActivity;
import com.torrerel.zcqapp.newresume.view.ResumeTopVedioCellView;
import com.torrerel.zcqapp.rongyun.activity.RongyunShareActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版简历
 */
public class NewResumeActivity extends BaseActivity {

    /**
     * Shown only when the loaded model's canShare flag is set; a click shares the resume PDF.
     */
    TextView shareResumeTextView;

    RelativeLayout topLayout;//视频简历显示Layout
    ViewPager viewPager;//视频简历ViewPage
    ViewPagerIndicator indicator;//视频简历指示器
    ResumeVideoAdapter adapter;//视频简历适配器

    /**
     * Null until the first resume callback arrives; onClick and scrollToSectionIfNeeded check for
     * that, and the section helpers each receive this activity.
     */
    public ResumeDetailSM model;

    ResumePersonUi basicInfoHelper;
    ResumeIntentionUi intentionHelper;
    ResumeConditionUi conditionHelper;
    ResumeWorkUi workHelper;
    ResumeEducationUi educationHelper;
    ResumeFamilyUi familyHelper;
    ResumeVideoUi videoHelper;
    LinearLayout addWorkLayout;//添加工作经历按钮
    LinearLayout addEducationLayout;//添加教育经历按钮
    LinearLayout addFamilyLayout;//添加家庭成员按钮
    LinearLayout addVideoLayout;//添加视频简历按钮
    NestedScrollView scrollView;
    TextView hideTextView;//隐藏或公开文本
    Switch showTypeSwitch;//切换是否隐藏简历
    /**
     * Pages of the top video pager, handed to adapter in initViews; every rebuild or append below
     * is followed by notifyDataSetChanged so the pager redraws.
     */
    ArrayList<ResumeTopVedioCellView> videoCells = new ArrayList<>();

    // 录音模块
    ViewGroup addAudioLayout;
    /**
     * Shown instead of addAudioLayout whenever the model has a voiceUrl; bindAudioSection switches
     * the two.
     */
    ViewGroup audioLayout;
    ViewGroup playAudioLayout;
    ImageView deleteImageView;
    TextView emptyVideoTextView;
    TextView emptyVoiceTextView;
    TextView audioDurationTextView;

    /**
     * Taken from the launching intent's "extra_key"; it stays true until a scroll request is made
     * while model is non-null.
     */
    private boolean scrollToSection = false;
    /**
     * Created on the main thread during construction and used to delay adding a just-recorded
     * video by 500 ms.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_activity_new);
        // Registered before the first load; onDestroy holds the matching unregister, so the two
        // must stay together.
        EventBus.getDefault().register(this);
        LogUtils2.log("dandelion", "NewResumeActivity=" + this);
        // Views must exist before loadIntentExtras, because the resume callback writes straight
        // into them.
        initViews();
        loadIntentExtras();
        trackPageView();

    }

    //页面浏览埋点
    private void trackPageView() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("zcqPageName", "简历主页");
        EventTracker.track("appPageView", properties);
    }

    private void loadIntentExtras() {
        // false here means the video list is fetched too, unlike the event-driven reloads.
        loadResume(false);

        // The flag is read after the load starts. If the callback ran synchronously, bindResume's
        // scroll call did nothing, and the call below scrolls and clears the flag. If the callback
        // is still pending, the call below scrolls but keeps the flag, and bindResume scrolls
        // again once model is set.
        scrollToSection = getIntent().getBooleanExtra("extra_key", false);
        scrollToSectionIfNeeded();
    }


    //获取视频简历
    private void loadResumeVideos() {
        // Needs model already bound, since its id keys the request.
        RetrofitManager.getInstance().getResumeVideo(model.id).subscribe(new CustomerObserver<List<ResumeVideoSM>>(this) {

            @Override
            public void onSafeNext(List<ResumeVideoSM> videos) {
                super.onSafeNext(videos);

                // Example: 2 videos gives 2 rebuilt cells, the indicator shown with count 2; 1
                // video gives 1 cell and a hidden indicator.
                if (!videos.isEmpty()) {
                    emptyVideoTextView.setVisibility(View.GONE);
                    videoHelper.setVideos(videos);
                    topLayout.setVisibility(View.VISIBLE);
                    // Cleared before rebuilding so a refresh through event 7 does not duplicate
                    // pages.
                    videoCells.clear();

                    for (ResumeVideoSM videoSM : videos) {
                        ResumeTopVedioCellView videoCell = new ResumeTopVedioCellView(NewResumeActivity.this);
                        videoCell.setData(videoSM);
                        videoCells.add(videoCell);
                    }
                    adapter.notifyDataSetChanged();
                    if (videoCells.size() > 1) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setNum(videoCells.size());

                    } else {
                        indicator.setVisibility(View.GONE);

                    }
                } else {
                    // An empty result resets cells, the helper's list and the top layout, so
                    // deleted videos disappear.
                    emptyVideoTextView.setVisibility(View.VISIBLE);
                    videoCells.clear();
                    adapter.notifyDataSetChanged();
                    videoHelper.clear();
                    topLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * loadAll is true for reloads triggered by events, which skips refetching videos; event 7
     * refetches them separately.
     */
    private void loadResume(boolean loadAll) {
        UserManager.getInstance().loadResumeDetail(resumeDetail ->
                bindResume(loadAll, resumeDetail));
    }

    private void bindResume(boolean loadAll, ResumeDetailSM resumeDetail) {
        // Set before any helper binds, because the helpers are handed this same model.
        model = resumeDetail;

        if (model.canShare) {
            shareResumeTextView.setVisibility(View.VISIBLE);
        } else {
            shareResumeTextView.setVisibility(View.GONE);
        }

        //填充基本信息
        basicInfoHelper.bindData(model);
        //填充求职意向
        intentionHelper.bindData(model);
        //填充基本条件
        conditionHelper.bindData(model);
        //填充工作经历
        workHelper.refreshCells();
        //填充教育经历
        educationHelper.refreshCells();
        //填充家庭成员
        familyHelper.refreshCells();

        // Videos are fetched only on the initial load, not on event reloads.
        if (!loadAll) {
            loadResumeVideos();
        }
        bindAudioSection();
        bindShowTypeSwitch();

        // Second scroll chance, now that model is non-null, which lets the flag clear.
        scrollToSectionIfNeeded();
    }

    private void bindAudioSection() {
        // Guard for a bind before any resume has loaded.
        if (model == null) {
            return;
        }

        if (TextUtils.isEmpty(model.voiceUrl)) {
            addAudioLayout.setVisibility(View.VISIBLE);
            emptyVoiceTextView.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
        } else {
            addAudioLayout.setVisibility(View.GONE);
            emptyVoiceTextView.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);

            // Seconds shown with two single quotes appended, e.g. 15 becomes 15''.
            audioDurationTextView.setText(model.voiceDuration + "''");
        }
    }

    private void bindShowTypeSwitch() {
        // Listener detached so the programmatic setChecked below does not send a status request.
        showTypeSwitch.setOnCheckedChangeListener(null);
        // Status 2 means hidden and turns the switch on; any other value turns it off.
        if (model.status == 2) {
            showTypeSwitch.setChecked(true);
        } else {
            showTypeSwitch.setChecked(false);
        }

        updateShowTypeText();

        showTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept so the same listener can be reattached after reverting a failed change.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // Checked maps to status 2 (hidden), unchecked to 1.
                final int newStatus = isChecked ? 2 : 1;
                RetrofitManager.getInstance().changeResumeStatus(model.id, newStatus)
                        .subscribe(new CustomerObserver<Object>(NewResumeActivity.this) {
                            @Override
                            protected void onFinish(boolean success) {
                                super.onFinish(success);
                                // On success the new status is written into the detail kept by
                                // ResumeDetailHolder; model.status is left as it was.
                                if (success) {
                                    ResumeDetailHolder.getInstance()
                                            .getResumeDetail().status = newStatus;
                                } else {
                                    // On failure the switch flips back with the listener detached,
                                    // so the revert sends no second request, and the text follows.
                                    showTypeSwitch.setOnCheckedChangeListener(null);
                                    showTypeSwitch.setChecked(!isChecked);
                                    showTypeSwitch.setOnCheckedChangeListener(listener);
                                    updateShowTypeText();
                                }
                            }
                        });
                // Text updates immediately, before the request answers; a failure changes it back
                // in onFinish.
                updateShowTypeText();
            }
        });
    }

    private void updateShowTypeText() {
        // Checked shows "已隐藏" in master_them_color; unchecked shows "已开放" in master_text_color_3.
        if (showTypeSwitch.isChecked()) {
            hideTextView.setText("已隐藏");
            hideTextView.setTextColor(getResources()
                    .getColor(R.color.master_them_color));
        } else {
            hideTextView.setText("已开放");
            hideTextView.setTextColor(getResources()
                    .getColor(R.color.master_text_color_3));
        }
    }

    private void initViews() {

        shareResumeTextView = (TextView) findViewById(R.id.shareResumeTextView);

        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        // Adapter and indicator start on the empty list; the indicator count is later set through
        // setNum.
        adapter = new ResumeVideoAdapter(videoCells);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager, videoCells.size());

        scrollView = (NestedScrollView) findViewById(R.id.nsl_new_resume_scroll);

        // Each helper is given this activity; bindResume and refreshData later drive them.
        basicInfoHelper = new ResumePersonUi(this);
        intentionHelper = new ResumeIntentionUi(this);
        conditionHelper = new ResumeConditionUi(this);
        workHelper = new ResumeWorkUi(this);
        educationHelper = new ResumeEducationUi(this);
        familyHelper = new ResumeFamilyUi(this);
        videoHelper = new ResumeVideoUi(this);

        hideTextView = (TextView) findViewById(R.id.hideTextView);
        showTypeSwitch = (Switch) findViewById(R.id.showTypeSwitch);

        // This activity listens for every clickable view here; onClick(int) switches on the view
        // id.
        findViewById(R.id.backImageView).setOnClickListener(this);
        shareResumeTextView.setOnClickListener(this);
        findViewById(R.id.showResumeTextView).setOnClickListener(this);

        //修改基础信息
        findViewById(R.id.include_message).setOnClickListener(this);
        findViewById(R.id.edit_resume_message_view).setOnClickListener(this);

        //修改求职意向
        findViewById(R.id.include_intention).setOnClickListener(this);
        findViewById(R.id.edit_resume_intention_view).setOnClickListener(this);

        //修改基本条件
        findViewById(R.id.include_condition).setOnClickListener(this);
        findViewById(R.id.edit_resume_condition_view).setOnClickListener(this);

        //工作经历
        addWorkLayout = (LinearLayout) findViewById(R.id.addWorkLayout);
        addWorkLayout.setOnClickListener(this);

        //教育经历
        addEducationLayout = (LinearLayout) findViewById(R.id.addEducationLayout);
        addEducationLayout.setOnClickListener(this);

        //家庭成员
        addFamilyLayout = (LinearLayout) findViewById(R.id.addFamilyLayout);
        addFamilyLayout.setOnClickListener(this);

        //视频简历
        addVideoLayout = (LinearLayout) findViewById(R.id.addVideoLayout);
        addVideoLayout.setOnClickListener(this);

        //语音简历
        addAudioLayout = findViewById(R.id.addAudioLayout);
        audioLayout = findViewById(R.id.mAudioLayout);
        playAudioLayout = findViewById(R.id.ll_play_audio);
        deleteImageView = findViewById(R.id.deleteTextView);
        audioDurationTextView = findViewById(R.id.tv_resume_audio_duration);
        deleteImageView.setOnClickListener(this);
        playAudioLayout.setOnClickListener(this);
        addAudioLayout.setOnClickListener(this);

        emptyVideoTextView = findViewById(R.id.tv_empty_vidieo);
        emptyVoiceTextView = findViewById(R.id.tv_empty_voice);
    }

    @Override
    public void onClick(int v) {
        super.onClick(v);

        // Until model loads, only back works, because every other branch reads model.
        if (model == null && v != R.id.backImageView) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v) {
            case R.id.backImageView:
                finish();
                break;

            case R.id.showResumeTextView:
                // Opens a fixed H5 resume preview page in WebViewActivity.
                WebViewActivity.startActivity(this,
                        "https://wz.resume-app.example/h5/resume/index.html");
                break;

            case R.id.shareResumeTextView://分享简历

                // Sharing needs a PDF; without pdfUrl the click does nothing.
                if (StringUtils2.isEmpty(model.pdfUrl)) {
                    return;
                }
                FileModel resume = new FileModel("简历.pdf", model.pdfUrl);
                intent.setClass(this, RongyunShareActivity.class);
                // The share screen gets type 2 and a FileModel named "简历.pdf" pointing at pdfUrl.
                bundle.putInt("type", 2);
                bundle.putSerializable("fileModel", resume);
                intent.putExtras(bundle);
                startActivity(intent);

                break;

            case R.id.include_message:
            case R.id.edit_resume_message_view://修改基础简历
                ResumeInfoActivity.startActivity(this, model);
                break;

            case R.id.include_intention:
            case R.id.edit_resume_intention_view://修改求职意向
                intent.setClass(this, ResumeJobIntentionActivity.class);
                intent.putExtra("ResumeId", model.id);
                startActivity(intent);
                break;

            case R.id.include_condition:
            case R.id.edit_resume_condition_view://修改基本条件
                // The condition editor receives the whole model under the key "type".
                bundle.putSerializable("type", model);
                ResumeConditionActivity.onStartActivity(this, bundle);
                break;

            case R.id.addWorkLayout://添加工作经历
                // At most 10 entries per list here; at 10 a toast replaces opening the editor.
                if (model.workExps.size() >= 10) {
                    ToastUtils.getInstance().setText("工作经历最多添加10条").show();
                    return;
                }
                bundle.putString("ResumeId", model.id);
                ResumeWorkExperienceActivity.onStartActivity(this, bundle);
                break;

            case R.id.addEducationLayout://添加教育经历
                if (model.eduInfos.size() >= 10) {
                    ToastUtils.getInstance().setText("教育经历最多添加10条").show();
                    return;
                }
                bundle.putString("ResumeId", model.id);
                ResumeEducateActivity.onStartActivity(this, bundle);
                break;

            case R.id.addFamilyLayout://添加家庭成员
                if (model.familyMbrs.size() >= 10) {
                    ToastUtils.getInstance().setText("家庭成员最多添加10条").show();
                    return;
                }
                bundle.putString("ResumeId", model.id);
                ResumeFamilyMemberActivity.onStartActivity(this, bundle);
                break;

            case R.id.addVideoLayout://添加视频简历
                startVideoRecord();
                break;

            case R.id.deleteTextView://删除语音简历
                showDeleteAudioDialog();
                break;

            case R.id.addAudioLayout://添加语音简历
            case R.id.ll_play_audio://语音简历 播放弹出
                // Adding and playing both open the recording screen, and only after the audio
                // permission is granted; a denial does nothing.
                new RxPermissions(this)
                        .request(PermissionConstants.RECORD_AUDIO_PERMISSIONS)
                        .subscribe(isGranted -> {
                            if (isGranted) {
                                ResumeRecordingActivity.startActivity(this, model);
                            }
                        });
                break;
        }
    }

    //删除语音简历Dialog
    private void showDeleteAudioDialog() {
        // Background taps cannot dismiss it; Cancel only closes it, OK closes it and then deletes.
        final SaveMessagePopupWindow dialog = new SaveMessagePopupWindow(this);
        dialog.show();
        dialog.setDismissOnBackgroundClick(false);
        dialog.setMessage("删除语音");
        dialog.setMessage("确定删除语音简历吗?");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setCancelListener(v -> {
            dialog.dismiss();
        });
        dialog.setOkListener(v -> {
            dialog.dismiss();
            deleteResumeVoice();
        });
    }

    /**
     * 删除语音简历
     */
    private void deleteResumeVoice() {
        String resumeId = model.id;
        // The voice is removed through the save call with the "DELETE" marker and a duration of
        // -1.
        RetrofitManager.getInstance().saveResumeVoice(resumeId, "DELETE", -1L)
                .subscribe(new CustomerObserver<Object>(this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Loading is shown from subscription and hidden in onComplete.
                        NewResumeActivity.this.onStartLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("语音简历删除成功");
                        // IntBox(1) comes back to refreshData here, which reloads the resume so
                        // the voice block rebinds empty.
                        EventBus.getDefault().post(new IntBox(1));
                        NewResumeActivity.this.onEndLoading();
                    }
                });
    }

    /**
     * 添加视频简历
     */
    private void startVideoRecord() {
        // Capped at 3, counted from the video helper's cells; at 3 a toast replaces recording.
        if (Integer.valueOf(videoHelper.cells.size()) >= 3) {
            ToastUtils.getInstance().setText("最多只能录制3个视频简历").show();
            return;
        }

        new RxPermissions(this)
                .request(PermissionConstants.RECORD_VIDEO_PERMISSIONS)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        Intent intent2 = new Intent(this, VideoRecordActivity.class);
                        intent2.putExtra("resumeId", model.id);
                        // Request code 100 is what onActivityResult checks for the recorded video.
                        startActivityForResult(intent2, 100);
                    }
                });
    }

    private void scrollToSectionIfNeeded() {
        if (scrollToSection) {
            // Scrolls to the bottom after 500 ms, giving sections time to lay out.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
            if (model != null) {
                scrollToSection = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 100 is handled.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 100) {
                // After 500 ms one cell is appended instead of refetching. Example: 1 existing
                // video plus the new one gives 2 cells and a visible indicator with count 2.
                handler.postDelayed(() -> {
                    final ResumeVideoSM videoSM = (ResumeVideoSM) data.getSerializableExtra("model");
                    videoHelper.addVideo(videoSM);
                    topLayout.setVisibility(View.VISIBLE);
                    ResumeTopVedioCellView videoCell = new ResumeTopVedioCellView(this);
                    videoCell.setData(videoSM);
                    videoCells.add(videoCell);
                    adapter.notifyDataSetChanged();

                    if (videoCells.size() > 1) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setNum(videoCells.size());
                    } else {
                        indicator.setVisibility(View.GONE);
                    }
                }, 500);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(IntBox event) {
        // Values 1, 2, 3 and 8 reload the whole resume without refetching videos; 4 to 7 refresh
        // one list; any other value is ignored.
        if (event.value == 1 || event.value == 2 || event.value == 3 || event.value == 8) {//重新加载简历
            loadResume(true);

        } else if (event.value == 4) {//刷新工作经历列表

            workHelper.loadWorkExps();
        } else if (event.value == 5) {//刷新教育经历列表
            educationHelper.loadEducations();
        } else if (event.value == 6) {//刷新家庭成员列表
            familyHelper.loadFamilyMembers();
        } else if (event.value == 7) {//刷新视频简历
            loadResumeVideos();
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread; the helper gets the new
     * phone text.
     */
    @Subscribe
    public void onUpdatePhoneEvent(StringBox value) {
        basicInfoHelper.setPhone(value.text);
    }

    /**
     * Hides each add button once its list reaches a cap: work 10, education 6, family 5, videos 3.
     * It also shows the empty-video hint when there are no video cells.
     */
    public void checkAddLayout() {

        if (model.workExps.size() >= 10) {
            addWorkLayout.setVisibility(View.GONE);
        } else {
            addWorkLayout.setVisibility(View.VISIBLE);
        }

        if (model.eduInfos.size() >= 6) {
            addEducationLayout.setVisibility(View.GONE);
        } else {
            addEducationLayout.setVisibility(View.VISIBLE);
        }

        if (model.familyMbrs.size() >= 5) {
            addFamilyLayout.setVisibility(View.GONE);
        } else {
            addFamilyLayout.setVisibility(View.VISIBLE);
        }

        if (Integer.valueOf(videoHelper.cells.size()) >= 3) {
            addVideoLayout.setVisibility(View.GONE);
        } else {
            addVideoLayout.setVisibility(View.VISIBLE);
        }

        if (Integer.valueOf(videoHelper.cells.size()) > 0) {
            emptyVideoTextView.setVisibility(View.GONE);
        } else {
            emptyVideoTextView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // UserManager is asked to reload the resume detail as the screen closes, then EventBus
        // delivery stops.
        UserManager.getInstance().reloadResumeDetail();
        EventBus.getDefault().unregister(this);
    }

}
