/*
 * Renders one card of the company-side home list, which shows one of three sections chosen by the
 * bound model's type: a banner header, a recommended post, or an advertisement list. setInfo picks
 * the section, hides the other two and fills the chosen one. The banner header lives in a ViewStub
 * that setFirst inflates on first use. It combines an endlessly paging image carousel with dot
 * indicators and a vertical marquee of worker updates. CompanyHeadModel.currentBannerIndex is
 * shared by the page listener, the adapter setup and nextBanner, so the carousel position survives
 * rebinding. Clicks open other activities and report statistics events built by the two JSON
 * helpers.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrerel.commonbase.util.ScreenUtil;
import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.commonbase.util.ViewUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.AllStateActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.homepage.model.DynamicModel;
import com.torrerel.zcqapp.homepage.ui.HomePageWorkerActivity;
import com.torrerel.zcqapp.main.model2.BannerModel;
import com.torrerel.zcqapp.main.widget.MainListView;
import com.torrerel.zcqapp.main.widget.UPMarqueeView;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.postmanage.widget.HeaderCardListener;
import com.torrerel.zcqapp.users.model.AdvertisementModel;
import com.torrerel.zcqapp.users.model.CompanyHeadModel;
import com.torrerel.commonbase.util.ClickUtil;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.StringUtil;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * B端首页卡片
 */
public class MainCompanyCardview extends BaseCardView implements View.OnClickListener {
    /**
     * Container of the banner header; it is visible only while a CompanyHeadModel is bound.
     */
    private RelativeLayout viewStubRelative;
    private ViewStub indexViewStub;//轮播图
    private RelativeLayout relayoutView;
    private View includeLayout;//推荐职位 view
    /**职位详情*/
    private TextView workNameView;
    private TextView workMoneyView;
    private TextView workAddressView;
    private TextView companyNameView;
    private View zizhiInclude;
    private LinearLayout zizhiLayout;
    private TextView zizhiText;
    private ImageView hehuoImage;
    private TextView browseText;//浏览量
    private TextView commentText;//评论量
    private TextView employText;//报名量
    private UPMarqueeView rankingBannerView;//轮播竖banner
    /**
     * Reused list of marquee rows; refreshBanners clears and refills it on each refresh before
     * handing it to rankingBannerView.
     */
    private ArrayList<View> verticalViews = new ArrayList<>();
    private TextView bottomText;//查看更多

    /**
     * Null until setFirst(true) inflates the stub, so outside callers must check isBannerIdle or
     * bind a header model first.
     */
    public BaseViewPager bannerViewPager;//轮播图
    /**
     * Kept so the previous listener can be removed before a new one is added; otherwise every
     * refresh would stack another listener that repaints the dots.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;
    /**
     * Also serves as the flag that tells whether the banner stub has already been inflated.
     */
    private LinearLayout dotLayout;//点集合
    private View tuiLayout;

    private MainListView companyListView;//底部广告
    /**
     * Holds both banner lists and currentBannerIndex; the index is stored on the model, so
     * rebinding the same model resumes at the same page.
     */
    private CompanyHeadModel headModel;
    private PostListModel postListModel;
    private AdvertisementModel advertisementModel;
    /**
     * Set only by the two-argument constructor; with the XML constructors it stays null and
     * refreshBanners skips bindHeaderCardview.
     */
    private HeaderCardListener bindListener;//绑定监听

    public MainCompanyCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainCompanyCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainCompanyCardview(Context context,HeaderCardListener bindListener) {
        super(context);
        this.bindListener=bindListener;
    }

    /**
     * Layout resource handed to BaseCardView; every id looked up in initViews comes from it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.cardview_main_company;
    }

    @Override
    protected String getRefreshLoadingText() {
        return "";
    }

    @Override
    protected String getRefreshNoMoreText() {
        return "";
    }

    /**
     * Looks up only the views present from the start; the banner views sit inside the ViewStub and
     * are found in setFirst after inflation. Clicks on the post card and on the bottom link both
     * go to onClick.
     */
    @Override
    protected void initViews() {
        viewStubRelative = findView(R.id.viewstub_relative);
        indexViewStub = (ViewStub) findView(R.id.index_viewStub);
        includeLayout = (View) findView(R.id.index_include_layout);
        includeLayout.setOnClickListener(this);
        /**职位详情*/
        workNameView=(TextView)findView(R.id.index_work_name);
        workMoneyView=(TextView)findView(R.id.index_work_money);
        workAddressView=(TextView)findView(R.id.index_work_address);
        companyNameView=(TextView)findView(R.id.index_company_name);
        zizhiInclude=(View)findView(R.id.index_zihzi_include);
        // Searched inside the included layout rather than through findView.
        zizhiLayout=zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiText=findView(R.id.compay_zizhi_text);
        hehuoImage=findView(R.id.compay_hehuo_text);
        browseText=(TextView)findView(R.id.card_browse_text);
        commentText=(TextView)findView(R.id.card_comment_text);
        employText=(TextView)findView(R.id.card_employ_text);
        bottomText=(TextView)findView(R.id.index_bottom_text);
        bottomText.setOnClickListener(this);
        tuiLayout=findView(R.id.tui_linearlayout);
        companyListView=(MainListView)findView(R.id.main_list_view_compay);
    }

