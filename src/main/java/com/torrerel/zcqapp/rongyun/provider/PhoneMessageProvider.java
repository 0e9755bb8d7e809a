/*
 * Shows a PhoneMessage as a chat bubble whose links can be tapped. newView inflates the cell and
 * tags it with a ViewHolder. bindMessageView picks the bubble side and text color from the message
 * direction, sets the text, and installs a link handler. That handler first asks the app-level
 * conversation listeners registered on RongContext. If they do not handle the link, it opens http
 * and https links through the kit's webview intent action inside this app's own package. The
 * summary is always null, and item clicks go to a hook with an empty body.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.commonbase.rongyun.message.PhoneMessage;
import com.torrerel.zcqapp.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 自定义消息模版
 */
@ProviderTag(messageContent = PhoneMessage.class,showReadState = true)
public class PhoneMessageProvider  extends IContainerItemProvider.MessageProvider<PhoneMessage> {

    @Override
    public void bindView(View v, int position, final PhoneMessage content, final UIMessage message) {
        this.bindMessageView(v,position,content,message);
    }

    @Override
    public Spannable getContentSummary(PhoneMessage data) {
        // Always returns null, because buildSummary returns null for every message.
        return this.buildSummary(data);
    }
    public Spannable buildSummary(PhoneMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, PhoneMessage content, UIMessage message) {
        this.onMessageClick(view,position,content,message);
    }
    public void onMessageClick(View view, int position, PhoneMessage content, UIMessage message) {
    }

    public void bindMessageView(final View v, int position, final PhoneMessage content, final UIMessage ui) {
        ViewHolder holder = (PhoneMessageProvider.ViewHolder) v.getTag();
        // An outgoing message gets the right-hand bubble with white text. Any other direction gets
        // the left-hand bubble with the dark #2F3438 text.
        if(ui.getMessageDirection() == Message.MessageDirection.SEND){
            holder.contentTextView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.contentTextView.setTextColor(Color.WHITE);
        }else{
            holder.contentTextView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.contentTextView.setTextColor(Color.parseColor("#2F3438"));
        }

        // Empty or null content is set explicitly to "", so a reused row does not keep the
        // previous message's text.
        if(!TextUtils.isEmpty(content.getContent())){
            holder.contentTextView.setText(content.getContent());
        }else{
            holder.contentTextView.setText("");
        }

        // A new movement method is made on each bind so that the click handler captures the
        // current view and UIMessage.
        holder.contentTextView.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                RongIM.ConversationClickListener clickListener = RongContext.getInstance().getConversationClickListener();
                boolean result = false;
                // Only one listener is consulted. The behavior listener takes precedence, and the
                // click listener is used only when no behavior listener is set; it also receives
                // the underlying Message.
                if(listener != null) {
                    result = listener.onMessageLinkClick(v.getContext(), link);
                } else if(clickListener != null) {
                    result = clickListener.onMessageLinkClick(v.getContext(), link, ui.getMessage());
                }

                // The fallback runs when no listener exists or when the listener returned false.
                if((listener != null || clickListener != null) && result) {
                    return result;
                } else {
                    boolean isHttpLink = link.toLowerCase().startsWith("http");
                    boolean isHttpsLink = link.toLowerCase().startsWith("https");
                    if(isHttpLink || isHttpsLink) {
                        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
                        // Setting the package limits the implicit intent to activities in this app
                        // that handle the webview action.
                        intent.setPackage(v.getContext().getPackageName());
                        intent.putExtra("url", link);
                        v.getContext().startActivity(intent);
                        result = true;
                    }

                    // Returning false lets the link be treated as not handled.
                    return result;
                }
            }
        }));

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View v = LayoutInflater.from(context).inflate(R.layout.rongyun_cellview_phone, null);
        ViewHolder holder = new ViewHolder();
        // The cast requires the layout's contentTextView to be an AutoLinkTextView.
        holder.contentTextView = (AutoLinkTextView)v.findViewById(R.id.contentTextView);
        v.setTag(holder);
        return v;
    }

    private static class ViewHolder {
        AutoLinkTextView contentTextView;
    }
}
