/*
 * Displays one worker entry as a card with name, job, description and province. initViews looks up
 * the text views and a divider. setInfo fills the text from a NewVactoryModel and keeps the model
 * in a field, ignoring any other type.
 */
package com.torrerel.zcqapp.homepage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torrerel.commonbase.util.StringUtils2
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.homepage.model.NewVactoryModel

class HomeWorkerCardview : BaseCardView {


    private var nameText: TextView? = null
    private var postText: TextView? = null
    private var descText: TextView? = null
    private var addressText: TextView? = null
    private var workerModel: NewVactoryModel? = null
    private var divider:View?=null

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.cardview_home_woker_layout
    }

    override fun initViews() {
        nameText = findView(R.id.tv_name) as TextView?
        addressText = findView(R.id.tv_address) as TextView?
        descText = findView(R.id.tv_des) as TextView?
        postText= findView(R.id.tv_post) as TextView?
        divider=findView(R.id.view_view)
    }

    override fun setInfo(model: Any) {
        if (model !is NewVactoryModel) {
            return
        }
        this.workerModel=model
          nameText?.text=model.userName
        // The address is written only when provinceName is non-empty, so "X" becomes "(X)";
        // otherwise the address view keeps its earlier text.
        if (!StringUtils2.isEmpty(model.provinceName)) {
            addressText?.text = String.format("(%s)", model.provinceName)
        }
          postText?.text=model.jobName
          descText?.text=model.description
    }

    /**
     * Only the loading text is overridden here, so the no-more text falls back to what
     * BaseCardView provides.
     */
    override fun getRefreshLoadingText(): String {
        return "暂无更多"
    }

}
