/*
 * Turns the filter choices in an AgentEventModel into a request parameter map, adding a key only
 * when its field is set.
 */
package com.torrerel.zcqapp.egent.model

import org.apache.commons.lang3.StringUtils

class AgentMapDataModel {
    companion object {
        fun getMapData(model: AgentEventModel): Map<String, Any> {
            val mapParams = HashMap<String, Any>()
            if (model.mJobTags != null){
                mapParams["tagId"] = model.mJobTags ?: ArrayList<Long>()
            }
            if (model.mJobSpecies != null){
                mapParams["jobTypeId"] = model.mJobSpecies ?: ArrayList<Int>()
            }
            // A job origin of 0 means no origin filter, so the key is left out.
            if (model.mjobOrigin != 0){
                mapParams["jobOrigin"] = model.mjobOrigin
            }
            if (model.mJobAdress != null){
                // countryId holds the comma-split array of the address, not the original string.
                mapParams["countryId"] = StringUtils.split(model.mJobAdress, ",") ?: ""
            }
            if (model.mSlaray != null) {
                // Range fields must hold a "min,max" pair. For example, "6000,7000" gives
                // minSalary "6000" and maxSalary "7000" as strings. A value with fewer than two
                // parts throws when parts[1] is read.
                val parts = StringUtils.split(model.mSlaray, ",")
                mapParams["minSalary"] = parts[0]
                mapParams["maxSalary"] = parts[1]
            }
            if (model.mAges != null) {
                val parts = StringUtils.split(model.mAges, ",")
                mapParams["minAge"] = parts[0]
                mapParams["maxAge"] = parts[1]
            }
            if (model.mService != null) {
                val parts = StringUtils.split(model.mService, ",")
                mapParams["minRebate"] = parts[0]
                mapParams["maxRebate"] = parts[1]
            }

            return mapParams
        }
    }
}
