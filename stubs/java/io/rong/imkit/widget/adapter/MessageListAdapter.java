// Stand-in for the RongCloud IM kit (not served): the rows of the conversation screen. Each row
// holds the sender's name and the view that the provider registered for the message's type makes;
// sent messages sit on the right, received ones on the left, centred ones in the middle.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * In this stub a row holds only a name line and the content frame. The kit's rows also show
     * the sender's portrait, the sent time and the sending status.
     */
    public static class ViewHolder {
        public TextView nameView;
        public FrameLayout contentView;
        View providerView;
        IContainerItemProvider.MessageProvider provider;
    }

    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();
    private final List<Class<? extends MessageContent>> types;

    public MessageListAdapter(Context context) {
        this.context = context;
        this.types = RongContext.getInstance().getTemplateTypes();
    }

    public void add(UIMessage message) {
        messages.add(message);
    }

    public void addCollection(Collection<UIMessage> collection) {
        messages.addAll(collection);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public int getViewTypeCount() {
        return types.size() + 1;
    }

    /** One view type per message type with a provider, and the last one for all others. */
    @Override
    public int getItemViewType(int position) {
        MessageContent content = messages.get(position).getContent();
        int index = content == null ? -1 : types.indexOf(content.getClass());
        return index < 0 ? types.size() : index;
    }

    /** A row is reused only for a message of the provider that made it (view types are fixed when the list is set up). */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || ((ViewHolder) view.getTag()).provider != provider(messages.get(position))) {
            view = newView(context, position, parent);
        }
        bindView(view, position, messages.get(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad * 2, pad, pad * 2, pad);
        ViewHolder holder = new ViewHolder();
        holder.nameView = new TextView(context);
        holder.nameView.setTextColor(Color.GRAY);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.contentView = new FrameLayout(context);
        row.addView(holder.nameView);
        row.addView(holder.contentView);
        IContainerItemProvider.MessageProvider provider = provider(messages.get(position));
        holder.provider = provider;
        if (provider != null) {
            holder.providerView = provider.newView(context, holder.contentView);
        } else {
            TextView unknown = new TextView(context);
            unknown.setTextColor(Color.GRAY);
            holder.providerView = unknown;
        }
        holder.contentView.addView(holder.providerView);
        row.setTag(holder);
        return row;
    }

    protected void bindView(View v, final int position, final UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        final IContainerItemProvider.MessageProvider provider = provider(data);
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        int gravity = tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL
                : data.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
        ((LinearLayout) v).setGravity(gravity);
        // Names are shown in group chats only; private chats show the bubble alone.
        boolean showName = tag != null && tag.showPortrait() && !tag.centerInHorizontal()
                && data.getMessageDirection() == Message.MessageDirection.RECEIVE
                && data.getConversationType() != Conversation.ConversationType.PRIVATE;
        UserInfo sender = data.getUserInfo();
        holder.nameView.setText(sender.getName() != null ? sender.getName() : sender.getUserId());
        holder.nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (provider == null) {
            ((TextView) holder.providerView).setText("[" + data.getMessage().getObjectName() + "]");
            return;
        }
        provider.bindView(holder.providerView, position, data);
        holder.providerView.setOnClickListener(view -> onItemClick(provider, view, position, data));
        holder.providerView.setOnLongClickListener(view -> {
            onItemLongClick(provider, view, position, data);
            return true;
        });
    }

    @SuppressWarnings("unchecked")
    private static void onItemClick(IContainerItemProvider.MessageProvider provider, View view, int position, UIMessage data) {
        provider.onItemClick(view, position, data.getContent(), data);
    }

    @SuppressWarnings("unchecked")
    private static void onItemLongClick(IContainerItemProvider.MessageProvider provider, View view, int position, UIMessage data) {
        provider.onItemLongClick(view, position, data.getContent(), data);
    }

    private static IContainerItemProvider.MessageProvider provider(UIMessage message) {
        MessageContent content = message.getContent();
        return content == null ? null : RongContext.getInstance().getMessageTemplate(content.getClass());
    }
}
