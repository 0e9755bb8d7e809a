/*
 * Lists job posts in a refreshable, paged list; the `type` extra chooses which request is built
 * and how the reply is parsed. initView first calls loadPublicityImage. For imageType 1 to 3, that
 * fetches a banner URL, adds it as a list header and then loads page 0. Any other imageType loads
 * page 0 immediately. The `page` field is shared by refresh (reset to 0), load-more (incremented)
 * and the error path (stepped back). The screen registers with EventBus in onCreate and
 * unregisters in onDestroy. While registered, any RefreshMainEvent closes it. The static
 * startActivity opens it in mode 12 for an advert model.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.communal.holder.RefreshMainEvent;
import com.torrerel.zcqapp.communal.model.OperateImageModel;
import com.torrerel.zcqapp.postmanage.request.PagedUrlRequest;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.request.JobSearchUrlRequest;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class OperateActivity extends BaseActivity implements View.OnClickListener {
    private RecycleRefreshLayout refreshLayout;
    private PostListAdapter adapter;
    private BaseWhiteTitleBar titleBar;
    private String title;
    /**
     * Chooses the request and the parsing path in loadPosts, which handles 1, 3, 11, 12 and 14.
     * getPageTitle names only 1, 2 and 3.
     */
    public int type;
    /**
     * Only 1, 2 or 3 fetch a header image; a missing extra reads as 0, so the posts load with no
     * header.
     */
    private int imageType;
    private String imageTypeId;
    /**
     * Holds a "key=value" pair from the TITLE_NAME extra, which loadPosts splits only in mode 11.
     */
    private String filterParams;
    private String typeExtra;
    private String job2Ids;//岗位ids
    /**
     * Zero-based page index. A value of 0 makes a reply replace the list, and any higher value
     * makes it append.
     */
    private int page = 0;
    private boolean isDetails;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("TYPE", 0);
            title = bundle.getString("TITLE", "");
            filterParams = bundle.getString("TITLE_NAME", "");
            typeExtra = bundle.getString("type", "");
            job2Ids = bundle.getString("code", "");//岗位Id
            imageType = bundle.getInt("imageType");
            imageTypeId = bundle.getString("IMAGE_TYPE_ID");
            isDetails = bundle.getBoolean("isDetails");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_com_list);
        titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle("");
        refreshLayout = findViewById(R.id.listview);
        adapter = new PostListAdapter();
        // Load-more advances the shared page counter before requesting, so the request and the
        // field agree on which page is in flight.
        adapter.setOnLoadMoreListener(() -> loadNextPage(), refreshLayout.getRecyclerView());
        refreshLayout.setOnVerticalRefreshListener(new RecycleRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the reply replace the list rather than add to it.
                page = 0;
                loadPosts(page);
            }
        });
        refreshLayout.setAdapter(adapter, false);
        refreshLayout.setAllowDragged(true);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Posts are requested only after this call finishes. A reply with a code other than 200
        // never reaches loadPosts.
        loadPublicityImage();
    }

    private void loadNextPage() {
        page += 1;
        loadPosts(page);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Item data is read back from the adapter that fired the click; a null row opens nothing.
        PostListModel model = (PostListModel) adapter.getData().get(position);
        if (model == null) {
            return;
        }
        PostInfoActivity.startActivity(this, model.getId(), isDetails);
    }

    private void loadPublicityImage() {
        String urlStr = "";
        // The imageType picks a URL template. Any other value skips the banner and loads the first
        // page right away.
        switch (imageType) {
            case 1:
                urlStr = ApiConstants.PUBLICITY_PIC_URL_TYPE_1;
                break;
            case 2:
                urlStr = ApiConstants.PUBLICITY_PIC_URL_TYPE_2;
                break;
            case 3:
                urlStr = ApiConstants.PUBLICITY_PIC_URL_TYPE_3;
                break;
            default:
                page = 0;
                loadPosts(page);
                return;
        }
        // The template receives imageTypeId through String.format.
        UrlTextRequest request = new UrlTextRequest(String.format(urlStr, imageTypeId));
        netUtil.request(request, new JsonResponseCallback() {
            OperateImageModel imageModel;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        imageModel = new OperateImageModel();
                        imageModel.setPublicityPic(data.optString("publicityPic"));
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isFromCache) {
                super.updateUI(result, isFromCache);
                if (mCode == 200) {
                    // A header is added only when the reply had a data object with a non-empty
                    // publicityPic.
                    if (imageModel != null && !TextUtils.isEmpty(imageModel.getPublicityPic())) {
                        View header = getLayoutInflater().inflate(R.layout.image_layout, null);
                        ImageView iv = header.findViewById(R.id.image_opera);
                        adapter.addHeaderView(header);
                        ImageLoader2.loadUrl(OperateActivity.this, iv, imageModel.getPublicityPic());
                    }
                    // Posts load after the header is added, so the header sits above the first
                    // page of rows.
                    page = 0;
                    loadPosts(page);
                }
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                // A failed banner request still loads the posts, just with no header.
                page = 0;
                loadPosts(page);
            }
        });
    }

    /**
     * A null model does nothing. Otherwise the screen opens in mode 12 with imageType 3, and the
     * model id is turned into a string for IMAGE_TYPE_ID.
     */
    public static void startActivity(Context context, AdverEntityModel model, boolean isDetails) {
        if (model == null) {
            return;
        }
        Intent intent = new Intent();
        String code = model.params.job2Ids;
        intent.setClass(context, OperateActivity.class);
        intent.putExtra("TYPE", 12);
        intent.putExtra("TITLE", model.name);
        intent.putExtra("code", code);
        intent.putExtra("imageType", 3);
        intent.putExtra("IMAGE_TYPE_ID", model.id + "");
        intent.putExtra("isDetails", isDetails);
        context.startActivity(intent);
    }


    private void loadPosts(final int page) {
        RecyclerViewUtils.showLoading(adapter);
        RequestParams params = null;
        switch (type) {

            case 1://我收藏的职位
                titleBar.setTitle(getResources().getString(R.string.master_title_fav));
                params = new PagedUrlRequest(ApiConstants.FAVORITE_POSTS_URL, page);
                break;
            case 3://我评论的岗位
                titleBar.setTitle(getResources().getString(R.string.master_title_evaluate));
                params = new PagedUrlRequest(ApiConstants.EVALUATED_POSTS_URL, page);
                break;
            case 11:
                titleBar.setTitle(title);

                // The filter string is split on "=". For example, "city=5" gives key "city" and
                // value "5", and "a=b=c" keeps only "a" and "b". A string with no "=" throws when
                // arr[1] is read; the exception is caught and printed, and params stays null.
                try {
                    String filterKey = "";
                    String filterValue = "";
                    if (!TextUtils.isEmpty(filterParams)) {
                        String[] arr = filterParams.split("=");
                        filterKey = arr[0];
                        filterValue = arr[1];
                    }
                    params = new JobSearchUrlRequest(filterKey, filterValue, page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                titleBar.setTitle(title);
                // Mode 12 sends the post ids as a single "job2Ids=<ids>" string with no page,
                // which is why updateUI ends paging after its first reply.
                String jsonData = String.format("job2Ids=%s", job2Ids);
                params = new JobSearchUrlRequest(jsonData);
                break;
            case 14:
                titleBar.setTitle(title);
                // Mode 14 pages through the same job2Ids, unlike mode 12.
                params = new JobSearchUrlRequest(page, job2Ids);
                break;
        }
        netUtil.request(params, new JsonResponseCallback() {
            ArrayList<PostListModel> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                // Created fresh for every reply, so a reply with a code other than 200 leaves it
                // empty rather than null.
                items = new ArrayList<>();
                if (mCode == 200) {
                    JSONArray entities = null;
                    // Search modes 11, 12 and 14 read the array directly under "data". Modes 1 and
                    // 3 read it from "data.records".
                    if (type == 12 || type == 11 || type == 14) {
                        entities = jsonObject.getJSONArray("data");
                    } else {
                        entities = jsonObject.optJSONObject("data").getJSONArray("records");
                    }
                    if (entities != null) {
                        for (int i = 0; i < entities.length(); i++) {
                            PostListModel model = new PostListModel(entities.optJSONObject(i));
                            items.add(model);
                        }
                    }

                }
            }

            @Override
            public void updateUI(String result, boolean isFromCache) {
                super.updateUI(result, isFromCache);
                if (mCode == 200) {
                    // An empty first page clears the list. A non-empty first page replaces the
                    // rows, and later pages append theirs.
                    if (page == 0 && items.size() == 0) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page == 0) {
                            adapter.setNewData(items);
                        } else {
                            adapter.addData(items);
                        }
                        adapter.loadMoreComplete();
                        // Paging stops when a page returns no rows, or always in mode 12, whose
                        // request carries no page number.
                        if (items.size() == 0 || type == 12) {//分页没实现
                            adapter.loadMoreEnd();
                        }
                    }
                }
                refreshLayout.setRefreshing(false);
                RecyclerViewUtils.showEmpty(adapter);
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
                // Only a failed first page clears the list; a failed later page keeps the rows
                // already loaded and steps the page counter back so it is requested again.
                if (page == 0) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else if (OperateActivity.this.page == page) {
                    OperateActivity.this.page = page - 1;
                }
                refreshLayout.setRefreshing(false);
                RecyclerViewUtils.showError(adapter);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timer under the name from getPageTitle. onPause ends it with
        // the same name, and both calls use "" for modes other than 1, 2 and 3.
        TCAgent.onPageStart(ZcqApplication.instance(), getPageTitle());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), getPageTitle());
    }

    /**
     * Maps type to an analytics page name and returns "" for any other type; mode 1 also resets
     * the title bar text.
     */
    private String getPageTitle(){
        String pageName = "";
        switch (type) {
            case 1://我收藏的职位
                titleBar.setTitle(getResources().getString(R.string.master_title_fav));
                pageName = "我收藏的职位";
                break;
            case 2://我分享的职位
                pageName = "我分享的职位";
                break;
            case 3://我评论的岗位
                pageName = "我评论的职位";
                break;
        }
        return pageName;
    }

    @Subscribe
    public void onRefreshMain(RefreshMainEvent ob) {
        // Any RefreshMainEvent posted while this screen is registered closes it.
        finish();
    }

    @Subscribe
    public void onRefreshEvaluate(EvaluateModelHolder ob) {

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
    }
}
