/*
 * Activity that shows the job list layout after the base class's initView runs.
 */
package com.torrerel.zcqapp.job

import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ui.BaseActivity

class JobListActivity : BaseActivity() {


    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_job_list)

    }
}
