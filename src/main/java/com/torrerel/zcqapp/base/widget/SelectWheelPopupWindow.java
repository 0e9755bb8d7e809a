/*
 * Shows a popup with one wheel of WheelItem values and reports the chosen item to an
 * OnSelectWheelResultListener. Items and start texts come from the constructors or setters and are
 * read only in initWheelData, so they must be set before initViews runs. initViews wires the title
 * bar, the wheel and the background. onChanged keeps selectedItem in step with the wheel, and the
 * submit button hands that item to the listener and dismisses the popup.
 */
package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapter.BaseWheelTextAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.List;

public class SelectWheelPopupWindow extends AnimatedPopupWindow implements OnWheelChangedListener {
	private WheelItem selectedItem;
	private List<WheelItem> items;
	private WheelItem initialItem;
	private CharSequence initialText;
	private String fallbackText;
	private WheelView yearWheel;
	private View bgView;
	public BaseWhiteTitleBar titleBar;
	private OnSelectWheelResultListener resultListener;
	/**
	 * No method in this class raises it above -1, so initWheelData picks the start position by
	 * matching text.
	 */
	private int selectedIndex = -1;
	private WheelTextAdapter adapter;
	private Context context;

	public SelectWheelPopupWindow(BaseActivity activity) {
		this(activity, null);
	}

	public SelectWheelPopupWindow(BaseActivity activity, List<WheelItem> items) {
		this(activity, items, null);
	}

	public SelectWheelPopupWindow(BaseActivity activity, List<WheelItem> items, WheelItem initialItem) {
		super(activity);
		this.items = items;
		this.initialItem = initialItem;
		this.context = activity;
	}

	@Override
	public void release() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.popupwindow_select_birthday_layout;
	}

	@Override
	protected void initViews() {
		this.titleBar = (BaseWhiteTitleBar) this.contentView.findViewById(R.id.select_titleBar);
		this.titleBar.setTitle("");
		this.titleBar.setSubmitButtonText(this.getContext().getResources().getString(R.string.master_text_ok));
		this.titleBar.setSubmitOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectWheelPopupWindow.this.resultListener != null) {
					// selectedItem is set only by onChanged, so if the user never moved the wheel
					// it is read from the wheel's current position.
					if (SelectWheelPopupWindow.this.selectedItem == null) {
						SelectWheelPopupWindow.this.selectedItem = (WheelItem) SelectWheelPopupWindow.this.items.get(SelectWheelPopupWindow.this.yearWheel.getCurrentItem());
					}

					SelectWheelPopupWindow.this.resultListener.onResult(SelectWheelPopupWindow.this.selectedItem);
				}

				// Dismisses even when no listener is set.
				SelectWheelPopupWindow.this.dismiss();
			}
		});
		this.titleBar.showBackText();
		this.titleBar.hideBackImage();
		this.titleBar.showSubmit();
		this.titleBar.setTitleTextSize(16.0F);
		this.titleBar.setSubmitTextColor(ContextCompat.getColor(this.context, R.color.customer_them_color));
		this.titleBar.setBackButtonText(this.getContext().getResources().getString(R.string.master_text_cancel));
		this.titleBar.setBackTextOnClick(view -> onBackClick(view));
		this.yearWheel = (WheelView) this.contentView.findViewById(R.id.id_year);
		this.yearWheel.addChangingListener(this);
		this.bgView = this.contentView.findViewById(R.id.bg);
		// Since canDismissOnTouch returns false, a tap on this background view is what closes the
		// popup.
		this.bgView.setOnClickListener(view -> onBackgroundClick(view));
		this.initWheelData();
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

	private void initWheelData() {
		// A null or empty list leaves the wheel without an adapter and only logs an error.
		if (this.items != null && this.items.size() != 0) {
			this.adapter = new WheelTextAdapter(this.getContext(), this.items);
			this.adapter.setTextSize(DensityUtils.dp2px(14.0F));
			this.yearWheel.setViewAdapter(this.adapter);
			if (this.selectedIndex >= 0) {
				this.yearWheel.setCurrentItem(this.selectedIndex);
			} else {
				// Priority for the start text: a non-empty initialText wins, then initialItem's
				// text if an item was given, then fallbackText. Example: initialText empty,
				// initialItem "1999" and fallbackText "2000" give "1999".
				CharSequence text = this.initialText;
				if (TextUtils.isEmpty(text)) {
					text = this.fallbackText;
				}

				if (this.initialItem != null) {
					text = this.initialItem.getText();
				}

				if (!TextUtils.isEmpty(this.initialText)) {
					text = this.initialText;
				}

				LogUtils2.log("SelectWheelPopupWindow", "反显数据===" + text);
				if (this.items != null && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); ++i) {
						// The first item whose text equals the start text is selected; with no
						// match the wheel keeps its position.
						if (TextUtils.equals(text, ((WheelItem) this.items.get(i)).getText())) {
							this.yearWheel.setCurrentItem(i);
							break;
						}
					}
				}
			}
		} else {
			LogUtils2.error("SelectWheelPopupWindow", "数据集为null");
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == this.yearWheel) {
			// newValue indexes items directly because the adapter was built on that same list.
			this.selectedItem = (WheelItem) this.items.get(newValue);
		}

	}

	public void setBackText(String text) {
		// titleBar is assigned in initViews, so this must be called after it.
		this.titleBar.setBackButtonText(text);
	}

	public void setItems(List<? extends WheelItem> items) {
		// Stores the given list itself, and it only takes effect if called before initViews.
		this.items = (List) items;
	}

	public void setDefaultText(CharSequence defaultText) {
		this.initialText = defaultText;
	}

	public void setDefaultTexts(String initialText, String fallbackText) {
		this.initialText = initialText;
		this.fallbackText = fallbackText;
	}

	public void setOnResultListener(OnSelectWheelResultListener listener) {
		this.resultListener = listener;
	}

	public interface OnSelectWheelResultListener {
		void onResult(WheelItem selected);
	}

	/**
	 * Supplies item text from the list it was given and one reused TextView per row.
	 */
	class WheelTextAdapter extends BaseWheelTextAdapter {
		private List<WheelItem> items;

		public WheelTextAdapter(Context context, List<WheelItem> items) {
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
			SelectWheelPopupWindow.WheelTextAdapter.ViewHolder holder;
			if (convertView == null) {
				// The inflated root is cast to TextView, so the root view of wheeltextview must be
				// a TextView.
				convertView = inflater.inflate(R.layout.wheeltextview, null);
				holder = new SelectWheelPopupWindow.WheelTextAdapter.ViewHolder();
				holder.textView = (TextView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (SelectWheelPopupWindow.WheelTextAdapter.ViewHolder) convertView.getTag();
			}

			this.getItemText(index);
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each row is set to 15 dp.
			holder.textView.setTextSize(1, 15.0F);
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
