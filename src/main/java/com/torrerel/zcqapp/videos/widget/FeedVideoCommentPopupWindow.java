/*
 * Bottom popup listing one video's comments page by page, with an input dialog for posting
 * top-level comments or replies. onCreate wires the buttons and adapter and loads the first page;
 * later pages come from the adapter's load-more callback, which calls getCommentData again and
 * uses the shared pageIndex. A post goes from showCommentPopup through articleComment to
 * addLocalCommentData, which inserts the server's returned comment into the list in place.
 * totalCommentCount is shared by the load, add and delete paths, and drives both the header text
 * and the count listener.
 */
package com.torrerel.zcqapp.videos.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.torrerel.commonbase.util.ClickUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.view.popup.InputContentDialog2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.model.CommonBean;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.comment.view.CommentLoadMoreView;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.videos.adapter.FeedVideoCommentAdapter;
import com.torrerel.zcqapp.videos.event.VideoInputmethodDismissEvent;

import org.greenrobot.eventbus.EventBus;

public class FeedVideoCommentPopupWindow extends BottomPopupView implements View.OnClickListener {

    /**
     * Holds the last input dialog so its unsent text can carry over into the next one.
     */
    private InputContentDialog2 mInputContentDialog;

    private OnCommentCountChangeListener mOnCommentCountChangeListener;

    private FeedVideoCommentAdapter mAdapter;

    private String mVideoId;

    private RecyclerView recyclerView;

    private TextView tvCommentCount;

    /**
     * Set from the server total on each page load, then moved by one on each local add or delete.
     */
    private int totalCommentCount;

    /**
     * Page number for the next list request; it starts at 0 and advances only after a page
     * arrives.
     */
    private int pageIndex = 0;

