/*
 * Shows one book's detail screen. initializeView binds the views, sets up the title bar and asks
 * the ad banner for an ad. initializeData then starts two independent requests whose callbacks
 * fill the views and switch between the loading, content and error layouts. Scrolling past 50dp
 * switches the title bar between a tinted and a white state with 500ms color animations, and
 * titleBarScrolled records which state is showing. onResume and EventBus messages refresh the
 * shelf button state. The read and add-to-shelf handlers first copy saved shelf progress into
 * work, which is assigned only when the detail request succeeds.
 */
package com.cynezo.xiuxiu.work;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Comment;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.utils.DensityUtils;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.Logger2;
import com.cynezo.xiuxiu.common.utils.DensityUtils2;
import com.cynezo.xiuxiu.common.view.AutoRollBanner;
import com.cynezo.xiuxiu.common.view.FlowLayout;
import com.cynezo.xiuxiu.common.view.TagKeyAdapter;
import com.cynezo.xiuxiu.common.view.TitleBar;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusTextView;
import com.cynezo.xiuxiu.common.view.textview.ExpandableTextView;
import com.cynezo.xiuxiu.home.HomeActivity;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.view.AD_Banner_View;
import com.cynezo.xiuxiu.newread.ReadActivity;
import com.cynezo.xiuxiu.shelf.ShelfManager;
import com.cynezo.xiuxiu.work.adapter.RecommendListAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the loaded Work and two recommendation lists. sortRecommends is the same list instance the
 * adapter reads, so it is always cleared and refilled in place and never reassigned.
 */
public class WorkDetailActivity extends BaseActivity {

