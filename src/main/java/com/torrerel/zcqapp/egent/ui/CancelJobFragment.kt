/*
 * Lists agent jobs that were given up, using the give-up URL and the cancel status. The list
 * reloads from page 0 whenever an AgentMapParams event of the cancel type arrives with new
 * parameters.
 */
package com.torrerel.zcqapp.egent.ui

import android.os.Bundle
import com.torrerel.zcqapp.base.ApiUrls
import com.torrerel.zcqapp.egent.params.AgentMapParams
import com.torrerel.zcqapp.egent.model.AgentStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

class CancelJobFragment : BaseServiceFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate until onDestroy, so events can reach the fragment
        // before initView has run.
        EventBus.getDefault().register(this)
    }

    override fun getUrl(): String {
        return ApiUrls.SERVER_MYAGENT_GIVEUP_URL
    }

    override fun getAgentStatus(): Int {
        return AgentStatus.AGENT_CANCEL
    }

    @Subscribe
    fun onEventData(event: AgentMapParams) {
        if (event.type == AgentStatus.AGENT_CANCEL) {
            val map = event.mapData
            // A null map becomes an empty map, so the earlier params are replaced instead of kept.
            // The reload then starts again at page 0.
            setParams(map ?: HashMap())
            loadPage(0)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
