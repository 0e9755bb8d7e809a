/*
 * Shows the applications received, paged by a server cursor, and lets each row open the resume,
 * the guarantee info or a status picker. loadApplyList posts the four filter values, stores the
 * cursor returned in data for the next page, and tells the adapter whether the response is the
 * first page. The pull layout drives it: refresh restarts at cursor 0, load-more continues from
 * the stored cursor, and setFilters replaces the filters and reloads from 0. Status changes go
 * through updateApplyStatus. It writes the new code back into the matching row, or removes that
 * row when filterType is 0 and an apply status filter is set.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeOne;
import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.applyjob.widget.ApplyListListener;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.push.event.PushMsgEvent;
import com.torrerel.zcqapp.push.model.PushMsgModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.widget.SelectModelPopwindow;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFragment extends BaseFragment implements ApplyListListener {

    public int selectedIndex = 0;
    public int pageIndex = 0;
    public PullRefreshLayout refreshLayout;
    public ApplyListAdapter adapter;
    public TextView emptyView;
    public SelectModelPopwindow<String> statusPopup;
    /**
     * The popup's own listener has no overrides; the status choice is read from getSelectedIndex
     * when submit is tapped.
     */
    public SelectModelPopwindow.ISelectModelListener<String> popupListener = new SelectModelPopwindow.ISelectModelListener<String>() {
    };

    /**
     * Each filter starts at -1 and is sent as is in every list request until setFilters changes
     * it.
     */
    private int applyStatus = -1;//申请状态
    private int payStatus = -1;//支付状态
    private int refundsStatus = -1;//退款状态
    private int balanceStatus = -1;
    /**
     * Cursor of the next page as returned by the server; 0 is the first page.
     */
    public long cursor=0;

    /**
     * Only consulted in updateApplyStatus to decide whether a changed row is removed.
     */
    private int filterType;
    /**
     * Row statuses are rewritten after a change only while this is 0, and it starts at 0.
     */
    public int statusIndex;
    public ArrayList<String> statusNames;
    public ArrayList<String> statusValues;

    public static ApplyFragment newInstance(Context context) {
        ApplyFragment fragment = new ApplyFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);

        adapter = new ApplyListAdapter(getContext(), this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);

        refreshLayout.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.empty_view);
        statusPopup = new SelectModelPopwindow<>(getBaseActivity(), popupListener, "", "");
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The option lists are built on first visibility, before the first page is requested.
        super.onFragmentFirstVisible();
        initStatusOptions();
        loadApplyList(0);
    }

    public void initStatusOptions() {
        statusNames = new ArrayList<>();
        // Names and values are parallel lists: picker index i shows statusNames[i] and sends
        // statusValues[i]. For example, index 1 shows 处理中 and sends 25.
        statusNames.add("待处理");
        statusNames.add("处理中");
        statusNames.add("不合适");
        statusNames.add("已关闭");
        statusNames.add("已办结");

        statusValues = new ArrayList<>();
        statusValues.add("1");
        statusValues.add("25");
        statusValues.add("24");
        statusValues.add("12");
        statusValues.add("23");
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_fragment;
    }


    public IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {
            // Refresh clears the stored cursor so that the request asks for the first page.
            cursor = 0;
            loadApplyList(cursor);
        }

        @Override
        public void onRefreshing(boolean zoomIn) {

        }

        @Override
        public void onLoadMore() {
            // Load-more reuses the cursor that the last response stored.
            loadApplyList(cursor);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * 加载申请列表
     */
    public void loadApplyList(long cursor) {
        // Requests are skipped once the fragment has no context, for example after detaching.
        if (getContext() == null) {
            return;
        }
        String url = String.format(ApiUrls.APPLY_LIST_URL, cursor);

        Map<String, Object> params = new HashMap<>();
        params.put("applyStatus", applyStatus);
        params.put("payStatus", payStatus);
        params.put("refundsStatus", refundsStatus);
        params.put("balanceStatus", balanceStatus);
        // The four status filters go in the JSON body, while the cursor is formatted into the URL.
        new ApiRequest().postJson(url, params, new ApiRequest.ApiCallback() {
            ArrayList<ApplyListModel> models;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // The response may land after the fragment has detached, so the context is
                    // checked again before touching views.
                    if (ApplyFragment.this.getContext() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        models=new ArrayList<>();
                        JSONObject object=jsonObject.optJSONObject("data");
                        // The field is updated here, while the cursor used below is the method
                        // parameter, that is, the cursor this page was requested with.
                        ApplyFragment.this.cursor=object.optLong("cursor");
                        JSONArray jsonArray=object.optJSONArray("records");
                        if(jsonArray != null){
                            for(int i = 0; i < jsonArray.length(); i ++){
                                ApplyListModel model = new ApplyListModel(jsonArray.optJSONObject(i));
                                models.add(model);
                            }
                        }
                        // The empty view shows only for an empty first page, so an empty later
                        // page leaves the rows already loaded visible.
                        if (cursor == 0 && models.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // cursor==0 tells the adapter that this response is the first page.
                        adapter.setData(cursor==0,15, refreshLayout, models);

                        // A PushMsgEvent with a fresh PushMsgModel is posted after a 200 and after
                        // an ordinary error code, but not for 1003.
                        EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));
                    }else if (code==1003){
                        // Code 1003 logs the user out instead of showing the message.
                        UserManager.getInstance().logout(getContext());
                    }else {
                        ToastHelper.getInstance().setText(message).show();
                        EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    @Override
    public void openResume(ApplyListModel model) {
        Intent intent = new Intent(getContext(), ResumeActivity.class);
        // The resume screen is opened keyed by the application id; the remaining extras name the
        // id as an applyId and pass fixed values.
        intent.putExtra("ResumeId", model.getId());
        intent.putExtra("RESUMEID_TYPE", 0);
        intent.putExtra("RESUMEID_TYPE_ID", "applyId");
        intent.putExtra("SHOWBOTTOM", true);
        intent.putExtra("RESUME_TYPE", 5);
        startActivity(intent);

    }

    @Override
    public void showStatusDialog(final ApplyListModel model) {
        // The picker always opens on the first option, whatever the row's current status.
        statusPopup.show();
        statusPopup.setSelectedItem(0);
        statusPopup.bindData(statusNames, null);
        statusPopup.hideLoading();

        statusPopup.titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index chosen at submit time is read before dismissing, and again for the
                // tracking event.
                updateApplyStatus(model.getId(), model.getStatus(), statusPopup.getSelectedIndex());
                statusPopup.dismiss();
                EventTracker.onEvent("我收到的应聘申请", "变更状态", 102023, EventTracker.buildParams("applyId", model.getId(), "status", String.valueOf(statusValues.get(statusPopup.getSelectedIndex()))));
            }
        });
    }


    @Override
    public void openGuaranteeInfo(ApplyListModel model) {
        Intent intent = new Intent(getContext(), ApplyGuaranteeInfoActivity.class);
        intent.putExtra("APPLY_ID", model.getId());
        intent.putExtra("TYPE", 6);
        startActivity(intent);
    }

    /**
     * 设置筛选条件并重新加载
     */
    public void setFilters(int filterType, int applyStatus, int payStatus, int refundsStatus,
                           int balanceStatus) {
        this.filterType = filterType;
        this.applyStatus = applyStatus;
        this.payStatus = payStatus;
        this.refundsStatus = refundsStatus;
        this.balanceStatus = balanceStatus;
        // Filtering restarts at the first page: loadApplyList receives 0, so the response is
        // treated as the first page and its cursor is stored.
        pageIndex = 0;
        loadApplyList(pageIndex);
    }

    public void updateApplyStatus(final String applyId, int status, final int index) {
        // Without the option lists, for example before first visibility, no request is made.
        if (statusValues == null || statusValues.size() == 0) {
            return;
        }
        String url = String.format(ApiUrls.APPLY_STATUS_CHANGE_URL, applyId, statusValues.get(index));
        ApplyTypeOne request = new ApplyTypeOne(url);
        getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);
                if (mCode == 200) {
                    // A one-element array carries the matched position out of the anonymous
                    // callback, since a local int cannot be assigned there; rows match on
                    // application id.
                    final int[] positionHolder = new int[1];
                    int newStatus = 0;
                    // Maps the picker index to the same code sent in the URL; for example, index 3
                    // sends 12 and sets 12 on the row.
                    switch (index) {
                        case 0:
                            newStatus = 1;
                            break;
                        case 1:
                            newStatus = 25;
                            break;
                        case 2:
                            newStatus = 24;
                            break;
                        case 3:
                            newStatus = 12;
                            break;
                        case 4:
                            newStatus = 23;
                            break;
                    }
                    final int finalNewStatus = newStatus;
                    adapter.forEachMatch(new BaseCardAdapter.ItemMatchCallback<ApplyListModel>() {
                        @Override
                        public boolean isMatch(int position, ApplyListModel entity) {
                            if (entity != null && entity.getId().equals(applyId)) {
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onMatch(int position, ApplyListModel entity) {
                            if (entity != null) {
                                positionHolder[0] = position;
                                if (statusIndex == 0) {
                                    entity.setStatus(finalNewStatus);
                                }
                            }
                        }
                    });
                    // With filterType 0 and an apply status filter set, the matched row is removed
                    // from the list after the status change.
                    if (filterType == 0 && applyStatus != -1) {//判定需要移除
                        adapter.removeItem(positionHolder[0]);
                    }

                    // Success shows a fixed text, while a failure shows the server's message.
                    ToastHelper.getInstance().setText("操作成功").show();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }
}
