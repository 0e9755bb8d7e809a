/*
 * Shows the child categories that match a search term in a list, and lets the user toggle whether
 * each one is selected. searchCategories empties the adapter and sends a SearchRequest. parseJson
 * then flattens the grandchildren of each returned model into one list, and updateUI shows either
 * that list or an empty-state view. A serial counter throws away responses from searches that a
 * newer call has already replaced. When the adapter reports a category click, the child's selected
 * flag is flipped, the adapter is updated and the child is posted on the EventBus.
 */
package com.torrerel.zcqapp.homepage.ui

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.homepage.widget.CategoryClickListener
import com.torrerel.zcqapp.jobpreferences.holder.CategoryChildHolder
import com.torrerel.zcqapp.manage.request.SearchRequest
import com.torrerel.zcqapp.manage.model.NewCategoryModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BaseListFragment : BaseFragment(),CategoryClickListener {

    /**
     * Created in initView and null before that, so the calls made through ?. do nothing until
     * then.
     */
    private var adapter: ChildCategoryAdapter? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Incremented on each search. A response is shown only if its serial still equals this value,
     * so with searches 1 and 2 both in flight, only the result of search 2 reaches the list.
     */
    private var searchSerial = 0

    /**
     * Flips the flag, so a second click on the same child undoes the first; the same changed
     * object goes to the adapter and to subscribers.
     */
    override fun onCategoryClick(childrenBean: NewCategoryModel.ChildrenBeanX.ChildrenBean, musk:Int) {
        childrenBean.isSelected = !childrenBean.isSelected
        adapter?.replaceItem(childrenBean)
        EventBus.getDefault().post(CategoryChildHolder(childrenBean))

    }

    companion object

    protected override fun initView() {
        super.initView()
        // Starts empty, with this fragment as the click listener; searchCategories fills it later.
        adapter=ChildCategoryAdapter(baseActivity, arrayListOf(),this)

    }


    override fun getLayoutId(): Int { return R.layout.base_list_view }


    /**
     * Clears old results from the list before a new search answers.
     */
    fun clearList() {
        adapter?.clear()
        adapter?.notifyDataSetInvalidated()
    }

    fun searchCategories(words: String) {
        clearList()
        // Taken per call, so the callback can compare it with the latest value when the response
        // arrives.
        val serial = ++searchSerial
        val request = SearchRequest(words)
        netUtil.request(request, object : JsonResponseCallback() {
            // Filled in parseJson and read in updateUI; it stays null when mCode is not 200.
            private var categories: ArrayList<NewCategoryModel.ChildrenBeanX.ChildrenBean>? = null
            override fun parseJson(jsonObject: JSONObject, flag: Boolean) {
                super.parseJson(jsonObject, flag)
                if (mCode == 200) {
                    categories = ArrayList()
                    val array = jsonObject.optJSONArray("data")
                    array?.apply {
                        val length = this.length()
                        for (i in 0 until length) {
                            // Each element of data becomes a model tied to the search words, and
                            // only the children of its children are kept; for example, two
                            // children holding 3 and 2 entries give 5 list items.
                            val model = NewCategoryModel(array.optJSONObject(i),words)
                            for (j in model.children.indices) {
                                categories?.addAll(model.children[j].children)
                            }
                        }
                    }
                }
            }

            override fun updateUI(response: String, flag: Boolean) {
                super.updateUI(response, flag)
                // A different code or an outdated serial leaves the list empty, as clearList left
                // it.
                if (mCode == 200 && serial == searchSerial) {
                    if (categories == null || categories?.size == 0) {
                        (getCachedView(R.id.viewEmpth) as TextView?)?.visibility = View.VISIBLE
                    } else {
                        (getCachedView(R.id.viewEmpth) as TextView?)?.visibility = View.GONE
                        // Items are added first, and then the adapter is attached to the ListView.
                        adapter?.addAll(categories)
                        (getCachedView(R.id.mBaseListView) as ListView?)?.let {
                            it.adapter = adapter
                        }

                    }
                }
            }

            override fun onError(error: VolleyError) {
                super.onError(error)
            }

        })

    }
    /**
     * Looks the view up in the fragment's root and caches it. A null result is stored as null but
     * counts as a miss, so the lookup is tried again on the next call.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            // No root view yet: nothing is looked up or cached
            val rootView = this.view ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so they are dropped and looked up
        // again in the new one.
        clearViewCache()
    }
}
