/*
 * Shows chat-room messages, choosing each row's view class by the message's content type.
 * getItemViewType maps the content class to a type through LiveChatManager. createMsgView builds
 * the class registered for that type through its Context constructor, or an UnknownMsgView when
 * none is registered. bindMsg fills the view and tags it with its position. One shared listener
 * reads that tag back on tap and forwards the message to OnItemClickListener. A set of user ids,
 * kept by addUserId and removeUserId, is handed to every bound view as highlightWords.
 */
package com.torrerel.zcqapp.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.zcqapp.live.LiveChatManager;
import com.torrerel.zcqapp.live.view.UnknownMsgView;

import io.rong.imlib.model.Message;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 直播聊天室adapter
 */

public class LiveRoomAdapter extends RecyclerView.Adapter<LiveRoomAdapter.MsgViewHolder> {
    private Context context;
    private ArrayList<Message> messages;
    /**
     * Created lazily, so rows bound before the first addUserId or getUserIds call get null
     * highlightWords.
     */
    private Set<String> userIds;
    private OnItemClickListener itemClickListener;
    /**
     * 每个Item的点击事件统一交给onItemClicked处理
     */
    private View.OnClickListener viewClickListener = (view) -> {
        onItemClicked(view);
    };

    public LiveRoomAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        setMessages(messages);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show after a notify;
     * null is replaced with an empty list.
     */
    public void setMessages(ArrayList<Message> messages) {
        if (messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages = messages;
        }
    }

    public void addMessage(Message message) {
        this.messages.add(message);
        // Each new message redraws the whole list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMsgView(parent, viewType);
    }

    @NonNull
    public MsgViewHolder createMsgView(@NonNull ViewGroup parent, int viewType) {
        BaseMsgView baseMsgView = null;
        Class viewClass = LiveChatManager.getMessageViewClass(viewType);
        // A view type with no registered class falls back to UnknownMsgView.
        if (viewClass == null) baseMsgView = new UnknownMsgView(parent.getContext());
        else {
            try {
                // Registered classes need a public constructor taking a Context. Any reflective
                // failure becomes a RuntimeException while the row is created.
                Constructor constructor = viewClass.getConstructor(Context.class);
                baseMsgView = (BaseMsgView) constructor.newInstance(parent.getContext());
            } catch (Exception e) {
                throw new RuntimeException("baseMsgView newInstance failed.");
            }
        }
        return new MsgViewHolder(baseMsgView);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        bindMsg(holder, position);
    }

    public void bindMsg(@NonNull MsgViewHolder holder, int position) {
        Message msg = messages.get(position);
        // The highlight set is assigned before bindMessage so the view can use it while binding.
        holder.msgView.highlightWords = userIds;
        holder.msgView.bindMessage(msg.getContent(), msg.getSenderUserId());
        // The tag holds the adapter position from this bind; onItemClicked uses it to look the
        // message up again.
        holder.msgView.setTag(position);
        holder.msgView.setOnClickListener(viewClickListener);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int pos) {
        Message msg = messages.get(pos);
        // The type comes from the content's class, so it must match what LiveChatManager resolves
        // back in createMsgView.
        return LiveChatManager.getMessageViewType(msg.getContent().getClass());
    }

    private void onItemClicked(View view) {
        if (itemClickListener != null) {
            // With no listener set, taps are ignored before the tag is read.
            int position = (int) view.getTag();
            Message item = messages.get(position);
            itemClickListener.onItemClick(this, item, position);
        }
    }

    /**
     * ViewHolder<br>
     * 检索视图的一个Item,并对View的各个控件进行数据的设置
     */
    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same object as itemView, kept typed as BaseMsgView for binding.
         */
        public BaseMsgView msgView;

        public MsgViewHolder(@NonNull BaseMsgView itemView) {
            super(itemView);
            this.msgView = itemView;
        }
    }

    /**
     * 消息条目的点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(LiveRoomAdapter adapter, Message message, int position);
    }

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 添加进入房间的用户id
     */
    public void addUserId(String userId) {
        if (userIds == null) userIds = new HashSet<>();
        userIds.add(userId);
        // The whole list is redrawn so existing rows rebind with the updated highlights.
        notifyDataSetChanged();
    }

    /**
     * 获取用户id集合
     */
    public Set<String> getUserIds() {
        // Returns the adapter's own set, so changes made by the caller show in rows bound after
        // that.
        if (userIds == null) userIds = new HashSet<>();
        return userIds;
    }

    /**
     * 移除退出房间的用户id
     */
    public void removeUserId(String userId) {
        // Nothing is removed and no redraw happens while the set is missing or empty.
        if (userIds == null || userIds.size() == 0) return;
        userIds.remove(userId);
        notifyDataSetChanged();
    }
}
