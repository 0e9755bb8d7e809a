/*
 * Pages through an array of drawable resource IDs, one FIT_XY ImageView per page. Each created
 * view is registered with the BaseViewPager by position, and destroyItem uses that record to find
 * the view to remove.
 */
package com.torrerel.zcqapp.base.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.torrerel.zcqapp.base.widget.BaseViewPager;

public class ImagePagerAdapter extends PagerAdapter {
    private BaseActivity activity;
    private int[] imageResIds;
    private BaseViewPager viewPager;

    ImagePagerAdapter(BaseActivity activity, int[] imageResIds, BaseViewPager viewPager) {
        this.activity = activity;
        this.imageResIds = imageResIds;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // The count equals the array length, so an empty array gives no pages.
        return imageResIds.length > 0 ? imageResIds.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(activity);
        view.setImageResource(this.imageResIds[position]);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view);
        // This records the view under its position so that destroyItem can find it without using
        // the object argument.
        viewPager.putItemView(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewPager.getItemView(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }
}
