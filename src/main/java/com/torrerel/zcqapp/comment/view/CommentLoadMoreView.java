package com.torrerel.zcqapp.comment.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torrerel.zcqapp.R;

/**
 * The last row of a comment list while more comments load: loading, failed (tap to retry) or
 * no more comments.
 */
public class CommentLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.common_comment_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.common_load_more_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.common_load_more_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.common_load_more_end;
    }
}
