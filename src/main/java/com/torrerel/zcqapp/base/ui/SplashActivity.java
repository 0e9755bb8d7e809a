/*
 * Shows a three-page image pager as an introduction, with a row of indicator dots built to match
 * the image array. Each page change moves the selected dot. On the last page the dots are hidden
 * and a text view appears that opens NewLoginActivity and closes this screen. Window flags are set
 * before the base onCreate runs.
 */
package com.torrerel.zcqapp.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.base.widget.WhileBaseTitleBar;
import com.torrerel.zcqapp.register.ui.NewLoginActivity;
import com.torrerel.zcqapp.utils.DensityUtils;

public class SplashActivity extends BaseActivity {
    private TextView clickView;
    private LinearLayout dotLayout;
    /**
     * Array order is page order; its length also sets the number of dots and which page counts as
     * last.
     */
    private int[] splashImages = {R.drawable.splash_one_image, R.drawable.splash_two_image,R.drawable.splash_three_image};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersionBar(true);
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_splash);
        WhileBaseTitleBar titleBar = (WhileBaseTitleBar) findViewById(R.id.title_bar);
        titleBar.adjustStatusBar(this, true);
        BaseViewPager viewPager = (BaseViewPager) findViewById(R.id.splash_viewPager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, splashImages, viewPager);

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every other page alive from any current page, so
        // swiping back does not rebuild one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        dotLayout = (LinearLayout) findViewById(R.id.main_dot_layout);
        clickView = (TextView) findViewById(R.id.click_view);

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, NewLoginActivity.class);
                startActivity(intent);
                // finish takes the splash off the back stack, so Back from login does not return
                // here.
                finish();
            }
        });

        for (int i = 0; i < splashImages.length; i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is 8 dp square with 5 dp on each side, so it takes 18 dp of row width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F));
            params.rightMargin = DensityUtils.dp2px(5.0F);
            params.leftMargin = DensityUtils.dp2px(5.0F);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.new_dot_splash_tv);
            dotLayout.addView(imageView);
        }
        //默认选中第一个点
        ImageView dot = (ImageView) dotLayout.getChildAt(0);
        // Child 0 is the first dot, so the array needs at least one image; dot 0 starts selected
        // to match setCurrentItem(0).
        dot.setEnabled(true);
        dot.setBackgroundResource(R.drawable.new_dot_selecte_splash_tv);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //将所有的点设置为未选中
                for (int i = 0; i < splashImages.length; i++) {
                    // Every dot is reset before the current one is marked, so exactly one dot ends
                    // up highlighted.
                    ImageView dot = (ImageView) dotLayout.getChildAt(i);
                    dot.setEnabled(false);
                    dot.setBackgroundResource(R.drawable.new_dot_splash_tv);
                }
                // The modulo keeps the index inside the dot row; with three images, position 4
                // would map to dot 1.
                int i = position % splashImages.length;
                //将当前位置的点设置为选中色
                ImageView point = (ImageView) dotLayout.getChildAt(i);
                point.setEnabled(true);
                point.setBackgroundResource(R.drawable.new_dot_selecte_splash_tv);

                // 控制结束分页时刻显示的文字
                if (position == splashImages.length - 1) {
                    // The check uses the raw position, so with three images only position 2 shows
                    // the entry text; INVISIBLE keeps the dot row's space, so the layout does not
                    // shift.
                    clickView.setVisibility(View.VISIBLE);
                    dotLayout.setVisibility(View.INVISIBLE);

                } else {
                    clickView.setVisibility(View.INVISIBLE);
                    dotLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
