/*
 * Shows a popup with two wheels over WheelItem lists and reports the left and right choices
 * together to an OnSelectWheelResultListener. Both setters give the two wheels the same list. In
 * linked mode the right wheel offers only items from the left wheel's position onwards, which
 * suits picking a start and an end from one range. initWheels runs from initViews and needs the
 * lists set beforehand. After that, onChanged tracks each wheel and a finished scroll on the left
 * wheel rebuilds the right one.
 */
package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.OnWheelScrollListener;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapter.BaseWheelTextAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class SelectWheelPopupWindow2 extends AnimatedPopupWindow implements OnWheelChangedListener {
	/**
	 * Defaults to the first left item in initWheels and follows onChanged afterwards.
	 */
	private WheelItem leftSelected;
	private WheelItem rightSelected;
	private WheelItem selectedItem;
	private CharSequence defaultText;
	private String fallbackText;
	private List<WheelItem> leftItems;
	private List<WheelItem> rightItems;
	/**
	 * Null until refreshRightWheel first runs in linked mode; after that it is the list behind the
	 * right wheel's adapter.
	 */
	private List<WheelItem> filteredRightItems;
	private WheelView leftWheel;
	private WheelView rightWheel;
	private View bgView;
	public BaseWhiteTitleBar titleBar;
	private OnSelectWheelResultListener resultListener;
	private DualWheelTextAdapter leftAdapter;
	private DualWheelTextAdapter rightAdapter;
	private int selectedIndex = -1;
	/**
	 * setItems always sets it to true, while setItemsLinked takes it as given. When it is false
	 * the right wheel keeps the full list.
	 */
	private boolean linked = false;
	private Context context;

	public SelectWheelPopupWindow2(BaseActivity activity) {
		super(activity);
		this.context = activity;
	}

	@Override
	public void release() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.popupwindow_select_birthday_layout2;
	}

	@Override
	protected void initViews() {
		this.titleBar = (BaseWhiteTitleBar) this.contentView.findViewById(R.id.select_titleBar);
		this.titleBar.setTitle("");
		this.titleBar.setSubmitButtonText(this.getContext().getResources().getString(R.string.master_text_ok));
		this.titleBar.setSubmitOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectWheelPopupWindow2.this.resultListener != null) {
					// If either list was null or empty, initWheels set no defaults, so these
					// values can arrive as null.
					SelectWheelPopupWindow2.this.resultListener.onResult(SelectWheelPopupWindow2.this.leftSelected, SelectWheelPopupWindow2.this.rightSelected);
				}

				SelectWheelPopupWindow2.this.dismiss();
			}
		});
		this.titleBar.showBackText();
		this.titleBar.hideBackImage();
		this.titleBar.showSubmit();
		this.titleBar.setTitleTextSize(16.0F);
		this.titleBar.setSubmitTextColor(ContextCompat.getColor(this.context, R.color.theme_green));
		this.titleBar.setBackButtonText(this.getContext().getResources().getString(R.string.master_text_cancel));
		this.titleBar.setBackTextOnClick(view -> onBackClick(view));
		this.leftWheel = (WheelView) this.contentView.findViewById(R.id.wheel1);
		this.leftWheel.addChangingListener(this);
		this.rightWheel = (WheelView) this.contentView.findViewById(R.id.wheel2);
		this.rightWheel.addChangingListener(this);
		this.bgView = this.contentView.findViewById(R.id.bg);
		// Tapping the background closes the popup, since canDismissOnTouch returns false.
		this.bgView.setOnClickListener(view -> onBackgroundClick(view));
		this.initWheels();
	}

	@Override
	protected boolean canDismissOnTouch() {
		return false;
	}

	// The cancel text intentionally does nothing
	private static void onBackClick(View view) {
        
    }

	private void onBackgroundClick(View view) {
		this.dismiss();
	}

	private void initWheels() {
		if (this.leftItems != null && this.leftItems.size() != 0) {
			if (this.rightItems != null && this.rightItems.size() != 0) {
				// The right wheel starts with the full list, and in linked mode refreshRightWheel
				// narrows it once the left start position is chosen.
				this.setRightWheelItems(this.rightItems);
				this.leftAdapter = new DualWheelTextAdapter(this.getContext(), this.leftItems);
				this.leftAdapter.setTextSize(DensityUtils.dp2px(14.0F));
				this.leftWheel.setViewAdapter(this.leftAdapter);
				this.leftSelected = (WheelItem) this.leftItems.get(0);
				// The right wheel is rebuilt once when a left scroll finishes, not on each step of
				// it.
				this.leftWheel.addScrollingListener(new OnWheelScrollListener() {
					@Override
					public void onScrollingFinished(WheelView wheel) {
						SelectWheelPopupWindow2.this.refreshRightWheel();
					}

					@Override
					public void onScrollingStarted(WheelView wheel) {
					}
				});
				if (this.selectedIndex >= 0) {
					this.leftWheel.setCurrentItem(this.selectedIndex);
				} else {
					// A non-empty defaultText wins, then selectedItem's text if it is set, then
					// fallbackText.
					CharSequence txt = this.defaultText;
					if (TextUtils.isEmpty(txt)) {
						txt = this.fallbackText;
					}

					if (this.selectedItem != null) {
						txt = this.selectedItem.getText();
					}

					if (!TextUtils.isEmpty(this.defaultText)) {
						txt = this.defaultText;
					}

					LogUtils2.log("SelectWheelPopupWindow2", "反显数据===" + txt);
					if (this.leftItems != null && this.leftItems.size() > 0) {
						for (int i = 0; i < this.leftItems.size(); ++i) {
							if (TextUtils.equals(txt, ((WheelItem) this.leftItems.get(i)).getText())) {
								this.leftWheel.setCurrentItem(i);
								break;
							}
						}
					}

					// Narrows the right wheel to match the left position just chosen; in unlinked
					// mode this does nothing.
					this.refreshRightWheel();
				}
			} else {
				LogUtils2.error("SelectWheelPopupWindow2", "右侧数据集为null");
			}
		} else {
			LogUtils2.error("SelectWheelPopupWindow2", "左侧数据集为null");
		}
	}

	private void refreshRightWheel() {
		if (this.linked) {
			this.filteredRightItems = this.filterRightItems(this.leftWheel.getCurrentItem());
			this.setRightWheelItems(this.filteredRightItems);
		}

	}

	private void setRightWheelItems(List<WheelItem> rightItems) {
		this.rightAdapter = new DualWheelTextAdapter(this.getContext(), rightItems);
		this.rightAdapter.setTextSize(DensityUtils.dp2px(14.0F));
		// Resets the right position to 0 so it agrees with rightSelected, which is set to the
		// first item below. That get(0) requires a non-empty list.
		this.rightWheel.setCurrentItem(0);
		this.rightWheel.setViewAdapter(this.rightAdapter);
		this.rightSelected = (WheelItem) rightItems.get(0);
	}

	// Right items from the left wheel's position onwards
	private List<WheelItem> filterRightItems(int leftItemsCurrentItem) {
		List filteredRightItems = new ArrayList();
		if (this.rightItems != null && this.rightItems.size() > 0) {
			// Example: items [A,B,C,D] with the left wheel on index 1 give [B,C,D]. A start index
			// at or beyond the size yields an empty list.
			for (int i = leftItemsCurrentItem; i < this.rightItems.size(); ++i) {
				filteredRightItems.add(this.rightItems.get(i));
			}
		}

		return filteredRightItems;
	}

	public void setItems(List<WheelItem> list) {
		this.leftItems = list;
		this.rightItems = list;
		// Both wheels share one list and linking is switched on.
		this.linked = true;
	}

	public void setItemsLinked(List<WheelItem> lists, boolean isItemsLinked) {
		this.leftItems = lists;
		this.rightItems = lists;
		this.linked = isItemsLinked;
	}

	public void setBackText(String text) {
		// titleBar exists only after initViews.
		this.titleBar.setBackButtonText(text);
	}

	public void setDefaultText(CharSequence defaultText) {
		this.defaultText = defaultText;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == this.leftWheel) {
			this.leftSelected = this.leftItems.get(newValue);
		}

		if (wheel == this.rightWheel) {
			if (this.linked) {
				LogUtils2.log("SelectWheelPopupWindow2", "=====" + this.filteredRightItems);
				// Changes reported before the first refresh are ignored here; at that point the
				// right wheel still shows the full list.
				if (this.filteredRightItems == null) {
					return;
				}

				// newValue indexes the filtered list, so with the left wheel on B, right position
				// 0 is B, not A.
				this.rightSelected = this.filteredRightItems.get(newValue);
			} else {
				this.rightSelected = this.rightItems.get(newValue);
			}
		}

	}

	public void setOnResultListener(OnSelectWheelResultListener listener) {
		this.resultListener = listener;
	}

	public interface OnSelectWheelResultListener {
		void onResult(WheelItem left, WheelItem right);
	}

	/**
	 * Works like the single-wheel adapter, but shrinks the text size for longer item texts.
	 */
	class DualWheelTextAdapter extends BaseWheelTextAdapter {
		private List<WheelItem> items;

		public DualWheelTextAdapter(Context context, List<WheelItem> items) {
			super(context);
			this.items = items;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return this.items.get(index).getText();
		}

		@Override
		public int getItemsCount() {
			return this.items.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup view) {
			SelectWheelPopupWindow2.DualWheelTextAdapter.ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wheeltextview, null);
				holder = new SelectWheelPopupWindow2.DualWheelTextAdapter.ViewHolder();
				holder.textView = (TextView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (SelectWheelPopupWindow2.DualWheelTextAdapter.ViewHolder) convertView.getTag();
			}

			CharSequence text = this.getItemText(index);
			// Example: a 9-character text gets 12 dp, a 7-character one 13 dp and a 6-character
			// one 16 dp. Unit 1 is density-independent pixels.
			if (text.length() > 8) {
				holder.textView.setTextSize(1, 12.0F);
			} else if (text.length() > 6) {
				holder.textView.setTextSize(1, 13.0F);
			} else {
				holder.textView.setTextSize(1, 16.0F);
			}

			holder.textView.setText(this.getItemText(index));
			return convertView;
		}

		class ViewHolder {
			TextView textView;

			ViewHolder() {
			}
		}
	}
}
