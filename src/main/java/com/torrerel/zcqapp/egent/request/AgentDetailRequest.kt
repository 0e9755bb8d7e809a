/*
 * Request for the given URL whose getType returns 1.
 */
package com.torrerel.zcqapp.egent.request

import com.torrerel.zcqapp.base.net.RequestParams

class AgentDetailRequest ( url: String) : RequestParams(url) {
    override fun getType(): Int = 1
}
