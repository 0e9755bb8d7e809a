/*
 * Holds one product record that is filled from a JSON object and passed between Android components
 * as a Parcelable. The companion Parceler writes the nine fields to a Parcel, and create reads
 * them back in the same order into a fresh instance. The JSON constructor hands off to parse,
 * which can also refresh an existing instance.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATED_PARCELER")

package com.torrerel.zcqapp.users.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@SuppressLint("ParcelCreator")
@Parcelize
class ServiewProductModel() : Parcelable {

    var id: Int =0
    var serviceProductGroupId: Int =0
    var name: String? = null
    var image: String? = null
    var status: Int = 0
    var url: String? = null
    var sort: Int = 0
    var createAt: Long = 0 //创建时间
    var insuranceId: String? = null //保险产品id

    companion object : Parceler<ServiewProductModel> {
        val STYLE_ONE = 1
        val STYLE_THREE = 3

        /**
         * The write order here must match the read order in create exactly, because reordering
         * either side shifts every later read onto the wrong field.
         */
        override fun ServiewProductModel.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(serviceProductGroupId)
            parcel.writeString(name)
            parcel.writeString(image)
            parcel.writeInt(status)
            parcel.writeString(url)
            parcel.writeInt(sort)
            parcel.writeLong(createAt)
            parcel.writeString(insuranceId)
        }

        override fun create(parcel: Parcel): ServiewProductModel = ServiewProductModel().apply {
            id = parcel.readInt()
            serviceProductGroupId = parcel.readInt()
            name = parcel.readString()
            image = parcel.readString()
            status = parcel.readInt()
            url = parcel.readString()
            sort = parcel.readInt()
            createAt = parcel.readLong()
            insuranceId = parcel.readString()
        }
    }

    /**
     * Builds the object through the no-argument constructor first, then overwrites the defaults
     * with values from the JSON.
     */
    constructor(jsonObject: JSONObject):this(){
        parse(jsonObject)
    }

    /**
     * Absent numeric keys yield 0, while for absent string keys optString returns a default string
     * rather than null, so all four string fields end up non-null.
     */
    fun parse(jsonObject: JSONObject) {
        try {
            id = jsonObject.optInt("id")
            serviceProductGroupId = jsonObject.optInt("serviceProductGroupId")
            status = jsonObject.optInt("status")
            sort = jsonObject.optInt("sort")
            createAt = jsonObject.optLong("createAt")

            name = jsonObject.optString("name")
            image = jsonObject.optString("image")
            url = jsonObject.optString("url")
            insuranceId = jsonObject.optString("insuranceId")
        } catch (e: Throwable) {
        }
    }
}
