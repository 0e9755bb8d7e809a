/*
 * Shows the end card for a live room: a blurred, darkened copy of the room cover as the
 * background, the host's avatar and name, and either the ended state with a viewer count or a
 * not-started notice. The room data arrives as a Serializable LivePlayParam in the "data" extra.
 * Closing posts LiveFinishCloseEvent before finishing, so subscribers to that event are told.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.event.LiveFinishCloseEvent;
import com.torrerel.zcqapp.live.model.LivePlayParam;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播结束页面
 */
public class LivePlayFinishActivity extends BaseActivity {
    ImageView backgroundView, headerImage;
    TextView closeButton, nameText, statusText, peopleNumText, peopleText;
    LivePlayParam playParam;

    public static void startActivity(Context context, LivePlayParam playParam) {
        // A null context makes this a no-op.
        if (context != null) {
            Intent intent = new Intent(context, LivePlayFinishActivity.class);
            intent.putExtra("data", playParam);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBar(true);
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().init();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_play_finish);
        // Null when the extra is missing; initViews then leaves the texts and images at their
        // layout defaults.
        playParam = (LivePlayParam) getIntent().getSerializableExtra("data");
        initViews();

    }

    private void initViews() {
        backgroundView = findViewById(R.id.iv_live_play_finish_background);
        closeButton = findViewById(R.id.tv_live_play_finish_close);
        headerImage = findViewById(R.id.iv_live_play_finish_header);
        nameText = findViewById(R.id.tv_live_play_finish_name);
        statusText = findViewById(R.id.tv_live_play_finish_status);
        peopleNumText = findViewById(R.id.tv_live_play_finish_people_num);
        peopleText = findViewById(R.id.tv_live_play_finish_people);

        ViewUtils.setNumberTypeface(peopleNumText);
        if (closeButton != null) {
            // The activity is the listener, and onClick(int) below acts on this button's id.
            closeButton.setOnClickListener(this);
        }
        if (playParam != null && playParam.liveRoomData != null) {
            // Loads the cover as a Bitmap; the untyped SimpleTarget hands it over as Object, hence
            // the cast in onResourceReady.
            Glide.with(LivePlayFinishActivity.this)
                    .asBitmap()
                    .load(playParam.liveRoomData.coverc)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            showBlurredCover((Bitmap) resource, transition);
                        }

                        public void showBlurredCover(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Blurs with radius 5 on a bitmap downsampled by 4 and lays black at
                            // alpha 166 of 255, about 65 percent, over it; async does the work off
                            // the main thread before setting backgroundView.
                            Blurry.with(LivePlayFinishActivity.this).radius(5).sampling(4).color(Color.argb(166, 0, 0, 0)).async().from(resource).into(backgroundView);
                        }
                    });
            ImageLoader2.loadUrl(mContext, headerImage, playParam.liveRoomData.userCover, R.drawable.icon_photo_image_fail, new Transformation[0]);
            nameText.setText(playParam.liveRoomData.userName);
            // Status 1 counts as finished, so the viewer count is shown; any other value shows the
            // not-started text and removes both count views with GONE.
            if (playParam.liveRoomData.status == 1) {
                statusText.setText("直播已结束");
                peopleNumText.setVisibility(View.VISIBLE);
                peopleText.setVisibility(View.VISIBLE);
                // Appending "" turns the count into a String. Passing an int directly would pick
                // setText(int), which looks up a string resource id.
                peopleNumText.setText(playParam.liveRoomData.seeNum+"");
            } else {
                statusText.setText("直播暂未开始");
                peopleNumText.setVisibility(View.GONE);
                peopleText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(int id) {
        super.onClick(id);
        if (id == R.id.tv_live_play_finish_close) {
            // Posted before finish, then this page closes itself.
            EventBus.getDefault().post(new LiveFinishCloseEvent());
            finish();
        }
    }
}
