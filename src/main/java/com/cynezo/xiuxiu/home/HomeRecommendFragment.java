/*
 * Builds the home recommend page inside the base fragment's content area: the page's own layout is
 * inflated there and holds a row of five titles, a floating reading-time button and an insert-ad
 * box. Tapping a title calls changeTab, which hides every child fragment created so far, creates
 * the chosen one on first use and shows or adds it in the activity's container2. Child fragments
 * live in fields, so each is built at most once per page and reused on later selections, while
 * lastSelectedTab ignores a repeat pick of the same index. The ad box holds one insert ad, and
 * nowReadId stops the same ad id from being added again.
 */
package com.cynezo.xiuxiu.home;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynezo.xiuxiu.AppConfig2;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.common.BaseFragment;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.callback.ApiCallback;
import com.cynezo.xiuxiu.common.utils.PreferenceUtils;
import com.cynezo.xiuxiu.common.utils.ViewUtils;
import com.cynezo.xiuxiu.common.view.ScaleTransitionPagerTitleView;
import com.cynezo.xiuxiu.library.magicindicator.MagicIndicator;
import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.AdSwitch;
import com.cynezo.xiuxiu.newad.base.AdContainer;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.mapping.AdMapping;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.cynezo.xiuxiu.recommend.BookHotFragment;
import com.cynezo.xiuxiu.recommend.BookShelfFragment;
import com.cynezo.xiuxiu.recommend.BookStoreFragment;
import com.cynezo.xiuxiu.recommend.MeFragment;
import com.cynezo.xiuxiu.recommend.PublishFragment;
import com.cynezo.xiuxiu.search.SearchActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomeRecommendFragment extends BaseFragment {
    /**
     * Child fragments for each tab; each stays null until its tab is first selected in changeTab,
     * and webGoTop skips the null ones.
     */
    Fragment meFragment, publishFragment, bookHotFragment, bookStoreFragment, bookShelfFragment;
    /**
     * Titles are matched to these by position, because a tap on title i calls changeTab(i); so
     * title 0 opens the shelf and title 4 opens the mine fragment.
     */
    public static final int INDEX_BOOK_SHELF = 0, INDEX_BOOK_STORE = 1,
            INDEX_BOOK_HOT = 2, INDEX_PUBLISH = 3, INDEX_MINE = 4;

    /**
     * Bound fields are looked up inside mContentLayout, so ButterKnife.bind must come after the
     * inflate. Every later step here uses those fields.
     */
    @Override
    protected void bindView() {
        mTitleBar.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        LayoutInflater.from(context).inflate(R.layout.fragment_home_recommend, mContentLayout, true);
        ButterKnife.bind(this, mContentLayout);
        ivBack.setOnClickListener(onBackClick);
        addTopPaddingOfViewForIntrudeStatusBar(searchLayout);
        initIndicator();
        createInsertAdView();
        AppConfig2.recommendReady = true;
        ViewUtils.adjustLevitate(frameLayout, btnLevitate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with readTimeToday "25" the text is 今日阅读, a newline, then 25分钟. The first four
        // characters and the newline take indices 0 to 4, so the span from 5 to 5 + 2 colours just
        // "25".
        var readTimeToday = String.valueOf(PreferenceUtils.getInt(XXApplication.getConfig(), "readTimeToday"));
        var spannableStringBuilder = new SpannableStringBuilder(
                "今日阅读" + "\n" + readTimeToday + "分钟");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.vip_level_color)), 5, 5 + readTimeToday.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        btnLevitate.setText(spannableStringBuilder);
        // The click listener is replaced only when AppConfig2 has one; otherwise the button keeps
        // whatever listener it already had.
        if (AppConfig2.getLevitateClickListener() != null) {
            btnLevitate.setOnClickListener(AppConfig2.getLevitateClickListener());
        }
    }

    /**
     * getActivity() returns null once the fragment is detached, so the check keeps a late click
     * from failing.
     */
    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * Marker for changeTab's index parameter; SOURCE retention means it is dropped when the class
     * is compiled.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab {
    }

    /**
     * Five entries, matching the indices 0 to 4 above; getCount and getTitleView read them by
     * position.
     */
    private final String[] pagerTitles = new String[]{"精选", "男生", "女生", "出版", "专题"};

    @BindView(R.id.titleLayout)
    ViewGroup mTitleLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.btn_levitate)
    TextView btnLevitate;
    @BindView(R.id.fr_home)
    FrameLayout frameLayout;
    @BindView(R.id.adGift)
    FrameLayout mInsertAdBox;


    /**
     * Starts at -1 so the first changeTab(INDEX_BOOK_SHELF) call, made from initIndicator, is not
     * skipped by the equality guard.
     */
    private int lastSelectedTab = -1;

    /**
     * Id of the ad now in mInsertAdBox; a new ad with the same id is ignored rather than added
     * again.
     */
    private String nowReadId;
    private AdContainer adInsertManager;

    //新广告实现
    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;
    private String giftLinkUrl;

    /**
     * When ads are closed this returns before setting the click listener, so the box then does
     * nothing on tap.
     */
    private void createInsertAdView() {
        if (AdSwitch.isAdClosed()) {
            return;
        }
        //新广告实现
        getInsertAd();
        mInsertAdBox.setOnClickListener(v -> getNextAd());
    }

    //新广告实现
    public void getInsertAd() {
        // Fetches the next ad bean for the key "9". The same key is used again in getNextAd.
        adBean = AdUtils.INSTANCE.getNextAd2("9");
        if (adBean == null || TextUtils.equals(nowReadId, adBean.getId())) {
            return;
        }
        adInsertManager = AdMapping.INSTANCE.getInsertAd(adBean, this.getActivity());
        nowReadId = adBean.getId();
        mInsertAdBox.addView(adInsertManager.getRealView());
    }

    /**
     * Runs on taps of the ad box. With no current ad or manager it just empties the box. Otherwise
     * it closes the current ad and fetches the next one. The view is swapped only when that ad
     * exists and has a new id; if not, the box keeps its existing views.
     */
    public void getNextAd() {
        if (adBean == null) {
            mInsertAdBox.removeAllViews();
            return;
        }
        if (adInsertManager == null) {
            mInsertAdBox.removeAllViews();
            return;
        }
        adInsertManager.close();
        adBean = AdUtils.INSTANCE.getNextAd2("9");
        if (adBean == null || TextUtils.equals(nowReadId, adBean.getId())) {
            return;
        }
        mInsertAdBox.removeAllViews();
        adInsertManager = AdMapping.INSTANCE.getInsertAd(adBean, this.getActivity());
        nowReadId = adBean.getId();
        mInsertAdBox.addView(adInsertManager.getRealView());
    }


    public HomeRecommendFragment() {
    }

    /**
     * The shelf tab is selected before the navigator is built, so a child fragment is already on
     * screen once the titles appear.
     */
    private void initIndicator() {
        changeTab(INDEX_BOOK_SHELF);
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerTitles == null ? 0 : pagerTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagerTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                simplePagerTitleView.setNormalColor(ThemeColors.normalTextColor);
                simplePagerTitleView.setSelectedColor(ThemeColors.selectedTextColor);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the title's position straight through, which ties title order to
                        // the INDEX_ constants.
                        changeTab(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        mMagicIndicator.setNavigator(navigator);
    }

    @Override
    protected void fetchData() {
        ApiClient.loadHomeData((ApiCallback) null);
        //广告开关
        XXApplication.getConfig().getBoolean("adShow", true);
    }

    /**
     * Hides them all in one transaction. Null entries (tabs never opened) and fragments already
     * hidden are skipped. commitAllowingStateLoss lets this run even after the activity has saved
     * its state.
     */
    private void hideAllFragments(Fragment... fragments) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f != null && !f.isHidden()) {
                transaction.hide(f);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The hide transaction from hideAllFragments is committed first, so this show or add is queued
     * after it and the new tab ends up the only one visible.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        if (fragmentManager == null || fragment == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the class name (the shelf tab of the home screen has the same simple name as
        // the store's picks). If an instance is already attached, it is shown rather than added a
        // second time; one not yet attached is added in place of any fragment restored under its
        // tag.
        Fragment restored = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(frameId, fragment, fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Example: changeTab(2) after tab 0 first hides the shelf. It then moves the indicator to 2
     * and creates BookHotFragment, which is added to container2. A later changeTab(0) finds the
     * shelf already added, so it is just shown. An index outside 0 to 4 leaves fragment null, so
     * everything stays hidden, yet lastSelectedTab is still updated.
     */
    public void changeTab(@Tab int index) {
        if (lastSelectedTab == index) {
            return;
        }
        hideAllFragments(bookShelfFragment, bookHotFragment, bookStoreFragment, publishFragment, meFragment);
        Fragment fragment = null;
        // Drives the indicator with a zero scroll offset, so its highlight follows the tab even
        // when the change comes from code rather than a title tap.
        mMagicIndicator.onPageSelected(index);
        mMagicIndicator.onPageScrolled(index, 0f, 0);

        switch (index) {
            case INDEX_BOOK_SHELF://书架
                if (bookShelfFragment == null) {
                    bookShelfFragment = new BookShelfFragment();
                    // The shelf instance is handed to HomeActivity only when it is created, so the
                    // activity keeps a reference to the same object on every later selection.
                    HomeActivity activity = (HomeActivity) getActivity();
                    if (activity != null) {
                        activity.setFragment((BookShelfFragment) bookShelfFragment);
                    }
                }
                fragment = bookShelfFragment;
                break;
            case INDEX_BOOK_STORE://书城
                if (bookStoreFragment == null) {
                    bookStoreFragment = new BookStoreFragment();
                }
                fragment = bookStoreFragment;
                break;
            case INDEX_BOOK_HOT://热搜
                if (bookHotFragment == null) {
                    bookHotFragment = new BookHotFragment();
                }
                fragment = bookHotFragment;
                break;
            case INDEX_PUBLISH://出版
                if (publishFragment == null) {
                    publishFragment = new PublishFragment();
                }
                fragment = publishFragment;
                break;
            case INDEX_MINE://我的
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                fragment = meFragment;
                break;
        }
        lastSelectedTab = index;
        if (fragment != null) {
            addFragmentToActivity(getActivity().getSupportFragmentManager(), fragment, R.id.container2);
        }
    }


    public void getFragment() {
    }

    /**
     * Calls goTop on each child fragment created so far, visible or hidden.
     */
    public void webGoTop() {
        if (bookShelfFragment != null) {
            ((BookShelfFragment) bookShelfFragment).goTop();
        }
        if (bookStoreFragment != null) {
            ((BookStoreFragment) bookStoreFragment).goTop();
        }
        if (bookHotFragment != null) {
            ((BookHotFragment) bookHotFragment).goTop();
        }
        if (meFragment != null) {
            ((MeFragment) meFragment).goTop();
        }
        if (publishFragment != null) {
            ((PublishFragment) publishFragment).goTop();
        }
    }

    /**
     * Wired up in HomeRecommendFragment_ViewBinding through a debouncing click listener on the
     * search view.
     */
    @OnClick(R.id.search)
    void onSearchClick() {
        startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
