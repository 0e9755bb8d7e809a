/*
 * Shows the signed-in user's resume summary (avatar, name, phone, completion percent,
 * certification state), a rotating banner, a four-column menu grid and a two-column cooperation
 * grid, and sends taps on them to other screens. Views are bound in initView, which also registers
 * with the event bus. Three advert groups are fetched over the network, and the menu group is only
 * fetched after the banner group arrives. Resume data always goes through updateResumeViews, fed
 * either from the shared ResumeDetailHolder cache or from UserManager, and is written back into
 * that holder. Bus events refresh the resume, phone, red dot and VIP icon until onDestroy
 * unregisters.
 */
package com.torrerel.zcqapp.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tendcloud.tenddata.TCAgent;
import com.youth.banner.loader.ImageLoader;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.Banner;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.jobpreferences.holder.CategoryPlaceholder;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.mine.adapter.MineCooperateAdapter;
import com.torrerel.zcqapp.mine.adapter.MineMenuAdapter;
import com.torrerel.zcqapp.mine.widget.ProgressImageView;
import com.torrerel.zcqapp.newresume.c.StringBox;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeModifyPhoneActivity;
import com.torrerel.zcqapp.push.model.PushRedDotModel;
import com.torrerel.zcqapp.resume.ui.UserAuthSuccessActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.SignalEvent;
import com.torrerel.zcqapp.users.event.UserCardEvent;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.ui.CUserAuthActivity;
import com.torrerel.zcqapp.users.ui.SettingActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.webview.beans.CountHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMineFragment extends BaseFragment implements View.OnClickListener {
    private BaseWhiteTitleBar titleBar;
    private Banner banner;
    private TextView nameText;
    private ImageView vipImage;
    private TextView authText;
    private TextView percentText;
    private ProgressImageView progress;
    private TextView editResumeText;
    private RoundedImageView avatar;
    private TextView phoneText;
    private View resumePerfectRedView;
    private FrameLayout resumeFrame;
    private View applyPerfectRedView;
    private FrameLayout applyFrame;
    private TextView intentionText;
    private MineMenuAdapter menuAdapter;
    private MineCooperateAdapter cooperateAdapter;
    private LinearLayout cooperateLayout;
    /**
     * Captured once in onFragmentFirstVisible and read only by onClick for the certification
     * entry, so a user who signs in later is not seen there until the fragment is first shown
     * again.
     */
    private UserModel user;
    /**
     * Last detail delivered by UserManager; it may be null when the load yields nothing, in which
     * case the views keep their previous values.
     */
    private ResumeDetailSM resumeDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_mine_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; the subscriber methods below start receiving
        // events from this point.
        EventBus.getDefault().register(this);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Fills the views from the cached holder without waiting for a network load; if the holder
        // is empty nothing changes yet.
        loadResume();
        user = getCurrentUser();
    }

    private void loadResume() {
        ResumeDetailSM data = ResumeDetailHolder.getInstance().getResumeDetail();
        updateResumeViews(data);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.titlebar);
        // The title bar gets no back arrow, divider or submit button, only the settings icon on
        // the right.
        titleBar.setTranslateHeader(-1);
        titleBar.hideBackImage();
        titleBar.hideLine();
        titleBar.hideSubmit();
        titleBar.showRightImage();
        titleBar.setRightImageResourse(R.drawable.icon_mine_setting);
        titleBar.setRightImageOnclick(this::openSettings);

        banner = findViewById(R.id.mine_banner);
    }

    private void openSettings(View v) {
        // Rapid repeated taps are dropped so only one settings screen is started.
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void initViews() {
        nameText = findViewById(R.id.tv_name);
        vipImage = findViewById(R.id.img_vip);
        vipImage.setOnClickListener(this);
        authText = findViewById(R.id.tv_auth);
        authText.setOnClickListener(this);
        phoneText = findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
        percentText = findViewById(R.id.tv_percent);
        progress = findViewById(R.id.mine_progress);
        // The percent label gets the numeric typeface used elsewhere for figures.
        ViewUtils.setNumberTypeface(percentText);
        editResumeText = findViewById(R.id.tv_editresume);
        editResumeText.setOnClickListener(this);
        avatar = findViewById(R.id.img_avatar);
        avatar.setOnClickListener(this);
        resumePerfectRedView = findViewById(R.id.resume_perfect_red_view);
        resumeFrame = findViewById(R.id.framen_resume);
        resumeFrame.setOnClickListener(this);
        applyPerfectRedView = findViewById(R.id.apply_perfect_red_view);
        applyFrame = findViewById(R.id.frame_apply);
        applyFrame.setOnClickListener(this);
        intentionText = findViewById(R.id.tv_intention_view);
        intentionText.setOnClickListener(this);

        RecyclerView menuRecycler = findViewById(R.id.mine_recyclerview);
        // Menu entries are laid out four per row and cooperation entries two per row.
        RecyclerViewUtils.setLayoutManager(menuRecycler, new GridLayoutManager(mContext, 4));
        menuRecycler.setAdapter(menuAdapter = new MineMenuAdapter());
        menuAdapter.setOnItemClickListener(menuItemClickListener);

        RecyclerView cooperateRecycler = findViewById(R.id.rv_mine_cooperate);
        RecyclerViewUtils.setLayoutManager(cooperateRecycler, new GridLayoutManager(mContext, 2));
        cooperateRecycler.setAdapter(cooperateAdapter = new MineCooperateAdapter());
        cooperateAdapter.setOnItemClickListener(cooperateItemClickListener);

        // The cooperation block stays in its layout state until the cooperation group returns at
        // least one entry.
        cooperateLayout = findViewById(R.id.mine_cooperate_layout);

        // Must run after banner and the adapters are bound, because the responses write into them.
        setupBanner();
        loadCooperateAds();
    }

    private void loadBanner() {
        RetrofitManager.getInstance().getAdvertGroup(3)
                .subscribe(new CustomerObserver(getContext()) {
                    // Holds the converted banner entries; only the first advert group in the
                    // response is used.
                    List<AdverEntityModel> adverList = new ArrayList<>();

                    @Override
                    protected void onSafeNext(Object data) {
                        handleAdverts((List<AdvertGroupRM>) data);
                    }

                    protected void handleAdverts(List<AdvertGroupRM> local) {
                        super.onSafeNext(local);
                        adverList = AdverType.convertDatas(local.get(0));
                        // An empty group leaves the banner at its layout visibility and keeps its
                        // previous images.
                        if (adverList.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            banner.setImages(adverList);
                        }
                        // The menu grid is filled only from here, once the banner group has been
                        // received.
                        loadMenuAds();
                    }
                });
    }

    private void loadCooperateAds() {
        RetrofitManager.getInstance().getAdvertGroup(9, 1)
                .subscribe(new CustomerObserver(getContext()) {

                    @Override
                    protected void onSafeNext(Object data) {
                        handleAdverts((List<AdvertGroupRM>) data);
                    }

                    protected void handleAdverts(List<AdvertGroupRM> local) {
                        super.onSafeNext(local);
                        List<AdverEntityModel> entities = AdverType.convertDatas(local.get(0));
                        // With no entries the cooperation block is not shown and the adapter keeps
                        // whatever it held.
                        if (entities.size() > 0) {
                            cooperateLayout.setVisibility(View.VISIBLE);
                            cooperateAdapter.setNewData(entities);
                        }
                    }
                });
    }

    private void loadMenuAds() {
        RetrofitManager.getInstance().getAdvertGroup(8, 1)
                .subscribe(new CustomerObserver(getContext()) {

                    @Override
                    protected void onSafeNext(Object data) {
                        handleAdverts((List<AdvertGroupRM>) data);
                    }

                    protected void handleAdverts(List<AdvertGroupRM> local) {
                        super.onSafeNext(local);
                        List<AdverEntityModel> entities = AdverType.convertDatas(local.get(0));
                        // Unlike the other two groups, the menu adapter is replaced even when the
                        // list is empty, clearing the grid.
                        menuAdapter.setNewData(entities);
                    }
                });
    }

    private void setupBanner() {
        // Banner is bound in initTitleBar, which initView runs before initViews, so it is set by
        // the time this runs.
        if (banner == null) return;
        banner.setCorners(8);
        banner.setBannerStyle(1);
        // Items in the banner are AdverEntityModel objects rather than plain URLs; the loader
        // pulls the image address from each one and ignores any other type.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (path instanceof AdverEntityModel) {
                    AdverEntityModel entity = (AdverEntityModel) path;
                    ImageLoader2.loadUrl(NewMineFragment.this.getContext(), imageView, entity.image);
                }
            }
        });
        banner.setOnBannerListener(this::onBannerClick);
        banner.setDelayTime(4000);
        // Started before any images exist; loadBanner supplies them once the response arrives.
        banner.start();
        loadBanner();
    }

    private void onBannerClick(int position) {
        if (ClickUtils.isFastClick()) return;
        // The list given to setImages is read back here, so position indexes the same
        // AdverEntityModel entries shown on screen.
        List urls = banner.getImageUrls();
        if (urls == null || urls.size() == 0) return;
        AdverEntityModel entity = (AdverEntityModel) urls.get(position);
        if (entity == null) return;
        AdverType.intentData(entity, getBaseActivity(), 2);
    }

    private void observeResume() {
        // UserManager delivers the detail through onResumeLoaded, which caches it in the field and
        // redraws.
        UserManager.getInstance().loadResumeDetail(this::onResumeLoaded);
    }

    private void onResumeLoaded(ResumeDetailSM detailSM) {
        this.resumeDetail = detailSM;
        if (resumeDetail != null) {
            updateResumeViews(resumeDetail);
        }
    }

    private void updateResumeViews(ResumeDetailSM detailSM) {
        // A null nameText means initView has not bound the views yet, so every other view would
        // also be null.
        if (detailSM == null || nameText == null) return;
        if (!TextUtils.isEmpty(detailSM.profilePhoto) && !"null".equals(detailSM.profilePhoto)) {
            ImageLoader2.loadUrl(getBaseActivity(), avatar, detailSM.profilePhoto);
        }
        // The name is cut to at most five characters by limitLength.
        nameText.setText(DateUtils.limitLength(5, detailSM.name));
        progress.setBorderColor(ContextCompat.getColor(getBaseActivity(), R.color.customer_select_divider_color));
        // Phone starts disabled in the assist colour; only an empty formatted number turns it into
        // an enabled, theme-coloured prompt that onClick turns into the phone screen.
        phoneText.setEnabled(false);
        phoneText.setTextColor(ContextCompat.getColor(mContext, R.color.customer_text_assist_color));
        String phone = DateUtils.formatPhone(detailSM.contactPhone);
        if (TextUtils.isEmpty(phone)) {
            phone = "添加联系方式";
            phoneText.setEnabled(true);
            phoneText.setTextColor(ContextCompat.getColor(mContext, R.color.customer_them_color));
        }
        phoneText.setText(phone);
        // Writes the shown detail back to the shared holder, which loadResume and the intention
        // entry in onClick read later.
        ResumeDetailHolder.getInstance().setResumeDetail(detailSM);
        // Both the edit hint and the red dot appear only while the resume is incomplete, e.g. 75
        // shows them and 100 hides them.
        editResumeText.setVisibility(detailSM.completePercent < 100 ? View.VISIBLE : View.GONE);
        resumePerfectRedView.setVisibility(detailSM.completePercent < 100 ? View.VISIBLE : View.GONE);
        percentText.setText(detailSM.completePercent + "%");
        // The progress view takes a fraction, so 75 percent becomes 0.75F.
        progress.setPercent(detailSM.completePercent / 100F);
        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the class names of the activities the application keeps track of
                for (Iterator iterator = ZcqApplication.instance().mList.iterator(); iterator.hasNext(); ) {
                    Log.i("MainActivity", "==========" + ((Activity) iterator.next()).getClass().getName());
                }
            }
        });
        // Certification text is taken from the current UserManager model, not the user field, so
        // an update made by onRefreshUserAuthData shows on the next redraw.
        if (getCurrentUser() != null) {
            if (getCurrentUser().isCertification) {
                authText.setText("已实名认证");
                ViewUtils.setLeftDrawable(authText, R.drawable.icon_mine_auth);
                authText.setTextColor(ContextCompat.getColor(mContext, R.color.customer_text_assist_color));
            } else {
                authText.setText("未实名认证>");
                authText.setTextColor(ContextCompat.getColor(mContext, R.color.customer_them_color));
                ViewUtils.setLeftDrawable(authText, -1);
            }
        }
    }

    private void updateVipIcon() {
        try {
            // Any exception from the membership check is caught and printed, leaving the previous
            // icon in place.
            vipImage.setBackgroundResource(UserManager.getInstance().isMemberVip() ? R.drawable.icon_mine_vip : R.drawable.icon_mine_no_vip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UserModel getCurrentUser() {
        return UserManager.getInstance().getUserModel();
    }

    /**
     * Created as a field initializer, so it exists before initViews attaches it to the menu
     * adapter.
     */
    private BaseQuickAdapter.OnItemClickListener menuItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (ClickUtils.isFastClick()) return;
            try {
                // The cast, the navigation and the name lookup sit in one try, so a missing or bad
                // item is printed rather than crashing the tap.
                AdverEntityModel entity = (AdverEntityModel) menuAdapter.getItem(position);
                AdverType.intentData(entity, mContext, 2);
                // Logged with the entry's own name, so each menu entry is tracked separately.
                EventTracker.onEvent("我的", entity.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener cooperateItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (ClickUtils.isFastClick()) return;
            try {
                // Same handling as the menu listener, but for items of the cooperation adapter.
                AdverEntityModel entity = (AdverEntityModel) cooperateAdapter.getItem(position);
                AdverType.intentData(entity, mContext, 2);
                EventTracker.onEvent("我的", entity.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Subscribe
    public void onRedVisible(PushRedDotModel eventPushModel) {
        if (applyPerfectRedView == null) return;
        boolean isVisible = AppPreferences.getInstance().getInt("APPLY_PUSH_RED", 0) != 0;
        if (isVisible) {
            applyPerfectRedView.setVisibility(View.VISIBLE);
        } else {
            applyPerfectRedView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onUpdatePhoneEvent(StringBox box) {
        // Shows the formatted number, or an empty label when formatting yields nothing; either way
        // the label is disabled and greyed, unlike updateResumeViews which turns an empty number
        // into a tappable prompt.
        String phone = DateUtils.formatPhone(box.text);
        if (!TextUtils.isEmpty(phone)) {
            phone = String.format("%s", phone);
        } else {
            phone = "";
        }
        phoneText.setText(phone);
        phoneText.setEnabled(false);
        phoneText.setTextColor(ContextCompat.getColor(mContext, R.color.customer_text_assist_color));
    }

    @Subscribe
    public void onRefreshMasterResume(SignalEvent dataEvent) {
        observeResume();
    }

    @Subscribe
    public void onRefreshMasterResume(CategoryPlaceholder dataEvent) {
        loadResume();
    }

    @Subscribe
    public void onRefreshUserAuthData(UserCardEvent userCardEvent) {
        // The shared user model is marked certified before the reload, so the redraw shows the
        // certified label and icon.
        if (userCardEvent == null) return;
        UserModel currentUser = getCurrentUser();
        if (currentUser == null) return;
        currentUser.isCertification = true;
        observeResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(CountHolder event) {
        // Only a count of exactly 1 refreshes the VIP icon; other counts are ignored.
        if (event.count == 1) {
            updateVipIcon();
        }
    }

    @Override
    public void onClick(View view) {
        // One fast-click guard covers every view that uses this fragment as its listener.
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent();
        // Requires the user captured on first visibility; with none, the tap falls through to the
        // other branches and only trackClick runs.
        if (view == authText && user != null) {
            // 实名认证
            intent.setClass(getBaseActivity(), CUserAuthActivity.class);
            // Replaces the class set just above, so certified users go to the success screen
            // instead of the certification flow.
            if (user.isCertification) {
                intent.setClass(getBaseActivity(), UserAuthSuccessActivity.class);
            }
            startActivity(intent);
            EventTracker.onEvent("我的", "实名认证");
        } else if (view == vipImage) {
            // vip
            WebViewActivity.startActivity(getBaseActivity(), "https://www.mobile-app.example/h5/specialMember/index.html");
        } else if (view == editResumeText || view == resumeFrame || view == avatar) {
            // resume
            intent.setClass(getBaseActivity(), NewResumeActivity.class);
            // Editing text, the resume frame and the avatar all open the same resume screen.
            startActivity(intent);
        } else if (view == applyFrame) {
            // apply
            ApplyListActivity.startActivity(getContext());
        } else if (view == intentionText) {
            // intention
            intent.setClass(getBaseActivity(), ResumeJobIntentionActivity.class);
            // Reads the id from the cached holder; nothing opens until a resume detail has been
            // stored there.
            ResumeDetailSM cachedDetail = ResumeDetailHolder.getInstance().getResumeDetail();
            if (cachedDetail != null) {
                intent.putExtra("ResumeId", cachedDetail.id);
                startActivity(intent);
            }
        } else if (view == phoneText) {
            // add phone
            ResumeModifyPhoneActivity.startActivityForAuthMobile(getBaseActivity());
            EventTracker.onEvent("我的", "添加联系方式");
        }
        // Runs for every click that passed the fast-click guard, including ones no branch handled.
        trackClick(view);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "我的页面");
        // Re-reads the stored red-dot flag each time the page becomes visible, since no event may
        // have arrived while it was hidden.
        onRedVisible(null);
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        // Page timing is closed here to match the start recorded in onRealResume.
        TCAgent.onPageEnd(ZcqApplication.instance(), "我的页面");
    }

    @Override
    public void onDestroy() {
        // Must happen before destruction completes so the bus stops calling into views that are
        // going away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner is null until initView runs, so the guard prevents a crash if onStart comes
        // first.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the banner's auto-play while the fragment is not visible; onStart resumes it.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    private void trackClick(View v) {
        EventTracker.onEvent("我的", getViewText(v));
    }

    /**
     * Finds a label for tracking: a TextView's own text, otherwise the result from the first child
     * that is a TextView or ViewGroup, searched in order. A frame whose first child is an
     * ImageView and second a TextView yields that text, but a first child that is a ViewGroup
     * without text returns an empty string without checking later siblings; an ImageView such as
     * the avatar yields an empty string.
     */
    private String getViewText(View v) {
        String text = "";
        if (v instanceof TextView) {
            text = ((TextView) v).getText().toString();
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i);
                if (view instanceof TextView) {
                    return ((TextView) view).getText().toString();
                } else if (view instanceof ViewGroup) {
                    return getViewText(view);
                }
            }
        }
        return text;
    }
}
