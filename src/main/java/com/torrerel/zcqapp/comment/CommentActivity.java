/*
 * getBundle reads the post id, the noteType hint and the channel, and initView builds the title
 * bar, the list with its header and the click listeners, then calls loadPost. Only a successful
 * post load binds the header and then requests the first comment page, so noteType is known before
 * any comment request. The page field is shared by load-more and loadComments. replyTarget is
 * shared by the row, input and send paths, and it decides whether a sent text is a top-level
 * comment or a reply.
 */
package com.torrerel.zcqapp.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.base.PlayVideoActivity;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.adapter.CommentExpandableItemAdapter;
import com.torrerel.zcqapp.comment.dialog.CommentDialog;
import com.torrerel.zcqapp.comment.model.CommonBean;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.comment.picture.PictureViewerFragment;
import com.torrerel.zcqapp.comment.view.BaseCommentTitle;

import java.util.ArrayList;

/**
 * A picture or video post (noteType 1 or 2) with its comments: the post on top (pictures in a
 * pager, or the video's cover that plays it), praise/collect/share in the title bar, then the
 * comment list, which the user can add to or reply in.
 */
public class CommentActivity extends BaseActivity {

    /**
     * Intent extra keys read in getBundle: ID carries the post's media id and TYPE its noteType,
     * or 0.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";

    /**
     * The job a video post was opened from; that job is not offered again under the post.
     */
    public static String sPostVideoJumpJobId;

    /**
     * Where the post was opened from, for tracking ("viewChannelId" extra).
     */
    public String viewChannelId;

    /**
     * Used to load the post and its comments, and as the sourceId of a top-level comment.
     */
    private String mediaId;
    /**
     * 0 until known; bindPost then takes it from the post, and it is sent with each comment page
     * and each new comment.
     */
    private int noteType;
    /**
     * Zero-based comment page; reset to 0 for the first page, raised before each load-more and
     * lowered again when that page fails.
     */
    private int page;
    /**
     * Null until the post loads; the title-dependent calls fall back to "" meanwhile.
     */
    private ArticleDetailRM article;
    /**
     * The comment being answered; null means the next text is a top-level comment. It is read when
     * the text is sent, not when the dialog opens.
     */
    private RecordsBean replyTarget;

    private BaseCommentTitle titleBar;
    private RecyclerView recyclerView;
    private CommentExpandableItemAdapter adapter;
    private TextView titleText;
    private TextView authorText;
    private TextView contentText;
    private ImageView videoCover;
    private TextView commentCountText;

    public static void startActivity(Context context, String id) {
        // Type 0 leaves noteType to be taken from the loaded post.
        startActivity(context, id, 0);
    }

