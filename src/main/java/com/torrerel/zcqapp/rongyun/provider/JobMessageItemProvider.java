/*
 * Renders a Rong IM JobMessage as a card with name, price, location and description, and opens the
 * job's detail screen when tapped. newView inflates the cell, sizes the description text once and
 * stores the text views in a ViewHolder tag. bindContent reads that tag back to fill the four
 * texts, so every bound view must come from newView. The context-aware summary is the message text
 * cut to 100 characters, the other summary is null, and long press does nothing.
 */
package com.torrerel.zcqapp.rongyun.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.message.JobMessage;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.utils.DensityUtils;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Description:招聘信息 provider
 */

@ProviderTag(messageContent = JobMessage.class, showReadState = false, showPortrait = false)
public class JobMessageItemProvider extends IContainerItemProvider.MessageProvider<JobMessage> {

    @Override
    public void bindView(View v, int position, JobMessage data, UIMessage message) {
        // Binding is delegated to bindContent, which needs the ViewHolder tag set in newView.
        bindContent(v, position, data, message);
    }

    @Override
    public Spannable getContentSummary(Context context, JobMessage contentObj) {
        // The summary comes from the message's own text, truncated; it is null when the message or
        // its text is null.
        return buildSummary(context, contentObj);
    }

    @Override
    public Spannable getContentSummary(JobMessage contentObj) {
        // This summary variant always returns null.
        return buildDefaultSummary(contentObj);
    }

    @Override
    public void onItemClick(View view, int position, JobMessage content, UIMessage message) {
        // Tapping the card opens the detail screen for the message's job id.
        openJobDetail(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, JobMessage content, UIMessage message) {
        handleItemLongClick(view, position, content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the cell's root layout_ attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.rongyun_cellview_job, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameTextView = view.findViewById(R.id.nameTextView);
        viewHolder.priceTextView = view.findViewById(R.id.priceTextView);
        viewHolder.locationTextView = view.findViewById(R.id.locationTextView);
        viewHolder.descTextView = view.findViewById(R.id.descTextView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.descTextView.getLayoutParams();
        // Width is set once per created cell, not on each bind: 40 is taken from the screen width
        // and the rest is halved with integer division, so a width of 1080 gives 520, and 1081
        // also gives 520.
        layoutParams.width = (DensityUtils.getScreenWidth() - 40) / 2;
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Example: a 150-character text yields its first 100 characters, passed through
     * AndroidEmoji.ensure; shorter text is kept as is.
     */
    public Spannable buildSummary(Context context, JobMessage content) {
        if (content == null) {
            return null;
        }
        String name = content.getContent();
        if (name != null) {
            if (name.length() > 100) {
                name = name.substring(0, 100);
            }
            Spannable spannable = new SpannableString(AndroidEmoji.ensure(name));
            return spannable;
        }
        return null;
    }

    public void openJobDetail(View view, int position, JobMessage content, UIMessage message) {
        PostInfoActivity.startActivity(view.getContext(), content.getJobId());
    }


    /**
     * Long press is accepted but has no effect.
     */
    public void handleItemLongClick(View view, int position, JobMessage content, UIMessage message) {
    }

    private static class ViewHolder {
        TextView nameTextView;
        TextView priceTextView;
        TextView locationTextView;
        TextView descTextView;
    }

    /**
     * Each field is set on every bind, so a recycled cell never keeps text from the previous
     * message.
     */
    public void bindContent(View view, final int position, final JobMessage eMessage, final UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.nameTextView.setText(eMessage.getName());
        viewHolder.priceTextView.setText(eMessage.getPrice());
        viewHolder.locationTextView.setText(eMessage.getLocation());
        viewHolder.descTextView.setText(eMessage.getDesc());
    }

    /**
     * Always null, used by the context-free summary.
     */
    public Spannable buildDefaultSummary(JobMessage elegantMessage) {
        return null;
    }
}
