/*
 * A popup that offers two ways to attach material: picking images or picking files. Both start a
 * FilePicker bound to the host activity with the same request code and then close the popup. Taps
 * on the background view or the cancel button only close the popup. initViews finds the four views
 * in the inflated layout and sets this class as the click listener on each of them.
 */
package com.torrerel.zcqapp.applyjob.widget

import android.view.View
import android.widget.TextView
import com.valvador.filepicker.FilePicker
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow
import com.torrerel.zcqapp.base.ui.BaseActivity

class ChoosePicPopupWindow(private val activity: BaseActivity) : AnimatedPopupWindow(activity), View.OnClickListener {

    private var backgroundView2: View? = null
    private var defaultView: TextView? = null
    private var fileView: TextView? = null
    private var cancelView: TextView? = null
    /**
     * The image path and the file path both use this code, so the activity cannot tell them apart
     * by the code alone.
     */
    private val requestCode = 23
    private var imagePath: String = ""

    /**
     * Returning false stops outside touches from closing the popup. The bg view's click handler is
     * what closes it instead.
     */
    override fun canDismissOnTouch(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // The views are matched by reference. A null view or any other view matches no branch, so
        // nothing happens.
        when {
            v == defaultView -> {// 图库拍摄
                // Image picking allows at most 6 files, and only png and jpg.
                FilePicker.from(activity)
                        .pickImage()
                        .setMaxCount(6)
                        .setFileTypes("png", "jpg")
                        .setRequestCode(requestCode)
                        .start()
                dismiss()
            }
            // 调到文件夹选择
            v == fileView -> {
                // File picking allows at most 3 files of the listed document, image and archive
                // types.
                FilePicker.from(activity)
                        .pickFile()
                        .setMaxCount(3)
                        .setFileTypes("png", "doc", "jpg", "xls", "zip", "txt", "xlsx", "pdf", "ppt")
                        .setRequestCode(requestCode)
                        .start()
                dismiss()
            }
            v == backgroundView2 -> {
                dismiss()
            }
            v == cancelView -> {
                dismiss()
            }
        }
    }

    /**
     * There is nothing to free here, because the popup only holds view references.
     */
    override fun release() {
    }

    override fun getLayoutId(): Int {
        return R.layout.popupwindow_choose_pic_layout
    }

    override fun initViews() {
        // If an id is missing from the layout, the view stays null and the ?. calls below never
        // attach its listener.
        backgroundView2 = contentView.findViewById(R.id.bg)
        defaultView = contentView.findViewById(R.id.default_view)
        fileView = contentView.findViewById(R.id.file_view)
        cancelView = contentView.findViewById(R.id.cancle_view)
        backgroundView2?.setOnClickListener(this)
        defaultView?.setOnClickListener(this)
        fileView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
    }
}
