/*
 * Shows a bottom popup with the live room's real-time ranking and changes what it shows depending
 * on whether the current user is the room's author. The constructor picks the author or viewer row
 * layout, onCreate builds the list in its loading state, and setData later fills it, shows an
 * empty or error state, and for an author who is not ranked shows a personal card with the
 * remaining viewer gap. Follow taps call the follow or unfollow endpoint, flip the row's flag and
 * broadcast the new state on EventBus. Viewer row taps open LiveFeedActivity2, and a static flag
 * remembers that the user has already agreed to leave the room.
 */
package com.torrerel.zcqapp.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.event.LiveTextHolder;
import com.torrerel.zcqapp.live.model.LiveRoomRM;
import com.torrerel.zcqapp.live.model.LiveSeeModel;
import com.torrerel.zcqapp.live.ui.LiveFeedActivity2;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述 直播实时榜
 */
public class LiveRealTimeTopPopupWindow extends BottomPopupView implements View.OnClickListener{
    /**
     * Created in onCreate, so setData and the click handlers must only run after the popup content
     * has been built.
     */
    private BaseQuickAdapter<LiveSeeModel.Vos, BaseViewHolder> adapter;

    /**
     * Icons for ranks 1 to 3, indexed by adapter position 0 to 2.
     */
    private int[] topIcons = {R.drawable.ic_real_time_top1, R.drawable.ic_real_time_top2, R.drawable.ic_real_time_top3};
    private CardView postInfoCard;
    /**
     * Source of the author id, avatar and name used for the author check, the personal card and
     * the self-tap check.
     */
    private LiveRoomRM roomInfo;
    private boolean isAuthor;
    /**
     * Static, so once the user confirms leaving the room, every later instance in the same process
     * skips the confirm dialog.
     */
    private static boolean skipConfirm;
    /**
     * Row layout chosen once in the constructor, because the adapter is built with it in onCreate.
     */
    private int layoutId;
    private ImageView hintIcon;

    public LiveRealTimeTopPopupWindow(@NonNull Context context, LiveRoomRM roomInfo) {
        super(context);
        this.roomInfo = roomInfo;
        // The current user is the author when the room's userId equals the logged-in user's id.
        isAuthor = TextUtils.equals(roomInfo.userId, UserManager.getInstance().getUserId());
        layoutId = isAuthor ? R.layout.live_real_time_top_author_recycle_item : R.layout.live_real_time_top_recycle_item;
    }

