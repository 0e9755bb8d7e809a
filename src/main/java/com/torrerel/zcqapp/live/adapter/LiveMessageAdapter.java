/*
 * Shows chat Message objects in a RecyclerView and picks each row's view class from the class of
 * the message content. getItemViewType asks LiveChatManager for a type number for that content
 * class. onCreateViewHolder turns the number back into a BaseMsgView subclass, builds it by
 * reflection and falls back to UnknownMsgView. Every bound view gets the same highlight-word set,
 * and each change to the list or to that set redraws the whole list.
 */
package com.torrerel.zcqapp.live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.rongyun.view.BaseMsgView;
import com.torrerel.zcqapp.live.LiveChatManager;
import com.torrerel.zcqapp.live.view.UnknownMsgView;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 消息列表适配器
 */
public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.MessageViewHolder> {
    /**
     * Kept by reference, not copied, so the caller's list is the one shown; edits made to it
     * elsewhere need a notify call before they appear.
     */
    private ArrayList<Message> messages;
    private Context context;
    /**
     * Null until the first addHighlightWord. The same set object is handed to every bound view, so
     * there is no per-row copy.
     */
    private Set<String> highlightWords;//需要关键字高亮

    public LiveMessageAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        setMessages(messages);
    }

    public void setMessages(ArrayList<Message> messages) {
        // A null list becomes an empty one, so getItemCount and addMessage never touch null.
        // Nothing is redrawn here; after replacing the list, the caller has to refresh.
        if (messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages = messages;
        }
    }

    public void addMessage(Message msg) {
        messages.add(msg);
        // Each append redraws every row, not only the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so this maps the number back to the view class
        // registered for that content class.
        Class msgClass = LiveChatManager.getMessageViewClass(viewType);
        BaseMsgView baseMsgView;
        if (msgClass == null) {
            baseMsgView = new UnknownMsgView(viewGroup.getContext());
        } else {
            try {
                // Reflection needs a public constructor that takes exactly one Context. Any
                // failure becomes a RuntimeException with this fixed text.
                baseMsgView = (BaseMsgView) msgClass.getConstructor(Context.class).newInstance(viewGroup.getContext());
            } catch (Exception e) {
                throw new RuntimeException("baseMsgView newInstance failed.");
            }
        }
        return new MessageViewHolder(baseMsgView);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder messageViewHolder, int i) {
        Message message = messages.get(i);
        messageViewHolder.messageView.highlightWords = highlightWords;
        // Colour 0 is fully transparent, so a background left on a recycled view is cleared before
        // the new message is bound.
        messageViewHolder.messageView.setBackgroundColor(0);
        messageViewHolder.messageView.bindMessage(message.getContent(), message.getSenderUserId());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Has to agree with getMessageViewClass in onCreateViewHolder. A message whose content is
        // null throws here.
        return LiveChatManager.getMessageViewType(messages.get(position).getContent().getClass());
    }


    /**
     * 添加关键字高亮
     *
     * @param word 需要高亮的词语
     */
    public void addHighlightWord(String word) {
        if (highlightWords == null) {
            highlightWords = new HashSet<>();
        }
        highlightWords.add(word);
        notifyDataSetChanged();
    }

    /**
     * 移除关键字高亮
     *
     * @param word 移除关键字
     */
    public void removeHighlightWord(String word) {
        // With nothing stored, it returns without a redraw.
        if (highlightWords == null || highlightWords.size() == 0) return;
        highlightWords.remove(word);
        notifyDataSetChanged();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public BaseMsgView messageView;

        public MessageViewHolder(@NonNull BaseMsgView baseMsgView) {
            super(baseMsgView);
            messageView = baseMsgView;
        }
    }
}
