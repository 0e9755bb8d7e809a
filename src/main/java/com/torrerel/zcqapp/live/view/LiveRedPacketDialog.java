/*
 * Shows a live-room red packet as an overlay with three cards: an unopened card with the sender's
 * avatar and name, an opened card with the won amount or a miss, and a detail list of every claim.
 * bindViewModel stores the LiveRedPacketVM, and refreshView picks the card and up to two task rows
 * from its canOpen, isOpen and data fields. Clicks send open and list requests through
 * RetrofitManager. Their results write back into the same view model (isOpen, the handed-out
 * record, datas) and switch cards with scale-and-fade animations. isAnimating blocks clicks until
 * a transition ends, and the host hears of outcomes through the listener as integer codes.
 */
package com.torrerel.zcqapp.live.view;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.AnimUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.rclayout.RCRelativeLayout;
import com.torrerel.retrofit.exception.ApiException;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.event.LiveTextPair;
import com.torrerel.zcqapp.live.adapter.LiveRedPacketDetailAdapter;
import com.torrerel.zcqapp.live.model.LiveRedPacketOpenListRM;
import com.torrerel.zcqapp.live.model.LiveRedPacketOpenRM;
import com.torrerel.zcqapp.live.model.LiveRedPacketTaskRM;
import com.torrerel.zcqapp.live.viewmodel.LiveRedPacketDetailVM;
import com.torrerel.zcqapp.live.viewmodel.LiveRedPacketVM;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间红包
 */
public class LiveRedPacketDialog extends FrameLayout implements View.OnClickListener {

    /**
     * Claim list; its adapter is fed from viewModel.datas, either reused from an earlier load or
     * rebuilt by loadOpenList.
     */
    RecyclerView detailRecyclerView;
    LiveRedPacketDetailAdapter detailAdapter;
    RelativeLayout redPacketBgLayout;
    /**
     * Set by bindViewModel. The click handlers and network callbacks also change it in place:
     * isOpen, data.liveRedEnvelopeHandOutVo, datas and optionRelationId.
     */
    public LiveRedPacketVM viewModel;
    /**
     * Set true when a transition starts and cleared only when the incoming card's animation ends;
     * onClick ignores every click while it is true.
     */
    boolean isAnimating;
    RelativeLayout unopenLayout;
    RelativeLayout unopenTopLayout;
    ImageView headerImage;
    TextView nameText;
    /**
     * Its background is swapped for a transparent drawable when the open animation begins.
     */
    RCRelativeLayout relativeTimeLayout;
    ImageView openImage;
    RCRelativeLayout timeLayout;
    TextView timeText;
    TextView noticeTaskText;
    View taskLine;
    RelativeLayout taskOneLayout;
    TextView taskOneTitle;
    TextView taskOneContent;
    RelativeLayout taskTwoLayout;
    TextView taskTwoTitle;
    TextView taskTwoContent;
    RelativeLayout openLayout;
    RelativeLayout openSuccessLayout;
    TextView descText;
    TextView priceText;
    LinearLayout openFailLayout;
    TextView detailText;
    RelativeLayout detailLayout;
    RelativeLayout detailTopLayout;
    LinearLayout detailBottomLayout;
    TextView numText;
    /**
     * May be null, and every call site checks it. Codes sent: 0 after a successful open, 1 for a
     * background tap, 4 when every packet is claimed, 5 on error 100105, 9 for a follow task, 10
     * for a share task.
     */
    DialogCallBackListener<LiveRedPacketVM> callBackListener;

    /**
     * Inflates and wires all views at once; nothing meaningful shows until bindViewModel supplies
     * data.
     */
    public LiveRedPacketDialog(Context context, DialogCallBackListener<LiveRedPacketVM> listener) {
        super(context);
        this.callBackListener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_red_packet, this);
        // The empty handler makes the root clickable, so it consumes taps that would otherwise
        // reach views beneath the overlay.
        findViewById(R.id.rl_live_dialog_red_packet_total).setOnClickListener(view -> ignoreClick(view));
        unopenLayout = findViewById(R.id.rl_live_dialog_red_packet_unopen);
        unopenTopLayout = findViewById(R.id.rl_live_dialog_red_packet_unopen_top);
        headerImage = findViewById(R.id.iv_live_dialog_red_packet_header);
        nameText = findViewById(R.id.tv_live_dialog_red_packet_name);
        relativeTimeLayout = findViewById(R.id.relative_time);
        openImage = findViewById(R.id.iv_live_dialog_red_packet_open);
        timeLayout = findViewById(R.id.ll_live_dialog_red_packet_time);
        timeText = findViewById(R.id.tv_live_dialog_red_packet_time);

