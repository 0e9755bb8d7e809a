/*
 * Adapter for post tag labels that styles each tag by the checked flag of its PostModel and offers
 * single-selection helpers. Selection state lives on the items themselves. selectFirst and
 * selectIndex rewrite every item's flag and redraw, and getCheckedIndex reads the flag back.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.postmanage.model.PostModel;

import java.util.ArrayList;

/**
 * 职位标签adapter
 */

public class PostTagAdapter extends ObjectArrayAdapter<PostModel> {

    /**
     * Both text colors are resolved once at construction from the application's resources, one for
     * checked tags and one for unchecked tags.
     */
    private int checkedColor;
    private int uncheckedColor;

    public PostTagAdapter(Context context, int textViewResourceId, ArrayList<PostModel> objects) {
        super(context, textViewResourceId, objects);
        checkedColor = ZcqApplication.instance().getResources().getColor(R.color.master_white_color);
        uncheckedColor = ZcqApplication.instance().getResources().getColor(R.color.master_text_color_4);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder;
        if (convertView == null) {
            // The inflated layout root is the TextView itself, and that view also carries the
            // holder as its tag.
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_label_tag, null);
            holder = new TagHolder();
            holder.tagView = tv;
            tv.setTag(holder);
            convertView = holder.tagView;
        } else {
            holder = (TagHolder) convertView.getTag();
        }

        PostModel tag = getItem(position);
        // Java assertions run only when enabled, so normally a null item is not stopped here.
        assert tag != null;
        // Background and text color both switch on checked, so a recycled tag has both reset on
        // every bind.
        holder.tagView.setBackgroundResource(
                tag.checked ? R.drawable.btn_selected_tag_round : R.drawable.manage_shape_grey);
        holder.tagView.setText(tag.name);
        holder.tagView.setTextColor(tag.checked ? checkedColor : uncheckedColor);
        return convertView;
    }

    /**
     * 获取被选中的tag的Idx
     */
    public int getCheckedIndex() {
        // Scans from the start and returns the first checked index. When no tag is checked it
        // returns 0, the same result as when the first tag is checked.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            PostModel model = getItem(i);
            if (model != null && model.checked) {
                return i;
            }
        }
        return 0;
    }

    public void selectFirst() {
        ArrayList<PostModel> items = getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // After the loop only the item at index 0 is checked, and every other item is
                // cleared.
                items.get(i).checked = i == 0;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Checks only the tag at the given index and clears all the others. An index outside 0 to size
     * - 1 leaves every tag unchecked, and getCheckedIndex then reports 0.
     */
    public void selectIndex(int index) {
        ArrayList<PostModel> items = getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = (i == index);
            }
            notifyDataSetChanged();
        }
    }

    class TagHolder {
        TextView tagView;
    }
}
