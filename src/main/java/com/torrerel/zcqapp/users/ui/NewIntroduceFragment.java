/*
 * Fills a company introduction page from a NewComPanyModel: the description with an
 * expand/collapse toggle, the name card, business licence and qualification images, the address, a
 * company-name search link, and previews of the newest photo and video entries. initView must run
 * first to bind every view. bindCompany then stores the company and user, fills the static parts
 * and starts two getCompanyLife requests whose observers fill the photo and video sections when
 * they answer. Taps go through onClick, which opens image viewers, the full photo or video lists
 * or the search page, or flips the expanded flag that onExpandChanged also updates.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.BaseRelativeLayout;
import com.torrerel.zcqapp.base.widget.ExpandTextView;
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.users.model.CompanyModel;
import com.torrerel.zcqapp.users.model.NewComPanyModel;
import com.torrerel.zcqapp.users.model.NewCompanyImageModel;
import com.torrerel.zcqapp.users.model.NewUserModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.videos.ui.PLVideoTextureActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the fixed views and as the ExpandTextView listener, so
 * click handling and expand-state callbacks both land on this instance and share its fields.
 */
public class NewIntroduceFragment extends BaseFragment implements View.OnClickListener, ExpandTextView.ExpandTextViewListener {

    private View companyInfoLayout;
    private ExpandTextView contentInfoView;
    private TextView onePhotoText, outerPhotoText;
    private ImageView onePhotoImage, companyPhotoImage, outerPhotoImage;
    private TextView rightCompanyView;
    private LinearLayout photoLayoutHint;
    private TextView viewPhotoView, rightPhotoView;
    private View photoViewInclude;
    private TextView photoTimeView, photoContentView;
    private LinearLayout viewPhotoLayout;
    private ImageView leftImageView, rightImageView;
    private FrameLayout leftFrameLayout, rightFrameLayout;
    private TextView imageNum;
    /**
     * Set by bindCompany even when it later returns early; onClick checks company and user for
     * null before reading them, so taps before a full bind do nothing.
     */
    private CompanyModel company;
    private NewUserModel user;

    private LinearLayout videosLayoutHint;
    private TextView viewVideosView, rightVideosView;
    private View videosViewInclude;
    private TextView videosTimeView, videosContentView;
    private BaseRelativeLayout viewVideosLayout;
    private ImageView videosLeftImage;
    /**
     * Written by both the photo and the video responses; each reads it right after writing it to
     * build its own section title.
     */
    private long totalCount;
    private View companyHintView;
    /**
     * Company-name search URL built in bindCompany; it stays null until a company is bound, and
     * the business-info tap is ignored while it is empty.
     */
    private String searchUrl;
    private TextView addressHintText;
    private TextView videosEmptyView;
    private View emptyPhotoView;
    private ViewGroup vipInfoLayout;


    public static NewIntroduceFragment newInstance() {
        return new NewIntroduceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Photo and video preview views are looked up inside their include layouts, so the same
        // left_image_view id resolves to leftImageView in the photo block and to videosLeftImage
        // in the video block.
        super.initView();
        companyInfoLayout = findViewById(R.id.company_info_layout);
        contentInfoView = findViewById(R.id.content_info_view);
        rightCompanyView = findViewById(R.id.right_company_view);
        rightCompanyView.setOnClickListener(this);
        contentInfoView.setiExpandTextViewInterface(this);
        onePhotoText = findViewById(R.id.one_photo_text);
        onePhotoImage = findViewById(R.id.one_photo_image);
        onePhotoImage.setOnClickListener(this);

        companyPhotoImage = findViewById(R.id.compay_photo_image);
        companyPhotoImage.setOnClickListener(this);

        outerPhotoImage = findViewById(R.id.outer_photo_image);
        outerPhotoImage.setOnClickListener(this);
        outerPhotoText = findViewById(R.id.outer_photo_text);
        //相册
        photoLayoutHint = findViewById(R.id.photo_layout_hint);
        viewPhotoView = findViewById(R.id.view_photo_view);
        photoViewInclude = findViewById(R.id.photo_view_include_layout);
        photoTimeView = photoViewInclude.findViewById(R.id.photo_time_view);
        photoContentView = photoViewInclude.findViewById(R.id.photo_content_view);
        viewPhotoLayout = photoViewInclude.findViewById(R.id.view_photo_layout);
        leftFrameLayout = photoViewInclude.findViewById(R.id.left_framelayout);
        rightFrameLayout = photoViewInclude.findViewById(R.id.right_framelayout);
        leftImageView = photoViewInclude.findViewById(R.id.left_image_view);
        rightImageView = photoViewInclude.findViewById(R.id.right_image_view);
        emptyPhotoView = findViewById(R.id.empty_photo_view);
        imageNum = photoViewInclude.findViewById(R.id.image_num);
        rightPhotoView = findViewById(R.id.right_photo_view);
        rightPhotoView.setOnClickListener(this);

        //视频
        videosLayoutHint = findViewById(R.id.videos_layout_hint);
        viewVideosView = findViewById(R.id.view_videos_view);
        rightVideosView = findViewById(R.id.right_videos_view);
        rightVideosView.setOnClickListener(this);
        videosViewInclude = findViewById(R.id.videos_view_include_layout);
        videosTimeView = videosViewInclude.findViewById(R.id.videos_time_view);
        videosContentView = videosViewInclude.findViewById(R.id.videos_content_view);
        viewVideosLayout = videosViewInclude.findViewById(R.id.view_videos_layout);
        videosLeftImage = videosViewInclude.findViewById(R.id.left_image_view);
        videosEmptyView = findViewById(R.id.videos_empty_view);

        addressHintText = findViewById(R.id.address_hint_text);
        companyHintView = findViewById(R.id.gongshang_hint_onclick);
        companyHintView.setOnClickListener(this);
        //vip信息布局
        vipInfoLayout = findViewById(R.id.vip_info_layout);
    }

