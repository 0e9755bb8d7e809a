package com.torrerel.zcqapp.egent.widget

/**
 * 操作成功后回调 [com.torrerel.zcqapp.egent.model.Record] 的 Id
 */
interface AgentJobIdListener {
    /**
     * Receives the record id after a successful submit or give up, or an empty string.
     */
    fun onJobIdChanged(jobId: String)
}
