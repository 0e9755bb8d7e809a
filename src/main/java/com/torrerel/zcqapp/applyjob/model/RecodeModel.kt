/*
 * Holds one log entry of an application: numeric id, status, note, apply and business ids, and a
 * time. It is built from JSON via parse, or from a Parcel via the companion Parceler, whose write
 * and create handle the six fields in the same order.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATED_PARCELER")

package com.torrerel.zcqapp.applyjob.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

/**
 * desc: 应聘地方记录信息模型
 */
@SuppressLint("ParcelCreator")
@Parcelize
class RecodeModel() : Parcelable {
    /**
     * Unlike the ids in ApplyPrepaidModel, MaterialModel and ReviewModel, this id is an Int. It is
     * read with optInt and parceled with writeInt.
     */
    var id: Int = 0
    var applyStatus: Int = 0//应聘状态
    var description: String? = null//备注
    var applyId: String? = null//应聘记录id
    var businessId: String? = null//业务点id
    var createAt: Long = 0L//日志时间

    constructor(jsonObject: JSONObject) : this() {
        parse(jsonObject)
    }

    companion object : Parceler<RecodeModel> {
        /**
         * The order is two ints, three strings, one long, and create reads them back in this same
         * sequence.
         */
        override fun RecodeModel.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(applyStatus)
            parcel.writeString(description)
            parcel.writeString(applyId)
            parcel.writeString(businessId)
            parcel.writeLong(createAt)
        }

        override fun create(parcel: Parcel): RecodeModel = RecodeModel().apply {
            id = parcel.readInt()
            applyStatus = parcel.readInt()
            description = parcel.readString()
            applyId = parcel.readString()
            businessId = parcel.readString()
            createAt = parcel.readLong()
        }
    }

    /**
     * A missing id or applyStatus parses as 0, a missing createAt as 0L, and missing strings as
     * empty text.
     */
    private fun parse(jsonObject: JSONObject) {
        try {
            jsonObject.run {
                id = optInt("id")
                applyStatus = optInt("applyStatus")
                description = optString("description")
                applyId = optString("applyId")
                businessId = optString("businessId")
                createAt = optLong("createAt")
            }
        } catch (e: Throwable) {

        }
    }
}
