/*
 * Screen shown after real-name verification succeeds. It reports page start and end to TalkingData
 * in onResume and onPause, and posts a SignalEvent on the default EventBus when destroyed. Tapping
 * the phone view opens a confirm popup that offers to dial the number from the string resources.
 * The popup is created once in initView and reused.
 */
package com.torrerel.zcqapp.resume.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.tendcloud.tenddata.TCAgent
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ZcqApplication
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar
import com.torrerel.zcqapp.users.event.SignalEvent
import com.torrerel.zcqapp.utils.ClickUtils
import org.greenrobot.eventbus.EventBus

/**
 * 功能描述：实名认证成功页面
 */
class UserAuthSuccessActivity : BaseActivity(), View.OnClickListener {
    private var confirmPopup: ConfirmPopupWindow? = null

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_user_auth_success_layout)
        findViewById<BaseWhiteTitleBar>(R.id.mSuccessTitleBar).setTitle("实名认证")
        findViewById<TextView>(R.id.mPhone).setOnClickListener(this)
        confirmPopup = ConfirmPopupWindow(this)
    }

    override fun onResume() {
        super.onResume()
        TCAgent.onPageStart(ZcqApplication.instance(), "实名认证成功页面")

    }

    override fun onPause() {
        super.onPause()
        TCAgent.onPageEnd(ZcqApplication.instance(), "实名认证成功页面")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(SignalEvent())
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils counts as too fast are dropped before any view check.
        if (ClickUtils.isFastClick()) {
            return
        }
        // The clicked view is matched against a fresh lookup of the phone view rather than a
        // stored reference.
        if (v == findViewById<TextView>(R.id.mPhone)) {
            // The popup is shown before its text and listeners are set. When the phone string is
            // empty, the else branch dismisses it right away.
            confirmPopup?.show()
            val phoneNum = resources.getString(R.string.master_about_tell_num)
            if (!TextUtils.isEmpty(phoneNum)) {
                confirmPopup?.setOkText(resources.getString(R.string.master_tell_text))
                        ?.setTitle(phoneNum)
                        ?.setOkListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                confirmPopup?.dismiss()
                                try {
                                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum"))
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    // If CALL_PHONE is not already granted, the user only sees a
                                    // toast and no call is placed; no permission request is made
                                    // here.
                                    if (ActivityCompat.checkSelfPermission(this@UserAuthSuccessActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtils.getInstance().setText("请允许示例APP电话权限").show()
                                        return
                                    }
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    ToastUtils.getInstance().setText("请允许示例APP电话权限").show()
                                }
                            }

                        })?.setCancelListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                confirmPopup?.dismiss()
                            }

                        })
            } else {
                confirmPopup?.dismiss()
            }
        }
    }
}
