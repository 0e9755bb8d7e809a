/*
 * A row in the share-target picker hosted by RongyunShareActivity. setInfo shows one of two
 * things. A conversation (view-model type 0) uses cached Rong user info, falling back to the
 * conversation's own title and icon. Any other type shows a fixed customer-service entry. A tap,
 * after a fast-click guard, reads the host activity's type. Type 1 shares the chat H5 model,
 * either into the conversation or into the Sobot chat. Type 2 shares the file model into the
 * conversation. The host activity is then finished.
 */
package com.torrerel.zcqapp.rongyun.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.rongyun.activity.RongyunShareActivity;
import com.torrerel.zcqapp.rongyun.viewmodel.RongyunShareVM;
import com.torrerel.zcqapp.sobot.SobotChatHelper;
import com.torrerel.zcqapp.utils.ClickUtils;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class RongyunShareCellView extends BaseCardView implements View.OnClickListener {

    /**
     * Set by setInfo and read in onClick to choose between a conversation and the customer-service
     * chat.
     */
    private RongyunShareVM viewModel;

    private ImageView avatarImageView;
    private TextView usernameTextView;

    private RelativeLayout chatLayout;

    public RongyunShareCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        chatLayout = (RelativeLayout) findView(R.id.chit_chat_layout);
        avatarImageView = (ImageView) findView(R.id.circle_av);
        usernameTextView = (TextView) findView(R.id.chat_username);

        chatLayout.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.cardview_share_chat;
    }

    @Override
    public void setInfo(Object obj) {
        // Objects of any other type are ignored and leave the row's previous contents in place.
        if (!(obj instanceof RongyunShareVM)) {
            return;
        }
        viewModel = (RongyunShareVM) obj;
        if (viewModel.type == 0) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(viewModel.uiConversation.getConversationTargetId());

            // The conversation title is used when the user info is not cached or has an empty
            // name.
            if (userInfo != null && !StringUtils2.isEmpty(userInfo.getName())) {
                usernameTextView.setText(userInfo.getName());
            } else {
                usernameTextView.setText(viewModel.uiConversation.getUIConversationTitle());
            }

            // A non-empty portrait URI from user info wins. Otherwise the conversation icon URL,
            // or "" when that is null, is loaded with rc_default_portrait as the placeholder.
            if (userInfo != null && userInfo.getPortraitUri() != null && !StringUtils2.isEmpty(userInfo.getPortraitUri().toString())) {
                ImageLoader2.loadUrl(avatarImageView, userInfo.getPortraitUri().toString());
            } else {
                ImageLoader2.loadUrl(avatarImageView, viewModel.uiConversation.getIconUrl() != null ? viewModel.uiConversation.getIconUrl().toString() : "", R.drawable.rc_default_portrait);
            }
        } else {
            avatarImageView.setImageResource(R.drawable.icon_message_kf);
            usernameTextView.setText("客服-趣小妹");
        }
    }

    @Override
    protected String getRefreshLoadingText() {
        // The loading text and the no-more text are both "暂无更多".
        return "暂无更多";
    }

    @Override
    protected String getRefreshNoMoreText() {
        return "暂无更多";
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within ClickUtils' interval are dropped, so a double tap does not start
        // two conversations.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == chatLayout) {
            // The cast requires the hosting activity to be a RongyunShareActivity; any other host
            // throws ClassCastException.
            RongyunShareActivity baseActivity = ((RongyunShareActivity) getBaseActivity());
            // The host activity's type picks the payload: 1 shares mChatH5Moedel and 2 shares
            // fileModel.
            if (baseActivity.type == 1) {
                if (viewModel.type == 0) {
                    /**
                     * 会话 2 聊天页面h5地址分享
                     */
                    Bundle bundle = ConversationActivity.getBundle(2, baseActivity.mChatH5Moedel);
                    RongyunAppContext.getInstance().startConversation(getContext(), viewModel.uiConversation.getConversationTargetId(), "", bundle, 1);
                } else {
                    // The customer-service row sends the H5 model into the Sobot chat instead of a
                    // Rong conversation.
                    SobotChatHelper.startChat(getContext(), true, baseActivity.mChatH5Moedel);
                }
            } else if (baseActivity.type == 2) {
                /**
                 * 会话 5 文件地址分享
                 */
                Bundle bundle = ConversationActivity.getBundle(5, baseActivity.fileModel);
                RongyunAppContext.getInstance().startConversation(getContext(), viewModel.uiConversation.getConversationTargetId(), "", bundle, 1);
            }
            // The host activity finishes after every tap on the chat layout, even when its type is
            // neither 1 nor 2.
            getBaseActivity().finish();
        }
    }
}
