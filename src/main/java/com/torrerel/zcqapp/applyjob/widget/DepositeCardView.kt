/*
 * A list card that shows one deposit entry: its name, its price with the 元 suffix, and its
 * formatted time. BaseCardView calls initViews to find the child views and setInfo to fill them.
 * setInfo accepts only a DepositDetailModel. The price colour depends on the model's style.
 */
package com.torrerel.zcqapp.applyjob.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.model.DepositDetailModel
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.utils.DateUtils

class DepositeCardView : BaseCardView {
    private var nameView: TextView? = null
    private var moneyView: TextView? = null
    private var timeView: TextView? = null
    private var statusView: TextView? = null
    private var model: DepositDetailModel? = null
    override fun initViews() {
        nameView = findView(R.id.deposit_name) as TextView?
        moneyView = findView(R.id.deposit_monney) as TextView?
        timeView = findView(R.id.deposit_time) as TextView?
        statusView = findView(R.id.deposit_status) as TextView?
    }

    override fun setInfo(info: Any) {
        // Any other type leaves the card showing its previous content.
        if (info !is DepositDetailModel) return
        model = info
        nameView?.text = model?.name
        // A price of 100 shows as "100元", and a null price shows as "null元".
        moneyView?.text = "%s元".format(model?.price)
        // model was assigned from info just above, so it is non-null at this point.
        timeView?.text = DateUtils.formatDate(model!!.time)
        // Only STYLE_BOLD turns the amount red. STYLE_ORDINARY and every other style get the
        // normal text colour.
        if (model?.style == DepositDetailModel.STYLE_BOLD) {
            moneyView?.setTextColor(ContextCompat.getColor(baseActivity, R.color.master_red_colo1))
        } else if (model?.style == DepositDetailModel.STYLE_ORDINARY) {
            moneyView?.setTextColor(ContextCompat.getColor(baseActivity, R.color.master_text_color_1))
        } else {
            moneyView?.setTextColor(ContextCompat.getColor(baseActivity, R.color.master_text_color_1))
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)
    override fun getLayoutId(): Int {
        return R.layout.cardview_deposit_layout
    }

    /**
     * This returns the same text as the loading label below.
     */
    override fun getRefreshNoMoreText(): String {
        return "暂无更多"
    }

    override fun getRefreshLoadingText(): String {
        return "暂无更多"
    }


}
