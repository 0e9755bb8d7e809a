/*
 * Shows a full-width popup at the bottom that lists the given strings with a cancel button, and
 * dims the activity while it is open. The constructor inflates the layout, binds the list and
 * cancel views through ButterKnife, and installs an adapter. The adapter draws each string with a
 * rounded background chosen by its position, and row taps go to the caller's listener.
 * showAtAnchor dims the window to half opacity and the overridden dismiss restores it.
 */
package com.cynezo.xiuxiu.common.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.view.WrapListView;

public class BoyiBottomSheet extends PopupWindow implements ThemeColors {

    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.listView)
    WrapListView mListView;

    private Activity activity;
    private String[] items;
    private TextView secondItemView;

    public BoyiBottomSheet(Activity activity, String[] items, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        // The layout is inflated with no parent, so the popup's size comes from setWidth and
        // setHeight below.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_boyi_bottom_list_sheet, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.popup_slide_alpha_bottom_style);
        setOutsideTouchable(false);
        setFocusable(true);

        // A non-null background lets the focusable popup respond to the back key on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable());
        setContentView(view);
        // Binding has to come after inflation and before the listener and adapter setup, because
        // mListView is null until it runs.
        ButterKnife.bind(this, view);

        mListView.setOnItemClickListener(listener);

        mListView.setAdapter(new ItemAdapter());

    }

    /**
     * Returns the view for position 1 once the adapter has built it. It is null before the list is
     * drawn or when there are fewer than two items.
     */
    public TextView getSecondItemView() {
        return secondItemView;
    }

    /**
     * The anchor only provides the window. The sheet always sits at the bottom with zero offsets.
     */
    public void showAtAnchor(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        AppUtils2.setBackgroundAlpha(activity, 0.5f);
    }

    @Override
    public void dismiss() {
        // Background alpha goes back to 1f, fully opaque, after the popup closes.
        super.dismiss();
        AppUtils2.setBackgroundAlpha(activity, 1f);
    }

    @OnClick
    void onCancelClick() {
        dismiss();
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view passed in is ignored.
            TextView itemView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_boyi_bottom_list_sheet, null);
            itemView.setText(items[i]);

            // Corners follow position. With three items, row 0 gets top corners, row 2 gets bottom
            // corners and row 1 gets the plain selector. A single item gets all four corners.
            if (items.length == 1) {
                itemView.setBackgroundResource(R.drawable.selector_list_selector_corner_15dp);
            } else if (i == 0) {
                itemView.setBackgroundResource(R.drawable.selector_list_selector_top_corner_15dp);
            } else if (i == items.length - 1) {
                itemView.setBackgroundResource(R.drawable.selector_list_selector_bottom_corner_15dp);
            } else {
                itemView.setBackgroundResource(R.drawable.selector_list_selector);
            }

            // This is overwritten each time row 1 is rebuilt, so it always points at the latest
            // view for that position.
            if (i == 1) {
                secondItemView = itemView;
            }

            return itemView;
        }

    }

}
