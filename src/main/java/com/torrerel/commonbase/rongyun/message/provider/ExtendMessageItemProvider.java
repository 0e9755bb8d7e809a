/*
 * Renders RemoteFileMessage rows in a chat. newView builds a padded white card whose first text
 * shows the file name and whose second shows a fixed tap hint. bindView fills only the name, and
 * getContentSummary gives the message's summary text. onItemClick hands the file address to any
 * app that can view it.
 */
package com.torrerel.commonbase.rongyun.message.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.message.RemoteFileMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Shows a file that lies on a server (a RemoteFileMessage) as a card with its name; tapping the
 * card opens the file's address.
 */
@ProviderTag(messageContent = RemoteFileMessage.class, showReadState = true)
public class ExtendMessageItemProvider extends IContainerItemProvider.MessageProvider<RemoteFileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // 12dp turned into pixels for this screen; at density 2.0 that is 24px on each of the four
        // sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setBackgroundColor(Color.WHITE);
        // This is child 0. bindView finds the name view by that index, so the add order below must
        // stay.
        TextView name = new TextView(context);
        name.setTextColor(Color.parseColor("#2F3438"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        TextView hint = new TextView(context);
        hint.setTextColor(Color.GRAY);
        hint.setText("点击查看文件");
        card.addView(name);
        card.addView(hint);
        return card;
    }

    @Override
    public void bindView(View v, int position, RemoteFileMessage content, UIMessage message) {
        ((TextView) ((ViewGroup) v).getChildAt(0)).setText(content.getName());
    }

    @Override
    public Spannable getContentSummary(RemoteFileMessage data) {
        // Null when the message or its content text is missing, so no summary is given then.
        return data == null || data.getContent() == null ? null : new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, RemoteFileMessage content, UIMessage message) {
        // Without an address there is nothing to open, so the tap is ignored.
        if (TextUtils.isEmpty(content.getFileUrl())) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getFileUrl()));
        // Lets startActivity work even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app can open this address
        }
    }
}
