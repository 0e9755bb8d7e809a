/*
 * Shows a list of job tags fetched from the server and reports which ones the user checked.
 * initView attaches an empty TagAdapter2 to the list, wires the selection view's click, then calls
 * loadTags. The request callback turns the "data" array into TagModel entries in parseJson, and
 * updateUI adds them to the adapter when the code is 200. Clicking the selection view passes the
 * adapter's checked ids to the listener set through setOnChangeListener.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.egent.request.AgentListRequest
import com.torrerel.zcqapp.egent.widget.AgentActionCallback
import com.torrerel.zcqapp.postmanage.model.TagModel
import org.json.JSONArray
import org.json.JSONObject

class AgentJobTagFragment : BaseFragment(), View.OnClickListener {
    private var listView: ListView? = null
    private var adapter: TagAdapter2? = null
    private var selectedView: TextView? = null
    private var changeListener: AgentActionCallback? = null
    /**
     * clearCache empties this map; while it is null, the safe call skips the clear.
     */
    private var cache: HashMap<*, *>? = null

    override fun initView() {
        super.initView()
        this.listView = findViewById(R.id.list_agent) as ListView?
        val context: Context = this.baseActivity
        // The adapter starts empty so the list is attached before the request returns; rows are
        // added later in updateUI.
        adapter = TagAdapter2(context, ArrayList())
        listView?.adapter = adapter
        this.selectedView = findViewById(R.id.post_selected_view) as TextView?
        this.selectedView?.setOnClickListener(this)
        // The request is started only after the adapter exists, because updateUI writes into it
        // through a safe call that would otherwise drop the results.
        this.loadTags()
    }

    private fun loadTags() {
        val url = HttpUrlContents.SERVER_JOB_TAG_URL
        val request = AgentListRequest(url)
        this.netUtil.request(request, object : JsonResponseCallback() {
            private var tags: ArrayList<TagModel>? = null
            override fun parseJson(jsonObject: JSONObject?, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                // Only a 200 code builds the list; a missing or non-array "data" field leaves it
                // empty.
                if (this.mCode == 200) {
                    this.tags = ArrayList()
                    jsonObject?.let {
                        val jsonArray: JSONArray? = it.optJSONArray("data")
                        if (jsonArray != null) {
                            // Each index becomes one TagModel in order, so a "data" array of 3
                            // objects gives indices 0 to 2 and three models.
                            val models = (0 until jsonArray.length()).map { index ->
                                TagModel(jsonArray.optJSONObject(index))
                            }
                            models.forEach { model ->
                                this.tags?.add(model)
                            }
                        }
                    }
                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                // The same code check keeps a failed response from adding rows.
                if (this.mCode == 200) {
                    this@AgentJobTagFragment.adapter?.addAll(this.tags)
                    // Invalidating makes the list rebuild from the adapter's new contents.
                    this@AgentJobTagFragment.adapter?.notifyDataSetInvalidated()
                }
            }
        })
    }

    fun setOnChangeListener(onChangeListener: AgentActionCallback) {
        this.changeListener = onChangeListener
    }

    override fun onClick(v: View?) {
        // Copying the property into a local value lets the null check hold for the call below.
        val changeListener = this.changeListener
        if (changeListener != null && v == this.selectedView) {
            val ids = this.adapter?.getCheckedIds()
            // A missing adapter yields null ids, which become an empty list so the listener always
            // receives a list.
            changeListener.onIdsSelected(ids ?: ArrayList())
        }
    }

    fun clearCache() {
        this.cache?.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.agent_job_tag_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared each time the fragment's view is destroyed.
        this.clearCache()
    }

    companion object JobTagFragmentFactory {
        fun newInstance(context: Context): AgentJobTagFragment {
            val fragment = AgentJobTagFragment()
            // The context is set before the fragment is returned, which a plain constructor call
            // would skip.
            fragment.setContext(context)
            return fragment
        }
    }
}
