/*
 * Paged two-column list of the user's article history, likes or collections, picked by the type
 * argument, with an edit mode for multi-select deletion. loadData fetches one page for the type
 * and wraps each row in an ArticleVM carrying the current edit and all-chosen flags. It then hands
 * the shared items list to the adapter. Row listeners, the select-all button and setEditMode all
 * change the rows' isChoose flags, and the select and delete buttons are recomputed from those
 * flags. Deleting asks for confirmation and sends the chosen ids joined by commas. On completion
 * it drops those rows, leaves edit mode and notifies the host listener.
 */
package com.torrerel.zcqapp.article.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.commonbase.view.SpaceItemDecoration;
import com.torrerel.retrofit.util.NetworkUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.adapter.ArticleVideoAdapter;
import com.torrerel.zcqapp.article.model.ArticleListRM;
import com.torrerel.zcqapp.article.viewmodel.ArticleVM;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticleEditFragment extends BaseFragment implements View.OnClickListener, CallBackListener {

    RelativeLayout bottomLayout;
    TextView selectButton, deleteButton;

    /**
     * Picks the endpoint in loadData and deleteSelected and which id getSelectedIds collects;
     * values other than 1, 2 or 3 send no request.
     */
    int type;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private ArticleVideoAdapter adapter;
    private ArrayList<ArticleVM> items = new ArrayList<>();

    /**
     * Next page to request. It is reset to 0 on refresh and advanced only when a response is
     * non-empty, so after two full pages it is 2, and an empty page is asked for again.
     */
    int page = 0;

    /**
     * Host listener, called with (null, 0) after a delete completes; deleteSelected calls it
     * without a null check, so set it first.
     */
    CallBackListener callBack;

    public static ArticleEditFragment newInstance(int type) {
        ArticleEditFragment fragment = new ArticleEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance.
        this.type = getArguments().getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment_video_edit;
    }

    @Override
    protected void initView() {
        super.initView();

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        int space = DensityUtils.dp2px(getContext(), 3.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        // The padding uses the same 3dp value as the item decoration.
        recyclerView.setPadding(space, space, space, space);

        emptyView = findViewById(R.id.emptyTextView);

        adapter = new ArticleVideoAdapter(getContext());
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        // At start, loads come only from first visibility and pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);

        bottomLayout = findViewById(R.id.bottom_linear);
        selectButton = findViewById(R.id.tv_selected);
        deleteButton = findViewById(R.id.tv_delete);
        // Delete stays disabled until some row is chosen.
        deleteButton.setEnabled(false);

        selectButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        // Data loads lazily on first visibility rather than in initView.
        refreshData();
    }

    private void refreshData() {
        loadData(true);
    }

    private void loadData(boolean refresh) {

        if(refresh){
            // Paging and select-all are reset before the request, so the new page 0 arrives
            // unchosen.
            page = 0;
            allChosen = false;
            selectButton.setSelected(allChosen);
        }


        CustomerObserver<List<ArticleListRM>> observer = new CustomerObserver<List<ArticleListRM>>(getContext()) {


            @Override
            public void onSafeNext(List<ArticleListRM> model) {
                showList(model);
            }

            public void showList(List<ArticleListRM> model) {
                super.onSafeNext(model);

                if (refresh) {
                    // Old rows are cleared only once the response arrives, so they stay on screen
                    // until then.
                    items.clear();
                }

                if (!model.isEmpty()) {
                    page += 1;
                }

                for (ArticleListRM data : model) {
                    ArticleVM vm = new ArticleVM(data.noteType);
                    vm.data = data;
                    // New rows take the current edit mode and select-all state, so a page loaded
                    // while select-all is on arrives already chosen.
                    vm.isEdit = editMode;
                    vm.isChoose = allChosen;
                    // Routes each row's choice change into this fragment's callBack, which
                    // recomputes the buttons.
                    vm.listener = (data1, position1) -> callBack(data1, position1);
                    items.add(vm);
                }

                adapter.setData(items);
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                // The select and delete buttons are re-derived from the rows, because new unchosen
                // rows can end the all-chosen state and a refresh drops every choice.
                selectButton.setSelected(isAllChosen());
                deleteButton.setEnabled(hasChosenItems());

                // With no connection, the empty view is switched to the network-error text and
                // icon before finishLoading runs.
                if (!NetworkUtil.isNetConnected(mContext)) {
                    ViewUtils.setTopDrawable(emptyView, R.drawable.ic_network_error );
                    emptyView.setText(R.string.network_error);
                }

                RefreshHelper.finishLoading(refresh, refreshLayout, items, emptyView);
            }
        };

        // page is read here at subscribe time and only advanced in the response.
        if (type == 1) {
            // 足迹
            RetrofitManager.getInstance().getArticleHistory(page).subscribe(observer);
        } else if (type == 2) {
            // 赞过
            RetrofitManager.getInstance().getArticleLike(page).subscribe(observer);
        } else if (type == 3) {
            // 收藏
            RetrofitManager.getInstance().getArticleCollection(page).subscribe(observer);
        }

    }


    public void setCallBack(CallBackListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Entering edit mode keeps each row's choice, while leaving clears them all. allChosen resets
     * either way, so the next select-all tap chooses every row.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        allChosen = false;
        for (ArticleVM vm : items) {
            vm.isEdit = edit;
            if (!edit) {
                vm.isChoose = false;
            }
        }
        adapter.setData(items);
        deleteButton.setEnabled(hasChosenItems());

        bottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects one id per chosen row from the field that matches type; "" + null gives the text
     * "null". For example, type 3 with chosen collectionIds 7 and 9 gives ["7","9"].
     */
    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (ArticleVM vm : items) {
            if (vm.isChoose) {
                if (type == 1) {
                    ids.add("" + vm.data.recordId);
                } else if (type == 3) {
                    ids.add("" + vm.data.collectionId);
                } else if (type == 2) {
                    ids.add("" + vm.data.praiseId);
                }
            }
        }
        return ids;
    }

    /**
     * The adapter is not given the new list here. deleteSelected calls setEditMode right after,
     * which passes it on.
     */
    public void removeChosenItems() {
        ArrayList<ArticleVM> newItems = new ArrayList<>();
        for (ArticleVM item : items) {
            if (!item.isChoose) {
                newItems.add(item);
            }
        }
        items = newItems;

        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * False for an empty list; it stops at the first chosen row.
     */
    public boolean hasChosenItems() {
        boolean okay = false;
        for (ArticleVM vm : items) {
            if (vm.isChoose) {
                okay = true;
                break;
            }
        }
        return okay;
    }

    /**
     * An empty list counts as not all chosen, so the select button is never shown selected with no
     * rows.
     */
    public boolean isAllChosen() {
        //是否全选

        if (items.isEmpty()) {
            return false;
        }

        boolean okay = true;
        // The clone is shallow, so reversing it leaves items in order. The scan from the last row
        // gives the same answer as a forward scan: true only when no row is unchosen.
        ArrayList<ArticleVM> cloneItems = (ArrayList<ArticleVM>) items.clone();
        Collections.reverse(cloneItems);

        for (ArticleVM vm : cloneItems) {
            if (!vm.isChoose) {
                okay = vm.isChoose;
                break;
            }
        }

        return okay;
    }

    /**
     * Sets every row to the same state and repaints. Delete is enabled exactly when selectAll is
     * true, and onClick's empty check means there is at least one row to delete.
     */
    public void setAllChosen(boolean selectAll) {
        for (ArticleVM vm : items) {
            vm.isChoose = selectAll;
        }
        adapter.setData(items);
        selectButton.setSelected(selectAll);

        if(selectAll){
            deleteButton.setEnabled(true);
        }
        else{
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Both start false; allChosen mirrors the select button after each callBack or toggle.
     */
    boolean editMode, allChosen;

    @Override
    public void callBack(Object data, int position) {
        allChosen = isAllChosen();
        selectButton.setSelected(allChosen);


        if(hasChosenItems()){
            deleteButton.setEnabled(true);
        }
        else{
            deleteButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // With no rows, neither select-all nor delete does anything.
        if (items.isEmpty()) {
            return;
        }

        int i = v.getId();
        if (i == R.id.tv_selected) {
            allChosen = !allChosen;
            setAllChosen(allChosen);

        } else if (i == R.id.tv_delete) {
            PromptDialog dialog = new PromptDialog(getContext());
            dialog.setBuilder(
                    PromptDialogBuilder.create()
                            .setContent("确定删除吗？删除后将无法找回！")
                            .setTitle("")
                            .setListener((title,pid) -> onDeleteConfirmed(title,pid))
            );
            DialogUtils.showPopup(getContext(), dialog, getActivity().getWindow().getDecorView());
        }
    }

    private void onDeleteConfirmed(String title, int pid) {
        // Only a listener call with pid 0 deletes; any other pid does nothing.
        if(pid == 0){
            deleteSelected();
        }
    }

    private void deleteSelected() {
        // Chosen ids are sent as one comma-separated string, such as "7,9".
        String ids = StringUtils2.join(getSelectedIds(), ",");
        CustomerObserver<Object> observer = new CustomerObserver<Object>(getContext()) {

            @Override
            public void onComplete() {
                super.onComplete();
                ToastUtils.show("删除成功");
                removeChosenItems();
                setEditMode(false);
                callBack.callBack(null, 0);
            }
        };


        if (type == 1) {
            // 足迹
            RetrofitManager.getInstance().deleteArticleRecord(ids).subscribe(observer);
        } else if (type == 2) {
            // 赞过
            RetrofitManager.getInstance().deleteArticlePraiseData(ids).subscribe(observer);
        } else if (type == 3) {
            // 收藏
            RetrofitManager.getInstance().getArticleDeleteCollection(ids).subscribe(observer);
        }
    }
}
