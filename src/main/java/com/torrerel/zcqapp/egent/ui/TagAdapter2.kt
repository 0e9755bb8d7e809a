/*
 * Lists TagModel entries as tappable rows where any number can be checked at once. getView reuses
 * row views through a ViewHolder and restyles each row from its model's checked flag. Tapping a
 * row flips that flag in place and restyles the row at once. getCheckedIds then collects the ids
 * of every checked entry.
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
import com.torrerel.zcqapp.postmanage.model.TagModel

class TagAdapter2(context: Context, dataList: ArrayList<TagModel>) : ObjectArrayAdapter<TagModel>(context, 0, dataList) {

    private val tags: ArrayList<TagModel> = dataList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        // A new row is inflated only when no recycled view is passed in; the holder is kept in the
        // view's tag so later reuse skips findViewById.
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.agent_job_tag_view, null)
            holder.textView = view.findViewById(R.id.default_title)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Text and style are set on every call because a recycled view still shows the state of
        // the row it last displayed.
        holder.textView?.text = items[position].name

        val checked = items[position].checked

        applyCheckedStyle(checked, holder.textView!!)

        // Toggles the tag's checked state on each click
        holder.textView?.setOnClickListener(object : View.OnClickListener{
            // The listener is replaced on each getView, so it uses the current position rather
            // than the one from a recycled row. The toggle changes the model and restyles this one
            // TextView without notifying the adapter.
            override fun onClick(view: View) {
                items[position].checked = !items[position].checked
                applyCheckedStyle(items[position].checked, holder.textView!!)
            }
        })
        return view
    }

    /**
     * A checked tag gets the theme colour and a right-hand icon; an unchecked tag gets the other
     * colour, and its drawables are cleared by passing 0 for each side.
     */
    fun applyCheckedStyle(checked: Boolean, textView: TextView) {
        if (checked) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.master_them_color))
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_alipay_selected_image, 0)
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.master_text_color_4))
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Walks positions 0 until count in order and skips null items. If ids 5, 7 and 9 are present
     * with 7 and 9 checked, it returns [7, 9]; with none checked, it returns an empty list.
     */
    fun getCheckedIds(): ArrayList<Long>{
        val list = arrayListOf<Long>()
        for (i in 0 until count) {
            getItem(i)?.let {
                if (it.checked){
                    list.add(it.id)
                }
            }
        }
        return list
    }

    /**
     * Holds the row's title view so getView can reach it again when the row is reused.
     */
    class ViewHolder {

        var textView: TextView? = null
    }

}
