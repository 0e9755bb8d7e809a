/*
 * Shows an applicant's material list and a second list loaded by job, lets the user attach files,
 * uploads them and submits the application. getBundle reads applyId, jobId and resumeId from the
 * intent extras. Those values build the URLs for the two list requests started from initView, and
 * they are also the parameters of the submit request. Picked files are shown at once in
 * resumeMaterialAdapter and then uploaded in one batch, and each returned URL is posted to the
 * add-material endpoint. A successful submit posts an ApplyJobMarker and closes the page, while an
 * ApplyJobPlaceholder event reloads the material list.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tendcloud.tenddata.TCAgent
import com.valvador.filepicker.model.EssFile
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.marker.ApplyJobMarker
import com.torrerel.zcqapp.applyjob.marker.ApplyJobPlaceholder
import com.torrerel.zcqapp.applyjob.model.MaterialModel
import com.torrerel.zcqapp.applyjob.model.ResumeListModel
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero
import com.torrerel.zcqapp.applyjob.widget.ChoosePicPopupWindow
import com.torrerel.zcqapp.applyjob.widget.MaterialPopupWindow
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.ZcqApplication
import com.torrerel.zcqapp.base.net.FileUploader
import com.torrerel.zcqapp.base.net.HttpClient
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.ui.BaseTitleBar
import com.torrerel.zcqapp.egent.request.AgentDetailRequest
import com.torrerel.zcqapp.users.UserManager
import com.torrerel.zcqapp.utils.ClickUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 类描述：  应聘人资料申请页面
 */
class MaterialSendActivity : BaseActivity() ,View.OnClickListener {
    /**
     * Null until getBundle runs, and an empty string when the extras exist but lack this key; it
     * fills the material-list URL and each saved material record.
     */
    private var applyId : String? = null
    private var jobId : String? = null
    private var resumeId : String? = null
    /**
     * Defaults to 0 when the extras or the key are missing.
     */
    private var applyType = 0
    /**
     * Filled by loadResumeList and shown in mSendRecyclerViewWord.
     */
    private var materialAdapter: MaterialListAdapter? = null
    /**
     * Holds the server material list plus locally picked files; its item count decides whether
     * submitting asks for confirmation first.
     */
    private var resumeMaterialAdapter: MaterialListAdapter? = null
    private var popWindow: MaterialPopupWindow? = null
    private var choosePicPopupWindow: ChoosePicPopupWindow? = null
    /**
     * These codes let onRequestPermissionsResult and onActivityResult tell which request a
     * callback answers.
     */
    private val CAMERA_REQUEST_CODE = 201
    private val STORAGE_REQUEST_CODE = 202
    private val PICK_REQUEST_CODE = 0x17

