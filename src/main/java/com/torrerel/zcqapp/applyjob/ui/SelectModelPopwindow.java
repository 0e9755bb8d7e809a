/*
 * A generic bottom popup that shows a loading label over a wheel and tracks the selected position.
 * initViews sets up the title bar with 取消 (cancel), which dismisses the popup, and 确定 (confirm),
 * and shows 加载中... until content arrives. Every wheel change goes through onChanged, which records
 * the index and, once an item list exists, the matching item.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

import java.util.ArrayList;

/**
 * 选择对象
 */
public class SelectModelPopwindow<T> extends AnimatedPopupWindow implements OnWheelChangedListener {

	protected T selectedItem;
	private WheelView wheelView;
	private ArrayList<T> items;
	private TextView loadingView;
	public BaseTitleBar titleBar;
	/**
	 * Read in initViews to set the title bar text, so it needs to be set before the views are
	 * built.
	 */
	private String title;
	private int selectedIndex;

	protected SelectModelPopwindow() {
		super(null);
	}

	public interface ISelectModelListener<T> {
	}


	@Override
	protected int getLayoutId() {
		return R.layout.popupwindow_select_model;
	}


	@Override
	public void release() {

	}

	@Override
	protected void initViews() {

		titleBar = (BaseTitleBar) contentView.findViewById(R.id.select_titleBar);
		titleBar.setTitle(title);
		titleBar.hideBackImage();
		titleBar.showBackText();
		titleBar.setBackButtonText("取消");

		titleBar.showSubmit();
		titleBar.setSubmitButtonText("确定");

		titleBar.setBackTextOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


		loadingView = (TextView) contentView.findViewById(R.id.select_model_loading);

		wheelView = (WheelView) contentView.findViewById(R.id.select_wheel);
		wheelView.addChangingListener(this);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setText("加载中...");
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The index is stored even when there is no list, so the position is kept before items are
		// available. newValue is used directly as a list index.
		selectedIndex = newValue;
		if (getItems() == null) {
			return;
		}
		selectedItem = getItems().get(newValue);
	}

	private ArrayList<T> getItems() {
		return items;
	}

	@Override
	protected boolean canDismissOnTouch() {
		// Returning false tells AnimatedPopupWindow not to close on an outside touch; only the
		// cancel text closes it.
		return false;
	}
}
