/*
 * Supplies the chat cell for a NotifyExchangePhoneMessage. newView inflates the layout and stores
 * its three child views in a ViewHolder set as the view's tag; bindView later casts that tag back
 * to choose which half to show. A message from another user shows the agree layout, and its OK
 * button posts a TypedTextEvent on the default EventBus. The local user's own message shows only
 * the notice layout. The context-aware summary cuts the content to 100 characters for previews,
 * and clicks and long clicks go to hook methods with empty bodies.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.commonbase.rongyun.message.NotifyExchangePhoneMessage;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.rongyun.event.TypedTextEvent;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * 交换手机号通知消息的provider。继承了{@link IContainerItemProvider.MessageProvider}
 */
@ProviderTag(messageContent = NotifyExchangePhoneMessage.class, showReadState = false,showPortrait = false)
public class NotifyExchangePhoneProvider extends IContainerItemProvider.MessageProvider<NotifyExchangePhoneMessage> {

    @Override
    public void bindView(View v, int position, NotifyExchangePhoneMessage content, UIMessage message) {
        // Relies on the ViewHolder tag that newView attached, so the view passed in must have come
        // from newView.
        this.bindMessageView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(Context context, NotifyExchangePhoneMessage data) {
        return this.buildSummary(context, data);
    }

    @Override
    public Spannable getContentSummary(NotifyExchangePhoneMessage data) {
        // The summary path without a Context always yields null, because buildSummary(data) never
        // builds anything.
        return this.buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, NotifyExchangePhoneMessage content, UIMessage message) {

        // Forwards to a hook whose body is empty, so a tap has no effect unless a subclass
        // overrides onMessageClick.
        this.onMessageClick(view, position, content, message);

    }

    public void onMessageClick(View view, int position, NotifyExchangePhoneMessage content, UIMessage message) {
    }

    public Spannable buildSummary(NotifyExchangePhoneMessage data) {
        return null;
    }

    @Override
    public void onItemLongClick(View view, int position, NotifyExchangePhoneMessage content, UIMessage message) {
        this.onMessageLongClick(view, position, content, message);
    }

    public void onMessageLongClick(View view, int position, NotifyExchangePhoneMessage content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // With a null parent, the attributes of the layout's root that depend on a parent are not
        // applied at inflate time.
        View view = LayoutInflater.from(context).inflate(R.layout.rongyun_cellview_notify_exchange_phone,null);
        ViewHolder holder = new ViewHolder();
        holder.notifyLayout = view.findViewById(R.id.notifyLayout);
        holder.agreeLayout = view.findViewById(R.id.agreeLayout);
        holder.okTextView =  view.findViewById(R.id.okTextView);
        // The tag is the only link between the views created here and bindMessageView, which casts
        // it back to ViewHolder.
        view.setTag(holder);
        return view;
    }

    /**
     * Null data or null content gives null. Longer text is cut to its first 100 characters before
     * AndroidEmoji.ensure, so a 150-character message yields a 100-character summary.
     */
    public Spannable buildSummary(Context context, NotifyExchangePhoneMessage data) {
        if (data == null)
            return null;

        String content = data.getContent();

        if (content != null) {
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }

        return null;
    }

    public void bindMessageView(final View v, final int position, final NotifyExchangePhoneMessage content, final UIMessage ui) {
        final ViewHolder holder = (ViewHolder) v.getTag();

        // 对方发来的请求显示同意按钮，自己发出的只显示通知
        if (!ui.getSenderUserId().equals(RongyunConfig.userId)) {
            // Both layouts are set on every bind because rows are reused, and a row that showed
            // the agree button before must be switched back for the user's own message.
            holder.notifyLayout.setVisibility(View.GONE);
            holder.agreeLayout.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so that it captures the current UIMessage
            // rather than one from an earlier bind of the same row.
            holder.okTextView.setOnClickListener(view -> requestExchangePhone(ui,view));
        } else {
            holder.notifyLayout.setVisibility(View.VISIBLE);
            holder.agreeLayout.setVisibility(View.GONE);
        }
    }

    private static void requestExchangePhone(UIMessage ui,View v) {
        // Passes code 1 and the sender id of the tapped message; the View argument is not used.
        EventBus.getDefault().post(new TypedTextEvent(1, ui.getSenderUserId()));
    }

    /**
     * Caches the views looked up in newView so that binding does not search the hierarchy again.
     */
    private static class ViewHolder {

        RelativeLayout notifyLayout;
        RelativeLayout agreeLayout;
        TextView okTextView;
    }
}