    override fun getBundle() {
        super.getBundle()
        val bundle = intent.extras
        applyId = bundle?.getString("APPLY_ID","")
        jobId = bundle?.getString("jobId", "")
        resumeId = bundle?.getString("ResumeId", "")
        applyType = bundle?.getInt("APPLY_TYPE", 0) ?:0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must come before an ApplyJobPlaceholder is posted, or onRefreshEvent is not
        // called; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_material_send)

        findViewById<BaseTitleBar>(R.id.mTitleSendBarView).setTitle("送人资料")

        //用户材料
        resumeMaterialAdapter = MaterialListAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.mSendPicRecyclerView).apply {
            layoutManager = linearLayoutManager
            isFocusable = false
            isFocusableInTouchMode = false
            isNestedScrollingEnabled = false

            adapter = materialAdapter
            // The last assignment wins, so this view shows resumeMaterialAdapter.
            adapter = this@MaterialSendActivity.resumeMaterialAdapter
        }
        //招聘材料列表
        materialAdapter = MaterialListAdapter(this)
        val linearLayoutManagerWords = LinearLayoutManager(this)
        linearLayoutManagerWords.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.mSendRecyclerViewWord).apply {
            layoutManager = linearLayoutManagerWords
            isFocusable = false
            isFocusableInTouchMode = false
            isNestedScrollingEnabled = false

            adapter = materialAdapter
        }


        popWindow = MaterialPopupWindow(this)
        choosePicPopupWindow = ChoosePicPopupWindow(this)
        findViewById<Button>(R.id.mSubmitData).setOnClickListener(this)
        findViewById<TextView>(R.id.mSendUploadResumeTextView).setOnClickListener(this)

        // Each request fills its own adapter, so neither waits on the other.
        loadMaterialList()
        loadResumeList()
    }

    private fun loadMaterialList() {

        val url = String.format(HttpUrlContents.SERVER_MATERIAL_LIST_URL, applyId)
        val request = ApplyTypeZero(url)
        // parseJson builds the list in a field of this callback object and updateUI hands it to
        // the adapter, both only when mCode is 200; clearing first lets a reload from
        // onRefreshEvent replace the rows instead of appending.
        netUtil.request(request, object : JsonResponseCallback() {

            private var materialListModel: ArrayList<Any>? = null

            override fun parseJson(jsonObject: JSONObject?, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    materialListModel = ArrayList()
                    jsonObject?.optJSONArray("data")?.let {

                        for (index in 0 until it.length()) {
                            // optJSONObject gives null for an entry that is not an object, and
                            // that null is passed to MaterialModel.
                            val name = it.optJSONObject(index)

                            materialListModel?.add(MaterialModel(name))
                        }
                    }

                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)

                if (mCode == 200) {
                    resumeMaterialAdapter?.clear()
                    resumeMaterialAdapter?.addData(materialListModel)
                }
            }
        })
    }

    private fun loadResumeList() {
        val url = String.format(HttpUrlContents.SERVER_SUPP_JOBID_URL, jobId)
        val request = ApplyTypeZero(url)
        netUtil.request(request, object : JsonResponseCallback() {

            private var resumeListModel: ArrayList<Any>? = null

            override fun parseJson(jsonObject: JSONObject?, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    resumeListModel = ArrayList()
                    jsonObject?.optJSONArray("data")?.let {
                        for (index in 0 until it.length()) {
                            // optString turns a non-string entry into its string form, so a
                            // numeric entry 5 becomes "5".
                            val name = it.optString(index)
                            resumeListModel?.add(ResumeListModel(name))
                        }
                    }

                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)

                if (mCode == 200) {
                    // Nothing is cleared here, so a second call would append to the existing rows.
                    materialAdapter?.addData(resumeListModel)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils.isFastClick flags are ignored, which guards against repeated
        // uploads or submits.
        if (ClickUtils.isFastClick()) {
            return
        }
        if (v == findViewById<TextView>(R.id.mSendUploadResumeTextView)) {
            choosePicture()
        } else if (v == findViewById<Button>(R.id.mSubmitData)) {

            // Only an adapter that exists and holds no rows brings up the prompt; a null adapter
            // compares null with 0, which is false, so it submits directly. In the prompt, OK
            // submits anyway and cancel closes the page without submitting.
            if (resumeMaterialAdapter?.itemCount == 0) {
                popWindow?.show()
                popWindow?.setOkListener(View.OnClickListener {
                    popWindow?.dismiss()
                    submitApply()
                    })?.setCancelListener(View.OnClickListener {
                        popWindow?.dismiss()

                        finish()
                    })
            } else {
                submitApply()
            }


        }
    }

    /**
     * 选择图片
     */
    private fun choosePicture() {
        // Both storage permissions must already be granted for the picker popup to open here;
        // otherwise a request is made, and the popup opens later from onRequestPermissionsResult
        // once every requested permission is granted.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            val shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (shouldProvideRationale) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), CAMERA_REQUEST_CODE
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), CAMERA_REQUEST_CODE
                )
            }
            return
        }
        if (choosePicPopupWindow != null) {
            choosePicPopupWindow?.show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Every result is checked. An empty result, as on a cancelled request, counts as
            // denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                choosePicPopupWindow?.show()
            } else {
                Toast.makeText(this, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == STORAGE_REQUEST_CODE) {
            // Only the last entry of the result is checked, and success opens nothing.
            if (grantResults.size < 1 || grantResults[grantResults.size - 1] != PackageManager
                    .PERMISSION_GRANTED
            ) {
                Toast.makeText(this, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored; any Throwable while reading the selection, building
        // models or starting the upload shows a generic error toast instead of crashing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == PICK_REQUEST_CODE) {
                    val paths =
                        data?.getParcelableArrayListExtra<EssFile>("extra_result_selection")
                    if (paths == null || paths.size == 0)
                        return

                    // Each picked file gives a local path for upload and a MaterialModel carrying
                    // the current user, time and file name, and that model is shown before any
                    // upload finishes.
                    val imgList = arrayListOf<String>()
                    val materialList = arrayListOf<MaterialModel>()
                    paths.iterator().forEach {
                        imgList.add(it.absolutePath)
                        val materialModel =MaterialModel().apply {
                            this.applyId = this@MaterialSendActivity.applyId
                            this.userId = UserManager.getInstance().userId
                            this.createTime = System.currentTimeMillis()
                            this.filePath = it.absolutePath
                            this.name = it.name
                        }

                        materialList.add(materialModel)

                    }
                    resumeMaterialAdapter?.addData(materialList)
                    // The rows are added before uploading, so they stay listed whatever the upload
                    // outcome.
                    uploadFiles(imgList)

                }
            } catch (e: Throwable) {
                ToastUtils.getInstance().setText("数据出错").show()
            }
        }
    }

    private fun uploadFiles(imgPathList: ArrayList<String>) {
        // An empty list returns before any uploader is created.
        if (imgPathList.size <= 0)
            return

        val size = imgPathList.size
        val uploader = FileUploader(4)
        uploader.uploadBatch(
            imgPathList,
            "applyMaterial",
            size,
            object : FileUploader.BatchCallback() {
                // Each uploaded file is registered with the server by its returned URL, and then
                // the progress text is refreshed; with size 3 and position 1 the text reads 2/3.
                override fun onUploaded(position: Int, url: String) {
                    super.onUploaded(position, url)

                    saveMaterial(url)

                    onStartLoading("${size - position}/$size" + "上传中,请稍后...")
                }

                // A failure hides the loading text and shows a toast, leaving the rows already
                // added to the list.
                override fun onFailed(failedCode: Int) {
                    super.onFailed(failedCode)
                    onEndLoading()
                    ToastUtils.getInstance().setText("上传失败").show()
                }

                override fun onFinished() {
                    super.onFinished()
                    onEndLoading()
                    ToastUtils.getInstance().setText("上传成功").show()
                }
            })
    }

    /**
     * 上传资料之后的处理
     */
    private fun saveMaterial(path: String) {
        // The file name is the part after the last slash. For docs/cv.pdf, lastIndexOf returns 4,
        // so index is 5 and name is cv.pdf. A path with no slash gives -1 + 1 = 0, so the whole
        // path becomes the name.
        var map =  HashMap<String, Any>()
        map["filePath"] = path
        val index = path.lastIndexOf('/') + 1
        val name = path.substring(index)
        map["name"] = name
        // A missing applyId is sent as an empty string.
        map["applyId"] = applyId ?: ""
        val httpClient = HttpClient()
        httpClient.postForm(HttpUrlContents.SERVER_ADD_MATERIAL_URL, map, SuccessCallback())
    }

    /**
     * Only success is handled, showing a toast each time a material record is saved.
     */
    class SuccessCallback : HttpClient.HttpCallback() {
        override fun onSuccess(jsonString: String?) {
            ToastUtils.getInstance().setText("操作成功").show()
        }
    }
    /**
     * 送人才资料
     */
    private fun submitApply() {
        // jobId and resumeId come from the intent extras. On code 200 an ApplyJobMarker is posted
        // for other subscribers and the page closes; otherwise the server message is shown and the
        // page stays open.
        val url = HttpUrlContents.SERVER_APPLY_TOB_URL
        val request = AgentDetailRequest(url)
        request.addParam("jobId", jobId)
        request.addParam("resumeId", resumeId)
        netUtil.request(request, object : JsonResponseCallback() {

            override fun parseJson(jsonObject: JSONObject, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
            }

            override fun updateUI(response: String, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    ToastUtils.getInstance().setText("操作成功").show()
                    EventBus.getDefault().post(ApplyJobMarker())
                    finish()
                } else {
                    ToastUtils.getInstance().setText(message).show()
                }
            }
        })
    }

    /**
     * Only the server material list is reloaded; because loadMaterialList clears the adapter
     * first, locally added rows that the server does not return disappear.
     */
    @Subscribe
    fun onRefreshEvent(mEvent: ApplyJobPlaceholder) {
        loadMaterialList()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // onPageStart here and onPageEnd in onPause use the same page name, keeping a matched
        // start and end for each period the page is visible.
        TCAgent.onPageStart(ZcqApplication.instance(), "送人材料页")
    }

    override fun onPause() {
        super.onPause()
        TCAgent.onPageEnd(ZcqApplication.instance(), "送人材料页")

    }
}
