/*
 * Bottom popup for the shelf's edit mode that shows one delete button and forwards its taps to the
 * listener given at construction. showAtBottom opens it with a selection count of zero, and update
 * later refreshes the button's label and enabled state as the selection changes. Both labels come
 * from DELETE_COUNT_FORMAT, with the selected count first and the total second.
 */
package com.cynezo.xiuxiu.shelf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.ThemeColors;

public class EditPopup extends PopupWindow implements ThemeColors {

    public interface OnDeleteClickListener {
        void onDelete();
    }

    @BindView(R.id.delete)
    TextView mDelete;
    
    private OnDeleteClickListener deleteListener;

    public EditPopup(Context context, OnDeleteClickListener listener) {

        View content = LayoutInflater.from(context).inflate(
                R.layout.layout_book_shelf_edit_popup, null);
        setContentView(content);

        // Binding must come after inflation so that mDelete is set and a tap on it reaches
        // onDeleteClick.
        ButterKnife.bind(this, content);

        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popup_alpha_style);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        deleteListener = listener;
    }

    @OnClick(R.id.delete)
    public void onDeleteClick() {
        // With a null listener, taps on delete do nothing.
        if (deleteListener != null) {
            deleteListener.onDelete();
        }
    }

    /**
     * Example: showAtBottom(anchor, 12) disables delete and formats the label with 0 and 12 before
     * showing the popup at the bottom of the window.
     */
    public void showAtBottom(View anchor, int total) {
        mDelete.setEnabled(false);
        mDelete.setText(String.format(DELETE_COUNT_FORMAT, 0, total));
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
    
    @Override
    public void update(int totalCount, int selectedCount) {
        // Delete can be tapped only while at least one item is selected; update(12, 3) enables it
        // and formats the label with 3 and 12.
        mDelete.setEnabled(selectedCount != 0);
        
        mDelete.setText(String.format(DELETE_COUNT_FORMAT, selectedCount, totalCount));
    }
}
