/*
 * Holds one review result for an application: id, status, content text, apply and user ids, and
 * two timestamps. The JSON constructor delegates to the no-argument constructor and then runs
 * parse. The companion Parceler writes the seven fields to a Parcel and rebuilds them from it.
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
 * desc: 审核信息模型
 */
@SuppressLint("ParcelCreator")
@Parcelize
class ReviewModel() : Parcelable {
    var id: String? = null//uuid
    var status: Int = 0//1：退回 2:通过
    var content: String? = null//描述
    var applyId: String? = null//所属应聘记录
    var userId: String? = null//用户id
    var createTime: Long = 0L//创建时间
    var modifyTime: Long = 0L//修改时间

    constructor(jsonObject: JSONObject) : this() {
        parse(jsonObject)
    }

    companion object : Parceler<ReviewModel> {
        /**
         * create reads these seven values with the same types in the same order. Any mismatch
         * shifts every later read and corrupts the restored object.
         */
        override fun ReviewModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(status)
            parcel.writeString(content)
            parcel.writeString(applyId)
            parcel.writeString(userId)
            parcel.writeLong(createTime)
            parcel.writeLong(modifyTime)
        }

        override fun create(parcel: Parcel): ReviewModel = ReviewModel().apply {
            id = parcel.readString()
            status = parcel.readInt()
            content = parcel.readString()
            applyId = parcel.readString()
            userId = parcel.readString()
            createTime = parcel.readLong()
            modifyTime = parcel.readLong()
        }
    }

    /**
     * optInt returns 0 for a missing status. The field comment lists 0 as neither returned (1) nor
     * passed (2), so callers checking status see an unknown value. Missing strings become empty
     * and missing times 0.
     */
    private fun parse(jsonObject: JSONObject) {
        try {
            jsonObject.run {
                id = optString("id")
                status = optInt("status")
                content = optString("content")
                applyId = optString("applyId")
                userId = optString("userId")
                createTime = optLong("createTime")
                modifyTime = optLong("modifyTime")
            }
        } catch (e: Throwable) {

        }
    }
}
