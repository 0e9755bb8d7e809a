/*
 * Fills a card list with DepositeCardView cards; bindCardView is empty, so item models never reach
 * a card and each card shows only what DepositeCardView draws by itself.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.content.Context
import com.torrerel.zcqapp.applyjob.widget.DepositeCardView
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView

class DepositeListAdapter : BaseCardAdapter<Any> {

    constructor(mContext: Context) : super(mContext)


    override fun createCardView(context: Context, position: Int): BaseCardView {
        return DepositeCardView(context)
    }

    override fun bindCardView(position: Int, cardView: BaseCardView, itemModel: Any) {
    }



}
