package com.torrerel.zcqapp.egent.ui

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.torrerel.zcqapp.R
import com.torrerel.commonbase.util.ToastHelper
import com.torrerel.zcqapp.base.net.ApiRequest
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter
import com.torrerel.zcqapp.egent.model.AgentWorkModel
import com.torrerel.zcqapp.egent.model.Record
import com.torrerel.zcqapp.egent.widget.AgentJobIdListener

/**
 * Base class for paged lists of agent jobs. Each subclass gives a URL template and a status value.
 * initView connects a PullRefreshLayout to a ServiceListAdapter and a refresh listener, then loads
 * page 0. Pull-to-refresh starts again from 0, and load-more uses the cursor that the last
 * successful response returned. Each response is parsed with Gson into AgentWorkModel, every
 * record is stamped with the subclass status, and the list goes to the adapter. The params map is
 * sent as the JSON body of every request.
 */
abstract class BaseServiceFragment: BaseFragment(),AgentJobIdListener {
    private var refreshLayout: PullRefreshLayout? = null
    private var emptyView: TextView? = null

    private var adapter: ServiceListAdapter? = null
    /**
     * This is the page value for the next load. It is reset to 0 on init and on refresh; otherwise
     * it holds data.cursor from the last response with code 200.
     */
    private var cursor = 0

    /**
     * This stays null until setParams is called. Whatever map is here at call time goes out with
     * every loadPage.
     */
    private var params: Map<String, Any>? = null

    override fun getLayoutId(): Int = R.layout.base_service_fragment
    override fun initView() {
        super.initView()
        refreshLayout = findViewById(R.id.listview_agent) as PullRefreshLayout?
        val activity = baseActivity
        adapter = ServiceListAdapter(activity,this)

        refreshLayout?.setAdapter(adapter)
        refreshLayout?.setOnVerticalRefreshListener(refreshListener)

        emptyView = findViewById(R.id.empty_view) as TextView

        cursor = 0
        loadPage(cursor)
    }

    /**
     * This only stores the map. The map takes effect on the next loadPage call.
     */
    fun setParams(mapData: Map<String, Any>) {
        params = mapData
    }
    abstract fun getUrl():String
    abstract fun getAgentStatus():Int

    fun loadPage(page: Int) {
        // The page number is formatted into the subclass template, so getUrl() must contain a slot
        // for it.
        val url = String.format(getUrl(), page)
        ApiRequest().postJson(
            url,
            params, object : ApiRequest.ApiCallback() {

                override fun onSuccess(data: String?) {
                    // model.data is read only when model.code is 200.
                    val model = Gson().fromJson(data, AgentWorkModel::class.java)
                    val tempList = ArrayList<Any>()
                    if (model.code == 200) {
                        cursor = model.data.cursor
                        tempList.addAll(model.data.records)
                        // Every record gets this list's status in mType. The shared adapter
                        // therefore holds items already marked with the subclass status.
                        for (node in tempList) {
                            (node as Record).mType = getAgentStatus()
                        }
                        // page == 0 marks a first-page load. The page size 15 and refreshLayout
                        // are passed in along with the new items.
                        adapter?.setData(page == 0, 15, refreshLayout, tempList)
                    } else {
                        // setData is not reached on this path, so the refresh indicator is stopped
                        // here. The server message is then shown as a toast.
                        refreshLayout?.setRefreshing(false)
                        ToastHelper.getInstance().setText(model.message.toString()).show()
                    }
                    // The empty view shows only for page 0 with no items, and that includes a page
                    // 0 that came back with a non-200 code. An empty later page hides it.
                    if (page == 0 && tempList.size == 0) {
                        emptyView?.visibility = View.VISIBLE
                    } else {
                        emptyView?.visibility = View.GONE
                    }
                }

                @Override
                override fun onFailure(s: String?) {
                    // Stopping the indicator is the only local handling. The cursor and the empty
                    // view stay as they were.
                    refreshLayout?.setRefreshing(false)
                    super.onFailure(s)
                }
            }
        )
    }


    override fun onJobIdChanged(jobId: String) {
        scrollToJob(jobId)
    }
    private fun scrollToJob(jobId: String) {
        // The adapter is asked to find Record rows whose id equals jobId, and each match it
        // reports is removed.
        adapter?.forEachMatch(object : BaseCardAdapter.ItemMatchCallback<Any?>() {
            override fun isMatch(position: Int, item: Any?): Boolean {
                return item is Record && item.id == jobId
            }

            override fun onMatch(position: Int, item: Any?) {
                if (item != null) {
                    adapter?.removeItem(position)
                }
            }
        })
    }
    private val refreshListener = object : IVerticalRefreshListener {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

        // A refresh requests page 0 again. Load-more asks for the stored cursor, so before any
        // successful response it also asks for 0.
        override fun onRefresh() {
            cursor = 0
            loadPage(cursor)
        }

        override fun onLoadMore() {
            loadPage(cursor)
        }

        override fun onRefreshing(refreshing: Boolean) {

        }
    }
}
