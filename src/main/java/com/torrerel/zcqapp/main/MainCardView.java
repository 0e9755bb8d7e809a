/*
 * Binds a ContentModel into a home-feed item that may hold a job card and, for the first item, a
 * header. The header is inflated lazily and holds an endless banner pager with page dots, a tag
 * row over a horizontal grid, and a vertical ranking marquee. setInfo must run before
 * setFirst(true), because bindContent reads content.header. Banner position and selected tag live
 * in content.header, so they carry over when the same model is bound again. Banner binds and tag
 * changes are reported to CardEventListener, and autoScrollBanner advances the pager only while it
 * is idle.
 */
package com.torrerel.zcqapp.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.AllStateActivity;
import com.torrerel.zcqapp.communal.ui.ComListActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.main.event.JobRefreshEvent;
import com.torrerel.zcqapp.main.model.BannerModel;
import com.torrerel.zcqapp.main.model.ContentModel;
import com.torrerel.zcqapp.main.model.WorkModel;
import com.torrerel.zcqapp.main.widget.UPMarqueeView;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainCardView extends BaseCardView implements View.OnClickListener {
    /**
     * A ViewStub can be inflated only once; setFirst inflates it the first time it is called with
     * true.
     */
    public ViewStub bannerStub;
    public UPMarqueeView rankingMarquee;
    /**
     * Null until the header has been inflated; isBannerIdle relies on that check.
     */
    public BaseViewPager bannerPager;
    private View firstLine;
    private View noFirstLine;
    private TextView titleText;
    private TextView addressText;
    private TextView companyText;
    private TextView zhiPriceText;
    private TextView daiPriceText;
    private TextView timeText;
    private TextView addressShowText;
    private FrameLayout browseFrame;
    private WorkModel work;
    private ContentModel content;
    private View cardInclude;
    private RelativeLayout itemLayout;
    private TextView priceText;
    private TextView browseText;
    private TextView commentText;
    private TextView employText;
    private FrameLayout commentFrame;
    private FrameLayout employFrame;
    private LinearLayout dotLayout;
    private RecyclerView gridView;
    private HorizontalScrollView tagScroll;
    private LinearLayout tagLayout;
    /**
     * tagTexts and tagImages are parallel: index i holds the text and the underline view of tag i.
     */
    private ArrayList<TextView> tagTexts = new ArrayList<>();
    private ArrayList<View> tagImages = new ArrayList<>();
    /**
     * Reused on every bind; cleared before the ranking rows are rebuilt.
     */
    private ArrayList<View> bannerViews = new ArrayList<>();
    /**
     * Set only by the (Context, CardEventListener) constructor; it is null with the XML
     * constructors, which turns off tag-change and banner-bind callbacks.
     */
    private CardEventListener listener;
    /**
     * Kept so bindContent can remove it before adding a new one, which stops listeners from piling
     * up when the same view is rebound.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;

    public MainCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainCardView(Context context, CardEventListener listener) {
        super(context);
        this.listener = listener;
    }

    public boolean isBannerDragging() {
        // True only for a header card whose pager or tag row is mid-drag. bannerPager is read
        // without a null check, so the header must already be inflated.
        return content != null && content.header != null && (bannerPager.getScrollState() == ViewPager.SCROLL_STATE_DRAGGING || isScrollDragging());
    }

    public boolean isBannerIdle() {
        return content != null && content.header != null && bannerPager != null && bannerPager.getScrollState() == ViewPager.SCROLL_STATE_IDLE;
    }

    // HorizontalScrollView has no public drag state, so it is read via reflection
    private boolean isScrollDragging() {
        boolean drag = false;
        if (tagScroll != null) {
            try {
                // The private field is looked up by its framework name. If it is missing or not
                // accessible, the exception is swallowed and drag stays false.
                Field dragField = HorizontalScrollView.class.getDeclaredField("mIsBeingDragged");
                dragField.setAccessible(true);
                drag = dragField.getBoolean(tagScroll);
            } catch (Exception e) {
            }
        }
        return drag;
    }

    public void autoScrollBanner() {
        // Advances one page with animation, for example from 7 to 8. The adapter reports
        // Integer.MAX_VALUE pages, so the index keeps growing while instantiateItem wraps it with
        // a modulo.
        if (isBannerIdle()) {
            content.header.bannerPosition++;
            bannerPager.setCurrentItem(content.header.bannerPosition, true);
        }
    }

    public void setHeaderBannerEvent(OnTouchListener listener) {
        // Has an effect only on a header card, and needs bannerPager to be inflated already.
        if (content != null && content.header != null) {
            bannerPager.setOnTouchListener(listener);
        }
    }

    @Override
    protected void initViews() {
        bannerStub = (ViewStub) findView(R.id.main_viewStub);
        cardInclude = findView(R.id.card_include_layout);
        firstLine = cardInclude.findViewById(R.id.main_card_first_line);
        noFirstLine = cardInclude.findViewById(R.id.main_card_no_first_line);
        itemLayout = (RelativeLayout) cardInclude.findViewById(R.id.main_item_layout);
        itemLayout.setOnClickListener(this);
        titleText = (TextView) cardInclude.findViewById(R.id.title_main_text);
        addressText = (TextView) cardInclude.findViewById(R.id.card_address_text);
        companyText = (TextView) cardInclude.findViewById(R.id.card_compay_show);
        zhiPriceText = (TextView) cardInclude.findViewById(R.id.card_price_zhi);
        timeText = (TextView) cardInclude.findViewById(R.id.card_time_text);
        addressShowText = (TextView) cardInclude.findViewById(R.id.card_address_show);
        daiPriceText = (TextView) cardInclude.findViewById(R.id.card_price_dai);
        browseFrame = (FrameLayout) cardInclude.findViewById(R.id.browse_frame);
        priceText = (TextView) cardInclude.findViewById(R.id.price_card_view);
        browseText = (TextView) cardInclude.findViewById(R.id.card_browse_text);
        commentText = (TextView) cardInclude.findViewById(R.id.card_comment_text);
        employText = (TextView) cardInclude.findViewById(R.id.card_employ_text);
        browseFrame.setOnClickListener(this);
        commentFrame = (FrameLayout) cardInclude.findViewById(R.id.comment_frame);
        commentFrame.setOnClickListener(this);
        employFrame = (FrameLayout) cardInclude.findViewById(R.id.employ_frame);
        employFrame.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object obj) {
        if (obj instanceof ContentModel) {
            content = ((ContentModel) obj);
            work = content.work;
            if (work != null) {
                cardInclude.setVisibility(View.VISIBLE);
                // Colours are set again on every bind because the same view shows different items.
                titleText.setTextColor(getResources().getColor(R.color.master_card_color));
                priceText.setTextColor(getResources().getColor(R.color.master_red_colo1));
                addressText.setTextColor(getResources().getColor(R.color.master_text_color_3));
                companyText.setTextColor(getResources().getColor(R.color.master_white_color));
                zhiPriceText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                daiPriceText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                browseText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                commentText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                employText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                if (work.hasQualification()) {
                    companyText.setVisibility(View.VISIBLE);
                } else {
                    companyText.setVisibility(View.GONE);
                }
                timeText.setTextColor(getResources().getColor(R.color.master_text_color_3));
                addressShowText.setTextColor(getResources().getColor(R.color.master_text_color_3));
                priceText.setText(String.format("%s-%s", work.getMinSalary(), work.getMaxSalary()));
                titleText.setText(TextUtils.isEmpty(work.getTitle()) ? "" : work.getTitle());
                addressText.setText(TextUtils.isEmpty(work.getAddress()) ? "" : work.getAddress());
                addressShowText.setText(TextUtils.isEmpty(work.getAddressShow()) ? "" : work.getAddressShow());
                timeText.setText(DateUtils.formatTime(work.getTime()));
                companyText.setText(("资质"));
                // Role COMPANY shows the dai and zhi prices. Any other role shows zhiPrice under
                // the fu label and baoPrice under the bao label.
                if (UserManager.getInstance().getRole().equals("COMPANY")) {
                    daiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_dai_price), work.getDaiPrice()));
                    zhiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_zhi_price), work.getZhiPrice()));
                } else {
                    zhiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_fu_price), work.getZhiPrice()));
                    daiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_bao_price), work.getBaoPrice()));
                }
                browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), work.getBrowseCount()));
                commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), work.getCommentCount()));
                employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), work.getEmployCount()));
            } else {
                cardInclude.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_mian_item;
    }

    public void setLast(boolean measureHasFooter) {

    }

    public void setFirst(boolean measureHasHeader) {
        // For true this also binds the header, so content must hold a non-null header with
        // non-null banner, tag and ranking lists.
        firstLine.setVisibility(measureHasHeader ? VISIBLE : GONE);
        noFirstLine.setVisibility(measureHasHeader ? GONE : VISIBLE);
        if (measureHasHeader) {
            // A non-null bannerPager marks that the stub is already inflated; header views are
            // looked up once and reused afterwards.
            if (bannerPager == null) {
                bannerStub.inflate();
                bannerPager = (BaseViewPager) findView(R.id.main_banner_viewpager);
                dotLayout = (LinearLayout) findView(R.id.main_dot_layout);
                gridView = (RecyclerView) findView(R.id.fragment_main_gridview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                gridView.setLayoutManager(layoutManager);
                // Gives the horizontal grid a DividerDecoration with argument 1.
                gridView.addItemDecoration(new DividerDecoration(getBaseActivity(), 1));
                tagScroll = (HorizontalScrollView) findView(R.id.main_head_tag_hs);
                tagLayout = (LinearLayout) findView(R.id.main_head_layout_tag);
                rankingMarquee = (UPMarqueeView) findView(R.id.ranking_banner_view);

            }
            // Once the stub is inflated, ViewStub.setVisibility passes on to the inflated header,
            // so this still shows or hides it.
            bannerStub.setVisibility(VISIBLE);
            bindContent();
        } else {
            bannerStub.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the three header sections from content.header: banners with dots, tags with grid,
     * and rankings. Each section is rebuilt only when its list is non-empty; otherwise its views
     * keep what they showed before.
     */
    private void bindContent() {
        int dotCount = content.header.banners.size();
        if (bannerPageListener != null) {
            bannerPager.removeOnPageChangeListener(bannerPageListener);
            bannerPageListener = null;
        }
        if (dotCount > 0) {
            dotLayout.removeAllViews();
            for (int i = 0; i < dotCount; i++) {
                ImageView imageView = new ImageView(getContext());
                // Each dot is 8dp with 3dp on each side, so dots sit 14dp apart.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(8f), DensityUtils.dp2px(8f));
                layoutParams.rightMargin = DensityUtils.dp2px(3f);
                layoutParams.leftMargin = DensityUtils.dp2px(3f);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.new_dot_shape_tv);
                dotLayout.addView(imageView);
            }
            // The first dot is marked selected as a default before the adapter is set.
            ImageView imageView = ((ImageView) dotLayout.getChildAt(0));
            imageView.setEnabled(true);
            imageView.setBackgroundResource(R.drawable.new_dot_selecte_shape_tv);
            bannerPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stores the raw, unwrapped index, so autoScrollBanner and later binds
                    // continue from it.
                    content.header.bannerPosition = position;
                    for (int i = 0; i < content.header.banners.size(); i++) {
                        ImageView imageView = (ImageView) dotLayout.getChildAt(i);
                        imageView.setEnabled(false);
                        imageView.setBackgroundResource(R.drawable.new_dot_shape_tv);
                    }
                    // The raw index is wrapped onto a dot; for example, with 3 banners, page 7
                    // selects dot 1.
                    int po = position % content.header.banners.size();
                    ImageView imageView = ((ImageView) dotLayout.getChildAt(po));
                    imageView.setEnabled(true);
                    imageView.setBackgroundResource(R.drawable.new_dot_selecte_shape_tv);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            bannerPager.addOnPageChangeListener(bannerPageListener);
            // A new adapter is made on each bind over the current banner list.
            BannerPagerAdapter mHeadPagerAdapter = new BannerPagerAdapter(getContext(), content.header.banners);
            bannerPager.setAdapter(mHeadPagerAdapter);
            // Restores the saved position without animation.
            bannerPager.setCurrentItem(content.header.bannerPosition);
            if (listener != null) {
                // Called only when the banner list is non-empty.
                listener.onBannerBound(this);
            }
        }

        int tageCount = content.header.tags.size();
        if (tageCount > 0) {
            tagImages.clear();
            tagTexts.clear();
            tagLayout.removeAllViews();
            for (int i = 0; i < tageCount; i++) {
                View tabLayout = LayoutInflater.from(getContext()).inflate(R.layout.card_tag_item, null);
                TextView mTageTxtView = (TextView) tabLayout.findViewById(R.id.card_tag_text_view);
                tagTexts.add(mTageTxtView);
                View mTageImageView = tabLayout.findViewById(R.id.shop_tag_image_view);
                tagImages.add(mTageImageView);
                mTageTxtView.setTextColor(getResources().getColor(R.color.master_text_color_1));
                mTageImageView.setBackgroundColor(getResources().getColor(R.color.master_white_color));
                // Captured for the click handler. A tap on a different tag stores this index in
                // selectedTag and calls onTagChanged. With no listener, selectedTag stays
                // unchanged, but the highlight is still redrawn.
                final int tagIndex = i;
                tabLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && content.header.selectedTag != tagIndex) {
                            content.header.selectedTag = tagIndex;
                            listener.onTagChanged();
                        }
                        updateTagSelection();
                    }
                });
                mTageTxtView.setText(content.header.tags.get(i).name);
                tagLayout.addView(tabLayout);
            }
            // The colours set above are defaults; this applies the highlight of the selected tag.
            updateTagSelection();

            // The grid is filled from gridItems only inside the non-empty-tags branch, so with no
            // tags the grid keeps its earlier adapter.
            TagAdapter adapter = new TagAdapter(getBaseActivity());
            adapter.setData(content.header.gridItems);
            gridView.setAdapter(adapter);
        }

        int rankingCount = content.header.rankings.size();
        if (rankingCount > 0) {
            bannerViews.clear();
            for (int i = 0, len = content.header.rankings.size(); i < len; i++) {
                RankingModel rankingModel = content.header.rankings.get(i);
                // A null entry ends bindContent at once, before setViews, so none of the rows
                // built in this pass reach the marquee.
                if (rankingModel == null) {
                    return;
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.main_vertical_banner, null);
                TextView banner_title = (TextView) view.findViewById(R.id.main_banner_title);
                TextView banner_job = (TextView) view.findViewById(R.id.main_banner_job);
                TextView banner_num = (TextView) view.findViewById(R.id.main_banner_num);

                // The title takes company name then user name, and the num line takes residence
                // address then name; empty values become "".
                String baseTitle = "恭喜 %s %s 招人成功";
                String baseJob = "招聘职位：%s";
                String baseNum = "应聘人：%s %s";

                banner_title.setText(String.format(baseTitle, TextUtils.isEmpty(rankingModel.getCompanyName()) ? "" : rankingModel.getCompanyName(), TextUtils.isEmpty(rankingModel.getUserName()) ? "" : rankingModel.getUserName()));
                banner_job.setText(String.format(baseJob, TextUtils.isEmpty(rankingModel.getJobName()) ? "" : rankingModel.getJobName()));
                banner_num.setText(String.format(baseNum, TextUtils.isEmpty(rankingModel.getResidenceAddress()) ? "" : rankingModel.getResidenceAddress(), TextUtils.isEmpty(rankingModel.getName()) ? "" : rankingModel.getName()));
                bannerViews.add(view);
            }
            // The whole list goes to the marquee. A tap on any item posts a JobRefreshEvent on the
            // default EventBus, whichever ranking was tapped.
            rankingMarquee.setViews(bannerViews);
            rankingMarquee.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    EventBus.getDefault().post(new JobRefreshEvent());
                }
            });
        }
    }

    private void updateTagSelection() {
        // Tags whose index equals selectedTag get the theme colour and the rest are reset. Indices
        // past the built views are skipped, and an out-of-range selectedTag leaves no tag
        // highlighted.
        int count = content.header.tags.size();
        for (int i = 0; i < count; i++) {
            if (i < tagTexts.size() && i < tagImages.size()) {
                if (content.header.selectedTag == i) {
                    tagTexts.get(i).setTextColor(getResources().getColor(R.color.master_them_color));
                    tagImages.get(i).setBackgroundColor(getResources().getColor(R.color.master_them_color));
                } else {
                    tagTexts.get(i).setTextColor(getResources().getColor(R.color.master_text_color_3));
                    tagImages.get(i).setBackgroundColor(getResources().getColor(R.color.master_white_color));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped. Only the body layout opens PostInfoActivity with the
        // work's wid, so taps on the three counter frames do nothing here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == itemLayout) {
            Intent intent = new Intent(getBaseActivity(), PostInfoActivity.class);
            intent.putExtra("wid", work.getWid());
            getBaseActivity().startActivity(intent);
        }
    }

    /**
     * Pages ImageViews over a fixed banner list, making one view per page. Each view is registered
     * with the BaseViewPager so destroyItem can find it again by position.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private ArrayList<BannerModel> banners;
        private Context context;

        BannerPagerAdapter(Context ct, ArrayList<BannerModel> list) {
            context = ct;
            banners = list;
        }

        // Practically endless paging; positions wrap around the banner list
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            ImageView mHeadItemView = new ImageView(context);
            mHeadItemView.setBackgroundColor(getResources().getColor(R.color.master_white_color));
            // Position is wrapped; for example, page 10 with 4 banners shows banner 2. bindContent
            // sets this adapter only for a non-empty list, so size is at least 1 here.
            final BannerModel banner = banners.get(position % banners.size());

            ImageLoader2.load(mHeadItemView, banner.imageUrl);
            mHeadItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank type leaves the banner inert. JOB opens a job by wid, and JOBLIST
                    // opens the list screen with TYPE 11 and both titles. COUNTRYLIST opens
                    // AllStateActivity, URL opens the web view with its url and title, and any
                    // other type does nothing.
                    if (!TextUtils.isEmpty(banner.type)) {
                        Intent intent = new Intent();
                        switch (banner.type) {
                            case "JOB":
                                intent.setClass(getBaseActivity(), PostInfoActivity.class);
                                intent.putExtra("wid", banner.wid);
                                getBaseActivity().startActivity(intent);
                                break;
                            case "JOBLIST":
                                intent.setClass(getBaseActivity(), ComListActivity.class);
                                intent.putExtra("TYPE", 11);
                                intent.putExtra("TITLE", banner.title);
                                intent.putExtra("TITLE_NAME", banner.titleName);
                                getBaseActivity().startActivity(intent);
                                break;
                            case "COUNTRYLIST":
                                intent.setClass(getBaseActivity(), AllStateActivity.class);
                                getBaseActivity().startActivity(intent);
                                break;

                            case "URL":
                                intent.setClass(getBaseActivity(), WebViewActivity.class);
                                intent.putExtra("h5_url", banner.url);
                                intent.putExtra("h5_TITLE", banner.title);
                                getBaseActivity().startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            viewGroup.addView(mHeadItemView);
            // Records the page under its position, the same key destroyItem uses.
            bannerPager.putItemView(mHeadItemView, position);
            return mHeadItemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the view to remove through the pager's registry by position instead of using
            // the object argument.
            container.removeView(bannerPager.getItemView(position));
        }
    }
}
