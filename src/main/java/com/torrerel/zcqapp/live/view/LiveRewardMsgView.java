/*
 * Renders a chatroom reward message as one line saying who rewarded the host and how much, with
 * the sender's name highlighted in a color picked by role. bindMessage casts the content to
 * ChatroomReward, so it must only receive that type.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.message.ChatroomReward;
import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRewardMsgView extends BaseMsgView {
    private TextView contentText;

    public LiveRewardMsgView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.msg_text_view, this);
        contentText = findViewById(R.id.contentTextView);
    }

    @Override
    public void bindMessage(MessageContent messageContent, String targetId) {
        ChatroomReward chatroomReward = (ChatroomReward) messageContent;
        UserInfo userInfo = messageContent.getUserInfo();
        if (userInfo != null) {
            String content = String.format("%s 赞赏了主播%s元", userInfo.getName(), chatroomReward.getAmount());
            int role = 0;
            try {
                // A null extra is parsed as an empty object, and malformed JSON is swallowed;
                // either way role stays 0.
                JSONObject jsonObject = new JSONObject(userInfo.getExtra() != null ? userInfo.getExtra() : "{}");
                role = jsonObject.optInt("role");
            } catch (JSONException e) {
            }
            contentText.setText(content);
            // The highlight is applied to the text already set, coloring the sender's name within
            // it.
            ViewUtils.highlightName(RongUserIdCodec.getRoleColor(getContext(), role), userInfo.getName(), contentText.getText(), contentText);
        } else {
            // Without user info, only a generic line shows, with no name or amount.
            contentText.setText("赞赏了主播");
        }
    }


}