    /**
     * Sets up the close and hint clicks and the list, and leaves the adapter showing loading until
     * setData arrives.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        postInfoCard = findViewById(R.id.post_info_bottom);
        hintIcon = findViewById(R.id.iv_real_time_top_hint);
        hintIcon.setOnClickListener(this);
        findViewById(R.id.tv_real_time_top_close).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<LiveSeeModel.Vos, BaseViewHolder>(layoutId) {

            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, LiveSeeModel.Vos vos) {
                bindItem(baseViewHolder, vos);
            }

            protected void bindItem(@NonNull BaseViewHolder holder, LiveSeeModel.Vos item) {
                // The rank comes from the holder's position rather than from a field of the item,
                // so the list order decides the rank.
                int position = holder.getAdapterPosition();
                TextView textView = holder.getView(R.id.iv_top_item_top);
                // The view is reset and its left drawable cleared before binding, because holders
                // are reused and may still carry a top-three icon.
                ViewUtils.reset(textView);
                ViewUtils.setLeftDrawable(textView, -1);
                if (position <= 2) {
                    ViewUtils.setLeftDrawable(textView, topIcons[position]);
                    textView.setText("");
                } else {
                    // Ranks after the top three are zero-padded to two digits, e.g. position 3
                    // shows "04" and position 9 shows "10".
                    textView.setText(StringUtils.leftPad(String.valueOf(position + 1), 2, "0"));
                }
                holder.setText(R.id.iv_top_item_name, item.anchorName);
                TextView followTv = holder.getView(R.id.tv_top_item_follow);

                // The follow button exists only in some row layouts. Its tag holds the row index
                // that onClick reads back to find the item.
                if (followTv != null) {
                    // Once an anchor is followed the button is disabled, so the row cannot be
                    // unfollowed from here.
                    followTv.setEnabled(!item.isAtt);
                    followTv.setTag(position);
                    followTv.setOnClickListener(LiveRealTimeTopPopupWindow.this);
                    followTv.setText(item.isAtt ? "已关注" : "关注");
                }

                ImageView head = holder.getView(R.id.iv_top_item_head);
                Glide.with(postInfoCard).load(item.anchorAvatar).into(head);
            }
        });

        adapter.setOnItemClickListener(itemClickListener);
        RecyclerViewUtils.showLoading(adapter);
    }

    @SuppressLint("SetTextI18n")
    public void setData(LiveSeeModel data) {
        try {
            if (data == null) {
                RecyclerViewUtils.showError(adapter);
                return;
            }
            if (data.vos != null && data.vos.size() > 0) {
                adapter.setNewData(data.vos);
            } else {
                RecyclerViewUtils.showEmpty(adapter);
            }
            // The card is hidden first so that it stays hidden for viewers and for ranked authors.
            postInfoCard.setVisibility(GONE);
            if (!isAuthor) {
                hintIcon.setVisibility(GONE);
                return;
            }

            // 主播自己未上榜时,展示个人信息
            if (data.sort == -1) {
                postInfoCard.setVisibility(VISIBLE);
                ImageView userImg = findViewById(R.id.iv_top_item_head);
                ImageLoader2.loadUrl(getContext(), userImg, roomInfo.userCover);
                TextView userName = findViewById(R.id.iv_top_item_name);
                userName.setText(roomInfo.userName);
                TextView topView = findViewById(R.id.tv_top_item_gap);
                topView.setVisibility(VISIBLE);
                topView.setText("距离上榜\n还差" + data.num + "人观看");
                View arrowsIv = findViewById(R.id.tv_feed_video_ui_live);
                arrowsIv.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_real_time_top_close:
                dismiss();
                break;
            case R.id.tv_top_item_follow:
                // The tag holds the row position set in bindItem, and the tracked event uses that
                // row's anchor name.
                int position = (int) v.getTag();
                LiveSeeModel.Vos item = adapter.getItem(position);
                toggleFollow(item);
                Map<String, Object> properties = new HashMap<>();
                properties.put("name", item.anchorName);
                properties.put("page", "直播实时榜");
                EventTracker.track("LiveAnchorFollow", properties);
                break;
            // The horizontal offset subtracts the icon's x inside its parent and adds 15dp, so the
            // explanation popup is placed 15dp in from the parent's left edge and not at the icon.
            case R.id.iv_real_time_top_hint:
                // 显示说明浮窗
                new XPopup.Builder(getContext())
                        .atView(v)
                        .offsetX((int) (-v.getX() + DensityUtils.dp2px(getContext(), 15)))
                        .hasShadowBg(false)
                        .asCustom(new LiveRealTimeTopAttachPopup(getContext()))
                        .show();
                break;
        }
    }

    /**
     * Calls unfollow when the item is already followed and follow otherwise. The local flag is
     * changed only in onComplete, after the request finishes.
     */
    private void toggleFollow(LiveSeeModel.Vos item) {
        if (item == null) {
            return;
        }
        (item.isAtt ? RetrofitManager.getInstance().disFollowAnchor(item.anchorId) : RetrofitManager.getInstance().followAnchor(item.anchorId))
                .subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
            @Override
            public void onComplete() {
                super.onComplete();
                // The item is looked up again in the current data, so a reload between tap and
                // completion can leave no matching row; then nothing is flipped or posted.
                int index = adapter.getData().indexOf(item);
                LiveSeeModel.Vos adv = adapter.getItem(index);
                if (adv != null) {
                    adv.isAtt = !adv.isAtt;
                    // Posts the new follow state with the anchor id so that other listeners can
                    // update.
                    EventBus.getDefault().post(new LiveFlagTextHolder(adv.isAtt, adv.anchorId));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * item 点击
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter1, view, position) -> {
        // 直播视频播放
        if (isAuthor) {
            // Authors can only view the ranking, so their row taps do nothing.
            return;
        }
        LiveSeeModel.Vos videoItem = adapter.getItem(position);
        if (videoItem == null) {
            return;
        }
        // 如果点击的是自己，则发一条自己的通知给直播间做处理
        if (TextUtils.equals(videoItem.anchorId, roomInfo.userId)) {
            EventBus.getDefault().post(new LiveTextHolder(videoItem.anchorId));
            dismiss();
            return;
        }

        // 如果已确认过离开，直接跳转
        List videoList = DateUtils.collectFieldValues(adapter1.getData(),"channelId");
        if (skipConfirm) {
            LiveFeedActivity2.start(getContext(), videoList, position);
            trackRankingPlay(videoItem.channelId, videoItem.anchorName);
            dismiss();
            return;
        }

        // 确认框
        new XPopup.Builder(getContext())
                .asConfirm("温馨提示", "确定离开当前直播间吗？",
                        () -> {
                            skipConfirm = true;
                            LiveFeedActivity2.start(getContext(), videoList, position);
                            trackRankingPlay(videoItem.channelId, videoItem.anchorName);
                            EventTracker.onEvent("直播实时榜", "确定不再提醒");
                            dismiss();
                        },
                        LiveRealTimeTopPopupWindow::trackCancel)
                .setCancelText("取消")
                .setConfirmText("确定")
                .bindLayout(R.layout.confirm_popup)
                .show();
    };

    private static void trackCancel() {
        EventTracker.onEvent("直播实时榜", "取消");
    }

    private void trackRankingPlay(String mediaid, String name) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("mediaid", mediaid);
        properties.put("name", name);
        EventTracker.track("rankingActualTime", properties);
    }

    @Override
    protected int getPopupHeight() {
        // Fixed popup height of 468dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(getContext(), 468);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.live_popup_real_time_top;
    }
}
