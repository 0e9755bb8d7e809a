/*
 * Bottom list popup for choosing one string. It shows a loading label until setItems gets a
 * non-empty list. setItems then fills a vertical RecyclerView with a new PopupCardAdapter that
 * reports taps back through onTextSelected. A tap copies the text into the caller's optional
 * TextView, passes it to the OnDataGetListener if one is set, and dismisses. The views exist only
 * after the first show, so show must come before setItems.
 */
package com.torrerel.zcqapp.base.popupWindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.users.ui.PopupCardAdapter;
import com.torrerel.zcqapp.users.widget.OnDataGetListener;
import com.torrerel.zcqapp.users.widget.OnTextSelectListener;

import java.util.List;

public class BottomSelectPopupWindow<T> extends AnimatedPopupWindow implements OnTextSelectListener {

    /**
     * 显示内容
     */
    private RecyclerView recyclerView;
    /**
     * 标题view
     */
    private TextView titleView;

    /**
     * 取消view
     */
    private TextView cancelView;

    /**
     * 底部加载中
     */
    private TextView loadingView;

    /**
     * 已选择的结果view
     */

    private TextView selectedView;

    /**
     * 适配器
     */
    private PopupCardAdapter adapter;

    /**
     * 选中回调监听器
     */
    private OnDataGetListener selectListener;

    /**
     * 选中项
     */
    public int selectedPosition = 0;

    public BottomSelectPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Runs inside createContentView during the first show; until then these fields are null.
        recyclerView = (RecyclerView) contentView.findViewById(R.id.select_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        cancelView = (TextView) contentView.findViewById(R.id.cancle_view);
        cancelView.setOnClickListener(view -> BottomSelectPopupWindow.this.onCancelClick(view));
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        loadingView = (TextView) contentView.findViewById(R.id.select_model_loading);
        // Starts visible, so the popup reads as loading until setItems supplies items.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Needs a prior show and a non-null list. An empty list hides the RecyclerView and shows the
     * loading label. Each call builds a fresh adapter, and selectedView may be null.
     */
    public void setItems(List<String> list, TextView selectedView) {
        this.selectedView = selectedView;
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            // Passing this as the listener routes each tap back into onTextSelected.
            adapter = new PopupCardAdapter(getContext(), this);
            adapter.setData(list);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.popup_bottom_select_layout;
    }

    @Override
    protected boolean canDismissOnTouch() {
        // A tap on the backdrop closes the popup.
        return true;
    }

    @Override
    public void release() {

    }


    @Override
    public void onTextSelected(String text, int position) {
        // Null or empty text is ignored, and the popup stays open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (selectedView != null) {
            selectedView.setText(text);
        }
        if (selectListener != null) {
            selectListener.onGetData(text);
        }
        // Runs after both callbacks, so they fire even if dismiss is dropped because an animation
        // is running.
        dismiss();
    }

    public void setSelectListener(OnDataGetListener selectListener) {
        this.selectListener = selectListener;
    }
}
