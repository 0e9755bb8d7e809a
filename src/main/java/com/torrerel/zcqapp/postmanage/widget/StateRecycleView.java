/*
 * Toggleable tag card for a PostModel. It shows the model's name in a text view, and tapping the
 * text flips the model's checked flag and restyles it. The flag is stored on the model itself
 * rather than in the view, so binding the same model again shows the state it was left in.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.PostModel;

public class StateRecycleView extends BaseCardView {

	private TextView redNumText;
	private PostModel postModel;

	public StateRecycleView(Context context) {
		super(context);
	}

	public StateRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_state_recycleview;
	}

	@Override
	protected void initViews() {
		redNumText = (TextView) findView(R.id.base_title_red_num);

	}

	@Override
	public void setInfo(Object obj) {
		if (obj instanceof PostModel) {
			postModel = (PostModel) obj;
			// The style is refreshed on every bind, so a reused view shows the new model's state
			// rather than the previous one's.
			redNumText.setText(postModel.name);
			refreshCheckedState();
			// The listener is replaced on each bind and reads the postModel field, so it always
			// toggles the most recently bound model.
			redNumText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postModel.checked = !postModel.checked;
					refreshCheckedState();
				}
			});
		}

	}

	/**
	 * Requires postModel to be set. Checked uses the theme background with white text, and
	 * unchecked uses the white background with master_text_color_4.
	 */
	private void refreshCheckedState() {
		if (postModel.checked) {
			redNumText.setBackgroundResource(R.drawable.round_them_bg_bg);
			redNumText.setTextColor(getResources().getColor(R.color.master_white_color));

		} else {
			redNumText.setBackgroundResource(R.drawable.round_them_while_bg);
			redNumText.setTextColor(getResources().getColor(R.color.master_text_color_4));
		}

	}
}
