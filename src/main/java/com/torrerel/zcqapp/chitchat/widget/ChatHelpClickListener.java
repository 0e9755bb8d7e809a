/*
 * Callback through which a chat help card reports the tapped model and its list position.
 */
package com.torrerel.zcqapp.chitchat.widget;

import com.torrerel.zcqapp.chitchat.model.ChatHelpModel;

public interface ChatHelpClickListener {
    void onClickData(ChatHelpModel chatHelpModels, int position);
}