    /**
     * Set true by applyScrolledTitleBar and false by restoreTitleBar. The scroll listener checks
     * it so that each transition runs only once per crossing of the threshold, not on every scroll
     * event.
     */
    boolean titleBarScrolled;
    /**
     * Read from the "wid" extra, defaulting to 0 when absent. It keys the detail request, the
     * recommendation request and all shelf lookups.
     */
    private int workId;
    /**
     * Read from the "recid" extra and passed to getWorkDetail. Launch overloads without a recId
     * leave it at 0.
     */
    private int recommendId;
    @BindView(R.id.banner)
    AutoRollBanner mBanner;
    @BindView(R.id.work_detail_banner)
    View mBannerLayout;
    @BindView(R.id.work_detail_title)
    TextView mTitle;
    @BindView(R.id.work_detail_cover)
    ImageView mCover;
    @BindView(R.id.work_detail_status)
    TextView mDetailStatus;
    @BindView(R.id.work_detail_type)
    RadiusTextView mDetailType;
    @BindView(R.id.work_detail_fans)
    View mFansLayout;
    @BindView(R.id.work_detail_click)
    TextView mClickCount;
    @BindView(R.id.work_detail_collect_lay)
    View mDoCollect;
    @BindView(R.id.work_detail_collect)
    TextView mCollect;
    @BindView(R.id.work_detail_author)
    TextView mAuthor;
    @BindView(R.id.work_detail_source)
    TextView tvChapterType;
    @BindView(R.id.work_detail_wordtotal)
    TextView mWordTotal;
    @BindView(R.id.work_detail_start_read)
    TextView mStartRead;
    @BindView(R.id.work_detail_scrollview)
    NestedScrollView mScrollView;
    @BindView(R.id.work_detail_sort_layout)
    View mSortRecommendLayout;
    @BindView(R.id.work_detail_sort)
    RecyclerView mSortRecyclerView;
    @BindView(R.id.work_detail_chapter_title)
    TextView mNewChapterName;
    @BindView(R.id.describe)
    ExpandableTextView mDescription;
    @BindView(R.id.adBannerView)
    AD_Banner_View adBannerView;
    @BindView(R.id.tv_reading)
    TextView tvReading;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.tag_flow_layout)
    FlowLayout mFlowLayout;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_hot_score)
    TextView tvHotScore;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.tv_percentage)
    TextView tvPercentage;
    @BindView(R.id.view_line)
    View viewLine;

    private RecommendListAdapter recommendAdapter;
    private Work work;
    /**
     * Incremented or decremented by comment messages in onEventBus.
     */
    private int commentCount;
    /**
     * Same instance handed to RecommendListAdapter in initializeData. loadRecommends fills it and
     * then calls notifyDataSetChanged.
     */
    private List<Recommend> sortRecommends = new ArrayList<>();
    /**
     * Filled from the "ad_rec" array and passed to mBanner. It is cleared together with
     * sortRecommends so a reload does not duplicate entries.
     */
    private List<Recommend> adRecommends = new ArrayList<>();

    /**
     * Every launch overload puts "wid". The optional extras "recid" and "push" fall back to 0 and
     * false when read.
     */
    public static void launch(Context context, int wid) {
        Intent i = new Intent(context, WorkDetailActivity.class);
        i.putExtra("wid", wid);
        context.startActivity(i);
    }

    public static void launch(Context context, int wid, int recId) {
        Intent i = new Intent(context, WorkDetailActivity.class);
        i.putExtra("wid", wid);
        i.putExtra("recid", recId);
        context.startActivity(i);
    }

    /**
     * The push flag is read only in onBackPressed, to decide whether leaving this screen should
     * open the main screen.
     */
    public static void launch(Context context, int wid, boolean push) {
        Intent i = new Intent(context, WorkDetailActivity.class);
        i.putExtra("wid", wid);
        i.putExtra("push", push);
        context.startActivity(i);
    }

    public static void launch(Context context, int wid, int recId, int from) {
        Intent i = new Intent(context, WorkDetailActivity.class);
        i.putExtra("wid", wid);
        i.putExtra("recid", recId);
        context.startActivity(i);
    }

    @Override
    protected void initializeView() {
        handleOpenClick();
        // setContentView must run before ButterKnife.bind, otherwise the @BindView fields cannot
        // be resolved against the inflated layout.
        setContentView(R.layout.activity_work_detail);
        ButterKnife.bind(this);
        // mTitleBar comes from BaseActivity. The middle title and the right image start hidden;
        // bindWorkInfo shows the right image, and the scroll listener shows the middle title.
        mTitleBar.setBottomLineVisible(false);
        mTitleBar.setLeftImageViewOnClickListener(backClickListener);
        mTitleBar.setRightImageViewOnClickListener(homeClickListener);
        mTitleBar.getMiddleTextView().setVisibility(View.GONE);
        mTitleBar.getRightImageView().setVisibility(View.GONE);
        setStatusBarColor(R.color.bg_work_detail);
        mTitleBar.setBackground(getResColor(R.color.bg_work_detail));
        // Drives the tinted/white title bar switch. See scrollChangeListener for the threshold.
        mScrollView.setOnScrollChangeListener(scrollChangeListener);
        mSortRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // A return of 0 hides both the banner and its divider line. The 10050 passed here is the
        // same code onEventBus matches before binding the delivered AdFeedBean into adBannerView.
        int hasAd = adBannerView.requestAd(this, "3", 10050);
        if (hasAd == 0) {
            adBannerView.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initializeData() {
        // Registered before the requests start so that no message is missed. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        workId = getIntent().getIntExtra("wid", 0);
        recommendId = getIntent().getIntExtra("recid", 0);
        recommendAdapter = new RecommendListAdapter(context, sortRecommends, 0);
        mSortRecyclerView.setAdapter(recommendAdapter);
        // The two requests are independent and their callbacks may arrive in either order. Each
        // callback only touches its own views, so the order does not matter.
        loadWorkDetail();
        loadRecommends();
    }

    /**
     * Re-reads shelf state on every return to this screen, so changes made elsewhere show here. A
     * work already on the shelf disables both the button layout and its label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean onShelf = ShelfManager.isOnShelf(workId);
        mDoCollect.setEnabled(!onShelf);
        mCollect.setEnabled(!onShelf);
        mCollect.setText(onShelf ? "已添加" : "加书架");
        adBannerView.onResume();

        // Saved progress switches the read button label from "free read" to "continue reading".
        boolean hasProgress = ShelfManager.hasReadProgress(workId);
        mStartRead.setText(hasProgress ? "继续阅读" : "免费阅读");
    }

    /**
     * Moves the bar to the scrolled state: gray back icon, home icon, and a 500ms fade of both the
     * status bar and the title bar from the detail background color to white.
     */
    private void applyScrolledTitleBar() {
        titleBarScrolled = true;
        mTitleBar.setLeftImageResource(R.drawable.boyi_back_icon_gray);
        mTitleBar.setRightImageResource(R.drawable.icon_home);
        animateStatusBarColor(getResColor(R.color.bg_work_detail), Color.WHITE);
        animateTitleBarBackground(getResColor(R.color.bg_work_detail), Color.WHITE, mTitleBar);
    }

    /**
     * ofInt over packed ARGB ints only produces correct intermediate colors because ArgbEvaluator
     * replaces the default integer evaluator. It blends each channel separately instead of
     * interpolating the whole 32-bit value.
     */
    private void animateStatusBarColor(int valueBegin, int valueEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(valueBegin, valueEnd);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                int argb = (Integer) animator.getAnimatedValue();
                // Window.setStatusBarColor exists from API 21 (Lollipop). It only takes effect
                // when translucent status is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
                // so the flags are applied before each color write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(argb);
                }
            }
        });
        animator.setDuration(500);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    /**
     * Returns the bar to the tinted state. It dereferences work.is_share, so it expects
     * loadWorkDetail to have succeeded. When is_share is not 1, the second right image is cleared
     * by passing resource 0.
     */
    private void restoreTitleBar() {
        titleBarScrolled = false;
        mTitleBar.setLeftImageResource(R.drawable.icon_work_back);
        if (work.is_share != 1) {
            mTitleBar.setRightImage2Resource(0);
        }
        mTitleBar.setRightImageResource(R.drawable.icon_work_home);
        setStatusBarColor(R.color.bg_work_detail);
        animateStatusBarColor(Color.WHITE, getResColor(R.color.bg_work_detail));
        animateTitleBarBackground(Color.WHITE, getResColor(R.color.bg_work_detail), mTitleBar);
    }

    /**
     * Expects the response shape ServerNo / ResultData{status, info, share_info, stat, sell,
     * latest}. info becomes the Work, and the other objects are merged into that same instance
     * before any view is bound.
     */
    private void loadWorkDetail() {
        ApiClient.getWorkDetail(workId, recommendId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                String serverNo = JsonUtils.getString(data, "ServerNo");
                // Only "SN000" leads to parsing. Any other code goes to ApiClient.handleServerNo
                // and the screen closes.
                if ("SN000".equals(serverNo)) {
                    JSONObject rdata = JsonUtils.getJSONObject(data, "ResultData");
                    int status = JsonUtils.getInt(rdata, "status");
                    // A status other than 1 shows the server's "msg" as a toast and leaves the
                    // screen.
                    if (status == 1) {
                        JSONObject info = JsonUtils.getJSONObject(rdata, "info");
                        work = BeanParser.getWork(info);

                        JSONObject share_info = JsonUtils.getJSONObject(rdata, "share_info");
                        BeanParser.getShareInfo(share_info, work);
                        JSONObject stat = JsonUtils.getJSONObject(rdata, "stat");
                        work.totalFans = JsonUtils.getInt(stat, "fans_total");
                        work.totalShare = JsonUtils.getInt(stat, "share_total");
                        work.uv = JsonUtils.getInt(stat, "uv");
                        work.pv = JsonUtils.getInt(stat, "pv");

                        JSONObject sell = JsonUtils.getJSONObject(rdata, "sell");
                        // The server flags are integers; only the value 1 counts as true. The
                        // start and end times are kept as the raw integers from JsonUtils.getInt.
                        work.isDiscount = JsonUtils.getInt(sell, "is_discount") == 1;
                        work.discount = JsonUtils.getInt(sell, "discount");
                        work.discount_start_time = JsonUtils.getInt(sell, "discount_start");
                        work.discount_end_time = JsonUtils.getInt(sell, "discount_end");
                        work.isMonth = JsonUtils.getInt(sell, "is_month") == 1;
                        work.month_start_time = JsonUtils.getInt(sell, "month_start");
                        work.month_end_time = JsonUtils.getInt(sell, "month_end");

                        JSONObject latest = JsonUtils.getJSONObject(rdata, "latest");
                        work.latestChapter = BeanParser.getLatestChapter(latest);

                        // Binding runs before the loading layout is hidden, so the first frame of
                        // the content layout already shows the data.
                        bindWorkInfo();

                        mLoadingLayout.setVisibility(View.GONE);
                        mContentLayout.setVisibility(View.VISIBLE);


                        // A rank of 0 leaves tvScale with its layout text. Otherwise it reads, for
                        // example, "exceeds 85% of similar books".
                        if (work.work_rank != 0) {
                            tvScale.setText("超过" + work.work_rank + "%" + "的同类书籍");
                        }
                        // The uv count goes through formatCount: 8500 stays "8500", and 123456
                        // becomes "12.3万".
                        tvReading.setText(formatCount(work.uv));
                        String score = String.valueOf(work.score);
                        // An empty or null tag string hides the flow layout instead of building an
                        // empty adapter.
                        if (!TextUtils.isEmpty(work.tag)) {
                            setupTags(work.tag);
                        } else {
                            mFlowLayout.setVisibility(View.GONE);
                        }

                        tvScore.setText(score);

                        tvHotScore.setText(formatCount(work.hot_point));
                    } else {
                        XXApplication.toast(2, JsonUtils.getString(rdata, "msg"));
                        onBackPressed();
                    }
                } else {
                    ApiClient.handleServerNo(context, serverNo);
                    onBackPressed();
                }
            }

            // Shows the error layout. reload() hides it again and repeats both requests.
            @Override
            public void onFailure(String error) {
                mLoadingLayout.setVisibility(View.GONE);
                mWrongLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same 500ms ARGB animation as animateStatusBarColor, but each frame writes the color to the
     * given TitleBar's background.
     */
    private void animateTitleBarBackground(int valueBegin, int valueEnd, final TitleBar titleBar) {
        ValueAnimator animator = ValueAnimator.ofInt(valueBegin, valueEnd);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                int argb = (Integer) animator.getAnimatedValue();
                titleBar.setBackground(argb);
            }
        });
        animator.setDuration(500);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    /**
     * Tags are comma separated. String.split drops trailing empty pieces, so "a,b," yields the two
     * tags "a" and "b".
     */
    private void setupTags(String data) {
        List<String> tags = Arrays.asList(data.split(","));
        if (tags != null) {
            mFlowLayout.setAdapter(new TagKeyAdapter(context, tags, null));
        }
    }

    /**
     * Goes through onBackPressed so that the push-launch handling there also applies to the title
     * bar back icon.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    private View.OnClickListener placeholderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doNothing();
        }
    };

    private void doNothing() {
    }

    /**
     * Leaves this screen through HomeActivity.backHome instead of popping a single screen.
     */
    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HomeActivity.backHome(WorkDetailActivity.this);
        }
    };

    /**
     * The threshold is 50dp converted to pixels; at density 3 it is 150px, so a scroll to 151px
     * switches the bar once. The checks on titleBarScrolled keep repeated scroll events on the
     * same side of the threshold from restarting the animations.
     */
    private NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (mScrollView.getScrollY() > DensityUtils.dp2px(context, 50)) {
                if (!titleBarScrolled) {
                    mTitleBar.getMiddleTextView().setVisibility(View.VISIBLE);
                    applyScrolledTitleBar();
                }
            } else {
                if (titleBarScrolled) {
                    mTitleBar.getMiddleTextView().setVisibility(View.GONE);
                    restoreTitleBar();
                }
            }
        }
    };

    /**
     * Parameters come in l, r, t, b order but are passed to setMargins as l, t, r, b. Existing
     * MarginLayoutParams are reused; plain params are wrapped. A null view is ignored.
     */
    public void setViewMargin(View view, int l, int r, int t, int b) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (viewParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) viewParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(viewParams);
        }
        marginLayoutParams.setMargins(l, t, r, b);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * Zero or negative gives "0", and values below 10000 print as they are. Larger values are
     * divided by 10000 and rounded half-up to one decimal. For example, 129999 becomes 12.9999,
     * then 13.0, then "13.0万". The span starts at the length of "13.0" (4) and covers only the 万
     * character, which is drawn at 10sp.
     */
    private SpannableStringBuilder formatCount(int uv) {
        SpannableStringBuilder spannableString;
        if (uv <= 0) {
            spannableString = new SpannableStringBuilder("0");
            return spannableString;
        }
        if (uv < 10000) {
            spannableString = new SpannableStringBuilder(uv + "");
        } else {
            double number = uv / 10000d;
            BigDecimal h = new BigDecimal(number);
            double v = h.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            spannableString = new SpannableStringBuilder(v + "万");
            spannableString.setSpan(
                    new AbsoluteSizeSpan(DensityUtils2.sp2px(10)),
                    String.valueOf(v).length(), String.valueOf(v).length() + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Puts back the loading state that onFailure replaced and repeats both requests, the same ones
     * initializeData starts.
     */
    @Override
    protected void reload() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mWrongLayout.setVisibility(View.GONE);
        loadWorkDetail();
        loadRecommends();
    }

    /**
     * Expects ResultData{status, rec_info.show_type, sort_rec[], ad_rec[]}. A non-success
     * ServerNo, a status other than 1, or a network failure all hide both the list section and the
     * banner section.
     */
    private void loadRecommends() {
        ApiClient.getRecommends(workId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                String serverNo = JsonUtils.getString(data, "ServerNo");
                if ("SN000".equals(serverNo)) {
                    JSONObject rdata = JsonUtils.getJSONObject(data, "ResultData");
                    JSONObject recInfo = JsonUtils.getJSONObject(rdata, "rec_info");
                    // show_type is read once and copied onto every sorted recommendation, so all
                    // rows of one response share the same display type.
                    int showType = JsonUtils.getInt(recInfo, "show_type");
                    int status = JsonUtils.getInt(rdata, "status");
                    if (status == 1) {
                        JSONArray sortRec = JsonUtils.getJSONArray(rdata, "sort_rec");
                        // Both lists are cleared before refilling, so reload() replaces rather
                        // than appends. A missing array is treated as empty by the null check in
                        // each loop condition.
                        sortRecommends.clear();
                        adRecommends.clear();
                        Recommend recommend;
                        for (int i = 0; sortRec != null && i < sortRec.length(); i++) {
                            recommend = Recommend.get(JsonUtils.getJSONObject(sortRec, i));
                            recommend.showType = showType;
                            sortRecommends.add(recommend);
                        }
                        // The adapter is notified only when there are items; an empty result hides
                        // the whole section instead.
                        if (sortRecommends.size() > 0) {
                            recommendAdapter.notifyDataSetChanged();
                            mSortRecommendLayout.setVisibility(View.VISIBLE);
                        } else {
                            mSortRecommendLayout.setVisibility(View.GONE);
                        }
                        JSONArray adRec = JsonUtils.getJSONArray(rdata, "ad_rec");
                        for (int i = 0; adRec != null && i < adRec.length(); i++) {
                            JSONObject adRecommendData = JsonUtils.getJSONObject(adRec, i);
                            adRecommends.add(Recommend.get(adRecommendData));
                        }
                        // The banner layout is shown only when at least one ad recommendation was
                        // parsed, and data is passed to mBanner only in that case.
                        mBannerLayout.setVisibility(adRecommends.isEmpty() ? View.GONE : View.VISIBLE);
                        if (!adRecommends.isEmpty()) {
                            mBanner.setData(adRecommends, 2);
                        }
                    } else {
                        mBannerLayout.setVisibility(View.GONE);
                        mSortRecommendLayout.setVisibility(View.GONE);
                    }
                } else {
                    mBannerLayout.setVisibility(View.GONE);
                    mSortRecommendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                mBannerLayout.setVisibility(View.GONE);
                mSortRecommendLayout.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.work_detail_more_comment)
    void onMoreCommentClick() {
    }

    /**
     * Fills the header from work. A null title leaves both the header title and the title bar text
     * unchanged. Making both right images visible here reveals the icons that initializeView hid.
     */
    private void bindWorkInfo() {
        if (work.title != null) {
            mTitle.setText(work.title);
            mTitleBar.setMiddleText(work.title);
        }
        mTitleBar.getRightImageView().setVisibility(View.VISIBLE);
        mTitleBar.getRightImageView2().setVisibility(View.VISIBLE);
        mTitleBar.setLeftImageResource(R.drawable.icon_work_back);
        mTitleBar.setRightImageResource(R.drawable.icon_work_home);
        ImageLoader.load(context, work.cover, R.drawable.default_work_cover, mCover);
        TextUtils.isEmpty(work.platform);

        mAuthor.setText(work.author);

        // Any trailing "+" from formatWordCount is cut at its last occurrence, because the format
        // string below appends "字" directly after the count.
        String wordCount = AppUtils2.formatWordCount(work.totalWord);
        if (wordCount.endsWith("+")) {
            wordCount = wordCount.substring(0, wordCount.lastIndexOf("+"));
        }
        // Produces "category  |  status  |  count字", using the short status words from
        // getStatusText.
        mWordTotal.setText(String.format(Locale.getDefault(), "%s  |  %s  |  %s字", work.getSortTitle(), getStatusText(work.isfinish), wordCount));
        mDescription.setText(work.description);
        mNewChapterName.setText(work.latestChapter.title);
        tvChapterType.setText(getStatusText(work.isfinish) + " 共" + work.totalChapter + "章");
        // isfinish 1 means "finished"; any other value counts as "serializing", the same split
        // getStatusText makes.
        mDetailStatus.setText(work.isfinish == 1 ? "已完结" : "连载中");
        mDetailType.setText(work.sortTitle);
    }

    /**
     * Interpolates each ARGB channel linearly: dividend 0 returns startColor and 1 returns
     * endColor. Each channel is truncated by the int cast. For example, 0xFF000000 to 0xFFFFFFFF
     * at 0.5 gives (int)(255*0.5)=127 per color channel, so 0xFF7F7F7F.
     */
    public static int gradientColor(float dividend, int startColor, int endColor) {
        int sA = (startColor >> 24) & 0xFF;
        int sR = (startColor >> 16) & 0xFF;
        int sG = (startColor >> 8) & 0xFF;
        int sB = startColor & 0xFF;
        int eA = (endColor >> 24) & 0xFF;
        int eR = (endColor >> 16) & 0xFF;
        int eG = (endColor >> 8) & 0xFF;
        int eB = endColor & 0xFF;
        int cA = sA + (int) ((eA - sA) * dividend);
        int cR = sR + (int) ((eR - sR) * dividend);
        int cG = sG + (int) ((eG - sG) * dividend);
        int cB = sB + (int) ((eB - sB) * dividend);
        return (cA << 24) | (cR << 16) | (cG << 8) | cB;
    }

    /**
     * Looks at the top task through getRunningTasks(1). If the screen was launched with push=true
     * and it is the only activity running in that task, it opens the main screen with argument 1
     * before the normal back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null) {
            List<ActivityManager.RunningTaskInfo> mRunningActivities = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = mRunningActivities.get(0);
            int numActivities = runningTaskInfo.numRunning;
            Logger2.log(getClass().getSimpleName(), "numActivities = " + numActivities);
            if (getIntent().getBooleanExtra("push", false) && numActivities == 1) {
                HomeActivity.openMain(context, 1);
            }
        }
        super.onBackPressed();
    }

    /**
     * Opens the catalog for the loaded work.
     */
    @OnClick(R.id.work_detail_new_chapter)
    void onNewChapterClick() {
        CatalogActivity.launch(context, work);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adBannerView.onPause();
    }

    /**
     * Opens the catalog only when the app user reports being logged in.
     */
    @OnClick(R.id.work_detail_reward) void onRewardClick() {
        if (XXApplication.getAppUser().login()) {
            CatalogActivity.launch(context, work);
        }
    }

    /**
     * Progress is synced first so that ReadActivity receives the shelf's last chapter and position
     * rather than the fresh values from the server.
     */
    @OnClick(R.id.work_detail_start_read) void onStartReadClick() {
        syncReadProgress();
        ReadActivity.launch(context, work);
    }

    /**
     * Shelf size sets the outcome. At 100 or more, nothing is added. From 90 to 99, a warning is
     * shown and the work is still added. Below 90, the work is simply added. For example, a size
     * of 95 shows the warning and then the success toast. Only the button layout is disabled here;
     * the label text is refreshed by onResume or by the 10014 message.
     */
    @OnClick(R.id.work_detail_collect_lay) void onCollectClick() {
        syncReadProgress();
        int size = ShelfManager.getShelfWorks().size();
        if (size >= 100) {
            XXApplication.toast(2, "书架已满，请先清理书架哟！");
        } else if (size >= 90) {
            XXApplication.toast(2, "书架快满了，注意清理书架哟！");
            ShelfManager.addToShelf(work);
            XXApplication.toast(1, "加书架成功");
            mDoCollect.setEnabled(false);
        } else {
            ShelfManager.addToShelf(work);
            XXApplication.toast(1, "加书架成功");
            mDoCollect.setEnabled(false);
        }
    }

    /**
     * Copies the four last-read fields from the shelf's stored Work into work. This happens only
     * when progress exists and the shelf entry is found; otherwise work is left as loaded.
     */
    private void syncReadProgress() {
        if (ShelfManager.hasReadProgress(work.wid)) {
            Work mWork = ShelfManager.getShelfWork(work.wid);
            if (mWork != null) {
                work.lasttime = mWork.lasttime;
                work.lastChapterId = mWork.lastChapterId;
                work.lastChapterOrder = mWork.lastChapterOrder;
                work.lastChapterPosition = mWork.lastChapterPosition;
            }
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly. The handler dispatches on
     * msg.what. The shelf refresh here uses the label "加入书架", whereas onResume uses "加书架". Comment
     * additions count only when the Comment's wid matches this work; 10026 decrements without
     * checking a work id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        if (msg.what == 10014) {
            boolean onShelf = ShelfManager.isOnShelf(workId);
            mDoCollect.setEnabled(!onShelf);
            mCollect.setEnabled(!onShelf);
            mCollect.setText(onShelf ? "已添加" : "加入书架");
        } else if (msg.what == 10017 || msg.what == 10024) {
            Comment comment = (Comment) msg.obj;
            if (comment.wid == workId) commentCount++;
        } else if (msg.what == 10026) {
            commentCount--;
        }else if (msg.what == 10038) {
            finishThis();
        } else if (msg.what == 10050) { //广告请求回调
            AdFeedBean adFeedBean = (AdFeedBean) msg.obj;
            adBannerView.bindAd(adFeedBean);
        }
    }

    /**
     * The ad banner is released before EventBus unregisters, matching the register call in
     * initializeData.
     */
    @Override
    protected void onDestroy() {
        adBannerView.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only request code 0 with a first result of PERMISSION_GRANTED shows the success toast. Any
     * other request code or a denial shows the share-failed toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                XXApplication.toast(0, "授权成功，请继续分享！！！");
            } else {
                XXApplication.toast(3, "未授权，分享失败！！！");
            }
    }

    /**
     * 1 maps to "完结" (finished); any other value maps to "连载" (serializing).
     */
    private String getStatusText(int type) {
        return type == 1 ? "完结" : "连载";
    }
}
