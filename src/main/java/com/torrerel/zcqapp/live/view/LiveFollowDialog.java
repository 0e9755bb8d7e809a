/*
 * Shows an anchor's avatar and name with a follow button and sends a follow request when that
 * button is tapped. On completion it updates the button, reports the anchor back with code 7 and
 * closes. bindAnchorInfo must run before any tap, because the follow request and the tracking both
 * read anchorInfo. The follow flag lives on the LiveAnchorInfoVM object passed in, so the toggle
 * made after a successful request is visible to anyone else holding that object.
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
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.viewmodel.LiveAnchorInfoVM;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveFollowDialog extends FrameLayout implements View.OnClickListener
{
    View bgView;
    ImageView headerImage;
    TextView nameText;
    TextView introText;
    LinearLayout buttonLayout;
    TextView followButton;

    LiveAnchorInfoVM anchorInfo;
    DialogCallBackListener<LiveAnchorInfoVM> callBackListener;

    public LiveFollowDialog(@NonNull Context context, DialogCallBackListener<LiveAnchorInfoVM> callBackListener)
    {
        super(context);
        this.callBackListener = callBackListener;
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_follow, this);
        bgView = findViewById(R.id.viewBg);
        headerImage = findViewById(R.id.iv_live_dialog_follow_info_header);
        nameText = findViewById(R.id.tv_live_dialog_follow_info_name);
        introText = findViewById(R.id.tv_live_dialog_follow_info_introduction);
        buttonLayout = findViewById(R.id.ll_live_dialog_follow_info_button);
        followButton = findViewById(R.id.tv_live_dialog_follow_info_follow);

        bgView.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    public void bindAnchorInfo(LiveAnchorInfoVM anchorInfo)
    {
        this.anchorInfo = anchorInfo;
        // Passes icon_photo_image_fail as the fallback resource and an empty transformation array,
        // so no extra transformation is applied to the avatar.
        ImageLoader2.loadUrl(getContext(), headerImage, this.anchorInfo.userCover, R.drawable.icon_photo_image_fail, new Transformation[]{});
        nameText.setText(this.anchorInfo.userName);
        updateFollowState();
    }

    /**
     * When already followed the button reads 已关注 and is disabled, so it cannot be tapped again;
     * otherwise it reads 立即关注 and is enabled.
     */
    private void updateFollowState()
    {
        if (anchorInfo.isAtt)
        {
            followButton.setText("已关注");
            followButton.setEnabled(false);
        }
        else
        {
            followButton.setText("立即关注");
            followButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (ClickUtils.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.tv_live_dialog_follow_info_follow:
                // Sends anchorInfo.userId; every UI change waits for onComplete, so the button and
                // dialog stay as they are while the request runs.
                RetrofitManager.getInstance()
                        .followAnchor(anchorInfo.userId)
                        .subscribe(new CustomerObserver<JsonElement>(getContext(), true)
                        {
                            @Override
                            public void onComplete()
                            {
                                super.onComplete();
                                ToastUtils.show("关注成功");
                                // Flips the flag rather than setting it to true; the button is
                                // disabled whenever isAtt is true, so this path goes from false to
                                // true.
                                anchorInfo.isAtt = !anchorInfo.isAtt;
                                updateFollowState();
                                // Reports the updated anchor with code 7 before dismissing;
                                // callBackListener is used here without a null check.
                                callBackListener.clickCallBack(anchorInfo, 7);
                                DialogUtils.dismiss();
                            }
                        });
                // Tracking runs right after subscribing, not in onComplete, so it is recorded for
                // every tap that passes the fast-click check, whatever the request's outcome.
                trackFollowEvent();
                break;
            case R.id.viewBg:
                DialogUtils.dismiss();
                break;
            default:
                break;
        }
    }

    public void trackFollowEvent()
    {
        // Exceptions thrown while building or sending the event are swallowed, so a tracking
        // failure does not propagate out of onClick.
        try
        {
            Map<String, Object> props = new HashMap<>();
            props.put("name", anchorInfo.userName);
            props.put("page", "主播简介");
            EventTracker.track("LiveAnchorFollow", props);
        }
        catch (Exception e)
        {
        }
    }
}
