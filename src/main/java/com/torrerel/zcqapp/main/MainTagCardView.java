/*
 * Shows one grid cell that holds up to two categories, a top one and a bottom one, taken from a
 * TagCardData. initViews looks up the views for both halves, and setInfo fills each half or hides
 * it. A half is made INVISIBLE when its category is null or has no imageUrl. Otherwise its image
 * is loaded with Glide, its title and description are set, and a click goes to onCategoryClick.
 * onCategoryClick opens a screen chosen by the category's type: a job detail, a web page, a job
 * list or a country list.
 */
package com.torrerel.zcqapp.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.AllStateActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.main.model.CategoryModel;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

public class MainTagCardView extends BaseCardView {

    private LinearLayout bottomTagLayout;
    private LinearLayout topTagLayout;
    private CircleImageView topImage;
    private TextView topName;
    private TextView topInfo;

    private CircleImageView bottomImage;
    private TextView bottomName;
    private TextView bottomInfo;
    /**
     * The last TagCardData passed to setInfo.
     */
    private TagCardData tagData;

    public MainTagCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainTagCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initViews() {
        // Every id looked up here must exist in the item_gridview layout, or the fields stay null
        // and setInfo throws.
        bottomTagLayout = (LinearLayout) findView(R.id.bottom_tag_layout);
        topTagLayout = (LinearLayout) findView(R.id.top_tag_layout);
        topImage = (CircleImageView) findView(R.id.gridview_image);
        topName = (TextView) findView(R.id.gridview_name);
        topInfo = (TextView) findView(R.id.gridview_info);


        bottomImage = (CircleImageView) findView(R.id.bottom_gridview_image);
        bottomName = (TextView) findView(R.id.bottom_gridview_name);
        bottomInfo = (TextView) findView(R.id.bottom_gridview_info);

    }

    @Override
    public void setInfo(Object info) {
        // Any other object, null included, is ignored, and the cell keeps the contents from the
        // previous call.
        if (!(info instanceof TagCardData)) return;
        this.tagData = (TagCardData) info;
        if (tagData == null) return;

        final CategoryModel topCategory = tagData.topCategory;
        // INVISIBLE hides the top half while keeping its space in the layout, unlike GONE.
        if (topCategory == null || TextUtils.isEmpty(topCategory.imageUrl)) {
            topTagLayout.setVisibility(INVISIBLE);
        } else {
            topTagLayout.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(topCategory.imageUrl)) {
                bottomImage.setImageResource(R.drawable.icon_fail_image);
            } else {
                Glide.with(getBaseActivity()).load(topCategory.imageUrl).into(topImage);
            }
            // A null or empty title or description is shown as an empty string, so text from
            // earlier data does not remain.
            topName.setText(TextUtils.isEmpty(topCategory.title) ? "" : topCategory.title);
            topInfo.setText(TextUtils.isEmpty(topCategory.description) ? "" : topCategory.description);
            // Each call sets a new listener that captures this call's category, replacing the
            // listener from earlier data.
            topTagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onCategoryClick(topCategory);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        final CategoryModel bottomCategory = tagData.bottomCategory;
        // The bottom half follows the same show, hide and click rules as the top half.
        if (bottomCategory == null || TextUtils.isEmpty(bottomCategory.imageUrl)) {
            bottomTagLayout.setVisibility(INVISIBLE);
        } else {
            bottomTagLayout.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(bottomCategory.imageUrl)) {
                bottomImage.setImageResource(R.drawable.icon_fail_image);
            } else {

                Glide.with(getBaseActivity()).load(bottomCategory.imageUrl).into(bottomImage);
            }

            bottomName.setText(TextUtils.isEmpty(bottomCategory.title) ? "" : bottomCategory.title);
            bottomInfo.setText(TextUtils.isEmpty(bottomCategory.description) ? "" : bottomCategory.description);
            bottomTagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onCategoryClick(bottomCategory);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private int getMyWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = display.getHeight();
        int tagCellWidth = 0;
        if (tagData != null) {
            int minTagCellWidth = DensityUtils.dp2px(66.0F) + contentView.getPaddingRight() + contentView.getPaddingLeft();
            tagCellWidth = minTagCellWidth;
            if (screenWidth > minTagCellWidth * 5) {
                tagCellWidth = screenWidth / 5;
            }
        } else {
            tagCellWidth = screenWidth / 5;
        }
        return tagCellWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gridview;
    }


    public void onCategoryClick(CategoryModel categoryModel) {
        // A null or empty type does nothing. This check also stops the String switch from throwing
        // on null.
        if (categoryModel == null || TextUtils.isEmpty(categoryModel.type)) return;
        Intent intent = new Intent();
        // An unknown type matches no case, so nothing is started.
        switch (categoryModel.type) {
            case "JOB":
                //具体职位
                intent.setClass(getBaseActivity(), PostInfoActivity.class);
                // The job detail screen gets the category's jobId under the key wid.
                intent.putExtra("wid", categoryModel.jobId);
                getBaseActivity().startActivity(intent);
                break;
            case "URL":
                intent.setClass(getBaseActivity(), WebViewActivity.class);
                // For example, a URL category opens WebViewActivity with its linkUrl, title and
                // description, and with sharing turned on.
                intent.putExtra("h5_url", categoryModel.linkUrl);
                intent.putExtra("h5_TITLE", categoryModel.title);
                intent.putExtra("H5_CONTENT", categoryModel.description);
                intent.putExtra("H5_SHARE", true);
                getBaseActivity().startActivity(intent);
                break;
            case "JOBLIST"://职位列表
                intent.setClass(getBaseActivity(), OperateActivity.class);
                // The list screen gets the fixed type 11 together with the category's title and
                // titleName.
                intent.putExtra("TYPE", 11);
                intent.putExtra("TITLE", categoryModel.title);
                intent.putExtra("TITLE_NAME", categoryModel.titleName);
                getBaseActivity().startActivity(intent);
                break;
            case "COUNTRYLIST"://国家列表
                // The country list needs no extras from the category.
                intent.setClass(getBaseActivity(), AllStateActivity.class);
                getBaseActivity().startActivity(intent);
                break;
        }
    }
}
