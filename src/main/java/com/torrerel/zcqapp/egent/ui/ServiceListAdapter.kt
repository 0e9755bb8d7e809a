/*
 * Supplies MyServiceListCardView cards to the refresh layout and gives each one the
 * AgentJobIdListener passed in, so a card can report a job id back to the fragment.
 */
package com.torrerel.zcqapp.egent.ui

import android.content.Context
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.egent.widget.AgentJobIdListener
import com.torrerel.zcqapp.egent.widget.MyServiceListCardView

class ServiceListAdapter(context: Context, listener: AgentJobIdListener) :
    BaseCardAdapter<Any?>(context) {

    private val listener: AgentJobIdListener

    init {
        this.listener = listener
    }

    /**
     * Position is ignored; every card shares the one listener.
     */
    override fun createCardView(context: Context, position: Int): BaseCardView {
        return MyServiceListCardView(context, listener)
    }

    override fun bindCardView(position: Int, view: BaseCardView?, item: Any?) {

    }
}
