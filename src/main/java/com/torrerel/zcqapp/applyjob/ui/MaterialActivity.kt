/*
 * Shows a job application's attached materials and a job's resume list in two lists, with two tabs
 * below that swap a record fragment and a review fragment in one container. getBundle supplies the
 * ids that the list loaders and fragments read. Both lists are fetched over the network when the
 * view is built, and the material list is fetched again whenever an ApplyJobPlaceholder event
 * arrives on the EventBus. Picking files goes through a permission check and a popup. Picked files
 * are shown at once, uploaded as a batch, and each remote URL is then saved against the apply id.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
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
import com.torrerel.zcqapp.applyjob.marker.ApplyJobPlaceholder
import com.torrerel.zcqapp.applyjob.model.MaterialModel
import com.torrerel.zcqapp.applyjob.model.ResumeListModel
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero
import com.torrerel.zcqapp.applyjob.widget.ChoosePicPopupWindow
import com.torrerel.zcqapp.base.ApiConstants
import com.torrerel.zcqapp.base.ZcqApplication
import com.torrerel.zcqapp.base.net.FileUploader
import com.torrerel.zcqapp.base.net.HttpClient
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseActivity
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.base.ui.BaseTitleBar
import com.torrerel.zcqapp.users.UserManager
import com.torrerel.zcqapp.utils.ClickUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * One click handler serves the three tappable text views, which onClick tells apart by comparing
 * the sender.
 */
class MaterialActivity : BaseActivity(), View.OnClickListener {
    /**
     * These ids and the type are set only in getBundle and read later by the loaders, fragments
     * and upload record.
     */
    private var jobId: String? = null
    private var resumeId: String? = null

    private var applyId: String? = null
    private var applyType: Int = 0

    /**
     * Holds whichever fragment is shown in frameLayoutView; switchFragment compares against it by
     * identity.
     */
    private var currentFragment: BaseFragment? = null
    private var recordFragment: BaseFragment? = null
    private var reviewFragment: BaseFragment? = null
    // 选择照片
    private var choosePicPopup: ChoosePicPopupWindow? = null

    /**
     * Bound to recyclerViewWord and filled by loadResumeList.
     */
    private var materialAdapter: MaterialListAdapter? = null
    /**
     * Bound to mPicRecyclerView and filled by loadMaterialList and by freshly picked files in
     * onActivityResult.
     */
    private var resumeAdapter: MaterialListAdapter? = null

    /**
     * onRequestPermissionsResult tells these request codes apart; any other code goes to the
     * superclass.
     */
    private val pickPermissionRequestCode = 201
    private val storagePermissionRequestCode = 202

    /**
     * onActivityResult reads only results that arrive under this code.
     */
    private val pickFileRequestCode = 23

    /**
     * Each lazy view is looked up on first use and then kept, so none may be read before
     * setContentView in initView.
     */
    private val mTitleBarView by lazy { findViewById<BaseTitleBar>(R.id.mTitleBarView) }
    private val mPicRecyclerView by lazy { findViewById<RecyclerView>(R.id.mPicRecyclerView) }
    private val recyclerViewWord by lazy { findViewById<RecyclerView>(R.id.recyclerViewWord) }
    private val uploadResumeTextView by lazy { findViewById<TextView>(R.id.uploadResumeTextView) }
    private val mOperationRecords by lazy { findViewById<TextView>(R.id.mOperationRecords) }
    private val mReview by lazy { findViewById<TextView>(R.id.mReview) }

    /**
     * getString with a default gives "" when a key is absent, and the safe-call chain gives null
     * when there are no extras at all; applyType falls back to 0 either way.
     */
    override fun getBundle() {
        super.getBundle()
        val bundle = intent.extras
        applyId = bundle?.getString("APPLY_ID", "")
        jobId = bundle?.getString("jobId", "")
        resumeId = bundle?.getString("ResumeId", "")
        applyType = bundle?.getInt("APPLY_TYPE", 0) ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDestroy undoes this registration; while registered, onRefreshEvent receives events.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        // setContentView must come first because every lazy view below resolves against this
        // layout.
        setContentView(R.layout.activity_material)
        mTitleBarView.setTitle("附件简历")

        resumeAdapter = MaterialListAdapter(this)
        mPicRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@MaterialActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // Focus and nested scrolling are switched off for this list, and recyclerViewWord
            // below gets the same settings.
            isFocusable = false
            isFocusableInTouchMode = false
            isNestedScrollingEnabled = false
            adapter = resumeAdapter
        }

