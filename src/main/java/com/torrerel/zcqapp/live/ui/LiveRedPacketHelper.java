/*
 * Shows the live room's red packets as auto-scrolling pages in a ViewPager and drives the dialog
 * used to open them. loadRedPackets fetches the list, rebuilds packetsById and pageViews, tagging
 * each page with its view model, and hands the pages to a new adapter, which also starts a timer
 * that moves one page every three seconds on the main thread. Packets that cannot yet be opened
 * get a countdown; only one countdown runs at a time, and its ticks and finish update the matching
 * page and the open dialog. Dialog actions refresh pages, track events, follow the anchor or post
 * a share event, and follow or task completion reloads the list to rebind fresh models. release
 * stops the countdown and the scroll timer.
 */
package com.torrerel.zcqapp.live.ui;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.rongyun.message.ChatroomRedPacket;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.MyCountDownTimer;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.base.adapter.ViewListPagerAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.model.LiveRedPacketRM;
import com.torrerel.zcqapp.live.model.RedpacketShareTaskEvent;
import com.torrerel.zcqapp.live.view.LiveRedPacketDialog;
import com.torrerel.zcqapp.live.viewmodel.LiveRedPacketVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 直播房红包控制器
 */
public class LiveRedPacketHelper {

    LivePlayFragment fragment;

    /**
     * 红包列表容器
     */
    ViewPager viewPager;
    /**
     * 红包页适配器
     */
    ViewListPagerAdapter pagerAdapter;
    /**
     * 红包页集合
     */
    List<View> pageViews = new ArrayList<>();
    /**
     * 当前获取的红包数据集合,key为红包Id
     */
    Map<String, LiveRedPacketRM> packetsById = new HashMap<>();

    /**
     * 对未开抢红包进行倒计时
     */
    RedPacketCountDown countDown;

    /**
     * 红包页滑动相关
     */
    Handler handler = new Handler();
    /**
     * Updated by page selection and reset to 0 by resetPager; read on the timer thread to choose
     * the next page.
     */
    int currentPage;
    /**
     * Non-null only while auto-scrolling is scheduled; resetPager cancels and clears it.
     */
    Timer autoScrollTimer;
    /**
     * 标记当前是否正在请求红包
     */
    boolean requesting;

    /**
     * 用于拆红包动作
     */
    LiveRedPacketDialog dialog;

    public LiveRedPacketHelper(LivePlayFragment fragment) {
        this.fragment = fragment;

        // Needs the fragment's view; otherwise viewPager stays null, and updatePager would then
        // fail.
        initViewPager();
    }

    /**
     * 提供外部刷新红包列表方法
     */
    public void refreshPackets() {
        loadRedPackets();
    }

