/*
 * Card that shows up to two recommended stories side by side from an AboardContentModle, each with
 * an image and a title. Tapping a half opens that story's URL in WebViewActivity with its title
 * and sharing enabled. Each half is filled on its own. A null StoryModel makes that half INVISIBLE
 * rather than GONE, so it keeps its space in the layout while the other half is still shown.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.AboardContentModle;
import com.torrerel.zcqapp.postmanage.model.StoryModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * 推荐故事类型cardview
 */
public class StoryCardview extends BaseCardView implements View.OnClickListener {

	private RelativeLayout leftLayout, rightLayout;
	private RoundImageView leftImage, rightImage;
	private TextView leftTitle, rightTitle;

	/**
	 * Last bound content. The click listeners capture the StoryModel locals and do not read this
	 * field.
	 */
	private AboardContentModle aboardContent;

	public StoryCardview(Context context) {
		super(context);
	}

	public StoryCardview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StoryCardview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void initViews() {

		leftLayout = (RelativeLayout) findView(R.id.story_left_cardview_relative);
		leftImage = (RoundImageView) findView(R.id.story_left_cardview_image);
		leftTitle = (TextView) findView(R.id.story_left_big_title);

		rightLayout = (RelativeLayout) findView(R.id.story_right_cardview_relative);
		rightImage = (RoundImageView) findView(R.id.story_right_cardview_image);
		rightTitle = (TextView) findView(R.id.story_right_big_title);

	}

	@Override
	public void setInfo(Object obj) {
		if (obj instanceof AboardContentModle) {
			aboardContent = (AboardContentModle) obj;
			// Held in a final local so the anonymous click listener below can refer to this bind's
			// story.
			final StoryModel leftModel = aboardContent.leftAboardModle;
			if (leftModel != null) {
				// Visibility is set in both branches because a reused card may have hidden this
				// half on an earlier bind.
				leftLayout.setVisibility(View.VISIBLE);
				ImageLoader2.loadUrlWithPlaceholder(leftImage, leftModel.getImage(),5);
				// A null or empty title becomes the empty string, which clears any text left from
				// a previous bind.
				leftTitle.setText(!TextUtils.isEmpty(leftModel.getTitle()) ? leftModel.getTitle() : "");
				leftLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
						intent.putExtra("h5_TITLE", leftModel.getTitle());
						intent.putExtra("h5_url", leftModel.getUrl());
						intent.putExtra("H5_SHARE", true);
						getBaseActivity().startActivity(intent);
					}
				});
			}else leftLayout.setVisibility(View.INVISIBLE);
			// The right half follows the same rules as the left: it is shown and bound when
			// present and made invisible when null.
			final StoryModel rightAboardModle = aboardContent.rightAboardModle;
			if (rightAboardModle != null) {
				rightLayout.setVisibility(View.VISIBLE);
				ImageLoader2.loadUrlWithPlaceholder(rightImage, rightAboardModle.getImage(),5);
				rightTitle.setText(!TextUtils.isEmpty(rightAboardModle.getTitle()) ? rightAboardModle.getTitle() : "");
				rightLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
						intent.putExtra("h5_TITLE", rightAboardModle.getTitle());
						intent.putExtra("h5_url", rightAboardModle.getUrl());
						intent.putExtra("H5_SHARE", true);
						getBaseActivity().startActivity(intent);
					}
				});
			}else rightLayout.setVisibility(View.INVISIBLE);


		}
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastClick()) return;
	}

	@Override
	public int getLayoutId() {
		return R.layout.cardview_story_item_layout;
	}


}
