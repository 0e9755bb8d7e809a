/*
 * Shows a form for publishing a new personal video, or editing an existing one when a video id is
 * passed in, with a cover image, title, tags, country and post choices. The form can be filled
 * from the intent, from the server by video id, and then by results from the recording, tag,
 * country and post screens. Those results come back either through onActivityResult or through
 * EventBus events. Every path that changes the video URL or title re-checks whether preview and
 * publish may be enabled. Publishing turns the fields into one parameter map that goes to an
 * upload or an edit request, chosen by whether a video id is present.
 */
package com.torrerel.zcqapp.addvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.form.SelectListHolder;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;
import com.torrerel.zcqapp.live.widget.SelectModel;
import com.torrerel.zcqapp.manage.holder.CountryChooseEvent;
import com.torrerel.zcqapp.manage.ui.PublishPostStateActivity;
import com.torrerel.zcqapp.newresume.videorecord.VideoRecordActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.DateUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 业务描述：发布视频管理页
 */
public class PostVideoAddActivity extends BaseActivity {

    BaseWhiteTitleBar titleBar;


    ScrollView scrollView;


    ImageView coverImage;


    TextView reuploadView;


    EditText titleEdit;


    TextView titleSizeView;


    TextView tagView;


    TextView countryView;


    TextView introduceView;


    TextView previewView;


    TextView publishView;

    /**
     * 视频id
     */
    String videoId;

    /**
     * 视频url
     */
    String videoUrl;


    /**
     * 封面url
     */
    String coverUrl;

    /**
     * Starts empty rather than null, so buildParams sends empty strings until a country is chosen
     * or loaded.
     */
    String countryName = "";

    String countryId = "";

    /**
     * 标签列表
     */
    ArrayList<SelectModel> selectedTags = new ArrayList<>();

    /**
     * Kept index-aligned with postNames. Both lists are passed together to the post picker and
     * replaced together when it returns.
     */
    private ArrayList<String> postIds = new ArrayList<>();

    private ArrayList<String> postNames = new ArrayList<>();

    /**
     * Used only to delay the move to the live management screen after a successful submit.
     */
    Handler handler = new Handler();

    /**
     * An empty or missing videoId means a new upload; loadVideo and submitVideo both branch on
     * this.
     */
    public static void startActivity(Context context, String videoId, String videoUrl) {
        Intent intent = new Intent(context, PostVideoAddActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.post_activity_video_add);
        // Registered before any of the other screens can be opened, so tag and country events are
        // not missed. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        this.videoId = this.getIntent().getStringExtra("videoId");
        this.videoUrl = this.getIntent().getStringExtra("videoUrl");
        this.initViews();
    }

    private void initTitleBar() {
        this.titleBar = this.findViewById(R.id.baseTitleBar);
        this.titleBar.bindActivity(this);
        this.titleBar.setBackOnClick(this::onBackClicked);
    }

    /**
     * 左上角点击监听
     */
    private void onBackClicked(View view) {
        this.finish();
    }

    private void initViews() {
        this.initTitleBar();
        scrollView = findViewById(R.id.scrollView);
        coverImage = findViewById(R.id.img_video_cover);
        reuploadView = findViewById(R.id.tv_reupload);
        titleEdit = findViewById(R.id.et_post_video_add_title);
        titleSizeView = findViewById(R.id.tv_post_video_add_title_size);
        tagView = findViewById(R.id.et_post_video_add_tag);
        countryView = findViewById(R.id.tv_post_video_add_country_name);
        introduceView = findViewById(R.id.et_post_video_add_introduce);
        previewView = findViewById(R.id.tv_post_video_add_preview);
        publishView = findViewById(R.id.tv_post_video_add_publish);
        // Each listener is the activity itself; clicks are handled in onClick(int) by view id.
        countryView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        introduceView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        reuploadView.setOnClickListener(this);
        if (!StringUtils2.isEmpty(this.videoUrl)) {
            // The cover is the video URL plus a fixed suffix. For example, videoUrl "v.mp4" gives
            // coverUrl "v.mp4?vframe/jpg/offset/0".
            this.coverUrl = this.videoUrl + "?vframe/jpg/offset/0";
        }

        // Bound before loadVideo, so setting a loaded title also runs updatePublishState.
        this.bindTitleWatcher();

        this.refreshCover();
        this.updatePublishState();
        this.loadVideo();
    }

