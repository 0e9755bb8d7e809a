/*
 * Hosts a service-list fragment created by ServiceFragmentFactory with its default type. The
 * fragment is added only when the container is empty, so recreating the activity does not stack a
 * second fragment.
 */
package com.torrerel.zcqapp.egent.ui

import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ui.BaseActivity

class MyServiceListActivity : BaseActivity() {

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_service_list)
        if (supportFragmentManager.findFragmentById(R.id.fragment_service) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_service, ServiceFragmentFactory.create(this, ServiceFragmentFactory.defaultType()))
                .commit()
        }
    }

    override fun slideFinish(): Boolean = false
}
