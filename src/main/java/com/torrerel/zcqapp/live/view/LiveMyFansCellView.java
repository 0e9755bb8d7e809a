/*
 * Binds one fan entry to a card: once its views are looked up from the live_cellview_myfans
 * layout, setInfo loads the avatar, sets the name and shows at most one of two badge views. The
 * badge shown is chosen by the numeric client field on the bound data.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.live.viewmodel.LiveMyFansVM;

public class LiveMyFansCellView extends BaseCardView {

    ImageView headerImage;
    TextView nameText;
    TextView customerText;
    TextView enterpriseText;

    LiveMyFansVM viewModel;

    public LiveMyFansCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        headerImage = (ImageView) findView(R.id.iv_live_cell_myfans_header);
        nameText = (TextView) findView(R.id.tv_live_cell_myfans_name);
        customerText = (TextView) findView(R.id.tv_live_cell_myfans_customer);
        enterpriseText = (TextView) findView(R.id.tv_live_cell_myfans_enterprise);
    }

    /**
     * Casts without checking, so info must be a LiveMyFansVM; the view model is kept in a field
     * before the null check, so it is stored even when nothing is drawn.
     */
    @Override
    public void setInfo(Object info) {
        viewModel = (LiveMyFansVM) info;

        // With no data the method returns before touching any view, so the card keeps whatever
        // image, text and badge visibility it already had.
        if(viewModel.data == null)
            return;

        ImageLoader2.loadUrl(getContext(), headerImage, viewModel.data.avatar, R.drawable.icon_photo_image_fail);
        nameText.setText(viewModel.data.name);
        // Example: client 0 shows customerText, client 1 shows enterpriseText, and any other value
        // such as 2 or -1 hides both.
        if(viewModel.data.client == 0){
            customerText.setVisibility(View.VISIBLE);
            enterpriseText.setVisibility(View.GONE);
        }else if(viewModel.data.client == 1){
            customerText.setVisibility(View.GONE);
            enterpriseText.setVisibility(View.VISIBLE);
        }else {
            customerText.setVisibility(View.GONE);
            enterpriseText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.live_cellview_myfans;
    }
}
