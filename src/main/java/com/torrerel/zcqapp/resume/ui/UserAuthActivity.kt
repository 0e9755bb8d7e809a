/*
 * Collects a real name and an ID number, checks them locally and submits them for real-name
 * verification. initView sets the layout, wires the submit and cancel buttons, and adds text
 * watchers so that updateSubmitState enables submit only while both trimmed fields are non-empty.
 * submitAuth validates each field and runs IdCardUtils.checkIdCard, and only then sends both
 * values. On code 200 it posts a UserCardEvent, opens UserAuthSuccessActivity and finishes; on any
 * other code it shows the server message in a toast. All views are reached through getCachedView,
 * which needs setContentView to have run first.
 */
package com.torrerel.zcqapp.resume.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.ApiUrls
import com.torrerel.commonbase.util.ToastHelper
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.net.RequestParams
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.ui.BaseTitleBar
import com.torrerel.zcqapp.users.event.UserCardEvent
import com.torrerel.zcqapp.users.model.UserCardModel
import com.torrerel.zcqapp.utils.ClickUtils
import com.torrerel.zcqapp.utils.IdCardUtils
import com.torrerel.zcqapp.utils.ValidationUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 实名认证
 */
class UserAuthActivity : BaseActivity(), View.OnClickListener {
    /**
     * Ignores rapid repeat clicks. The clicked view is compared with the cached button instances,
     * so the cache must return the same objects that received this listener.
     */
    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick()) return
        when (v) {
            (getCachedView(R.id.mSubmit) as Button) -> {//提交
                submitAuth()
            }
            (getCachedView(R.id.mCancle) as Button) -> {//取消
                finish()
            }
        }
    }

    /**
     * Maps a view id to the result of findViewById; getCachedView fills it as views are requested.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {
        super.initView()
        // This must come before any getCachedView call: lookups made before the layout is set find
        // nothing, and casting null to Button or EditText throws.
        setContentView(R.layout.activity_user_auth)
        (getCachedView(R.id.mSubmit) as Button).setOnClickListener(this)
        (getCachedView(R.id.mTitleBarView) as BaseTitleBar).setTitle("实名认证")
        (getCachedView(R.id.mCancle) as Button).setOnClickListener(this)
        (getCachedView(R.id.mNameEdit) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        (getCachedView(R.id.identityEdit) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Sets the starting button state, which is disabled while the fields are empty.
        updateSubmitState()
    }

    /**
     * 提交审核
     */
    fun submitAuth() {
        //1、姓名
        var name = (getCachedView(R.id.mNameEdit) as EditText).text.toString().trim()
        // A true result from validate stops the submit here, before any network call; the hint
        // text and the field are passed along with the value.
        if (ValidationUtils.validate(name, "请填写您本人的真实姓名", getCachedView(R.id.mNameEdit) as EditText)) {
            return
        }
        //2、身份证号
        var identity =
                (getCachedView(R.id.identityEdit) as EditText).text.toString().trim()
        if (ValidationUtils.validate(
                identity,
                "请填写您本人的身份证号",
                getCachedView(R.id.identityEdit) as EditText
            )
        ) return
        // checkIdCard returns a string. Any value other than "111" is shown as the toast text, and
        // the field is focused with the keyboard opened.
        val flag = IdCardUtils.checkIdCard(identity)
        if (flag != "111") {
            ToastHelper.getInstance().setText(flag).show()
            (getCachedView(R.id.identityEdit) as EditText).requestFocus()
            showKeyBoard(getCachedView(R.id.identityEdit) as EditText)
            return
        }
        val url = ApiUrls.SERVER_USER_AUTH_URL
        // The trimmed name and ID number are sent as realName and idCard.
        val request = RequestParams(url)
        request.addParam("realName", name)
        request.addParam("idCard", identity)
        netUtil.request(request, object : JsonResponseCallback() {
            override fun parseJson(jsonObject: JSONObject?, flag: Boolean) {
                super.parseJson(jsonObject, flag)
            }

            override fun updateUI(response: String?, flag: Boolean) {
                super.updateUI(response, flag)

                if (mCode == 200) {
                    // Subscribers receive a newly built UserCardModel, not data taken from the
                    // response.
                    EventBus.getDefault().post(UserCardEvent(UserCardModel()))
                    startActivity(Intent(this@UserAuthActivity, UserAuthSuccessActivity::class.java))
                    finish()
                } else {
                    // The form stays open with its values kept, so the user can edit them and
                    // submit again.
                    ToastHelper.getInstance().setText(message).show()
                }
            }

            override fun onError(error: VolleyError?) {
                super.onError(error)
            }

        })



    }

    /**
     * 更新提交按钮
     */
    fun updateSubmitState() {
        // Input made only of spaces is empty after trim; for example, three spaces keep the button
        // disabled.
        var name = (getCachedView(R.id.mNameEdit) as EditText).text.toString().trim()
        var identity = (getCachedView(R.id.identityEdit) as EditText).text.toString().trim()
        if (name.isNotEmpty() && identity.isNotEmpty()) {
            (getCachedView(R.id.mSubmit) as Button).isEnabled = true
            (getCachedView(R.id.mSubmit) as Button).setBackgroundResource(R.drawable.them_25_card_shape_bg)
        } else {
            (getCachedView(R.id.mSubmit) as Button).isEnabled = false
            (getCachedView(R.id.mSubmit) as Button).setBackgroundResource(R.drawable.grey_card_shape_bg_)
        }
    }

    /**
     * Returns the activity's view for the id and caches it. A null result is stored but still
     * counts as a miss, so findViewById runs again on the next call.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
