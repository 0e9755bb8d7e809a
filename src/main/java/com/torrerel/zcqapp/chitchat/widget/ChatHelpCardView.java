/*
 * Card that shows one ChatHelpModel in a chat help list and reports taps on it. initViews binds
 * the child views of the layout named by getLayoutId and listens for taps on the outer layout.
 * setInfo fills those views from a model and keeps the model. onClick then passes that kept model
 * and the card's position to the ChatHelpClickListener given at construction.
 */
package com.torrerel.zcqapp.chitchat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.model.ChatHelpModel;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 聊天助手cardview
 */
public class ChatHelpCardView extends BaseCardView implements View.OnClickListener{

    private TextView timeView;
    private TextView subTitleView;
    private ImageView imageView;
    private TextView contentView;
    private TextView clickAllView;
    private LinearLayout clickLayout;
    private ChatHelpClickListener clickListener;
    /**
     * Last model accepted by setInfo; it stays null until then, so a tap before any setInfo
     * reports null.
     */
    private ChatHelpModel model;

    public ChatHelpCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatHelpCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor sets a listener; cards built by the two XML constructors react to no
     * taps, because onClick checks for null.
     */
    public ChatHelpCardView(Context context, ChatHelpClickListener chatHelpClickListener) {
        super(context);
        this.clickListener = chatHelpClickListener;
    }

    @Override
    protected void initViews() {
        // Only clickLayout is registered as a click source here; the other views are filled by
        // setInfo.
        clickLayout = findView(R.id.linear_layout);
        timeView = findView(R.id.time_sub_view);
        subTitleView = findView(R.id.card_view_sub_title);
        imageView = findView(R.id.image_sub_view);
        contentView = findView(R.id.card_view_sub_content);
        clickAllView = findView(R.id.click_all_text);

        clickLayout.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object o) {
        // Any other argument, null included, returns early and leaves the card showing its
        // previous model and content.
        if (!(o instanceof ChatHelpModel)) return;
        model = (ChatHelpModel) o;

        timeView.setText(DateUtils.formatTime(model.getCreateAt()));
        // 标题
        if (!TextUtils.isEmpty(model.getTitle())) {
            // Title and image each collapse with GONE when their string is empty or null, so a
            // recycled card never keeps the previous model's text or picture.
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(model.getTitle());
        } else subTitleView.setVisibility(GONE);
        //图片
        if (!TextUtils.isEmpty(model.getImage())) {
            imageView.setVisibility(VISIBLE);
            ImageLoader2.loadUrl(imageView, model.getImage());
        }else imageView.setVisibility(GONE);
        //文本
        contentView.setVisibility(GONE);
        //点击链接
        if (!TextUtils.isEmpty(model.getUrl()))
            clickAllView.setVisibility(VISIBLE);
        else clickAllView.setVisibility(GONE);
        //类型18隐藏点击链接
        if (model.getType() == 18) clickAllView.setVisibility(GONE);
        else clickAllView.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_help_chat;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too close together are dropped before the
        // listener is called.
        if (ClickUtils.isFastClick()) return;
        if (v == clickLayout || v == clickAllView) {
            if (clickListener != null) clickListener.onClickData(model, position);
        }
    }


}
