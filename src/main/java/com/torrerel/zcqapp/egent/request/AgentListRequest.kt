/*
 * Request for the given URL whose getType returns 0.
 */
package com.torrerel.zcqapp.egent.request

import com.torrerel.zcqapp.base.net.RequestParams

class AgentListRequest ( url: String) : RequestParams(url) {
    override fun getType(): Int = 0
}
