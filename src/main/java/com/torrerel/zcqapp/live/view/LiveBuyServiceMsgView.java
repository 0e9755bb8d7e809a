/*
 * Renders a chatroom message about a service purchase as one text line. setContent shows the
 * message's own text and highlights the sender's name in the colour for a role read from the user
 * info's extra JSON. If the message has no user info, it shows a fixed purchase line instead.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.message.ChatroomBuyService;
import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买服务的消息
 */
public class LiveBuyServiceMsgView extends BaseMsgView {

    private TextView contentView;

    public LiveBuyServiceMsgView(Context context) {
        super(context);
        View messageItemLayout = LayoutInflater.from(getContext()).inflate(R.layout.msg_text_view, this);
        contentView = messageItemLayout.findViewById(R.id.contentTextView);
    }

    @Override
    public void setContent(MessageContent messageContent, String targetId) {
        ChatroomBuyService chat = (ChatroomBuyService) messageContent;
        UserInfo userInfo = messageContent.getUserInfo();
        if (userInfo != null) {
            // role stays 0 when extra is null, is not valid JSON or has no "role" key; extra
            // {"role":2} gives 2.
            int role = 0;
            try {
                if (userInfo.getExtra() != null) {
                    role = new JSONObject(userInfo.getExtra()).optInt("role");
                }
            } catch (JSONException e) {
            }
            String message = chat.getMessage();
            contentView.setText(message);
            // The name is highlighted inside the text already set on the view, so it takes effect
            // where the message contains the user's name.
            ViewUtils.highlightName(RongUserIdCodec.getRoleColor(getContext(), role), userInfo.getName(), contentView.getText(), contentView);
        } else {
            contentView.setText("购买了服务");
        }
    }
}
