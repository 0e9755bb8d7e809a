package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View

import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.agent.widget.AgentHeadTitleBar
import com.torrerel.zcqapp.agent.widget.AgentNewSearchView
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.base.widget.BaseViewPager
import com.torrerel.zcqapp.egent.event.AgentEvent
import com.torrerel.zcqapp.egent.model.AgentEventModel
import com.torrerel.zcqapp.egent.model.AgentMapDataModel
import com.torrerel.zcqapp.egent.model.AgentStatus
import com.torrerel.zcqapp.egent.widget.SearchChangeListener
import com.torrerel.zcqapp.job.JobListActivity
import com.torrerel.zcqapp.postmanage.request.AllStateRequest
import com.torrerel.zcqapp.postmanage.request.PartHeardRequest
import com.torrerel.zcqapp.postmanage.model.AllStateHelper
import com.torrerel.zcqapp.postmanage.model.AllStateModel
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp
import com.torrerel.zcqapp.postmanage.model.PartHeardModel

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ServiceFragment : BaseFragment(), SearchChangeListener {

    private var viewPager: BaseViewPager? = null
    private var eventModel: AgentEventModel? = null

    companion object {
        //认领
        val doingMode=1

        //已关闭
        val cancelMode=3

        /**
         * The status is stored on the instance before its view exists, because initView reads it
         * to choose the title bar mode and whether to load data.
         */
        fun newInstance(context: Context, currentStatus: Int): ServiceFragment? {
            val serviceFragment = ServiceFragment()
            serviceFragment.attachContext(context)
            serviceFragment.currentStatus = currentStatus
            return serviceFragment
        }
    }

    private var eventStatus = 0

    private var currentStatus = 0

    override fun initView() {
        super.initView()
        val title_Bar = findViewById(R.id.title_Bar) as AgentHeadTitleBar
        title_Bar.setSelectedOnclick(View.OnClickListener {
            //返回我的岗位
            title_Bar.getSeletedFragment()
            viewPager?.currentItem = 0
            eventStatus = AgentStatus.AGENT_DOING
        })
        title_Bar.setmHotdViewOnclick(View.OnClickListener {
            //返回热门岗位
            title_Bar.getHotFragment()
            viewPager?.currentItem = 1
            eventStatus = AgentStatus.AGENT_HOT
        })
        title_Bar.setmMineViewOnclick(View.OnClickListener {
            //返回我的岗位
            title_Bar.getmMineFragment()
            viewPager?.currentItem = 2
            eventStatus = AgentStatus.AGENT_CANCEL
        })

        title_Bar.attachActivity(baseActivity)
        // Only doingMode loads the shared state and part data. cancelMode and any other value skip
        // the requests, and values other than 1 or 3 leave the title bar mode untouched.
        if (currentStatus == cancelMode) {
            title_Bar.prepareCancelMode()
            title_Bar.applyCancelMode()
        } else if (currentStatus == doingMode) {
            title_Bar.prepareDoingMode()
            title_Bar.applyDoingMode()
            loadInitialData()
        }
        title_Bar.setmRightTextViewOnclick(View.OnClickListener {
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

        val pagerAdapter = JobPagerAdapter(fragmentManager)
        pagerAdapter.setFragments(fragments)
        viewPager?.adapter = pagerAdapter
        viewPager?.transitionEffect = BaseViewPager.TransitionEffect.Standard
        // Swiping is off, so pages change only through the title bar taps that set currentItem.
        viewPager?.setPagingEnabled(false)
        viewPager?.setFadeEnabled(false)
        // A limit equal to the page count keeps all three job fragments alive while switching
        // tabs.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            // Page index maps to status: 0 is AGENT_DOING, 1 is AGENT_HOT and 2 is AGENT_CANCEL.
            // This must match the order of the fragments added above and the title bar handlers.
            override fun onPageSelected(i: Int) {
                when (i) {
                    0 -> {
                        //返回我的岗位
                        title_Bar.getmSelectedView().performClick()
                        eventStatus = AgentStatus.AGENT_DOING
                    }
                    1 -> {
                        //返回热门岗位
                        title_Bar.getmHotdView().performClick()
                        eventStatus = AgentStatus.AGENT_HOT
                    }
                    2 -> {
                        //返回我的岗位
                        title_Bar.getmMineView().performClick()
                        eventStatus = AgentStatus.AGENT_CANCEL
                    }
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        // Starts on the hot page. eventStatus is set here directly so it matches page 1 whether or
        // not the listener fires for this initial selection.
        viewPager?.currentItem = 1
        eventStatus = AgentStatus.AGENT_HOT

        val searchView = findViewById(R.id.agentsearch_view) as AgentNewSearchView
        searchView.setActivity(baseActivity)
        searchView.setOnChangeListener(this)
        // The search view is kept so postFilterEvent can tell it a filter was applied.
        searchV=searchView
        // Filter callbacks that arrive before this point skip the model update. postFilterEvent
        // then posts the defaults from a fresh AgentEventModel.
        eventModel = AgentEventModel()
    }

    private fun loadInitialData() {
        loadPartHeardData()
        loadAllStateData()
    }

    /**
     * This is a nested class, not an inner one, so the callback holds no reference to the fragment
     * after it is gone.
     */
    class AllStateCallback : JsonResponseCallback() {
        private var states: ArrayList<AllStateModel>? = null

        override fun onResponse(jsonObject: JSONObject, isCache: Boolean) {
            super.onResponse(jsonObject, isCache)
            // Only a 200 response replaces the shared states. An absent "data" array leaves
            // AllStateHelper unchanged, and an empty array stores an empty list.
            if (code == 200) {
                states = ArrayList<AllStateModel>()
                val datas = jsonObject.optJSONArray("data")
                if (datas != null) {
                    for (i in 0 until datas.length()) {
                        val state = AllStateModel(datas.getJSONObject(i))
                        states?.add(state)
                    }
                    AllStateHelper.getInstance().setAllStates(states)
                }
            }
        }
    }

    private fun loadAllStateData() {
        val request = AllStateRequest()
        net.send(request, AllStateCallback())
    }

    class PartHeardCallback : JsonResponseCallback() {
        private var partHeards: ArrayList<PartHeardModel>? = null

        override fun onResponse(jsonObject: JSONObject, isCache: Boolean) {
            super.onResponse(jsonObject, isCache)
            if (code == 200) {
                partHeards = ArrayList<PartHeardModel>()
                // Unlike optJSONArray above, getJSONArray throws when "data" is absent or is not
                // an array.
                val array = jsonObject.getJSONArray("data")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val partHeard = PartHeardModel(array.optJSONObject(i))
                        partHeards?.add(partHeard)
                    }
                    val partHeardHelper = PartHeardHelp.getInstance()
                    partHeardHelper.setPartHeards(partHeards)
                }
            }

        }
    }

    private fun loadPartHeardData() {
        val request = PartHeardRequest()
        net.send(request, PartHeardCallback())
    }

    override fun getLayoutId(): Int = R.layout.fragment_service

    //选择岗位种类的回调接口
    override fun onJobTagsChanged(arrayList: ArrayList<Long>) {
        if (eventModel != null) {
            eventModel!!.setMJobTags(arrayList)
        }
        postFilterEvent()

    }

    override fun onJobSpeciesChanged(arrayList: ArrayList<Int>, postName: String) {
        if (eventModel != null) {
            eventModel!!.setMJobSpecies(arrayList)
        }
        postFilterEvent()

    }

    //选择岗位城市的回调接口
    override fun onAddressChanged(address: String) {
        if (eventModel != null) {
            eventModel!!.setMJobAdress(address)
        }
        postFilterEvent()
    }

    /**
     * All four options are written before a single event is posted, so subscribers never see a
     * partly updated filter.
     */
    override fun onMoreOptionsChanged(mjobType: Int, ages: String, salary: String, service: String) {
        if (eventModel != null) {
            eventModel!!.setMjobOrigin(mjobType)
            eventModel!!.setMAges(ages)
            eventModel!!.setMSlaray(salary)
            eventModel!!.setMService(service)
        }
        postFilterEvent()
    }
    private var searchV: AgentNewSearchView? = null

    fun postFilterEvent() {
        searchV?.onFilterApplied()
        var map: MutableMap<String, Any>? = null
        map = if (eventModel != null) {
            AgentMapDataModel.getMapData(eventModel!!)
        } else {
            AgentMapDataModel.getMapData(AgentEventModel())
        }
        // The filter map is tagged with the status of the tab shown when the filter changed.
        EventBus.getDefault().post(AgentEvent(map!!, eventStatus))

    }

    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
