/*
 * Inflates a choice panel with a live option, a video option and a full-area background, and
 * forwards each tap to the caller's DialogCallBackListener as a numeric code with a null payload.
 * The constructor stores the listener and wires every click at once, so the listener must be
 * passed at construction.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 发布直播或者上传视频弹窗
 */

public class LiveChoosePublishVideoDialog extends FrameLayout implements View.OnClickListener{
    Context context;
    /**
     * May be null; each callback below checks it before use.
     */
    DialogCallBackListener<Object> callBackListener;
    public LiveChoosePublishVideoDialog(@NonNull Context context, DialogCallBackListener<Object> callBackListener) {
        super(context);
        this.context = context;
        this.callBackListener = callBackListener;
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_choose_publish_video, this);
        findViewById(R.id.tv_live).setOnClickListener(this);
        findViewById(R.id.tv_video).setOnClickListener(this);
        findViewById(R.id.live_choose_publish_video).setOnClickListener(this);
        // Makes the bottom area clickable so a tap inside it is consumed by this no-op handler
        // instead of reaching another clickable view behind it.
        findViewById(R.id.linear_live_video_bottom).setOnClickListener((v)->onBottomClicked(v));
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped here, which keeps a double tap from firing the callback
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()){
            // Background tap reports code 1, the live option 11 and the video option 12; the
            // payload is always null, so callers tell the choice apart only by the code.
            case R.id.live_choose_publish_video:
                if (null != callBackListener) {
                    callBackListener.clickCallBack(null, 1);
                }
                break;
            case R.id.tv_live:
                if (null != callBackListener) {
                    callBackListener.clickCallBack(null, 11);
                }
                break;
            case R.id.tv_video:

                if (null != callBackListener) {
                    callBackListener.clickCallBack(null, 12);
                }
                break;
            default:

                break;
        }
    }

    // 拦截底部区域的点击，不做处理
    private static void onBottomClicked(View view){}
}
