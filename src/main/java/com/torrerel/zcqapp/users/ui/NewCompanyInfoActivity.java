/*
 * Shows a company's detail page: a looping image banner with a dot indicator, the logo, the name
 * and a verified badge. Below these sit three tabbed fragment pages for cases, introduction and
 * hot jobs. getBundle reads the user id and the starting tab, then initView builds the pager and
 * tabs and posts loadCompanyDetail. The reply is bound to the header views through bindCompany and
 * bindBanner, then handed to the introduction and cases fragments. Tab changes and page visibility
 * are reported to analytics.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.users.model.CompanyModel;
import com.torrerel.zcqapp.users.model.NewComPanyModel;
import com.torrerel.zcqapp.users.model.NewUserModel;
import com.torrerel.zcqapp.users.tabs.TabPagerAdapter;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.TabIndicatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @description: 公司详情
*/
public class NewCompanyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held as fields so that loadCompanyDetail can hand the reply to the same instances the pager
     * shows.
     */
    CompanyCasesFragment caseFragment;
    NewIntroduceFragment introduceFragment;
    HotJobFragment companyFragment;

    public BaseViewPager mBannerViewPager;
    private LinearLayout dotLayout;
    private ImageView photoImage;
    private TextView hintText;
    private ImageView authBadge;

    /**
     * Read in getBundle and used both by HotJobFragment.newInstance in initView and by the detail
     * request, so getBundle must run before initView.
     */
    private String userId;
    private int companyType;
    private CompanyModel companyModel;

    /**
     * Order matters: positions 0, 1 and 2 are the cases, introduction and hot-job pages, matching
     * the three tab constants below.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    /**
     * tab显示的下标
     */
    int initialTab;
    // 成功案例
    public static final int CHENGGONGANLI = 0;
    // 公司介绍
    public static final int GONGSIJIESHAO = 1;
    // 热招职位
    public static final int REZHAOZHIWEI = 2;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep Java defaults: userId stays null and initialTab stays 0,
        // which opens the cases tab. start() always sets userId, so there the bundle exists and
        // the tab falls back to REZHAOZHIWEI.
        if(bundle != null) {
            userId = bundle.getString("userId", "");
            companyType = bundle.getInt("COMPANY_TYPE", 0);
            initialTab = bundle.getInt("COMPANY_INDEX", REZHAOZHIWEI);
        }
    }

    /**
     * Puts only userId, so companyType falls back to 0 and the starting tab to hot jobs.
     */
    public static void start(Context context,String userId) {
        Intent intent = new Intent(context, NewCompanyInfoActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_company_info_layout);
        mBannerViewPager = (BaseViewPager) findViewById(R.id.main_banner_viewpager);
        dotLayout = (LinearLayout) findViewById(R.id.main_dot_layout);
        photoImage = (ImageView) findViewById(R.id.photo_compay_image);
        hintText = (TextView) findViewById(R.id.comapy_hint_values);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        authBadge = findViewById(R.id.post_renzhen);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        caseFragment = CompanyCasesFragment.newInstance();
        introduceFragment = NewIntroduceFragment.newInstance();
        companyFragment = HotJobFragment.newInstance(userId);
        fragments.add(caseFragment);
        fragments.add(introduceFragment);
        fragments.add(companyFragment);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // Set before the page listener is added below, so the opening tab is not tracked; only
        // later changes reach trackTabSelected.
        viewPager.setCurrentItem(initialTab);
        // A limit of 3 pages on each side covers all three pages, so none of the fragments is
        // destroyed while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // Posted so it runs after this method returns, by which time setupWithViewPager below has
        // made the tabs.
        tabLayout.post(() -> setTabIndicatorPadding(tabLayout));
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The indexes match the order in which the fragments were added, so each constant
                // names one page; any other index is ignored.
                switch (i) {
                    case CHENGGONGANLI:
                        trackTabSelected("成功案例");
                        break;
                    case GONGSIJIESHAO:
                        trackTabSelected("公司介绍");
                        break;
                    case REZHAOZHIWEI:
                        trackTabSelected("热招职位");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The pager makes its pages' views when it is first laid out: the request goes after that,
        // so that an answer never comes before the pages it is bound to.
        viewPager.post(this::loadCompanyDetail);

    }

    private static void setTabIndicatorPadding(TabLayout tabLayout) {
        TabIndicatorUtils.setIndicatorMargin(tabLayout, DensityUtils.dp2px(5.0f),
                DensityUtils.dp2px(5.0f));
    }

    private void loadCompanyDetail() {
        // onSafeNext casts the reply to NewComPanyModel, so this request must yield that type.
        RetrofitManager.getInstance().getCompanyDetail(userId).subscribe(new CustomerObserver(this) {
            @Override
            protected void onSafeNext(Object data) {
                NewComPanyModel newComPanyModel = (NewComPanyModel) data;
                handleModel(newComPanyModel);
            }

            protected void handleModel(NewComPanyModel newComPanyModel) {
                // The base handling runs first, then the header, then the two fragments. The
                // hot-job fragment got userId in initView and is not given the model.
                super.onSafeNext(newComPanyModel);
                bindCompany(newComPanyModel);
                // The pages' views were made on the first layout, before this request was sent.
                introduceFragment.bindCompany(newComPanyModel);
                caseFragment.setCompanyModel(newComPanyModel);
            }
        });

    }

    private void bindCompany(NewComPanyModel model) {
        if (model == null) {
            return;
        }
        // Both parts are read without null checks, so a reply must carry both; companyModel is
        // also kept in the field.
        NewUserModel userModel = model.newUserModel;
        companyModel = model.companyModel;

        bindBanner(companyModel.getBanner());

        ImageLoader2.loadUrl(photoImage, userModel.getAvatar());
        // Only status 1 shows the verified badge. Statuses 0, 2 and 3 hide it, and any other value
        // leaves its visibility unchanged.
        switch (companyModel.getStatus()) {
            case 0:
                authBadge.setVisibility(View.GONE);
                break;
            case 1:
                authBadge.setVisibility(View.VISIBLE);
                break;
            case 2:
                authBadge.setVisibility(View.GONE);
                break;
            case 3:
                authBadge.setVisibility(View.GONE);
                break;
        }
        PostTextHelper.setTextWithIconSuffix(hintText, companyModel.getName(), model.memberIcon);
    }


    private void bindBanner(ArrayList<String> banners) {
        // With no banners the adapter gets null and shows endless grey pages, and the dots are
        // left as they are.
        if (banners == null || banners.size() == 0) {
            PagerAdapter bannerAdapter = new BannerPagerAdapter(NewCompanyInfoActivity.this, null);
            mBannerViewPager.setAdapter(bannerAdapter);
            mBannerViewPager.setCurrentItem(0);
        } else {
            //小圆点指示器
            //清空原有的圆点
            final int count = banners.size();
            // Old dots are cleared first so that a repeated bind does not leave extra dots. One
            // 8dp dot with 3dp margins on each side is then added per banner.
            dotLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView dotImage = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px
                        (8.0f), DensityUtils.dp2px(8.0f));
                params.rightMargin = DensityUtils.dp2px(3.0f);
                params.leftMargin = DensityUtils.dp2px(3.0f);
                dotImage.setLayoutParams(params);
                dotImage.setBackgroundResource(R.drawable.new_dot_shape_tv);
                dotLayout.addView(dotImage);
            }
            //第一个默认选中
            ImageView firstDot = (ImageView) dotLayout.getChildAt(0);
            firstDot.setEnabled(true);
            firstDot.setBackgroundResource(R.drawable.new_dot_selecte_shape_tv);

            mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    int index = 0;
                    while (index < count) {
                        ImageView dot = (ImageView) dotLayout.getChildAt(index);
                        dot.setEnabled(false);
                        dot.setBackgroundResource(R.drawable.new_dot_shape_tv);
                        ++index;
                    }
                    // The pager position runs past the banner count, so it is folded back: with 3
                    // banners, position 7 lights dot 7 % 3 = 1. Every dot is reset first, so only
                    // one stays selected.
                    int realIndex = i % count;
                    ImageView curDot = (ImageView) dotLayout.getChildAt(realIndex);
                    curDot.setEnabled(true);
                    curDot.setBackgroundResource(R.drawable.new_dot_selecte_shape_tv);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            PagerAdapter adapter = new BannerPagerAdapter(NewCompanyInfoActivity.this, banners);
            mBannerViewPager.setAdapter(adapter);
            // Starting at 0 means the banner can only be swiped forward, since positions below 0
            // do not exist.
            mBannerViewPager.setCurrentItem(0);
        }
    }

    /**
     * Pages the pager as if it had Integer.MAX_VALUE items and maps each position onto the banner
     * list by remainder, which makes the banner appear to loop.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<String> banners;

        BannerPagerAdapter(Context context, ArrayList<String> banners) {
            this.context = context;
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            ImageView image = new ImageView(this.context);
            image.setBackgroundColor(getResources().getColor(R.color.master_white_color));
            if (this.banners != null && this.banners.size() > 0) {
                int realCount = this.banners.size();
                // For example, with 2 banners, positions 0, 1, 2 and 3 show images 0, 1, 0 and 1.
                final int realIndex = pos % realCount;

                ImageLoader2.loadUrl(image, this.banners.get(realIndex));

                container.addView(image);
                // The view is registered under its position so that destroyItem can find it again
                // by that position.
                mBannerViewPager.putItemView(image, pos);
            } else {
                image.setBackgroundColor(getResources().getColor(R.color.master_grey_color));
                container.addView(image);
                mBannerViewPager.putItemView(image, pos);
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            // Removes the view that instantiateItem stored for pos rather than the object
            // argument; both are the same ImageView, since instantiateItem returns it.
            container.removeView(mBannerViewPager.getItemView(pos));
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same label, so each stretch the page is
        // visible is reported once.
        TCAgent.onPageStart(ZcqApplication.instance(), "公司详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "公司详情页");
    }

    /**
     * Sends one zcqCompanyDetailSelected event carrying the tab's label as buttonName.
     */
    private void trackTabSelected(String buttonName) {
        Map<String, Object> value = new HashMap<>();
        value.put("buttonName", buttonName);
        EventTracker.track("zcqCompanyDetailSelected", value);
    }

}
