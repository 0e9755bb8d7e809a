/*
 * A management panel for one posted short video, built as a FrameLayout from an inflated layout.
 * setVideoData stores the video and shows or hides the up, down, stick and unstick actions from
 * its seekStatus, state and topStatus. onClick sends the matching request through RetrofitManager
 * keyed by video.id. On completion it shows a toast, then either updates the local state or posts
 * an event, reports back through callBackListener, and closes the panel via DialogUtils.
 * setVideoData must receive a non-null video before edit, up, down, delete, stick or unstick is
 * tapped, since each of those branches reads video.id.
 */
package com.torrerel.zcqapp.addvideo.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.addvideo.ui.PostVideoAddActivity;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.event.LiveEmptyHolderI;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class VideoOperateDialog extends FrameLayout implements View.OnClickListener {
    Context context;

    TextView upView;
    ImageView lineView;
    TextView downView;
    TextView deleteView;
    TextView cancelView;
    View bgView;
    TextView stickView;
    TextView stickCancelView;
    ImageView stickImage;
    ImageView stickCancelImage;
    TextView editView;
    PostVideoRM video;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view; it is
     * used only to delay the stick events by 800 ms.
     */
    Handler handler = new Handler();
    /**
     * Receives the same video object with code 1 after listing, 2 after delisting and 3 after
     * deletion; stick and unstick never call it.
     */
    CallBackListener<PostVideoRM> callBackListener;

    public VideoOperateDialog(@NonNull Context context, CallBackListener<PostVideoRM> callBackListener) {
        super(context);
        this.callBackListener = callBackListener;
        this.context = context;
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this FrameLayout. The
     * edit row is made visible unconditionally, and the stick and unstick images get no click
     * listener, so only their text views react.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_manage, this);
        bgView = findViewById(R.id.viewBg);
        stickView = findViewById(R.id.tv_stick);
        stickCancelView = findViewById(R.id.tv_stick_cancle);
        editView = findViewById(R.id.tv_edit);
        editView.setVisibility(View.VISIBLE);
        findViewById(R.id.img_edt).setVisibility(VISIBLE);
        upView = (TextView) findViewById(R.id.tv_live_dialog_manage_up);
        downView = (TextView) findViewById(R.id.tv_live_dialog_manage_down);
        deleteView = (TextView) findViewById(R.id.tv_live_dialog_manage_delete);
        cancelView = (TextView) findViewById(R.id.tv_live_dialog_manage_cancel);
        lineView = (ImageView) findViewById(R.id.iv_live_dialog_manage_line);
        stickImage = findViewById(R.id.img_stick);
        stickCancelImage = findViewById(R.id.img_stick_cancle);

        stickView.setOnClickListener(this);
        stickCancelView.setOnClickListener(this);
        editView.setOnClickListener(this);
        bgView.setOnClickListener(this);
        upView.setOnClickListener(this);
        downView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Visibility is decided in layers: topStatus first, then stick is hidden, then seekStatus and
     * state. For seekStatus 1, state 1 and topStatus 0, down and stick end visible while up and
     * unstick are hidden. For seekStatus 1, state 1 and topStatus 1, down and unstick are visible
     * and stick stays hidden.
     */
    public void setVideoData(PostVideoRM video) {
        this.video = video;
        // A null video is stored but leaves every view as the previous call or the layout left it.
        if (video == null) return;
        if (video.topStatus == 1) {
            stickCancelView.setVisibility(VISIBLE);
            stickCancelImage.setVisibility(VISIBLE);
        } else {
            stickCancelView.setVisibility(GONE);
            stickCancelImage.setVisibility(GONE);
        }
        // Stick starts hidden here so that only the listed branch, state 1 and not already on top,
        // can reveal it.
        stickView.setVisibility(GONE);
        stickImage.setVisibility(GONE);
        switch (video.seekStatus) {
            case 1:
                if (video.state == 1) {
                    // 上架
                    downView.setVisibility(VISIBLE);
                    upView.setVisibility(GONE);
                    if (video.topStatus != 1) {
                        stickView.setVisibility(VISIBLE);
                        stickImage.setVisibility(VISIBLE);
                    }
                } else if (video.state == 2) {
                    // 下架
                    upView.setVisibility(VISIBLE);
                    downView.setVisibility(GONE);
                } else {
                    upView.setVisibility(GONE);
                    downView.setVisibility(GONE);
                }
                break;
            case 0:
            case 2:
                upView.setVisibility(GONE);
                downView.setVisibility(GONE);
                break;
            // seekStatus 3 leaves up and down as they were from the layout or an earlier call.
            case 3:
                break;
            // Any other seekStatus hides everything, overriding the unstick choice made from
            // topStatus above.
            default:
                upView.setVisibility(GONE);
                downView.setVisibility(GONE);
                stickView.setVisibility(GONE);
                stickImage.setVisibility(GONE);
                stickCancelView.setVisibility(GONE);
                stickCancelImage.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too quick are dropped before any request is sent.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_edit:
                // Editing opens PostVideoAddActivity with the video id and closes the panel at
                // once, without waiting for a result.
                PostVideoAddActivity.startActivity(context, video.id, null);
                DialogUtils.dismiss();
                return;
            case R.id.viewBg:
                DialogUtils.dismiss();
                return;
            case R.id.tv_live_dialog_manage_up:
                // 上架
                RetrofitManager.getInstance().updateSmallVideoOnStatus(video.id).subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    public void onComplete() {
                        // Under RxJava rules onComplete does not run after an error, so a failed
                        // request skips the state change, callback and dismissal.
                        super.onComplete();
                        ToastUtils.show("上架成功");
                        video.state = 1;
                        callBackListener.callBack(video, 1);
                        DialogUtils.dismiss();
                    }
                });
                return;
            case R.id.tv_live_dialog_manage_down:
                //下架
                RetrofitManager.getInstance().updateSmallVideoOnStatus(video.id).subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("下架成功");
                        video.state = 2;
                        callBackListener.callBack(video, 2);
                        DialogUtils.dismiss();
                    }
                });
                return;
            case R.id.tv_live_dialog_manage_delete:
                // 删除
                RetrofitManager.getInstance().delSmallVideo(video.id).subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("删除成功");
                        callBackListener.callBack(video, 3);
                        DialogUtils.dismiss();
                    }
                });
                return;
            case R.id.tv_live_dialog_manage_cancel:
                DialogUtils.dismiss();
                return;
            case R.id.tv_stick:
                RetrofitManager.getInstance().updateVideoTopStatus(video.id).subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("置顶成功");
                        // topStatus is not changed locally. The only notification is a
                        // LiveEmptyHolderI posted on the default EventBus 800 ms later, after the
                        // panel has already been dismissed.
                        handler.postDelayed(() -> postStickEvent(), 800);
                        DialogUtils.dismiss();
                    }

                    private void postStickEvent() {
                        EventBus.getDefault().post(new LiveEmptyHolderI());
                    }
                });
                return;
            case R.id.tv_stick_cancle:
                // Unstick uses the same request as stick with only the id; it differs only in its
                // toast text.
                RetrofitManager.getInstance().updateVideoTopStatus(video.id).subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("取消置顶成功");
                        handler.postDelayed(() -> postStickEvent(), 800);
                        DialogUtils.dismiss();
                    }

                    private void postStickEvent() {
                        EventBus.getDefault().post(new LiveEmptyHolderI());
                    }
                });
                return;
        }
    }
}
