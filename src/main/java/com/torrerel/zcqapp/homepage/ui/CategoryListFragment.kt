/*
 * Shows the subcategories that a keyword search returns as a list, and lets the user toggle each
 * one as selected. loadCategories empties the adapter, sends a SearchRequest and, on a 200 code,
 * flattens the nested response into one list. It then either shows the empty view or fills the
 * adapter and attaches it to the ListView. initView must run before any load, because until then
 * the adapter is null and every adapter call is skipped. Each click flips the item's selection,
 * refreshes it in the adapter and posts it on the default EventBus.
 */
package com.torrerel.zcqapp.homepage.ui

import android.view.View
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.homepage.widget.CategoryClickListener
import com.torrerel.zcqapp.jobpreferences.holder.CategoryChildHolder
import com.torrerel.zcqapp.manage.model.NewCategoryModel
import com.torrerel.zcqapp.manage.request.SearchRequest
import android.widget.ListView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CategoryListFragment : BaseFragment(), CategoryClickListener {

    companion object

    /**
     * Created in initView, but attached to the ListView only once a search returns results.
     */
    private var adapter: ChildCategoryAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.base_list_view
    }

    override fun initView() {
        super.initView()
        adapter = ChildCategoryAdapter(baseActivity, ArrayList(), this)
    }

    /**
     * Runs at the start of every load, so results from an earlier search never mix with new ones.
     */
    fun clearCategories() {
        adapter?.clear()
        adapter?.notifyDataSetInvalidated()
    }

    fun loadCategories(words: String) {
        this.clearCategories()
        netUtil.request(SearchRequest(words), object : JsonResponseCallback() {

            // Each call makes a new callback object, so this list holds only the current request's
            // results. It stays null when the code is not 200.
            private var categories: ArrayList<NewCategoryModel.ChildrenBeanX.ChildrenBean>? = null

            override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    this.categories = ArrayList()
                    val data = jsonObject.optJSONArray("data")
                    if (data !== null) {
                        val length = data.length()
                        for (i in 0 until length) {
                            // The search words are passed into each model along with its JSON
                            // object.
                            val model = NewCategoryModel(data.optJSONObject(i), words)
                            val listSize = model.children.size
                            // Flattens two levels: each second-level child's own children are
                            // appended. For example, 2 entries with 3 children of 4 items each
                            // give 12 items per entry, 24 in all.
                            for (j in 0 until listSize) {
                                this.categories?.addAll((model.children.get(j) as NewCategoryModel.ChildrenBeanX).children)
                            }
                        }
                    }
                }
            }

            override fun updateUI(response: String, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // A null list (non-200 parse) and an empty one both show the empty view. The
                    // adapter is left as it was cleared.
                    if (categories == null || categories?.size == 0) {
                        findViewById<TextView>(R.id.viewEmpth).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.viewEmpth).visibility = View.GONE
                        adapter?.addAll(categories)
                        findViewById<ListView>(R.id.mBaseListView)?.adapter = adapter
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The position argument is not used; the item itself is updated and broadcast.
     */
    override fun onCategoryClick(childrenBean: NewCategoryModel.ChildrenBeanX.ChildrenBean, position: Int) {
        childrenBean.isSelected = !childrenBean.isSelected
        adapter?.replaceItem(childrenBean)
        EventBus.getDefault().post(CategoryChildHolder(childrenBean))
    }
}
