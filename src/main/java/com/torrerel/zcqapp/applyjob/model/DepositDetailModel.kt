/*
 * Holds one deposit detail line: amount, style flag, time and text. It is filled from JSON through
 * parse, or rebuilt from a Parcel by the companion Parceler. The companion writes and reads the
 * four fields in matching order, and also defines the style values 1 and 2 that the style field
 * comment describes.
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
 * desc: 押金明细模型
 */
@SuppressLint("ParcelCreator")
@Parcelize
class DepositDetailModel() : Parcelable {
    var price: Double = 0.0//预付金成本
    var style: Int = 0//是否高亮（1：非高亮，2：高亮）
    var time: Long = 0L//明细时间
    var name: String? = null//明细说明

    companion object : Parceler<DepositDetailModel> {
        /**
         * create reads double, int, long, string in exactly this order, so the two sides must
         * change together.
         */
        override fun DepositDetailModel.write(parcel: Parcel, flags: Int) {
            parcel.writeDouble(price)
            parcel.writeInt(style)
            parcel.writeLong(time)
            parcel.writeString(name)
        }

        override fun create(parcel: Parcel): DepositDetailModel = DepositDetailModel().apply {
            price = parcel.readDouble()
            style = parcel.readInt()
            time = parcel.readLong()
            name = parcel.readString()
        }

        /**
         * 普通状态
         */
        val STYLE_ORDINARY = 1
        /**
         * 加粗状态
         */
        val STYLE_BOLD = 2
    }

    constructor(jsonObject: JSONObject) : this() {
        parse(jsonObject)
    }

    /**
     * A missing price becomes NaN from optDouble. A missing style becomes 0, which matches neither
     * STYLE_ORDINARY nor STYLE_BOLD.
     */
    private fun parse(jsonObject: JSONObject) {
        try {
            jsonObject.run {
                price = optDouble("price")
                style = optInt("style")
                time = optLong("time")
                name = optString("name")
            }
        } catch (e: Throwable) {

        }
    }
}
