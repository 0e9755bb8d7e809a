/*
 * Full-screen popup that promotes one live room: a centred card with cover, live icon, anchor
 * avatar, name and description over a tappable backdrop. The constructor builds and sizes the
 * views, bindPopupModel fills them from a LiveIndexPopupModel, and show places the popup over the
 * activity's decor view. Tapping the backdrop logs a close event and dismisses. Tapping the card
 * opens LivePlayActivity for the model's channel and logs a click event; both taps log under the
 * PositionClick name.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.live.model.LiveIndexPopupModel;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveIndexPopupWindow extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private BaseActivity activity;
    /**
     * Null until bindPopupModel receives a model; onClick checks it before reading any field.
     */
    private LiveIndexPopupModel popupModel;

    private ImageView showImage;//图片
    private ImageView liveIcon;//直播中ICON
    private CircleImageView anchorAvatar;//主播头像
    private TextView anchorNameText;//主播名称
    private TextView anchorDescText;//主播描述

    public LiveIndexPopupWindow(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView(){
        // Inflated with a null parent because the PopupWindow, not an existing view tree, hosts
        // this content.
        contentView = ((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.live_index_popupwindow, null);
        //获取控件
        contentView.findViewById(R.id.root_view).setOnClickListener(this);
        // Both the backdrop and the card share this listener, and onClick tells them apart by view
        // id.
        contentView.findViewById(R.id.parent_layout).setOnClickListener(this);
        showImage = (ImageView) contentView.findViewById(R.id.showImageView);
        liveIcon = (ImageView) contentView.findViewById(R.id.iv_live_icon);
        anchorAvatar = (CircleImageView) contentView.findViewById(R.id.img_anthor);
        anchorNameText = (TextView) contentView.findViewById(R.id.tv_anthor_name);
        anchorDescText = (TextView) contentView.findViewById(R.id.tv_anthor_desc);
        //设置控件大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout mLayout = (RelativeLayout) contentView.findViewById(R.id.parent_layout);
        ViewGroup.LayoutParams pLayoutParam = mLayout.getLayoutParams();
        // Card size follows the screen: on a 1920×1080 screen it is 1248 px tall (1920 × 0.65) and
        // 756 px wide (1080 × 0.7), with the int cast truncating any fraction.
        pLayoutParam.height = (int)(DensityUtils.getScreenHeight(activity) * 0.65f);//高度为屏幕的65%
        pLayoutParam.width = (int)(DensityUtils.getScreenWidth(activity) * 0.7f);// 宽度为屏幕的70%
        //设置控件View
        setContentView(contentView);
        //设置透明背景
        setBackgroundDrawable(new ColorDrawable());
        //设置外部是否可以点击
        setOutsideTouchable(false);
        //设置获取焦点
        setFocusable(true);
        //设置能否触摸
        setTouchable(true);
        //允许弹窗超出屏幕边界
        setClippingEnabled(false);
    }

    /**
     * The model is stored before the null check, so passing null clears it but leaves previously
     * loaded images and texts on screen. Empty names are shown as an empty string.
     */
    public void bindPopupModel(LiveIndexPopupModel popupModel) {
        this.popupModel = popupModel;
        if(this.popupModel == null) return;
        //设置直播中ICON
        ImageLoader2.loadResource(activity,R.drawable.live_gif,liveIcon);
        //设置直播间封面
        ImageLoader2.loadUrl(activity, showImage, this.popupModel.liveCover);
        //设置头像
        ImageLoader2.loadUrl(activity, anchorAvatar, this.popupModel.anchorAvatar);
        //设置主播介绍
        anchorDescText.setText(!StringUtils2.isEmpty(this.popupModel.liveName)?this.popupModel.liveName:"");
        //设置主播名称
        anchorNameText.setText(!StringUtils2.isEmpty(this.popupModel.anchorName)?this.popupModel.anchorName:"");
    }

    /**
     * Centered on the activity's decor view with no offset.
     */
    public void show() {
        // Call this only once the activity window is attached, since the decor view supplies the
        // token the popup is shown with.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.root_view:
                // The close event needs the model's name and id, so with no model the logging is
                // skipped but the popup still dismisses.
                if(null != popupModel) {
                    Map<String, Object> closeEventMap = new HashMap<String, Object>();
                    closeEventMap.put("position_type", "直播弹窗");
                    closeEventMap.put("position_name", popupModel.liveName);
                    closeEventMap.put("position_id", popupModel.liveId);
                    closeEventMap.put("button_name", "关闭");
                    EventTracker.track("PositionClick", closeEventMap);
                }
                dismiss();
                break;
            case R.id.parent_layout:
                // Without a model there is no channel to open, so a card tap does nothing and the
                // popup stays up.
                if(null == popupModel) return;
                // Navigation uses liveChannelId while the event logs liveId; the popup is
                // dismissed before the event is sent.
                LivePlayActivity.startActivity(activity, popupModel.liveChannelId,popupModel.liveCover);
                dismiss();
                Map<String, Object> clickEventMap = new HashMap<String, Object>();
                clickEventMap.put("position_type", "直播弹窗");
                clickEventMap.put("position_name", popupModel.liveName);
                clickEventMap.put("position_id", popupModel.liveId);
                clickEventMap.put("button_name", "点击页面");
                EventTracker.track("PositionClick", clickEventMap);
                break;
            default:

                break;
        }
    }
}
