/*
 * ReviewFragment fills this adapter with ReviewModel items, but bindCardView is empty, so nothing
 * from those models reaches the MaterialCardVIew cards it creates.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.content.Context
import com.torrerel.zcqapp.applyjob.widget.MaterialCardVIew
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView

class MaterialListAdapter : BaseCardAdapter<Any> {

    constructor(mContext: Context) : super(mContext)


    override fun createCardView(context: Context, position: Int): BaseCardView {
        return MaterialCardVIew(context)
    }

    override fun bindCardView(position: Int, cardView: BaseCardView?, itemModel: Any?) {
    }



}
