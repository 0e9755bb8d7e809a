/*
 * Shows salary tags from PostSalaryModel in a ListView, where one entry is checked at a time and
 * tapping the checked entry falls back to the first one. Tapping selectedView looks up the checked
 * position in two PostSalaryModel lists and reports the item and its name to the
 * PostActionCallback. The callback can only be supplied through newInstance.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel
import com.torrerel.zcqapp.postmanage.widget.PostActionCallback

class SalaryFragment : BaseFragment(), View.OnClickListener {

    private var listView: ListView? = null

    private var adapter: PostTagAdapter? = null

    private var selectedView: TextView? = null

    private var callback: PostActionCallback? = null

    companion object {
        /**
         * The callback is stored only here; a fragment built any other way has no callback, and
         * onClick returns without reporting.
         */
        fun newInstance(context: Context, onCallBack: PostActionCallback): SalaryFragment {
            val fragment = SalaryFragment()
            fragment.context = context
            fragment.callback = onCallBack
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.agent_job_tag_fragment
    }

    override fun initView() {
        super.initView()
        listView = findViewById(R.id.list_agent) as ListView?
        adapter = PostTagAdapter(baseActivity, ArrayList())

        // The displayed entries come from getSalaryListValues, the same list whose name is
        // reported in onClick.
        adapter?.addAll(PostSalaryModel.getSalaryListValues())
        listView?.adapter =  adapter

        selectedView = findViewById(R.id.post_selected_view) as TextView?

        selectedView?.setOnClickListener(this)

        // Position 0, or an already checked entry, calls selectFirst; any other entry calls
        // selectItem with its position.
        listView?.setOnItemClickListener { parent, view, position, id ->
            // 校验参数包括不包括
            val entries = adapter?.getItem(position)
            entries?.let {
                if (position == 0) {
                    adapter?.selectFirst()
                }else {
                    if (entries.checked) {
                        adapter?.selectFirst()
                    } else {
                        adapter?.selectItem(position)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        if (v == selectedView) {
            val cb = callback
            if (cb == null) return

            val salaryList = PostSalaryModel.getSalaryList()
            // The same checked position indexes both getSalaryList and getSalaryListValues, so the
            // two lists must line up entry for entry. A null adapter falls back to position 0.
            val item = salaryList.get(adapter?.findCheckedPosition() ?: 0)

            cb.onUpdateItem(
                item,
                PostSalaryModel.getSalaryListValues().get(adapter?.findCheckedPosition() ?: 0).name
            )
        }
    }
}
