/*
 * Renders a dated post with optional text and up to two image thumbnails, and opens an image
 * viewer when a thumbnail is tapped. initViews finds the views inside an included layout plus two
 * divider lines; setInfo fills them from a NewCompanyImageModel and keeps the model for onClick.
 * The left thumbnail shows the first URL, and the right one shows the second URL with the total
 * image count when there are two or more. onClick reads the stored model's image list to pick
 * between a single-image screen and a paged viewer, so setInfo must have run before a thumbnail is
 * tapped.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.users.model.NewCompanyImageModel;
import com.torrerel.zcqapp.users.ui.NewLargeImageActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

public class NewPhotoCardView extends BaseCardView implements View.OnClickListener {
    private TextView timeView;
    private TextView contentView;

    private LinearLayout photoLayout;
    private FrameLayout leftFrame;
    private ImageView leftImage;
    private FrameLayout rightFrame;
    private ImageView rightImage;
    private TextView imageNumView;

    /**
     * This is the last model passed to setInfo, and onClick reads its image list again at tap
     * time.
     */
    private NewCompanyImageModel model;

    /**
     * setFirst toggles firstLine and lineNoFirst as a pair, so exactly one of them is visible.
     */
    private View firstLine;
    private View lineNoFirst;

    public NewPhotoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewPhotoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPhotoCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_new_company_photo;
    }

    @Override
    protected void initViews() {
        View view = findView(R.id.view_photo_include);
        timeView = view.findViewById(R.id.photo_time_view);
        contentView = view.findViewById(R.id.photo_content_view);

        photoLayout = (LinearLayout) view.findViewById(R.id.view_photo_layout);
        leftFrame = (FrameLayout) view.findViewById(R.id.left_framelayout);
        rightFrame = (FrameLayout) view.findViewById(R.id.right_framelayout);

        leftImage = (ImageView) view.findViewById(R.id.left_image_view);
        // Both thumbnails send their taps to this class's onClick, which tells them apart by
        // object identity.
        leftImage.setOnClickListener(this);
        rightImage = (ImageView) view.findViewById(R.id.right_image_view);
        rightImage.setOnClickListener(this);

        imageNumView = view.findViewById(R.id.image_num);
        firstLine = findView(R.id.line);
        lineNoFirst = findView(R.id.line_nofirst);
    }

    @Override
    public void setInfo(Object function) {
        // Anything other than a NewCompanyImageModel, null included, leaves the card showing its
        // previous content.
        if (!(function instanceof NewCompanyImageModel)) {
            return;
        }

        model = (NewCompanyImageModel) function;

        timeView.setText(DateUtils.formatTime(model.getCreateAt()));
        //内容
        if (!TextUtils.isEmpty(model.getText())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(model.getText());
        } else {
            contentView.setVisibility(View.GONE);
        }
        //图片
        ArrayList<String> imageUrls = model.getImage();
        // An absent or empty list hides the whole photo row; otherwise the left thumbnail gets
        // index 0.
        if (imageUrls == null || imageUrls.size() == 0) {
            photoLayout.setVisibility(GONE);
        } else {
            photoLayout.setVisibility(VISIBLE);
            int size = imageUrls.size();
            // With one image the right frame is made INVISIBLE rather than GONE, so it keeps its
            // space in the row. With five images, for example, it loads index 1 and the counter
            // reads 5.
            if (size == 1) {
                rightFrame.setVisibility(INVISIBLE);
            } else {
                rightFrame.setVisibility(VISIBLE);
                ImageLoader2.loadUrl(rightImage, imageUrls.get(1));
                imageNumView.setText(String.valueOf(size));
            }
            ImageLoader2.loadUrl(leftImage, imageUrls.get(0));
        }
    }

    /**
     * 是否是第一个
     */
    public void setFirst(boolean first) {
        // Passing true shows only firstLine; passing false shows only lineNoFirst.
        lineNoFirst.setVisibility(first ? GONE : View.VISIBLE);
        firstLine.setVisibility(first ? VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils.isFastClick flags is dropped before any screen is opened.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == leftImage) {
            // The condition size > 0 && size < 2 means exactly one image, which opens
            // SelectImageActivity with that URL under PICPATH. Two or more images open
            // NewLargeImageActivity at position 0 with the whole list, and an empty list does
            // nothing.
            int size = model.getImage().size();
            //点击第一张,如果只有一张图片,进入查看图片页面,如果有多张图片,进入轮播展示
            if (size > 0 && size < 2) { //只有一张图片
                Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
                intent.putExtra("PICPATH", model.getImage().get(0));
                getBaseActivity().startActivity(intent);
            } else if (size >= 2) {  //两张及以上图片
                Intent intent = new Intent(getBaseActivity(), NewLargeImageActivity.class);
                intent.putExtra("IMAGE_POSITION", 0);
                intent.putExtra("IMAGE_ARRAY", model.getImage());
                getBaseActivity().startActivity(intent);
            }
        } else if (v == rightImage && rightImage.getVisibility() == VISIBLE) {
            // The right thumbnail opens the same paged viewer, but it starts at position 1, which
            // is the image it displays.
            Intent intent = new Intent(getBaseActivity(), NewLargeImageActivity.class);
            intent.putExtra("IMAGE_POSITION", 1);
            intent.putExtra("IMAGE_ARRAY", model.getImage());
            getBaseActivity().startActivity(intent);
        }
    }
}