        materialAdapter = MaterialListAdapter(this)
        recyclerViewWord.apply {
            layoutManager = LinearLayoutManager(this@MaterialActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            isFocusable = false
            isFocusableInTouchMode = false
            isNestedScrollingEnabled = false
            adapter = materialAdapter
        }

        // Both fragments take applyId, so getBundle must already have run.
        recordFragment = RecodeFragment.newInstance(this, applyId)
        reviewFragment = ReviewFragment.create(this, applyId)

        //默认沟通记录
        supportFragmentManager.beginTransaction()
                .add(R.id.frameLayoutView, recordFragment!!)
                .commit()
        // The record fragment is added and marked current, so the first switchFragment call has a
        // fragment to hide; the review fragment is added only on its first selection.
        currentFragment = recordFragment

        uploadResumeTextView.setOnClickListener(this)
        mOperationRecords.setOnClickListener(this)
        mReview.setOnClickListener(this)

        // The highlighted tab matches the fragment just added.
        highlightTab(mOperationRecords)

        choosePicPopup = ChoosePicPopupWindow(this)
        // Both loads start together, and their callbacks fill separate adapters, so arrival order
        // does not matter.
        loadMaterialList()
        loadResumeList()
    }

    private fun loadMaterialList() {
        val materialListAddress = ApiConstants.SERVER_MATERIAL_LIST_URL
        val materialListUrl = String.format(materialListAddress, applyId)

        val getTypeZero = ApplyTypeZero(materialListUrl)

        netUtil.request(getTypeZero, object : JsonResponseCallback() {
            // parseJson fills this field and updateUI reads it afterwards; when mCode is not 200,
            // it stays null and the adapter is left alone.
            private var materials: ArrayList<Any>? = null
            override fun parseJson(jsonObject: JSONObject?, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    materials = ArrayList()
                    // A missing data array leaves an empty list, so a 200 response without data
                    // clears the adapter.
                    jsonObject?.optJSONArray("data")?.let { jsonArray ->
                        0.until(jsonArray.length()).map {
                            // Each array entry is read as a JSON object.
                            val model = MaterialModel(jsonArray.optJSONObject(it))
                            materials?.add(model)
                        }
                    }
                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    resumeAdapter?.clear()
                    resumeAdapter?.setData(materials)
                }
            }
        })
    }

    private fun loadResumeList() {
        val resumeListAddress = ApiConstants.SERVER_SUPP_JOBID_URL
        val resumeListUrl = String.format(resumeListAddress, jobId)

        val getTypeZero = ApplyTypeZero(resumeListUrl)

        netUtil.request(getTypeZero, object : JsonResponseCallback() {
            private var resumes: ArrayList<Any>? = null
            override fun parseJson(jsonObject: JSONObject?, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    resumes = ArrayList()
                    jsonObject?.optJSONArray("data")?.let { jsonArray ->
                        0.until(jsonArray.length()).map {
                            // Each entry is read as a plain string, not as an object.
                            val model = ResumeListModel(jsonArray.optString(it))
                            resumes?.add(model)
                        }
                    }
                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // Unlike loadMaterialList, this path does not call clear before setData.
                    materialAdapter?.setData(resumes)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps, as judged by ClickUtils, are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return
        }
        // The sender is matched against the three views; any other view does nothing.
        if (v == mOperationRecords) {
            highlightTab(mOperationRecords)
            // A null fragment falls back to a new BaseFragment, so switchFragment always receives
            // non-null arguments.
            switchFragment(currentFragment ?: BaseFragment(), recordFragment ?: BaseFragment())
        } else if (v == mReview) {
            highlightTab(mReview)

            switchFragment(currentFragment ?: BaseFragment(), reviewFragment ?: BaseFragment())
        } else if (v == uploadResumeTextView) {
            openPicPicker()
        }
    }

    private fun openPicPicker() {
        // The popup opens at once only when camera, read and write storage are granted. Otherwise
        // both branches request camera, read and write, and the answer comes back under
        // pickPermissionRequestCode.
        if (ContextCompat.checkSelfPermission(this@MaterialActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this@MaterialActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this@MaterialActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            choosePicPopup?.show()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this@MaterialActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this@MaterialActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), pickPermissionRequestCode)
            } else {
                ActivityCompat.requestPermissions(this@MaterialActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), pickPermissionRequestCode)
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == pickPermissionRequestCode) {
            val length = grantResults.size
            // Every entry of grantResults must be granted for the popup to open; any denial
            // shows the toast. An empty array, as when the request is
            // interrupted, counts as denied.
            if (length < 1 || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                Toast.makeText(this, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show()
            } else {
                choosePicPopup?.show()
            }
        } else if (requestCode == storagePermissionRequestCode) {
            val length = grantResults.size
            // Only the last entry of grantResults is checked here, and only a denial gets a
            // response.
            if (length < 1 || grantResults[length-1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Exactly one of the two tabs gets the highlighted background and white text while the other
     * gets the plain look; a view that is neither changes nothing.
     */
    private fun highlightTab(view: TextView) {
        if (view == mOperationRecords) {
            mOperationRecords.setBackgroundResource(R.drawable.review_5_back_shape_bg)
            mOperationRecords.setTextColor(ContextCompat.getColor(this@MaterialActivity, R.color.master_white_color))

            mReview.setBackgroundResource(R.drawable.while_5_back_shape_bg)
            mReview.setTextColor(ContextCompat.getColor(this@MaterialActivity, R.color.master_text_color_1))
        } else if (view == mReview) {
            mReview.setBackgroundResource(R.drawable.review_5_back_shape_bg)
            mReview.setTextColor(ContextCompat.getColor(this@MaterialActivity, R.color.master_white_color))

            mOperationRecords.setBackgroundResource(R.drawable.while_5_back_shape_bg)
            mOperationRecords.setTextColor(ContextCompat.getColor(this@MaterialActivity, R.color.master_text_color_1))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results stop here before any list is read.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // An exception anywhere in this block, including the upload start, ends in the generic
        // toast.
        try {
            if (requestCode == pickFileRequestCode) {
                val list: ArrayList<EssFile>? = data?.getParcelableArrayListExtra<EssFile>("extra_result_selection")
                // A missing or empty selection returns without touching the adapter or uploading.
                if (list == null || list.size == 0)
                    return
                val uploadList: ArrayList<String> = ArrayList()           // 上传服务器列表

                // 附件简历
                val resumeList: ArrayList<MaterialModel> = ArrayList()
                // Each picked file yields one upload path and one local model with the same
                // absolute path, so the list shows the files before any upload finishes.
                for (item in list) {
                    uploadList.add(item.absolutePath)

                    val model = MaterialModel()
                    model.applyId = applyId
                    model.userId = UserManager.getInstance().userId
                    // The creation time comes from the local clock in milliseconds.
                    model.createTime = System.currentTimeMillis()
                    model.filePath = item.absolutePath
                    model.name = item.name
                    resumeList.add(model)
                }
                resumeAdapter?.setData(resumeList)
                //上传文件
                uploadFiles(uploadList)
            }
        } catch (e: Throwable) {
            ToastUtils.getInstance().setText("数据出错").show()
        }
    }

    private fun uploadFiles(list: ArrayList<String>) {
        // An empty list returns before any FileUploader is created.
        if (list.size <= 0) {
            return
        }
        val count = list.size
        val files = FileUploader(4)
        files.uploadBatch(list, "applyMaterial", count, object : FileUploader.BatchCallback() {
            // Each uploaded file is saved to the server before the progress text is refreshed. The
            // text is count minus index over count: with three files, index 1 shows "2/3".
            override fun onUploaded(index: Int, remoteUrl: String) {
                super.onUploaded(index, remoteUrl)
                saveUploadRecord(remoteUrl)
                onStartLoading("" + (count - index) + "/" + count + "上传中,请稍后...")
            }

            // A failed file ends the loading state and shows the failure toast.
            override fun onFailed(index: Int) {
                super.onFailed(index)
                onEndLoading()
                ToastUtils.getInstance().setText("上传失败").show()
            }

            // Completion ends the loading state and shows the success toast.
            override fun onFinished() {
                super.onFinished()
                onEndLoading()
                ToastUtils.getInstance().setText("上传成功").show()
            }
        })
    }

    private fun saveUploadRecord(filePath: String) {
        val param: HashMap<String, Any> = HashMap()
        param["filePath"] = filePath
        // The name is whatever follows the last slash, so "a/b/c.pdf" gives "c.pdf". A path
        // without a slash gives lastIndexOf -1 and start 0, which keeps the whole string.
        val start = filePath.lastIndexOf('/') + 1
        val name = filePath.substring(start)
        param["name"] = name
        // A null applyId is sent as an empty string.
        param["applyId"] = applyId ?: ""

        // Each call posts form fields through a new HttpClient, and each success shows its own
        // toast, so a batch of n files can show n such toasts.
        HttpClient().postForm(ApiConstants.SERVER_MATERIAL_ADD_URL, param, OperationSuccessCallback())
    }


    /**
     * Only success is overridden here; failures get whatever the base callback does.
     */
    class OperationSuccessCallback: HttpClient.HttpCallback() {
        override fun onSuccess(response: String?) {
            ToastUtils.getInstance().setText("操作成功").show()
        }
    }

    private fun switchFragment(fromFragment: BaseFragment, toFragment: BaseFragment) {
        // Selecting the tab already shown starts no transaction.
        if (currentFragment !== toFragment) {
            currentFragment = toFragment
            val fm = supportFragmentManager
            val beginTransaction = fm.beginTransaction()
            // A fragment is added only the first time it is shown and is shown again afterwards,
            // so the same instance is reused across switches.
            if (!toFragment.isAdded) {    // 先判断是否被add过
                beginTransaction.hide(fromFragment).add(R.id.frameLayoutView, toFragment).commit() // 隐藏当前的fragment，add下一个到Activity中
            } else {
                beginTransaction.hide(fromFragment).show(toFragment).commit() // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Any ApplyJobPlaceholder posted on the default bus reloads only the material list; the resume
     * list is not fetched again.
     */
    @Subscribe
    fun onRefreshEvent(mEvent: ApplyJobPlaceholder) {
        loadMaterialList()
    }
    override fun onDestroy() {
        // Unregistering here ends event delivery to this activity before it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The same page name is passed here and in onPause, so the start and end calls refer to
        // one page.
        TCAgent.onPageStart(ZcqApplication.instance(), "简历附件页")
    }

    override fun onPause() {
        super.onPause()
        TCAgent.onPageEnd(ZcqApplication.instance(), "简历附件页")
    }

}
