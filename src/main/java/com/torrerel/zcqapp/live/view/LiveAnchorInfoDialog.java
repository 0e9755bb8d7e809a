/*
 * Builds the anchor profile panel that DialogUtils shows and dismisses. bindAnchor fills the
 * avatar, name, formatted fan and like counts and intro from a LiveAnchorInfoVM, and hides the
 * report link and action buttons in view-only mode. onClick routes the mask, report, follow and
 * homepage taps: it reports to the caller through callback with codes 6, 7 and 8 and closes the
 * dialog. Following goes through the network API, and the local state changes only when the
 * request completes. bindAnchor must run before any tap, since every branch except the mask reads
 * anchorInfo.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.CommentReportActivity;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.live.viewmodel.LiveAnchorInfoVM;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveAnchorInfoDialog extends FrameLayout implements View.OnClickListener {
    /**
     * Set by bindAnchor; a completed follow flips its isAtt in place, so the caller's object sees
     * the change.
     */
    LiveAnchorInfoVM anchorInfo;

    View maskView;
    ImageView headerImage;
    TextView reportView;
    TextView nameView;
    TextView followNumView;
    TextView likeNumView;
    TextView introView;
    LinearLayout buttonLayout;
    TextView followView;
    TextView homepageView;

    /**
     * Receives anchorInfo with action code 6 for report, 7 after a completed follow and 8 for the
     * homepage.
     */
    DialogCallBackListener<LiveAnchorInfoVM> callback;

    public LiveAnchorInfoDialog(@NonNull Context context, DialogCallBackListener<LiveAnchorInfoVM> callback) {
        super(context);
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_anchor_info, this);
        maskView = findViewById(R.id.viewBg);
        headerImage = findViewById(R.id.iv_live_dialog_anchor_info_header);
        reportView = findViewById(R.id.tv_live_dialog_anchor_info_report);
        nameView = findViewById(R.id.tv_live_dialog_anchor_info_name);
        followNumView = findViewById(R.id.tv_live_dialog_anchor_info_follow_num);
        likeNumView = findViewById(R.id.tv_live_dialog_anchor_info_like_num);
        introView = findViewById(R.id.tv_live_dialog_anchor_info_introduction);
        buttonLayout = findViewById(R.id.ll_live_dialog_anchor_info_button);
        followView = findViewById(R.id.tv_live_dialog_anchor_info_follow);
        homepageView = findViewById(R.id.tv_live_dialog_anchor_info_homepage);

        maskView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        followView.setOnClickListener(this);
        homepageView.setOnClickListener(this);
    }

    public void bindAnchor(LiveAnchorInfoVM anchor) {
        this.anchorInfo = anchor;

        // In view-only mode the report link and both buttons are hidden, and refreshFollowState is
        // skipped below.
        if (anchorInfo.isOnlySee) {
            reportView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        // An empty Transformation array loads the avatar unmodified, with icon_photo_image_fail as
        // the fallback image.
        ImageLoader2.loadUrl(getContext(), headerImage, anchorInfo.userCover, R.drawable.icon_photo_image_fail, new Transformation[0]);
        nameView.setText(anchorInfo.userName);
        followNumView.setText(DateUtils.formatCount(anchorInfo.fansCount));
        likeNumView.setText(DateUtils.formatCount(anchorInfo.likeCount));
        // An empty intro falls back to a fixed placeholder sentence.
        if (!StringUtils2.isEmpty(anchorInfo.intro)) {
            introView.setText(anchorInfo.intro);
        } else {
            introView.setText("这个主播很懒还没有简介哦～");
        }
        if (!anchorInfo.isOnlySee) {
            refreshFollowState();
        }
    }

    private void refreshFollowState() {
        // A followed anchor gets a disabled button, so this panel offers no unfollow and no repeat
        // follow request.
        if (anchorInfo.isAtt) {
            followView.setText("已关注");
            followView.setTextColor(getContext().getResources().getColor(R.color.customer_text_black_color));
            followView.setEnabled(false);
        } else {
            followView.setText("关注");
            followView.setTextColor(getContext().getResources().getColor(R.color.customer_them_color));
            followView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored so one tap cannot fire two follow requests or open two
        // screens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.viewBg:
                DialogUtils.dismiss();
                break;

            case R.id.tv_live_dialog_anchor_info_report://举报
                // The caller is told before the dialog closes and the report screen opens with the
                // anchor's id, userId and type.
                callback.clickCallBack(anchorInfo, 6);
                DialogUtils.dismiss();
                CommentReportActivity.onStartActivity(getContext(), anchorInfo.id, anchorInfo.userId, anchorInfo.type);
                break;

            case R.id.tv_live_dialog_anchor_info_follow://关注
                RetrofitManager.getInstance().followAnchor(anchorInfo.userId)
                        .subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                            @Override
                            public void onComplete() {
                                // Only completion updates the UI: isAtt flips, the button is
                                // redrawn, the caller gets code 7 and the dialog closes.
                                super.onComplete();
                                ToastUtils.show("关注成功");
                                anchorInfo.isAtt = !anchorInfo.isAtt;
                                refreshFollowState();
                                callback.clickCallBack(anchorInfo, 7);
                                DialogUtils.dismiss();
                            }
                        });
                // Tracking runs right after subscribing and does not wait for the request's
                // result.
                trackFollowEvent();
                break;

            case R.id.tv_live_dialog_anchor_info_homepage://主页
                callback.clickCallBack(anchorInfo, 8);
                DialogUtils.dismiss();
                LiveAnchorActivity.startActivity(getContext(), anchorInfo.userId);
                break;
        }
    }

    /**
     * Records the follow with the anchor name and a fixed page label; any exception while tracking
     * is swallowed.
     */
    public void trackFollowEvent() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("name", anchorInfo.userName);
            map.put("page", "主播简介");
            EventTracker.track("LiveAnchorFollow", map);
        } catch (Exception e) {
        }
    }
}
