package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.zcqapp.R;

import io.rong.imlib.model.MessageContent;

/**
 * Chat-room row for a message type the live room has no view for: a fixed notice instead of the
 * content.
 */
public class UnknownMsgView extends BaseMsgView {

    private TextView contentView;

    public UnknownMsgView(Context context) {
        super(context);
        View messageItemLayout = LayoutInflater.from(getContext()).inflate(R.layout.msg_text_view, this);
        contentView = messageItemLayout.findViewById(R.id.contentTextView);
    }

    @Override
    public void setContent(MessageContent messageContent, String targetId) {
        contentView.setText(R.string.live_msg_unknown);
    }
}
