package com.torrerel.zcqapp.chitchat.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.chitchat.listener.ChatActionListener;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.widget.ChatDetialCardView;

import java.util.List;

/**
 * The messages of an old chat session, oldest at the top, each in a ChatDetialCardView that
 * hands its actions to the listener.
 */
public class ChatAdapter extends BaseCardAdapter<Object> {
    private final ChatActionListener listener;

    public ChatAdapter(Context context, ChatActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ChatDetialCardView(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }

    public void setData(boolean refresh, int pageSize, PullRefreshLayout layout, List<? extends Object> items, boolean cached) {
        setData(refresh, pageSize, layout, items);
    }

    public void addItem(ChatModel chatModel) {
        addItem(getItemCount(), chatModel);
    }

    public void addItemsAtTop(List<? extends Object> items) {
        dataList.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Redraws the row of this message.
     */
    public void updateItem(ChatModel chatModel) {
        int position = dataList.indexOf(chatModel);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Lets the callback change the messages it matches, then redraws the list.
     */
    public void updateItems(ItemMatchCallback<Object> callback) {
        forEachMatch(callback);
        notifyDataSetChanged();
    }
}
