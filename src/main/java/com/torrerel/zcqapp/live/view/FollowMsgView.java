/*
 * Renders a chatroom notice that a user followed the anchor, inflated from msg_text_view.
 * setContent casts the message to ChatroomFollow, builds "<name> 关注了主播" and appends the points
 * reward only when it is positive, then highlights the role-0-formatted name. If the message has
 * no user info, only the fixed suffix is shown.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.message.ChatroomFollow;
import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 关注主播消息
 */
public class FollowMsgView extends BaseMsgView {

    private TextView contentView;

    public FollowMsgView(Context context) {
        super(context);
        View messageItemLayout = LayoutInflater.from(getContext()).inflate(R.layout.msg_text_view, this);
        contentView = messageItemLayout.findViewById(R.id.contentTextView);
    }

    @Override
    public void setContent(MessageContent messageContent, String targetId) {
        // The cast throws ClassCastException if this view is given any other message type.
        ChatroomFollow chatroomLike = (ChatroomFollow) messageContent;
        UserInfo userInfo = messageContent.getUserInfo();
        if (userInfo != null) {
            String userName = RongUserIdCodec.formatName(userInfo.getName(), 0);
            String showName;
            // With 5 points the text is "<name> 关注了主播，获得积分+5"; with 0 or negative points the
            // reward is left off.
            if (chatroomLike.getPoints() > 0) {
                showName = userName + " 关注了主播，获得积分+" + chatroomLike.getPoints();
            } else {
                showName = userName + " 关注了主播";
            }
            ViewUtils.highlightName(RongUserIdCodec.getRoleColor(getContext(), 0), userName, showName, contentView);
        } else {
            contentView.setText(" 关注了主播");
        }
    }
}
