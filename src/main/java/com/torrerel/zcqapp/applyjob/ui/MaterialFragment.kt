/*
 * Shows the list of records for one job id, fetched once when the view is set up. create assigns
 * the context and job id without a Bundle, and initView builds the adapter and a vertical
 * RecyclerView before calling loadRecords. loadRecords formats the job id into the record URL and
 * sends an ApplyTypeZero request through netUtil. The callback builds RecodeModel entries in
 * parseJson and hands them to the adapter in updateUI; both steps run only when mCode is 200 after
 * the base class has handled the response.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.model.RecodeModel
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero
import com.torrerel.zcqapp.base.ApiUrls
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import org.json.JSONObject

class MaterialFragment : BaseFragment() {
    private var jobId: String? = null
    private var adapter: MaterialListAdapter? = null
    private var recyclerView: RecyclerView? = null
    companion object Factory {
        /**
         * jobId has to be set here before initView runs, because loadRecords reads it at that
         * point to build the URL.
         */
        fun create(context: Context, id: String?): MaterialFragment {
            val fragment = MaterialFragment()
            fragment.context = context
            fragment.jobId = id

            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.material_frangment
    }

    override fun initView() {
        super.initView()
        val activity = baseActivity
        adapter = MaterialListAdapter(activity)
        // The cast is to a nullable type, so if the view is missing, recyclerView stays null and
        // every later ?. call on it is skipped.
        recyclerView = findViewById(R.id.mRecyclerView) as RecyclerView?
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        // With focus and nested scrolling turned off, the list does not take focus and does not
        // run nested scrolling itself.
        recyclerView?.isFocusable = false
        recyclerView?.isFocusableInTouchMode = false
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter

        // This is the only load. The class has no refresh or paging path.
        loadRecords()
    }

    private fun loadRecords() {
        val url = String.format(ApiUrls.SERVER_RECODE_URL, jobId)
        val request = ApplyTypeZero(url)
        netUtil.request(
            request, object : JsonResponseCallback() {
                // parseJson fills this and updateUI reads it. It stays null until a response with
                // mCode 200 has been parsed.
                private var records: ArrayList<Any>? = null

                // Parses the "data" array of the response into records
                override fun parseJson(jsonObject: JSONObject?, cached: Boolean) {
                    super.parseJson(jsonObject, cached)
                    if (mCode == 200) {
                        // A new list is built for each successful response, so old results are
                        // replaced, not appended. A 200 response with no "data" array gives an
                        // empty list, not null. For example, a "data" array of three objects gives
                        // three RecodeModel entries in the same order.
                        records = ArrayList()
                        val array = jsonObject?.optJSONArray("data")
                        if (array != null) {
                            (0 until array.length())
                                .map { RecodeModel(array.optJSONObject(it)) }
                                .forEach { records?.add(it) }
                        }
                    }
                }

                override fun updateUI(jsonString: String?, cached: Boolean) {
                    super.updateUI(jsonString, cached)
                    // The same status check as in parseJson. On any other status the adapter keeps
                    // whatever it showed before.
                    if (mCode == 200) {
                        adapter?.setData(records)
                    }
                }



                @Override
                override fun onError(volleyError: VolleyError?) {
                    super.onError(volleyError)
                }
            }
        )
    }
}
