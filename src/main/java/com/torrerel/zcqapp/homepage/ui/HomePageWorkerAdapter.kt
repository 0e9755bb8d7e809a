/*
 * Builds the card views for the worker list: every card, whatever its type, is a
 * HomeWorkerCardview.
 */
package com.torrerel.zcqapp.homepage.ui

import android.content.Context
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.homepage.widget.HomeWorkerCardview

class HomePageWorkerAdapter(context: Context) : BaseCardAdapter<Any>(context) {

    /**
     * The cardType argument is ignored, so every type shares this one view class.
     */
    override fun createCardView(context: Context, cardType: Int): BaseCardView {
        return HomeWorkerCardview(context)
    }

    override fun bindCardView(type: Int, cardView: BaseCardView, itemModel: Any) {
    }
}
