/*
 * Shows a list of image URLs in a swipeable pager, opened at a given index, with a current/total
 * counter. getBundle reads the list and start index from the extras, onCreate sets up the layout
 * and a transparent title bar, and initPager hands the list to the pager fragment and keeps the
 * counter updated.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.chitchat.widget.TranslateTitleBar;

import java.util.ArrayList;

import me.iwf.photopicker.fragment.ImagePagerFragment;

/**
 * 查看大图界面
 */
public class NewLargeImageActivity extends BaseActivity {

    private ImagePagerFragment pagerFragment;
    private int imagePosition = 0;
    private TextView countIndicator;
    private ArrayList<String> imageUrls;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The start index defaults to 0; the introduce page passes 0 for the left image and 1
            // for the right one.
            imagePosition = bundle.getInt("IMAGE_POSITION", 0);
            imageUrls = bundle.getStringArrayList("IMAGE_ARRAY");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBar(true);
        ImmersionBar.with(this).transparentStatusBar().init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_image_layout);
        countIndicator = findViewById(R.id.tv_indicator_count);
        pagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
        TranslateTitleBar titleBar = findViewById(R.id.title_bar);
        // 0x00000000 is fully transparent, so the images show through behind the title bar.
        titleBar.getBackGroundView().setBackgroundColor(0x00000000);
        initPager();
    }

    private void initPager() {
        // With no URLs or no pager fragment in the layout, setup stops and the counter is never
        // filled.
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        if (pagerFragment == null) {
            return;
        }
        pagerFragment.setPhotos(imageUrls, imagePosition);
        pagerFragment.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is 1-based from the pager's current item: item 1 of 3 shows 2/3,
                // refreshed on every scroll callback.
                int currentItem = pagerFragment.getViewPager().getCurrentItem();
                currentItem = currentItem + 1;
                int size = pagerFragment.getPaths().size();
                countIndicator.setText(String.format("%s/%s", currentItem, size));
            }
        });
    }
}
