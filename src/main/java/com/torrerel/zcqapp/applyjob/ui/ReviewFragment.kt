/*
 * Shows the reviews of one application in a vertical list that does not scroll itself, and lets
 * the user post a new review. create stores applyId in the arguments, and every use reads it back
 * from there. initView finds the views, attaches a MaterialListAdapter and calls loadReviews.
 * loadReviews fetches the list, builds ReviewModel items in parseJson and hands them to the
 * adapter in updateUI. submitReview sends the text by form post and, on success, adds a locally
 * built model at the top instead of reloading.
 */
package com.torrerel.zcqapp.applyjob.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.model.ReviewModel
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero
import com.torrerel.zcqapp.base.ApiConstants
import com.torrerel.zcqapp.base.net.HttpClient
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.ui.BaseFragment
import com.torrerel.zcqapp.utils.ClickUtils
import org.json.JSONObject

/**
 * 评价
 */
class ReviewFragment : BaseFragment(), View.OnClickListener {

    companion object {

        /**
         * applyId goes in the arguments, which a fragment made anew keeps; both loading and
         * submitting reviews use it.
         */
        fun create(context: Context, applyId: String?): ReviewFragment {
            val fragment = ReviewFragment()
            fragment.setContext(context)
            fragment.arguments = Bundle().apply { putString("applyId", applyId) }
            return fragment
        }
    }

    /**
     * Re-read from the arguments on each access, so it is null when create was given null.
     */
    private val applyId: String? get() = arguments?.getString("applyId")
    private var adapter: MaterialListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var line: View? = null
    private var reviewTextView: TextView? = null
    private var reviewLayout: RelativeLayout? = null
    private var inputEdit: EditText? = null
    private var sendView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.review_frangment
    }

    override fun initView() {
        super.initView()
        var context: Context = getBaseActivity()

        adapter = MaterialListAdapter(context)
        recyclerView = findViewById(R.id.mReviewRecyclerView) as RecyclerView?
        line = findViewById(R.id.mViewLine)
        reviewTextView = findViewById(R.id.mReviewTextView) as TextView?
        reviewLayout = findViewById(R.id.reviewlayout) as RelativeLayout?
        inputEdit = findViewById(R.id.review_edittext) as EditText?
        sendView = findViewById(R.id.send_text_view) as TextView?
        sendView?.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(getBaseActivity())//线性布局
        layoutManager.orientation = LinearLayoutManager.VERTICAL//设置滑动的方式
        recyclerView?.setLayoutManager(layoutManager)//设置列表上面的Manager

        // With no focus and no nested scrolling, the list neither grabs focus nor scrolls inside
        // its parent; the parent layout does the scrolling.
        recyclerView?.setFocusable(false)//不获取焦点
        recyclerView?.setFocusableInTouchMode(false)
        recyclerView?.setNestedScrollingEnabled(false)//禁止嵌套滚动

        recyclerView?.adapter = adapter

        // The divider and review heading are made visible whether or not any reviews load.
        line?.setVisibility(View.VISIBLE);
        reviewTextView?.setVisibility(View.VISIBLE);

        loadReviews()
    }

    private fun loadReviews() {
        val url = String.format(ApiConstants.SERVER_REVIEW_URL, applyId)
        val request = ApplyTypeZero(url)
        netUtil.request(request, object : JsonResponseCallback() {
            // Carries the parsed list from parseJson to updateUI; it stays null unless the code is
            // 200.
            private var models: ArrayList<Any>? = null
            override fun parseJson(jsonObject: JSONObject?, fromCache: Boolean) {
                super.parseJson(jsonObject, fromCache)
                if (mCode == 200) {
                    models = ArrayList<Any>()
                    val array = jsonObject?.optJSONArray("data")
                    if (array != null) {
                        // Keeps server order, e.g. a data array of 3 entries yields 3 models at
                        // indices 0 to 2.
                        for (model in (0 until array.length()).map { ReviewModel(array.optJSONObject(it)) }) {
                            models?.add(model)
                        }
                    }
                }
            }

            override fun updateUI(response: String?, fromCache: Boolean) {
                super.updateUI(response, fromCache)
                if (mCode == 200) {
                    // Any other code leaves the adapter's current list as it was.
                    adapter?.setData(models)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // 快速连续点击判断
        if (ClickUtils.isFastDoubleClick()) {
            return
        }

        if (v == reviewTextView) {
        } else if (v == sendView) {
            submitReview()
        }
    }

    private fun submitReview() {
        // The text is captured in a local before the field is cleared, so clearing does not change
        // what is sent or stored.
        val content = inputEdit?.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().setText("请您输入内容").show()
            // An empty entry shows a toast and makes the input focusable again so the user can
            // type.
            inputEdit?.setFocusable(true)
            inputEdit?.setFocusableInTouchMode(true)
            return
        }
        inputEdit?.setText("")
        getBaseActivity().hideKeyBoard()
        val maps = HashMap<String, Any>()
        maps["content"] = content
        // A null applyId is sent as an empty string.
        maps["applyId"] = applyId.orEmpty()

        // Only onSuccess is handled; this callback makes no UI change when the post fails.
        HttpClient().postForm(ApiConstants.SERVER_ADD_REVIEW_URL, maps, object : HttpClient.HttpCallback() {
            override fun onSuccess(s: String?) {
                ToastUtils.getInstance().setText("操作成功").show()
                val reviewModel = ReviewModel()
                reviewModel.content = content
                // The time comes from the device clock in milliseconds, not from the server.
                reviewModel.createTime = System.currentTimeMillis()
                reviewModel.applyId = applyId
                // Inserting at index 0 puts the new review first without fetching the list again.
                adapter?.addItem(0, reviewModel)
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