        // Countdown and amount use the number typeface from ViewUtils; priceText gets the same
        // treatment below.
        ViewUtils.setNumberTypeface(timeText);

        //任务提示文字
        noticeTaskText = findViewById(R.id.tv_notice_task);

        //分割线
        taskLine = findViewById(R.id.line_task_view);

        //任务一
        taskOneLayout = findViewById(R.id.relative_task_one);
        taskOneTitle = findViewById(R.id.tv_task_title_one);
        taskOneContent = findViewById(R.id.tv_task_content_one);

        //任务二
        taskTwoLayout = findViewById(R.id.relative_task_two);
        taskTwoTitle = findViewById(R.id.tv_task_title_two);
        taskTwoContent = findViewById(R.id.tv_task_content_two);

        openLayout = findViewById(R.id.rl_live_dialog_red_packet_open);
        openSuccessLayout = findViewById(R.id.rl_live_dialog_red_packet_open_success);
        descText = findViewById(R.id.tv_live_dialog_red_packet_desc);
        priceText = findViewById(R.id.tv_live_dialog_red_packet_price);
        openFailLayout = findViewById(R.id.ll_live_dialog_red_packet_open_fail);
        detailText = findViewById(R.id.tv_live_dialog_red_packet_detail);

        ViewUtils.setNumberTypeface(priceText);

        detailLayout = findViewById(R.id.rl_live_dialog_red_packet_detail);
        detailTopLayout = findViewById(R.id.rl_live_dialog_red_packet_detail_top);
        detailBottomLayout = findViewById(R.id.ll_live_dialog_red_packet_detail_bottom);
        numText = findViewById(R.id.tv_live_dialog_red_packet_num);
        detailRecyclerView = findViewById(R.id.recyclerView_live_dialog_red_packet_detail);
        // The adapter starts empty and is filled only when the detail card is opened.
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        detailAdapter = new LiveRedPacketDetailAdapter();
        detailRecyclerView.setAdapter(detailAdapter);
        redPacketBgLayout = findViewById(R.id.red_packet_bg);
        // Five views share this class's onClick, which dispatches on view id.
        openImage.setOnClickListener(this);
        redPacketBgLayout.setOnClickListener(this);
        detailText.setOnClickListener(this);