    /**
     * type: the post's noteType when known (1 pictures, 2 video), else 0.
     */
    public static void startActivity(Context context, String id, int type) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_comment;
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        mediaId = getIntent().getStringExtra(ID);
        // A missing extra gives 0, so bindPost fills it in.
        noteType = getIntent().getIntExtra(TYPE, 0);
        viewChannelId = getIntent().getStringExtra("viewChannelId");
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = findViewById(R.id.common_comment_title);
        titleBar.setActivity(this);
        titleBar.setCommentListener(new BaseCommentTitle.CommentListener() {
            @Override
            public void onCommentClick() {
                // The header rows come first, so the header count is the adapter position of the
                // first comment.
                recyclerView.smoothScrollToPosition(adapter.getHeaderLayoutCount());
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        recyclerView = findViewById(R.id.common_comment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the first comment page replaces this list via setNewData.
        adapter = new CommentExpandableItemAdapter(new ArrayList<RecordsBean>());
        adapter.setMediaId(mediaId);
        recyclerView.setAdapter(adapter);

        // Inflated against the list with attach false so it gets list layout params; the adapter
        // then adds it as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.common_comment_header, recyclerView, false);
        titleText = header.findViewById(R.id.common_comment_post_title);
        authorText = header.findViewById(R.id.common_comment_post_author);
        contentText = header.findViewById(R.id.common_comment_post_content);
        videoCover = header.findViewById(R.id.common_comment_video_cover);
        commentCountText = header.findViewById(R.id.common_comment_count);
        adapter.addHeaderView(header);

        adapter.setOnLoadMoreListener(() -> {
            // The page is raised before the request, and loadComments lowers it again if that page
            // fails.
            page++;
            loadComments(false);
        }, recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> {
            RecordsBean comment = (RecordsBean) adapter.getItem(position);
            // Comments with status 3 or above (deleted) do not open a detail screen.
            if (comment != null && comment.getStatus() < 3) {
                CommentDetailActivity.startActivity(this, comment, article != null ? article.getTitle() : "");
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // A child view tap makes this row the reply target; its user name becomes the input
            // hint.
            replyTarget = (RecordsBean) adapter.getItem(position);
            if (replyTarget != null) {
                showCommentDialog(replyTarget.getUserName());
            }
        });
        findViewById(R.id.common_comment_input).setOnClickListener(v -> {
            // Cleared so text typed from the bottom input posts as a top-level comment.
            replyTarget = null;
            showCommentDialog(null);
        });

        loadPost();
    }

    private void loadPost() {
        RetrofitManager.getInstance().getArticleDetailVideo(mediaId)
                .subscribe(new CustomerObserver<ArticleDetailRM>(this, true) {
                    @Override
                    public void onSafeNext(ArticleDetailRM data) {
                        super.onSafeNext(data);
                        bindPost(data);
                        // Comments are requested only after bindPost so that a noteType of 0 from
                        // the intent has been replaced by the post's own.
                        loadComments(true);
                    }
                });
    }

    private void bindPost(ArticleDetailRM data) {
        article = data;
        // A non-zero type from the intent wins over the post's noteType.
        if (noteType == 0) {
            noteType = data.getNoteType();
        }
        titleBar.setData(data, null, mediaId);
        titleText.setText(data.getTitle());
        authorText.setText(data.getAuthor());
        contentText.setText(data.getContent());
        // A null or empty file list shows neither a video cover nor pictures.
        boolean hasFiles = data.getFiles() != null && !data.getFiles().isEmpty();
        // For video the first file is the clip; the cover is shown and tapping it plays that URL.
        // noteType 2 with no files shows nothing here.
        if (noteType == 2 && hasFiles) {
            final String videoUrl = data.getFiles().get(0).getUrl();
            videoCover.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(videoCover, data.getCover());
            videoCover.setOnClickListener(v -> PlayVideoActivity.startActivity(this, videoUrl));
        } else if (hasFiles) {
            // commitAllowingStateLoss lets the replace go through when the response arrives after
            // the activity has saved its state, where commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.common_comment_pictures, PictureViewerFragment.newInstance(data))
                    .commitAllowingStateLoss();
        }
    }

    private void loadComments(final boolean firstPage) {
        if (firstPage) {
            // A fresh first load starts again from page 0.
            page = 0;
        }
        RetrofitManager.getInstance().getCommentList(page, mediaId, noteType)
                .subscribe(new CustomerObserver<CommonBean<RecordsBean>>(this, false) {
                    @Override
                    public void onSafeNext(CommonBean<RecordsBean> data) {
                        super.onSafeNext(data);
                        // Every page's total refreshes both the header count and the title bar
                        // count.
                        setCommentCount(data.getTotal());
                        if (firstPage) {
                            adapter.setNewData(data.getRecords());
                        } else {
                            // A later page is appended; an empty or null page then ends load-more,
                            // while a non-empty one re-arms it.
                            adapter.addData(data.getRecords());
                            adapter.loadMoreComplete();
                            if (data.getRecords() == null || data.getRecords().isEmpty()) {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    protected void onFinish(boolean isOk) {
                        super.onFinish(isOk);
                        // A failed later page is asked for again by the next load-more.
                        if (!firstPage && !isOk) {
                            page--;
                            // Lets the list show its retry state for that page.
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void setCommentCount(int total) {
        commentCountText.setText("全部评论(" + total + ")");
        // The title bar keeps the count as a number, which subtractCommentCount and sendComment
        // read back to adjust.
        titleBar.setCommentCount(String.valueOf(total));
    }

    /**
     * One comment fewer, after the user deleted one.
     */
    public void subtractCommentCount() {
        // Floored at zero: a count of 0 stays 0, a count of 5 becomes 4.
        setCommentCount(Math.max(0, titleBar.getCommentCount() - 1));
    }

    /**
     * userName is null for a top-level comment, which keeps the input's default hint.
     */
    private void showCommentDialog(final String userName) {
        new CommentDialog()
                .setFragmentManager(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_comment_layout)
                .setContentListener(new CommentDialog.editContentListener() {
                    @Override
                    public void content(String content) {
                        sendComment(content);
                    }
                })
                .setViewListener(new CommentDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        EditText editText = view.findViewById(R.id.edit_comment);
                        if (!TextUtils.isEmpty(userName)) {
                            // For a user named u1 the hint reads "回复 u1:".
                            editText.setHint(String.format("回复 %s:", userName));
                        }
                    }
                })
                .setDimAmount(0.6f)
                .setCancelOnOutside(false)
                .setTag("comment")
                .showAndStartCountdown();
    }

    /**
     * Posts a comment on the post, or a reply to replyTarget.
     */
    private void sendComment(String content) {
        // Defaults describe a top-level comment on the post; empty strings mean no parent and no
        // replied user.
        String sourceId = mediaId;
        String replyUserId = "";
        String parentId = "";
        String topParentId = "";
        if (replyTarget != null) {
            sourceId = replyTarget.getSourceId();
            replyUserId = replyTarget.getUserId();
            parentId = replyTarget.getId();
            // A reply to a top-level comment uses its id as the thread root: target 7 with no
            // topParentId gives parent 7, root 7, and a target 9 under root 7 gives parent 9, root
            // 7.
            topParentId = TextUtils.isEmpty(replyTarget.getTopParentId()) ? replyTarget.getId() : replyTarget.getTopParentId();
        }
        String title = article != null ? article.getTitle() : "";
        RetrofitManager.getInstance().articleComment(content, sourceId, replyUserId, parentId, topParentId, noteType, title)
                .subscribe(new CustomerObserver<RecordsBean>(this, false) {
                    @Override
                    public void onSafeNext(RecordsBean comment) {
                        super.onSafeNext(comment);
                        // A new top-level comment goes to the top of the list; a reply instead
                        // raises its thread's count.
                        if (comment.getLevel() == 1) {
                            ToastUtils.getInstance().setText("评论成功").show();
                            adapter.addData(0, comment);
                        } else {
                            ToastUtils.getInstance().setText("回复成功").show();
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                RecordsBean parent = (RecordsBean) adapter.getData().get(i);
                                // Only the list row whose id equals the reply's topParentId
                                // matches; its replayCount goes up by one.
                                if (TextUtils.equals(comment.getTopParentId(), parent.getId())) {
                                    parent.setReplayCount(parent.getReplayCount() + 1);
                                    // Data index i sits after the header rows, so the header count
                                    // is added to reach its adapter position.
                                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                                }
                            }
                        }
                        // Both a comment and a reply add one to the shown total.
                        setCommentCount(titleBar.getCommentCount() + 1);
                        // Cleared only on success; after a failed send the same target is still
                        // answered.
                        replyTarget = null;
                    }
                });
    }
}
