/*
 * Shows a paged list of comments, fetched by getPraiseComment when type is 2 and getComments when
 * type is 4, and lets the user pick and delete them in an edit mode. initView wires the refresh
 * layout, the CommentAdapter and the bottom select/delete bar, then loads page 0; refresh,
 * load-more and deletion all go through loadComments, which shares the page field with them.
 * setEditMode must only be called after initView, since it touches views and the adapter created
 * there.
 */
package com.torrerel.zcqapp.mine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.mine.adapter.CommentAdapter;
import com.torrerel.zcqapp.mine.model.CommentModel;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.List;

/**
 * 我的评论
 */
public class MineCommentFragment extends BaseFragment implements View.OnClickListener {

    private RecycleRefreshLayout refreshLayout;
    private CommentAdapter adapter;

    private RelativeLayout bottomLayout;
    private TextView selectedText, deleteText;
    /**
     * Mirrors the adapter's edit mode so reloads know whether to reset or extend the check state.
     */
    private boolean editMode;

    /**
     * Zero-based index of the last page requested; 0 means the list is replaced rather than
     * appended to.
     */
    private int page;
    private int type;  //2：我赞过的评论 4: 我的评论
    private OnCallBackListener callBackListener;

    /**
     * The type is stored on the instance and read by initView and every request, so it must be set
     * before the fragment's views are created.
     */
    public static MineCommentFragment newInstance(int type) {
        MineCommentFragment fragment = new MineCommentFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_post_layout;
    }

    public void setOnCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    protected void initView() {
        super.initView();

        bottomLayout = findViewById(R.id.bottom_linear);
        selectedText = findViewById(R.id.tv_selected);
        deleteText = findViewById(R.id.tv_delete);
        selectedText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        deleteText.setEnabled(false);

        refreshLayout = findViewById(R.id.listview);
        RecyclerViewUtils.setLayoutManager(refreshLayout.getRecyclerView(), new LinearLayoutManager(getBaseActivity()));

        adapter = new CommentAdapter();
        adapter.setType(type);
        refreshLayout.setAdapter(adapter);

        // Pull-to-refresh restarts from page 0, which replaces the adapter's data when the
        // response arrives.
        refreshLayout.setOnVerticalRefreshListener(new RecycleRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadComments(page);
            }
        });

        // Load-more advances the shared page counter before requesting, so a failed request must
        // roll it back (see onFinish).
        adapter.setOnLoadMoreListener(() -> MineCommentFragment.this.loadNextPage(), refreshLayout.getRecyclerView());

        adapter.setOnCheckStateListener(new CommentAdapter.OnCheckStateListener() {
            @Override
            public void onAnyChecked(boolean canDelete) {
                //可以删除
                deleteText.setEnabled(canDelete);
            }

            @Override
            public void onAllChecked(boolean allChecked) {
                selectedText.setSelected(allChecked);
            }
        });

        // page is still 0 here because the field is never set before initView, so the first load
        // replaces the list.
        loadComments(page);
    }

    private void loadNextPage() {
        page++;
        loadComments(page);
    }


    /**
     * The parameter shadows the field: inside the observer, page is the page this request asked
     * for, while MineCommentFragment.this.page is whatever the fragment has moved on to since.
     */
    private void loadComments(int page) {
        CustomerObserver<List<CommentModel>> consumer = new CustomerObserver<List<CommentModel>>(getContext(), true) {
            @Override
            protected void onSafeNext(List<CommentModel> commentModelList) {
                super.onSafeNext(commentModelList);
                // A first-page response replaces everything, so any earlier "select all" no longer
                // applies and checks are cleared.
                if (page == 0) {
                    adapter.setNewData(commentModelList);
                    if (editMode) {
                        //暂不全选
                        adapter.setAllChecked(false);
                    }
                } else {
                    adapter.addData(commentModelList);
                    adapter.loadMoreComplete();
                    //加载下一页的数据也有判定当前页面是否二选为全选
                    if (editMode && selectedText.isSelected()) {
                        adapter.setAllChecked(true);
                    }
                    // Only a later page that comes back empty ends load-more; an empty page 0 just
                    // shows an empty list.
                    if (commentModelList.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                refreshLayout.setRefreshing(false);
                // Rolls back only if this failed request is still the latest one: e.g. a request
                // for page 3 fails while the field is 3, so it drops to 2 and the next load-more
                // asks for page 3 again.
                if (!isSuccess && page > 0 && page == MineCommentFragment.this.page) {
                    MineCommentFragment.this.page--;
                    adapter.loadMoreFail();
                }
            }
        };

        // Types other than 2 and 4 send no request, so onFinish never runs and the refresh
        // indicator is not cleared here.
        if (type == 2) {
            RetrofitManager.getInstance().getPraiseComment(page)
                    .subscribe(consumer);
        } else if (type == 4) {
            RetrofitManager.getInstance().getComments(page)
                    .subscribe(consumer);
        }


    }


    /**
     * ids is the comma-joined list built in onClick; the same type split as loadComments picks the
     * delete endpoint.
     */
    private void deleteComments(String ids) {

        CustomerObserver<Object> observer = new CustomerObserver<Object>(getContext(), true) {

            @Override
            protected void onSafeNext(Object o) {
                super.onSafeNext(o);
                ToastUtils.show("删除成功");
                // After a successful delete the list is reloaded from page 0 rather than edited
                // locally, then the host is told through the callback.
                page = 0;
                loadComments(page);

                if (callBackListener != null) {
                    callBackListener.onCallBack();
                }

            }
        };
        if (type == 2) {
            RetrofitManager.getInstance().getDeletePraiseCommentData(ids)
                    .subscribe(observer);
        } else if (type == 4) {
            RetrofitManager.getInstance().getDeleteComments(ids)
                    .subscribe(observer);
        }
    }

    /**
     * Leaving or entering edit mode always clears the select-all button, while the delete button
     * follows whatever the adapter still reports as checked.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        if (editMode) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        adapter.setEditMode(editMode);
        deleteText.setEnabled(!adapter.getCheckedIds().isEmpty());
        selectedText.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored, which keeps one tap from
        // opening two confirmation popups.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (v == selectedText) {
            // With an empty list the select-all button does not toggle at all.
            if (adapter.getData().size() > 0) {
                v.setSelected(!v.isSelected());
                adapter.setAllChecked(v.isSelected());
                deleteText.setEnabled(v.isSelected());
            }
        } else if (v == deleteText) {
            // The ids are taken when the popup opens, so changes to the checks while it is showing
            // are not included.
            final String ids = DateUtils.join(adapter.getCheckedIds(), ",");

            final SaveMessagePopupWindow popupWindow = new SaveMessagePopupWindow(getBaseActivity());
            popupWindow.show();
            popupWindow.setMessage("确定要删除吗？删除后无法找回");
            popupWindow.setCancelText("取消");
            popupWindow.setOkText("删除");
            popupWindow.setCancelListener(v1 -> popupWindow.dismiss());
            // The popup is closed before the request starts; the list is reloaded only by the
            // delete observer on success.
            popupWindow.setOkListener(v12 -> {
                popupWindow.dismiss();
                deleteComments(ids);
            });
        }
    }

    /**
     * Lets the host react after a successful delete.
     */
    public interface OnCallBackListener {
        void onCallBack();
    }
}
