/*
 * Collects a payout request: an amount prefilled from the intent, a description of up to 100
 * characters, and evidence photos picked in a grid. On submit the inputs are validated and every
 * selected photo is uploaded through FileUploader. Then one request carrying price, describe and
 * the comma-joined upload URLs is sent to a URL built from applyId. The submitting flag blocks
 * repeat submits until the server answers. A success popup posts ApplyJobMarker and closes the
 * screen.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tendcloud.tenddata.TCAgent
import com.torrerel.commonbase.util.EventTracker
import com.torrerel.commonbase.util.FieldValidator
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.volley.VolleyError
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.marker.ApplyJobMarker
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.ZcqApplication
import com.torrerel.zcqapp.base.net.FileUploader
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.databinding.ActivityPrepaidInfoBinding
import com.torrerel.zcqapp.ranking.ui.PhotoGridAdapter
import com.torrerel.zcqapp.ranking.ui.RecyclerItemClickListener
import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus

class PrepaidInfoActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: ActivityPrepaidInfoBinding
    private var submitButton: Button? = null
    private var picRecyclerView: RecyclerView? = null
    private var photoAdapter: PhotoGridAdapter? = null
    //show pic or not
    private var showPicture = false
    /**
     * 是否提交中
     */
    private var submitting = false
    private var applyId: String? = null
    private var hintPopup: HintPopupWindow? = null
    private var price = 0.0
    /**
     * Filled by the upload callback; cleared at each submit so a retry never resends URLs from an
     * earlier attempt.
     */
    private val uploadedPaths = ArrayList<String>()

    /**
     * Public so PhotoItemClickListener can hand it to the picker and preview; onActivityResult
     * replaces its contents in place.
     */
    public val selectedPhotos = ArrayList<String>()

    override fun getBundle() {
        super.getBundle()
        // Missing extras leave applyId null and a missing key leaves it empty; either way it is
        // still formatted into the submit URL.
        applyId = intent?.extras?.getString("APPLY_ID", "")
        // Unlike applyId, this requires the intent to carry extras; a missing PRICE key falls back
        // to 0.0.
        price = intent!!.extras!!.getDouble("PRICE", 0.0)
    }


    override fun initView() {
        super.initView()
        binding = DataBindingUtil.setContentView<ActivityPrepaidInfoBinding>(this, R.layout.activity_prepaid_info)
        binding.titleBar.setTitle(resources.getString(R.string.prepaid_title_bar))
        submitButton = binding.ideaSubmit
        submitButton?.setOnClickListener(this)

        picRecyclerView = binding.recyclerViewPic
        photoAdapter = PhotoGridAdapter(this, selectedPhotos)
        picRecyclerView!!.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        picRecyclerView!!.adapter = photoAdapter
        // PhotoItemClickListener gets this activity to read selectedPhotos and to start the picker
        // or preview from it.
        picRecyclerView!!.addOnItemTouchListener(RecyclerItemClickListener(this, PhotoItemClickListener(picRecyclerView!!, this)))
        hintPopup = HintPopupWindow(this)
        binding.editIdeaView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                refreshInviduatext(s)
            }
        })
        // The double is shown via %s, so 1500.0 appears as "1500.0"; the cursor then moves to the
        // end.
        binding.totalMoney1View.setText(String.format("%s", price))
        binding.totalMoney1View.setSelection(binding.totalMoney1View.length())
    }

    fun refreshInviduatext(s: Editable?) {

        // At exactly 100 characters the counter shows the limit message; otherwise it shows count
        // over 100, e.g. 37 characters gives "37/100".
        if (s != null && s.length == 100) {
            binding.prepaidrightNumView.setText("100字以内")
        } else binding.prepaidrightNumView.setText(String.format("%s/%s", s?.length, 100))

    }


    override fun onClick(v: View?) {
        if (v == submitButton) { //submit idea data
            onSubmitData()
            // Logged on every submit tap, whether or not validation let the submit proceed.
            EventTracker.onEvent("申请放款页", "提交数据", 102039, EventTracker.buildParams("applyId", applyId))
        }
    }

    //submit idea data
    fun onSubmitData() {
        if (submitting) {
            ToastUtils.getInstance().setText("数据提交中，请等待").show()
            return
        }
        // Checks run amount, trimmed description, then photos; each failure returns before
        // submitting is set, so the user can correct and tap again.
        val total_money_view = binding.totalMoney1View.getText().toString()
        if (FieldValidator.isEmpty(total_money_view, "请输入放款金额", binding.totalMoney1View)) {
            return
        }
        var describe = binding.editIdeaView.getText().toString()
        describe = describe.trim()
        if (FieldValidator.isEmpty(describe, "请输入内容描述", binding.editIdeaView)) {
            return
        }
        if (selectedPhotos.size == 0) {
            ToastUtils.getInstance().setText("请上传凭证图片").show()
            return
        }
        // Cleared again only in the request's success, failure-code and error callbacks.
        submitting = true
        if (uploadedPaths.size > 0)
            uploadedPaths.clear()
        val uploadCount = selectedPhotos.size
        if (uploadCount > 0) {
            onStartLoading("1/" + uploadCount + "图片上传中,请稍后...")
            // onFinished is the only path from here to submitApplyRequest.
            FileUploader(1).uploadBatch(selectedPhotos, "default", uploadCount, object : FileUploader.BatchCallback() {
                override fun onUploaded(index: Int, url: String) {
                    super.onUploaded(index, url)

                    uploadedPaths.add(url)
                    onStartLoading(java.lang.String.valueOf(uploadCount - index) + "/" + uploadCount + "图片上传中,请稍后...")
                }

                override fun onFailed(index: Int) {
                    super.onFailed(index)
                    onEndLoading()
                    // A failed image hides the progress and shows a toast; it does not send the
                    // form request.
                    ToastUtils.getInstance().setText("图片上传失败").show()
                }

                override fun onFinished() {
                    super.onFinished()
                    onEndLoading()
                    showPicture = true
                    submitApplyRequest()
                    ToastUtils.getInstance().setText("图片上传成功").show()
                }
            })
        } else {
            showPicture = false
            submitApplyRequest()
        }

    }

    /**
     * Amount and description are read again from the views rather than passed in from
     * onSubmitData.
     */
    private fun submitApplyRequest() {
        val total_money_view = binding.totalMoney1View.getText().toString()
        var describe = binding.editIdeaView.getText().toString()
        describe = describe.trim()

        val url = String.format(HttpUrlContents.SERVER_B_ACCEIPT_URL, applyId)
        val request = ApplyTypeOne(url)

        request.addParam("price", total_money_view)

        request.addParam("describe", describe)

        // Evidence is the URLs joined by commas, e.g. a and b become "a,b"; it is left out when
        // showPicture is false.
        if (showPicture)
            request.addParam("evidence", StringUtils.join(uploadedPaths, ","))

        netUtil.request(request, object : JsonResponseCallback() {
            override fun onStarted() {
                super.onStarted()

                onStartLoading("数据提交中，请稍后...")
            }

            override fun updateUI(response: String?, fromCache: Boolean) {

                super.updateUI(response, fromCache)

                // mCode and message come from the JsonResponseCallback base; only 200 counts as
                // success.
                if (mCode == 200) {
                    submitting = false
                    if (hintPopup != null) {
                        hintPopup?.show()
                        hintPopup?.setMessage("提交成功，等待应聘方处理，请耐心等待~")
                        hintPopup?.setOkListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                hintPopup?.dismiss()
                                // The screen closes only when the user confirms the popup, after
                                // the marker is posted on the default bus.
                                EventBus.getDefault().post(ApplyJobMarker())
                                finish()
                            }
                        })
                    }

                } else {
                    // The flag is cleared so the user can resubmit from the same screen.
                    ToastUtils.getInstance().setText("数据提交失败" + message).show()
                    submitting = false

                }
                onEndLoading()
            }

            // Ends the loading and allows another submit before the base handles the error.
            override fun onError(error: VolleyError?) {
                onEndLoading()
                submitting = false
                super.onError(error)
            }
        })
    }


    //选择照片 完成的回调
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replaces the selection with the returned SELECTED_PHOTOS list; a missing list empties
        // it, and the adapter is then redrawn in full.
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            val photos = data?.getStringArrayListExtra("SELECTED_PHOTOS")
            selectedPhotos.clear()
            selectedPhotos.addAll(photos ?: ArrayList())
            photoAdapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Page start here and page end in onPause bracket the visible time, each paired with a
        // tracker event tagged with applyId.
        TCAgent.onPageStart(ZcqApplication.instance(), "申请放款页")
        EventTracker.onEvent("申请放款页", "加载", 102037, EventTracker.buildParams("applyId", applyId))
    }

    override fun onPause() {
        super.onPause()
        TCAgent.onPageEnd(ZcqApplication.instance(), "申请放款页")
        EventTracker.onEvent("申请放款页", "切出", 102038, EventTracker.buildParams("applyId", applyId))
    }
}
