package com.torrerel.zcqapp.egent.model

/**
 * Range fields hold "min,max" strings, which getMapData splits.
 */
class AgentEventModel {
    var mService: String? = null//佣金范围
    var mAges: String? = null//年龄范围
    var mJobSpecies: ArrayList<Int>? = null//工种
    var mJobAdress: String? = null//工作地点
    /**
     * 0 means no origin filter, and getMapData then leaves it out.
     */
    var mjobOrigin:Int = 0  //任务来源
    var mJobTags: ArrayList<Long>? = null//标签id
    var mSlaray: String? = null//薪资范围
}
