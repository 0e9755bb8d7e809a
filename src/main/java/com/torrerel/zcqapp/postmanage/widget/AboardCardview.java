/*
 * Shows one success-story card: setInfo binds a StoryModel's image and title to the views found in
 * initViews, and a tap on the story layout opens WebViewActivity with that story's title and URL.
 * Each tap also logs a statistics event numbered from the card's position. The story field is set
 * only by setInfo, so a card must be bound before its click handler reads it.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.StoryModel;
import com.torrerel.commonbase.util.ClickUtil;
import com.torrerel.zcqapp.utils.ScreenUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * Description:成功故事cardview
 */
public class AboardCardview extends BaseCardView implements View.OnClickListener {
    private RoundImageView imageView;
    private TextView nameView;
    private RelativeLayout storyLayout;

    /**
     * Holds the last StoryModel given to setInfo. It stays null until then, and onClick
     * dereferences it.
     */
    private StoryModel story;

    public AboardCardview(Context context) {
        super(context);
    }

    public AboardCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboardCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        imageView = (RoundImageView) findView(R.id.story_item_image);
        nameView = (TextView) findView(R.id.story_item_name);
        storyLayout = (RelativeLayout) findView(R.id.story_relative);

        // Only the story layout gets this listener, so onClick needs to handle no other view.
        storyLayout.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        // Anything that is not a StoryModel is ignored, which leaves the previously bound story
        // and views unchanged.
        if (info instanceof StoryModel) {
            story = (StoryModel) info;
            ImageLoader2.loadUrlWithPlaceholder(imageView, story.getImage(), 0);
            // A null or empty title is shown as an empty string.
            nameView.setText(!TextUtils.isEmpty(story.getTitle()) ? story.getTitle() : "");
        }
    }

    /**
     * Returns 150dp converted to pixels plus the left and right padding of contentView. The screen
     * size values read here do not affect the result.
     */
    private int getMyWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        return ScreenUtils.dp2px(150.0F) + contentView.getPaddingRight() + contentView.getPaddingLeft();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within ClickUtil's fast-click window are dropped, so one burst opens one
        // page and logs one event.
        if(ClickUtil.isFastClick()) {
            return;
        }
        if (v == storyLayout) {
            Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_TITLE", story.getTitle());
            intent.putExtra("h5_url", story.getUrl());
            intent.putExtra("H5_SHARE", true);
            getBaseActivity().startActivity(intent);
            // The event suffix is one-based: the card at position 0 logs "sy_cgbd_1", and position
            // 4 logs "sy_cgbd_5".
            StatisticsUtil.onEvent(String.format("sy_cgbd_%s", position + 1), "成功故事");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_story_layout;

    }
}
