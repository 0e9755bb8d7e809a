/*
 * A list card for one prepaid entry that shows its name, borrowPrice with the 元 suffix, status
 * name and formatted creation time. BaseCardView calls initViews to find the views and then
 * setInfo to fill them. setInfo ignores anything that is not an ApplyPrepaidModel.
 */
package com.torrerel.zcqapp.applyjob.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.model.ApplyPrepaidModel
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.utils.DateUtils

class GuaranteelPrepaidCardview : BaseCardView {
    private var nameView: TextView? = null
    private var moneyView: TextView? = null
    private var statusView: TextView? = null
    private var timeView: TextView? = null
    private var model: ApplyPrepaidModel? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun initViews() {
        nameView = findView(R.id.prepaid_item_name) as TextView?
        moneyView = findView(R.id.prepaid_item_money) as TextView?
        statusView = findView(R.id.prepaid_statu) as TextView?
        timeView = findView(R.id.prepaid_time_statu) as TextView?
    }

    override fun getLayoutId(): Int {
        return R.layout.cardview_guaran_prepaid_item
    }

    override fun setInfo(t: Any) {
        // Any other type leaves the card unchanged.
        if (t !is ApplyPrepaidModel) return
        model = t
        nameView?.text = model?.name
        // A borrowPrice of 50 shows as "50元", and a null borrowPrice shows as "null元".
        moneyView?.text = "%s元".format(model?.borrowPrice)
        statusView?.text = model?.statusName
        // A null createTime is passed to formatDate as 0L.
        timeView?.text = DateUtils.formatDate(model?.createTime?:0L)
    }
}
