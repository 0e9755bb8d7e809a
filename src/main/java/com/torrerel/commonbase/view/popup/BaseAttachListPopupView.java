/*
 * Builds an XPopup attached menu from parallel arrays of texts and icon ids. setItems and
 * setOnSelectListener only store values. The rows are built in onCreate inside the layout given by
 * getImplLayoutId, so items must be set before onCreate runs to appear. A row click reports its
 * index and text and then dismisses the popup.
 */
package com.torrerel.commonbase.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.torrerel.zcqapp.R;

/**
 * Menu popup attached to a view: one row per item, an icon and a text. Choosing a row tells the
 * listener its position and text and closes the popup.
 */
public class BaseAttachListPopupView extends AttachPopupView {

    public interface OnSelectListener {
        void onSelect(int position, String text);
    }

    /**
     * Empty by default, so a popup with no items gets no rows. A null array passed to setItems
     * would fail in onCreate.
     */
    private String[] texts = new String[0];
    private int[] icons;
    private OnSelectListener onSelectListener;

    public BaseAttachListPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Item texts, and their icons (drawable ids, same order) or null.
     */
    public BaseAttachListPopupView setItems(String[] texts, int[] icons) {
        this.texts = texts;
        this.icons = icons;
        return this;
    }

    public BaseAttachListPopupView setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cb_attach_list_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = findViewById(R.id.cb_attach_list);
        // Clears anything the layout put in the list container before the rows are added.
        list.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            final String text = texts[i];
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Rows get 12 dp padding on three sides and twice that on the right.
            row.setPadding(padding, padding, padding * 2, padding);
            // Icons are optional per row: a null array, or one shorter than texts, leaves the
            // later rows without an icon.
            if (icons != null && i < icons.length) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(icons[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
                params.rightMargin = padding / 2;
                row.addView(icon, params);
            }
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(textView);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the popup is dismissed either way, after the
                    // listener returns.
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(position, text);
                    }
                    dismiss();
                }
            });
            list.addView(row);
        }
    }
}
