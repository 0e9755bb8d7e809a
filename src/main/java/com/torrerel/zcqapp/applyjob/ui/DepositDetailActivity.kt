/*
 * Lists the records of one apply and picks the request URL by the type given in the intent: 6 and
 * 7 each map to their own balance URL. It parses the response data array into DepositDetailModel
 * items and hands them to the adapter. Pull-to-refresh reruns the same request. onResume and
 * onPause report page start and end to TCAgent and send EventTracker events whose ID depends on
 * the type, with 0 for any other type.
 */
package com.torrerel.zcqapp.applyjob.ui

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tendcloud.tenddata.TCAgent
import com.torrerel.commonbase.util.EventTracker
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero
import com.torrerel.zcqapp.applyjob.model.DepositDetailModel
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.ZcqApplication
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout
import com.torrerel.zcqapp.databinding.ActivityDepositLayoutBinding
import org.json.JSONArray
import org.json.JSONObject

class DepositDetailActivity : BaseActivity() {

    private lateinit var dataBinding: ActivityDepositLayoutBinding
    private var refreshLayout: PullRefreshLayout? = null
    private var depositAdapter: DepositeListAdapter? = null
    /**
     * Read with Bundle.getInt, so a missing TYPE key gives 0, which matches neither URL branch nor
     * either event branch.
     */
    private var type: Int = 0
    /**
     * Used both in the request URL and as the applyId parameter of every tracked event.
     */
    private var applyId: String? = null

    override fun getBundle() {
        super.getBundle()
        type = intent.extras.getInt("TYPE")
        applyId = intent.extras.getString("APPLY_ID")
    }

    /**
     * The binding must be assigned before getNetData runs, because updateUI reads
     * dataBinding.pullToRefresh and lateinit would throw if it were unset.
     */
    override fun initView() {
        super.initView()
        dataBinding = DataBindingUtil.setContentView<ActivityDepositLayoutBinding>(this, R.layout.activity_deposit_layout)
        dataBinding.titleBar.setTitle("办结明细")
        refreshLayout = dataBinding.pullToRefresh
        refreshLayout?.setOnVerticalRefreshListener(refreshListener)
        depositAdapter = DepositeListAdapter(this)
        refreshLayout?.setAdapter(depositAdapter)
        getNetData()
    }


    /**
     * Called from initView and from every pull-to-refresh; each response replaces records with a
     * new list.
     */
    fun getNetData() {
        // the request URL depends on the apply type (6 or 7); other types use an empty URL
        var url: String? = null
        if (type == 6) {
            url = String.format(HttpUrlContents.SERVER_BALANCE_B_URL, applyId)
        } else if (type == 7) {
            url = String.format(HttpUrlContents.SERVER_BALANCE_C_URL, applyId)
        }
        // For a type such as 5, url stays null and the request is built with "".
        val request = ApplyTypeZero(url ?: "")
        netUtil.request(request, object : JsonResponseCallback() {

            // Stays null until a 200 response is parsed; updateUI passes it to the adapter only in
            // that case.
            private var records: ArrayList<Any>? = null

            override fun onStarted() {
                super.onStarted()
                onStartLoading("数据请求中，请稍后...")
            }

            override fun parseJson(jsonObject: JSONObject?, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    // A new list per response means a refresh replaces the rows instead of
                    // appending to them, and a missing data array yields an empty list.
                    records = ArrayList()
                    val dataObj: JSONArray? = jsonObject?.optJSONArray("data")
                    if (dataObj != null) {
                        (0 until dataObj.length()).map {
                            // optJSONObject returns null for an entry that is not an object, and
                            // that null is passed to the model constructor as is.
                            DepositDetailModel(dataObj.optJSONObject(it))
                        }.forEach {
                            records?.add(it)
                        }
                    }
                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // Only a 200 response reaches the adapter, together with the pull-to-refresh
                    // view.
                    depositAdapter?.setData(true, 15, dataBinding.pullToRefresh, records)
                }
                onEndLoading()
            }

            override fun onError(error: VolleyError?) {
                onEndLoading()
                super.onError(error)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        TCAgent.onPageStart(ZcqApplication.instance(), "办结明细")
        // Type 6 sends 102101, type 7 sends 102111, and any other type sends 0.
        var eventId = 0
        when (type) {
            6 -> {
                eventId = 102101
            }
            7 -> {
                eventId = 102111
            }
        }

        EventTracker.onEvent(
            "办结明细", "加载", eventId,
            EventTracker.buildParams("applyId", applyId)
        )
    }

    override fun onPause() {
        super.onPause()
        // The page name must match the one given to onPageStart so TCAgent can pair the start and
        // end of the visit.
        TCAgent.onPageEnd(ZcqApplication.instance(), "办结明细")
        // Mirrors onResume with 102102 for type 6, 102112 for type 7, and 0 otherwise.
        var eventId = 0
        when (type) {
            6 -> {
                eventId = 102102
            }
            7 -> {
                eventId = 102112
            }
        }


        EventTracker.onEvent(
            "办结明细", "切出", eventId,
            EventTracker.buildParams("applyId", applyId)
        )
    }

    /**
     * Created during construction, so it already exists when initView registers it. Only onRefresh
     * acts, and the empty onLoadMore means the list never loads further pages.
     */
    private val refreshListener = object : IVerticalRefreshListener {
        override fun onLoadMore() {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onRefresh() {
            getNetData()
        }

        override fun onRefreshing(refreshing: Boolean) {

        }

    }
}
