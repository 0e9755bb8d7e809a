/*
 * Extends RongIM's ConversationListAdapter so that single insertions notify an optional listener.
 * Both add overloads are routed through addConversation or addConversationAt, each of which
 * inserts through the superclass and then calls the listener with (null, 0). addCollection only
 * delegates and adds no notification of its own.
 */
package com.torrerel.zcqapp.rongyun.adapter;

import android.content.Context;

import com.torrerel.commonbase.listener.CallBackListener;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.Collection;

public class ConversationAdapter extends ConversationListAdapter {
    Context context;
    public ConversationAdapter(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Optional; null until setCallBackListener is called, and every use checks for null.
     */
    CallBackListener listener;


    public void setCallBackListener(CallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void addCollection(Collection<UIConversation> collection){
        super.addCollection(collection);


    }

    public void addConversation(UIConversation conversation){
        super.add(conversation);
        if(listener!=null)
            listener.callBack(null,0);
    }

    public void addConversationAt(UIConversation conversation, int index){
        super.add(conversation,index);
        if(listener!=null)
            listener.callBack(null,0);
    }

    @Override
    public void add(Object data) {
        // Assumes every added object is a UIConversation; any other type throws ClassCastException
        // here.
        addConversation((UIConversation) data);
    }

    @Override
    public void add(Object data, int index) {
        addConversationAt((UIConversation) data,index);
    }
}
