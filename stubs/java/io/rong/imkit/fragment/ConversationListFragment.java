// Stand-in for the RongCloud IM kit (not served): the conversation list, from the stand-in store
// and kept current. A tap goes to the ConversationListBehaviorListener and, unless it handles the
// tap, opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Conversation.ConversationType[] types = new Conversation.ConversationType[0];
    private ConversationListAdapter adapter;
    private final Runnable refresh = this::loadConversations;

    /** Lists the types named as query parameters, e.g. ...?private=false; none named lists all. */
    public void setUri(Uri uri) {
        List<Conversation.ConversationType> list = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only whether a type's parameter is present counts in this stub. The kit also reads
            // the value, and true there gathers all conversations of that type into one row.
            if (uri.getQueryParameter(type.getName()) != null) list.add(type);
        }
        types = list.toArray(new Conversation.ConversationType[0]);
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        if (adapter == null) adapter = new ConversationListAdapter(context);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation item = adapter.getItem(position);
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(context, view, item)) {
                RongIM.getInstance().startConversation(context, item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle(), null);
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = RongContext.getInstance().getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(context, view, adapter.getItem(position));
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addStoreListener(refresh);
        loadConversations();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeStoreListener(refresh);
        super.onPause();
    }

    private void loadConversations() {
        if (adapter == null || getContext() == null) return;
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                Context context = getContext();
                if (context == null) return;
                List<UIConversation> items = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    items.add(UIConversation.obtain(context, conversation, false));
                }
                adapter.clear();
                adapter.addCollection(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, types);
    }
}
