/*
 * Hosts a swipeable pager over an article's files, plus a shared caption and counter bar. The
 * article comes from the arguments in onCreate. initView registers on the EventBus, installs a
 * PicturePagerAdapter and calls updatePageInfo, which fills the bar for the first file and then
 * updates it on each page change. Caption visibility stays in step with the pages through
 * ToggleState events: this fragment records the latest state and re-posts it whenever a page is
 * selected.
 */
package com.torrerel.zcqapp.comment.picture;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.comment.adapter.PicturePagerAdapter;
import com.torrerel.zcqapp.comment.event.ToggleState;
import com.torrerel.zcqapp.comment.view.SwipeViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureViewerFragment extends BaseFragment {

    private SwipeViewPager viewPager;
    private TextView contentText;
    private TextView countText;
    /**
     * Last caption-hidden state seen on the bus; false until a page is tapped.
     */
    private boolean contentHidden;
    private ArticleDetailRM article;
    private LinearLayout contentLayout;

    public static PictureViewerFragment newInstance(ArticleDetailRM article) {
        Bundle args = new Bundle();
        args.putSerializable("data", article);
        PictureViewerFragment fragment = new PictureViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_fragment_picture;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            article = (ArticleDetailRM) getArguments().getSerializable("data");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        viewPager = (SwipeViewPager) findViewById(R.id.large_viewpager);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        countText = (TextView) findViewById(R.id.tv_img_count);
        contentText = (TextView) findViewById(R.id.tv_img_content);
        // contentHidden is still false here, so every page starts with its caption panel shown.
        viewPager.setAdapter(new PicturePagerAdapter(getChildFragmentManager(), article, contentHidden));

        updatePageInfo();
    }

    public void updatePageInfo() {
        //开始更新数据
        if (article.getFiles() != null && article.getFiles().size() > 0) {
            String caption = article.getFiles().get(0).getAbstractX();
            if (!StringUtils2.isEmpty(caption)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(caption);
            }
            countText.setText(1 + "/" + article.getFiles().size());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection shows that file's caption capped at five lines, or clears the
                // text when the caption is empty. The counter is 1-based, so position 2 of 3 reads
                // "3/3".
                String caption = article.getFiles().get(position).getAbstractX();
                if (!StringUtils2.isEmpty(caption)) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(caption);
                    contentText.setMaxLines(5);
                } else {
                    contentText.setText("");
                }
                // Re-posting the current state makes the newly shown page and its neighbours match
                // the panel state the user last chose.
                EventBus.getDefault().post(new ToggleState(contentHidden));
                countText.setText(position + 1 + "/" + article.getFiles().size());
            }
        });
    }

    @Subscribe
    public void clickEvent(ToggleState event) {
        contentHidden = event.enabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
