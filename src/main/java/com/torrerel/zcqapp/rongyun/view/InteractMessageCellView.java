/*
 * A list card for an interaction notice, either a like or a comment. initViews looks up the child
 * views and makes the whole card clickable. setInfo stores the InteractMessageVM and fills the
 * avatar, name, time, quoted content and publisher tag from its data. The data's type field picks
 * between a like icon and comment text. A tap opens the article comment page for type 3 and the
 * feed video detail page for any other type, both keyed by cmtObjId.
 */
package com.torrerel.zcqapp.rongyun.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.rongyun.viewmodel.InteractMessageVM;
import com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity;

/**
 * 系统消息(互动通知)
 */
public class InteractMessageCellView extends BaseCardView {

    ImageView avatarImageView;
    TextView nameTextView;
    TextView timeTextView;
    TextView contentTextView;
    ImageView zanImageView;
    TextView descTextView;
    TextView enterpriseTagTextView;

    /**
     * Set by setInfo and read by onCardClick; it stays null until the first setInfo.
     */
    InteractMessageVM viewModel;


    public InteractMessageCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        avatarImageView = (ImageView) findView(R.id.headImageView);
        nameTextView = (TextView) findView(R.id.nameTextView);
        timeTextView = (TextView) findView(R.id.timeTextView);
        contentTextView = (TextView) findView(R.id.contentTextView);
        zanImageView = (ImageView) findView(R.id.zanImageView);
        descTextView = (TextView) findView(R.id.descTextView);
        enterpriseTagTextView = (TextView) findView(R.id.tv_comment_enterprise_tag);

        getInnerView().setOnClickListener(this::onCardClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_cellview_interact;
    }


    private void onCardClick(final View view) {
        // Taps before binding, or on a notice without data, are ignored.
        if (viewModel == null || viewModel.data == null) {
            return;
        }

        // Only type 3 goes to the article page. Types 1, 2 and any other value open the video
        // detail.
        if(viewModel.data.type == 3){
            CommentArticleActivity.startActivity(getBaseActivity(),viewModel.data.cmtObjId);
        }else{
            FeedVideoDetailActivity.start(getBaseActivity(),viewModel.data.cmtObjId);
        }
    }

    @Override
    public void setInfo(Object obj) {
        // The cast throws ClassCastException for any other object. The model is stored before the
        // data check, so a later tap sees the null data and returns early.
        this.viewModel = (InteractMessageVM) obj;

        if (viewModel.data == null) {
            return;
        }

        ImageLoader2.loadUrl(avatarImageView, viewModel.data.sponsorUserAvatar);
        nameTextView.setText(viewModel.data.sponsorUsername);
        // createTime is passed to TimeUtils.formatDate for display.
        timeTextView.setText(TimeUtils.formatDate(viewModel.data.createTime));
        descTextView.setText(viewModel.data.cmtContent);
        // The enterprise tag is visible only when the publisher flag is true.
        enterpriseTagTextView.setVisibility(viewModel.data.publisher ? View.VISIBLE : View.GONE);

        // Type 1 hides the comment text and shows the like icon. Types 2 and 3 show the content
        // text and hide the icon. Other types change neither view.
        if (viewModel.data.type == 1) {
            // 点赞
            contentTextView.setVisibility(View.GONE);
            zanImageView.setVisibility(View.VISIBLE);
        } else  if (viewModel.data.type == 2 || viewModel.data.type == 3) {
            // 评论
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(viewModel.data.content);
            zanImageView.setVisibility(View.GONE);
        }
    }

}
