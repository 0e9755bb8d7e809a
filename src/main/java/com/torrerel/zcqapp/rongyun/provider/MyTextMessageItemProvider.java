/*
 * Extends Rong IM's built-in text message provider so that text and links take colors based on
 * direction: white for sent messages and a dark grey for received ones. After the parent binds the
 * cell, the root view and its direct child TextViews are recolored. Every URLSpan in their text is
 * then swapped for a subclass that draws the link in that same color with an underline.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class MyTextMessageItemProvider extends TextMessageItemProvider {

    @Override
    public void bindView(View v, int position, TextMessage data, UIMessage message) {
        super.bindView(v, position, data, message);
        // Only direct children are scanned; TextViews nested deeper in the cell keep the parent's
        // colors.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child instanceof TextView) {
                    applyTextColor((TextView) child, message);
                }
            }
        }
        // Covers the case where the cell root is itself the TextView.
        if (v instanceof TextView) {
            applyTextColor((TextView) v, message);
        }
    }


    private void applyTextColor(TextView v, UIMessage message) {
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            v.setTextColor(Color.WHITE);
        } else {
            v.setTextColor(Color.parseColor("#2F3438"));
        }
        // Links are rewritten after the text color is set, on every bind, because the parent bind
        // replaces the text and its spans.
        applyUrlSpans(v, message);
    }

    /**
     * Inner class holding the message, so the link color is picked from its direction each time
     * the span is drawn.
     */
    private class URLSpanNoUnderline extends URLSpan {
        UIMessage message;

        public URLSpanNoUnderline(String url, UIMessage message) {
            super(url);
            this.message = message;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent sets the default link color and underline first; the color set here then
            // overrides it.
            super.updateDrawState(ds);
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                ds.setColor(Color.WHITE);
            } else {
                ds.setColor(Color.parseColor("#2F3438"));
            }
            ds.setUnderlineText(true);
        }
    }

    public void applyUrlSpans(TextView tvText, UIMessage message) {
        // Text that is not Spannable carries no spans, so there is nothing to rewrite.
        if (tvText == null || !(tvText.getText() instanceof Spannable)) {
            return;
        }
        Spannable s = (Spannable) tvText.getText();
        // The replacement is itself a URLSpan, so a span set by an earlier bind is found here
        // again and replaced once more, not duplicated.
        URLSpan[] old = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan uRLSpan : old) {
            int start = s.getSpanStart(uRLSpan);
            int end = s.getSpanEnd(uRLSpan);
            s.removeSpan(uRLSpan);
            // The new span covers the same range and keeps the original URL, so tapping a link
            // behaves as before.
            s.setSpan(new URLSpanNoUnderline(uRLSpan.getURL(), message), start, end, 0);
        }
    }


}
