/*
 * Hosts three status pages (in progress, hot and cancelled) in a pager that cannot be swiped, and
 * keeps the title-bar tabs, the pager index and selectedStatus in step. Search-view callbacks
 * write filter values into one AgentEventModel, and each then posts an AgentMapParams on the
 * default EventBus that pairs the filter map with the current status. In basic entry mode it also
 * requests two lists and stores the parsed results through HotStateHelp and PartHeardHelp.
 * Instances come from create, which sets entryMode before initView reads it.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.agent.widget.AgentHeadTitleBar
import com.torrerel.zcqapp.agent.widget.AgentNewSearchView
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.base.widget.BaseViewPager
import com.torrerel.zcqapp.egent.model.AgentEventModel
import com.torrerel.zcqapp.egent.model.AgentMapDataModel
import com.torrerel.zcqapp.egent.model.AgentStatus
import com.torrerel.zcqapp.egent.params.AgentMapParams
import com.torrerel.zcqapp.egent.widget.AgentActionCallback
import com.torrerel.zcqapp.job.JobListActivity
import com.torrerel.zcqapp.postmanage.model.AllStateModel
import com.torrerel.zcqapp.postmanage.model.HotStateHelp
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp
import com.torrerel.zcqapp.postmanage.model.PartTimeModel
import com.torrerel.zcqapp.postmanage.request.BaseEndpointRequest
import com.torrerel.zcqapp.postmanage.request.TertiaryEndpointRequest
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Description:代办系统的容器fragment，包含进行中、热门、已取消三个页面
 */
class AgentServiceFragment : BaseFragment(), AgentActionCallback {

    companion object {

        /**
         * Entry mode in which initView shows the back button, hides the right text and loads no
         * lists.
         */
        private var modeExtended = 3

        /**
         * Entry mode in which initView hides the back button, shows the right text and requests
         * both lists.
         */
        private var modeBasic = 1

        fun getModeExtended(): Int {
            return modeExtended
        }

        /**
         * Sets entryMode before the fragment's view is built; any mode other than modeBasic or
         * modeExtended skips both title-bar branches and loads nothing.
         */
        fun create(context: Context, mode: Int): AgentServiceFragment {
            val fragment = AgentServiceFragment()
            fragment.setContext(context)
            fragment.entryMode = mode
            return fragment
        }
    }

    private var viewPager: BaseViewPager? = null

    /**
     * Holds every filter choice at once: each callback overwrites only its own fields, so earlier
     * choices ride along in later events.
     */
    private var eventModel: AgentEventModel? = null


    /**
     * 当前选择的模式，进行中,热门,已取消
     */
    private var selectedStatus = 0

    private var searchView: AgentNewSearchView? = null

    private var entryMode = 0

