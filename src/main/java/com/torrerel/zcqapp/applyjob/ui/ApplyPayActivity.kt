/*
 * Shows a payment confirmation screen for a price passed in the intent and enables its submit
 * button only when the escrow balance loaded from the server covers that price. A click starts a
 * chain of three requests. The pay-check request uses payId to get receipt info, order submission
 * sends that receipt info, and the pay request sends the orderInfo that submission returned. Each
 * step starts the next only from its updateUI when mCode is 200. The fields orderInfo,
 * unionOrderId and totalAmount carry data from submitOrder to applyPay. On success the activity
 * hands an intent carrying PAYID to PayHelper.onPaySuccess and finishes.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.ui.BaseTitleBar
import com.torrerel.zcqapp.egent.request.AgentDetailRequest
import com.torrerel.zcqapp.orders.request.DefaultOrderType
import com.torrerel.zcqapp.orders.request.ServiceOrderType
import com.torrerel.zcqapp.orders.model.PayHelper
import com.torrerel.zcqapp.users.request.BasicRequest
import org.json.JSONObject

class ApplyPayActivity : BaseActivity(), View.OnClickListener {


    private var orderPriceView: TextView? = null
    private var depositIntroView: TextView? = null
    private var submitButton: Button? = null
    /**
     * Escrow balance read by loadGuarantee; it is compared with totalPrice to decide whether the
     * submit button is enabled.
     */
    private var guaranteeAmount = 0.0
    private var totalPrice = 0.0
    /**
     * Comes from the extras with an empty-string default, and is formatted into the pay-check URL.
     */
    private var payId: String? = null
    /**
     * orderInfo, unionOrderId and totalAmount are written only by submitOrder's parseJson and read
     * by applyPay, so applyPay depends on submission having succeeded first.
     */
    private var orderInfo: String? = null
    private var unionOrderId: String? = null
    private var totalAmount: String = ""

    /**
     * Expects the intent to carry extras; a missing PRICE key reads as 0.0 through
     * Bundle.getDouble.
     */
    override fun getBundle() {
        super.getBundle()
        totalPrice = intent.extras.getDouble("PRICE")
        payId = intent.extras.getString("ORDER_PAYID", "")
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_apply_pay)
        findViewById<BaseTitleBar>(R.id.title_bar).setTitle("确认支付")
        orderPriceView = findViewById(R.id.order_price_view)
        depositIntroView = findViewById(R.id.deposite_intro)
        submitButton = findViewById(R.id.btn_alipay_text)
        submitButton?.setOnClickListener(this)
        // A Double formatted with %s keeps its decimal part, so a price of 100 displays as
        // "100.0元".
        orderPriceView?.text = String.format("%s元", totalPrice)
        loadGuarantee()
    }


    /**
     * Fetches the escrow total, stores it in parseJson and reads it back in updateUI, so it relies
     * on the callback parsing before it updates the UI.
     */
    private fun loadGuarantee() {
        val request = BasicRequest()
        onStartLoading("数据加载中，请稍后...")
        netUtil.request(request, object : JsonResponseCallback() {

            override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    guaranteeAmount = jsonObject.optJSONObject("data").optDouble("guarantee")
                }
            }

            override fun updateUI(response: String, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    depositIntroView?.text = String.format("当前托管总金额 %s 元", guaranteeAmount)
                    // paying is only possible when the escrowed amount covers the price
                    if (totalPrice > guaranteeAmount) {
                        // Example: a price of 150.0 against a balance of 100.0 greys out and
                        // disables the button, while equal amounts of 100.0 and 100.0 fall into
                        // the else branch and enable it.
                        submitButton?.setBackgroundResource(R.drawable.grey_card_main_shape_bg_)
                        submitButton?.isEnabled = false

                    } else {
                        submitButton?.setBackgroundResource(R.drawable.card_grey_main_shape_bg_)
                        submitButton?.isEnabled = true
                    }
                }
                // Runs whatever the code, so the loading indicator closes on non-200 responses
                // too.
                onEndLoading()
            }

            override fun onError(error: VolleyError?) {
                onEndLoading()
                super.onError(error)
            }
        })
    }


    /**
     * Holds the receipt info in a field of the callback rather than the activity, so each click
     * gets its own value.
     */
    private fun fetchApplyReceipt() {
        val request = DefaultOrderType(
                String.format(HttpUrlContents.SERVER_PAY_CHECK_URL, payId)
        )
        netUtil.request(request, object : JsonResponseCallback() {

            private var applyReceiptInfo: String? = null

            override fun onStarted() {
                super.onStarted()
                onStartLoading("数据加载中，请稍后...")
            }

            override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    val payloadObj = jsonObject.optJSONObject("data")
                    if (payloadObj != null) {
                        applyReceiptInfo = payloadObj.optString("applyReceiptInfo")
                    }
                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // A missing data object leaves the receipt info null, and it is sent as "" so
                    // submission still goes ahead.
                    submitOrder(applyReceiptInfo ?: "")
                } else {
                    // On a non-200 response the server message is shown and the chain stops here.
                    ToastUtils.getInstance().setText(message).show()
                }
                onEndLoading()
            }

            override fun onError(error: VolleyError) {
                super.onError(error)
                onEndLoading()
            }

        })
    }


    /**
     * Sends an empty productList together with the receipt info, then stores the order identifiers
     * that applyPay needs.
     */
    private fun submitOrder(orderInfoList: String) {
        val request = ServiceOrderType(HttpUrlContents.SERVER_SUBMIT_ORDER_URL)
        request.addParam("productList", "")

        request.addParam("orderInfoList", orderInfoList)
        netUtil.request(request, object : JsonResponseCallback() {

            override fun onStarted() {
                super.onStarted()
                onStartLoading("数据加载中，请稍后...")
            }

            override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    val payloadObj = jsonObject.optJSONObject("data")
                    if (payloadObj != null) {
                        unionOrderId = payloadObj.optString("unionOrderId")
                        totalAmount = payloadObj.optString("totalAmount", "")
                        orderInfo = payloadObj.optString("orderInfo")
                    }
                }
            }

            override fun updateUI(response: String, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // A non-200 response ends the chain without a toast, unlike the pay-check
                    // step.
                    applyPay()
                }
                onEndLoading()
            }

            override fun onError(error: VolleyError) {
                super.onError(error)
                onEndLoading()
            }

        })
    }

    override fun onClick(view: View?) {
        when (view) {
            // Only the submit button is matched; clicks from any other view do nothing.
            submitButton -> fetchApplyReceipt()
        }
    }


    /**
     * The activity lock covers only building and enqueueing the request, not its asynchronous
     * callback.
     */
    @Synchronized
    private fun applyPay() {
        // TextUtils.isEmpty is true for both null and "", so the pay request is not sent without
        // submission data.
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtils.getInstance().setText("支付数据出错").show()
            return
        }
        val request = AgentDetailRequest(HttpUrlContents.SERVER_APPLY_PAY_URL)
        request.addParam("orderInfo", orderInfo)
        request.addParam("payType", 16.toString())
        request.addParam("thirdFee", "0")
        request.addParam("walletFee", "0")
        request.addParam("accessToken", "ACCESS_TOKEN_PLACEHOLDER")
        // The guarantee fee is the totalAmount string from submission, and it stays "" if the
        // server omitted it.
        request.addParam("guaranteeFee", totalAmount)
        netUtil.request(request, object : JsonResponseCallback() {
            override fun onStarted() {
                super.onStarted()
                onStartLoading("数据加载中，请稍后...")
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // The result intent carries the unionOrderId from submission under PAYID
                    // before the screen closes; onEndLoading still runs after finish.
                    val data = Intent()
                    data.putExtra("PAYID", unionOrderId)
                    PayHelper.onPaySuccess(this@ApplyPayActivity, data)
                    this@ApplyPayActivity.finish()
                }
                onEndLoading()
            }

            override fun onError(error: VolleyError) {
                super.onError(error)
                onEndLoading()
            }

        })
    }


}
