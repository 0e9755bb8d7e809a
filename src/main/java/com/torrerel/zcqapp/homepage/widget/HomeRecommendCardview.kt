/*
 * Displays one recommended reading item as a card with a rounded cover image and a title.
 * getLayoutId names the layout, initViews looks up both views, and setInfo fills them from a
 * HomeReadModel and keeps that model in a field.
 */
package com.torrerel.zcqapp.homepage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torrerel.zcqapp.R
import com.torrerel.zcqapp.base.image.ImageLoader2
import com.torrerel.zcqapp.base.widget.RoundImageView
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView
import com.torrerel.zcqapp.homepage.model.HomeReadModel

class HomeRecommendCardview : BaseCardView,View.OnClickListener {


    private var coverImage: RoundImageView? = null
    private var titleText: TextView? = null
    private var model: HomeReadModel? = null


    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.cardview_home_recommend_layout
    }

    override fun initViews() {
        // The casts target nullable types, so an absent view leaves the field null and setInfo's
        // safe calls skip it, while a view of another type would throw here.
        coverImage = findView(R.id.recommend_cardview_image) as RoundImageView?
        titleText = findView(R.id.describe_title) as TextView?
    }

    /**
     * Models of any other type are ignored, so the card keeps whatever it showed before.
     */
    override fun setInfo(model: Any) {
        if (model !is HomeReadModel) {
            return
        }
        this.model=model
          titleText?.text=model.title
          ImageLoader2.loadUrlWithPlaceholder(coverImage,model.cover,10)
    }

    override fun getRefreshLoadingText(): String {
        return ""
    }

    override fun getRefreshNoMoreText(): String {
        return ""
    }

    override fun onClick(v: View) {

    }

}
