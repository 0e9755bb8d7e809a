/*
 * Shows an article in a web view placed as the header of a comment RecyclerView, and lets the user
 * read, post and reply to comments. initView builds the list and header and loads the page with
 * cookies. When the page finishes loading, loadArticle and the first comment page run. loadMore
 * then fetches further pages through the shared page counter. The fake comment bar and child
 * clicks set replyTarget, which articleComment reads when the dialog submits. EventBus events from
 * other screens adjust reply counts, deleted status and praise. setCommentCount keeps the header
 * label and the title bar's counter in step.
 */
package com.torrerel.zcqapp.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.adapter.CommentExpandableItemAdapter;
import com.torrerel.zcqapp.comment.dialog.CommentDialog;
import com.torrerel.zcqapp.comment.event.CommentChangeEvent;
import com.torrerel.zcqapp.comment.event.CommentPraiseEvent;
import com.torrerel.zcqapp.comment.model.CommentArticleBean;
import com.torrerel.zcqapp.comment.model.CommonBean;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.comment.view.BaseCommentTitle;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.CustomWebViewDownLoadListener;
import com.torrerel.zcqapp.webview.WebViewManger;
import com.torrerel.zcqapp.webview.utils.X5WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentArticleActivity extends BaseActivity {

    /**
     * Intent extra key written by startActivity and read back in initView.
     */
    public static final String ID = "id";

    /**
     * Source type code sent with both the comment list request and new comments.
     */
    public static final int ARTICLE = 3;
    private LinearLayout fakeCommentLayout;
    private RecyclerView commentRecyclerView;
    private CommentExpandableItemAdapter commentAdapter;
    private TextView commentCountView;
    private BaseCommentTitle titleBar;
    private X5WebView webView;
    private WebViewManger webViewManager;
    /**
     * Template only until initHeaderView; %1s takes articleId, so an id of 42 yields
     * ...article.html?id=42. Later reads see the formatted URL.
     */
    private String articleUrl = "https://www.site.example/faqs/single-page/employee/article.html?id=%1s";
    private String articleId;
    /**
     * 分页参数
     */
    private int page = 0;
    /**
     * Overwritten from each loaded page's total, not accumulated.
     */
    private int totalComments;
    /**
     * Set by the fake comment bar; the next refreshing load scrolls to the comments and clears it.
     */
    public boolean isToComment;

    private CommentRecommendFragment recommendFragment;
    private CommentArticleBean article;
    /**
     * Comment being replied to; null means the next submission is a top-level comment.
     */
    private RecordsBean replyTarget;

    /**
     * Started in onResume, paused in onPause and reported in onDestroy, so only visible time is
     * counted.
     */
    private TrackHelper pageTimer;
    /**
     * recycler view 滚动距离
     */
    private int scrollDy;
    /**
     * recycler view 每个item的高度
     */
    private final SparseIntArray commentPositionHeights = new SparseIntArray();
    /**
     * Read from the stayTaskId extra with default 0, which startActivity below never sets; it is
     * passed to IntegralHelper start and cancel.
     */
    private int stayTaskId;//停留任务id
    /**
     * These three counts come from the loaded article and are forwarded in postArticleEvent.
     */
    private int readCount;
    private int praiseCount;
    private int collectCount;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, CommentArticleActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("zcqPageName", "文章详情页");
        EventTracker.track("appPageView", eventMap);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment_article);
        // Unregistered in onDestroy; the two @Subscribe methods receive events from here on.
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            articleId = extras.getString(ID);
            stayTaskId = extras.getInt("stayTaskId", 0);
        }
        /**
         * 页面计时器
         */
        pageTimer = new TrackHelper("文章", articleId);

        titleBar = findViewById(R.id.title_comment);
        titleBar.setActivity(this);
        titleBar.setTop(false);

        fakeCommentLayout = findViewById(R.id.ll_comment_fake);
        fakeCommentLayout.setOnClickListener(this);
        commentRecyclerView = findViewById(R.id.recyclerView);
        commentAdapter = new CommentExpandableItemAdapter(new ArrayList<RecordsBean>());
        commentAdapter.setMediaId(articleId);
        // Keeps the web view header visible while the empty view is shown, so an article without
        // comments still appears.
        commentAdapter.setHeaderFooterEmpty(true, true);
        commentRecyclerView.setAdapter(commentAdapter);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) commentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        commentAdapter.expandAll();
        RecyclerViewUtils.showLoading(commentAdapter);
        // Must run before any load, since it formats articleUrl and finds recommendFragment, which
        // loadArticle uses.
        initHeaderView();
        bindListeners();

        IntegralHelper.getInstance().startTask(this, stayTaskId);
    }

    /**
     * 加载文章信息
     */
    private void loadArticle() {
        //noinspection unchecked
        RetrofitManager.getInstance().getCommentArticle(articleId)
                .subscribe(new CustomerObserver<CommentArticleBean>(this, true) {
                    @Override
                    public void onSafeNext(CommentArticleBean tCommonBean) {
                        super.onSafeNext(tCommonBean);
                        article = tCommonBean;
                        commentAdapter.setArticleId(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "");
                        article.setUrlPath(articleUrl);
                        titleBar.setData(null, article, articleId);
                        readCount = tCommonBean.getReadCount();
                        praiseCount = tCommonBean.getPraiseCount();
                        collectCount = tCommonBean.getCollectCount();
                        recommendFragment.showJobs(tCommonBean.getJobs());
                        recommendFragment.showMedia(tCommonBean.getRecommend());
                        postArticleEvent();
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                    }
                });
    }

    /**
     * 传参
     */
    private void postArticleEvent() {
        // Carries the id and the counts copied in loadArticle to whatever subscribes to
        // StyleConfig.
        EventBus.getDefault().post(new com.torrerel.zcqapp.webview.beans.StyleConfig(articleId, readCount, praiseCount, collectCount));
    }

    private void bindListeners() {
        titleBar.setCommentListener(new BaseCommentTitle.CommentListener() {
            @Override
            public void onCommentClick() {
                scrollToComment();
            }

            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        commentAdapter.setOnLoadMoreListener(() -> loadMore(), commentRecyclerView);
        //加载子评论
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
        commentAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollDy is recomputed on every scroll so scrollToCommentPosition can work out
                // the distance still left.
                scrollDy = getScrollDy();

            }
        });
    }

    /**
     * The page is advanced before the request; getCommentData's onFinish steps it back if no data
     * arrived.
     */
    private void loadMore() {
        page++;
        getCommentData(false);
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        // replyTarget is kept until a comment is submitted successfully or the fake bar starts a
        // top-level comment, and articleComment reads it then.
        replyTarget = (RecordsBean) commentAdapter.getData().get(position);
        showCommentDialog(replyTarget.getUserName());
    }

    /**
     * The click position is an index into getData(); replyTarget is set even when the early return
     * below skips opening the detail page.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        replyTarget = (RecordsBean) commentAdapter.getData().get(position);
        //评论已删除
        if (replyTarget.getStatus() >= 3) return;
        String artticleTitle = article != null ? article.getTitle() : "";
        CommentDetailActivity.startActivity(this, replyTarget, artticleTitle);
    }

    /**
     * Sums the recorded heights of the items before the first visible one, plus how far that item
     * is pushed above the top. For example, with header 800 and item 1 at 200, first visible
     * position 2 and top -50, the result is 50 + 800 + 200 = 1050. Positions never measured count
     * as 0, and the result is 0 when no child is attached.
     */
    public int getScrollDy() {
        int position = ((LinearLayoutManager) commentRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        View firstVisiableChildView = commentRecyclerView.getLayoutManager().getChildAt(0);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            int scrollDy = -firstVisiableChildView.getTop();
            commentPositionHeights.put(position, itemHeight);
            //统计滚动高度 == 第一条显示在ui的位置 + 已经看过的item的高度 - 第一个item的顶部在recyclerview外的距离
            for (int i = 0; i < position; ++i) {
                scrollDy += commentPositionHeights.get(i);
            }
            return scrollDy;
        }
        return 0;
    }

    /**
     * article html
     */
    private void initHeaderView() {
        //noinspection unchecked
        articleUrl = String.format(articleUrl, articleId);
        // Inflated without a parent; addHeaderView below makes it adapter position 0, which
        // getScrollDy counts through.
        View recyclerViewHeader = LayoutInflater.from(this).inflate(R.layout.view_comment_webview_header, null);
        commentCountView = recyclerViewHeader.findViewById(R.id.tv_comment_count);
        webView = recyclerViewHeader.findViewById(R.id.all_people_webview);
        webViewManager = new WebViewManger(this, webView);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setDownloadListener(new CustomWebViewDownLoadListener(this));
        // Cookies go in before loadUrl so the first page request already carries the token, user
        // id and app version.
        syncCookie();
        webViewManager.loadUrl(articleUrl);

        //页面加载完毕，加载评论列表
        webViewManager.setLoadListener(new WebViewManger.OnWebviewLoadListener() {
            @Override
            public void onLoadFinished() {
                try {
                    // The article and first comment page load 100 ms after the page finishes; if
                    // creating or posting the Handler throws, both run at once instead.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadArticle();
                            getCommentData(true);
                        }
                    }, 100);
                } catch (Exception e) {
                    loadArticle();
                    getCommentData(true);
                }
            }

            @Override
            public void onLoadFailed() {
            }
        });
        recommendFragment = (CommentRecommendFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_recommend);
        commentAdapter.addHeaderView(recyclerViewHeader);
    }

    /**
     * 同步cookie
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(articleUrl, "x-auth-token=" + UserManager.getInstance().getToken());
        cookieManager.setCookie(articleUrl, "uid=" + UserManager.getInstance().getUserId());
        cookieManager.setCookie(articleUrl, "zcqAppVersion=" + DensityUtils.getVersionName(ZcqApplication.instance()));
        String newCookie = cookieManager.getCookie(articleUrl);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this).sync();
        }
        return !TextUtils.isEmpty(newCookie);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks the web view's history; only when there is none does the default
            // back handling run.
            if (webViewManager.canGoBack()) {
                webViewManager.goBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageTimer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches views that are being torn down.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
        pageTimer.report();

        // Ends the integral task started in initView with the same stayTaskId.
        IntegralHelper.getInstance().cancelTask(stayTaskId);
    }

    /**
     * 加载评论列表
     */
    public void getCommentData(final boolean isRefresh) {
        // isRefresh true restarts at page 0 and replaces the list. isRefresh false appends the page chosen
        // by loadMore.
        if (isRefresh) {
            page = 0;
        }
        //noinspection unchecked
        RetrofitManager.getInstance().getCommentList(page, articleId, ARTICLE)
                .subscribe(new CustomerObserver<CommonBean<RecordsBean>>(this, true) {
                    // appending and received let onFinish tell that an added page never delivered
                    // data; received is set only in onSafeNext.
                    private final boolean appending = !isRefresh;
                    private boolean received;

                    @Override
                    public void onSafeNext(CommonBean<RecordsBean> tCommonBean) {
                        super.onSafeNext(tCommonBean);
                        received = true;
                        totalComments = tCommonBean.getTotal();
                        setCommentCount(totalComments);
                        if (isRefresh) {
                            commentAdapter.setNewData(tCommonBean.getRecords());
                            if (isToComment) {
                                isToComment = false;
                                scrollToComment();
                            }
                        } else {
                            commentAdapter.addData(tCommonBean.getRecords());
                            commentAdapter.loadMoreComplete();
                            // An empty page means no more comments, so further load-more requests
                            // stop.
                            if (tCommonBean.getRecords().size() == 0) {
                                commentAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        commentAdapter.setEmptyView(R.layout.empty_comment_view, commentRecyclerView);
                        // Rolling page back lets the next load-more retry the same page; if page 2
                        // fails, page returns to 1 and the next loadMore requests 2 again.
                        if (appending && !received) {
                            page--;
                            commentAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The fake bar always starts a top-level comment, so any earlier reply target is
            // cleared.
            case R.id.ll_comment_fake:
                isToComment = true;
                replyTarget = null;
                showCommentDialog(null);
                break;
        }
    }

    /**
     * 跳转到评论
     */
    public void scrollToComment() {
        fakeCommentLayout.setVisibility(View.VISIBLE);
        // stopScroll keeps a running fling from undoing the jump, and post lets layout finish
        // before the header height is read.
        commentRecyclerView.stopScroll();
        commentRecyclerView.post(() -> scrollToCommentPosition());
    }

    /**
     * 滚动到评论
     * 已滚动距离 + （headview的高度 - 布局粘顶的高度）
     */
    private void scrollToCommentPosition() {
        // For example, at density 3 the 30 dp title is 90 px; a 2000 px header gives distance
        // 1910, and with scrollDy 500 the list scrolls by 1410. A negative result scrolls back up.
        int commentSubTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        int distance = commentAdapter.getHeaderLayout().getHeight() - commentSubTitleHeight;
        fakeCommentLayout.setVisibility(View.VISIBLE);
        int dy = distance - scrollDy;
        commentRecyclerView.scrollBy(0, dy);
    }

    /**
     * 展示发布评论对话框
     */
    private void showCommentDialog(String userName) {
        // The submitted text goes through submitComment to articleComment, which reads replyTarget
        // only at send time.
        new CommentDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_comment_layout)
                .setContentListener(new CommentDialog.editContentListener() {
                    @Override
                    public void content(String editString) {
                        submitComment(editString);
                    }
                })
                .setViewListener(new CommentDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        fillReplyHint(userName, view);
                    }
                })
                .setDimAmount(0.6f)
                .setCancelOnOutside(false)
                .setTag("comment")
                .showAndStartCountdown();
    }

    /**
     * 提交评论
     */
    private void submitComment(String content) {
        articleComment(content);
    }

    /**
     * 填充回复文本
     */
    private static void fillReplyHint(String targetUserName, View dialogView) {
        // With an empty or null name the layout's own hint is left unchanged.
        EditText editText = dialogView.findViewById(R.id.edit_comment);
        if (!TextUtils.isEmpty(targetUserName)) {
            //回复主评论
            editText.setHint(String.format("回复 %s:", targetUserName));
        }
    }

    /**
     * 发表评论
     */
    public void articleComment(String content) {
        String sourceId = articleId;
        String parentId = "";
        String topParentId = "";
        String replyId = "";
        // For a reply, sourceId comes from the target, parentId is the target's user id, and
        // topParentId and replyId are both the target's id. A top-level comment sends the article
        // id and three empty strings.
        if (replyTarget != null) {
            sourceId = replyTarget.getSourceId();
            parentId = replyTarget.getUserId();
            topParentId = replyTarget.getId();
            replyId = replyTarget.getId();
        }
        String title = article != null ? article.getTitle() : "";
        RetrofitManager.getInstance().articleComment(content, sourceId, parentId, topParentId, replyId, ARTICLE, title)
                .subscribe(new CustomerObserver<RecordsBean>(this, false) {
                    @Override
                    public void onSafeNext(RecordsBean tMineModel) {
                        super.onSafeNext(tMineModel);
                        // The returned level decides placement: level 1 is inserted as a new
                        // top-level comment, and any other level only raises a parent's reply
                        // count.
                        if (tMineModel.getLevel() == 1) {
                            ToastUtils.getInstance().setText("评论成功").show();
                            onCommentAdded(tMineModel, false);
                        } else {
                            ToastUtils.getInstance().setText("回复成功").show();
                            onCommentAdded(tMineModel, true);
                        }
                        // Cleared only on success, so a failed reply keeps its target.
                        replyTarget = null;
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                    }
                });
    }

    /**
     * @param commentBean 新增评论/回复
     * @param isSubComment 是否是子评论
     */
    private void onCommentAdded(RecordsBean commentBean, boolean isSubComment) {
        // Every loaded comment whose id matches the new reply's parentId or topParentId gets its
        // reply count raised. The header count is added because adapter positions include the web
        // view header.
        if (isSubComment) {
            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                RecordsBean commentParent = (RecordsBean) commentAdapter.getData().get(i);
                if (TextUtils.equals(commentBean.getParentId(), commentParent.getId())
                        || TextUtils.equals(commentBean.getTopParentId(), commentParent.getId())) {
                    commentParent.setReplayCount(commentParent.getReplayCount() + 1);
                    commentAdapter.notifyItemChanged(commentAdapter.getHeaderLayoutCount() + i);
                }
            }
        } else {
            commentAdapter.addData(0, commentBean);
        }
        // The total is taken from the title bar's counter rather than totalComments, and both the
        // title bar and the header label get the new value.
        setCommentCount(titleBar.getCommentCount() + 1);
    }

    /**
     * 更新评论状态
     *
     * @param commentId id
     * @param isTopClick 删除主评论，不用更新子评论
     */
    private void updateCommentStatus(String commentId, boolean isTopClick) {
        // Only the first comment with a matching id is changed. A top-level delete marks it status
        // 3 with the deleted text. Otherwise one reply is subtracted, and a deleted comment left
        // with no replies is removed. The break right after that keeps the for-each from going on
        // over the changed list.
        for (RecordsBean commentParent : (List<RecordsBean>) commentAdapter.getData()) {
            if (TextUtils.equals(commentId, commentParent.getId())) {
                int index = commentAdapter.getData().indexOf(commentParent);
                if (isTopClick) {
                    commentParent.setStatus(3);
                    commentParent.setContent(getString(R.string.comment_deleted));
                } else {
                    commentParent.setReplayCount(commentParent.getReplayCount() - 1);
                    if (commentParent.getReplayCount() <= 0 && commentParent.getStatus() >= 3) {
                        commentAdapter.remove(index);
                    }
                }
                commentAdapter.notifyItemChanged(index + commentAdapter.getHeaderLayoutCount());
                setCommentCount(titleBar.getCommentCount() - 1);
                break;
            }
        }
    }

    /**
     * 设置评论总数
     */
    @SuppressLint("SetTextI18n")
    public void setCommentCount(int total) {
        // For example, a total of 5 shows as 全部评论(5) and the title bar gets "5".
        commentCountView.setText("全部评论(" + total + ")");
        titleBar.setCommentCount(String.valueOf(total));
    }

    /**
     * 评论删减1个
     */
    public void subtractCommentCount() {
        setCommentCount(titleBar.getCommentCount() - 1);
    }

    /**
     * 评论成功刷新
     */
    @Subscribe
    public void onRefrshSuccessEvent(CommentChangeEvent event) {
        // Type 1 adds a reply made elsewhere as a sub-comment. Type 2 carries the comment id in
        // message and the top-level flag in flag. Other types are ignored.
        switch (event.type) {
            case 1:
                if (event.comment != null) {
                    onCommentAdded(event.comment, true);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(event.message))
                    updateCommentStatus(event.message, event.flag);
                break;
        }
    }

    /**
     * @param event 更新点赞状态
     */
    @Subscribe
    public void onRefrshPraiseSuccessEvent(CommentPraiseEvent event) {
        List<RecordsBean> commentParent = commentAdapter.getData();
        for (int i = 0; i < commentParent.size(); i++) {
            RecordsBean item = commentParent.get(i);
            // Every comment with the id gets its praise flag and count moved by one; item ids must
            // be non-null here. notifyDataSetChanged then redraws the whole list.
            if (item.getId().equals(event.commentId)) {
                int praiseCount = item.getPraiseCount();
                if (event.praised) {
                    item.setPraise(true);
                    item.setPraiseCount(++praiseCount);
                } else {
                    item.setPraise(false);
                    item.setPraiseCount(--praiseCount);
                }
            }
        }
        commentAdapter.notifyDataSetChanged();
    }
}
