/*
 * Holds one prepaid record: id, amount, status code, time, name and status text. It is built
 * either from a JSON object, where the JSON constructor runs the no-argument constructor and then
 * parse, or from a Parcel through the companion Parceler. The companion also defines three integer
 * status constants: 1, 2 and 3.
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
 * desc: 预付金信息模型
 */
@SuppressLint("ParcelCreator")
@Parcelize
class ApplyPrepaidModel() : Parcelable {
    var id: String? = null//预付金ID
    var borrowPrice: Double = 0.0//预付金额
    var status: Int = 0//预付金类型
    var createTime: Long = 0L//预付金时间
    var name: String? = null//预付金描述
    var statusName: String? = null//预付金状态

    companion object : Parceler<ApplyPrepaidModel> {
        /* 预付金状态 */
        val STATUS_DOING = 1//待缴纳预付金
        val STATUS_SUCCESS = 2//缴纳预付金成功
        val STATUS_FAILE = 3//缴纳预付金失败

        /**
         * Writes string, double, int, long, string, string in this order. create must read the
         * same types in the same order, because a Parcel carries no field names. Changing one side
         * alone shifts every later value.
         */
        override fun ApplyPrepaidModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeDouble(borrowPrice)
            parcel.writeInt(status)
            parcel.writeLong(createTime)
            parcel.writeString(name)
            parcel.writeString(statusName)
        }

        override fun create(parcel: Parcel): ApplyPrepaidModel = ApplyPrepaidModel().apply {
            id = parcel.readString()
            borrowPrice = parcel.readDouble()
            status = parcel.readInt()
            createTime = parcel.readLong()
            name = parcel.readString()
            statusName = parcel.readString()
        }
    }

    constructor(jsonObject: JSONObject) : this() {
        parse(jsonObject)
    }

    /**
     * A missing key leaves a string field empty and status and createTime at 0. borrowPrice
     * becomes NaN rather than 0, because optDouble falls back to NaN.
     */
    private fun parse(jsonObject: JSONObject) {
        try {
            jsonObject.run {
                id = optString("id")
                borrowPrice = optDouble("borrowPrice")
                status = optInt("status")
                createTime = optLong("createTime")
                name = optString("name")
                statusName = optString("statusName")
            }
        } catch (e: Throwable) {

        }
    }
}
