/*
 * Feeds WalletDealListVM items to a card list and chooses each item's card from its type field: 0
 * builds a WalletTuoguanCellView, and any other value builds a WalletDealListCellView. The list is
 * handed over once, through setData in the constructor.
 */
package com.torrerel.zcqapp.wallet.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.wallet.view.WalletDealListCellView;
import com.torrerel.zcqapp.wallet.view.WalletTuoguanCellView;
import com.torrerel.zcqapp.wallet.viewmodel.WalletDealListVM;

import java.util.ArrayList;

public class WalletDealListAdapter extends BaseCardAdapter<WalletDealListVM> {

    public WalletDealListAdapter(Context context, ArrayList<WalletDealListVM> models) {
        super(context);
        setData(models);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        if (viewType == 0) {
            return new WalletTuoguanCellView(context);
        } else {
            return new WalletDealListCellView(context);
        }
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object viewModel) {
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value becomes the view type that createCardView tests against 0.
        WalletDealListVM vm = getDataList().get(position);
        return vm.type;
    }
}
