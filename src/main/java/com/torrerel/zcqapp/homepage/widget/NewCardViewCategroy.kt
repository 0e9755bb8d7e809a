/*
 * Shows one category child as a selectable text item, with every occurrence of its search words in
 * the name colored with the theme color. setInfo resets the text color, builds the highlighted
 * name through highlightText and then applies setSelectedState, which adds or clears a right-side
 * drawable. The listener given to the two-argument constructor is stored in callBack but never
 * invoked in this class.
 */
package com.torrerel.zcqapp.homepage.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.manage.model.NewCategoryModel
import java.util.regex.Matcher
import java.util.regex.Pattern

class NewCardViewCategroy :BaseCardView {
    private var childBean: NewCategoryModel.ChildrenBeanX.ChildrenBean? = null
    var mItenText: TextView? = null
    /**
     * Set only by the constructor that takes a listener; the other constructors leave it null.
     */
    private var callBack: CategoryClickListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context,attrs,defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context,onCallBack: CategoryClickListener):super(context){
        this.callBack=onCallBack

    }

    override fun getLayoutId(): Int {
        return R.layout.cardview_category
    }

    override fun initViews() {
       mItenText =findView(R.id.category_item_text) as TextView?
    }

    override fun setInfo(model: Any) {
        if (model !is NewCategoryModel.ChildrenBeanX.ChildrenBean) {
            return
        }
        childBean = model
        mItenText?.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.master_text_color_1))
        mItenText?.text = ""
        // A null name or a null words value becomes an empty string before highlighting, and the
        // name passes through getNameStr first.
        mItenText?.text = highlightText(childBean?.getNameStr(childBean?.name) ?: "", childBean?.words ?: "")
        setSelectedState(model.isSelected)
    }

    /**
     * The selected branch only adds the drawable and leaves the background as it was, while the
     * unselected branch also paints a white background.
     */
    private fun setSelectedState(selected: Boolean) {
        if (selected) {
            mItenText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_alipay_selected_image, 0)
        } else {
            mItenText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mItenText?.setBackgroundColor(resources.getColor(R.color.master_white_color))
        }
    }

    // Colors every occurrence of keyword inside text with the theme color.
    private fun highlightText(text: String, keyword: String): SpannableString {
        val string = SpannableString(text)
        // keyword is quoted before compiling, so its characters are matched as literal text rather
        // than regex syntax.
        val matcher: Matcher = Pattern.compile(Pattern.quote(keyword)).matcher(string)
        // Each find resumes after the previous match, so matches never overlap: "abcab" with
        // keyword "ab" gets spans 0–2 and 3–5, and "aaa" with "aa" gets only 0–2.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(getBaseActivity(),R.color.master_them_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return string
    }

}