    /**
     * Only in edit mode: fetches the stored video and copies its URL, cover, title, country, tags
     * and posts into the form.
     */
    private void loadVideo() {
        if (StringUtils2.isEmpty(this.videoId)) {
            return;
        }

        RetrofitManager
                .getInstance()
                .getVideoByIdVideo(this.videoId)
                .subscribe(new CustomerObserver(this) {
                    @Override
                    protected void onSafeNext(Object data) {
                        this.onVideoLoaded((PostVideoRM) data);
                    }

                    protected void onVideoLoaded(PostVideoRM videoRM) {
                        super.onSafeNext(videoRM);
                        // With no files, the URL and cover from the intent stay in place and only
                        // the other fields are filled.
                        if (!videoRM.files.isEmpty()) {
                            PostVideoAddActivity.this.videoUrl = videoRM.files.get(0).url;
                            PostVideoAddActivity.this.coverUrl = videoRM.cover;

                        }
                        PostVideoAddActivity.this.refreshCover();
                        if (!StringUtils2.isEmpty(videoRM.title)) {
                            PostVideoAddActivity.this.titleEdit.setText(videoRM.title);
                        }
                        PostVideoAddActivity.this.setCountry(videoRM.countryName, videoRM.countryId);
                        // The server returns tag names only, so each model gets an empty id. The
                        // models are appended to selectedTags.
                        for (String name : videoRM.noteTags) {
                            SelectModel model = new SelectModel();
                            model.id = "";
                            model.name = name;
                            selectedTags.add(model);
                        }
                        // Joins the names for the label, for example ["a","b"] gives "a,b". An
                        // empty result shows the "标签" placeholder.
                        tagView.setText(!StringUtils2.isEmpty(DateUtils.join(videoRM.noteTags, ","))
                                ? DateUtils.join(videoRM.noteTags, ",") : "标签");
                        // Names and ids come from the same post list, so they keep the same order.
                        PostVideoAddActivity.this.postNames = ResumeHelper.getNameStrList(videoRM.post);
                        PostVideoAddActivity.this.postIds = ResumeHelper.getIdStrList(videoRM.post);
                        introduceView.setText(!StringUtils2.isEmpty(DateUtils.join(postNames, ","))
                                ? DateUtils.join(postNames, ",") : "工种");


                    }
                });
    }


