/*
 * Shows a paged, pull-to-refresh list of agent job cards, fetched by POSTing the filter params to
 * a URL that each subclass supplies. initView wires up the layout, adapter and refresh listener,
 * then loads page 0. Each successful response stores the server cursor in page, tags every record
 * with the subclass status and hands the list to the adapter. Refresh starts again from 0,
 * load-more reuses the stored cursor, and a job id reported by a card removes that card.
 */
package com.torrerel.zcqapp.egent.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.net.HttpClient
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout
import com.torrerel.zcqapp.egent.model.AgentWorkModel
import com.torrerel.zcqapp.egent.model.Record
import com.torrerel.zcqapp.egent.widget.AgentJobIdListener

abstract class AgentWorkListFragment : BaseFragment(), AgentJobIdListener {

    private var refreshLayout: PullRefreshLayout? = null
    private var adapter: ServiceListAdapter? = null
    private var emptyView: TextView? = null

    // Cursor of the next page to request; 0 loads the first page
    private var page = 0
    /**
     * Filter body posted with every request; it stays null until setParams, which does not reload
     * by itself, so callers follow it with loadPage(0).
     */
    private var params: Map<String, Any>? = null

    abstract val status: Int

    fun setParams(mapData: Map<String, Any>) {
        params = mapData
    }

    abstract val url: String

    override fun initView() {
        super.initView()
        refreshLayout = findViewById(R.id.listview_agent) as PullRefreshLayout?
        adapter = ServiceListAdapter(
            getBaseActivity(),
            this
        )
        refreshLayout?.setAdapter(adapter)
        refreshLayout?.setOnVerticalRefreshListener(refreshListener)
        emptyView = findViewById(R.id.empty_view) as TextView?
        page = 0
        loadPage(page)
    }

    fun loadPage(page: Int) {
        // String.format puts the page number into the url pattern; a pattern with no placeholder
        // ignores it.
        val pageUrl = String.format(url, page)

        HttpClient().postJson(pageUrl, params, object : HttpClient.HttpCallback() {
            override fun onSuccess(ret: String?) {
                val serviceModel = Gson().fromJson(ret, AgentWorkModel::class.java)
                val dataList: MutableList<Any> = ArrayList()
                if (serviceModel.code == 200) {
                    // The field, not the parameter, takes the server cursor, so the next
                    // onLoadMore asks for the page after this one.
                    this@AgentWorkListFragment.page = serviceModel.data.cursor
                    dataList.addAll(serviceModel.data.records)
                    dataList
                        .map { it as Record }
                        .forEach { it.mType = status }

                    // Here page is the loadPage parameter, which shadows the field set above, so
                    // the first argument is true only when page 0 was requested, whatever cursor
                    // came back.
                    adapter?.setData(
                        page == 0,
                        15,
                        refreshLayout,
                        dataList
                    )
                } else {
                    refreshLayout?.setRefreshing(false)
                    ToastUtils.getInstance().setText(serviceModel.message.toString()).show()
                }

                // dataList stays empty on a non-200 code, so a failed first page also shows the
                // empty view; an empty later page, e.g. page 3 with 0 records, hides it.
                if (page == 0 && dataList.size == 0) {
                    emptyView?.visibility = View.VISIBLE
                } else {
                    emptyView?.visibility = View.GONE
                }
            }

            override fun onFailure2(error_msg: String?) {
                // Ends the refresh indicator on a network failure, as the non-200 branch does.
                refreshLayout?.setRefreshing(false)
                super.onFailure2(error_msg)
            }
        })

    }

    private val refreshListener: IVerticalRefreshListener = object : IVerticalRefreshListener {
        override fun onRefreshing(refreshing: Boolean) {
        }

        override fun onRefresh() {
            page = 0
            loadPage(page)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        override fun onLoadMore() {
            // Requests the cursor saved by the last successful response; a failed request leaves
            // it unchanged, so the same page is asked for again.
            loadPage(page)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_service_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the cards, which get this fragment as their listener through ServiceListAdapter.
     */
    override fun onJobIdChanged(jobId: String) {
        selectJob(jobId)
    }

    // Removes the card whose record has the given job id
    private fun selectJob(jobId: String) {
        // Removes every position whose Record id equals jobId; a null item is never removed.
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

}
