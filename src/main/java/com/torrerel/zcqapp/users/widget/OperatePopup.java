/*
 * Shows a notice image popup. When the image is tapped for a notice of type 2, it logs a click
 * event and opens the screen chosen by the notice's target. initViews binds the views and click
 * listeners, showImage picks the plain or rounded image view, and setNotice must supply the notice
 * before taps do anything. handleTarget reads an id from the JSON in notice.params, and
 * buildQueryString turns the same params into a query string for the targets that need one.
 * Tapping the background dismisses the popup and informs dismissListener unless setBgClickListener
 * has replaced that action.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.seekjob.SeekJobContryActivity;
import com.torrerel.zcqapp.users.model.WelcomeNoticeModel;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class OperatePopup extends AnimatedPopupWindow {
    private RoundImageView operateImage;
    private ImageView closeView;
    private RelativeLayout imageLayout;
    private ImageView operateImageView;
    private View bgView;

    private WelcomeNoticeModel notice;

    public OperatePopup(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_glide_operate_layout;
    }

    @Override
    protected void initViews() {
        bgView = contentView.findViewById(R.id.bg);
        operateImage = (RoundImageView) contentView.findViewById(R.id.operate_image);
        closeView = (ImageView) contentView.findViewById(R.id.close);
        imageLayout = (RelativeLayout) contentView.findViewById(R.id.layout_imge);
        operateImageView = (ImageView) contentView.findViewById(R.id.image_view_operate);

        // This default background action stays in place until setBgClickListener swaps it out.
        bgView.setOnClickListener(this::onBgClick);
        operateImageView.setOnClickListener(operateClickListener);
        operateImage.setOnClickListener(operateClickListener);
    }

    private void onBgClick(View view) {
        dismiss();
        // dismissListener is optional, so it is called only when one has been set.
        if(dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void hideCloseButton() {
        // Before initViews has run, closeView is null and this call does nothing.
        if(closeView != null) {
            closeView.setVisibility(View.GONE);
        }
    }

    public void setBgClickListener(View.OnClickListener listener) {
        // The given listener fully replaces onBgClick, so dismissing and notifying dismissListener
        // become the caller's job.
        if(this.bgView != null) {
            this.bgView.setOnClickListener(listener);
        }
    }

    /**
     * 显示广告页
     * displayType 2 圆角  1不需要
     */
    public void showImage(String image, int displayType) {
        // Nothing happens before initViews. Type 1 loads into the plain ImageView and hides the
        // rounded layout; type 2 does the reverse and passes 6 to the placeholder loader. Any
        // other type leaves both views as they were.
        if(operateImageView != null && imageLayout != null) {
            if(displayType == 1) {
                operateImageView.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                ImageLoader2.loadUrl(operateImageView, image);
            } else if(displayType == 2) {
                operateImageView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlWithPlaceholder(operateImage, image, 6);
            }
        }
    }

    /**
     * Both image views share this listener. A tap does nothing without a notice or when
     * notice.type is not 2.
     */
    private View.OnClickListener operateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_view_operate:
                case R.id.operate_image:
                    if(notice == null) {
                        return;
                    }

                    if(notice.type == 2) {
                        handleTarget();
                    } else {
                        return;
                    }
                    break;
            }
        }
    };

    public void setNotice(WelcomeNoticeModel notice) {
        this.notice = notice;
    }

    private void handleTarget() {
        if(notice == null) {
            return;
        }

        // id stays empty when the params map is null. When params is empty, the map is empty and
        // get("id") returns null.
        String id = "";
        Map<?, ?> paramsMap = new HashMap<>();
        if(!TextUtils.isEmpty(notice.params)) {
            paramsMap = GsonUtils.parseJson2Map(notice.params);
        }

        if(paramsMap != null) {
            id = (String) paramsMap.get("id");
        }

        // The click is tracked as a PositionClick event with six extras before any screen opens,
        // including for targets that open nothing.
        Map<String, Object> extras = new HashMap<>(6);
        extras.put("position_type", "弹窗");
        extras.put("position_module", "");
        extras.put("position_bit", 0);
        extras.put("position_name", notice.position);
        extras.put("position_id", "" + notice.id);
        extras.put("button_name", "公告点击");
        EventTracker.track("PositionClick", extras);

        // Targets 1 and 6 to 8 pass the id to their screens. Target 2 builds a shop URL, and
        // targets 3 and 5 pass buildQueryString. Target 4 needs notice.url; when it is empty, the
        // method returns before dismiss and the popup stays open. Any other target opens nothing
        // but still dismisses.
        switch (notice.target) {
            //岗位
            case 1:
                PostInfoActivity.startActivity(getContext(), id);
                break;
            //商店
            case 2:
                // OtherUrls.MYSHOP is filled with the id first and the channel second.
                String targetUrl = String.format(OtherUrls.MYSHOP, id, DensityUtils.getChannel());
                WebViewActivity.startActivity(getContext(), targetUrl);
                break;
            //推荐 OperateActivity 11
            case 3:
                Intent intent = new Intent(getContext(), OperateActivity.class);
                intent.putExtra("TITLE_NAME", buildQueryString());
                intent.putExtra("TITLE", notice.remark);
                intent.putExtra("TYPE", 11);
                getContext().startActivity(intent);
                break;
            //h5页面，必须传递url
            case 4:
                if(TextUtils.isEmpty(notice.url)) {
                    return;
                }

                Intent webIntent = new Intent(getContext(), WebViewActivity.class);
                webIntent.putExtra("h5_url", notice.url);
                webIntent.putExtra("H5_SHARE", true);
                webIntent.putExtra("h5_TITLE", notice.remark);
                getContext().startActivity(webIntent);
                break;
            //搜索岗位列表
            case 5:
                Intent searchPost = new Intent(getContext(), PostSearchActivity.class);
                searchPost.putExtra("name", buildQueryString());
                searchPost.putExtra("type", 9);
                getContext().startActivity(searchPost);
                break;
            case 6:
                SeekJobContryActivity.startActivity(getContext(), notice.remark, id);
                break;
            case 7:
                CommentActivity.startActivity(getContext(), id);
                break;
            case 8:
                CommentArticleActivity.startActivity(getContext(), id);
                break;
        }
        // The popup closes after the chosen screen has been started.
        dismiss();
    }

    @NonNull
    private String buildQueryString() {
        try {
            Map<?, ?> paramsMap = new HashMap<>();
            if(!TextUtils.isEmpty(notice.params)) {
                paramsMap = GsonUtils.parseJson2Map(notice.params);
            }

            StringBuilder builder = new StringBuilder();
            for (Map.Entry<?, ?> item : paramsMap.entrySet()) {
                if(!"page".equals(item.getKey())) {
                    builder.append(item.getKey());
                    builder.append("=");
                    builder.append(item.getValue());
                    builder.append("&");
                }
            }

            return builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void release() {

    }
}