        taskOneContent.setOnClickListener(this);
        taskTwoContent.setOnClickListener(this);
    }

    /**
     * Call this before any click can work, because onClick and both request methods dereference
     * viewModel.
     */
    public void bindViewModel(LiveRedPacketVM redPacketVM) {
        this.viewModel = redPacketVM;
        refreshView();
    }

    /**
     * 刷新View
     */
    public void refreshView() {
        // Without data nothing is touched, so the views keep whatever state they last had.
        if (viewModel == null || viewModel.data == null) return;
        // Hides the task area first so that a view model with fewer tasks than the last one leaves
        // no stale rows. The divider uses INVISIBLE, so it keeps its space.
        taskOneLayout.setVisibility(View.GONE);
        taskTwoLayout.setVisibility(View.GONE);
        taskLine.setVisibility(View.INVISIBLE);
        noticeTaskText.setVisibility(View.GONE);
        // Only the first two entries are shown; any further tasks are ignored.
        List<LiveRedPacketTaskRM> taskFinshInfos = viewModel.data.taskFinshInfos;
        if (taskFinshInfos != null) {
            if (taskFinshInfos.size() > 0) {
                noticeTaskText.setVisibility(View.VISIBLE);
                taskLine.setVisibility(View.VISIBLE);
                LiveRedPacketTaskRM liveRedPacketTaskRM = taskFinshInfos.get(0);
                taskOneLayout.setVisibility(View.VISIBLE);
                taskOneTitle.setText(liveRedPacketTaskRM.description);
                // The enabled state must be set before setTaskButtonText, which reads isEnabled to
                // choose between the action label and the done label.
                taskOneContent.setEnabled(!liveRedPacketTaskRM.finish);
                setTaskButtonText(liveRedPacketTaskRM.optionId, taskOneContent);
                // The task record is stored as the tag so onClick can later read its optionId and
                // optionRelationId.
                taskOneContent.setTag(liveRedPacketTaskRM);
            }
            if (taskFinshInfos.size() > 1) {
                LiveRedPacketTaskRM liveRedPacketTaskRM = taskFinshInfos.get(1);
                taskTwoLayout.setVisibility(View.VISIBLE);
                taskTwoTitle.setText(liveRedPacketTaskRM.description);
                taskTwoContent.setEnabled(!liveRedPacketTaskRM.finish);
                setTaskButtonText(liveRedPacketTaskRM.optionId, taskTwoContent);
                taskTwoContent.setTag(liveRedPacketTaskRM);
            }
        }

        // Three states: canOpen with isOpen shows the result card; canOpen alone shows the
        // unopened card with a grab button; otherwise the unopened card shows a countdown instead
        // of the button.
        if (viewModel.canOpen) {
            if (viewModel.isOpen) {
                openLayout.setVisibility(View.VISIBLE);
                // A null handed-out record after opening means the user got nothing, so the fail
                // layout replaces the amount.
                if (viewModel.data.liveRedEnvelopeHandOutVo == null) {
                    openFailLayout.setVisibility(View.VISIBLE);
                    openSuccessLayout.setVisibility(View.GONE);
                } else {
                    openFailLayout.setVisibility(View.GONE);
                    openSuccessLayout.setVisibility(View.VISIBLE);
                    descText.setText(String.format("抢到%s的红包~", viewModel.data.userName));
                    // amount is a BigDecimal, converted to double for DateUtils.formatPrice.
                    priceText.setText(DateUtils.formatPrice(viewModel.data.liveRedEnvelopeHandOutVo.amount.doubleValue()));
                }
                unopenLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            } else {
                unopenLayout.setVisibility(View.VISIBLE);
                // The grab button is enabled only once all tasks are finished; otherwise it shows
                // the other drawable and ignores taps.
                if (viewModel.data.isFinishAllTask) {
                    openImage.setBackgroundResource(R.drawable.live_icon_red_packet_qiang);
                    openImage.setEnabled(true);
                } else {
                    openImage.setBackgroundResource(R.drawable.live_icon_red_packet_meiyou_qiang);
                    openImage.setEnabled(false);
                }
                openImage.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                ImageLoader2.loadUrl(getContext(), headerImage, viewModel.data.userCover, R.drawable.icon_photo_image_fail);
                ViewUtils.setText(nameText, viewModel.data.userName);
            }
        } else {
            // Not yet openable: the button is hidden and timeLayout shown. Its text comes only
            // from setTimeText.
            unopenLayout.setVisibility(View.VISIBLE);
            openImage.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            ImageLoader2.loadUrl(getContext(), headerImage, viewModel.data.userCover, R.drawable.icon_photo_image_fail);
            ViewUtils.setText(nameText, viewModel.data.userName);
        }
    }

    /**
     * Only optionId 2 and 4 get labels, chosen by the view's enabled state: 2 gives 关注 or 已关注, 4
     * gives 去分享 or 已分享. Any other id leaves the text unchanged. For example, optionId 4 on a
     * disabled view (task finished) shows 已分享.
     */
    public void setTaskButtonText(int optionId, TextView textView) {
        if (textView == null) return;
        if (optionId == 2) {
            if (textView.isEnabled()) {
                textView.setText("关注");
            } else {
                textView.setText("已关注");
            }
        }
        if (optionId == 4) {
            if (textView.isEnabled()) {
                textView.setText("去分享");
            } else {
                textView.setText("已分享");
            }
        }
    }

    /**
     * 设置红包时间
     *
     * @param time
     */
    public void setTimeText(String time) {
        // refreshView never writes this text, so the host must call this to update the countdown
        // shown while canOpen is false.
        timeText.setText(time);
    }


    @Override
    public void onClick(View view) {
        // Rapid repeat taps and taps during a transition are dropped.
        if (ClickUtils.isFastClick() || isAnimating) return;
        switch (view.getId()) {
            case R.id.iv_live_dialog_red_packet_open:
                //开抢
                openRedPacket();
                break;
            case R.id.tv_live_dialog_red_packet_detail:
                // Reuses the cached list when it already holds as many entries as the packet
                // count; otherwise it fetches and shows the detail card on arrival. For example,
                // num 10 with 10 cached entries reuses them, while 7 cached entries triggers a
                // fetch.
                if (viewModel.datas != null && viewModel.datas.size() == viewModel.data.num) {
                    playDetailAnimation();
                    numText.setText(String.format("已领取%d/%d个红包", viewModel.datas.size(), viewModel.data.num));
                    detailAdapter.setNewData(viewModel.datas);
                } else {
                    loadOpenList(true);
                }

                break;
            case R.id.red_packet_bg:
                if (callBackListener != null) {
                    callBackListener.clickCallBack(viewModel, 1);
                }
                break;
            case R.id.tv_task_content_one:
                if (callBackListener != null && taskOneContent.getTag() != null) {
                    LiveRedPacketTaskRM liveRedPacketTaskRM = (LiveRedPacketTaskRM) taskOneContent.getTag();
                    if (liveRedPacketTaskRM == null) return;
                    // Copies the relation id as a string into the view model before the callback,
                    // so the host can read which target the task refers to.
                    viewModel.optionRelationId = "" + liveRedPacketTaskRM.optionRelationId;
                    if (liveRedPacketTaskRM.optionId == 2) {
                        callBackListener.clickCallBack(viewModel, 9);

                    } else if (liveRedPacketTaskRM.optionId == 4) {
                        callBackListener.clickCallBack(viewModel, 10);

                    }

                }
                // Posted on every tap of this button, whether or not a callback ran.
                EventBus.getDefault().post(new LiveTextPair("redEnvelopeGoFollow", "红包弹窗点击关注"));
                break;
            case R.id.tv_task_content_two:
                if (callBackListener != null && taskTwoContent.getTag() != null) {
                    LiveRedPacketTaskRM liveRedPacketTaskRM = (LiveRedPacketTaskRM) taskTwoContent.getTag();
                    if (liveRedPacketTaskRM == null) return;
                    viewModel.optionRelationId = "" + liveRedPacketTaskRM.optionRelationId;
                    if (liveRedPacketTaskRM.optionId == 2) {
                        callBackListener.clickCallBack(viewModel, 9);

                    } else if (liveRedPacketTaskRM.optionId == 4) {
                        callBackListener.clickCallBack(viewModel, 10);

                    }
                }
                // As above, this event is posted on every tap of the second task button.
                EventBus.getDefault().post(new LiveTextPair("redEnvelopeGoShare", "红包弹窗点击去分享"));
            default:
                break;
        }
    }


    /**
     * Without data no request is made. On success, the response becomes the view model's
     * handed-out record.
     */
    private void openRedPacket() {
        if (viewModel == null || viewModel.data == null) return;

        RetrofitManager.getInstance().openRedPacket(viewModel.data.id)
                .subscribe(new CustomerObserver<LiveRedPacketOpenRM>(getContext(), true) {
                    @Override
                    protected void onSafeNext(LiveRedPacketOpenRM data) {
                        handleOpenResult(data);
                    }

                    /**
                     * 处理传入的红包
                     * @param liveRedEnvelopeHandOutVo
                     */
                    protected void handleOpenResult(LiveRedPacketOpenRM liveRedEnvelopeHandOutVo) {
                        // Runs the base class's onSafeNext before the dialog's own handling.
                        super.onSafeNext(liveRedEnvelopeHandOutVo);
                        // The animation starts first, but the fields below are filled
                        // synchronously, so the result card has its text before it becomes visible
                        // after the spin.
                        playOpenAnimation();
                        viewModel.isOpen = true;
                        openSuccessLayout.setVisibility(View.VISIBLE);
                        openFailLayout.setVisibility(View.GONE);
                        // Stored so a later refreshView shows this amount instead of the fail
                        // layout.
                        viewModel.data.liveRedEnvelopeHandOutVo = liveRedEnvelopeHandOutVo;
                        descText.setText(String.format("抢到%s的红包~", viewModel.data.userName));
                        priceText.setText(DateUtils.formatPrice(liveRedEnvelopeHandOutVo.amount.doubleValue()));
                        if (callBackListener != null) {
                            callBackListener.clickCallBack(viewModel, 0);
                        }
                    }

                    @Override
                    protected void apiError(ApiException e) {
                        super.apiError(e);
                        // Only error code 100105 moves to the opened-but-empty card and reports
                        // code 5. Any other error leaves the unopened card as it is, beyond
                        // whatever the base apiError does.
                        if (e.getCode() == 100105) {
                            playOpenAnimation();
                            viewModel.isOpen = true;
                            openSuccessLayout.setVisibility(View.GONE);
                            openFailLayout.setVisibility(View.VISIBLE);
                            if (callBackListener != null) {
                                callBackListener.clickCallBack(viewModel, 5);
                            }
                        }
                    }
                });
    }


    /**
     * showDetail true also plays the detail transition; the only caller, onClick, passes true.
     */
    private void loadOpenList(boolean showDetail) {
        RetrofitManager.getInstance().getRedPacketOpenList(viewModel.data.id).subscribe(new CustomerObserver<LiveRedPacketOpenListRM>(getContext()) {
            @Override
            protected void onSafeNext(LiveRedPacketOpenListRM data) {
                handleOpenList(data);
            }

            protected void handleOpenList(LiveRedPacketOpenListRM liveRedPacketOpenListVo) {
                super.onSafeNext(liveRedPacketOpenListVo);
                if (showDetail) {
                    playDetailAnimation();
                }
                // The maximum is computed only when handed-out equals total; otherwise every entry
                // carries zero. For example, amounts 1.20, 3.50 and 0.80 with num 3 and handOutNum
                // 3 give 3.50, while handOutNum 2 of 3 gives 0.
                boolean isShowMax = liveRedPacketOpenListVo.num == liveRedPacketOpenListVo.handOutNum;
                // Replaces the list wholesale, so onClick's size check compares against the latest
                // response.
                viewModel.datas = new ArrayList<>();
                BigDecimal maxValue = new BigDecimal(0);
                if (isShowMax) {
                    for (LiveRedPacketOpenRM liveRedEnvelopeHandOutVo : liveRedPacketOpenListVo.list) {
                        maxValue = liveRedEnvelopeHandOutVo.amount.max(maxValue);
                    }
                }
                for (LiveRedPacketOpenRM liveRedEnvelopeHandOutVo : liveRedPacketOpenListVo.list) {
                    LiveRedPacketDetailVM liveRedPacketDetailVM = new LiveRedPacketDetailVM();
                    liveRedPacketDetailVM.data = liveRedEnvelopeHandOutVo;
                    liveRedPacketDetailVM.maxValue = maxValue;
                    viewModel.datas.add(liveRedPacketDetailVM);
                }
                detailAdapter.setNewData(viewModel.datas);
                // Uses the server's counts, while the cached path in onClick uses datas.size() and
                // data.num.
                numText.setText(String.format("已领取%d/%d个红包", liveRedPacketOpenListVo.handOutNum, liveRedPacketOpenListVo.num));
                if (callBackListener != null) {
                    // Code 4 is reported only when every packet has been claimed.
                    if (liveRedPacketOpenListVo.num == liveRedPacketOpenListVo.handOutNum) {
                        callBackListener.clickCallBack(viewModel, 4);
                    }
                }
            }
        });

    }

    /**
     * 播放详情动画
     */
    private void playDetailAnimation() {
        // Shrinks and fades the open card (500 ms, hidden at the end) while growing the detail
        // card (800 ms) around the same 130dp by 270dp pivot. The flag clears when the longer
        // animation ends.
        isAnimating = true;
        AnimUtils.create().target(openLayout).pivot(DensityUtils.dp2px(130f), DensityUtils.dp2px(270f)).scale(new float[]{1f, 0f}).alpha(1f, 0f).duration(500).hideOnEnd(true).start();
        AnimUtils.create().target(detailLayout).pivot(DensityUtils.dp2px(130f), DensityUtils.dp2px(270f)).scale(new float[]{0f, 1f}).alpha(0f, 1f).duration(800).listener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible only when the animation starts, because refreshView always leaves
                // the detail card GONE.
                detailLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    //播放打开动画
    private void playOpenAnimation() {
        // Two phases: openImage rotates from 0 to -720, and when that ends the unopened card
        // shrinks out while the open card grows in around a 130dp by 230dp pivot.
        isAnimating = true;
        // The button switches to the non-grab drawable for the spin, matching the disabled look.
        openImage.setBackgroundResource(R.drawable.live_icon_red_packet_meiyou_qiang);
        relativeTimeLayout.setBackgroundResource(R.drawable.live_red_packet_transparent_bg_100);
        AnimUtils.create().target(openImage).rotation(-1, 1500, new float[]{0, -720}).listener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden on end, so the unopened card leaves the layout once the open card has
                // taken its place.
                AnimUtils.create().target(unopenLayout).pivot(DensityUtils.dp2px(130f), DensityUtils.dp2px(230f)).scale(new float[]{1f, 0f}).alpha(1f, 0f).duration(500).hideOnEnd(true).start();
                AnimUtils.create().target(openLayout).pivot(DensityUtils.dp2px(130f), DensityUtils.dp2px(230f)).scale(new float[]{0f, 1f}).alpha(0f, 1f).duration(800).listener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        openLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only the second-phase end clears the flag, so clicks stay blocked
                        // through both phases.
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Intentionally empty; it exists only so the root view consumes taps.
     */
    private static void ignoreClick(View view) {

    }


}
