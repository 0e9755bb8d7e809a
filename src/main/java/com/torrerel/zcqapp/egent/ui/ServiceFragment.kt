/*
 * Hosts the service screen: a title bar with three tabs drives a non-swipeable pager of job-list
 * pages, and a search view reports filter choices back through AgentActionCallback. Each tab click
 * or page selection records in eventStatus which list is current. Every filter callback writes its
 * fields into one shared AgentEventModel and then broadcasts the whole filter map, tagged with
 * eventStatus, on EventBus. In the doing mode the fragment also starts two requests whose
 * callbacks fill the shared HotStateHelp and PartHeardHelp holders. newInstance must set
 * currentStatus before initView runs, because initView reads it to set up the title bar.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import android.view.View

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
import com.torrerel.zcqapp.postmanage.request.BaseEndpointRequest
import com.torrerel.zcqapp.postmanage.request.TertiaryEndpointRequest
import com.torrerel.zcqapp.postmanage.model.HotStateHelp
import com.torrerel.zcqapp.postmanage.model.AllStateModel
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp
import com.torrerel.zcqapp.postmanage.model.PartTimeModel

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ServiceFragment : BaseFragment(), AgentActionCallback {

    private var viewPager: BaseViewPager? = null
    private var eventModel: AgentEventModel? = null

    /**
     * Values compared with currentStatus in initView; any other value leaves the back button and
     * right text as the layout sets them and loads nothing.
     */
    companion object {
        //认领
        val doingMode=1

        //已关闭
        val cancelMode=3

        /**
         * Never actually returns null.
         */
        fun newInstance(context: Context, currentStatus: Int): ServiceFragment? {
            val serviceFragment = ServiceFragment()
            serviceFragment.setContext(context)
            serviceFragment.currentStatus = currentStatus
            return serviceFragment
        }
    }

    /**
     * Tags each posted filter event with the current tab: AGENT_DOING for page 0, AGENT_HOT for 1,
     * AGENT_CANCEL for 2.
     */
    private var eventStatus = 0

    private var currentStatus = 0

    override fun initView() {
        super.initView()
        val agentHeadTitleBar = findViewById(R.id.title_Bar) as AgentHeadTitleBar
        agentHeadTitleBar.setSelectedOnclick(View.OnClickListener {
            //返回我的岗位
            agentHeadTitleBar.highlightSelectedTab()
            viewPager?.currentItem = 0
            eventStatus = AgentStatus.AGENT_DOING
        })
        agentHeadTitleBar.setmHotdViewOnclick(View.OnClickListener {
            //返回热门岗位
            agentHeadTitleBar.highlightHotTab()
            viewPager?.currentItem = 1
            eventStatus = AgentStatus.AGENT_HOT
        })
        agentHeadTitleBar.setmMineViewOnclick(View.OnClickListener {
            //返回我的岗位
            agentHeadTitleBar.highlightMineTab()
            viewPager?.currentItem = 2
            eventStatus = AgentStatus.AGENT_CANCEL
        })

        agentHeadTitleBar.adjustStatusBar(baseActivity)
        if (currentStatus == cancelMode) {
            agentHeadTitleBar.showBackButton()
            agentHeadTitleBar.hideRightText()
        } else if (currentStatus == doingMode) {
            agentHeadTitleBar.hideBackButton()
            agentHeadTitleBar.showRightText()
            // Only the doing mode fetches the state and part lists into the shared holders.
            loadInitialData()
        }
        agentHeadTitleBar.setmRightTextViewOnclick(View.OnClickListener {
            startActivity(
                Intent(
                    baseActivity, JobListActivity::class.java
                )
            )
        })

        /////////viewpage显示
        viewPager = findViewById(R.id.viewpage) as BaseViewPager
        val fragments = ArrayList<BaseFragment>()
        fragments.add(DoingJobFragment())
        fragments.add(HotJobFragment())
        fragments.add(CancelJobFragment())

        val pagerAdapter = AgentPagerAdapter(childFragmentManager)
        pagerAdapter.setFragments(fragments)
        viewPager?.adapter = pagerAdapter
        viewPager?.setTransitionEffect(BaseViewPager.TransitionEffect.Standard)
        // With swiping off, pages change only through the tab listeners above or by code.
        viewPager?.setPagingEnabled(false)
        viewPager?.setFadeEnabled(false)
        // Keeps all three pages alive, so switching tabs does not recreate them or lose their
        // state.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            // Keeps the title bar's highlight and eventStatus in step with whichever page becomes
            // current.
            override fun onPageSelected(i: Int) {
                when (i) {
                    0 -> {
                        //返回我的岗位
                        agentHeadTitleBar.getmSelectedView().performClick()
                        eventStatus = AgentStatus.AGENT_DOING
                    }
                    1 -> {
                        //返回热门岗位
                        agentHeadTitleBar.getmHotdView().performClick()
                        eventStatus = AgentStatus.AGENT_HOT
                    }
                    2 -> {
                        //返回我的岗位
                        agentHeadTitleBar.getmMineView().performClick()
                        eventStatus = AgentStatus.AGENT_CANCEL
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        // The page-change listener is already attached, so this initial move from page 0 is also
        // reported to onPageSelected as case 1.
        viewPager?.currentItem = 1
        eventStatus = AgentStatus.AGENT_HOT

        val searchView = findViewById(R.id.agentsearch_view) as AgentNewSearchView
        searchView.setActivity(baseActivity)
        searchView.setOnChangeListener(this)
        searchV=searchView
        // Created last, so a filter callback arriving before this point is sent with an empty
        // default model.
        eventModel = AgentEventModel()
    }

    /**
     * Only called from initView, and only in doingMode.
     */
    private fun loadInitialData() {
        loadPartHeardData()
        loadAllStateData()
    }

    /**
     * A new callback is built for each request, so states only lives for one response.
     */
    class AllStateCallback : JsonResponseCallback() {
        private var states: ArrayList<AllStateModel>? = null

        override fun parseJson(jsonObject: JSONObject, isCache: Boolean) {
            super.parseJson(jsonObject, isCache)
            // Only a 200 response replaces the shared states. An absent "data" array leaves
            // HotStateHelp unchanged, and an empty array stores an empty list.
            if (mCode == 200) {
                states = ArrayList<AllStateModel>()
                val datas = jsonObject.optJSONArray("data")
                if (datas != null) {
                    for (i in 0 until datas.length()) {
                        val state = AllStateModel(datas.getJSONObject(i))
                        states?.add(state)
                    }
                    HotStateHelp.getmIntance().setmStateModels(states)
                }
            }
        }
    }

    private fun loadAllStateData() {
        val request = BaseEndpointRequest()
        netUtil.request(request, AllStateCallback())
    }

    /**
     * Only a 200 response that contains a "data" array replaces PartHeardHelp's list; any other
     * code leaves the earlier list in place.
     */
    class PartHeardCallback : JsonResponseCallback() {
        private var partHeards: ArrayList<PartTimeModel>? = null

        override fun parseJson(jsonObject: JSONObject, isCache: Boolean) {
            super.parseJson(jsonObject, isCache)
            if (mCode == 200) {
                partHeards = ArrayList<PartTimeModel>()
                val array = jsonObject.getJSONArray("data")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val partHeard = PartTimeModel(array.optJSONObject(i))
                        partHeards?.add(partHeard)
                    }
                    val partHeardHelper = PartHeardHelp.getInstance()
                    partHeardHelper.setPartList(partHeards)
                }
            }

        }
    }

    /**
     * Uses TertiaryEndpointRequest, while loadAllStateData uses BaseEndpointRequest.
     */
    private fun loadPartHeardData() {
        val request = TertiaryEndpointRequest()
        netUtil.request(request, PartHeardCallback())
    }

    override fun getLayoutId(): Int = R.layout.fragment_service

    //选择岗位种类的回调接口
    override fun onIdsSelected(arrayList: ArrayList<Long>) {
        if (eventModel != null) {
            eventModel!!.mJobTags = arrayList
        }
        postFilterEvent()

    }

    /**
     * postName is not used; only the species list is stored.
     */
    override fun onTypesSelected(arrayList: ArrayList<Int>, postName: String) {
        if (eventModel != null) {
            eventModel!!.mJobSpecies = arrayList
        }
        postFilterEvent()

    }

    //选择岗位城市的回调接口
    override fun onKeywordChanged(address: String) {
        if (eventModel != null) {
            eventModel!!.mJobAdress = address
        }
        postFilterEvent()
    }

    override fun onFilterChanged(mjobType: Int, ages: String, salary: String, service: String) {
        if (eventModel != null) {
            eventModel!!.mjobOrigin = mjobType
            eventModel!!.mAges = ages
            eventModel!!.mSlaray = salary
            eventModel!!.mService = service
        }
        postFilterEvent()
    }
    private var searchV: AgentNewSearchView? = null

    /**
     * Hides the search view's open content first. It then converts the accumulated model into a
     * map and posts it together with the current eventStatus, so subscribers can tell which tab
     * the filters are meant for. For example, after the hot tab is clicked, a city change is
     * posted with AGENT_HOT.
     */
    fun postFilterEvent() {
        searchV?.hideContent()
        var map: Map<String, Any>? = null
        map = if (eventModel != null) {
            AgentMapDataModel.getMapData(eventModel!!)
        } else {
            // Falls back to an empty model so a map is always produced and can be unwrapped below.
            AgentMapDataModel.getMapData(AgentEventModel())
        }
        EventBus.getDefault().post(AgentMapParams(map!!, eventStatus))

    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Does nothing when viewCache is null.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down so no cached view references outlive it.
        clearViewCache()
    }


}
