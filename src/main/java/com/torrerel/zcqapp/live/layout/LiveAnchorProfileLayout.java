/*
 * Shows a live anchor's public profile card and lets the viewer follow or unfollow that anchor.
 * setAnchorId fetches the anchor model over Retrofit, stores it in anchorInfo and calls
 * refreshView. refreshView fills the texts, shows or hides the shop and one-to-one service rows,
 * and resets the follow state. A tap on the follow button flips the shown state at once, and only
 * one follow or unfollow request is in flight at a time. If the user flips again during a request,
 * its success handler sends another request to match the latest choice.
 */
package com.torrerel.zcqapp.live.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.Transformation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.model.LiveAnchorInfoRM;
import com.torrerel.zcqapp.service1v1.ui.LiveAnchorService1v1PayListActivity;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveAnchorProfileLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Sequence number for follow requests; each requestFollow call takes the next value, so only
     * the newest request's onFinish clears followRequesting.
     */
    private int counter = 0;
    /**
     * Starts as an empty model rather than null, so the count getters and refreshView can read it
     * before the server data arrives; the fetch replaces it whole.
     */
    LiveAnchorInfoRM anchorInfo = new LiveAnchorInfoRM();
    private LayoutInflater inflater;

    private Context context;
    private RoundedImageView avatarView;//头像
    private AppCompatTextView nameText;//昵称
    private AppCompatTextView fansNumText;//粉丝数
    private AppCompatTextView praiseNumText;//点赞数
    private AppCompatTextView followNumText;//关注数
    private RelativeLayout attLayout;//关注
    private TextView attText;//关注
    private ImageView attIcon;//关注
    private TextView introText;//主播简介
    private View divider;
    private RelativeLayout shopLayout;
    private AppCompatTextView shopNameText;//店铺名称
    private AppCompatTextView postNumText;//职位数
    private SuperButton shopGoButton;
    private View serviceDivider;
    private RelativeLayout serviceLayout;
    private AppCompatTextView serviceNameText;//1对1服务
    private AppCompatTextView serviceNumText;//服务项目数
    private SuperButton serviceGoButton;//1对1服务去看看按钮

    /**
     * True while a follow or unfollow request is outstanding; toggleAttention starts no new
     * request while it is set.
     */
    private boolean followRequesting;

    /**
     * Follow state last confirmed by the loaded model or by a successful request; only refreshView
     * and setPraiseData change it.
     */
    private boolean initialAtt;
    /**
     * Follow state shown on the button; it differs from initialAtt while a tap is not yet
     * confirmed by a request.
     */
    private boolean attended;

    public LiveAnchorProfileLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveAnchorProfileLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveAnchorProfileLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Children are inflated and bound here, so every view field is set before any public
        // method can run.
        initViews();
    }

    public void setAnchorId(String anchor_id) {
        // The view keeps its current content until the response arrives and refreshView runs.
        requestAnchorInfo(anchor_id);
    }

    private void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as the root, so the children sit directly under the FrameLayout
        // and the findViewById calls below resolve against them.
        inflater.inflate(R.layout.live_layout_profile, this);

        avatarView = (RoundedImageView) findViewById(R.id.iv_head_img);
        nameText = (AppCompatTextView) findViewById(R.id.tv_user_name);
        fansNumText = (AppCompatTextView) findViewById(R.id.tv_fans_num);//粉丝数
        praiseNumText = (AppCompatTextView) findViewById(R.id.tv_praise_num);//点赞数
        followNumText = (AppCompatTextView) findViewById(R.id.follow);//关注数
        ViewUtils.setNumberTypeface(fansNumText);
        ViewUtils.setNumberTypeface(praiseNumText);
        ViewUtils.setNumberTypeface(followNumText);

        attText = (TextView) findViewById(R.id.sbt_att);;//关注
        attLayout = (RelativeLayout)findViewById(R.id.re_att);
        // The whole follow area, not just its text, is the click target; onClick handles it under
        // R.id.re_att.
        attLayout.setOnClickListener(this);
        attIcon = (ImageView)findViewById(R.id.img_att);

        introText = (TextView) findViewById(R.id.tv_anchor_introduction);//主播简介
        divider = findViewById(R.id.v_line);
        shopLayout = (RelativeLayout) findViewById(R.id.rl_shop);
        shopNameText = (AppCompatTextView) findViewById(R.id.tv_shop_name);//店铺名称
        postNumText = (AppCompatTextView) findViewById(R.id.tv_post_num);//在招岗位数
        shopGoButton = (SuperButton) findViewById(R.id.sbt_go);
        // The shop row and its button both go to the same onClick case, as do the service row and
        // its button below.
        shopLayout.setOnClickListener(this);
        shopGoButton.setOnClickListener(this);
        serviceDivider = findViewById(R.id.v_line_1to1service);
        serviceLayout = (RelativeLayout) findViewById(R.id.rl_1to1_service);
        serviceNameText = (AppCompatTextView) findViewById(R.id.tv_1to1service_name);//1对1服务
        serviceNumText = (AppCompatTextView) findViewById(R.id.tv_1to1service_num);//服务项目数
        serviceGoButton = (SuperButton) findViewById(R.id.sbt_1to1service_go);
        serviceLayout.setOnClickListener(this);
        serviceGoButton.setOnClickListener(this);
    }

    //请求主播信息
    private void requestAnchorInfo(String anchor_id) {
        RetrofitManager.getInstance().getInfoRM(anchor_id).subscribe(new CustomerObserver(context) {
            @Override
            protected void onSafeNext(Object data) {
                onAnchorInfoLoaded((LiveAnchorInfoRM) data);
            }

            protected void onAnchorInfoLoaded(LiveAnchorInfoRM anchorInfoData) {
                // Lets the base observer handle the value first, then replaces the model and
                // redraws everything from it.
                super.onSafeNext(anchorInfoData);
                LiveAnchorProfileLayout.this.anchorInfo = anchorInfoData;
                refreshView();
            }
        });
    }

    //刷新界面UI
    public void refreshView() {
        shopNameText.setText(String.format("%s的商家店铺", anchorInfo.name));
        postNumText.setText(String.format("在招岗位 %s 个", String.valueOf(anchorInfo.shopJobNum)));
        serviceNameText.setText("1对1服务");
        serviceNumText.setText(String.format("共%s个", anchorInfo.serverNum));
        nameText.setText(anchorInfo.name);
        // Counts are formatted only for display; the raw ints stay in anchorInfo.
        praiseNumText.setText(DateUtils.formatCount(anchorInfo.likeNum));
        ImageLoader2.loadUrl(context, avatarView, anchorInfo.avatar, R.drawable.icon_photo_image_fail, new Transformation[0]);
        // An empty intro leaves introText with whatever text it already had.
        if (!StringUtils2.isEmpty(anchorInfo.intro)) {
            introText.setText(anchorInfo.intro);
        }
        if (anchorInfo.isShowShop) {
            divider.setVisibility(VISIBLE);
            shopLayout.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
            shopLayout.setVisibility(GONE);
        }
        if (anchorInfo.isShowServer) {
            serviceDivider.setVisibility(VISIBLE);
            serviceLayout.setVisibility(VISIBLE);
        } else {
            serviceDivider.setVisibility(GONE);
            serviceLayout.setVisibility(GONE);
        }

        // Each refresh resets both follow flags to the loaded value, which drops any unconfirmed
        // toggle still on screen.
        initialAtt = anchorInfo.isAtt;
        attended = initialAtt;

        // Shows the stored counts; the optimistic plus or minus one from toggleAttention changes
        // only the text, never anchorInfo.fanNum.
        setFanNum(getFanNum());
        setAttNum(getAttNum());

        updateAttButton();
    }

    public int getFanNum() {
        return anchorInfo.fanNum;
    }

    public void setFanNum(int fanNum) {
        fansNumText.setText(DateUtils.formatCount(fanNum));
    }

    public int getAttNum() {
        return anchorInfo.attNum;
    }

    public void setAttNum(int attNum) {
        followNumText.setText(DateUtils.formatCount(attNum));
    }

    /**
     * Redraws only from attended; it changes no counts and sends no request.
     */
    public void updateAttButton() {
        if (attended) {
            attText.setText("已关注");
            attText.setTextColor(getResources().getColor(R.color.customer_icon_unselect_color));
            attLayout.setBackgroundResource(R.drawable.live_cccccc_4_bg);
            attIcon.setVisibility(GONE);
        } else {
            attText.setText("关注");
            attText.setTextColor(getResources().getColor(R.color.customer_white_color));
            attLayout.setBackgroundResource(R.drawable.live_ff3379_4_bg);
            attIcon.setVisibility(VISIBLE);
        }

    }

    /**
     * If attended already differs from initialAtt, a tap is pending, so this tap only reverts: it
     * shows the confirmed count and flips attended back, sending nothing. Otherwise it flips
     * attended, shows the count plus or minus one and sends a request unless one is running.
     * Example: fanNum 10, both flags false; a tap shows 11 and sends follow; a second tap before
     * success shows 10 and sets attended back to false.
     */
    public void toggleAttention() {
        if (initialAtt != attended) {
            setFanNum(getFanNum());
            attended = !attended;
            updateAttButton();
        } else {
            boolean follow;
            if (attended) {
                follow = false;
                attended = false;
                setFanNum(getFanNum() - 1);
            } else {
                follow = true;
                attended = true;
                setFanNum(getFanNum() + 1);
            }
            updateAttButton();
            // When a request is already running, its success handler sends any correcting request,
            // because it compares attended with initialAtt.
            if (!followRequesting) {
                requestFollow(follow);
            }
        }
    }

    //请求关注主播
    public void requestFollow(boolean follow) {
        // With no anchor id nothing is sent and followRequesting is left as it was.
        if (anchorInfo == null || StringUtils2.isEmpty(anchorInfo.id)) {
            return;
        }
        // Set before subscribing so toggles during the request don't start a parallel one;
        // onFinish of the latest request clears it whether that request succeeded or not.
        followRequesting = true;
        // A request started from onSafeNext increments counter again, so the older request's
        // onFinish sees a newer id and leaves the flag to the newer request.
        final int requestId = ++counter;
        (follow ? RetrofitManager.getInstance().followAnchor(anchorInfo.id) :
                RetrofitManager.getInstance().disFollowAnchor(anchorInfo.id))
                .subscribe(new CustomerObserver<Object>(context, true) {
            @Override
            public void onSafeNext(Object o) {
                super.onSafeNext(o);
                // Commits the result: updates the stored count and isAtt and moves initialAtt to
                // the state this request set.
                setPraiseData(follow);
                // Tells listeners on the default EventBus the new follow state for this anchor id.
                EventBus.getDefault().post(new LiveFlagTextHolder(follow, anchorInfo.id));
                // A tap during the request leaves attended different from the state just
                // confirmed, so another request follows. In the example above, follow succeeds,
                // initialAtt becomes true, attended is false, and an unfollow is sent.
                if (attended != initialAtt) {
                    requestFollow(attended);
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                if (requestId == counter) {
                    followRequesting = false;
                }
            }
        });
    }

    /**
     * 设置粉丝数
     *
     * @param follow
     */
    private void setPraiseData(boolean follow) {
        // Starts from the stored count, not the shown text, so the optimistic change on screen is
        // not counted twice.
        int fansNum = getFanNum();
        if (follow) {//粉丝数+1
            anchorInfo.fanNum = fansNum + 1;
            anchorInfo.isAtt = true;
            initialAtt = true;
        } else {//粉丝数-1
            // Unfollow never goes below zero: a count of 0 stays 0, a count of 5 becomes 4.
            anchorInfo.fanNum = fansNum <= 0 ? 0 : fansNum - 1;
            anchorInfo.isAtt = false;
            initialAtt = false;
        }
        // Runs after initialAtt is updated, so the tracked event name reflects the new state.
        trackFollowClick();
    }

    public void trackFollowClick() {
        Map<String, Object> data = new HashMap<>();
        data.put("page", "主播中心");
        data.put("name", anchorInfo.name);
        // The event name comes from initialAtt, so a call outside setPraiseData reports the last
        // confirmed state.
        EventTracker.track(initialAtt ? "LiveAnchorFollow" : "LiveAnchorUnfollow", data);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {

        // Rapid repeated taps are dropped before any case runs, the follow toggle included.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.re_att:
                // Unfollowing goes through a confirmation popup first; following happens at once.
                if (attended) {//已关注
                    // The cast requires this view to be hosted in a BaseActivity.
                    ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow((BaseActivity) context);
                    confirmPopupWindow.show();
                    confirmPopupWindow.setTitle("确定取消关注吗")
                            .setOkListener(v1 -> onUnfollowConfirmed(confirmPopupWindow, v1));
                    EventTracker.onEvent("主播中心", "已关注");

                } else {//未关注
                    //关注
                    toggleAttention();
                    EventTracker.onEvent("主播中心", "关注");
                }
                break;
            case R.id.rl_1to1_service:
            case R.id.sbt_1to1service_go://1对1服务去看看按钮
                EventTracker.onEvent("主播中心", "1对1服务去看看");
                if (anchorInfo != null) {
                    // Opens the one-to-one service list for this anchor's id.
                    LiveAnchorService1v1PayListActivity.onStartActivity(context, anchorInfo.id);
                }

                break;
            case R.id.rl_shop:
            case R.id.sbt_go: //商家店铺
                // Returns from onClick, not just the case, so without an id no event is tracked
                // either.
                if(anchorInfo == null || StringUtils2.isEmpty(anchorInfo.id) ) return;
                // OtherUrls.MYSHOP is used as a format string and filled with the anchor id and
                // the channel from DensityUtils.
                WebViewActivity.startActivity(context, String.format( OtherUrls.MYSHOP, anchorInfo.id, DensityUtils.getChannel() ));

                EventTracker.onEvent("主播中心", "去看看");
                break;
            default:
                break;
        }
    }

    /**
     * attended was true when the popup opened, so toggleAttention here takes the unfollow path
     * before the popup is dismissed.
     */
    private void onUnfollowConfirmed(ConfirmPopupWindow confirmPopupWindow, View v) {
        //取消关注
        toggleAttention();
        confirmPopupWindow.dismiss();
    }

}
