/*
 * Bundles a filter parameter map with an integer type value.
 */
package com.torrerel.zcqapp.egent.params

class AgentMapParams(
        mapData: Map<String, Any>,
        type: Int
) {
    val mapData: Map<String, Any>? = mapData
    val type: Int = type
}
