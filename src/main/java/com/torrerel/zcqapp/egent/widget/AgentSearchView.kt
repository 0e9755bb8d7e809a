/*
 * Shows four filter tabs above a panel that holds one filter fragment at a time. The four
 * fragments are built in initView, but none is attached until setActivity stores the activity and
 * adds jobTagFragment. A tab click recolours the tabs through selectTab, has switchFragment hide
 * the current fragment and add or show the chosen one, then makes contentLayout visible.
 * currentFragment is the shared state telling switchFragment what to hide; touching agenttouchView
 * hides the panel.
 */
package com.torrerel.zcqapp.egent.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.egent.ui.AgentJobTagFragment
import com.torrerel.zcqapp.egent.ui.AgentSpeciesFragment
import com.torrerel.zcqapp.egent.ui.OtherFragment
import com.torrerel.zcqapp.postmanage.ui.PostStateFragment

/**
 * 筛选条件头部视图
 */
class AgentSearchView : LinearLayout, View.OnClickListener {
    private var firstTab: TextView? = null
    private var secondTab: TextView? = null
    private var postStateTab: TextView? = null
    private var otherTab: TextView? = null
    /**
     * 过滤条件的内容
     */
    private var contentLayout: FrameLayout? = null

    private var frameLayout: FrameLayout? = null

    /**
     * Holds the four tabs in a fixed order, so selectTab can mark the clicked one and reset the
     * rest.
     */
    private var tabViews: ArrayList<TextView>? = null
    /**
     * Fragment now shown in agent_frame_layout_view, first jobTagFragment after setActivity, and
     * the one switchFragment hides.
     */
    private var currentFragment: BaseFragment? = null

    // 四个筛选
    private var postStateFragment: PostStateFragment? = null
    private var speciesFragment: AgentSpeciesFragment? = null
    private var jobTagFragment: AgentJobTagFragment? = null
    private var otherFragment: BaseFragment? = null
    /**
     * Null until setActivity; switchFragment needs its supportFragmentManager and makes no
     * transaction while it is null.
     */
    private var activity: BaseActivity? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(mContext: Context) {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(layoutId, this)

        firstTab = findViewById<View>(R.id.first_textview) as TextView?
        firstTab?.setOnClickListener(this)
        secondTab = findViewById<View>(R.id.two_state) as TextView?
        secondTab?.setOnClickListener(this)
        postStateTab = findViewById<View>(R.id.post_state_view) as TextView?
        postStateTab?.setOnClickListener(this)
        otherTab = findViewById<View>(R.id.post_other_view) as TextView?
        otherTab?.setOnClickListener(this)
        contentLayout = findViewById<View>(R.id.agent_contet) as FrameLayout?

        //点击其他区域，关闭过滤条件的输入
        findViewById<View>(R.id.agenttouchView).setOnTouchListener(object : View.OnTouchListener {
            // Returning true marks every touch on agenttouchView as handled, so any touch there
            // hides the filter panel.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                contentLayout?.visibility = View.GONE
                return true
            }
        })

        frameLayout = findViewById<View>(R.id.agent_frame_layout_view) as FrameLayout?

        tabViews = ArrayList<TextView>()
        // A missing tab is replaced by a detached TextView, so the list still has four entries;
        // that placeholder can never be clicked.
        tabViews?.add(firstTab ?: TextView(mContext))
        tabViews?.add(secondTab ?: TextView(mContext))
        tabViews?.add(postStateTab ?: TextView(mContext))//岗位状态
        tabViews?.add(otherTab ?: TextView(mContext))//其他

        //各模板对象
        jobTagFragment = AgentJobTagFragment.newInstance(mContext)
        // Only jobTagFragment is added in setActivity; the others are added the first time their
        // tab is chosen.
        speciesFragment = AgentSpeciesFragment.newInstance(mContext)
        postStateFragment = PostStateFragment.newInstance(mContext, null)
        otherFragment = OtherFragment.newInstance(mContext)
    }

    /**
     * 选中标签
     */
    fun selectTab(view: TextView) {
        // A null list gives an empty loop and no change. Tabs match by reference, so a view not in
        // the list leaves every tab unselected.
        for (index in tabViews?.indices ?: ArrayList<Int>()) {
            val tmpButton = if (tabViews != null) tabViews!![index] else null
            if (tmpButton === view) {
                view.setTextColor(ContextCompat.getColor(context, R.color.master_them_color))
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0)
            } else {
                tmpButton?.setTextColor(ContextCompat.getColor(context, R.color.master_text_color_4))
                tmpButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0)
            }
        }
    }

    protected val layoutId: Int
        get() = R.layout.agent_selected_view

    /**
     * Must be called before tabs show anything. It keeps the activity for later transactions and
     * adds jobTagFragment first; commit() schedules the transaction instead of running it at once.
     */
    fun setActivity(baseActivity: BaseActivity) {
        this.activity = baseActivity
        val transaction = baseActivity.supportFragmentManager.beginTransaction()
        transaction.add(R.id.agent_frame_layout_view, jobTagFragment!!).commit()
        currentFragment = jobTagFragment
    }

    /**
     * Each branch highlights the tab, swaps the fragment, then shows the panel. Clicking the tab
     * whose fragment is already current only re-shows the panel.
     */
    override fun onClick(v: View?) {
        if (v === firstTab) {
            selectTab(firstTab ?: TextView(context))
            switchFragment(currentFragment ?: BaseFragment(), jobTagFragment ?: BaseFragment())
            contentLayout?.visibility = View.VISIBLE
        } else if (v === secondTab) {
            selectTab(secondTab ?: TextView(context))
            switchFragment(currentFragment ?: BaseFragment(), speciesFragment ?: BaseFragment())
            contentLayout?.visibility = View.VISIBLE
        } else if (v === postStateTab) {//岗位
            selectTab(postStateTab ?: TextView(context))
            switchFragment(currentFragment ?: BaseFragment(), postStateFragment ?: BaseFragment())
            contentLayout?.visibility = View.VISIBLE
        } else if (v === otherTab) {//其他
            selectTab(otherTab ?: TextView(context))
            switchFragment(currentFragment ?: BaseFragment(), otherFragment ?: BaseFragment())
            contentLayout?.visibility = View.VISIBLE
        }
    }

    private fun switchFragment(from: BaseFragment, to: BaseFragment) {
        // Choosing the fragment that is already current returns without a transaction.
        if (currentFragment != to) {
            currentFragment = to
            if (activity == null) return
            var transaction = activity?.supportFragmentManager!!.beginTransaction()
            // A fragment's first visit adds it; later visits show the hidden instance and keep its
            // state. Example: first tab, second, first again adds speciesFragment and hides
            // jobTagFragment, then hides speciesFragment and shows jobTagFragment.
            if (!to.isAdded) {
                transaction.hide(from).add(R.id.agent_frame_layout_view, to).commit()
            } else {
                transaction.hide(from).show(to).commit()
            }
        }
    }
}
