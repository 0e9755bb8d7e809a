/*
 * Shows a pull-to-refresh list of worker cards. The intent extras choose the title and how each
 * DynamicModel is built. initView sets the layout and the adapter, then starts the first load; a
 * pull-to-refresh runs the same load again. Each load shows a progress indicator and parses the
 * "data" array into models on a 200 code. It then hands them to the adapter, or shows the server
 * message in a toast. The indicator is ended both on a normal response and on error.
 */
package com.torrerel.zcqapp.homepage.ui

import androidx.recyclerview.widget.RecyclerView
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.ui.BaseTitleBar
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout
import com.torrerel.zcqapp.homepage.model.DynamicModel
import com.torrerel.zcqapp.homepage.request.WorkerListRequest
import org.json.JSONObject

class HomePageWorkerActivity : BaseActivity() {

    /**
     * Both flags stay true when the activity is started with no extras.
     */
    private var authType = true
    private var showDynamic = true
    private var workerAdapter: HomePageWorkerAdapter? = null
    private val refreshListener = HomePageWorkerRefreshListener()

    override fun getBundle() {
        super.getBundle()
        val isAuth = intent.extras
        // If extras exist but a key is absent, getBoolean gives false, so only a fully missing
        // bundle defaults to true.
        authType = isAuth == null || isAuth.getBoolean("AUTH_TYPE")
        showDynamic = isAuth == null || isAuth.getBoolean("status")
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_homepage_worker_layout)
        findViewById<BaseTitleBar>(R.id.homeTitlebar).setTitle(if (showDynamic) "工友动态" else "成功案例")
        workerAdapter = HomePageWorkerAdapter(this)
        findViewById<PullRefreshLayout>(R.id.mPullRefreshLayout).setAdapter(workerAdapter)
        findViewById<PullRefreshLayout>(R.id.mPullRefreshLayout).setOnVerticalRefreshListener(refreshListener)
        loadWorkerList()
    }

    private fun loadWorkerList() {
        // Ended in updateUI or onError, so each request closes its own indicator.
        onStartLoading("数据请求中,请稍后...")
        val request = WorkerListRequest()
        netUtil.request(request, object : com.torrerel.zcqapp.base.net.JsonResponseCallback() {

            // A fresh list for each request, because loadWorkerList creates a new callback every
            // time.
            private val items = ArrayList<Any>()

            override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    val data = jsonObject.optJSONArray("data")
                    if (data !== null) {
                        for (i in 0 until data.length()) {
                            items.add(DynamicModel(data.optJSONObject(i), authType))
                        }
                    }
                }
            }

            override fun updateUI(response: String, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // The data is passed along with the refresh layout it is shown in.
                    workerAdapter?.setData(true, 15, findViewById(R.id.mPullRefreshLayout), items)
                } else {
                    ToastUtils.getInstance().setText(message).show()
                }
                onEndLoading()
            }

            // The indicator is ended before the base error handling runs.
            override fun onError(error: VolleyError?) {
                onEndLoading()
                super.onError(error)
            }
        })
    }

    /**
     * Declared inner so that onRefresh can call the activity's loadWorkerList.
     */
    private inner class HomePageWorkerRefreshListener : IVerticalRefreshListener {

        override fun onRefreshing(refreshing: Boolean) {}

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        /**
         * A refresh requests the whole list again instead of appending to it.
         */
        override fun onRefresh() {
            loadWorkerList()
        }

        override fun onLoadMore() {
        }
    }
}
