/*
 * Holds agent status codes, old and new job markers, seat type numbers and the "type" key as
 * companion values.
 */
package com.torrerel.zcqapp.egent.model

class AgentStatus {
    companion object {
        val AGENT_HOT = 1
        val AGENT_DOING = 2//正在代理
        val AGENT_CANCEL = 3
        val AGENT_TYPE = "type"
        val JOB_OLD = 1//老任务
        val JOB_NEW = 2//新任务
        val SEATYPE_ONE = 1
        val SEATYPE_FOUR = 4

    }
}
