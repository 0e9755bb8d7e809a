/*
 * Menu popup for the book shelf with four actions: display mode, edit shelf, reading history and
 * update push. Each click handler first dismisses the popup, which resets the host activity's
 * background alpha to 1. It then logs an analytics event through UmengManager and reports the
 * tapped TextView with a fixed position to the registered listener.
 */
package com.cynezo.xiuxiu.shelf.view;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.manager.UmengManager;

public class ManagePopup extends PopupWindow implements ThemeColors {
    
    public interface OnItemClickListener {
        void onItemClick(TextView textView, int position);
    }
    
    @BindView(R.id.showMode)
    TextView mShowMode;
    @BindView(R.id.editShelf)
    TextView mEditShelf;
    @BindView(R.id.readHistory)
    TextView mReadHistory;
    @BindView(R.id.updatePush)
    TextView mUpdatePush;
    
    private OnItemClickListener itemClickListener;
    
    /**
     * Must be an Activity by the time dismiss runs, because dismiss casts it; the no-argument
     * constructor leaves it null.
     */
    private Context context;
    
    public ManagePopup() {
    }
    
    public ManagePopup(Context context) {
        this.context = context;
    }
    
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Resets the activity's background alpha to 1 before closing, so every path that dismisses the
     * popup restores it.
     */
    @Override
    public void dismiss() {
        AppUtils2.setBackgroundAlpha((Activity) context, 1f);
        super.dismiss();
    }

    @OnClick(R.id.showMode)
    void onShowModeClick() {
        dismiss();

        if (itemClickListener != null) {
            // This row reports position 0; edit shelf, read history and update push report 1, 2
            // and 3. This handler calls the listener before logging, while the other three log
            // first.
            itemClickListener.onItemClick(mShowMode, 0);
        }
        UmengManager.INSTANCE.onEvent(context, "sj_8_1");
    }

    @OnClick(R.id.editShelf)
    void onEditShelfClick() {
        dismiss();

        UmengManager.INSTANCE.onEvent(context, "sj_8_2");
        
        if (itemClickListener != null) {
            itemClickListener.onItemClick(mEditShelf, 1);
        }
    }

    @OnClick(R.id.readHistory)
    void onReadHistoryClick() {
        dismiss();

        UmengManager.INSTANCE.onEvent(context, "sj_8_3");
        
        if (itemClickListener != null) {
            itemClickListener.onItemClick(mReadHistory, 2);
        }
    }

    @OnClick(R.id.updatePush)
    void onUpdatePushClick() {
        dismiss();

        UmengManager.INSTANCE.onEvent(context, "sj_8_4");
        
        if (itemClickListener != null) {
            itemClickListener.onItemClick(mUpdatePush, 3);
        }
    }
}
