/*
 * Renders a ResumeMessage in the kit's standard text-message layout. It appends the message's
 * clickable phrase to its content and makes that phrase a ResumeLinkSpan, so tapping it opens the
 * resume screen. newView tags the inflated cell with a ViewHolder that bindMessageView reads back.
 * The bubble side follows the message direction. The summary is always null, and item clicks go to
 * a hook with an empty body.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.commonbase.rongyun.message.ResumeMessage;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 自定义消息模版
 */
@ProviderTag(messageContent = ResumeMessage.class,showReadState = true)
public class ResumeMessageProvider extends IContainerItemProvider.MessageProvider<ResumeMessage> {

    @Override
    public void bindView(View v, int position, final ResumeMessage content, final UIMessage message) {
        this.bindMessageView(v,position,content,message);
    }

    @Override
    public Spannable getContentSummary(ResumeMessage data) {
        return this.buildSummary(data);
    }
    public Spannable buildSummary(ResumeMessage data) {
        // Returns null for every message, so getContentSummary never produces a preview.
        return null;
    }

    @Override
    public void onItemClick(View view, int position, ResumeMessage content, UIMessage message) {
        this.onMessageClick(view,position,content,message);
    }

    public void onMessageClick(View view, int position, ResumeMessage content, UIMessage message) {

    }

    public void bindMessageView(final View v, int position, final ResumeMessage content, final UIMessage ui) {
        ResumeMessageProvider.ViewHolder holder = (ResumeMessageProvider.ViewHolder) v.getTag();
        // Only the bubble drawable changes with direction; the text color comes from the layout.
        if(ui.getMessageDirection() == Message.MessageDirection.SEND){
            holder.contentTextView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        }else{
            holder.contentTextView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        AutoLinkTextView latitude = holder.contentTextView;
        String contentText = content.getContentString();
        // Content and clickable phrase are joined with one space; content "请完善" and phrase "简历"
        // give "请完善 简历".
        if (contentText != null) {
            latitude.setText(contentText +" "+content.getClickableString());
        }
        // A ClickableSpan receives taps only when the TextView has a link movement method, so this
        // must be set for ResumeLinkSpan to fire.
        latitude.setMovementMethod(new LinkMovementMethod());
        // This must run after setText, because it reads the view's current text as the text the
        // span is applied to.
        ViewUtils.setSpanText(new ResumeLinkSpan(), content.getClickableString(), latitude.getText(), null, 0, latitude);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Reuses the kit's own text-message layout, whose text view has the android.R.id.text1 id.
        View v = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, null);
        ResumeMessageProvider.ViewHolder holder = new ResumeMessageProvider.ViewHolder();
        holder.contentTextView = (AutoLinkTextView)v.findViewById(android.R.id.text1);
        v.setTag(holder);
        return v;
    }

    private static class ViewHolder {
        AutoLinkTextView contentTextView;
    }
}
