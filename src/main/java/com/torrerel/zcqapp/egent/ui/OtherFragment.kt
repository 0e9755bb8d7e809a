/*
 * Builds a filter panel in which a radio group picks a type and three grids each pick one tag, for
 * salary, service and age. The grids are filled from AgentSelectedModel's display lists, and their
 * click handlers keep one checked position per adapter. Tapping selectedView reads each adapter's
 * checked position and looks it up in the matching AgentSelectedModel value list. It then passes
 * the type and the three ids to the AgentActionCallback. initView must run before any click, and a
 * listener must be set through setOnChangeListener or the tap reports nothing.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.base.widget.BaseGridView
import com.torrerel.zcqapp.egent.model.AgentSelectedModel
import com.torrerel.zcqapp.egent.widget.AgentActionCallback
import com.torrerel.zcqapp.postmanage.ui.PostTagAdapter

class OtherFragment : BaseFragment(), View.OnClickListener {

    private var radioGroup: RadioGroup? = null

    private var selectedType: Int = 0

    private var zixunGridView: BaseGridView? = null

    private var xinziGridView: BaseGridView? = null

    private var ageGridView: BaseGridView? = null

    private var selectedView: TextView? = null

    private var salaryAdapter: PostTagAdapter? = null

    private var serviceAdapter: PostTagAdapter? = null

    private var ageAdapter: PostTagAdapter? = null

    companion object OtherFragmentFactory {

        /**
         * The two type codes reported through onFilterChanged; selectedType starts at 0 and holds
         * neither until a radio is checked.
         */
        private var guzhuType = 1
        private var zizhiType = 2

        fun getGuzhuType(): Int {
            return guzhuType
        }

        fun getZizhiType(): Int {
            return zizhiType
        }

        /**
         * Hands the caller's context to the new fragment; no listener is set here, so call
         * setOnChangeListener afterwards.
         */
        fun newInstance(context: Context): OtherFragment {
            val fragment = OtherFragment()
            fragment.context = context
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.other_fragmnet
    }

    override fun initView() {
        super.initView()
        radioGroup = findViewById(R.id.other_radio_group) as RadioGroup?

        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                // Only these two radio ids change selectedType; any other checked id leaves the
                // previous value in place.
                R.id.guzhu_radio -> {
                    selectedType = getGuzhuType()
                }
                R.id.zizhi_radio -> {
                    selectedType = getZizhiType()
                }
            }
        }


        zixunGridView = findViewById(R.id.zixun_gridview) as BaseGridView?
        xinziGridView = findViewById(R.id.xinzi_gridview) as BaseGridView?
        ageGridView = findViewById(R.id.age_gridview) as BaseGridView?

        salaryAdapter = PostTagAdapter(baseActivity as Context, R.layout.view_label_tag, ArrayList())
        // Each adapter starts empty and is filled from the model just before it is attached to its
        // grid.
        serviceAdapter = PostTagAdapter(baseActivity as Context, R.layout.view_label_tag, ArrayList())
        ageAdapter = PostTagAdapter(baseActivity as Context, R.layout.view_label_tag, ArrayList())

        selectedView = findViewById(R.id.post_selected_view) as TextView?

        selectedView?.setOnClickListener(this)

        salaryAdapter?.addAll(AgentSelectedModel.getSalaryList())
        // Salary entries go on xinziGridView, while service entries go on zixunGridView below, so
        // the names of the grids and adapters do not line up one to one.
        xinziGridView?.adapter = salaryAdapter


        serviceAdapter?.addAll(AgentSelectedModel.getZiList())
        zixunGridView?.adapter = serviceAdapter

        ageAdapter?.addAll(AgentSelectedModel.getAgeList())
        ageGridView?.adapter = ageAdapter

        // Tapping position 0, or tapping an entry that is already checked, calls selectFirst. Any
        // other entry calls selectIndex with its position. The other two grids repeat this rule.
        xinziGridView?.setOnItemClickListener { parent, view, position, id ->
            // 校验参数包括不包括
            val entries = salaryAdapter?.getItem(position)
            // A null item from getItem ignores the tap and leaves the selection as it was.
            entries?.let {
                if (position == 0) {
                    salaryAdapter?.selectFirst()
                }else {
                    // Tapping the entry that is already checked makes the same call as tapping
                    // position 0. For example, tapping position 3 once selects it, and tapping it
                    // again goes back to selectFirst.
                    if (entries.checked) {
                        salaryAdapter?.selectFirst()
                    } else {
                        salaryAdapter?.selectIndex(position)
                    }
                }
            }
        }

        // Same rule as the salary grid, applied to serviceAdapter.
        zixunGridView?.setOnItemClickListener { parent, view, position, id ->
            // 校验参数包括不包括
            val entries = serviceAdapter?.getItem(position)
            entries?.let {
                if (position == 0) {
                    serviceAdapter?.selectFirst()
                }else {
                    if (entries.checked) {
                        serviceAdapter?.selectFirst()
                    } else {
                        serviceAdapter?.selectIndex(position)
                    }
                }
            }
        }

        // Same rule again, applied to ageAdapter.
        ageGridView?.setOnItemClickListener { parent, view, position, id ->
            // 校验参数包括不包括
            val entries = ageAdapter?.getItem(position)
            entries?.let {
                if (position == 0) {
                    ageAdapter?.selectFirst()
                }else {
                    if (entries.checked) {
                        ageAdapter?.selectFirst()
                    } else {
                        ageAdapter?.selectIndex(position)
                    }
                }
            }
        }
    }

    /**
     * Stays null until setOnChangeListener is called; onClick then returns before reporting.
     */
    private var onChangeListener: AgentActionCallback? = null

    fun setOnChangeListener(onChangeListener: AgentActionCallback) {
        this.onChangeListener = onChangeListener
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        if (v == selectedView) {
            val ageValueList = AgentSelectedModel.getAgeValue()
            // The checked index from the display list is used as the index into the value list, so
            // getAgeValue needs an entry at every position the adapter can report. A checked index
            // of 2 gives getAgeValue()[2], and a null adapter falls back to index 0.
            val ageId = ageValueList[ageAdapter?.getCheckedIndex() ?: 0]
            val salaryValues = AgentSelectedModel.getSalaryValues()
            val monthlyId = salaryValues[salaryAdapter?.getCheckedIndex() ?: 0]
            val serviceValues = AgentSelectedModel.getServiceValues()
            val periodOfServiceId = serviceValues[serviceAdapter?.getCheckedIndex() ?: 0]

            // Copying the field to a local lets one null check cover the call that follows.
            val listener = onChangeListener
            if (listener == null) return
            // selectedType is 0 if no radio button has been checked yet.
            listener.onFilterChanged(selectedType, ageId, monthlyId, periodOfServiceId)
        }
    }
}
