/*
 * Lists cancelled agent jobs from the give-up URL and tags their cards with AGENT_CANCEL. It
 * registers with the default EventBus in onCreate and unregisters in onDestroy, so filter events
 * arrive for the whole life of the fragment, not just while its view exists.
 */
package com.torrerel.zcqapp.egent.ui

import android.os.Bundle
import com.torrerel.zcqapp.base.ApiConstants
import com.torrerel.zcqapp.egent.model.AgentStatus
import com.torrerel.zcqapp.egent.params.AgentMapParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CancelledAgentFragment : AgentWorkListFragment() {
    override val url: String
        get() {
           return ApiConstants.SERVER_MYAGENT_GIVEUP_URL;
        }
    override val status: Int
        get() = AgentStatus.AGENT_CANCEL


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onEventData(event: AgentMapParams) {
        if (event.type != AgentStatus.AGENT_CANCEL) {
            return
        }

        // Events for other statuses are dropped above; a null map becomes an empty filter, and the
        // list then reloads from page 0.
        setParams(event.mapData ?: HashMap())
        loadPage(0)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
