/*
 * Holds one material record: id, review status, name, file path, the ids of its apply record and
 * user, and created and modified times. Instances come from the JSON constructor, which calls
 * parse after the no-argument constructor, or from the companion Parceler, which rebuilds all
 * eight fields from a Parcel.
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
 * desc: 资料信息模型
 */
@SuppressLint("ParcelCreator")
@Parcelize
class MaterialModel() : Parcelable {
    var id: String? = null// uuid
    var status: Int = 0//0:被退回 1：未审核 2:审核通过
    var name: String? = null//材料名字（身份证，健康证书等）
    var filePath: String? = null//图片地址
    var applyId: String? = null//所属应聘记录
    var userId: String? = null//用户id
    var createTime: Long = 0L//创建时间
    var modifyTime: Long = 0L//修改时间

    companion object : Parceler<MaterialModel> {
        /**
         * The order is string, int, four strings, two longs. create must mirror it exactly, since
         * the Parcel is read back by position and not by name.
         */
        override fun MaterialModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(status)
            parcel.writeString(name)
            parcel.writeString(filePath)
            parcel.writeString(applyId)
            parcel.writeString(userId)
            parcel.writeLong(createTime)
            parcel.writeLong(modifyTime)
        }

        override fun create(parcel: Parcel): MaterialModel = MaterialModel().apply {
            id = parcel.readString()
            status = parcel.readInt()
            name = parcel.readString()
            filePath = parcel.readString()
            applyId = parcel.readString()
            userId = parcel.readString()
            createTime = parcel.readLong()
            modifyTime = parcel.readLong()
        }
    }

    constructor(jsonObject: JSONObject) : this() {
        parse(jsonObject)
    }

    /**
     * A payload without "status" parses as 0, which the field comment reads as sent back. So an
     * incomplete object looks like a returned material. Missing strings become empty and missing
     * times 0.
     */
    private fun parse(jsonObject: JSONObject) {
        try {
            jsonObject.run {
                id = optString("id")
                status = optInt("status")
                name = optString("name")
                filePath = optString("filePath")
                applyId = optString("applyId")
                userId = optString("userId")
                createTime = optLong("createTime")
                modifyTime = optLong("modifyTime")
            }
        } catch (e: Throwable) {

        }
    }
}
