/*
 * Renders a chatroom notice that a user took on a job as agent, as one text line inflated from
 * msg_text_view. setContent formats the sender's name with role 0 and highlights it in "<name>
 * 代理了岗位". If the message has no user info, only the fixed suffix is shown.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 代理了岗位的消息
 */
public class AgentJobMsgView extends BaseMsgView {

    private TextView contentView;

    public AgentJobMsgView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout to the view, so the text view is found
        // in the returned hierarchy.
        View messageItemLayout = LayoutInflater.from(getContext()).inflate(R.layout.msg_text_view, this);
        contentView = messageItemLayout.findViewById(R.id.contentTextView);
    }

    @Override
    public void setContent(MessageContent messageContent, String targetId) {
        UserInfo userInfo = messageContent.getUserInfo();
        if (userInfo != null) {
            // Role is fixed at 0 for both the name format and the highlight colour; the sender's
            // real role is not read.
            String userName = RongUserIdCodec.formatName(userInfo.getName(), 0);
            String showName = userName + " 代理了岗位";
            ViewUtils.highlightName(RongUserIdCodec.getRoleColor(getContext(), 0), userName, showName, contentView);
        } else {
            contentView.setText(" 代理了岗位");
        }
    }
}
