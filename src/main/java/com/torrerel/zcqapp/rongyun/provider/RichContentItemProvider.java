/*
 * Changes only what happens when a Rong IM rich-content message is tapped: the message's URL opens
 * in the app's web view with sharing turned off, while the library's provider still draws the
 * cell.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Intent;
import android.view.View;

import com.torrerel.zcqapp.webview.WebViewActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.RichContentMessageItemProvider;
import io.rong.message.RichContentMessage;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentItemProvider extends RichContentMessageItemProvider {


    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("h5_url", content.getUrl());
        intent.putExtra("H5_SHARE", false);
        view.getContext().startActivity(intent);
    }
}