    /**
     * Current expand state of the description: flipped by the toggle, synced by onExpandChanged,
     * and passed back into setContent on each bind so a rebind keeps the state the user left.
     */
    private boolean expanded = false;

    /**
     * Precondition: initView has run; if contentInfoView is still null, the method stops after
     * storing company and user, before any view is filled or any request is sent.
     */
    public void bindCompany(NewComPanyModel comPanyModel) {
        if (comPanyModel == null) {
            return;
        }
        // The VIP block is updated before the null checks, so it follows goldVip even when company
        // or user is missing; a goldVip of 0 or below hides it.
        if (vipInfoLayout != null) {
            if (comPanyModel.goldVip > 0) {
                vipInfoLayout.setVisibility(View.VISIBLE);
            } else {
                vipInfoLayout.setVisibility(View.GONE);
            }
        }
        company = comPanyModel.companyModel;
        user = comPanyModel.newUserModel;
        if (null == contentInfoView) {
            return;
        }
        // Both models are needed below: the description, licence, address and name come from
        // company, and the card image and the request id come from user.
        if (null == company) {
            return;
        }
        if (null == user) {
            return;
        }

        // Fallback text used when the description is null or empty.
        String companyDesc = "该公司还没有填写简介";
        if (!TextUtils.isEmpty(company.getDescription())) {
            companyDesc = company.getDescription();
        }
        contentInfoView.setContent(companyDesc, 4, expanded, companyInfoLayout);
        // Asked only after setContent because expandability depends on the text just set; when the
        // text cannot expand, the toggle is hidden.
        if (!contentInfoView.isExpandable()) {
            rightCompanyView.setVisibility(View.GONE);
        } else {
            rightCompanyView.setVisibility(View.VISIBLE);
        }
        // The name-card caption and image are shown or hidden together, based on whether a card
        // path exists.
        if (!TextUtils.isEmpty(user.getNameCardPic())) {
            onePhotoText.setVisibility(View.VISIBLE);
            onePhotoImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(onePhotoImage, user.getNameCardPic());
        } else {
            onePhotoImage.setVisibility(View.GONE);
            onePhotoText.setVisibility(View.GONE);
        }

        // The licence image is loaded without an empty check, unlike the card and qualification
        // images, so its view stays in place whatever the path is.
        ImageLoader2.loadUrl(companyPhotoImage, company.getBusinessLicencePath());
        if (!TextUtils.isEmpty(company.getQualificationPath())) {
            outerPhotoImage.setVisibility(View.VISIBLE);
            outerPhotoText.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(outerPhotoImage, company.getQualificationPath());
        } else {
            outerPhotoImage.setVisibility(View.GONE);
            outerPhotoText.setVisibility(View.GONE);
        }
        // A missing address shows the fallback text instead of an empty line.
        addressHintText.setText(!TextUtils.isEmpty(company.getAddress()) ? company.getAddress() : "暂无地址");
        // The company name is URL-encoded as UTF-8 before it goes into the query; if encoding
        // throws, searchUrl keeps its earlier value.
        try {
            String param = URLEncoder.encode(company.getName(), "utf-8");
            searchUrl = String.format("https://www.tianyancha.com/search?key=%s&checkFrom=searchBox", param);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both requests run only after the user null check, since each reads user.getId(); they
        // answer independently and fill separate sections.
        loadPhotos();
        loadVideos();

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Views are matched by identity, and the model null checks keep taps made before a bind
        // from opening empty screens.
        if (v == onePhotoImage && user != null) {
            Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
            intent.putExtra("PICPATH", user.getNameCardPic());
            getBaseActivity().startActivity(intent);
        } else if (v == companyPhotoImage && company != null) {
            Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
            intent.putExtra("PICPATH", company.getBusinessLicencePath());
            getBaseActivity().startActivity(intent);
        } else if (v == outerPhotoImage && company != null) {
            Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
            intent.putExtra("PICPATH", company.getQualificationPath());
            getBaseActivity().startActivity(intent);
        } else if (v == rightPhotoView && user != null){
            Intent intent = new Intent(getBaseActivity(), NewPhotoActivity.class);
            intent.putExtra("userId", user.getId());
            startActivity(intent);
        } else if (v == rightVideosView && user != null){
            Intent intent = new Intent(getBaseActivity(), NewVideosActivity.class);
            intent.putExtra("userId", user.getId());
            startActivity(intent);
        } else if (v == companyHintView && !TextUtils.isEmpty(searchUrl)) {
            Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", searchUrl);
            intent.putExtra("h5_TITLE", "工商信息");
            startActivity(intent);
        } else if (v == rightCompanyView) {
            // The shared flag is flipped first so the view's state and the button label both
            // follow the new value.
            expanded = !expanded;
            contentInfoView.setExpand(expanded, companyInfoLayout);
            rightCompanyView.setText(expanded ? "收起" : "展开");
        }
    }

    /**
     * 查询企业生活个数, 根据type
     */
    private void loadPhotos() {
        // Type 2 asks for photo entries (loadVideos sends 3 for videos); the answer is a JSON
        // object holding a records array and a total count.
        RetrofitManager.getInstance().getCompanyLife(user.getId(), -1, 2).subscribe(
                new CustomerObserver(getContext()) {

                    @Override
                    protected void onSafeNext(Object o) {
                        // The raw response is cast to a JsonElement and handed to
                        // handleImageResponse, which does all the parsing and view work.
                        handleImageResponse((JsonElement) o);
                    }

                    protected void handleImageResponse(JsonElement response) {
                        // Passes the response through the base observer's onSafeNext before
                        // parsing it here.
                        super.onSafeNext(response);
                        JsonObject objectResponse = response.getAsJsonObject();
                        ArrayList<NewCompanyImageModel> newCompanyImageModels = GsonUtils.parseJsonArrayWithGson(objectResponse.get("records").toString(), NewCompanyImageModel.class);
                        // total feeds the section title; for example, total 12 gives 相册(12).
                        totalCount = objectResponse.get("total").getAsLong();
                        // With no records, the preview block is replaced by the empty view and the
                        // title drops its count.
                        if (newCompanyImageModels == null || newCompanyImageModels.size() == 0) {
                            photoLayoutHint.setVisibility(View.GONE);
                            viewPhotoView.setText("相册");
                            photoViewInclude.setVisibility(View.GONE);
                            emptyPhotoView.setVisibility(View.VISIBLE);
                        } else {
                            photoLayoutHint.setVisibility(View.VISIBLE);
                            photoViewInclude.setVisibility(View.VISIBLE);
                            emptyPhotoView.setVisibility(View.GONE);
                            // Only the first record is previewed; the rest are reachable through
                            // the full photo list.
                            NewCompanyImageModel imageModel = newCompanyImageModels.get(0);
                            viewPhotoView.setText(String.format("相册(%s)", totalCount));
                            if (imageModel != null) {
                                photoTimeView.setText(DateUtils.formatTime(imageModel.getCreateAt()));
                                if (!TextUtils.isEmpty(imageModel.getText())) {
                                    photoContentView.setVisibility(View.VISIBLE);
                                    photoContentView.setText(imageModel.getText());
                                } else {
                                    photoContentView.setVisibility(View.GONE);
                                }

                                ArrayList<String> images = imageModel.getImage();
                                // An entry without images hides the image strip but keeps its time
                                // and text.
                                if (images == null || images.size() == 0) {
                                    viewPhotoLayout.setVisibility(View.GONE);
                                } else {
                                    viewPhotoLayout.setVisibility(View.VISIBLE);

                                    final int imgCount = images.size();
                                    // With one image, the right slot goes INVISIBLE rather than
                                    // GONE, so it keeps its layout space and, being invisible,
                                    // takes no taps; with more, it shows the second image and
                                    // imageNum shows the image count, e.g. 4.
                                    if (imgCount == 1) {
                                        rightFrameLayout.setVisibility(View.INVISIBLE);
                                    } else {
                                        rightFrameLayout.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadUrl(rightImageView, images.get(1));
                                        imageNum.setText(String.valueOf(imgCount));
                                    }
                                    ImageLoader2.loadUrl(leftImageView, images.get(0));

                                    leftImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Two or more images open the pager at index 0 with
                                            // the whole list; exactly one opens the single-image
                                            // viewer with that path.
                                            if (imgCount >= 2) {
                                                //进入大图页面
                                                Intent intent = new Intent(getBaseActivity(), NewLargeImageActivity.class);
                                                intent.putExtra("IMAGE_POSITION", 0);
                                                intent.putExtra("IMAGE_ARRAY", images);
                                                getBaseActivity().startActivity(intent);
                                            } else if (imgCount > 0 && imgCount < 2) {
                                                Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
                                                intent.putExtra("PICPATH", images.get(0));
                                                getBaseActivity().startActivity(intent);
                                            }
                                        }
                                    });
                                    // The right slot shows the second image, so the pager opens on
                                    // it.
                                    rightImageView.setOnClickListener(v -> {
                                        openImages(images, v);
                                    });
                                }
                            }
                        }
                    }

                    // Opens the large-image pager at index 1 with the entry's full image list.
                    private void openImages(ArrayList<String> images, View v) {
                        Intent intent = new Intent(getBaseActivity(), NewLargeImageActivity.class);
                        intent.putExtra("IMAGE_POSITION", 1);
                        intent.putExtra("IMAGE_ARRAY", images);
                        getBaseActivity().startActivity(intent);
                    }
                }
        );
    }

    /**
     * 查询企业生活个数, 根据type
     */
    private void loadVideos() {
        // Same request as loadPhotos with type 3; the answer fills the video section with the same
        // records and total layout.
        RetrofitManager.getInstance().getCompanyLife(user.getId(), -1, 3).subscribe(
                new CustomerObserver(getContext()) {

                    @Override
                    protected void onSafeNext(Object o) {
                        handleVideoResponse((JsonElement) o);
                    }

                    protected void handleVideoResponse(JsonElement response) {
                        super.onSafeNext(response);
                        JsonObject objectResponse = response.getAsJsonObject();
                        ArrayList<NewCompanyImageModel> newCompanyImageModels = GsonUtils.parseJsonArrayWithGson(objectResponse.get("records").toString(), NewCompanyImageModel.class);
                        // Overwrites the count the photo response may have written; the video
                        // title is built from it right away.
                        totalCount = objectResponse.get("total").getAsLong();
                        if (newCompanyImageModels == null || newCompanyImageModels.size() == 0) {
                            videosLayoutHint.setVisibility(View.GONE);
                            viewVideosView.setText("视频");
                            videosViewInclude.setVisibility(View.GONE);
                            videosEmptyView.setVisibility(View.VISIBLE);

                        } else {
                            videosLayoutHint.setVisibility(View.VISIBLE);
                            videosViewInclude.setVisibility(View.VISIBLE);
                            videosEmptyView.setVisibility(View.GONE);
                            NewCompanyImageModel imageModel = newCompanyImageModels.get(0);
                            viewVideosView.setText(String.format("视频(%s)", totalCount));
                            if (imageModel != null) {
                                videosTimeView.setText(DateUtils.formatTime(imageModel.getCreateAt()));
                                if (!TextUtils.isEmpty(imageModel.getText())) {
                                    videosContentView.setVisibility(View.VISIBLE);
                                    videosContentView.setText(imageModel.getText());
                                } else {
                                    videosContentView.setVisibility(View.GONE);
                                }

                                // The first image of the entry is used as the video cover; without
                                // one, the whole clickable block is hidden.
                                ArrayList<String> images = imageModel.getImage();
                                if (images != null && images.size() != 0) {
                                    viewVideosLayout.setVisibility(View.VISIBLE);
                                    ImageLoader2.loadUrl(videosLeftImage, images.get(0));
                                } else {
                                    viewVideosLayout.setVisibility(View.GONE);
                                }

                                ArrayList<String> videos = imageModel.getVideo();
                                // The listener is cleared when the entry has no video.
                                if (videos != null && videos.size() > 0) {
                                    viewVideosLayout.setOnClickListener(v -> {
                                        openVideo(videos, v);
                                    });
                                } else {
                                    viewVideosLayout.setOnClickListener(null);
                                }
                            }
                        }
                    }

                    // Plays only the first video path of the entry in the player screen.
                    private void openVideo(ArrayList<String> videos, View v) {
                        Intent intent = new Intent(getBaseActivity(), PLVideoTextureActivity.class);
                        intent.putExtra("videoPath", videos.get(0));
                        intent.putExtra("mediaCodec", 0);
                        intent.putExtra("liveStreaming", 0);
                        startActivity(intent);
                    }
                }
        );
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        // Keeps the flag in step when the view changes its own state, so the next toggle tap and
        // the next bind start from the real state.
        expanded = isExpand;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce_layout;
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Page timing starts here and ends in onRealPause under the same page name, so the two
        // calls must stay paired.
        TCAgent.onPageStart(ZcqApplication.instance(), "公司介绍页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "公司介绍页");
    }
}
