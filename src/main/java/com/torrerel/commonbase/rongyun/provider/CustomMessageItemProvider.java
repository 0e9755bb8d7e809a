/*
 * Renders the kit's FileMessage rows as a card, with the name in child 0 and the size in child 1;
 * bindView fills both from the message. getContentSummary gives the name in square brackets, and
 * taps do nothing.
 */
package com.torrerel.commonbase.rongyun.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.FileMessage;

/**
 * Shows a file sent from a device (the IM kit's FileMessage) as a card with its name and size.
 */
@ProviderTag(messageContent = FileMessage.class, showReadState = true)
public class CustomMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // 12dp in pixels for the padding; at density 3.0 that is 36px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        card.setBackgroundColor(Color.WHITE);
        TextView name = new TextView(context);
        name.setTextColor(Color.parseColor("#2F3438"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        TextView size = new TextView(context);
        size.setTextColor(Color.GRAY);
        // The add order fixes the child indices 0 and 1 that bindView reads.
        card.addView(name);
        card.addView(size);
        return card;
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        // v must come from newView, because the cast and the child indices depend on that layout.
        // The size line uses formatShortFileSize, which turns the byte count into a short text
        // with a unit.
        ViewGroup card = (ViewGroup) v;
        ((TextView) card.getChildAt(0)).setText(content.getName());
        ((TextView) card.getChildAt(1)).setText(Formatter.formatShortFileSize(v.getContext(), content.getSize()));
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        // A file named report.pdf gives [report.pdf]. The result is null when there is no message
        // or no name.
        return data == null || data.getName() == null ? null : new SpannableString("[" + data.getName() + "]");
    }

    /** The file stays on the sender's device; there is nothing to open from the chat. */
    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
    }
}
