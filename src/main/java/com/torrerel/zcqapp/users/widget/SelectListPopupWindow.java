/*
 * Popup that lists strings for the user to pick one. showList builds a fresh PopupCardAdapter with
 * this popup as its select listener. A tap comes back through onTextSelected, which writes the
 * text into the TextView given to showList, passes it to the OnDataGetListener and dismisses.
 * Until a non-empty list arrives, the loading view stays visible.
 */
package com.torrerel.zcqapp.users.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.users.ui.PopupCardAdapter;

import java.util.List;

public class SelectListPopupWindow<T> extends AnimatedPopupWindow implements OnTextSelectListener {

    public int selectedIndex = 0;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private TextView titleView;
    private TextView loadingView;


    private PopupCardAdapter listAdapter;
    private OnDataGetListener listener;
    private TextView selectedTextView;

    public SelectListPopupWindow(BaseActivity context) {
        super(context);
    }

    @Override
    protected boolean canDismissOnTouch() {
        return true;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.select_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        cancelView = (TextView) contentView.findViewById(R.id.cancle_view);
        cancelView.setOnClickListener(this::onCancelClick);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        loadingView = (TextView) contentView.findViewById(R.id.select_model_loading);
        // The loading view starts visible, so the popup shows it until showList is given items.
        loadingView.setVisibility(View.VISIBLE);
    }


    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * list must not be null, and each call replaces both the adapter and the target TextView. An
     * empty list hides the list and shows the loading view again.
     */
    public void showList(List<String> list, TextView view) {
        this.selectedTextView = view;
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            listAdapter = new PopupCardAdapter(getContext(), this);
            listAdapter.setData(list);
            recyclerView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextSelected(String data, int index) {
        // Empty text is ignored and the popup stays open.
        if (TextUtils.isEmpty(data)) return;
        if (selectedTextView != null) {
            selectedTextView.setText(data);
        }
        // Optional; it runs after the TextView has been updated.
        if (listener != null) {
            listener.onGetData(data);
        }
        dismiss();
    }

    public void setListener(OnDataGetListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_no_titlebar_layout;
    }

    @Override
    public void release() {

    }
}
