/*
 * Feeds a ViewPager from a fragment list supplied through setFragments; until that list is set,
 * the page count is zero.
 */
package com.torrerel.zcqapp.egent.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torrerel.zcqapp.base.ui.BaseFragment

class AgentPagerAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {

    private var fragments: List<BaseFragment>? = null

    fun setFragments(fragments: ArrayList<BaseFragment>) {
        this.fragments = fragments
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment? = fragments?.get(position)
        // With no list set, a new HotAgentFragment stands in.
        return fragment ?: HotAgentFragment()
    }

    override fun getCount(): Int {
        return if (fragments == null) {
            0
        } else fragments!!.size
    }
}
