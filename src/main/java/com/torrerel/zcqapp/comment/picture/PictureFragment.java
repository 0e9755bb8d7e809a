/*
 * Shows one image of a file list as a zoomable page with its caption and an "n/total" counter.
 * onCreate reads the arguments set by newInstance, and initView registers on the EventBus, loads
 * the image with Glide and fills the texts. A tap flips the caption-hidden flag and posts
 * ToggleState, which every registered subscriber receives, this page and its siblings included, so
 * all pages show or hide their caption panel together. onDestroy unregisters.
 */
package com.torrerel.zcqapp.comment.picture;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.comment.event.ToggleState;
import com.torrerel.zcqapp.imagepicker.zoom.PhotoView;
import com.torrerel.zcqapp.imagepicker.zoom.PhotoViewAttacher;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureFragment extends BaseFragment {

    private PhotoView photoView;
    private int position;
    /**
     * True hides the caption panel. It starts from the isClick argument and then follows
     * ToggleState events.
     */
    private boolean contentHidden;
    private ArrayList<ArticleDetailRM.FilesBean> files;
    private TextView countText;
    private TextView contentText;
    private LinearLayout contentLayout;

    public PictureFragment() {

    }

    /**
     * The whole list is passed to every page so each can show the total, and position picks the
     * file this page shows.
     */
    public static PictureFragment newInstance(ArrayList<ArticleDetailRM.FilesBean> files, int position, boolean isClick) {
        Bundle args = new Bundle();
        PictureFragment fragment = new PictureFragment();
        args.putSerializable("urlLst", files);
        args.putInt("position", position);
        args.putBoolean("isClick", isClick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        files = (ArrayList) getArguments().getSerializable("urlLst");
        contentHidden = getArguments().getBoolean("isClick");
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);

        photoView = (PhotoView) findViewById(R.id.iv_picture);
        countText = (TextView) findViewById(R.id.tv_content_count);
        contentText = (TextView) findViewById(R.id.tv_content);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        if (!contentHidden) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The flag is flipped locally and then posted. This fragment's own clickEvent also
                // receives the event and applies the panel visibility.
                contentHidden = !contentHidden;
                EventBus.getDefault().post(new ToggleState(contentHidden));
            }
        });

        if (!StringUtils2.isEmpty(files.get(position).getAbstractX())) {
            contentText.setVisibility(View.VISIBLE);
        }
        Glide.with(getBaseActivity()).load(files.get(position).getUrl()).into(photoView);
        contentText.setText(files.get(position).getAbstractX());
        // The counter is 1-based, so index 0 of 4 files reads "1/4".
        countText.setText(position + 1 + "/" + files.size());
    }

    @Subscribe
    public void clickEvent(ToggleState event) {
        contentHidden = event.enabled;
        // enabled true hides the panel; false shows it.
        contentLayout.setVisibility(event.enabled == true ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_picture;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
