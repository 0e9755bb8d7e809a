/*
 * Turns taps on a feed video into playback control: a confirmed single tap toggles play and pause
 * and updates the play-state indicator of an attached FeedVideoView, while a double tap is passed
 * to an optional listener. Touches reach a GestureDetector through the controller's own touch
 * listener and through onTouchEvent. The detector is created in initView, so initView must run
 * before any touch arrives.
 */
package com.torrerel.zcqapp.videos.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;

import java.util.Iterator;
import java.util.Map;

public class FeedVideoController extends BaseVideoController implements View.OnTouchListener {

    public FeedVideoController(@NonNull Context context) {
        this(context, null);
    }

    public FeedVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FeedVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private GestureDetector mGestureDetector;
    /**
     * Optional; it is null until setOnDoubleClickListener is called, and double taps are then
     * ignored.
     */
    private  OnDoubleClickListener mOnDoubleClickListener;

    @Override
    protected void initView() {
        super.initView();
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The state is read before togglePlay so the indicator gets the new state; for
                // example, if the video was playing, it pauses and the indicator is set to false.
                boolean playing=mControlWrapper.isPlaying();
                togglePlay();

                // Find the attached FeedVideoView to update its play-state indicator
                FeedVideoView videoView=null;
                Iterator<Map.Entry<IControlComponent, Boolean>> it = mControlComponents.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<IControlComponent, Boolean> item = it.next();
                    IControlComponent key = item.getKey();
                    Boolean value = item.getValue();
                    // Matches by simple class name only, so a subclass with a different name is
                    // skipped, and the first match found wins.
                    if(TextUtils.equals(key.getClass().getSimpleName(), FeedVideoView.class.getSimpleName())){
                        videoView=(FeedVideoView)key;
                        break;
                    }
                }

                if(videoView!=null){
                    videoView.setPlayState(!playing);
                }

                return false;
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleClickListener!=null){
                    mOnDoubleClickListener.onDoubleTap();
                }

                // The listener is notified first, then the base gesture listener's default result
                // is returned.
                return super.onDoubleTap(e);
            }
        });

        setOnTouchListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true claims every touch from the down event on, so the detector sees the full
        // sequence it needs to tell a single tap from a double tap.
        return true;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        mOnDoubleClickListener = onDoubleClickListener;
    }

    public interface OnDoubleClickListener{
        void onDoubleTap();
    }

    @Override
    public boolean showNetWarning() {
        // Always answers false when the base controller asks about showing a network warning.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

}
