/*
 * Draws one live-room chat line. setContent picks the text and colour for the message type. show
 * builds a spanned line from an optional sender name, coloured by role or by the banned colour,
 * followed by the message text in its own colour. Notices with no sender show only the text. Rows
 * can be reused for other messages, so setContent resets the click state on each bind.
 */
package com.torrerel.commonbase.rongyun.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.message.ChatroomNotification;
import com.torrerel.commonbase.rongyun.message.ChatroomRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomResume;
import com.torrerel.commonbase.rongyun.message.ChatroomShare;
import com.torrerel.commonbase.rongyun.message.ChatroomUnConnected;
import com.torrerel.commonbase.rongyun.message.ChatroomWelcome;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONObject;

/**
 * The live-room row of the messages that read as one line of text: comments ("name: text"),
 * entries, résumés, shares, red packets, the room notice, and the "not connected" row, which
 * tries again when tapped. The sender's name is coloured by role, and red when banned.
 */
public class TextMsgView extends BaseMsgView {

    /**
     * Opaque ARGB colour for the names of banned senders; it replaces the role colour.
     */
    private static final int BANNED_COLOR = 0xFFFF4D4F;
    /**
     * Opaque ARGB colour for lines that have no sender, and for the red-packet line.
     */
    private static final int NOTICE_COLOR = 0xFFFFC53D;
    private final TextView textView;

    public TextMsgView(Context context) {
        super(context);
        textView = new TextView(context);
        // 3dp in pixels, with the horizontal padding doubled. At density 2.0 the text sits 12px
        // from the sides and 6px from the top and bottom.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        textView.setPadding(pad * 2, pad, pad * 2, pad);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A semi-transparent black shadow that keeps the white text readable on light backgrounds.
        textView.setShadowLayer(2, 1, 1, 0x80000000);
        addView(textView);
    }

    @Override
    public void setContent(MessageContent content, String targetId) {
        // Clears any retry handler a reused row kept from a not-connected message.
        // setOnClickListener makes the view clickable even when given null, so clickable is turned
        // off after it.
        textView.setOnClickListener(null);
        textView.setClickable(false);
        if (content instanceof ChatroomNotification) {
            show(null, ((ChatroomNotification) content).getContent(), NOTICE_COLOR);
        } else if (content instanceof ChatroomUnConnected) {
            ChatroomUnConnected unConnected = (ChatroomUnConnected) content;
            show(null, "聊天室连接失败，点击重试", NOTICE_COLOR);
            // Each tap calls the message's listener, if it has one, with the message and 0.
            // Setting this listener makes the text clickable again.
            textView.setOnClickListener(v -> {
                if (unConnected.getListener() != null) unConnected.getListener().callBack(unConnected, 0);
            });
        } else if (content instanceof ChatroomRedPacket) {
            show(null, "主播发了一个红包", NOTICE_COLOR);
        } else if (content instanceof TextMessage) {
            // A full-width colon joins name and text, giving name：text.
            show(content.getUserInfo(), "：" + ((TextMessage) content).getContent(), Color.WHITE);
        } else if (content instanceof ChatroomWelcome) {
            show(content.getUserInfo(), " 进入直播间", Color.WHITE);
        } else if (content instanceof ChatroomResume) {
            show(content.getUserInfo(), " 投递了简历", Color.WHITE);
        } else if (content instanceof ChatroomShare) {
            int points = ((ChatroomShare) content).getPoints();
            // With 5 points the line ends in 积分+5; with 0 or fewer points they are left out.
            show(content.getUserInfo(), points > 0 ? " 分享了直播间，获得积分+" + points : " 分享了直播间", Color.WHITE);
        } else {
            // Unknown types show nothing, so a reused row does not keep the last message's text.
            textView.setText("");
        }
    }

    private void show(UserInfo sender, String text, int textColor) {
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (sender != null) {
            // Role stays 0 when the extra is null, is not JSON or has no role key, since optInt
            // returns 0 then.
            int role = 0;
            try {
                role = new JSONObject(sender.getExtra()).optInt("role");
            } catch (Exception e) {
                // No role given: a viewer.
            }
            // A sender is marked banned only while highlightWords is set and holds their user id.
            boolean banned = highlightWords != null && highlightWords.contains(sender.getUserId());
            line.append(RongUserIdCodec.formatName(sender.getName(), role));
            line.setSpan(new ForegroundColorSpan(banned ? BANNED_COLOR : RongUserIdCodec.getRoleColor(getContext(), role)),
                    0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The message text starts where the name ends, or at 0 with no sender, so the two colour
        // spans never overlap.
        int start = line.length();
        // A null text shows as empty rather than as the word null.
        line.append(text == null ? "" : text);
        line.setSpan(new ForegroundColorSpan(textColor), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(line);
    }
}
