/*
 * Holds two integer constants: SELECTED_TYPE is 1 and SEND_TYPE is 2.
 */
package com.torrerel.zcqapp.applyjob.model

class MaterialType {

    companion object {
        val SELECTED_TYPE = 1
        val SEND_TYPE = 2
    }
}
