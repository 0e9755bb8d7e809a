/*
 * Shows a paged list of posts, fetched by getBrowserHistorys when type is 1 and getCollectPostData
 * when type is 3, opens a post's detail screen on tap, and supports multi-select deletion in an
 * edit mode. initView wires the refresh layout, PostListAdapter, item clicks and the bottom
 * select/delete bar, then loads page 0. Both endpoints feed their results into showPosts, which
 * replaces or appends depending on the shared page field. The two data sources return different
 * shapes, so loadPosts builds one observer per shape and subscribes the one that matches the type.
 * setEditMode relies on views created in initView.
 */
package com.torrerel.zcqapp.mine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MinePostFragment extends BaseFragment implements View.OnClickListener {


    private RecycleRefreshLayout refreshLayout;
    private PostListAdapter adapter;

    private RelativeLayout bottomLayout;
    private TextView selectedText, deleteText;
    private boolean editMode;

    /**
     * Zero-based index of the page most recently requested; loadPosts responses for any other page
     * are dropped.
     */
    private int page = 0;
    /**
     * Also picks the title passed to the detail screen and, through setMode, how the adapter
     * presents rows.
     */
    private int type;  //1：浏览历史  3：我的收藏
    private OnCallBackListener callBackListener;

    public static MinePostFragment newInstance(int type) {
        MinePostFragment fragment = new MinePostFragment();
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
        refreshLayout.setOnVerticalRefreshListener(new RecycleRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadPosts(page);
            }
        });

        // The adapter gets the same type code so its rows match the list being shown.
        adapter = new PostListAdapter();
        adapter.setMode(type);

        adapter.setOnCheckStateListener(new PostListAdapter.OnCheckStateListener() {
            @Override
            public void onHasSelectedChanged(boolean canDelete) {
                //可以删除
                deleteText.setEnabled(canDelete);
            }

            @Override
            public void onAllSelectedChanged(boolean allChecked) {
                selectedText.setSelected(allChecked);
            }
        });

        // Load-more bumps the page before requesting; a failed request decrements it again in
        // onFinish.
        adapter.setOnLoadMoreListener(() -> MinePostFragment.this.loadNextPage(), refreshLayout.getRecyclerView());
        refreshLayout.setAdapter(adapter);


        // Row taps open the detail screen through onItemClick below.
        adapter.setOnItemClickListener((adapter, view, position) -> MinePostFragment.this.onItemClick(adapter, view, position));

        // The first load starts from page 0, so the response replaces the list.
        page = 0;
        loadPosts(page);
    }

    private void loadNextPage() {
        page++;
        loadPosts(page);
    }

    /**
     * Rows are read back from the adapter's data list by position; a null entry is skipped rather
     * than opened.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostListModel data = (PostListModel) adapter.getData().get(position);
        if (data == null) {
            return;
        }

        // Type 1 passes the browsing-history title and every other type passes the favourites
        // title, along with the post id and its aggregation flag.
        PostInfoActivity.startActivity(mContext, data.getId(), type == 1 ? "浏览历史" : "我的收藏", data.isAggregation);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        if (editMode) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        adapter.setEditMode(editMode);
        // Delete stays enabled only if the adapter still holds selected items from before the mode
        // change.
        deleteText.setEnabled(!adapter.getSelectedItems().isEmpty());
        selectedText.setSelected(false);
    }

    /**
     * The parameter shadows the field: inside the observers, page is the page this request asked
     * for, and MinePostFragment.this.page is the fragment's current page.
     */
    private void loadPosts(int page) {

        CustomerObserver<List<PostListModel>> observer = new CustomerObserver<List<PostListModel>>(getContext(), true) {

            @Override
            protected void onSafeNext(List<PostListModel> resultModel) {
                super.onSafeNext(resultModel);
                // A stale response is ignored: if a refresh resets the field to 0 while page 2 is
                // in flight, page 2's result would otherwise be appended to the fresh list.
                if (page != MinePostFragment.this.page) {
                    return;
                }

                showPosts(resultModel);
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                refreshLayout.setRefreshing(false);
                // Rolls back only the latest failed page: e.g. page 4 fails while the field is 4,
                // so it becomes 3 and the next load-more retries page 4.
                if (!isSuccess && page > 0 && page == MinePostFragment.this.page) {
                    MinePostFragment.this.page--;
                    adapter.loadMoreFail();
                }
            }
        };

        // The favourites endpoint returns an object, so its list is taken from the "records" array
        // before the same stale check and showPosts apply.
        CustomerObserver<JsonObject> jobsConsumer = new CustomerObserver<JsonObject>(getContext(), true) {
            @Override
            protected void onSafeNext(JsonObject resultJson) {
                super.onSafeNext(resultJson);
                JsonArray jsonArray = resultJson.getAsJsonArray("records");
                // Parsing happens before the stale check, so even a discarded response is parsed.
                List<PostListModel> resultModel = (List<PostListModel>) GsonUtils.parseJsonArrayWithGson(jsonArray.toString(), PostListModel.class);
                if (page != MinePostFragment.this.page) {
                    return;
                }

                showPosts(resultModel);
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                refreshLayout.setRefreshing(false);
                if (!isSuccess && page > 0 && page == MinePostFragment.this.page) {
                    MinePostFragment.this.page--;
                    adapter.loadMoreFail();
                }
            }
        };


        // Types other than 1 and 3 send no request, leaving the list and refresh state untouched.
        if (type == 1) {
            RetrofitManager.getInstance().getBrowserHistorys(page)
                    .subscribe(observer);
        } else if (type == 3) {
            RetrofitManager.getInstance().getCollectPostData(page)
                    .subscribe(jobsConsumer);
        }
    }

    /**
     * Uses the page field, not a request's page; callers only reach here after checking that the
     * two are equal.
     */
    private void showPosts(List<PostListModel> list) {
        // A first-page result replaces the data and clears selection, since the old rows are gone.
        if (page == 0) {
            adapter.setNewData(list);
            if (editMode) {
                //暂不全选
                adapter.selectAll(false);
            }
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
            //加载下一页的数据也有判定当前页面是否二选为全选
            if (editMode && selectedText.isSelected()) {
                adapter.selectAll(true);
            }
        }
        // Any empty result, including an empty page 0, marks the list as fully loaded.
        if (list.size() == 0) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * postIds is the comma-joined key set of the adapter's selected items; the type picks the
     * history or favourites delete endpoint.
     */
    private void deletePosts(String postIds) {

        CustomerObserver<Object> observer = new CustomerObserver<Object>(getContext(), true) {

            // Success is handled in onComplete here, so the toast, the reload from page 0 and the
            // host callback run once the request finishes.
            @Override
            public void onComplete() {
                super.onComplete();
                ToastUtils.show("删除成功");

                page = 0;
                loadPosts(page);

                if (callBackListener != null) {
                    callBackListener.onCallBack();
                }
            }

        };
        if (type == 1) {
            RetrofitManager.getInstance().getDeleteBrowserHistoryData(postIds)
                    .subscribe(observer);
        } else if (type == 3) {
            RetrofitManager.getInstance().getDeleteCollectPostData(postIds)
                    .subscribe(observer);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.tv_selected:
                // The select-all button only toggles when there are rows, and delete is enabled
                // exactly when everything is selected.
                if (adapter.getData().size() > 0) {
                    v.setSelected(!v.isSelected());
                    adapter.selectAll(v.isSelected());
                    deleteText.setEnabled(v.isSelected());
                }

                break;
            case R.id.tv_delete:      //删除

                // Selected items are keyed by id, so the map's keys are joined with commas into
                // the request value.
                final String ids = DateUtils.join(new ArrayList<>(adapter.getSelectedItems().keySet()), ",");

                final SaveMessagePopupWindow popupWindow = new SaveMessagePopupWindow(getBaseActivity());
                popupWindow.show();
                popupWindow.setMessage("确定要删除吗？删除后无法找回");
                popupWindow.setCancelText("取消");
                popupWindow.setOkText("删除");
                popupWindow.setCancelListener(v1 -> popupWindow.dismiss());
                // The popup closes first; the list is then refreshed by the delete observer.
                popupWindow.setOkListener(v12 -> {
                    popupWindow.dismiss();
                    deletePosts(ids);
                });
                break;
        }
    }

    /**
     * Notifies the host after a delete completes.
     */
    public interface OnCallBackListener {
        void onCallBack();
    }
}
