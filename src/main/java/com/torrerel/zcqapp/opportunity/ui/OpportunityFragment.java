/*
 * Hosts a news web page in an X5 WebView. Cookies carrying the login token are set before the
 * first load. Only the home URL stays in this view, and every other link opens a separate
 * WebViewActivity. The page talks back through EventBus events that update the title, the share
 * data, the share-disabled flag and the menu items held in fields. The title-bar menu reads those
 * fields each time it opens, and the share action builds a fresh share popup from them.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.torrerel.zcqapp.opportunity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.ContainsUtil;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.webview.X5ChromeClient;
import com.torrerel.zcqapp.webview.ZcqJsBridge;
import com.torrerel.zcqapp.webview.beans.EnabledHolder;
import com.torrerel.zcqapp.webview.beans.ShareHolder;
import com.torrerel.zcqapp.webview.beans.TextHolder;
import com.torrerel.zcqapp.webview.model.MenuModel;
import com.torrerel.zcqapp.webview.model.ShareWebModel;
import com.torrerel.zcqapp.webview.utils.X5WebView;
import com.torrerel.zcqapp.webview.widget.MenuList;
import com.torrerel.zcqapp.webview.widget.MenuPopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯页面
 */
public class OpportunityFragment extends BaseFragment {

    /**
     * Chosen once, when the fragment is constructed: auth type status 1 selects OPPORTUNITY_URL,
     * and any other value selects the alternate URL.
     */
    private String homeUrl = UserManager.getInstance().getAuthTypeStatus() == 1 ? ApiUrls.OPPORTUNITY_URL : ApiUrls.OPPORTUNITY_URL_ALT;

    private X5WebView webView;
    private View errorView;
    private ShareBasePopupWindow shareHelper;

    private BaseTitleBar titleBar;
    private String shareTitle, shareDesc, shareImage, shareUrl;
    /**
     * Set from the page's disMsg; passed inverted to showMarquee, so true hides the marquee.
     */
    private boolean shareFlag = false;

    private MenuPopupWindow menuPopup;
    private ArrayList<MenuModel> menuItems;
    /**
     * Set by EnabledHolder events and pushed into the menu popup every time it opens.
     */
    private boolean shareDisabled;


