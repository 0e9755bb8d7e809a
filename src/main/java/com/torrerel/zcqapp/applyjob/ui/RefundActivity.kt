/*
 * Lets the user write a refund reason for one application and submit it. getBundle reads applyId
 * and BusinessType from the intent extras, and initView binds the layout, wires the submit button
 * and the character counter, and creates the hint popup. A submit checks for non-empty trimmed
 * text and picks the endpoint by businessType. It then posts applyId and description, and on code
 * 200 shows the popup; its OK button posts ApplyJobMarker on EventBus and closes the screen.
 * onResume and onPause report matching page start and end events and tracking events.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingUtil
import com.tendcloud.tenddata.TCAgent
import com.torrerel.commonbase.util.EventTracker
import com.torrerel.commonbase.util.FieldValidator
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.marker.ApplyJobMarker
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne
import com.torrerel.zcqapp.base.ApiConstants
import com.torrerel.zcqapp.base.ZcqApplication
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.databinding.ActivityRefundBinding
import org.greenrobot.eventbus.EventBus

class RefundActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityRefundBinding

    private var applyId: String? = null
    private var submitButton: Button? = null
    private var hintPopup: HintPopupWindow? = null
    /**
     * Only 1 and 2 select an endpoint in onSubmitDataView; it stays 0 when the extra is absent.
     */
    private var businessType = 0

    override fun getBundle() {
        super.getBundle()
        // Null when the intent carries no extras at all, and empty when extras exist but lack the
        // key.
        applyId = this.intent.extras?.getString("APPLY_ID", "")
        // Bundle.getInt gives 0 for a missing key, and the elvis covers missing extras, so both
        // cases land on 0.
        businessType = this.intent.extras?.getInt("BusinessType") ?: 0
    }

    override fun initView() {
        super.initView()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_refund)
        binding.titleBar.setTitle("申请退款")
        submitButton = binding.refundSubmitView
        submitButton?.setOnClickListener(this)
        // Only afterTextChanged does work; the counter is refreshed after every edit.
        binding.refundEditViewMiao.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) { // editText内容的改变后的监听
                refreshInviduatext(s) //根据输入文字长度改变字体下面显示的位置长度
            }
        })
        hintPopup = HintPopupWindow(this)
    }

    /**
     * At exactly 100 characters it shows the limit text; otherwise it shows the count over 100,
     * e.g. 37 characters give "37/100".
     */
    fun refreshInviduatext(s: Editable?) {
        if (s != null && s.length == 100) {
            binding.refundrightNumView.text = "100字以内"
        } else {
            binding.refundrightNumView.text = String.format("%s/%s", s?.length, 100)
        }
    }

    override fun onClick(v: View?) {
        // Compares against the button reference kept in initView.
        if (v == submitButton) {
            onSubmitDataView()
            // Runs after onSubmitDataView returns, so the event is recorded even when validation
            // stopped the request.
            EventTracker.onEvent("申请退款页", "提交数据", 102109, EventTracker.buildParams("applyId", applyId))
        }
    }

    fun onSubmitDataView() {
        val content = binding.refundEditViewMiao.text.toString().trim()
        // The trimmed text is checked, so input made only of spaces counts as empty and no request
        // is sent.
        if (FieldValidator.isEmpty(content, "请输入退款原因以及想要退款的金额数量", binding.refundEditViewMiao)) {
            return
        }
        var applyCancel: String = ""
        // Business type 1 uses the finish-refund endpoint and 2 uses its new variant.
        when (businessType) {
            1 -> applyCancel = ApiConstants.SERVER_FINISHREFUND_URL
            2 -> applyCancel = ApiConstants.SERVER_NEW_FINISHREFUND_URL
        }
        val request = ApplyTypeOne(applyCancel)
        request.addParam("applyId", applyId)
        request.addParam("description", content)
        netUtil.request(request, object : JsonResponseCallback() {
            override fun onStarted() {
                super.onStarted()
                onStartLoading("数据提交中，请稍后...")
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                // mCode from the shared callback decides between the success popup and a toast
                // with the server message.
                if (mCode == 200) {
                    if (hintPopup != null) {
                        // The popup is shown first, and its message and OK handler are set on it
                        // while it is showing.
                        hintPopup?.show()
                        hintPopup?.setMessage("您已成功提交退款申请！远航平台将会在1-2个工作日内联系您，请保持手机畅通！")
                        // OK dismisses the popup, notifies EventBus subscribers with
                        // ApplyJobMarker, then finishes this activity.
                        hintPopup?.setOkListener { v ->
                            hintPopup?.dismiss()
                            EventBus.getDefault().post(ApplyJobMarker())
                            finish()
                        }
                    }
                } else {
                    ToastUtils.getInstance().setText(message).show()
                }
                // Loading ends in both branches, and onError ends it too, so the indicator from
                // onStarted is always cleared.
                onEndLoading()
            }

            override fun onError(error: VolleyError?) {
                onEndLoading()
                super.onError(error)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        TCAgent.onPageStart(ZcqApplication.instance(), "申请退款页")
        EventTracker.onEvent("申请退款页", "加载", 102107, EventTracker.buildParams("applyId", applyId))
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume under the same page name, so each visible stretch is
        // reported as one page view.
        TCAgent.onPageEnd(ZcqApplication.instance(), "申请退款页")
        EventTracker.onEvent("申请退款页", "切出", 102108, EventTracker.buildParams("applyId", applyId))
    }
}
