/*
 * Binds a special-topic item to a card cell and opens its target on tap. setInfo sets the image
 * height from the item's width and height, then loads the item's image. initViews must run first,
 * because it stores the layout's own image height, which setInfo falls back to. A tap is dropped
 * if it comes too soon after the last one or if no data is bound. Otherwise the item goes to
 * AdverType.intentData and a zcqMediaClick event is tracked with the cell's position.
 */
package com.torrerel.zcqapp.article.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.viewmodel.ArticleSpecialVM;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class ArticleSpecialCellView extends BaseCardView {

    private ImageView imageView;

    /**
     * Height from the layout XML, read once in initViews. setInfo restores it when the item gives
     * no size.
     */
    private int defaultImageHeight;

    ArticleSpecialVM viewModel;

    /**
     * Static, so it is computed once for the class from the screen width at that moment. At 1080
     * px wide and density 3, this is (1080 - 54) / 2 = 513 px.
     */
    private static int cellWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(18)) / 2;

    public ArticleSpecialCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        imageView = findView(R.id.showImageView);
        defaultImageHeight = imageView.getLayoutParams().height;

        // The listener goes on the inner card view, not on this wrapper.
        getInnerView().setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        if (ClickUtils.isFastClick()) return;
        // A missing viewModel is not checked here, so setInfo must have run before any tap.
        if (viewModel.data == null) return;

        // The type code 4 passed here is the same value reported as "type" in the event below.
        AdverType.intentData(viewModel.data,getContext(),4);
        Map<String, Object> params = new HashMap<>(5);
        params.put("type", 4);
        params.put("mediaid", "");
        params.put("title", viewModel.data.name);
        params.put("index", this.position);
        params.put("category", "专题");
        // hasJob is true only when the item's params carry a non-empty jobId.
        params.put("hasJob", !TextUtils.isEmpty(viewModel.data.params.jobId));

        EventTracker.track("zcqMediaClick",params);
    }

    @Override
    public void setInfo(Object data) {
        viewModel = (ArticleSpecialVM) data;
        // If either dimension is 0, the height goes back to the one given by the layout.
        if (viewModel.data.width != 0 && viewModel.data.height != 0) {
            updateImageHeight(viewModel.data.width, viewModel.data.height);
        } else {
            imageView.getLayoutParams().height = defaultImageHeight;
        }
        ImageLoader2.loadUrl(getContext(),imageView, viewModel.data.image);
    }


    /**
     * The height/width ratio is clamped to 1..1.5 and applied to cellWidth, so the width never
     * changes. With a cellWidth of 513, a 400x800 item has ratio 2, clamped to 1.5, giving 769 px.
     * A 800x400 item has ratio 0.5, raised to 1, giving 513 px.
     */
    private void updateImageHeight(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        double ratio = 1.0 * height / width;
        if (ratio < 1) {
            ratio = 1;
        } else if (ratio > 1.5) {
            ratio = 1.5;
        }

        params.height = (int)(ratio * cellWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_cellview_special;
    }

}
