/*
 * Popup built on DialogPopupWindow that only inflates R.layout.popupwindow_material; it binds no
 * views and releases nothing.
 */
package com.torrerel.zcqapp.applyjob.widget

import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow
import com.torrerel.zcqapp.base.ui.BaseActivity

class MaterialPopupWindow(
        context: BaseActivity) : DialogPopupWindow(context) {


    override fun getLayoutId(): Int {
        return R.layout.popupwindow_material
    }

    override fun initViews() {

    }

    override fun release() {

    }


}
