// Stand-in for the RongCloud IM kit (not served): shows a rich-content message as a card with its
// title and text; a tap opens its link.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.RichContentMessage;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // This stub's card holds only the title and the text. The kit's card also shows the
        // message's picture next to the text.
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        card.setPadding(pad, pad, pad, pad);
        card.setBackgroundColor(Color.WHITE);
        card.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#333333"));
        TextView text = new TextView(context);
        text.setTextColor(Color.parseColor("#888888"));
        text.setMaxLines(3);
        text.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(title);
        card.addView(text);
        return card;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
        ViewGroup card = (ViewGroup) v;
        ((TextView) card.getChildAt(0)).setText(content.getTitle());
        ((TextView) card.getChildAt(1)).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        return data == null || data.getTitle() == null ? null : new SpannableString(data.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        if (TextUtils.isEmpty(content.getUrl())) return;
        // This stub passes the link to whichever app can view it. The kit opens it in its own web
        // view screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
