/*
 * Renders a Rong IM ExchangePhoneMessage as a card that shows one phone number and a button that
 * dials it. The framework calls newView first, which inflates the cell and stores its text views
 * in a ViewHolder tag; bindView then reads that tag back, so every bound view must come from
 * newView. The framework overrides only forward to public helpers. The context-aware summary is
 * the message text cut to 100 characters; the other summary and both click handlers do nothing.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.message.ExchangePhoneMessage;
import com.torrerel.commonbase.util.PhoneUtils;
import com.torrerel.zcqapp.R;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Description: 交换小号
 */
@ProviderTag(messageContent = ExchangePhoneMessage.class, showReadState = false, showPortrait = false)
public class ExchangePhoneItemProvider extends IContainerItemProvider.MessageProvider<ExchangePhoneMessage> {

    /**
     * Binding is delegated to bindContent, which needs the ViewHolder tag set in newView.
     */
    @Override
    public void bindView(View v, int position, ExchangePhoneMessage data, UIMessage message) {
        bindContent(v, position, data, message);
    }

    @Override
    public Spannable getContentSummary(Context context, ExchangePhoneMessage contentObj) {
        // The summary comes from the message's own text, truncated; it is null when the message or
        // its text is null.
        return buildSummary(context, contentObj);
    }

    @Override
    public Spannable getContentSummary(ExchangePhoneMessage contentObj) {
        // This summary variant always returns null.
        return buildDefaultSummary(contentObj);
    }

    @Override
    public void onItemClick(View view, int position, ExchangePhoneMessage content, UIMessage message) {
        handleItemClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, ExchangePhoneMessage content, UIMessage message) {
        handleItemLongClick(view, position, content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null parent means the root element's own layout_ attributes from the
        // XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.rongyun_cellview_exchange_phone, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.phoneTextView = view.findViewById(R.id.phoneTextView);
        viewHolder.okTextView = view.findViewById(R.id.okTextView);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Example: a 150-character text gives a summary of its first 100 characters, passed through
     * AndroidEmoji.ensure; a 40-character text is kept whole.
     */
    public Spannable buildSummary(Context context, ExchangePhoneMessage content) {
        if (content == null) {
            return null;
        }
        String name = content.getContent();
        if (name != null) {
            if (name.length() > 100) {
                name = name.substring(0, 100);
            }
            Spannable spannable = new SpannableString(AndroidEmoji.ensure(name));
            return spannable;
        }
        return null;
    }

    /**
     * Taps on the card itself do nothing; dialling happens only through the button bound in
     * bindContent.
     */
    public void handleItemClick(View view, int position, ExchangePhoneMessage content, UIMessage message) {
    }

    private static class ViewHolder {
        TextView phoneTextView;
        TextView okTextView;
    }

    public void bindContent(View view, final int position, final ExchangePhoneMessage eMessage, final UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The sender's card shows the other side's number (bPhone), the receiver's the sender's (cPhone); it is dialled.
        String phone = message.getMessageDirection() == Message.MessageDirection.SEND ? eMessage.getBPhone() : eMessage.getCPhone();
        viewHolder.phoneTextView.setText(phone);
        // The listener is replaced on each bind, so a recycled cell dials the number of the
        // message it currently shows.
        viewHolder.okTextView.setOnClickListener(v -> {
            PhoneUtils.callPhone(view.getContext(), phone);
        });
    }

    /**
     * Always null, used by the context-free summary.
     */
    public Spannable buildDefaultSummary(ExchangePhoneMessage elegantMessage) {
        return null;
    }

    public void handleItemLongClick(View view, int position, ExchangePhoneMessage content, UIMessage message) {
    }

}
