// Stand-in for the RongCloud IM kit (not served): the rows of the conversation list: name,
// summary of the newest message, time and unread count.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void add(Object data) {
        conversations.add((UIConversation) data);
    }

    public void add(Object data, int index) {
        conversations.add(index, (UIConversation) data);
    }

    public void addCollection(Collection<UIConversation> collection) {
        conversations.addAll(collection);
    }

    public void clear() {
        conversations.clear();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout top = new LinearLayout(context);
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor("#333333"));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine();
            top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView time = new TextView(context);
            time.setTextColor(Color.GRAY);
            top.addView(time);
            TextView summary = new TextView(context);
            summary.setTextColor(Color.GRAY);
            summary.setSingleLine();
            summary.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(top);
            row.addView(summary);
        }
        UIConversation item = conversations.get(position);
        ViewGroup top = (ViewGroup) row.getChildAt(0);
        // This stub puts the unread count in brackets after the name and shows no portrait. The
        // kit draws the count as a badge on the conversation's portrait.
        int unread = item.getUnReadMessageCount();
        ((TextView) top.getChildAt(0)).setText(unread > 0 ? item.getUIConversationTitle() + " (" + unread + ")"
                : item.getUIConversationTitle());
        long time = item.getUIConversationTime();
        ((TextView) top.getChildAt(1)).setText(time > 0 ? DateUtils.getRelativeTimeSpanString(time) : "");
        ((TextView) row.getChildAt(1)).setText(item.getConversationContent());
        row.setBackgroundColor(item.isTop() ? Color.parseColor("#F4F4F4") : Color.WHITE);
        return row;
    }
}