    void initViewPager() {
        // Without a view, no page listener is added and viewPager stays null.
        if (fragment.getView() == null) {
            return;
        }
        viewPager = fragment.getView().findViewById(R.id
                .viewpager_live_play_red_packet);
        viewPager.addOnPageChangeListener(new ViewPager
                .OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float
                    positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks both user swipes and timer-driven page changes, so the timer continues
                // from wherever the user left the pager.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 请求获取红包列表
     */
    public void loadRedPackets() {
        // No request is made without room data, and requesting is left unchanged.
        if (fragment.isRoomDataMissing()) {
            return;
        }
        // Set before the request so the auto-scroll timer skips its rounds until onFinish clears
        // the flag, whether the request succeeded or not.
        requesting = true;
        RetrofitManager.getInstance()
                .getRedPacketList(fragment.playParam.liveRoomData.id)
                .subscribe(new CustomerObserver<List<LiveRedPacketRM>>
                        (fragment.mContext) {
                    @Override
                    protected void onSafeNext(List<LiveRedPacketRM>
                                                      data) {
                        super.onSafeNext(data);
                        // The lock is the LivePlayActivity class object, so this rebuild is
                        // serialized with any other block locking that same object.
                        synchronized (LivePlayActivity.class) {
                            // Stops the old timer and resets the page index before the pages are
                            // rebuilt.
                            resetPager();
                            packetsById.clear();
                            pageViews = new ArrayList<>();
                            // Iterates backwards while addPacketView inserts at index 0, so
                            // pageViews ends in data order: for data [A, B, C], C is added, then B
                            // before it, then A, giving [A, B, C]. If two entries share an id, the
                            // map keeps the earlier one in data, because it is put last.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                LiveRedPacketRM liveRedPacketRM = data.get(i);
                                packetsById.put(liveRedPacketRM.id, liveRedPacketRM);
                                LiveRedPacketVM viewModel = new LiveRedPacketVM(liveRedPacketRM);
                                addPacketView(viewModel);
                            }
                            updatePager();
                        }
                    }

                    @Override
                    protected void onFinish(boolean result) {
                        super.onFinish(result);
                        requesting = false;
                    }
                });
    }

    /**
     * 通过数据模型添加红包视图
     *
     * @param viewModel
     */
    private void addPacketView(LiveRedPacketVM viewModel) {
        View pageView = LayoutInflater.from(fragment.mContext)
                .inflate(R.layout.live_cellview_red_packet_open, null);
        ImageView ivBackground = pageView
                .findViewById(R.id.iv_live_cell_red_packet_open_bg);
        TextView tvMessage = pageView
                .findViewById(R.id.tv_live_cell_red_packet_unopen_title);
        TextView tvTime = pageView.findViewById(R.id
                .tv_live_cell_red_packet_unopen_time);
        TextView tvStatus = pageView.findViewById(R.id
                .tv_live_cell_red_packet_open_title);

        // An openable packet shows one of three status texts, chosen by isOpen and whether handout
        // info exists. An unopenable packet shows message and time and asks for a countdown, which
        // is skipped if another countdown is already running.
        if (viewModel.canOpen) {
            tvMessage.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            if (viewModel.isOpen) {
                if (viewModel.data.liveRedEnvelopeHandOutVo != null) {
                    tvStatus.setText("已领取");
                    ivBackground.setImageResource(R.drawable
                            .live_icon_red_packet_open);
                } else {
                    tvStatus.setText("已抢光");
                    ivBackground.setImageResource(R.drawable
                            .live_icon_red_packet_nomoney);
                }
            } else {
                tvStatus.setText("已开抢");
            }
        } else {
            ivBackground.setImageResource(R.drawable
                    .live_icon_red_packet_unopen);
            tvMessage.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
            startCountDown(viewModel);
        }

        ViewUtils.setNumberTypeface(tvTime);

        // The tag is how the click handler, the countdown and the refresh code find each page's
        // model, so every page must carry one.
        pageView.setTag(viewModel);
        pageView.setOnClickListener(v -> {
            onPacketClick(v);
        });

        // Prepending is what keeps the reversed loop in loadRedPackets in data order.
        pageViews.add(0, pageView);
    }

    /**
     * 点击红包视图响应拆红包动作
     *
     * @param view
     */
    private void onPacketClick(View view) {
        LiveRedPacketVM viewModel = (LiveRedPacketVM) view.getTag();

        // The dialog may be refused by showRedPacketDialog's guards, but the click is tracked
        // either way.
        showRedPacketDialog(viewModel);

        if (!viewModel.canOpen) {
            fragment.trackEvent("redEnvelopeclick", "倒计时时间");
        } else {
            fragment.trackEvent("redEnvelopeclick", "已开抢");
        }
    }

    /**
     * 将已添加的红包视图加入适配器，开启滚动
     */
    private void updatePager() {
        // resetPager has just cleared autoScrollTimer, so a new timer is scheduled whenever at
        // least one page exists.
        resetPager();
        viewPager.removeAllViews();
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // 无需切换图片时不必再打开计时器
        if (pageViews.size() <= 0 || autoScrollTimer != null) {
            return;
        }
        // TimerTask runs on a background thread, so page changes are posted through handler, which
        // was created on the constructing thread's looper.
        autoScrollTimer = new Timer("redPacket");
        autoScrollTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // 不需要切换或当前正在请求红包则本轮不需要进行切换
                if (viewPager == null || requesting) {
                    return;
                }

                // With 3 pages, currentPage 0 or 1 moves forward one page and currentPage 2
                // smooth-scrolls back to 0; with a single page it resets to page 0 every round.
                if (currentPage + 1 < pageViews.size()) {
                    handler.post(this::showNextPage);
                } else {
                    handler.post(this::showFirstPage);
                }
            }

            private void showNextPage() {
                viewPager.setCurrentItem(currentPage + 1);
            }

            private void showFirstPage() {
                viewPager.setCurrentItem(0, true);
            }
        }, 3000, 3000);
    }

    /**
     * Shared by loadRedPackets, updatePager and release; afterwards the pager restarts from page 0
     * only when updatePager schedules a new timer.
     */
    private void resetPager() {
        currentPage = 0;
        // 取消定时切换任务
        if(autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }

    }

    /**
     * 更新指定的红包视图,视图tag绑定了红包数据模型
     *
     * @param view
     * @param viewModel
     */
    private void updatePacketView(View view, LiveRedPacketVM viewModel) {
        ImageView ivBackground = view
                .findViewById(R.id.iv_live_cell_red_packet_open_bg);
        TextView tvMessage = view
                .findViewById(R.id.tv_live_cell_red_packet_unopen_title);
        TextView tvTime = view.findViewById(R.id
                .tv_live_cell_red_packet_unopen_time);
        TextView tvStatus = view.findViewById(R.id
                .tv_live_cell_red_packet_open_title);

        // Like addPacketView, except the openable case first sets the open background explicitly,
        // and the page's tag is rebound to the given model.
        if (viewModel.canOpen) {
            ivBackground.setImageResource(R.drawable
                    .live_icon_red_packet_open);
            tvMessage.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            if (viewModel.isOpen) {
                if (viewModel.data.liveRedEnvelopeHandOutVo != null) {
                    tvStatus.setText("已领取");
                } else {
                    tvStatus.setText("已抢光");
                    ivBackground.setImageResource(R.drawable
                            .live_icon_red_packet_nomoney);
                }
            } else {
                tvStatus.setText("已开抢");
            }
        } else {
            ivBackground.setImageResource(R.drawable
                    .live_icon_red_packet_unopen);
            tvMessage.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
            startCountDown(viewModel);
        }
        view.setTag(viewModel);
    }

    /**
     * 对未开抢的红包开始倒计时,同一时间只进行一个倒计时
     */
    private void startCountDown(LiveRedPacketVM viewModel) {
        // Only one countdown at a time: while one runs, later unopened packets get none until it
        // finishes and clears countDown; null models are ignored.
        if (this.countDown != null
                || viewModel == null
                || viewModel.data == null) {
            return;
        }

        // timeToStart is the duration in milliseconds, since CountDownTimer counts in
        // milliseconds, with a tick every 1000 ms.
        countDown = new RedPacketCountDown(viewModel.data.timeToStart, 1000,
                viewModel, new MyCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long tick) {
                // For example, tick 125400 ms gives second 125 and the text "02:05" (125 / 60 = 2,
                // 125 % 60 = 5); ticks under one second are skipped.
                long second = tick / 1000;
                if (second <= 0) {
                    return;
                }
                String time = String.format("%s:%s", StringUtils.leftPad(String
                                .valueOf(second / 60),
                        2, "0"), StringUtils.leftPad
                        (String.valueOf(second % 60), 2,
                                "0"));
                // 更新直播间红包视图
                for (View pageView : pageViews) {
                    LiveRedPacketVM tagModel = (LiveRedPacketVM) pageView.getTag();
                    // Pages are matched by packet id, so only pages of the packet being counted
                    // get the new time.
                    if (LiveRedPacketHelper.this.countDown
                            .packet.id.equals(tagModel.id)) {
                        TextView tvTime = pageView
                                .findViewById(R.id
                                        .tv_live_cell_red_packet_unopen_time);
                        tvTime.setText(time);
                    }
                }

                // 如果弹窗正在展示,更新弹窗时间文本
                if (dialog != null
                        && dialog.isShown() &&
                        countDown.packet.id.equals
                                (dialog.viewModel.id)) {
                    dialog.setTimeText(time);
                }
            }

            @Override
            public void onFinish() {
                LiveRedPacketVM openData = null;
                // 更新直播间红包视图
                for (View pageView : pageViews) {
                    LiveRedPacketVM tagModel = (LiveRedPacketVM) pageView.getTag();
                    if (countDown.packet.id
                            .equals(tagModel.id)) {
                        // Every page with the counted id is flipped to openable and redrawn; the
                        // last match becomes the packet shown in the dialog.
                        tagModel.canOpen = true;
                        updatePacketView(pageView, tagModel);
                        openData = tagModel;
                    }
                }
                // 更新弹窗
                if (dialog != null
                        && dialog.isShown() &&
                        countDown.packet.id.equals
                                (dialog.viewModel.id)) {
                    dialog.viewModel.canOpen = true;
                    dialog.refreshView();
                }

                // 开抢后展示红包弹窗
                if (openData != null) {
                    // The dialog is still subject to showRedPacketDialog's guards, such as a
                    // dialog already being shown.
                    showRedPacketDialog(openData);
                }

                // Clearing countDown lets the next startCountDown begin; forceFinish in release
                // also reaches this code.
                countDown = null;
            }
        });
        countDown.start();
    }

    /**
     * 点击视图后展示红包弹窗
     *
     * @param viewModel
     */
    public void showRedPacketDialog(LiveRedPacketVM viewModel) {
        // Three guards: the page must be active, no dialog may be showing, and the fragment must
        // be resumed.
        if (!fragment.isActivePage()) {
            return;
        }
        // 弹窗只展示一个
        if (dialog != null && dialog.isShown()) {
            return;
        }
        // 非当前页面不执行弹窗
        if (!fragment.isResumed) {
            return;
        }

        // A new dialog replaces the previous reference each time; a result callback goes to
        // onDialogAction.
        dialog = new LiveRedPacketDialog(fragment.mContext, this::onDialogAction);
        dialog.bindViewModel(viewModel);
        // Without an activity, the dialog is created and bound but not shown.
        if (fragment.getActivity() != null)
            DialogUtils.showPopup(fragment.getActivity(), dialog, fragment.getActivity().getWindow()
                    .getDecorView().getRootView());
    }

    /**
     * 处理红包弹窗各项动作
     *
     * @param dialogModel
     * @param action      LiveRedPacketDialog中定义了多种状态标识,用于定制化处理
     */
    private void onDialogAction(LiveRedPacketVM dialogModel, int
            action) {
        // Each action code gets its own branch: 1 dismisses; 0, 5 and 4 refresh the matching page;
        // 0 also tracks the amount when handout info exists and 5 tracks fixed text; 9 follows and
        // tracks; 10 posts a share event and dismisses. Any other code is ignored.
        if (action == 1) {
            DialogUtils.dismiss();
        } else if (action == 0) {
            refreshPacketViews(dialogModel);
            if (dialogModel == null || dialogModel.data == null || dialogModel.data.liveRedEnvelopeHandOutVo == null) {
                return;
            }
            // For example, an amount of 1.5 is tracked as "1.5元".
            fragment.trackEventWithPrice("redEnvelopeAllocate", "抢红包", dialogModel.data.liveRedEnvelopeHandOutVo.amount.doubleValue()+"元");
        } else if (action == 5) {
            refreshPacketViews(dialogModel);
            fragment.trackEventWithPrice("redEnvelopeAllocate", "抢红包", "红包已抢完");
        } else if (action == 4) {
            refreshPacketViews(dialogModel);
        } else if (action == 9) {
            followAnchor(dialogModel);
            // The follow request is already sent; any failure while building or sending the
            // tracking params is printed and swallowed.
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("name", dialogModel.data.userName);
                params.put("page", "红包弹窗");
                EventTracker.track("LiveAnchorFollow", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action == 10) {
            EventBus.getDefault().post(new RedpacketShareTaskEvent(dialogModel));
            DialogUtils.dismiss();
        }
    }

    private void followAnchor(final LiveRedPacketVM viewModel) {
        // Follows the room's user id, then posts the flag event with the packet's user id and
        // reloads packet data for the dialog.
        RetrofitManager.getInstance().followAnchor(fragment.playParam.liveRoomData.userId)
                .subscribe(new CustomerObserver<JsonElement>(fragment.mContext, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.show("关注成功");
                        EventBus.getDefault().post(new LiveFlagTextHolder(true, viewModel.data.userId));
                        reloadPacket(viewModel);
                    }
                });
    }

    /**
     * 完成红包任务,之后刷新红包数据
     *
     * @param viewModel
     */
    public void finishTask(final LiveRedPacketVM viewModel) {
        // A null model makes no request; optionRelationId identifies the task sent to the server.
        if (viewModel == null) {
            return;
        }
        RetrofitManager.getInstance()
                .finishRedTask(viewModel.optionRelationId)
                .subscribe(new CustomerObserver<JsonElement>(fragment.mContext, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        reloadPacket(viewModel);
                    }
                });
    }

    /**
     * 关注,完成任务之后进入回调,此处刷新列表
     *
     * @param viewModel
     */
    private void reloadPacket(final LiveRedPacketVM viewModel) {
        // Unlike loadRedPackets, this does not rebuild pages, touch packetsById or set requesting;
        // it only rebinds the dialog model and page tags, so page visuals change only when
        // updatePacketView next runs.
        RetrofitManager.getInstance()
                .getRedPacketList(fragment.playParam.liveRoomData.id)
                .subscribe(new CustomerObserver<List<LiveRedPacketRM>>(fragment.mContext) {
                    @Override
                    protected void onSafeNext(List<LiveRedPacketRM> data) {
                        super.onSafeNext(data);
                        for (int i = 0; i < data.size(); i++) {
                            LiveRedPacketRM liveRedPacketRM = data.get(i);
                            // The id is compared as a string, and the dialog is rebound whenever
                            // it exists, even if it is not showing.
                            if (TextUtils.equals(String.valueOf(liveRedPacketRM.id), viewModel.id) && dialog != null) {
                                LiveRedPacketVM pkModel = new LiveRedPacketVM(liveRedPacketRM);
                                dialog.bindViewModel(pkModel);
                            }

                            // Each returned packet is checked against every page, so a page's tag
                            // is replaced only when its id appears in the new list.
                            for (int j = 0; j < pageViews.size(); j++) {
                                View view = pageViews.get(j);
                                LiveRedPacketVM pageVM = (LiveRedPacketVM) view.getTag();
                                if (TextUtils.equals(pageVM.id, liveRedPacketRM.id)) {
                                    LiveRedPacketVM pkModel = new LiveRedPacketVM(liveRedPacketRM);
                                    view.setTag(pkModel);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 相应状态改变后刷新各红包视图
     *
     * @param dialogModel
     */
    private void refreshPacketViews(LiveRedPacketVM dialogModel) {
        if (dialogModel == null) {
            return;
        }
        // Re-renders matching pages from their own tagged models rather than dialogModel, then
        // pushes the list to the adapter, which requires updatePager to have run.
        for (View pageView : pageViews) {
            LiveRedPacketVM viewModel = (LiveRedPacketVM) pageView.getTag();
            if (dialogModel.id
                    .equals(viewModel.id)) {
                updatePacketView(pageView, viewModel);
            }
        }
        pagerAdapter.setViews(pageViews);
    }

    /**
     * 移除红包控制器,注销相关事件,清理资源
     */
    public void release() {
        if (countDown != null) {
            // forceFinish runs the finish listener as well, so pages of the counted packet become
            // openable and a dialog may still appear before the timer is stopped.
            countDown.forceFinish();
            countDown = null;
        }
        resetPager();
    }

    /**
     * 接收到融云红包消息时刷新列表
     *
     * @param message
     */
    public void onRedPacketMessage(ChatroomRedPacket message) {
        // The message content is not read; any red packet message triggers a full reload.
        loadRedPackets();
    }

    /**
     * 判断指定红包是否已存在
     * 
     * @param id
     * @return
     */
    public boolean containsPacket(String id) {
        // Keys come from the last successful loadRedPackets; reloadPacket does not update the map.
        return packetsById.containsKey(id);
    }

    /**
     * A CountDownTimer that remembers which packet it counts for and forwards both callbacks to
     * its listener, if one is set.
     */
    public static class RedPacketCountDown extends CountDownTimer {

        public LiveRedPacketVM packet;
        MyCountDownTimer.CountDownListener listener;

        public RedPacketCountDown(long millisInFuture, long countDownInterval,
                                  LiveRedPacketVM packet,
                                  MyCountDownTimer.CountDownListener listener) {
            super(millisInFuture, countDownInterval);
            this.packet = packet;
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }

        public void forceFinish() {
            cancel();
            // onFinish is called directly after cancel so the finish listener runs even though the
            // time has not run out.
            onFinish();
        }
    }
}