    /**
     * videoId is the source id for list requests and for new top-level comments.
     */
    public FeedVideoCommentPopupWindow(@NonNull Context context, String videoId) {
        super(context);
        this.mVideoId = videoId;

    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.tv_video_popup_comment_close).setOnClickListener(this);
        tvCommentCount = findViewById(R.id.tv_video_popup_comment_count);
        findViewById(R.id.tv_video_popup_comment).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);

        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(getContext()));

        mAdapter = new FeedVideoCommentAdapter();
        mAdapter.setLoadMoreView(new CommentLoadMoreView());
        mAdapter.setOnLoadMoreListener(this::getCommentData, recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Tapping a row opens the input dialog as a reply to that comment.
        mAdapter.setOnItemClickListener((adapter, view, position) -> showCommentPopup(mAdapter.getItem(position)));
        mAdapter.setOnCommentOperateCallBack(new FeedVideoCommentAdapter.OnCommentOperateCallBack() {
            // Only the header changes here; unlike the delete path, the count listener is not
            // called.
            @Override
            public void onAddSuccess() {
                //评论数加一
                tvCommentCount.setText(String.format("共有%s条评论", ++totalCommentCount));
            }

            @Override
            public void onDeleteSuccess() {
                tvCommentCount.setText(String.format("共有%s条评论", --totalCommentCount));
                if (mOnCommentCountChangeListener != null) {
                    mOnCommentCountChangeListener.onCount(totalCommentCount);
                }
            }
        });
        // Shows the loading state before the first page request is made.
        RecyclerViewUtils.showLoading(mAdapter);

        getCommentData();
    }

    @Override
    protected int getPopupHeight() {
        // The popup is three quarters of XPopupUtils.getWindowHeight. For example, 2000 gives 1500.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.75f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.video_popup_feed_comment;
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps are dropped before the switch.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_video_popup_comment_close:
                dismiss();
                break;

            case R.id.tv_video_popup_comment:
                // The new bean sets only sourceId. With no user name it gets the default hint, and
                // no reply-target ids are passed to articleComment.
                RecordsBean recordsBean = new RecordsBean();
                recordsBean.setSourceId(mVideoId);
                showCommentPopup(recordsBean);
                break;

        }
    }

    /**
     * 评论
     */
    private void showCommentPopup(final RecordsBean recordsBean) {
        String hint = "快来说点什么吧~";
        // Reads the text from the old dialog before it is replaced, so a draft survives reopening.
        String content = mInputContentDialog != null ? mInputContentDialog.getContent() : "";
        if (!TextUtils.isEmpty(recordsBean.getUserName())) {
            // For a user name "abc" the hint becomes "回复 @abc：".
            hint = "回复 @" + recordsBean.getUserName() + "：";
        }

        mInputContentDialog = new InputContentDialog2(getContext());
        mInputContentDialog.setHint(hint);
        mInputContentDialog.setContent(content);
        mInputContentDialog.setMaxLength(100);
        mInputContentDialog.setOnSendListener(value -> {
            // Clears the text before sending, so the next dialog, via the read above, starts empty
            // after a send.
            mInputContentDialog.setContent("");
            articleComment(value, recordsBean);
        });
        mInputContentDialog.setOnDismissListener(dialog -> EventBus.getDefault()
                .post(new VideoInputmethodDismissEvent()));
        mInputContentDialog.show();
    }

    public void getCommentData() {

        RetrofitManager.getInstance().getCommentList(pageIndex, mVideoId, 2)
                .subscribe(new CustomerObserver<CommonBean<RecordsBean>>(getContext(), true) {
                    @Override
                    public void onSafeNext(CommonBean<RecordsBean> response) {
                        super.onSafeNext(response);
                        // Each page response overwrites the total, replacing any local plus or
                        // minus adjustments.
                        totalCommentCount = response.getTotal();
                        String countText = String.format("共有 %s 条评论", response.getTotal());
                        tvCommentCount.setText(countText);
                        mAdapter.addData(response.getRecords());
                        mAdapter.loadMoreComplete();
                        // An empty page makes the adapter stop further load-more calls.
                        if (response.getRecords().size() == 0) {
                            mAdapter.loadMoreEnd();
                        }
                        // pageIndex advances even for an empty page.
                        pageIndex++;
                    }

                    @Override
                    protected void onFinish(boolean isError) {
                        super.onFinish(isError);
                        // Runs after success or failure, inflating a fresh empty view for every
                        // finished request.
                        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_comment_view, null);
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mAdapter.setEmptyView(emptyView);
                    }
                });
    }


    /**
     * 添加评论
     */
    public void articleComment(final String content, final RecordsBean recordsBean) {
        final String sourceId = recordsBean.getSourceId();
        final String reDefaultUserId = recordsBean.getUserId();
        final String reDefaultDetailsId = recordsBean.getId();
        // The reply's top parent is the target's own top parent, or the target's id if it has
        // none. Replying to top comment A gives A, and replying to B under A also gives A.
        final String topParentId = TextUtils.isEmpty(recordsBean.getTopParentId()) ? recordsBean.getId() : recordsBean.getTopParentId();
        RetrofitManager.getInstance().articleComment(content, sourceId, reDefaultUserId, reDefaultDetailsId, topParentId, 2, "")
                .subscribe(new CustomerObserver<RecordsBean>(getContext(), true) {

                    @Override
                    public void onSafeNext(RecordsBean response) {
                        super.onSafeNext(response);
                        // Level 1 in the response means a top-level comment, which goes first in
                        // the list. Any other level is placed under its parent.
                        if (response.getLevel() == 1) {
                            addLocalCommentData(response, false);
                            // 滚动到数据顶部
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            addLocalCommentData(response, true);
                        }
                        // The content then goes to editmessageFilter. The points task starts only
                        // if that finishes with success set.
                        RetrofitManager.getInstance()
                                .editmessageFilter(content)
                                .subscribe(new CustomerObserver<JsonElement>(FeedVideoCommentPopupWindow.this.getContext(), false) {
                                    @Override
                                    protected void onFinish(boolean success) {
                                        super.onFinish(success);
                                        if (success) {
                                            // An 11-character comment qualifies for the task; a
                                            // 10-character one does not.
                                            if (content.length() > 10) {
                                                //评论超过10个字时完成积分任务
                                                IntegralHelper.getInstance().startTask(mContext, IntegralTaskEnum.COMMONT);
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    protected void onFinish(boolean isError) {
                        super.onFinish(isError);
                    }
                });
    }

    /**
     * 把评论信息（回复评论）添加到本地列表数据中
     */
    private void addLocalCommentData(RecordsBean recordsBean, boolean isReply) {
        try {
            recyclerView.requestFocus();
            if (isReply) {
                //回复父评论或者二级评论
                if (recordsBean.getLevel() <= 2) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        RecordsBean entity = mAdapter.getData().get(i);
                        if (TextUtils.equals(recordsBean.getParentId(), entity.getId()) || TextUtils.equals(recordsBean.getTopParentId(), entity.getId())) {
                            entity.setReplayCount(entity.getReplayCount() + 1);
                            addNextData(i, recordsBean);
                            break;
                        }
                    }
                } else {
                    //回复二级评论
                    int topPosition = 0;
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        RecordsBean entity = mAdapter.getData().get(i);
                        if (TextUtils.equals(entity.getTopParentId(), recordsBean.getTopParentId()))
                            topPosition = i;
                    }
                    // A match only at index 0 and no match both leave topPosition at 0, so nothing
                    // is inserted.
                    if (topPosition > 0)
                        addNextData(topPosition, recordsBean);
                }
            } else {
                mAdapter.addData(0, recordsBean);
            }
            // The header and the listener are updated even when no row was inserted.
            tvCommentCount.setText(String.format("共有%s条评论", ++totalCommentCount));
            if (mOnCommentCountChangeListener != null) {
                mOnCommentCountChangeListener.onCount(totalCommentCount);
            }

        } catch (Exception e) {
            // Exceptions are only printed, so a failed insert leaves the list as it was before.
            e.printStackTrace();
        }
    }

    /**
     * Inserts just after topPosition, or appends if topPosition is the last row. In a list of 5,
     * position 3 inserts at 4 and position 4 appends at 5. Then it refreshes the anchor row and
     * the new row so the anchor's changed reply count redraws.
     */
    private void addNextData(int topPosition, RecordsBean recordsBean) {
        int nextDataPosition = topPosition + 1;
        if (nextDataPosition < mAdapter.getData().size()) {
            mAdapter.addData(nextDataPosition, recordsBean);
        } else {
            mAdapter.addData(recordsBean);
        }
        mAdapter.notifyItemRangeChanged(topPosition, 2);
    }

    public void setOnCommentCountChangeListener(OnCommentCountChangeListener listener) {
        this.mOnCommentCountChangeListener = listener;
    }

    /**
     * Receives the new total after local inserts and after deletes.
     */
    public interface OnCommentCountChangeListener {
        void onCount(int count);
    }
}