    public static OpportunityFragment newInstance(Context context) {
        OpportunityFragment fragment = new OpportunityFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.opportunity_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.resetTitleBar();
        titleBar.setBackImageView(R.drawable.icon_search_while_image);
        titleBar.setTitle("");
        titleBar.bindActivity(getBaseActivity());
        titleBar.setBackOnClick(v -> {
            // The back slot shows a search icon, and tapping it calls the page's own JavaScript
            // onSearch function instead of navigating back.
            webView.loadUrl("javascript:onSearch()");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.showBackButton();
        titleBar.setMenuIcon(R.drawable.icon_dot_image);


        // Items, the share-disabled flag and both listeners are reapplied on every tap, so the
        // menu always reflects the latest events from the page. menuPopup is created at the end of
        // initView, before any tap can arrive.
        titleBar.setTitleMenuBtnOnClick(v -> {
            menuPopup.showMenu(titleBar.getTitleMenuBtn());
            menuPopup.setMenuItems(menuItems);
            menuPopup.setShareDisabled(shareDisabled);
            menuPopup.setHomeClickListener(view -> {
                menuPopup.dismiss();
                webView.loadUrl(homeUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            menuPopup.setShareClickListener(view -> {
                menuPopup.dismiss();
                // This builds a new share popup on every tap, so shareHelper reflects the latest
                // share data from the page.
                prepareShare();
                // Falls back to homeUrl when the page never supplied a link.
                String sharedUrl = TextUtils.isEmpty(shareUrl) ? homeUrl : shareUrl;
                // Sharing needs a built popup and a URL containing "http"; anything else, such as
                // a bare relative path, shows the cannot-share toast.
                if (shareHelper != null && (sharedUrl.contains("http") || sharedUrl.contains("https"))) {
                    shareHelper.show();
                    shareHelper.showMarquee(!shareFlag);
                } else {
                    ToastHelper.getInstance().setText("此文章不能分享").show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        webView = (X5WebView) findViewById(R.id.opportunity_webview);
        errorView = findViewById(R.id.error);


        // Cookies must be in place before the first loadUrl below so that the initial request
        // already carries the token and user id.
        syncCookies();

        // Seeds the share link with the home page until a ShareHolder event replaces it.
        shareUrl = homeUrl;

        webView.loadUrl(homeUrl);
        webView.setWebViewClient(new WebViewClient() {
            //重定向拦截
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only an exact match of homeUrl loads here; any other URL, even the same page
                // with an extra query, opens WebViewActivity with sharing enabled. Returning true
                // stops the WebView from loading the URL itself.
                if (homeUrl.equals(url)) {
                    webView.loadUrl(url);
                } else {
                    Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                    intent.putExtra("h5_url", url);
                    intent.putExtra("H5_SHARE", true);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });

        String currentUserAgentString = webView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so an agent ending in "Safari/537.36" becomes
        // "Safari/537.36zcq-app", which pages can test for.
        webView.getSettings().setUserAgentString(currentUserAgentString + "zcq-app");
        ZcqJsBridge jsBridge = new ZcqJsBridge(getBaseActivity(), webView);
        // Exposes the bridge to page scripts as window.android.
        webView.addJavascriptInterface(jsBridge, "android");

        webView.setWebChromeClient(new X5ChromeClient(getBaseActivity()));

        menuPopup = new MenuPopupWindow(webView, getBaseActivity());
    }


    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Paired with onPageEnd in onRealPause so TalkingData measures time on this page.
        TCAgent.onPageStart(ZcqApplication.instance(), "资讯页面");
    }
    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "资讯页面");
    }

    /**
     * 同步cookies
     */
    public boolean syncCookies() {
        // Sets three cookies scoped to homeUrl and then reads them back. It returns true only when
        // the cookie string for that URL is non-empty.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(homeUrl, "x-auth-token=" + UserManager.getInstance().getToken());
        cookieManager.setCookie(homeUrl, "uid=" + UserManager.getInstance().getUserId());
        cookieManager.setCookie(homeUrl, "zcqAppVersion=" + DensityUtils.getVersionName(ZcqApplication.instance()));

        String cookieValue = cookieManager.getCookie(homeUrl);
        // Below API 21 the cookie store must be flushed explicitly through CookieSyncManager;
        // newer versions skip this step.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(getBaseActivity()).sync();
        }
        return !TextUtils.isEmpty(cookieValue);
    }

    private void prepareShare() {
        ShareItem shareInfo = new ShareItem();

        // The literal string "null", which can arrive when the page sends a missing value as text,
        // is treated as empty. The default is written back into the field, so later shares keep it
        // until the page sends a new title.
        if (TextUtils.isEmpty(shareTitle) || "null".equals(shareTitle)) {
            shareTitle = "示例应用链接";
        }

        if (TextUtils.isEmpty(shareDesc) || "null".equals(shareDesc)) {
            shareDesc = "示例应用-让出国工作更简单";
        }

        shareInfo.shareTitle = shareTitle;
        shareInfo.shareDesc = shareDesc;
        // The single-target description reuses the general one.
        shareInfo.shareSingleDesc = shareInfo.shareDesc;
        shareInfo.shareImageUrl = TextUtils.isEmpty(shareImage) ? "http://assets.cdn.example/logo/logo-120.png" : shareImage;
        // The job type is 211 only when homeUrl, not the shared URL, contains the
        // overseas-guarantee FAQ path; otherwise it is 0.
        shareInfo.ShareJobType = ContainsUtil.contains(homeUrl, "/faqs/overseas-guarantee/index.html") ? 211 : 0;
        shareInfo.setShareWebUrl(TextUtils.isEmpty(shareUrl) ? homeUrl : shareUrl);

        // Replaced on every call, so the previous popup is dropped and the new one carries current
        // data.
        shareHelper = new ShareBasePopupWindow(getBaseActivity(), shareInfo);
    }


    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initView ran. Child views are removed
        // before destroy().
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }

        // Unregistering here matches the registration in onCreate and stops events from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ////////////////////////////////以下为eventbus/////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onRefreshTitle(TextHolder event) {
        // Events can arrive before initView has created the title bar, so those are skipped.
        if (titleBar != null) {
            titleBar.setTitle(event.text);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe
    public void onRefreshShareDisEnable(EnabledHolder event) {
        if (titleBar != null) {
            // The flag is stored only once the view exists; it takes effect the next time the menu
            // opens.
            shareDisabled = event.flag;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe
    public void onShareContent(ShareHolder event) {
        // Share fields change only when the views exist and the event carries a model; a null
        // model leaves the previous values in place.
        if (titleBar != null && webView != null) {
            ShareWebModel shareData = event.model;
            if (shareData != null) {
                shareTitle = shareData.title;
                shareUrl = shareData.link;
                shareDesc = shareData.desc;
                shareImage = shareData.imgUrl;
                shareFlag = shareData.disMsg;
            }
        }
    }

    @Subscribe
    public void onShareMenuData(MenuList event) {
        if (webView != null) {
            // Replaces the whole list; the menu picks it up on its next opening.
            menuItems = event.menus;
        }
    }
}