    private var cachedViews: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    override fun initView() {
        super.initView()
        val agentHeadTitleBar = findViewById(R.id.title_Bar) as AgentHeadTitleBar
        agentHeadTitleBar.setSelectedOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                agentHeadTitleBar.highlightSelectedTab()
                // Tab indexes 0, 1 and 2 match the order in which the in-progress, hot and
                // cancelled fragments are added below.
                viewPager?.currentItem = 0
                selectedStatus = AgentStatus.AGENT_DOING
            }
        })
        agentHeadTitleBar.setmHotdViewOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                agentHeadTitleBar.highlightHotTab()
                viewPager?.currentItem = 1
                selectedStatus = AgentStatus.AGENT_HOT
            }
        })
        agentHeadTitleBar.setmMineViewOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                agentHeadTitleBar.highlightMineTab()
                viewPager?.currentItem = 2
                selectedStatus = AgentStatus.AGENT_CANCEL
            }
        })
        agentHeadTitleBar.adjustStatusBar(baseActivity)
        if (entryMode == modeExtended) {
            agentHeadTitleBar.showBackButton()
            agentHeadTitleBar.hideRightText()

        } else if (entryMode == modeBasic) {
            agentHeadTitleBar.hideBackButton()
            agentHeadTitleBar.showRightText()
            loadLists()
        }

        agentHeadTitleBar.setmRightTextViewOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(baseActivity, JobListActivity::class.java)
                startActivity(intent)
            }
        })

        viewPager = findViewById(R.id.viewpage) as BaseViewPager
        val fragments: ArrayList<BaseFragment> = ArrayList<BaseFragment>()
        fragments.add(DoingAgentFragment())
        fragments.add(HotAgentFragment())
        fragments.add(CancelledAgentFragment())
        val fragmentAdapter = AgentPagerAdapter(childFragmentManager)
        fragmentAdapter.setFragments(fragments)
        viewPager?.setAdapter(fragmentAdapter)
        viewPager?.setTransitionEffect(BaseViewPager.TransitionEffect.Standard)
        // Swiping is off, so pages change only through the tabs or setCurrentItem.
        viewPager?.setPagingEnabled(false)
        viewPager?.setFadeEnabled(false)
        // A limit of 3 keeps all three pages alive while switching tabs.
        viewPager?.setOffscreenPageLimit(3)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageScrollStateChanged(i: Int) {
            }

            // performClick runs the tab's own handler, which highlights the tab and sets the same
            // index and status again.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        agentHeadTitleBar.getmSelectedView().performClick()
                        selectedStatus = AgentStatus.AGENT_DOING
                    }

                    1 -> {
                        agentHeadTitleBar.getmHotdView().performClick()
                        selectedStatus = AgentStatus.AGENT_HOT
                    }
                }
                when (position) {
                    2 -> {
                        agentHeadTitleBar.getmMineView().performClick()
                        selectedStatus = AgentStatus.AGENT_CANCEL
                    }
                }
            }
        })
        // The hot page is shown first; the status is also set directly rather than left to the
        // page listener.
        viewPager?.setCurrentItem(1)
        selectedStatus = AgentStatus.AGENT_HOT
        searchView = findViewById(R.id.agentsearch_view) as AgentNewSearchView
        searchView!!.setActivity(baseActivity)
        // This fragment receives the search view's four callbacks below, and each of them ends in
        // postFilterEvent.
        searchView!!.setOnChangeListener(this)
        // Created last, so a callback that arrives earlier changes nothing, and postFilterEvent
        // then sends the map of a fresh, empty model.
        eventModel = AgentEventModel()
    }

    /**
     * The two requests are independent; each handler stores its own result whenever its response
     * arrives.
     */
    private fun loadLists() {
        loadPartTimeList()
        loadStateList()
    }


    /**
     * mCode is read after super.parseJson runs. On code 200, each element of "data" becomes an
     * AllStateModel and the list goes to HotStateHelp; a missing "data" array stores nothing, and
     * an empty one stores an empty list. fromCache is only passed to super, so cached and live
     * responses both overwrite the stored list.
     */
    private class StateListHandler : JsonResponseCallback() {
        private var states: ArrayList<AllStateModel>? = null
        override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
            super.parseJson(jsonObject, fromCache)
            if (mCode == 200) {
                states = ArrayList()
                val array = jsonObject.optJSONArray("data") ?: return
                val length = array.length()
                for (i in 0 until length) {
                    // getJSONObject throws a JSONException when an element is not an object.
                    val model: AllStateModel = AllStateModel(array.getJSONObject(i))
                    states?.add(model)
                }
                HotStateHelp.getmIntance().setmStateModels(states)
            }
        }
    }

    /**
     * Same flow as StateListHandler, but it stores PartTimeModel items through PartHeardHelp.
     */
    private class PartTimeListHandler : JsonResponseCallback() {
        private var partTimes: ArrayList<PartTimeModel>? = null
        override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
            super.parseJson(jsonObject, fromCache)
            if (mCode == 200) {
                partTimes = ArrayList()
                val jsonArray = jsonObject.optJSONArray("data") ?: return
                val length = jsonArray.length()
                for (i in 0 until length) {
                    // optJSONObject returns null for a non-object element, and that null is passed
                    // to PartTimeModel.
                    val model: PartTimeModel = PartTimeModel(jsonArray.optJSONObject(i))
                    partTimes?.add(model)
                }
                PartHeardHelp.getInstance().setPartList(partTimes)
            }
        }
    }


    private fun loadStateList() {
        val request = BaseEndpointRequest()
        netUtil.request(request, StateListHandler())
    }

    private fun loadPartTimeList() {
        val request = TertiaryEndpointRequest()
        netUtil.request(request, PartTimeListHandler())
    }

    override fun onIdsSelected(ids: ArrayList<Long>) {
       // The new ids replace the whole tag list rather than adding to it.
       eventModel?.mJobTags = ids
        postFilterEvent()
    }

    override fun onTypesSelected(types: ArrayList<Int>, names: String) {
        eventModel?.mJobSpecies = types
        postFilterEvent()
    }

    override fun onKeywordChanged(address: String) {
        // The keyword is stored in the model's address field.
        eventModel?.mJobAdress = address
        postFilterEvent()
    }

    override fun onFilterChanged(mode: Int, ageRange: String, salary: String, type: String) {
        // mode is kept as the job origin; the three strings are stored as given.
        eventModel?.mjobOrigin = mode
        eventModel?.mAges = ageRange
        eventModel?.mSlaray = salary
        eventModel?.mService = type
        postFilterEvent()
    }


    /**
     * 收起搜索视图并发送当前的筛选条件
     */
    fun postFilterEvent() {
        // The status sent is whichever tab was last chosen, for example AgentStatus.AGENT_CANCEL
        // after the cancelled tab, so the event carries the active page along with the filter map.
        searchView?.hideContent()
        val bus = EventBus.getDefault()
        val params: AgentMapParams =
            AgentMapParams(AgentMapDataModel.getMapData(eventModel ?: AgentEventModel()), selectedStatus)
        bus.post(params)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The view cache is emptied after the base class's onDestroyView has run.
        clearCache()
    }


    /**
     * 清理缓存的视图
     */
    fun clearCache() {
        cachedViews?.clear()
    }

}
