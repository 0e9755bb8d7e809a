/*
 * Shows a promotional image popup and, when tapped, sends the user to a screen chosen by the
 * attached PopupStrategy. initViews makes the background dismiss the popup and gives both image
 * views the shared click handler. loadImage then shows either the plain image view or the rounded
 * image inside its layout. A tap acts only when a strategy of type 2 is set: jumpToTarget logs a
 * PositionClick event, starts the target screen and dismisses. setOperateClickListener and
 * setCloseClickListener change handlers afterwards and do nothing while the views are still null.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.other.model.PopupStrategy;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.seekjob.SeekJobContryActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class OperatePopupWindow extends AnimatedPopupWindow {
    private RoundImageView operateImage;
    private ImageView closeImage;
    private View bgView;

    /**
     * Plain image used for imageBit 1; it and imageLayout are shown one at a time.
     */
    private ImageView operateImageView;
    private RelativeLayout imageLayout;
    /**
     * Set by setStrategy; while it is null, taps on either image do nothing.
     */
    private PopupStrategy strategy;


    public OperatePopupWindow(BaseActivity context) {
        super(context);
    }


    @Override
    protected void initViews() {
        bgView = contentView.findViewById(R.id.bg);
        operateImage = (RoundImageView) contentView.findViewById(R.id.operate_image);
        closeImage = (ImageView) contentView.findViewById(R.id.close);
        imageLayout = (RelativeLayout) contentView.findViewById(R.id.layout_imge);
        operateImageView = (ImageView) contentView.findViewById(R.id.image_view_operate);
        bgView.setOnClickListener(this::onBackgroundClick);
        operateImageView.setOnClickListener(clickListener);
        operateImage.setOnClickListener(clickListener);
    }

    /**
     * Default handler for both image views. With no strategy, or a type other than 2, the tap has
     * no effect and the popup stays open.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_view_operate:
                case R.id.operate_image:
                    if (strategy == null) break;
                    if(strategy.type != 2) break;
                    jumpToTarget();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * A background tap dismisses the popup and notifies dismissListener, because outside touches
     * do not dismiss it (canDismissOnTouch returns false).
     */
    private void onBackgroundClick(View view) {
        dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * controlBit 1 replaces the plain image's handler and 2 the rounded image's, which removes the
     * strategy navigation from that view. Any other value changes nothing.
     */
    public void setOperateClickListener(View.OnClickListener onClickListener, int controlBit) {
        if (null != operateImageView && controlBit == 1) {
            operateImageView.setOnClickListener(onClickListener);
        } else if (null != operateImage && controlBit==2){
            operateImage.setOnClickListener(onClickListener);
        }
    }

    /**
     * initViews gives the close icon no handler, so it reacts only after this is called with
     * controlBit 2.
     */
    public void setCloseClickListener(View.OnClickListener onClickListener,int controlBit) {
        if (null != closeImage && controlBit==2) {
            closeImage.setOnClickListener(onClickListener);
        }
    }

    /**
     * Switches to the rounded layout, as imageBit 2 does, but from a drawable resource. There is
     * no null check here, so initViews must have run first.
     */
    public void showImageResource(int image){
        operateImageView.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        operateImage.setImageResource(image);
    }

    /**
     * imageBit 1 loads the URL into the plain view and 2 into the rounded view. Other values, or
     * views not yet found, leave the display unchanged.
     */
    public void loadImage(String imagePath,int imageBit) {
        if (operateImageView!=null && imageLayout!=null){
            if (imageBit==1){
                operateImageView.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                ImageLoader2.loadUrl(operateImageView,imagePath);
            }else if (imageBit==2){
                operateImageView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlWithPlaceholder(operateImage,imagePath,6);
            }
        }
    }

    public void setStrategy(PopupStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * paramId stays "" when the strategy has no params, so targets that use it get an empty id.
     * The tracking event is sent before the switch, so it fires for every target, including
     * unknown ones and case 4 when it returns early.
     */
    private void jumpToTarget() {
        if (strategy == null) return;
        Map<String, String> param = null;
        String paramId= "";
        if(strategy.params!=null) {
            param = strategy.params;
            paramId = param.get("id");
        }
        // Position fields for the click event: the popup type label, an empty module, bit 0, and
        // the strategy's position and id as text.
        Map<String, Object> otherParams = new HashMap<>(6);
        otherParams.put("position_type", "弹窗");
        otherParams.put("position_module", "");
        otherParams.put("position_bit", 0);
        otherParams.put("position_name", strategy.position);
        otherParams.put("position_id",  strategy.id + "");
        otherParams.put("button_name", "弹窗点击");
        EventTracker.track("PositionClick", otherParams);

        // Targets 1 to 9 each open a different screen, mostly passing paramId. Targets 3 and 5
        // pass buildExtraParams instead, and 4 uses strategy.url. Any other value opens nothing
        // but still dismisses below.
        switch (strategy.target) {
            case 1:
                PostInfoActivity.startActivity(getContext(), paramId);
                break;
            case 2:
                //跳转店铺详情
                String url = OtherUrls.MYSHOP;
                // MYSHOP is a format template, filled first with the id and then with the channel.
                url = String.format(url, paramId, DensityUtils.getChannel());
                WebViewActivity.startActivity(getContext(), url);
                break;
            case 3:
                Intent intent = new Intent(getContext(), OperateActivity.class);
                intent.putExtra("TITLE_NAME", buildExtraParams());
                intent.putExtra("TITLE", strategy.remark);
                intent.putExtra("TYPE", 11);
                getContext().startActivity(intent);
                break;
            case 4:
                // an empty url leaves the popup open
                if(TextUtils.isEmpty(strategy.url)){
                    return;
                }
                Intent webIntent = new Intent(getContext(), WebViewActivity.class);
                webIntent.putExtra("h5_url", strategy.url);
                webIntent.putExtra("H5_SHARE", true);
                webIntent.putExtra("h5_TITLE", strategy.remark);
                getContext().startActivity(webIntent);
                break;
            case 5:
                Intent intentToJobList = new Intent(getContext(), PostSearchActivity.class);
                intentToJobList.putExtra("name", buildExtraParams());
                intentToJobList.putExtra("type", 9);
                getContext().startActivity(intentToJobList);
                break;
            case 6:
                SeekJobContryActivity.startActivity(getContext(), strategy.remark, paramId);
                break;
            case 7:
                CommentActivity.startActivity(getContext(), paramId);
                break;
            case 8:
                CommentArticleActivity.startActivity(getContext(), paramId);
                break;
            case 9:
                LivePlayActivity.startActivity(getContext(), paramId);
                break;
            default:
                break;
        }
        // Reached for every target except the early return in case 4, so the popup closes after
        // navigation.
        dismiss();
    }

    /**
     * Joins params as key=value pairs, each followed by "&", skipping the "page" key, in the map's
     * iteration order. For example, {id=5, page=2} gives "id=5&". A null params map throws inside
     * the try and yields "".
     */
    @NonNull
    private String buildExtraParams() {
        try {
            Map<String, String> params = strategy.params;

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item : params.entrySet()) {
                if ("page".equals(item.getKey())) continue;
                sb.append(item.getKey());
                sb.append("=");
                sb.append(item.getValue());
                sb.append("&");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Outside touches are ignored; only the background view's own handler closes the popup.
     */
    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }


    @Override
    public void release() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_glide_operate_layout;
    }
}
