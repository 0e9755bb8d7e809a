/*
 * Shows two poster layouts for a live stream in a ViewPager and lets the user save the visible one
 * to the album or share it as an image. getBundle reads the VideoOwnRM model and a type from the
 * intent. initView builds the title bar, inflates both pages in initPosters and fills them from
 * the model in fillPosters, so the model must already be set when initView runs or the posters
 * stay blank. Save and share both capture the current page's ScrollView as a bitmap, and
 * trackClick reports each action with the page index, the model's ids and the type.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.torrerel.commonbase.util.BitmapFileUtils;
import com.torrerel.commonbase.util.BitmapUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.base.adapter.ViewListPagerAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.model.VideoOwnRM;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.util.AlbumUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zxing.encode.QrCodeEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播海报分享页面
 */
public class LiveCenterPosterActivity extends BaseActivity implements View.OnClickListener {

    BaseWhiteTitleBar titleBar;
    ViewPager viewPager;
    View posterOneView;
    ScrollView posterOneScroll;
    ImageView posterOneCover;
    ImageView posterOneCode;
    TextView posterOneContent;
    TextView posterOneTime;
    TextView posterOneDesc;
    TextView posterOneName;

    View posterTwoView;
    ScrollView posterTwoScroll;
    ImageView posterTwoCover;
    ImageView posterTwoCode;
    TextView posterTwoContent;
    TextView posterTwoTime;
    TextView posterTwoDesc;
    TextView posterTwoName;

    List<View> pages = new ArrayList<>();
    ViewListPagerAdapter pagerAdapter;

    VideoOwnRM model;
    int type;//1 为主播页面，其它为观众页面