    private void bindTitleWatcher() {
        this.titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50; for example, 12 characters displays
                // "12/50". Any length over 50 shows a toast on each edit.
                titleSizeView.setText(s.length() + "/50");
                if (s.length() > 50) {
                    ToastUtils.show("最多只能输入50个文字");
                }
                PostVideoAddActivity.this.updatePublishState();
            }
        });
    }

    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);
        // Created for every click but filled in only by the post and country cases.
        Intent intent = new Intent();
        switch (viewId) {
            case R.id.img_video_cover:
            case R.id.tv_post_video_add_preview:
                this.previewVideo();
                EventTracker.onEvent("视频管理", "预览");
                break;
            // Recording starts only when the requested permissions are granted; a denial does
            // nothing.
            case R.id.tv_reupload:
                new RxPermissions(this)
                        .request(PermissionConstants.RECORD_VIDEO)
                        .subscribe(this::onPermissionResult);
                break;
            case R.id.tv_post_video_add_publish:
                this.submitVideo();
                EventTracker.onEvent("视频管理", "发布");
                break;
            case R.id.et_post_video_add_tag:
                // The chosen tags come back as a SelectListHolder event handled by onTagData, not
                // as an activity result.
                PostVideoTagActivity.onStartActivity(this, PostVideoTagActivity.TYPE_VIDEO, this.selectedTags);
                break;
            case R.id.et_post_video_add_introduce:
                intent.setClass(this, HopePostActivity.class);
                intent.putExtra("CATEGORY_TYPE_MAX", 3);
                intent.putStringArrayListExtra("post", postNames);
                intent.putStringArrayListExtra("postId", postIds);
                // Request code 3 is matched in onActivityResult, where the chosen names and ids
                // replace the current lists.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_post_video_add_country_name:
                // Started without a result; the chosen country arrives as a CountryChooseEvent in
                // onCountryChoose.
                intent.setClass(this, PublishPostStateActivity.class);
                intent.putExtra("type", 12);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void onPermissionResult(Boolean isOk) throws Exception {
        if (isOk) {
            this.startRecord();
        }
    }

    /**
     * An empty videoId sends an upload request. Otherwise an edit request is sent, and buildParams
     * then includes the id. Both paths show the same success handling.
     */
    private void submitVideo() {
        if (StringUtils2.isEmpty(this.videoId)) {
            RetrofitManager
                    .getInstance()
                    .uploadPersonalVideo(this.buildParams())
                    .subscribe(new CustomerObserver<JsonElement>(this, true) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The loading dialog opens on subscribe and closes in onFinish, which
                            // runs for success and failure alike.
                            PostVideoAddActivity.this.onStartLoading("发布中,请稍后...");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            ToastUtils.show("提交成功");
                            // Waits 800 ms so the toast can be seen, then opens the live
                            // management center and closes this screen.
                            PostVideoAddActivity.this.handler.postDelayed(this::openLiveCenter, 800);
                        }

                        private void openLiveCenter() {
                            LiveManageCenterActivity.onStartActivity(this.mContext);
                            PostVideoAddActivity.this.finish();
                        }

                        @Override
                        protected void onFinish(boolean isOk) {
                            super.onFinish(isOk);
                            PostVideoAddActivity.this.onEndLoading();
                        }
                    });
        } else {
            RetrofitManager
                    .getInstance()
                    .editPersonalVideo(this.buildParams())
                    .subscribe(new CustomerObserver<JsonElement>(this, true) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Same flow as the upload branch, with a different loading message for
                            // resubmitting.
                            PostVideoAddActivity.this.onStartLoading("重新提交中,请稍后...");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            ToastUtils.show("提交成功");
                            PostVideoAddActivity.this.handler.postDelayed(this::openLiveCenter, 800);
                        }

                        private void openLiveCenter() {
                            LiveManageCenterActivity.onStartActivity(this.mContext);
                            PostVideoAddActivity.this.finish();
                        }

                        @Override
                        protected void onFinish(boolean isOk) {
                            super.onFinish(isOk);
                            PostVideoAddActivity.this.onEndLoading();
                        }
                    });
        }
    }

    /**
     * Collects the form into request fields. The title is trimmed, tags are joined by their name
     * field, and post ids are comma-joined; for example, tags A and B with posts "1" and "2" give
     * searchTags "A,B" and postIds "1,2".
     */
    private Map<String, Object> buildParams() {
        String title = this.titleEdit.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("videoUrl", this.videoUrl);
        params.put("title", title);
        params.put("searchTags", DateUtils.joinField(selectedTags, "name", ","));
        params.put("countryName", countryName);
        params.put("countryId", countryId);
        if (!StringUtils2.isEmpty(this.videoId)) {
            params.put("id", this.videoId);
        }
        params.put("postIds", DateUtils.join(this.postIds, ","));
        return params;
    }

    private void previewVideo() {
        // 生成视频对象
        Map<String, Object> params = this.buildParams();

        // The avatar, user name and time are added only when a user model exists. Without one, the
        // preview gets the plain request fields.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            params.put("avatar", userModel.avatar);
            params.put("userName", userModel.userName);
            // Overwrites the trimmed title from buildParams with the text exactly as typed.
            params.put("title", this.titleEdit.getText().toString());
            params.put("time", TimeUtils.formatDate(System.currentTimeMillis()));
        }
        // The cast holds because buildParams builds a HashMap.
        PostVideoPlayActivity.startActivity(this, PostVideoPlayActivity.PREVIEW, "", this.videoUrl, this.coverUrl, (HashMap) params, null, true, false);
    }

    private void startRecord() {
        // Request code 1200 is matched in onActivityResult, which reads the recorded video URL.
        this.startActivityForResult(new Intent(this, VideoRecordActivity.class), 1200);
    }

    /**
     * 选择国家监听回调
     */
    @Subscribe
    public void onCountryChoose(CountryChooseEvent event) {
        // Appending "" turns the event's country id into a string for setCountry.
        this.setCountry(event.countryName, event.countryId + "");
    }


    @Subscribe
    public void onTagData(SelectListHolder holder) {
        this.selectedTags.clear();
        // The label is refreshed only when the holder's list is non-null.
        this.selectedTags = holder.selectList;
        if (selectedTags != null) {
            tagView.setText(!StringUtils2.isEmpty(DateUtils.joinField(
                    selectedTags, "name", ",")) ? DateUtils.joinField(
                    selectedTags, "name", ",") : "标签");
        } else {
            return;
        }


    }

    /**
     * The name and id are stored even when empty; only the label falls back to the "国家"
     * placeholder.
     */
    private void setCountry(String name, String id) {
        this.countryName = name;
        this.countryId = id;
        if (!StringUtils2.isEmpty(countryName)) {
            countryView.setText(this.countryName);
        } else {
            countryView.setText("国家");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored for every request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1200:
                // Only a successful recording replaces the video, and its cover is rebuilt with
                // the same suffix used in initViews.
                if (resultCode == Activity.RESULT_OK) {
                    this.videoUrl = data.getStringExtra("url");
                    this.coverUrl = this.videoUrl + "?vframe/jpg/offset/0";
                    this.refreshCover();
                }

                break;
            case 3:
                ArrayList<String> checkNameList = data.getStringArrayListExtra("post");
                ArrayList<String> checkIdList = data.getStringArrayListExtra("postId");
                // The current posts are kept unless the picker returned a name list and a
                // non-empty id list.
                if (checkNameList != null && checkIdList.size() != 0) {
                    postNames = checkNameList;
                    postIds = checkIdList;
                    introduceView.setText(!StringUtils2.isEmpty(DateUtils.join(postNames, ","))
                            ? DateUtils.join(postNames, ",") : "工种");
                } else {
                    return;
                }

                break;
        }
    }

    /**
     * Shows the cover only when a video URL exists, then re-checks the buttons, since the URL is
     * one of their two conditions.
     */
    private void refreshCover() {
        if (!StringUtils2.isEmpty(this.videoUrl)) {
            this.coverImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(this.coverUrl).into(this.coverImage);
        } else {
            this.coverImage.setVisibility(View.GONE);
        }
        this.updatePublishState();
    }

    private void updatePublishState() {
        String title = this.titleEdit.getText().toString().trim();
        // Both buttons need a video URL and a non-blank title; for example, a title of "  " trims
        // to "" and disables both.
        if (StringUtils2.isEmpty(this.videoUrl) || StringUtils2.isEmpty(title)) {
            this.previewView.setEnabled(false);
            this.publishView.setEnabled(false);
        } else {
            this.previewView.setEnabled(true);
            this.publishView.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
