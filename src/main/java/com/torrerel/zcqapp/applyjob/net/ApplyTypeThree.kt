/*
 * Request parameters for the given URL, with getType reporting 3.
 */
package com.torrerel.zcqapp.applyjob.net

import com.torrerel.zcqapp.base.net.RequestParams

class ApplyTypeThree(url: String) : RequestParams(url) {
    override fun getType(): Int {
        return 3
    }

}
