/*
 * Shows one user's records as a vertical list that is loaded once when the view is built. initView
 * creates the adapter and attaches it to the RecyclerView, then calls loadRecodes. loadRecodes
 * builds the request URL from userId and sends it through netUtil. The callback turns the
 * response's "data" array into RecodeModel objects in parseJson and keeps them in its own list
 * field, which updateUI then hands to the adapter. Both callback steps act only when mCode is 200.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero
import com.torrerel.zcqapp.applyjob.model.RecodeModel
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import org.json.JSONObject

class RecodeFragment : BaseFragment() {
    /**
     * Read from the arguments on each access, so it is null when no arguments were set or the
     * "userId" key is absent.
     */
    private val userId: String? get() = arguments?.getString("userId")
    private var adapter: MaterialListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var cache: HashMap<Any,Any>? = null
    override fun getLayoutId(): Int {
        return R.layout.material_frangment
    }

    override fun initView() {
        super.initView()
        // The adapter exists before the RecyclerView is configured, and it is attached at the end
        // of initView.
        adapter = MaterialListAdapter(baseActivity)
        recyclerView = findViewById(R.id.mRecyclerView) as RecyclerView?
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.isFocusable = false
        recyclerView?.isFocusableInTouchMode = false
        // With nested scrolling off, the list does not scroll on its own inside a scrolling
        // parent.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter
        // The load starts only after the adapter is attached, so updateUI always finds an adapter
        // to fill.
        loadRecodes()
    }

    /**
     * 加载记录
     */
    private fun loadRecodes() {
        // userId comes from the arguments that newInstance sets, which a fragment made anew keeps;
        // it fills the placeholder in SERVER_RECODE_URL.
        val loadRecodeApi = String.format(HttpUrlContents.SERVER_RECODE_URL,userId)
        val abstractApi = ApplyTypeZero(loadRecodeApi)
        netUtil.request(abstractApi, object : JsonResponseCallback() {
            // Shared between the two callbacks: parseJson fills it and updateUI reads it. It
            // starts as null for each new request.
            private var list: ArrayList<Any> ?= null
            override fun parseJson(json: JSONObject?, fromCache: Boolean) {
                super.parseJson(json, fromCache)
                // A response without code 200 leaves list null, and updateUI then skips it as
                // well.
                if (mCode == 200) {
                    list = ArrayList()
                    // A 200 response with no "data" array still leaves list as an empty ArrayList,
                    // so the adapter is given an empty list.
                    val optJSONArray = json?.optJSONArray("data");
                    if (optJSONArray != null) {
                        val modelList: ArrayList<RecodeModel> = ArrayList()
                        // Builds one RecodeModel per array entry, in order; for example, a
                        // three-entry array gives three models.
                        for (i in 0 until optJSONArray.length()){
                            val recodeModel = optJSONArray.optJSONObject(i);
                            modelList.add(RecodeModel(recodeModel))
                        }

                        // Copies the parsed models into the callback's list, which updateUI reads.
                        for (recodeModel in modelList) {
                            list?.add(recodeModel)
                        }

                    }
                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // Passes list to setData, which replaces what the adapter shows.
                    adapter?.setData(list)
                }
            }

        })
    }

    fun clearCache() {
        cache?.clear()
    }

    companion object {
        fun newInstance(context: Context, mUserId: String?): RecodeFragment {
            val fragment = RecodeFragment();
            // The passed context is stored on the fragment before it is attached.
            fragment.context = context
            fragment.arguments = Bundle().apply { putString("userId", mUserId) }
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called on every view teardown, after the superclass has finished its own teardown.
        clearCache()
    }
}
