// Stand-in for the RongCloud IM kit (not served): shows a text message as a bubble whose links open.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Built in code here with a plain rounded bubble, whereas the RongCloud IM kit's text
        // provider inflates its own item layout and nine-patch bubble images.
        AutoLinkTextView text = new AutoLinkTextView(context);
        text.setId(android.R.id.text1);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        return text;
    }

    /** Sent bubbles are blue with white text, received ones light grey with dark text. */
    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        TextView text = (TextView) v;
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(text.getPaddingLeft());
        bubble.setColor(sent ? Color.parseColor("#3F7CF6") : Color.parseColor("#EEEEEE"));
        text.setBackground(bubble);
        text.setTextColor(sent ? Color.WHITE : Color.parseColor("#333333"));
        CharSequence shown = content.getContent() == null ? "" : AndroidEmoji.ensure(content.getContent());
        text.setText(shown, TextView.BufferType.SPANNABLE);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return data == null || data.getContent() == null ? null : new SpannableString(AndroidEmoji.ensure(data.getContent()));
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
