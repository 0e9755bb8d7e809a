/*
 * Extends RongIM's MessageListAdapter and only changes how received private messages are bound.
 * After the default binding it sets the sender label from RongUserInfoManager's cached name, or to
 * the raw sender id when the user isn't cached. For the configured service account, when the
 * current user is a member VIP, it appends a suffix and forces the label visible. getItemViewType
 * and newView only delegate.
 */
package com.torrerel.zcqapp.rongyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.zcqapp.users.UserManager;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ChatMessageAdapter extends MessageListAdapter {
    Context context;
    public ChatMessageAdapter(Context context){
        super(context);
        this.context = context;
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        super.bindView(v, position, data);
        // The holder is the view's tag, expected from the superclass; views without one keep the
        // default binding.
        ViewHolder holder= (ViewHolder) v.getTag();
        if(holder==null){
            return;
        }
        // 私聊中收到的消息显示发送者名称，专属客服加后缀
        if(data.getMessageDirection()== Message.MessageDirection.RECEIVE
                &&data.getConversationType()== Conversation.ConversationType.PRIVATE){
            UserInfo u = RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
            if(u==null){
                // Uncached senders show their id until user info is available on a later bind.
                holder.nameView.setText(data.getSenderUserId());
            }else {
                holder.nameView.setText(u.getName());
                // Example: a sender with name "N" and id equal to RongyunConfig.serviceId, shown
                // to a VIP member, gives "N-专属客服". Visibility is forced only in this case and is
                // left as the superclass set it otherwise.
                if(data.getSenderUserId().equals(RongyunConfig.serviceId)&&UserManager.getInstance().isMemberVip()) {
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(u.getName() + "-" + "专属客服");
                }
            }
        }
    }
}
