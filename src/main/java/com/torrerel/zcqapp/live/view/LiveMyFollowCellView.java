/*
 * Binds one followed-anchor entry to a card, opens that anchor's page on card tap, and runs an
 * unfollow confirmation from the follow button. setInfo must run before either click is handled,
 * because both click paths read the viewModel field it stores. The unfollow itself is not
 * performed here: on confirmation the view model's listener is called back and left to act. Both
 * analytics helpers build a property map and send it through EventTracker, swallowing any
 * exception.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.live.viewmodel.LiveMyFollowVM;

import java.util.HashMap;
import java.util.Map;

public class LiveMyFollowCellView extends BaseCardView {

    RoundedImageView headerImage;
    TextView nameText;
    TextView followButton;

    LiveMyFollowVM viewModel;

    public LiveMyFollowCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        headerImage = (RoundedImageView) findView(R.id.iv_live_cell_myfollow_header);
        nameText = (TextView) findView(R.id.tv_live_cell_myfollow_name);
        followButton = (TextView) findView(R.id.tv_live_cell_myfollow_follow);
        // The listener is attached once here, so it always acts on the view model last passed to
        // setInfo rather than the one current when initViews ran.
        followButton.setOnClickListener(v -> onFollowClick(v));
    }

    private void onFollowClick(View v) {
        // Without a listener there is no one to receive the confirmation, so no dialog is shown
        // and no unfollow event is tracked.
        if(viewModel.listener == null || viewModel.data == null) return;

        String content = "确定取消关注吗？";
        PromptDialog dialog = new PromptDialog(getContext());
        dialog.setBuilder(PromptDialogBuilder.create()
                .setTitle("提示").setContent(content)
                .setListener((info, buttonId) -> onUnfollowConfirmed(info, buttonId))
        );
        DialogUtils.showDialog(getContext(), dialog);
        // Tracking fires as soon as the dialog is shown, before the user answers, so the event is
        // sent even if the prompt is dismissed without confirming.
        trackUnfollow();
    }

    /**
     * Only buttonId 0 triggers the callback, passing the whole view model and the code 0; any
     * other button id does nothing.
     */
    private void onUnfollowConfirmed(Object info, int buttonId) {
        if(buttonId == 0){
            viewModel.listener.callBack(viewModel, 0);
        }
    }

    @Override
    public void setInfo(Object info) {
        viewModel = (LiveMyFollowVM) info;

        // Prefers the anchor-specific avatar and name, falling back to the generic avatar and name
        // fields when the anchor value is empty according to StringUtils2.isEmpty.
        ImageLoader2.loadUrl(getContext(), headerImage, StringUtils2.isEmpty(viewModel.data.anchorAvatar) ? viewModel.data.avatar : viewModel.data.anchorAvatar, R.drawable.icon_photo_image_fail);
        nameText.setText(StringUtils2.isEmpty(viewModel.data.anchorName) ? viewModel.data.name : viewModel.data.anchorName);

        // The listener is set again on every bind; it is one shared instance, and it reads
        // viewModel at click time, so it follows the latest bound data.
        contentView.setOnClickListener(itemClickListener);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The catch means a failure to start LiveAnchorActivity, or a missing view model, only
            // prints a stack trace; trackListClick is skipped when the start call throws.
            try {
                LiveAnchorActivity.startActivity(getBaseActivity(), viewModel.data.anchorId);
                trackListClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.live_cellview_myfollow;
    }

    /** 数据统计 取消关注主播*/
    public void trackUnfollow(){
        try {
            Map<String, Object> properties = new HashMap<>();
            properties.put("name", viewModel.data.anchorName);
            properties.put("page", "我的关注");
            EventTracker.track("LiveAnchorUnfollow", properties);
        }catch (Exception e){}
    }

    /** 数据统计 关注列表点击*/
    public void trackListClick(){
        try {
            Map<String, Object> properties = new HashMap<>();
            properties.put("name", viewModel.data.anchorName);
            properties.put("page", "关注列表");
            // position is the card's index as held by the base card view, so the event records
            // where in the list the tap happened.
            properties.put("index", position);
            EventTracker.track("ListPageClick", properties);
        }catch (Exception e){}
    }

}
