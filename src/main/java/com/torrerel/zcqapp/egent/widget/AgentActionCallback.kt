/*
 * Declares callbacks for changed filters, a changed keyword, selected ids and selected types.
 */
package com.torrerel.zcqapp.egent.widget

/**
 * 动作回调
 */
interface AgentActionCallback {
    fun onFilterChanged(address: Int, job: String, salary: String, way: String)

    fun onKeywordChanged(keyword: String)

    fun onIdsSelected(resultIds: ArrayList<Long>)

    fun onTypesSelected(resultIds: ArrayList<Int>, resultValues: String)
}
