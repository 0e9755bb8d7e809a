/*
 * Card that shows an OperateModel's icon and name, and opens GoodChoosePostActivity for that model
 * when the icon is tapped. setInfo and onClick rely on initViews having already bound hotImage and
 * hotText. setInfo stores the model that a later click reads. updatePadding sets the insets for
 * the card's position in the list, then sizes the card to a fixed content width plus those insets.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.OperateModel;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

public class RecycleCardView extends BaseCardView implements View.OnClickListener {

	private RoundImageView hotImage;
	private TextView hotText;

	/**
	 * Set by setInfo and read by onClick to fill the launch extras, so a tap always uses the most
	 * recently bound model.
	 */
	private OperateModel operateModel;

	public RecycleCardView(Context context) {
		super(context);
	}

	public RecycleCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void initViews() {
		hotImage = (RoundImageView) findView(R.id.image_hot);
		hotImage.setOnClickListener(this);
		hotText = (TextView) findView(R.id.hot_text);
	}

	@Override
	public void setInfo(Object obj) {
		// Objects of any other type are ignored, which leaves the previous model and views
		// unchanged.
		if (obj instanceof OperateModel) {
			operateModel = (OperateModel) obj;
			ImageLoader2.loadUrlWithPlaceholder(hotImage,operateModel.getIcon(),5);
			hotText.setText(operateModel.getName());
		}
	}

	/**
	 * Returns 150dp in pixels plus contentView's current left and right padding, so it must run
	 * after the padding is set; for example, for a first item that is 150dp + 14dp + 7dp, or 171dp
	 * in pixels.
	 */
	private int getMyWidth(){
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return DensityUtils.dp2px(150f)+contentView.getPaddingRight()+contentView.getPaddingLeft();
	}

	/**
	 * isFirst is checked before isLast. A first item gets a 14dp left inset and every other item
	 * gets 7dp, with 7dp top and right insets and no bottom inset.
	 */
	public void updatePadding(boolean isFirst,boolean isLast) {
		if (isFirst) {
			contentView.setPadding(DensityUtils.dp2px(14f), DensityUtils.dp2px(7f), DensityUtils.dp2px(7f), 0);
		} else if (isLast) {
			contentView.setPadding(DensityUtils.dp2px(7f), DensityUtils.dp2px(7f), DensityUtils.dp2px(7f), 0);
		} else {
			contentView.setPadding(DensityUtils.dp2px(7f), DensityUtils.dp2px(7f), DensityUtils.dp2px(7f), 0);
		}
		// Runs after setPadding because getMyWidth reads the padding that was just applied.
		setInnerViewForRecyclerViewWidth(getMyWidth());
	}


	@Override
	public void onClick(View v) {
		// Taps that ClickUtils reports as too quick after a previous one are dropped before any
		// activity is launched.
		if (ClickUtils.isFastClick()) return;
		if (v == hotImage){
			Intent intent = new Intent(getBaseActivity(), GoodChoosePostActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("id", operateModel.getId());
			intent.putExtra("name", operateModel.getName());
			getBaseActivity().startActivity(intent);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_hot_cardview;
	}


}
