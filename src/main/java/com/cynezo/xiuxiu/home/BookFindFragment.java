/*
 * Shows a paged feed of reading items in a RecyclerView, with ad rows inserted into the same list
 * at a fixed spacing, and opens a reader, a detail page, an in-app web page or an external viewer
 * when an item is tapped. fetchData wires the title bar, the refresh and load-more listeners and
 * the adapter, reads the ad spacing, then calls getFeedList. Each successful page is appended to
 * listFind, and loadAd requests express ads that are spliced into listFind at the shared index
 * position, which then advances by adSpace. FindAdapter picks a holder per row from its adType
 * string, and a tapped row's extras JSON flows through openNotification into a Push that
 * dispatchJPush turns into a launch.
 */
package com.cynezo.xiuxiu.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.cynezo.xiuxiu.BoyiWebActivity;
import com.cynezo.xiuxiu.NoneViewHolder;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.Find;
import com.cynezo.xiuxiu.bean.Push;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseFragment2;
import com.cynezo.xiuxiu.common.BaseViewHolder2;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.DensityUtils2;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.StatusBarUtils;
import com.cynezo.xiuxiu.common.manager.UmengManager;
import com.cynezo.xiuxiu.common.pull2refresh.layout.BaseFooterView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.BaseHeaderView;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusTextView;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.AdManager;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdDisplayUtils;
import com.cynezo.xiuxiu.newad.utils.AdReport;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.cynezo.xiuxiu.newread.ReadActivity;
import com.cynezo.xiuxiu.work.WorkDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BookFindFragment extends BaseFragment2 {


    /**
     * View-type codes returned by getItemViewType; 0 is kept for the single placeholder row shown
     * while listFind is empty.
     */
    int BAIDU_HOLDER =1;
    int TT_HOLDER=2;


    int NORMAL_HOLDER =3;
    /**
     * Stored in each ad row's type field, but the adapter chooses holders by the adType string
     * ("2" or "3"), not by this value.
     */
    int AD_TYPE= 99;
    private TTAdNative mTTAdNative;
    private AdSlot adSlot;

    /**
     * Spacing between ad rows and also the index of the first ad; 0 turns ad loading off in
     * getFeedList. For example, with adSpace 5 the first ad goes to index 5 and the next to index
     * 10, leaving four content rows between them because the first insert shifts the list by one.
     */
    private int adSpace;
    /**
     * Next listFind index where an ad row will be inserted; it is shared by every ad insertion
     * path and reset to adSpace whenever page 1 is reloaded.
     */
    private int position;

    @Override
    protected void fetchData() {
        mTitleBar.setMiddleText("今日热读");

        // The adapter must exist before it is attached to the RecyclerView below and before any
        // network callback calls notifyDataSetChanged on it.
        findAdapter = new FindAdapter();

        mRefreshHeader.setOnRefreshListener(onRefreshListener);
        mLoadFooter.setOnLoadListener(onLoadListener);

        addTopPaddingOfViewForIntrudeStatusBar(mTitleBar);
        // 需要增加 titleBar 的高度
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = layoutParams.height + StatusBarUtils.getStatusBarHeight();
        mTitleBar.setLayoutParams(layoutParams);

        // mTTAdNative must be created before getFeedList, because a successful first page may call
        // loadAd, which uses it without a null check.
        initTTAdNative();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(findAdapter);

        UmengManager.INSTANCE.onEvent(context,"sj_2");

        mTitleBar.setLeftImageResource(R.drawable.boyi_back_icon_gray);
        mTitleBar.setLeftImageViewOnClickListener(onBackClick);

        // Both fields are set before the first request, so the first page's ads start at index
        // adSpace.
        adSpace = AdUtils.INSTANCE.getOther("13");
        position = adSpace;

        getFeedList();
    }

    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    @Override
    protected void reload() {
        // Resetting pageIndex to 1 and totalPage to 0 makes the next success take the first-page
        // path: the list is cleared, the page count is recomputed and ad placement restarts.
        pageIndex = 1;
        totalPage = 0;
        getFeedList();
    }

    private BaseFooterView.OnLoadListener onLoadListener = new BaseFooterView.OnLoadListener() {
        @Override
        public void onLoad(BaseFooterView view) {
            getFeedList();
        }
    };

    /**
     * Pull-to-refresh performs the same paging reset as reload, so the refreshed result replaces
     * the list instead of being appended.
     */
    private BaseHeaderView.OnRefreshListener onRefreshListener = new BaseHeaderView.OnRefreshListener() {
        @Override
        public void onRefresh(BaseHeaderView view) {
            pageIndex = 1;
            totalPage = 0;
            getFeedList();
        }
    };

    FindAdapter findAdapter;

    /**
     * Number of the page to request next; it starts at 1 and grows by one after each successful
     * page.
     */
    private int pageIndex = 1;

    /**
     * 0 means the page count is not known yet; it is computed only from the first page's total.
     */
    private int totalPage = 0;

    private List<Find.ResultDataBean.ListBean> listFind = new ArrayList<>();

    /**
     * Requests page pageIndex. On success the spinner state is closed, the rows are appended, ads
     * may be requested, and the footer is shown only while more pages remain. On failure only the
     * refresh or load-more state is finished, or the error layout is shown on a first load.
     */
    private void getFeedList() {
        ApiClient.getFindList(pageIndex, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                    mWrongLayout.setVisibility(View.GONE);
                }
                if (mRefreshLayout.isLoadingMore()) {
                    mRefreshLayout.finishLoadingMore();
                }
                String serverNo = JsonUtils.getString(response, "ServerNo");
                // Only this server code counts as success; any other code is passed to
                // ApiClient.handleServerNo and leaves the list and pageIndex unchanged.
                if ("SN000".equals(serverNo)) {
                    mLoadingLayout.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                    JSONObject object = JsonUtils.getJSONObject(response, "ResultData");

                    // The rows come from a Gson parse of the whole response, while total is read
                    // separately from the ResultData object.
                    Find resultItem = new Gson().fromJson(response.toString(), Find.class);
                    int total = JsonUtils.getInt(object, "total");
                    if (pageIndex == 1 && totalPage == 0) {
                        // Ceiling division at 20 rows per page: total 45 gives 45/20 = 2 with
                        // remainder 5, so 3 pages; total 40 gives exactly 2.
                        totalPage = total % 20 == 0 ? total / 20 : total / 20 + 1;
                        mRefreshLayout.setHasFooter(totalPage > 1);
                    }
                    // Page 1 replaces the list and restarts ad placement; later pages append, and
                    // position keeps counting from where the previous page's ads stopped.
                    if (pageIndex == 1) {
                        listFind.clear();
                        position = adSpace;
                    }
                    listFind.addAll(resultItem.getResultData().getList());

                    // Ads are added only when the "adShow" config flag is true (the default) and
                    // adSpace is nonzero. Each loadAd call asks for up to three ads, so two calls
                    // can fill up to six slots.
                    if (XXApplication.getConfig().getBoolean("adShow", true)){
                        //加广告
                        if (adSpace != 0) {
                            loadAd();
                            loadAd();
                        }
                    }

                    // This refresh covers the content rows only; ads arrive later in loadAd's
                    // callback and notify the adapter themselves.
                    findAdapter.notifyDataSetChanged();
                    pageIndex++;
                    // For example, with totalPage 3, after page 3 pageIndex becomes 4 and the
                    // footer is hidden, so no further load-more happens.
                    mRefreshLayout.setHasFooter(pageIndex <= totalPage);
                } else {
                    ApiClient.handleServerNo(context, serverNo);
                }
            }

            @Override
            public void onFailure(String e) {
                // A refresh or load-more failure keeps the current rows; a first-load failure shows
                // the error layout.
                XXApplication.toast(3, "网络罢工啦！");
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefreshing();
                } else if (mRefreshLayout.isLoadingMore()) {
                    mRefreshLayout.finishLoadingMore();
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                    mWrongLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Inserts one already loaded express ad as a type "2" row at position, together with its ad
     * record for click, show and error reporting, then registers listeners and renders it. If
     * position is outside the list, the ad is not inserted but is still rendered.
     */
    public void addAdToPosition(TTNativeExpressAd ad, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean mAdData) {
        if (position >=0 && position < listFind.size()) {
            Find.ResultDataBean.ListBean mListBean = new Find.ResultDataBean.ListBean();
            mListBean.setType(AD_TYPE);
            mListBean.setAd(ad);
            mListBean.setAdBean(mAdData);
            mListBean.setAdType("2");
            listFind.add(position, mListBean);//将广告数据添加到listFind中
            position += adSpace;
        }
        // Refreshes the whole list once too few rows remain after position for another ad; for
        // example, with size 25, position 20 and adSpace 5, 25 - 20 = 5 ≤ 5, so the list is
        // refreshed.
        if (listFind.size() - position <= adSpace) {
            findAdapter.notifyDataSetChanged();
        }

        // Listeners are attached before render is called at the end, so the show, render and click
        // callbacks are in place when rendering starts.
        ad.setCanInterruptVideoPlay(true);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdReport.INSTANCE.reportClickAd(mAdData);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdReport.INSTANCE.reportShowAd(mAdData);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (listFind.size() - position <= adSpace) {
                    findAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdReport.INSTANCE.reportErrorAd(mAdData, code, msg);
            }
        });
        // The dislike callback is bound to the host activity, and both handlers are empty, so
        // selecting a reason leaves the ad row in the list.
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
            }

            @Override
            public void onCancel() {

            }
        });
        ad.render();
    }

    /**
     * Inserts a NativeResponse ad as a type "3" row, which the adapter shows with AdViewHolder.
     * The list is refreshed once position has moved to or past the end, meaning no later slot is
     * left on the loaded rows.
     */
    public void addAdToPosition(NativeResponse ad, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean mAdData) {
        if (position >=0 && position < listFind.size()) {
            Find.ResultDataBean.ListBean mListBean = new Find.ResultDataBean.ListBean();
            mListBean.setType(AD_TYPE);
            mListBean.setNativeResponse(ad);
            mListBean.setAdBean(mAdData);
            mListBean.setAdType("3");
            listFind.add(position, mListBean);//将广告数据添加到listFind中
            position += adSpace;
        }
        if (position >= listFind.size()) {
            findAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Replaces all four margins, with top set to marginTop and the rest set to 0, and only when
     * the view's layout params support margins; otherwise it does nothing.
     */
    public void setMarginTop(View view, int marginTop) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(0, marginTop, 0, 0);
            view.requestLayout();
        }
    }

    /**
     * Holder for a normal feed row. Its annotated fields are filled by
     * BookFindFragment$FindViewHolder_ViewBinding, so every id listed here must exist in
     * item_find.
     */
    class FindViewHolder extends BaseViewHolder2<Find.ResultDataBean.ListBean> {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_main)
        ImageView ivMain;
        @BindView(R.id.iv_main_large)
        ImageView ivMainLarge;
        @BindView(R.id.tv_writer)
        TextView tvWriter;
        @BindView(R.id.ll_feed_desc)
        LinearLayout llFeedDesc;
        @BindView(R.id.ll_three_iv)
        LinearLayout linearThreeIv;
        @BindView(R.id.iv_small_1)
        ImageView iv1;
        @BindView(R.id.iv_small_2)
        ImageView iv2;
        @BindView(R.id.iv_small_3)
        ImageView iv3;
        @BindView(R.id.classify)
        RadiusTextView tvClassify;
        @BindView(R.id.tv_read_times)
        TextView tvReadTimes;

        FindViewHolder(View view) {
            super(view);
        }


        /**
         * Chooses which image area is visible from show_type. Any value other than 1 to 4 changes
         * no image visibility or margin, so a recycled view keeps what its previous bind set.
         */
        @Override
        protected void bind(final Find.ResultDataBean.ListBean find) {
            //判断展示样式 1:无图，2：右图（中图），3：下方大图，4:三张小图
            if (find.getShow_type() == 1) {
                ivMain.setVisibility(View.GONE);
                ivMainLarge.setVisibility(View.GONE);
                linearThreeIv.setVisibility(View.GONE);
                setMarginTop(llFeedDesc, DensityUtils2.dp2px(8.0F));
            } else if (find.getShow_type() == 2) {
                ivMain.setVisibility(View.VISIBLE);
                ivMainLarge.setVisibility(View.GONE);
                linearThreeIv.setVisibility(View.GONE);
                // With the right-hand image shown, a negative top margin of 15dp pulls the
                // description row up beside it; the other layouts use a positive 8dp gap.
                setMarginTop(llFeedDesc, DensityUtils2.dp2px(-15.0F));
                ImageLoader.load(context,find.getImg_url(),ivMain);
            } else if (find.getShow_type() == 3) {
                ivMain.setVisibility(View.GONE);
                ivMainLarge.setVisibility(View.VISIBLE);
                linearThreeIv.setVisibility(View.GONE);
                setMarginTop(llFeedDesc, DensityUtils2.dp2px(8.0F));
                ImageLoader.load(context,find.getImg_url(),ivMainLarge);
            } else if (find.getShow_type() == 4) {
                setMarginTop(llFeedDesc, DensityUtils2.dp2px(8.0F));
                ivMain.setVisibility(View.GONE);
                ivMainLarge.setVisibility(View.GONE);
                linearThreeIv.setVisibility(View.VISIBLE);
                ImageLoader.load(context,find.getImg0(),iv1);
                ImageLoader.load(context,find.getImg1(),iv2);
                ImageLoader.load(context,find.getImg2(),iv3);
            }
            tvContent.setText(find.getContent());
            //显示标签
            if (find.getShow_tag() == 1) {
                tvClassify.setVisibility(View.VISIBLE);
                tvClassify.setText(find.getTag());
            } else {
                tvClassify.setVisibility(View.GONE);
            }
            // The read count is shown as the number followed by a fixed suffix.
            tvReadTimes.setText(String.valueOf(find.getRead_num()) + "次阅读");
            tvWriter.setText(find.getAuthor());

            // A tap reports the read, opens the target described by the item's extras, and raises
            // the local read count at once, so the text updates without a new fetch.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上报
                    ApiClient.reportRead(find.getId());
                    openNotification(find.getExtras());
                    //直接加
                    find.setRead_num(find.getRead_num() + 1);
                    tvReadTimes.setText(String.valueOf(find.getRead_num()) + "次阅读");
                }
            });

        }
    }


    /**
     * Holder for type "3" ad rows. Each bind builds a new FeedNativeView for the row's
     * NativeResponse and records an impression against the item view.
     */
    class AdViewHolder extends BaseViewHolder2<Find.ResultDataBean.ListBean> {
        @BindView(R.id.ad_view)
        FrameLayout adView;

        AdViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bind(final Find.ResultDataBean.ListBean itemResultData) {
            final NativeResponse nativeResponse = itemResultData.getNativeResponse();
            final FeedNativeView feedNativeView = new FeedNativeView(context);
            // The cast requires the stored NativeResponse to be an XAdNativeResponse; any other
            // implementation fails here at bind time.
            feedNativeView.setAdData((XAdNativeResponse) nativeResponse);
            nativeResponse.recordImpression(itemView);
            // Old children are removed first, so a recycled container never holds two ad views.
            adView.removeAllViews();
            adView.addView(feedNativeView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdReport.INSTANCE.reportClickAd(itemResultData.getAdBean());
                    // A click is reported to the ad record first and then handed to the response,
                    // which receives the FeedNativeView as its clicked view.
                    nativeResponse.handleClick(feedNativeView);
                }
            });
        }
    }


    /**
     * Holder for type "2" rows. It shows the express ad view that the row's TTNativeExpressAd
     * produced after rendering.
     */
    class TTViewHolder extends BaseViewHolder2<Find.ResultDataBean.ListBean> {

        @BindView(R.id.ad_view)
        FrameLayout adView;

        @BindView(R.id.ad_line)
        View adLine;

        TTViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bind(final Find.ResultDataBean.ListBean mListBean) {
            if (adView != null) {

                View nativeAdView = mListBean.getAd().getExpressAdView();
                if (nativeAdView != null) {
                    // A view that already has a parent cannot be added to another one without an
                    // exception, so a view still attached elsewhere is left where it is and the
                    // container keeps its current content.
                    if (nativeAdView.getParent() == null) {
                        adView.removeAllViews();
                        adView.addView(nativeAdView);
                    }
                }
            }

        }

        private void bindAdListener(TTNativeExpressAd ad, final FrameLayout mAdView, final Find.ResultDataBean.ListBean listBean) {

        }

    }


    /**
     * Adapter over listFind. Every row type is read from the same list, so ad inserts and content
     * appends must keep indices aligned with the notify calls made elsewhere.
     */
    private class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 is returned only while listFind is empty, and it gives the placeholder row.
            if (viewType == 0) {
                return new NoneViewHolder(context, parent);
            } else if (viewType == BAIDU_HOLDER) {
                // Both ad kinds inflate item_find_ad; only the holder class and its bind differ.
                return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_ad, parent, false));
            } else if (viewType == TT_HOLDER) {
                return new TTViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_ad, parent, false));

            }else {
                return new FindViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NoneViewHolder) {
                ((NoneViewHolder) holder).description.setText("数据加载中~");
            } else if (holder instanceof AdViewHolder) {
                ((AdViewHolder) holder).bind(listFind.get(position));
            }else if (holder instanceof TTViewHolder) {
                ((TTViewHolder) holder).bind(listFind.get(position));
            } else if (holder instanceof FindViewHolder) {
                ((FindViewHolder) holder).bind(listFind.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row, so the placeholder row with its loading text is
            // displayed.
            return listFind.size() == 0 ? 1 : listFind.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (listFind.size() == 0) {
                return 0;
            }
            final Find.ResultDataBean.ListBean itemFind = listFind.get(position);
            //百度
            if (TextUtils.equals("3",itemFind.getAdType())) {
                return BAIDU_HOLDER;
            }else if (TextUtils.equals("2",itemFind.getAdType())){
                return TT_HOLDER;
            }
            return NORMAL_HOLDER;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Decodes a row's extras JSON into a Push by its "t" value. Type 1 opens a book, type 5 opens
     * a web page with share settings, and type 6 opens a URL. For any other type only type is set,
     * and dispatchJPush does nothing with it.
     */
    private void openNotification(String extras) {
        JSONObject object = JsonUtils.parse(extras);
        final Push push = new Push();
        push.type = JsonUtils.getInt(object, "t");
        if (push.type == 1) {
            push.wid = JsonUtils.getInt(object, "bid"); //设置书籍
            push.readflag = JsonUtils.getInt(object, "rf");
            if (push.readflag == 1) {
                int moreId = JsonUtils.getInt(object, "cid");
                // Converts the chapter id to an order: cid 5 gives 4, and cid 0 or a negative
                // value gives 0.
                push.chapterOrder = moreId > 0 ? moreId - 1 : 0;
            }
        } else if (push.type == 5) {
            push.index = JsonUtils.getString(object, "ht");
            push.path = JsonUtils.getString(object, "pt");
            // The flag is inverted: ps equal to 0 means pagefresh is true. The share flags are
            // true only when their value is exactly 1.
            push.pagefresh = JsonUtils.getInt(object, "ps") == 0;
            push.share = JsonUtils.getInt(object, "is") == 1;
            push.shareUrl = JsonUtils.getString(object, "su");
            push.shareType = JsonUtils.getInt(object, "st");
            push.sharefresh = JsonUtils.getInt(object, "if") == 1;
            push.shareTitle = JsonUtils.getString(object, "title");
            push.shareDesc = JsonUtils.getString(object, "desc");
            push.shareImg = JsonUtils.getString(object, "image");
        } else if (push.type == 6) {
            push.url = JsonUtils.getString(object, "url");
        }
        dispatchJPush(context, push);
    }

    /**
     * 跳转界面
     */
    private void dispatchJPush(Context context, Push push) {
        // This intent, with FLAG_ACTIVITY_NEW_TASK, is used only by the type 5 branch; types 1 and
        // 6 start activities through their own calls.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (push.type == 1) {
            // When readflag is 1 the reader is opened at the decoded chapter order, with an extra
            // map marking type 1; any other readflag opens the book's detail page.
            if (push.readflag == 1) {
                Work work = new Work();
                work.wid = push.wid;
                work.lastChapterOrder = push.chapterOrder;
                Map<String, Object> end = new HashMap<>();
                end.put("type", 1);
                ReadActivity.launch(context, work, end,Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                WorkDetailActivity.launch(context, push.wid);
            }
        } else if (push.type == 5) {
            // A type 5 push whose path equals this monthly-payment path starts nothing.
            if (!"/ad/monthly/pay_monthly".equals(push.path)) {
                intent.setClass(context, BoyiWebActivity.class);
                intent.putExtra("push", true);
                intent.putExtra("index", push.index);
                intent.putExtra("path", push.path);
                intent.putExtra("pagefresh", push.pagefresh);
                intent.putExtra("share", push.share);
                intent.putExtra("shareUrl", push.shareUrl);
                intent.putExtra("shareType", push.shareType);
                intent.putExtra("sharefresh", push.sharefresh);
                intent.putExtra("shareTitle", push.shareTitle);
                intent.putExtra("shareDesc", push.shareDesc);
                intent.putExtra("shareImg", push.shareImg);
                context.startActivity(intent);
            }
        } else if (push.type == 6) {
            Uri uri = Uri.parse(push.url);
            // The URL is opened with ACTION_VIEW through the fragment's own startActivity, not
            // through the context passed in.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Creates the ad loader once; later calls keep the existing instance.
     */
    private void initTTAdNative() {
        //创建TTAdNative对象,用于调用广告请求接口
        if (mTTAdNative == null) {
            mTTAdNative = AdManager.get().createAdNative (context);
        }
    }

    /**
     * The ad request slot is built once and reused. It asks for up to three express ads as wide as
     * the screen, with a height of 0, and takes its code id from the same config key used for
     * adSpace.
     */
    private AdSlot getAdSlot() {
        if (adSlot == null) {
            float screenWidth =  AdDisplayUtils.getScreenWidth(context);

            adSlot = new AdSlot.Builder()
                    .setCodeId(AdUtils.INSTANCE.getSDKKey("13"))
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(screenWidth,0)
                    .setAdCount(3)
                    .build();
        }
        return adSlot;
    }

    /**
     * The ad record used for reporting is chosen before the request and may be null, so every
     * report call is guarded. Each returned ad is inserted at position while position is still
     * inside the list; ads past the end are neither inserted nor rendered.
     */
    private void loadAd() {
        AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean = AdUtils.INSTANCE.getNextAd2("13");
        mTTAdNative.loadNativeExpressAd(getAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adBean != null) {  AdReport.INSTANCE.reportErrorAd(adBean, code, message); }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                for (TTNativeExpressAd ad : ads){
                    if (position >=0 && position < listFind.size()) {
                        Find.ResultDataBean.ListBean mListBean = new Find.ResultDataBean.ListBean();
                        mListBean.setType(AD_TYPE);
                        mListBean.setAd(ad);
                        mListBean.setAdType("2");
                        listFind.add(position, mListBean);//将广告数据添加到listFind中
                        // Only the new row is announced here; the later full refresh on render
                        // success picks up the ad view once it has a size.
                        findAdapter.notifyItemInserted(position);
                        position += adSpace;
                        //监听并处理广告生命周期事件
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (adBean != null) {
                                    AdReport.INSTANCE.reportClickAd(adBean);
                                }
                            }
                            @Override
                            public void onAdShow(View view, int type) {
                                if (adBean != null) {
                                    AdReport.INSTANCE.reportShowAd(adBean);
                                }
                            }
                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                            }
                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // A full refresh after each successful render lets TTViewHolder
                                // attach the now available express view.
                                findAdapter.notifyDataSetChanged();
                            }

                        });
                        ad.render(); // 调用render开始渲染广告
                    }
                }
            }
        });
    }

}