    /**
     * Each branch sets the visibility of all three sections, so a reused card never keeps the
     * section of a previously bound model. A null or unknown object fails every instanceof check
     * and hides all three.
     */
    @Override
    public void setInfo(Object object) {
        if (object instanceof CompanyHeadModel) {//轮播图
            headModel = (CompanyHeadModel) object;
            //刷新头部
            setFirst(true);
            //控制显示
            viewStubRelative.setVisibility(View.VISIBLE);
            includeLayout.setVisibility(View.GONE);
            companyListView.setVisibility(View.GONE);
        } else if (object instanceof PostListModel) {//推荐职位
            postListModel = (PostListModel) object;
            //控制显示
            viewStubRelative.setVisibility(View.GONE);
            includeLayout.setVisibility(View.VISIBLE);
            companyListView.setVisibility(View.GONE);
            refreshPost();
        } else if (object instanceof AdvertisementModel) {//广告位
            advertisementModel = (AdvertisementModel) object;
            //控制显示
            viewStubRelative.setVisibility(View.GONE);
            includeLayout.setVisibility(View.GONE);
            companyListView.setVisibility(View.VISIBLE);
            refreshAdvertisement();
        } else {
            viewStubRelative.setVisibility(View.GONE);
            includeLayout.setVisibility(View.GONE);
            companyListView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新推荐职位
     */
    private void refreshPost() {
        // With no model, the views keep whatever the last bound post wrote into them.
        if (postListModel == null) return;

        //职位名称
        workNameView.setText(!TextUtils.isEmpty(postListModel.getName()) ?postListModel.getName():"");
        //薪资
        if (postListModel.getSalary() != 0 && postListModel.getSalaryHigh() != 0) {
            workMoneyView.setVisibility(View.VISIBLE);
            String scale =String.format("%s-%s", PostListModel.getStrThousand(postListModel.getSalary()),
                    PostListModel.getStrThousand(postListModel.getSalaryHigh()));
            SpannableString spannableText = new SpannableString(scale);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.master_red_color));
            spannableText.setSpan(span, 0, scale.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The view is cleared first because append adds to the text left over from a previous
            // bind.
            workMoneyView.setText("");
            workMoneyView.append(spannableText);
            workMoneyView.append("/年");
        } else {
            workMoneyView.setVisibility(View.GONE);
        }

        // 添加对应的标签
        List<TagModel> tagList = postListModel.getTagList();
        // The tag row is rebuilt from scratch on every bind, since the card is reused.
        LinearLayout linearLayout = findView(R.id.ll_home_page_post_layout);
        linearLayout.removeAllViews();
        if (tagList != null && tagList.size() > 0) {
            linearLayout.setVisibility(VISIBLE);
            for (int i = 0; i < tagList.size(); i++) {
                // 10dp, converted to pixels, serves as both the right padding and the gap before
                // the separator drawable. The separator then sits 10dp after the text, and the
                // next tag starts 10dp after it.
                int paddingRight = ScreenUtil.dip2px(getContext(), 10.0F);
                TagModel tagModel = tagList.get(i);
                TextView textView = new TextView(getContext());
                textView.setText(tagModel.getName());
                textView.setTextSize(12);
                textView.setIncludeFontPadding(false);
                textView.setPadding(0, 0, paddingRight, 0);
                textView.setCompoundDrawablePadding(paddingRight);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));
                // Every tag except the last gets a right separator; with 3 tags, only the first
                // two show one.
                if (i != tagList.size() - 1) {
                    ViewUtil.setDrawableRight(textView, R.drawable.shape_item_vertical_separator);
                }
                linearLayout.addView(textView);
            }
        } else {
            linearLayout.setVisibility(GONE);
        }
        //工作地点
        workAddressView.setText(!TextUtils.isEmpty(postListModel.getWorkAddress())? postListModel.getWorkAddress():"");
        //公司名称
        CompanyModel companyModel=postListModel.getCompanyModel();
        if (companyModel!=null){
            String compayName=companyModel.getShortName();
            // The short name is passed through StringUtil.truncate with 13; an empty or missing
            // name gives empty text.
            companyNameView.setText(!TextUtils.isEmpty(compayName)? StringUtil.truncate(13,compayName):"");
        }else {
            companyNameView.setText("");
        }
        //公司资质
        zizhiText.setVisibility(postListModel.getIsZizhi()?View.VISIBLE:View.GONE);;
        hehuoImage.setVisibility(postListModel.getIsHehuoren()?View.VISIBLE:View.GONE);;
        //浏览量
        browseText.setText(String.format("%s %s",getResources().getString(R.string.master_text_browse),postListModel.getBrowseNumber()));
        //评论量
        commentText.setText(String.format("%s %s",getResources().getString(R.string.master_text_comment),postListModel.getComment()));
        //报名量
        employText.setText(String.format("%s %s",getResources().getString(R.string.master_text_employ),postListModel.getApplyment()));
    }

    /**
     * 设置底部文本控制显示 查看更多
     */
    public void setEnd(boolean isEnd) {
        bottomText.setVisibility(isEnd?View.VISIBLE:View.GONE);
    }

    /**
     * 控制提示布局显示
     */
    public void setShowHintView(boolean isShow){
        tuiLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 刷新轮播图
     */
    public void setFirst(boolean isFirst) {
        if (isFirst) {
            if (dotLayout == null) {
                indexViewStub.inflate();
                bannerViewPager = findView(R.id.main_banner_viewpager);
                dotLayout = findView(R.id.main_dot_layout);
                relayoutView = findView(R.id.index_relayout_view);
                rankingBannerView = findView(R.id.ranking_banner_view);
                relayoutView.setOnClickListener(this);
                rankingBannerView.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        Intent intent = new Intent();
                        intent.setClass(getBaseActivity(), HomePageWorkerActivity.class);
                        intent.putExtra("AUTH_TYPE", true);
                        intent.putExtra("status", false);
                        getBaseActivity().startActivity(intent);
                        StatisticsUtil.onEvent("首页点击成功案例", "工友动态跳岗位详情");
                        StatisticsUtil.track("CorePageButtonClick", buildClickJson("成功案例跳转列表页"));
                    }
                });

            }
            indexViewStub.setVisibility(VISIBLE);
            refreshBanners();
        } else {
            indexViewStub.setVisibility(GONE);
        }
    }

    /**
     * 刷新轮播图
     */
    private void refreshBanners() {
        // Requires setFirst to have inflated the stub first. If bannerList is empty, the dots and
        // pager are left untouched and only the marquee part runs.
        if (headModel == null) return;
        //焦点图
        int bannerSize = headModel.bannerList.size();
        if (bannerSize > 0) {
            // Builds one 8dp dot with 3dp side margins per banner. Dot 0 is marked as selected up
            // front, and the page listener moves the mark afterwards.
            dotLayout.removeAllViews();
            for (int i = 0; i < bannerSize; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F));
                layoutParams.rightMargin = DensityUtils.dp2px(3.0F);
                layoutParams.leftMargin = DensityUtils.dp2px(3.0F);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.new_dot_shape_tv);
                dotLayout.addView(imageView);
            }

            ImageView imageView = (ImageView) dotLayout.getChildAt(0);
            imageView.setEnabled(true);
            imageView.setBackgroundResource(R.drawable.new_dot_selecte_shape_tv);
            if (bannerPageListener != null) bannerViewPager.removeOnPageChangeListener(bannerPageListener);
            bannerPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Stores the raw, unbounded adapter position and maps it onto the dots with
                    // modulo. With 3 banners, position 7 clears all dots and selects dot 1.
                    headModel.currentBannerIndex = position;
                    for (int i = 0; i < headModel.bannerList.size(); i++) {
                        ImageView imageView = (ImageView) dotLayout.getChildAt(i);
                        imageView.setEnabled(false);
                        imageView.setBackgroundResource(R.drawable.new_dot_shape_tv);
                    }
                    ImageView imageView = (ImageView) dotLayout.getChildAt(position % headModel.bannerList.size());
                    imageView.setEnabled(true);
                    imageView.setBackgroundResource(R.drawable.new_dot_selecte_shape_tv);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            bannerViewPager.addOnPageChangeListener(bannerPageListener);

            // A new adapter is created on every refresh over headModel.bannerList. Because this
            // happens only when the list is non-empty, the adapter's modulo never divides by zero.
            BannerPagerAdapter mCustomerStatementAdapter = new BannerPagerAdapter(getContext(), headModel.bannerList);
            bannerViewPager.setAdapter(mCustomerStatementAdapter);
            bannerViewPager.setCurrentItem(headModel.currentBannerIndex);
            //绑定接口
            if (bindListener!=null)bindListener.bindHeaderCardview(this);
        }
        //竖向轮播
        int bannerverticalSize = headModel.bannerverticalList.size();
        if (bannerverticalSize > 0) {
            relayoutView.setVisibility(View.VISIBLE);
            verticalViews.clear();
            for (int i = 0; i < bannerverticalSize; i++) {
                final DynamicModel dynamicModel = headModel.bannerverticalList.get(i);
                if (dynamicModel==null)continue;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.main_vertical_banner, null);
                TextView nameText = view.findViewById(R.id.main_banner_title);
                TextView workText = view.findViewById(R.id.main_banner_job);
                TextView numText = view.findViewById(R.id.main_banner_num);
                TextView nextView = view.findViewById(R.id.main_next_view);
                nextView.setVisibility(View.VISIBLE);
                String name = dynamicModel.getCompanyName();
                nameText.setText( dynamicModel.getNameTitle());
                // Post names are added after the address with three spaces only when the posts
                // list is non-empty.
                if (dynamicModel.getPosts().size() > 0)
                    workText.setText(String.format("%s   %s", dynamicModel.getWorkAddress(), dynamicModel.getPostName(dynamicModel.getPosts())));
                else
                    workText.setText(String.format("%s", dynamicModel.getWorkAddress()));

                numText.setText(dynamicModel.getTime());
                nextView.setText(name);
                verticalViews.add(view);
            }
            rankingBannerView.setViews(verticalViews);
        } else {
            relayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新广告
     */
    private void refreshAdvertisement() {
        // The list's old children are removed; MainListView then builds its content from the
        // activity and the model.
        if(advertisementModel==null)return;

        companyListView.removeAllViews();
        companyListView.setBaseActivity(getBaseActivity());
        companyListView.setInfo(advertisementModel);

    }


    /**
     * The fast-click guard covers all three targets. A tap on the post card does nothing while
     * postListModel is null, and a tap on any other view starts nothing.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        if (v==includeLayout&&postListModel!=null){
            intent.setClass(getBaseActivity(), PostInfoActivity.class);
            intent.putExtra("type", "recommend");
            intent.putExtra("wid", postListModel.getId());
            getBaseActivity().startActivity(intent);
            // position is shifted by one, so the event names are 1-based: the first card
            // reports sy_tj_list_1.
            StatisticsUtil.onEvent(String.format("sy_tj_list_%s", position + 1), "推荐职位");
            StatisticsUtil.track("CorePageButtonClick", buildClickJson("推荐职位进岗位详情"));
        }else if (v==bottomText){
            intent.setClass(getBaseActivity(), CompanyAboardActivity.class);
            // Passes PostSalaryModel.ADROAD_NUM under "index" to the list page.
            intent.putExtra("index", PostSalaryModel.ADROAD_NUM);
            getBaseActivity().startActivity(intent);
            StatisticsUtil.track("CorePageButtonClick", buildClickJson("底部查看更多岗位"));
        }else if (v==relayoutView) {
            intent.setClass(getBaseActivity(), HomePageWorkerActivity.class);
            intent.putExtra("AUTH_TYPE", true);
            intent.putExtra("status", false);
            getBaseActivity().startActivity(intent);
            StatisticsUtil.onEvent("首页点击成功案例", "工友动态跳岗位详情");
            StatisticsUtil.track("CorePageButtonClick", buildClickJson("成功案例跳转列表页"));
        }
    }

    /**
     * 构造点击json
     */
    private JSONObject buildClickJson(String button_name) {
        // The page title is fixed, and the button name is written both as button_name and as
        // $title. On a JSONException the trace is printed and the object is returned with whatever
        // fields were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_title", "B端首页");
            jsonObject.put("button_name", button_name);
            jsonObject.put("$title", button_name);
            jsonObject.put("$screen_name", "B端首页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same structure as buildClickJson but for a banner slot. The caller passes a 1-based position
     * as position_bit, and the banner id and title go in as the slot id and name.
     */
    private static JSONObject buildBannerPositionJson(BannerModel bannerModel, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_title", "B端首页");
            jsonObject.put("position_id", bannerModel.id);
            jsonObject.put("position_type", "banner");
            jsonObject.put("position_bit", position);
            jsonObject.put("position_name", bannerModel.title);
            jsonObject.put("$title", "运营位");
            jsonObject.put("$screen_name", "B端首页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Pages through banners without end: each adapter position maps to banners.get(position %
     * size), so with 3 banners positions 0, 3 and 6 all show the first one.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<BannerModel> banners;

        BannerPagerAdapter(Context context, ArrayList<BannerModel> banners) {
            this.context = context;
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // 无限循环轮播
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            // A white background fills the page until ImageLoader2 finishes loading the icon.
            imageView.setBackgroundColor(MainCompanyCardview.this.getResources().getColor(R.color.master_white_color));
            final BannerModel banner = banners.get(position % banners.size());
            ImageLoader2.loadUrl(imageView, banner.iconUrl);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners with an empty type are not clickable and send no events.
                    if (TextUtils.isEmpty(banner.type)) return;
                    // position here is the unbounded adapter position, so the event index keeps
                    // growing across laps: with 3 banners, the first banner on its third lap
                    // reports sy_banner_7.
                    StatisticsUtil.onEvent(String.format("sy_banner_%s", position + 1), "焦点图");

                    Map<String, Object> map = new HashMap<>();
                    map.put("id", banner.id);
                    map.put("type", banner.type);
                    map.put("title", banner.title);
                    map.put("content", banner.content);
                    map.put("url", banner.url);
                    map.put("queryStr", banner.queryStr);
                    map.put("jobId", banner.jobId);
                    StatisticsUtil.onEventWithMap("首页", "焦点图", 107, map);
                    StatisticsUtil.track("PositionClick", buildBannerPositionJson(banner, position + 1));
                    Intent intent = new Intent();
                    // Four types open a screen; any other non-empty type still sends its
                    // statistics but starts nothing.
                    switch (banner.type) {
                        case "URL":
                            intent.setClass(getBaseActivity(), WebViewActivity.class);
                            intent.putExtra("h5_url", banner.url);
                            intent.putExtra("h5_TITLE", banner.title);
                            intent.putExtra("H5_CONTENT", banner.content);
                            intent.putExtra("H5_SHARE", true);
                            getBaseActivity().startActivity(intent);
                            break;
                        case "JOB":
                            intent.setClass(getBaseActivity(), PostInfoActivity.class);
                            intent.putExtra("wid", banner.jobId);
                            intent.putExtra("type", "banner");
                            getBaseActivity().startActivity(intent);
                            break;
                        case "JOBLIST":
                            intent.setClass(getBaseActivity(), OperateActivity.class);
                            intent.putExtra("TYPE", 11);
                            intent.putExtra("TITLE", banner.title);
                            intent.putExtra("TITLE_NAME", banner.queryStr);
                            intent.putExtra("type", "banner");
                            getBaseActivity().startActivity(intent);
                            break;
                        case "COUNTRYLIST":
                            intent.setClass(getBaseActivity(), AllStateActivity.class);
                            getBaseActivity().startActivity(intent);
                            break;
                    }
                }
            });
            container.addView(imageView);
            // Records the view under its adapter position so destroyItem can look up and remove
            // the same view later.
            bannerViewPager.putItemView(imageView, position);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(bannerViewPager.getItemView(position));
        }
    }


    /**
     * 是否可以前进下一个banner
     */
    public boolean isBannerIdle() {
        if (headModel == null || bannerViewPager == null || bannerViewPager.getScrollState() != BaseViewPager.SCROLL_STATE_IDLE)
            return false;
        return true;
    }

    /**
     * 设置下一个banner
     */
    public void nextBanner() {
        // Advances the shared index by one and scrolls there with animation; onPageSelected then
        // writes the same value back.
        if (isBannerIdle()) {
            headModel.currentBannerIndex++;
            bannerViewPager.setCurrentItem(headModel.currentBannerIndex, true);
        }
    }

    /**
     * 设置轮播图的事件
     */
    public void setHeaderBannerEvent(OnTouchListener onTouchListener) {
        // bannerViewPager is not null here, because headModel is set only in setInfo, which calls
        // setFirst(true) and so inflates the stub.
        if (headModel != null)
            bannerViewPager.setOnTouchListener(onTouchListener);
    }

}
