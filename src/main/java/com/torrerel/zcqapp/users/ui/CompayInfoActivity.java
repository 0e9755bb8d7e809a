/*
 * Shows a company's auth profile and, when the MJOBWHETHER extra is true, a paged list of that
 * user's successful jobs in one pull-refresh list. `initView` first fetches the auth info; on
 * success the parsed company model becomes the first row, and the action button is set up from the
 * launch flags, or hidden while page 0 of the job list is requested. Later pages come from
 * load-more, and `pageIndex` is rolled back whenever a page fails so the next load-more asks for
 * it again. The action button then opens a chat session, logs out, or returns to the main screen.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.chitchat.event.ChatDeletedEvent;
import com.torrerel.zcqapp.chitchat.request.ChatRequest;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.main.model.WorkModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.LogoutEvent;
import com.torrerel.zcqapp.users.request.PlainUrlRequest;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CompayInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button actionButton;

    private PullRefreshLayout refreshLayout;

    private ProfileAdapter adapter;

    /**
     * Target user id for both requests and the friendId of a new chat session; stays null if the
     * Intent has no extras, so the URLs would then carry the text "null".
     */
    private String userId;

    /**
     * Zero-based page last requested; load-more raises it before the request, and failed pages set
     * it back.
     */
    private int pageIndex = 0;

    private boolean isMyJob = false;

    /**
     * Filled in place by the auth-info parse, then reused as the header row of job page 0 and for
     * authType on click.
     */
    private UserModel companyModel = new UserModel();

    /**
     * With `isSuspended`, picks both the button text and the click action; chat takes precedence
     * over suspended when both are true.
     */
    private boolean isChat = false;

    private boolean isSuspended = false;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId", "");
            isMyJob = bundle.getBoolean("MJOBWHETHER", false);
            isChat = bundle.getBoolean("chat");
            isSuspended = bundle.getBoolean("COMPAYSUSPENDED", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_compay_info);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_text_compay_info));

        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        adapter = new ProfileAdapter(this);

        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(refreshLayout);
        refreshLayout.setAdapter(adapter);
        // Paging comes only from onLoadMore; onRefresh is left without a body.
        refreshLayout.setAllowDragged(false);

        actionButton = (Button) findViewById(R.id.compay_shi_view);
        actionButton.setOnClickListener(this);

        // Called after every view is bound, because its callbacks touch `adapter`, `refreshLayout`
        // and `actionButton`.
        loadAuthInfo();
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Increments before requesting; on failure the callbacks restore i - 1, e.g. a failed
            // move from page 2 to 3 leaves `pageIndex` at 2.
            pageIndex += 1;
            loadPage(pageIndex);
        }

        @Override
        public void onRefreshing(boolean scrollUp) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    private void loadPage(int i) {
        loadWorkList(i, companyModel);
    }

    /**
     * Requests page i of up to 15 jobs for `userId`; `parseJson` builds the rows from the
     * response, then `updateUI` hands them to the adapter. Each call gets its own callback, so
     * concurrent pages never share an items list.
     */
    private void loadWorkList(final int i, final UserModel userModel) {
        // Page size 15 must match the 15 passed to adapter.setData below.
        String url = String.format("%s?page=%s&size=15&userId=%s", ApiConstants.SERVER_URL + "/seekerJob/getSuccessJobByUserId", i, userId);
        PlainUrlRequest urlRequest = new PlainUrlRequest(url);
        netUtil.request(urlRequest, new JsonResponseCallback() {

            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean cached) throws Exception {
                super.parseJson(jsonObject, cached);
                items = new ArrayList<>();
                // Page 0 starts with the company model as a header row, because updateUI clears
                // the adapter for page 0 and the row added by loadAuthInfo would be lost.
                if (i == 0 && userModel != null) {
                    items.add(userModel);
                }
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray content = data.optJSONArray("content");
                    for (int index = 0; index < content.length(); index++) {
                        WorkModel workModel = new WorkModel(content.optJSONObject(index));
                        items.add(workModel);
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                if (mCode == 200) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (i == 0) {
                        // Page 0 replaces the list and later pages append; setData's first
                        // argument is true only for page 0.
                        adapter.clear();
                    }
                    adapter.setData(i == 0, 15, refreshLayout, items);
                } else if (i > 0) {
                    pageIndex = i - 1;
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (i == 0) {
                } else {
                    pageIndex = i - 1;
                }
            }
        });
    }

    /**
     * Shows the loading indicator, which `onEndLoading` closes in `updateUI` on every reply code
     * and in `onError`.
     */
    private void loadAuthInfo() {
        onStartLoading("数据请求中，请稍后...");
        String url = String.format("%s?userId=%s", ApiConstants.SERVER_URL + "/seekerUser/getAuthInfoByUserId", userId);
        PlainUrlRequest urlRequest = new PlainUrlRequest(url);
        netUtil.request(urlRequest, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(JSONObject jsonObject, boolean cached) throws Exception {
                super.parseJson(jsonObject, cached);
                if (mCode == 200) {
                    // Items exist only after a 200; updateUI reads them under the same check.
                    items = new ArrayList<Object>();
                    JSONObject content = jsonObject.optJSONObject("data");
                    // Parses into the existing object rather than a new one, so the header row and
                    // the click handler see the same fields.
                    companyModel.parse(content);
                    items.add(companyModel);
                }
            }

            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                if (mCode == 200) {
                    // On first load `pageIndex` is 0, so the adapter treats this single company
                    // row as a fresh list.
                    adapter.setData(pageIndex == 0, 15, refreshLayout, items);
                    if (!isMyJob) {
                        actionButton.setVisibility(View.VISIBLE);
                        if (isChat) {
                            actionButton.setText(getResources().getString(R.string.chat_send_text_view));
                        } else if (isSuspended) {
                            actionButton.setText(getResources().getString(R.string.master_mine_sing_out));
                        } else {
                            actionButton.setText(getResources().getString(R.string.chat_shi_text_view));
                        }
                    } else {
                        actionButton.setVisibility(View.GONE);
                        // Resets to 0 so the job request clears the list and re-adds
                        // `companyModel` as the header row of page 0.
                        pageIndex = 0;
                        loadPage(pageIndex);
                    }
                } else {
                    // `message` is inherited from `JsonResponseCallback`, presumably set while
                    // parsing the reply.
                    ToastHelper.getInstance().setText(message).show();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Uses the same order of precedence as the button text: chat, then suspended, then back to
        // the main screen.
        if (view == actionButton && companyModel != null) {
            if (isChat) {
                openChat();
            } else if (isSuspended) {
                logout();
            } else {
                Intent intent = new Intent(CompayInfoActivity.this, MainActivity.class);
                // Passes the authType parsed from the auth-info reply; before that reply it is
                // whatever a new `UserModel` holds.
                intent.putExtra("AUTH_TYPE", companyModel.authType);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Clears token, user id, auth status and stored user info, then posts `LogoutEvent` to
     * subscribers before opening the login screen and closing this one.
     */
    private void logout() {
        UserManager.getInstance().setToken("");
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setAuthTypeStatus(UserModel.USER_TYPE_NO);
        UserManager.getInstance().updateUserInfo((JSONObject) null);
        EventBus.getDefault().post(new LogoutEvent());
        Intent intent = new Intent();
        intent.setClass(CompayInfoActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void openChat() {
        // Creates a chat session with `userId` as friendId; on a 200 reply carrying a session, it
        // updates `ChatDetialActivity`'s static fields, closes this screen and posts a
        // `ChatDeletedEvent` with 1 and the session.
        ChatRequest chatSessionRequest = new ChatRequest(ApiConstants.SERVER_URL + "/im/v1/sessions/");
        chatSessionRequest.addParam("friendId", userId);
        netUtil.request(chatSessionRequest, new JsonResponseCallback() {
            ChitChatModel chitChatModel;

            @Override
            public void parseJson(JSONObject jsonObject, boolean cached) throws Exception {
                super.parseJson(jsonObject, cached);
                if(mCode == 200){
                    JSONObject data = jsonObject.optJSONObject("data");
                    chitChatModel = GsonUtils.parseJsonWithGson(data.toString(), ChitChatModel.class);
                }
            }

            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                if(mCode == 200 && chitChatModel != null){
                    // The static fields are set before the event is posted, so receivers that read
                    // them see this session.
                    ChatDetialActivity.needReload = true;
                    ChatDetialActivity.friendName = chitChatModel.getNick();
                    ChatDetialActivity.friendId = chitChatModel.getId();
                    finish();
                    EventBus.getDefault().post(new ChatDeletedEvent(1, chitChatModel));
                }else{
                    // Also runs when the code is 200 but the data produced no session model,
                    // showing whatever message was parsed.
                    ToastHelper.getInstance().setText(message).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-timing analytics; the start and end calls use the same page name so they pair up.
        TCAgent.onPageStart(ZcqApplication.instance(), "公司详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "公司详情页");
    }

}
