/*
 * Renders a Rong IM H5Message as a card with a title and digest, and opens its target when tapped.
 * newView inflates the cell and caches its views in a ViewHolder tag, which bindContent reads back
 * to fill the text. bindContent also mirrors the layout depending on whether the message came from
 * the signed-in user. On click, a message without a live id opens a web page with its URL, title
 * and digest; one with a live id opens the live player for it.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.RongUserIdCodec;
import com.torrerel.commonbase.rongyun.message.H5Message;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.webview.WebViewActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Description:直播点击信息 provider
 */

@ProviderTag(messageContent = H5Message.class, showPortrait = true, showReadState = false)
public class H5MessageItemProvider extends IContainerItemProvider.MessageProvider<H5Message> {

    @Override
    public void bindView(View v, int position, H5Message data, UIMessage message) {
        // Binding is delegated to bindContent, which depends on the ViewHolder tag set in newView.
        bindContent(v, position, data, message);
    }

    @Override
    public Spannable getContentSummary(H5Message contentObj) {
        // The summary for this message type is always null.
        return buildDefaultSummary(contentObj);
    }

    @Override
    public void onItemClick(View view, int position, H5Message content, UIMessage message) {
        handleItemClick(view, position, content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the cell's root layout_ attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.rongyun_cellview_h5, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.titleTextView = view.findViewById(R.id.titleTextView);
        viewHolder.descTextView = view.findViewById(R.id.descTextView);
        viewHolder.parentLayout = view.findViewById(R.id.rongyun_cell_h5_parent);
        viewHolder.imageView = view.findViewById(R.id.chat_image_resouce);
        view.setTag(viewHolder);
        return view;
    }

    private static class ViewHolder {
        TextView titleTextView;
        TextView descTextView;
        RelativeLayout parentLayout;
        ImageView imageView;
    }

    /**
     * Any exception while binding, such as a missing user info or an unexpected layout params
     * type, is caught and printed, leaving the cell partly bound rather than crashing the list.
     */
    public void bindContent(View view, final int position, final H5Message eMessage, final UIMessage message) {
        try {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.titleTextView.setText(eMessage.getTitle());
            viewHolder.descTextView.setText(eMessage.getDigest());

            // The message's sender id is compared with the signed-in user's id after conversion
            // through RongUserIdCodec; a mismatch means the other party sent it.
            if (!TextUtils.equals(message.getUserInfo().getUserId(), RongUserIdCodec.toRongUserId(UserManager.getInstance().getUserId()))) {
                //左边
                ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) viewHolder.parentLayout.getLayoutParams();
                // Other party's message: the card gets a 10dp start inset and a 50dp end inset,
                // leaving a wider gap on the right.
                parentParams.leftMargin = DensityUtils.dp2px(view.getContext(), 10.0F);
                parentParams.rightMargin = DensityUtils.dp2px(view.getContext(), 50.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                // A value of 0 clears a rule; both alignment rules are reset on every bind because
                // recycled cells keep the params from their previous message, and leaving both
                // left and right set would stretch the image.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                //右边
                ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) viewHolder.parentLayout.getLayoutParams();
                // Own message: the insets are swapped to 50dp on the left and 10dp on the right.
                parentParams.leftMargin = DensityUtils.dp2px(view.getContext(), 50.0F);
                parentParams.rightMargin = DensityUtils.dp2px(view.getContext(), 10.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                // The opposite rule is cleared first for the same recycling reason as in the other
                // branch.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always null, returned for the context-free summary.
     */
    public Spannable buildDefaultSummary(H5Message elegantMessage) {
        return null;
    }

    public void handleItemClick(View view, int position, H5Message content, UIMessage message) {
        // An empty live id means the message points at a web page: the URL, title and digest are
        // passed as extras and sharing is enabled.
        if (StringUtils2.isEmpty(content.getLiveId())) {
            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
            intent.putExtra("h5_url", content.getUrl());
            intent.putExtra("h5_TITLE", content.getTitle());
            intent.putExtra("H5_SHARE", true);
            intent.putExtra("H5_CONTENT", content.getDigest());
            view.getContext().startActivity(intent);
        } else {
            // Otherwise the live player opens for the given live id, and the URL is not used.
            LivePlayActivity.startActivity(view.getContext(), content.getLiveId());
        }
    }

}
