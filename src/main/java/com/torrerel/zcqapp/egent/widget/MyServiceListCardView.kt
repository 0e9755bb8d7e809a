/*
 * Shows one Record as a list card and runs the actions on its buttons. setInfo keeps the record,
 * fills the text views and picks which of the submit, give-up and refresh buttons appear from its
 * mType. Clicks use that stored record: submit and give-up send a request to a URL built from its
 * id, the card body opens PostInfoActivity, and refresh sends a request built from toCJobId. A
 * submit or give-up result with mCode 200 passes the id to the AgentJobIdListener, set only by the
 * constructor that takes one.
 */
package com.torrerel.zcqapp.egent.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.communal.api.RequestParams
import com.torrerel.zcqapp.communal.ui.PostInfoActivity
import com.torrerel.zcqapp.egent.model.AgentStatus
import com.torrerel.zcqapp.egent.model.Record
import com.torrerel.zcqapp.egent.request.AgentDetailRequest
import com.torrerel.zcqapp.postmanage.model.PostListModel
import com.torrerel.zcqapp.utils.DateUtils

/**
 * 代招列表条目
 */
class MyServiceListCardView : BaseCardView, View.OnClickListener {

    private var agentNameView: TextView? = null
    private var priceView: TextView? = null
    private var consultingView: TextView? = null
    private var zhiPriceView: TextView? = null
    private var timeView: TextView? = null
    private var doingView: TextView? = null
    private var submitButton: TextView? = null
    private var giveUpButton: TextView? = null
    private var refreshButton: TextView? = null
    /**
     * Last Record given to setInfo; null until then, and read by every click handler.
     */
    private var record: Record? = null
    /**
     * Set only by the constructor that takes a listener; cards made from XML tell no one about a
     * successful operation.
     */
    private var callback: AgentJobIdListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, onIsCallBack: AgentJobIdListener) : super(context) {
        this.callback = onIsCallBack
    }

    override fun initViews() {
        agentNameView = findView(R.id.agent_text_name) as TextView?
        priceView = findView(R.id.agent_text_price) as TextView?
        consultingView = findView(R.id.agent_text_consulting) as TextView?
        zhiPriceView = findView(R.id.agent_text_zhi_price) as TextView?
        timeView = findView(R.id.agent_text_time) as TextView?
        doingView = findView(R.id.agent_text_doing) as TextView?
        submitButton = findView(R.id.agent_submit_btn) as TextView?
        submitButton?.setOnClickListener(this)

        giveUpButton = findView(R.id.agent_give_up_btn) as TextView?
        giveUpButton?.setOnClickListener(this)

        refreshButton = findView(R.id.agent_refresh_btn) as TextView?
        refreshButton?.setOnClickListener(this)

        // Lets a tap on the card body open the detail page through onClick.
        contentView.setOnClickListener(this)
    }

    override fun setInfo(model: Any?) {
        // A model that is not a Record is ignored, so the previous record and texts stay.
        if (model !is Record) {
            return
        }
        this.record = model

        //记录 model, 后续操作使用
        agentNameView?.text = record?.name
        // A null salary counts as 0; both bounds go through getStrThousand before forming the
        // yearly range text.
        val salary = PostListModel.getStrThousand((record?.salary ?: 0).toLong())
        val salaryHigh = PostListModel.getStrThousand((record?.salaryHigh ?: 0).toLong())
        priceView?.text = String.format("%s元-%s元/年", salary, salaryHigh)
        // A null rebate or listPrice is formatted by %s as the text null.
        consultingView?.text = String.format("咨询服务费：%s元", record?.rebate)
        zhiPriceView?.text = String.format("直客价：%s元", record?.listPrice)
        timeView?.text = DateUtils.formatTime(record?.createTime ?: 0L)
        // Progress is complete over target, e.g. completeQuantity 3 and targetQuantity 10 give
        // 招聘进度：3/10.
        doingView?.text = String.format("招聘进度：%s/%s", record?.completeQuantity, record?.targetQuantity)

        record?.run {
            // AGENT_HOT shows give-up and submit; AGENT_DOING shows give-up, plus refresh only
            // when cpublishStatus is 2; AGENT_CANCEL shows submit alone; any other type hides all
            // three.
            when {
                mType == AgentStatus.AGENT_HOT -> {
                    giveUpButton?.visibility = View.VISIBLE
                    submitButton?.visibility = View.VISIBLE
                    refreshButton?.visibility = View.GONE
                }
                mType == AgentStatus.AGENT_DOING -> {
                    giveUpButton?.visibility = View.VISIBLE
                    submitButton?.visibility = View.GONE
                    refreshButton?.visibility = if (cpublishStatus == 2) View.VISIBLE else View.GONE
                }
                mType == AgentStatus.AGENT_CANCEL -> {
                    giveUpButton?.visibility = View.GONE
                    submitButton?.visibility = View.VISIBLE
                    refreshButton?.visibility = View.GONE
                }
                else -> {
                    giveUpButton?.visibility = View.GONE
                    submitButton?.visibility = View.GONE
                    refreshButton?.visibility = View.GONE
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.cardview_agent_list_item

    override fun onClick(v: View?) {
        if (v === submitButton) {//投稿
            // The record id fills the URL template; submit and give-up differ only in the template
            // sent to submitRequest.
            var path = String.format(HttpUrlContents.SERVER_AGENT_JOB_URL, record?.id)
            submitRequest(path)
        } else if (v === giveUpButton) {//放弃
            var path = String.format(HttpUrlContents.SERVER_CANCEL_AGENT_JOB_URL, record?.id)
            submitRequest(path)
        } else if (v === contentView) {
            //点击跳转
            var intent: Intent
            // Every branch opens PostInfoActivity with wid set to the record id. With AGENT_DOING,
            // old and new jobs add code 11; a new job also adds POSTJOBTYPE 10; any other flag
            // adds neither extra.
            if (record?.newOldFlag == AgentStatus.JOB_OLD) {
                intent = Intent(baseActivity, PostInfoActivity::class.java)
                if (record?.mType == AgentStatus.AGENT_DOING) {
                    intent.putExtra("code", 11)
                }
            } else if (record?.newOldFlag == AgentStatus.JOB_NEW) {
                intent = Intent(baseActivity, PostInfoActivity::class.java)
                intent.putExtra("POSTJOBTYPE", 10)
                if (record?.mType == AgentStatus.AGENT_DOING) {
                    intent.putExtra("code", 11)
                }
            } else {
                intent = Intent(baseActivity, PostInfoActivity::class.java)
            }
            intent.putExtra("wid", record?.id)
            baseActivity.startActivity(intent)
        } else if (v === refreshButton) {//刷新
            refreshJob()
        }
    }

    /**
     * Shows a loading message on start and ends it on both result and error. mCode 200 shows a
     * success toast and passes the record id, or an empty string when it is null, to callback; any
     * other code shows the returned message.
     */
    fun submitRequest(path: String) {
        baseActivity.netUtil.request(AgentDetailRequest(path), object : JsonResponseCallback() {
            override fun onStarted() {
                super.onStarted()
                baseActivity.onStartLoading("数据提交中，请稍后...")
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                baseActivity.onEndLoading()
                if (mCode == 200) {
                    ToastUtils.getInstance().setText("操作成功").show()
                    // The qualified this reaches the card's callback from inside the anonymous
                    // callback object.
                    this@MyServiceListCardView.callback?.onJobIdChanged(record?.id ?: "")
                } else {
                    ToastUtils.getInstance().setText(message).show()
                }
            }

            override fun onError(error: VolleyError?) {
                baseActivity.onEndLoading()
                super.onError(error)
            }
        })
    }

    /**
     * 职位刷新
     */
    private fun refreshJob() {
        if (record == null) {
            ToastUtils.getInstance().setText("刷新数据出错！！！").show()
        }
        // The request sends toCJobId as seekerJobId with a fixed switchStatus of OFF, and its
        // result goes to RefreshJobCallback.
        val params = RequestParams()
        params.addParam("seekerJobId", record?.toCJobId)
        params.addParam("switchStatus", "OFF")
        baseActivity.netUtil.request(params, RefreshJobCallback())
    }

    /**
     * A nested class with no reference to the card, so its result only shows a toast: success for
     * mCode 200, else the returned message, with no loading indicator and no listener call.
     */
    internal class RefreshJobCallback : JsonResponseCallback() {
        override fun updateUI(response: String, fromCache: Boolean) {
            super.updateUI(response, fromCache)
            if (mCode == 200) {
                ToastUtils.getInstance().setText("职位刷新成功").show()
            } else {
                ToastUtils.getInstance().setText(message).show()
            }
        }
    }
}
