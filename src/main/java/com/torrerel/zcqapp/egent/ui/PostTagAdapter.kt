/*
 * Adapts a list of PostModel tags for an adapter view and draws each one as a text label whose
 * color and right-side drawable follow its checked flag. The selection lives in the models
 * themselves: selectItem and selectFirst rewrite every flag and call notifyDataSetChanged, so
 * getView repaints each row, and findCheckedPosition reads the flags back.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter
import com.torrerel.zcqapp.postmanage.model.PostModel

/**
 * 分类标签的适配器
 */
class PostTagAdapter(context: Context, private val dataList: ArrayList<PostModel>) :
    ObjectArrayAdapter<PostModel>(context, 0, dataList) {
    private var items: ArrayList<PostModel> = dataList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cardViewHolder: CardViewTagHolder?
        var convert = convertView
        // The holder is stored in the view tag, so recycled rows skip the findViewById lookup.
        if (convert == null) {
            cardViewHolder = CardViewTagHolder()
            convert = LayoutInflater.from(getContext()).inflate(R.layout.agent_job_tag_view, null)
            cardViewHolder.textView =
                convert.findViewById<View>(R.id.default_title) as TextView?
            convert.tag = cardViewHolder
        } else {
            cardViewHolder = convert.tag as CardViewTagHolder
        }

        if (cardViewHolder.textView != null) {
            cardViewHolder.textView!!.text = dataList[position].name
        }

        val checked = dataList[position].checked
        applyCheckedStyle(checked, cardViewHolder.textView!!)

        return convert
    }

    /**
     * 设置选中或者何不选中样式
     */
    fun applyCheckedStyle(checked: Boolean, textView: TextView) {
        if (checked) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.master_them_color))
            textView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.shape_background_them_color,
                0
            )
        } else {
            textView.setTextColor(
                ContextCompat.getColor(
                    getContext(),
                    R.color.master_text_color_4
                )
            )
            // Clearing the drawable matters because a recycled row may still carry the checked
            // marker.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Returns the first checked index, e.g. flags false, true, true give 1; with none checked or
     * an empty list it returns 0, the same as when row 0 is checked.
     */
    fun findCheckedPosition(): Int {
        var i = 0
        val count = count
        while (i < count) {
            val serviceTag = getItem(i)
            if (serviceTag != null && serviceTag.checked) {
                return i
            }
            i++
        }

        return 0
    }

    class CardViewTagHolder {
        var textView: TextView? = null
    }

    /**
     * Same effect as selectItem(0).
     */
    fun selectFirst() {
        val list = dataList
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                list[i].checked = i == 0
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Leaves exactly one row checked when position is in range; an out-of-range position such as
     * -1 clears every flag, and an empty list skips the refresh.
     */
    fun selectItem(position: Int) {
        val list = dataList
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                list[i].checked = i == position
            }
            notifyDataSetChanged()
        }
    }
}
