/*
 * Shows a three-level job-category picker: the top categories load from the network into the left
 * list, and the second and third levels sit in a right-hand drawer. Tapping a category fills the
 * second list and opens the drawer. Tapping a second-level item fills the third list, with an
 * extra "不限" entry at its head. Tapping third-level items toggles them in selectedMap. The confirm
 * view turns selectedMap into ids and joined names for changeListener, and the clear view resets
 * every flag. The isSelected flags only drive highlighting and are recomputed from each model's
 * selected field and selectedMap whenever a highlight moves.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.torrerel.commonbase.util.EventTracker
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.retrofit.CustomerObserver
import com.torrerel.zcqapp.base.retrofit.RetrofitManager
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.egent.widget.AgentActionCallback
import com.torrerel.zcqapp.manage.model.CategoryModel
import com.torrerel.zcqapp.manage.ui.CategoryTagAdapter
import com.torrerel.zcqapp.manage.ui.ChildTagAdapter
import com.torrerel.zcqapp.manage.ui.SecondTagAdapter
import com.torrerel.zcqapp.manage.widget.CategorySelectListener
import com.torrerel.zcqapp.manage.widget.HintPopup

/**
 * Agent 工种选择面板
 *
 * [categoryList] 列表数据 + 三级联动（分类→二级→三级）
 */
class AgentSpeciesFragment : BaseFragment(), View.OnClickListener, CategorySelectListener {

    private var drawerLayout: DrawerLayout? = null
    private var rightLayout: LinearLayout? = null
    private var categoryListView: ListView? = null
    private var twoListView: ListView? = null
    private var threeListView: ListView? = null
    private var selectedView: TextView? = null
    private var clearView: TextView? = null

    /**
     * Top-level categories, refilled in place on each load and handed to the category adapter
     * built in setupAdapters.
     */
    private var categoryList = ArrayList<CategoryModel>()
    private val twoList = ArrayList<CategoryModel.ChildrenBeanX>()
    private val threeList = ArrayList<CategoryModel.ChildrenBeanX.ChildrenBean>()

    private var categoryAdapter: CategoryTagAdapter? = null
    private var twoLevelAdapter: SecondTagAdapter? = null
    private var threeLevelAdapter: ChildTagAdapter? = null

    /**
     * Keys are third-level ids, or a second-level id when that item's "不限" entry is picked (its id
     * equals its parent). So a second-level id found here means "不限" is chosen for it.
     */
    private val selectedMap = HashMap<Int, CategoryModel.ChildrenBeanX.ChildrenBean>()
    /**
     * Rebuilt by collectSelectedIds, each entry followed by a comma; onClick strips the trailing
     * comma from the names only.
     */
    private val idBuilder = StringBuilder()
    private val nameBuilder = StringBuilder()

    /**
     * Indexes of the currently highlighted item in categoryList and twoList, used to restore the
     * previous highlight when another item is tapped.
     */
    private var unTagPosition = 0
    private var unTwoPosition = 0
    private var selectedName: String? = null

    private var changeListener: AgentActionCallback? = null
    private var defaultCount = 6
    private var waitDialog: HintPopup? = null

    override fun getLayoutId(): Int = R.layout.agent_species_fragment

    override fun initView() {
        super.initView()

        drawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout?
        rightLayout = findViewById(R.id.right_linear_layout) as LinearLayout?
        categoryListView = findViewById(R.id.category_recyclerview) as ListView?
        twoListView = findViewById(R.id.two_listview_drawer) as ListView?
        threeListView = findViewById(R.id.three_listview_drawer) as ListView?
        selectedView = findViewById(R.id.post_selected_view) as TextView?
        selectedView?.setOnClickListener(this)
        clearView = findViewById(R.id.post_clear_view) as TextView?
        clearView?.setOnClickListener(this)

        drawerLayout?.setDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
                Log.i("drawer", "drawer的状态：$newState")
            }

            override fun onDrawerSlide(view: View, slideOffset: Float) {
                Log.i("drawer", "$slideOffset")
            }

            override fun onDrawerOpened(view: View) {
                Log.i("drawer", "抽屉被完全打开了！")
            }

