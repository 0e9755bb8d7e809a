package com.torrerel.zcqapp.egent.ui

import android.content.Context
import com.torrerel.zcqapp.base.ui.BaseFragment

/**
 * Makes the agent-service container for a screen that hosts it on its own.
 */
object ServiceFragmentFactory {

    fun create(context: Context, mode: Int): BaseFragment = AgentServiceFragment.create(context, mode)

    /** A screen of its own shows the back button. */
    fun defaultType(): Int = AgentServiceFragment.getModeExtended()
}
