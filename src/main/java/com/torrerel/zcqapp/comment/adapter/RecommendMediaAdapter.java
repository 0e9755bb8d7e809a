/*
 * Binds recommended media cards. convert casts each item to CommentRecommend, and bindRecommend
 * sets a cover sized from a shared column width, the note-type video badge, a two-line title, the
 * author avatar and name, and a formatted read count.
 */
package com.torrerel.zcqapp.comment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.comment.model.CommentRecommend;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

/**
 * 推荐
 */
public class RecommendMediaAdapter extends BaseBravhAdapter {

    /**
     * Width of one card in a two-column grid: screen width less 18dp, halved. For example, a
     * 1080px screen at density 3 gives (1080 - 54) / 2 = 513px. The field is static, so it is
     * computed once when the class loads.
     */
    private static int cardWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(18)) / 2;
    private int cardSpacing = DensityUtils.sp2px(13) * 2 + DensityUtils.dp2px(4);

    public RecommendMediaAdapter() {
        super(R.layout.article_cellview_video);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        CommentRecommend recommend = (CommentRecommend) o;
        bindRecommend(baseViewHolder,recommend);
    }

    protected void bindRecommend(BaseViewHolder baseViewHolder,CommentRecommend recommend) {
        ImageView showImageView = baseViewHolder.getView(R.id.showImageView);
        //强制改变父布局
        ((RelativeLayout.LayoutParams) showImageView.getLayoutParams()).height = (int) (cardWidth * 1.2F);
        ImageLoader2.loadUrl(mContext, showImageView, recommend.cover);
        ImageView headImageView = baseViewHolder.getView(R.id.headImageView);

        TextView numTextView = baseViewHolder.getView(R.id.numTextView);
        ImageView videoImageView = baseViewHolder.getView(R.id.videoImageView);
        LinearLayout authorLayout = baseViewHolder.getView(R.id.authorLayout);
        // Only noteType 2 shows the video badge, while 1 and 3 hide it. Any other value leaves
        // both views as the recycled holder last set them.
        if (recommend.noteType == 1) {
            videoImageView.setVisibility(View.GONE);
            authorLayout.setVisibility(View.VISIBLE);
        } else if (recommend.noteType == 2) {
            videoImageView.setVisibility(View.VISIBLE);
            authorLayout.setVisibility(View.VISIBLE);
        } else if (recommend.noteType == 3) {
            videoImageView.setVisibility(View.GONE);
            authorLayout.setVisibility(View.VISIBLE);
        }

        TextView contentTextView = baseViewHolder.getView(R.id.contentTextView);
        // A fixed two lines at 40dp keep card heights equal whether the title is short or long. An
        // empty title hides the view instead.
        contentTextView.setLines(2);
        contentTextView.setHeight(DensityUtils.dp2px(40));
        if (!StringUtils2.isEmpty(recommend.title)) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(recommend.title);
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        ImageLoader2.loadUrl(mContext, headImageView, recommend.headUrl, R.drawable.icon_photo_image_fail);
        baseViewHolder.setText(R.id.nameTextView, recommend.author);
        numTextView.setText(DateUtils.formatCount(recommend.readCount));
        ViewUtils.setNumberTypeface(numTextView);
    }
}