            // On close, each top category falls back to its model's selected flag, so the
            // tapped-but-unconfirmed highlight is dropped, and the third list is hidden again.
            override fun onDrawerClosed(view: View) {
                val size = categoryList.size
                for (i in 0 until size) {
                    categoryList[i].isSelected = categoryList[i].selected != 0
                }
                categoryAdapter?.notifyDataSetChanged()
                threeListView?.visibility = View.GONE
            }
        })

        waitDialog = HintPopup(baseActivity)

        // Runs after the views are found, because setupAdapters attaches adapters to them.
        loadCategories()
    }

    private fun loadCategories() {
        RetrofitManager.getInstance().jobCategory()
            .subscribe(object : CustomerObserver<List<CategoryModel>>(context) {
                override fun onSafeNext(data: List<CategoryModel>) {
                    super.onSafeNext(data)
                    categoryList.clear()
                    categoryList.addAll(data)
                    setupAdapters()
                }
            })
    }

    /**
     * The second and third adapters start empty and are filled later through clear/addAll by the
     * click handlers; the third list stays hidden until a second-level item is tapped.
     */
    private fun setupAdapters() {
        categoryAdapter = CategoryTagAdapter(baseActivity, categoryList, this)
        categoryListView?.adapter = categoryAdapter

        twoLevelAdapter = SecondTagAdapter(baseActivity, ArrayList(), this)
        twoListView?.adapter = twoLevelAdapter

        threeLevelAdapter = ChildTagAdapter(baseActivity, ArrayList(), this)
        threeListView?.adapter = threeLevelAdapter
        threeListView?.visibility = View.GONE
    }

    /**
     * Assumes categoryModel.children is non-empty, since children[0] is read. Example: tapping
     * position 2 while unTagPosition is 0 resets index 0 to its selected flag, highlights 2 and
     * stores 2.
     */
    override fun onClickItem(categoryModel: CategoryModel?, position: Int) {
        if (categoryModel == null || drawerLayout == null) return

        threeList.clear()
        unTwoPosition = 0
        twoList.clear()
        twoList.addAll(categoryModel.children)
        threeList.addAll(categoryModel.children[0].children)

        val size = twoList.size
        for (i in 0 until size) {
            // A second-level item stays highlighted if its model flag is set or its "不限" entry is
            // in selectedMap.
            twoList[i].isSelected = if (twoList[i].selected == 0) {
                selectedMap.containsKey(twoList[i].id)
            } else {
                true
            }
        }

        twoLevelAdapter?.clear()
        threeLevelAdapter?.clear()
        twoLevelAdapter?.addAll(twoList)
        threeLevelAdapter?.addAll(threeList)

        // Throws if right_linear_layout was not found in the layout.
        drawerLayout?.openDrawer(rightLayout!!)
        if (position != unTagPosition) {
            categoryList[unTagPosition].isSelected = categoryList[unTagPosition].selected != 0
        }
        categoryModel.isSelected = true
        categoryAdapter?.notifyDataSetChanged()
        unTagPosition = position
    }

    /**
     * Builds a fresh "不限" entry whose id and parent both equal the second-level id. Example: for
     * second-level id 15 it gets id 15 and parent 15, which onClickItemThree recognises by id ==
     * parent. It is pre-ticked only if key 15 is in selectedMap.
     */
    override fun onClickItemTwo(childrenBeanX: CategoryModel.ChildrenBeanX, position: Int) {
        threeList.clear()
        threeList.addAll(childrenBeanX.children)
        val childrenBean = CategoryModel.ChildrenBeanX.ChildrenBean()
        childrenBean.id = childrenBeanX.id
        childrenBean.parent = childrenBeanX.id
        childrenBean.name = "不限"
        if (selectedMap.containsKey(childrenBean.id)) {
            childrenBean.isSelected = true
        }
        threeList.add(0, childrenBean)

        // Restores the previously highlighted second-level item using the same rule as
        // onClickItem.
        if (position != unTwoPosition) {
            twoList[unTwoPosition].isSelected =
                if (twoList[unTwoPosition].selected == 0) selectedMap.containsKey(twoList[unTwoPosition].id) else true
        }
        threeLevelAdapter?.notifyDataSetChanged()
        threeLevelAdapter?.clear()
        threeLevelAdapter?.addAll(threeList)
        childrenBeanX.isSelected = true
        selectedName = childrenBeanX.name
        twoLevelAdapter?.notifyDataSetChanged()
        threeListView?.visibility = View.VISIBLE

        unTwoPosition = position
    }

    /**
     * Toggles one third-level entry. For a second-level id 15, picking "不限" (id 15) drops every
     * entry whose parent is 15, and picking a concrete child of 15 drops key 15, so "不限" and
     * specific items under the same second level exclude each other.
     */
    override fun onClickItemThree(childrenBean: CategoryModel.ChildrenBeanX.ChildrenBean, position: Int) {
        if (selectedMap[childrenBean.id] != null) {
            selectedMap.remove(childrenBean.id)
            childrenBean.isSelected = !childrenBean.isSelected
        } else {
            // 选中“不限”时清除同级已选项，选中具体项时取消“不限”
            if (childrenBean.id == childrenBean.parent) {
                clearChildrenSelection(childrenBean.parent)
            } else {
                unselectItem(childrenBean.parent)
            }
            selectedMap[childrenBean.id] = childrenBean
            childrenBean.isSelected = !childrenBean.isSelected
        }
        // Refreshes the tapped row in the third-level adapter.
        threeLevelAdapter?.replaceItem(childrenBean)
    }

    /**
     * The bean stored in the map may not be the one now shown, because onClickItemTwo creates a
     * new "不限" bean each time. So the flag is cleared on both the stored bean and on the adapter
     * item that has the same id.
     */
    private fun unselectItem(id: Int) {
        selectedMap[id]?.isSelected = false
        selectedMap.remove(id)
        // Throws if the third-level adapter has not been created yet.
        for (bean in threeLevelAdapter?.items!!) {
            if (id == bean.id) {
                bean.isSelected = false
                break
            }
        }
        threeLevelAdapter?.notifyDataSetChanged()
    }

    /**
     * Removes every selected entry whose parent is the given second-level id and records a
     * tracking event for the "不限" button.
     */
    private fun clearChildrenSelection(id: Int) {
        val iterator = selectedMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val childrenBean = entry.value
            if (childrenBean.parent == id) {
                childrenBean.isSelected = false
                iterator.remove()
            }
        }
        val properties = hashMapOf<String, Any>("button_name" to "不限")
        EventTracker.track("Button_click", properties)
    }

    /**
     * Order follows HashMap iteration, not tap order. Example: keys 101 and 102 give [101, 102],
     * idBuilder "101,102," and nameBuilder "<name>,<name>,".
     */
    private fun collectSelectedIds(): ArrayList<Int> {
        idBuilder.delete(0, idBuilder.length)
        nameBuilder.delete(0, nameBuilder.length)
        val keys = selectedMap.keys
        val iterator = keys.iterator()
        val selectedIds = ArrayList<Int>()
        while (iterator.hasNext()) {
            val id = iterator.next()
            // Falls back to an empty bean so a missing value still appends a name slot.
            val bean = selectedMap[id] ?: CategoryModel.ChildrenBeanX.ChildrenBean()
            idBuilder.append(id).append(",")
            nameBuilder.append(bean.name).append(",")
            selectedIds.add(id)
        }
        return selectedIds
    }

    /**
     * Walks all three levels of categoryList to clear every isSelected flag, empties selectedMap,
     * closes the drawer and refreshes the adapters; the returned list is always empty.
     */
    private fun clearAllSelections(): ArrayList<Int> {
        idBuilder.delete(0, idBuilder.length)
        nameBuilder.delete(0, nameBuilder.length)
        val size = categoryList.size
        for (i in 0 until size) {
            val categoryModel = categoryList[i]
            val childrenBeanXSize = categoryModel.children.size
            for (j in 0 until childrenBeanXSize) {
                val childrenBeanX = categoryModel.children[j]
                val childrenSize = childrenBeanX.children.size
                for (k in 0 until childrenSize) {
                    childrenBeanX.children[k].isSelected = false
                }
                categoryModel.children[j].isSelected = false
            }
            categoryList[i].isSelected = false
        }
        selectedMap.clear()
        drawerLayout?.closeDrawers()
        categoryAdapter?.notifyDataSetChanged()
        twoLevelAdapter?.notifyDataSetChanged()
        threeLevelAdapter?.notifyDataSetChanged()
        return ArrayList()
    }

    fun setChangeListener(onChangeListener: AgentActionCallback) {
        changeListener = onChangeListener
    }

    /**
     * Confirm does nothing without a listener. With nothing selected it passes an empty id list
     * and an empty name. Example: names "A,B," become "A,B".
     */
    override fun onClick(view: View?) {
        if (view == selectedView) {
            val changeListener = this.changeListener ?: return
            val ids = collectSelectedIds()
            var name = if (nameBuilder.isNotEmpty()) {
                nameBuilder.deleteCharAt(nameBuilder.length - 1).toString()
            } else {
                nameBuilder.toString()
            }
            // A lone "不限" selection is reported as "多个工种".
            if ("不限" == name) {
                name = "多个工种"
            }
            changeListener.onTypesSelected(ids, name)
        } else if (view == clearView) {
            clearAllSelections()
        }
    }

    companion object {
        /**
         * Sets the context on the new fragment before it is returned for use.
         */
        fun newInstance(context: Context): AgentSpeciesFragment {
            val fragment = AgentSpeciesFragment()
            fragment.setContext(context)
            return fragment
        }
    }
}
