/*
 * Displays one apply-job row for a resume, review, record or uploaded material model. setInfo
 * stores the model, fills the text views and shows only the time, view or delete controls that
 * type uses. onClick acts on the stored model. Viewing opens the resume URL in WebViewActivity.
 * Deleting asks for confirmation, then requestDelete sends the request and DeleteCallback reports
 * the result through EventBus and a toast.
 */
package com.torrerel.zcqapp.applyjob.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torrerel.commonbase.util.ToastUtils
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.applyjob.net.ApplyTypeThree
import com.torrerel.zcqapp.applyjob.marker.ApplyJobPlaceholder
import com.torrerel.zcqapp.applyjob.model.MaterialModel
import com.torrerel.zcqapp.applyjob.model.RecodeModel
import com.torrerel.zcqapp.applyjob.model.ResumeListModel
import com.torrerel.zcqapp.applyjob.model.ReviewModel
import com.torrerel.zcqapp.base.HttpUrlContents
import com.torrerel.zcqapp.base.net.JsonResponseCallback
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.utils.ClickUtils
import com.torrerel.zcqapp.utils.DateUtils
import com.torrerel.zcqapp.utils.FileOpenUtils
import com.torrerel.zcqapp.webview.WebViewActivity

import org.greenrobot.eventbus.EventBus

class MaterialCardVIew : BaseCardView, View.OnClickListener {

    private var fileNameView: TextView? = null
    private var fileNameHintView: TextView? = null
    private var seeView: TextView? = null
    private var timeView: TextView? = null

    /**
     * Only the field matching the latest setInfo model type is assigned; the others keep whatever
     * earlier calls stored.
     */
    private var resumeModel: ResumeListModel? = null
    private var reviewModel: ReviewModel? = null
    private var recodeModel: RecodeModel? = null
    private var materialModel: MaterialModel? = null

    private var deleteView: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Binds the views of R.layout.material_cardview; only the view and delete controls get this
     * card as their click listener.
     */
    override fun initViews() {
        fileNameView = findView(R.id.fileNameView) as TextView?
        fileNameHintView = findView(R.id.fileNameHintView) as TextView?

        seeView = findView(R.id.fileSeeView) as TextView?
        seeView?.setOnClickListener(this)

        timeView = findView(R.id.text_time) as TextView?

        deleteView = findView(R.id.delete_imageview) as ImageView?
        deleteView?.setOnClickListener(this)
    }

    /**
     * Picks a branch by the runtime type of model; any other type, including null, leaves the card
     * unchanged. Each branch sets the visibility of the time, view and delete controls itself, so
     * a card reused for another type shows the right ones.
     */
    override fun setInfo(model: Any?) {
        if (model is ResumeListModel) {
            resumeModel = model

            fileNameView?.text = resumeModel?.getNameValue(resumeModel?.pathUrl ?: "")

            timeView?.visibility = View.GONE
            seeView?.visibility = View.VISIBLE

            deleteView?.visibility = View.GONE

        } else if (model is ReviewModel) {
            reviewModel = model

            timeView?.text = DateUtils.formatTime(reviewModel!!.createTime)
            fileNameView?.text = reviewModel!!.content

            seeView?.visibility = View.GONE
            timeView?.visibility = View.VISIBLE

            deleteView?.visibility = View.GONE

        } else if (model is RecodeModel) {
            recodeModel = model

            timeView?.text = DateUtils.formatTime(recodeModel!!.createAt)
            fileNameView?.text = recodeModel!!.description

            seeView?.visibility = View.GONE
            timeView?.visibility = View.VISIBLE

            deleteView?.visibility = View.GONE

        } else if (model is MaterialModel) {
            materialModel = model

            fileNameView?.text = materialModel?.name

            timeView?.visibility = View.GONE
            seeView?.visibility = View.GONE

            deleteView?.visibility = View.VISIBLE

            // The whole card opens the material file. materialModel is read at tap time, so after
            // a later setInfo with another material, a tap opens that one.
            getInnerView().setOnClickListener {
                FileOpenUtils.openFile(baseActivity, materialModel?.filePath)
            }

        }
    }

    private fun requestDelete() {
        // Puts the current material's id into the delete URL template and sends the request;
        // DeleteCallback handles the reply.
        val request = ApplyTypeThree(String.format(HttpUrlContents.SERVER_MATERIAL_DELETE_URL, materialModel?.id))
        baseActivity.netUtil.request(request, DeleteCallback())
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils.isFastClick judges too quick are ignored, so a double tap cannot
        // open two pages or two popups.
        if (ClickUtils.isFastClick()) return

        when {
            seeView == v -> {
                val intent = Intent(baseActivity, WebViewActivity::class.java)
                intent.putExtra("h5_url", resumeModel?.pathUrl)
                intent.putExtra("H5_SHARE", false)
                intent.putExtra("H5_CONTENT", "展示详情")
                baseActivity.startActivity(intent)
            }

            deleteView == v -> {
                if (materialModel == null) return
                val popup = ConfirmPopupWindow(baseActivity)
                popup.show()
                popup.setTitle("您确定要删除嘛？")
                        .setOkListener(View.OnClickListener {
                            // The delete request only goes out after the user confirms; cancelling
                            // just closes the popup.
                            popup.dismiss()
                            requestDelete()
                        })
                        .setCancelListener(View.OnClickListener { popup.dismiss() })
            }

        }

    }

    override fun getLayoutId(): Int =
        R.layout.material_cardview

    /**
     * A nested class, not inner, so it holds no reference to the card. On code 200 it posts
     * ApplyJobPlaceholder for EventBus subscribers and toasts the server message.
     */
    class DeleteCallback : JsonResponseCallback() {
        override fun updateUI(response: String?, fromCache: Boolean) {
            super.updateUI(response, fromCache)
            if (mCode == 200) {
                //发送消息进行更新界面
                EventBus.getDefault().post(ApplyJobPlaceholder())

                ToastUtils.getInstance().setText(message).show()
            }
        }
    }
}
