/*
 * Presents a list of values of type T on a wheel inside a popup and, on confirm, writes the chosen
 * value's text into a TextView. bindData supplies the list and the target view and selects the
 * first entry. Each wheel change updates selectedIndex and selected through onChanged. The title
 * bar's confirm button copies selected.toString() into the target and dismisses, while cancel only
 * dismisses; initViews shows a loading label that stays until hideLoading is called.
 */
package com.torrerel.zcqapp.users.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapters.ArrayWheelAdapter;
import com.torrerel.commonbase.view.wheel.adapters.WheelViewAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

import java.util.ArrayList;

/**
 * 选择列表
 */
public class SelectModelPopwindow<T> extends AnimatedPopupWindow implements OnWheelChangedListener {

    private WheelView wheelView;
    /**
     * This is the index into items of the current wheel position. It stays 0 until the wheel
     * reports a change, and reset sets it back to 0.
     */
    private int selectedIndex = 0;
    private ISelectModelListener listener;
    /**
     * Holds the value shown on confirm; it is set by the constructor, by bindData to the list's
     * first entry, and by onChanged.
     */
    protected T selected;
    /**
     * onChanged indexes into this list, so it has to stay parallel to the adapter's strings.
     */
    private ArrayList<T> items;
    private TextView loadingView;
    public BaseTitleBar titleBar;
    private String title;

    public SelectModelPopwindow(BaseActivity activity, ISelectModelListener listener, String title, T selected) {
        super(activity);
        this.listener = listener;
        this.selected = selected;
        this.title = title;
        // Its callers bind data and pick an item before they show it, so the views exist from here.
        createContentView(activity);
    }

    @Override
    protected void initViews() {
        //初始化标题栏
        titleBar = contentView.findViewById(R.id.select_titleBar);
        titleBar.setTitle(title);
        titleBar.hideBackImage();
        titleBar.showBackText();
        titleBar.setBackButtonText("取消");
        titleBar.showSubmit();
        titleBar.setSubmitButtonText("确定");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on bindData having set targetView and on selected being non-null
                // when confirm is tapped.
                targetView.setText(selected.toString());
                dismiss();
            }
        });

        titleBar.setBackTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //绑定加载中View
        loadingView = contentView.findViewById(R.id.select_model_loading);
        wheelView = contentView.findViewById(R.id.select_wheel);
        // Registers this popup so that wheel movements reach onChanged.
        wheelView.addChangingListener(this);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setText("加载中...");
    }

    public void setAdapter(WheelViewAdapter adapter) {
        wheelView.setViewAdapter(adapter);
    }

    public void setSelectedItem(int index) {
        wheelView.setCurrentItem(index);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.setText("加载中...");
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_select_model;
    }

    @Override
    protected boolean canDismissOnTouch() {
        // Returns false to the base class's touch-dismiss hook, which leaves the cancel and
        // confirm buttons to close the popup.
        return false;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is an adapter position. The adapter strings are built from items in the same
        // order, so items.get(newValue) is the matching value; for a list [a, b, c], turning to
        // position 2 selects c.
        selectedIndex = newValue;
        selected = getItems().get(selectedIndex);
    }

    /** The callbacks that the popup's users override; each does nothing unless overridden. */
    public interface ISelectModelListener<T> {
        default void onItemClick(EditText editText, T item, boolean isFinish, int currentItem) {
        }

        default void onStartRequestDataList(int page, int pageSize) {
        }

        default void onSelectItem(T item, int index) {
        }

        default void onSelectListener(T object) {
        }

        default void onPause() {
        }

        default void onDismiss() {
        }
    }

    /**
     * Forgets the previous selection, so the next bindData starts afresh. The list stays until
     * bindData replaces it: the caller turns the wheel back to its first entry in between.
     */
    public void reset() {
        selected = null;
        selectedIndex = 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private TextView targetView;

    public void bindData(ArrayList<T> list, TextView view) {
        targetView = view;
        // An empty list changes only the target view; items, selected and the adapter keep their
        // earlier values.
        if (list.size() > 0) {
            setItems(list);
            String[] src = new String[list.size()];
            // The first entry is selected in advance, so confirm has a value even if the wheel is
            // never turned.
            selected = list.get(0);
            for (int i = 0; i < list.size(); i++) {
                // String.valueOf turns a null entry into the text null, whereas confirm calls
                // toString on the selected object itself.
                src[i] = String.valueOf(list.get(i));
            }
            setAdapter(new ArrayWheelAdapter(getContext(), src));
        }
    }

    private ArrayList<T> getItems() {
        return items;
    }

    private void setItems(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public void release() {

    }
}
