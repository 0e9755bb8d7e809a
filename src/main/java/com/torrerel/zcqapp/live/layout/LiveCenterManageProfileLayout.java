/*
 * Shows the signed-in anchor's own header in the anchor center and sends its taps to the intro
 * editor, the fan and follow lists, a like-count dialog, one-to-one service screens and web pages.
 * Construction inflates the layout, wires each clickable view to onClick and at once requests the
 * anchor's own info, which bindInfo fills in when it arrives. anchorInfo stays null until then,
 * and the methods that read it return early. setEditData also writes the intro into the model, so
 * a later edit tap starts from that text.
 */
package com.torrerel.zcqapp.live.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Transformation;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.model.LiveAnchorInfoRM;
import com.torrerel.zcqapp.live.ui.LiveInfoEditActivity;
import com.torrerel.zcqapp.live.ui.LiveMyFansActivity;
import com.torrerel.zcqapp.live.view.LiveLikeDialog;
import com.torrerel.zcqapp.service1v1.ui.Service1v1ListActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * 主播中心 昵称、粉丝、关注、点赞、简介编辑区域
 */
public class LiveCenterManageProfileLayout extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflater;

    private Context context;

    ImageView avatarView;
    SuperButton editButton;
    TextView nameText;
    TextView followNumText;
    TextView fansNumText;
    TextView praiseNumText;
    TextView introText;
    TextView praiseEntry;
    TextView redPacketText;
    TextView oneToOneText;
    TextView oneToOneOrderText;

    /**
     * Null until getInfoData succeeds; bindInfo, setEditData and the edit and like cases in
     * onClick do nothing while it is null.
     */
    LiveAnchorInfoRM anchorInfo;

    public LiveCenterManageProfileLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveCenterManageProfileLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveCenterManageProfileLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.live_center_manage_profile_layout, this);
        avatarView = (ImageView) findViewById(R.id.iv_head_img);
        editButton = (SuperButton) findViewById(R.id.sbt_edit);
        editButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_user_name);
        fansNumText = (TextView) findViewById(R.id.tv_fans_num);//粉丝数
        ViewUtils.setNumberTypeface(fansNumText);
        // Each count and its label are separate click targets that map to one shared onClick case.
        findViewById(R.id.fans_desc).setOnClickListener(this);
        findViewById(R.id.tv_fans_num).setOnClickListener(this);

        praiseNumText = (TextView) findViewById(R.id.tv_praise_num);//点赞数
        ViewUtils.setNumberTypeface(praiseNumText);
        findViewById(R.id.praise_desc).setOnClickListener(this);
        findViewById(R.id.tv_praise_num).setOnClickListener(this);

        followNumText = (TextView) findViewById(R.id.follow_num);//关注数
        ViewUtils.setNumberTypeface(followNumText);
        findViewById(R.id.follow_desc).setOnClickListener(this);
        findViewById(R.id.follow_num).setOnClickListener(this);

        introText = (TextView) findViewById(R.id.tv_anchor_introduction);//简介
        praiseEntry = (TextView) findViewById(R.id.tv_praise);
        redPacketText = (TextView) findViewById(R.id.tv_red_packet);
        oneToOneText = (TextView) findViewById(R.id.tv_one_to_one_service);
        oneToOneOrderText = (TextView) findViewById(R.id.tv_one_to_one_service_order_list);

        praiseEntry.setOnClickListener(this);
        redPacketText.setOnClickListener(this);
        oneToOneText.setOnClickListener(this);
        oneToOneOrderText.setOnClickListener(this);

        // The fetch starts during construction, so the header loads without any setter call from
        // outside.
        getInfoData();
    }

    /**
     * 获取当前主播信息
     */
    public void getInfoData() {
        // Each success replaces anchorInfo and rebinds the whole header, so calling this again
        // refreshes it.
        RetrofitManager.getInstance().getInfoOwn().subscribe(new CustomerObserver(context) {
            @Override
            protected void onSafeNext(Object data) {
                onAnchorInfoLoaded((LiveAnchorInfoRM) data);
            }

            protected void onAnchorInfoLoaded(LiveAnchorInfoRM data) {
                // Base observer handling runs first, then the model is stored and bound.
                super.onSafeNext(data);
                LiveCenterManageProfileLayout.this.anchorInfo = data;
                bindInfo();
            }
        });
    }

    /**
     * 绑定信息
     */
    private void bindInfo() {
        // A null response leaves the header as it was.
        if (anchorInfo == null) {
            return;
        }
        ImageLoader2.loadUrl(context, avatarView, anchorInfo.avatar, R.drawable.icon_photo_image_fail, new Transformation[0]);
        nameText.setText(anchorInfo.name);
        followNumText.setText(DateUtils.formatCount(anchorInfo.attNum));
        fansNumText.setText(DateUtils.formatCount(anchorInfo.fanNum));
        praiseNumText.setText(DateUtils.formatCount(anchorInfo.likeNum));
        // The intro goes through setEditData so the prefix and placeholder rules live in one
        // place.
        setEditData(anchorInfo.intro);
    }

    /**
     * 设置编辑数据
     */
    public void setEditData(String edit) {
        // Calls before the info loads are ignored, model update included.
        if (anchorInfo == null) {
            return;
        }
        // Stores the raw intro without the display prefix, so the edit screen receives plain text.
        anchorInfo.intro = edit;
        // Example: "abc" is shown as "简介：abc"; an empty intro shows the placeholder prompt.
        if (!StringUtils2.isEmpty(edit)) {
            edit = "简介：" + edit;
            introText.setText(edit);
        } else {
            introText.setText("简介：填写简介更容易被人关注哦～");
        }
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped before any navigation or tracking.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.sbt_edit:
                if (anchorInfo == null) {
                    return;
                }
                // The cast requires a BaseActivity host; the current intro is passed so editing
                // starts from it.
                LiveInfoEditActivity.startActivity((BaseActivity) context, anchorInfo.intro);
                EventTracker.onEvent("主播中心(主播)", "编辑");
                break;
            case R.id.tv_fans_num:
            case R.id.fans_desc:
                // The fan count and its label share one target. The follow pair below opens the
                // same screen with FOLLOW instead of FANS.
                LiveMyFansActivity.startActivity(context, LiveMyFansActivity.FANS);
                EventTracker.onEvent("主播中心(主播)", "粉丝");
                break;
            case R.id.tv_praise_num:
            case R.id.praise_desc:
                if (anchorInfo == null) {
                    return;
                }
                LiveLikeDialog dialog = new LiveLikeDialog(context);
                // Shows the like count from the loaded model, which is why this case checks for
                // null.
                dialog.showLikeCount(anchorInfo.likeNum);
                DialogUtils.showDialog(context, dialog);
                EventTracker.onEvent("主播中心(主播)", "点赞");
                break;
            case R.id.follow_num:
            case R.id.follow_desc:
                LiveMyFansActivity.startActivity(context, LiveMyFansActivity.FOLLOW);
                EventTracker.onEvent("主播中心(主播)", "关注");
                break;
            // This entry and the three below read no profile data, so they work before anchorInfo
            // arrives.
            case R.id.tv_one_to_one_service:
                Service1v1ListActivity.start(context);
                EventTracker.onEvent("主播中心(主播)", "1对1服务");
                break;
            case R.id.tv_one_to_one_service_order_list:
                WebViewActivity.startActivity(context,OtherUrls.SERVICE_1V1_ORDER_LIST_URL);
                EventTracker.onEvent("主播中心(主播)", "服务订单");
                break;
            case R.id.tv_praise:
                EventTracker.onEvent("主播中心(主播)", "赞赏");
                WebViewActivity.startActivity(context,OtherUrls.LIVE_PRAISE);
                break;
            case R.id.tv_red_packet:
                EventTracker.onEvent("主播中心(主播)", "红包");
                WebViewActivity.startActivity(context,OtherUrls.LIVE_RED_PACKET);
                break;
            default:
                break;
        }
    }
}