    ShareBasePopupWindow sharePopup;
    ShareItem shareItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 跳转
     */
    public static void onStartActivity(Context context, VideoOwnRM londonItem, int type) {
        // The extra keys "model" and "type" must match the keys read back in getBundle.
        Intent intent = new Intent(context, LiveCenterPosterActivity.class);
        intent.putExtra("model", londonItem);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            model = (VideoOwnRM) extras.getSerializable("model");
            // A missing type defaults to 0, which trackClick reports as the audience page. With no
            // extras at all, model stays null.
            type = extras.getInt("type", 0);
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set here rather than in onCreate, which only calls super.
        setContentView(R.layout.live_activity_center_poster_layout);
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImageResourse(R.drawable.icon_post_info_share);
        titleBar.showRightImage();
        titleBar.setRightImageOnclick(v -> onShareClick(v));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.tv_save).setOnClickListener(this);
        initPosters();
    }

    private void onShareClick(View v) {
        shareItem = new ShareItem();
        //首先处理一下分享的值
        if (viewPager.getCurrentItem() == 0) {
            shareItem.shareType = 2;
            // The capture is written to a file named with the current time in milliseconds plus
            // ".jpg", so each share gets its own file name.
            String url = BitmapFileUtils.saveBitmap(this, BitmapUtils.captureScrollView(posterOneScroll), System.currentTimeMillis() + ".jpg");
            shareItem.shareImageUrl = url;
        } else {
            shareItem.shareType = 2;
            String url = BitmapFileUtils.saveBitmap(this, BitmapUtils.captureScrollView(posterTwoScroll), System.currentTimeMillis() + ".jpg");
            shareItem.shareImageUrl = url;
        }

        // A new ShareItem and popup are built on every tap, so each share carries a fresh capture
        // of the page.
        sharePopup = new ShareBasePopupWindow(mContext, shareItem);
        sharePopup.setShareSource("海报图片", "", "海报图片");
        sharePopup.show();
        trackClick("分享");
    }

    private void initPosters() {
        posterOneView = LayoutInflater.from(this).inflate(R.layout.live_poster_one_layout, null);
        posterOneScroll = (ScrollView) posterOneView.findViewById(R.id.scroll);
        posterOneCover = posterOneView.findViewById(R.id.img_cover);
        posterOneCode = posterOneView.findViewById(R.id.img_code);
        posterOneContent = posterOneView.findViewById(R.id.tv_content);
        posterOneTime = posterOneView.findViewById(R.id.tv_time);
        posterOneName = posterOneView.findViewById(R.id.tv_name);
        posterOneDesc = posterOneView.findViewById(R.id.tv_desc);
        posterTwoView = LayoutInflater.from(this).inflate(R.layout.live_poster_two_layout, null);
        posterTwoScroll = (ScrollView) posterTwoView.findViewById(R.id.scroll);
        posterTwoCover = posterTwoView.findViewById(R.id.img_cover);
        posterTwoCode = posterTwoView.findViewById(R.id.img_code);
        posterTwoContent = posterTwoView.findViewById(R.id.tv_content);
        posterTwoTime = posterTwoView.findViewById(R.id.tv_time);
        posterTwoName = posterTwoView.findViewById(R.id.tv_name);
        posterTwoDesc = posterTwoView.findViewById(R.id.tv_desc);

        // The add order fixes the page index that save, share and trackClick rely on: index 0 is
        // poster one and index 1 is poster two.
        pages.add(posterOneView);
        pages.add(posterTwoView);
        pagerAdapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        fillPosters();
    }

    private void fillPosters() {
        // Without a model both pages keep their layout defaults, while the pager and buttons still
        // work.
        if (model == null) {
            return;
        }
        // 第一个
        ImageLoader2.loadUrl(mContext, posterOneCover, model.cover);
        // Both posters encode the same link, SERVICE_LIVE_POSTER_URL formatted with askId, as a 70
        // by 70 QR bitmap.
        Bitmap posterOneQrCode = QrCodeEncoder.createQrCode(String.format(OtherUrls.SERVICE_LIVE_POSTER_URL, model.askId), 70, 70);
        posterOneCode.setImageBitmap(posterOneQrCode);
        posterOneContent.setText(model.name);
        // A non-empty anchor name is shown with an @ prefix, so "Li" becomes "@Li". An empty one
        // hides the view and clears its text.
        if (!StringUtils2.isEmpty(model.anchorName)) {
            posterOneName.setVisibility(View.VISIBLE);
            posterOneName.setText(String.format("@%s", model.anchorName));
        } else {
            posterOneName.setVisibility(View.GONE);
            posterOneName.setText("");
        }
        posterOneTime.setText(DateUtils.formatTime(model.beginTime));
        // 第二个
        ImageLoader2.loadUrl(mContext, posterTwoCover, model.cover);
        Bitmap posterTwoQrCode = QrCodeEncoder.createQrCode(String.format(OtherUrls.SERVICE_LIVE_POSTER_URL, model.askId), 70, 70);
        posterTwoCode.setImageBitmap(posterTwoQrCode);
        posterTwoContent.setText(model.name);
        if (!StringUtils2.isEmpty(model.anchorName)) {
            posterTwoName.setVisibility(View.VISIBLE);
            posterTwoName.setText(String.format("@%s", model.anchorName));
        } else {
            posterTwoName.setVisibility(View.GONE);
            posterTwoName.setText("");
        }
        posterTwoTime.setText(DateUtils.formatTime(model.beginTime));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save:
                if (viewPager.getCurrentItem() == 0) {
                    // Saves the bitmap of the page currently shown; the success toast and tracking
                    // follow directly after the album call.
                    AlbumUtils.saveBitmapToAlbum(this, BitmapUtils.captureScrollView(posterOneScroll));
                } else {
                    AlbumUtils.saveBitmapToAlbum(this, BitmapUtils.captureScrollView(posterTwoScroll));
                }
                ToastUtils.show("保存成功");
                trackClick("保存");
                break;
        }
    }

    /**
     * 埋点
     */
    private void trackClick(final String action) {
        try {
            Map<String, Object> map = new HashMap();
            // index is the current pager page. type 1 is reported as the anchor page and any other
            // value as the audience page.
            map.put("index", viewPager.getCurrentItem());
            map.put("mediaid", model.askId);
            map.put("title", model.name);
            map.put("type", type == 1 ? "主播页面" : "观众页面");
            map.put("button_name", action);
            EventTracker.track("PosterClick", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
