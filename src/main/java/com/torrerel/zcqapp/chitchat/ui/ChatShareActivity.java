/*
 * Shows a list of the chats kept in local storage, as a picker for content passed in from another
 * screen. getBundle reads the content model, an image URL and a share type from the launching
 * intent's extras. initView sets up the title bar and the list, asks for camera and storage
 * permissions, and then fills the adapter. It fills the adapter by converting each stored
 * ChatRealmModel into a ChitChatModel.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.chitchat.model.ChatRealmModel;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享给聊友的选择页面
 */

public class ChatShareActivity extends BaseActivity {

    private PullRefreshLayout refreshLayout;
    private SubmitChangeListener adapter;
    private RealmHelap realmHelper;
    private ArrayList<ChitChatModel> chatList;
    /**
     * These three fields keep null, null and 0 when the intent has no extras or lacks the matching
     * key.
     */
    public ChatH5Moedel shareModel;
    public String imageUrl;
    public int shareType;
    /**
     * Set to 1 after a load that produced rows, and to 0 when the store returned null or an empty
     * list.
     */
    private int hasData=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            shareModel =  bundle.getParcelable("H5_CONTENT");
            imageUrl = bundle.getString("H5_CONTENTIMAGE");
            shareType = bundle.getInt("H5_SHARE");

        }
    }
    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById call here, or those lookups return null.
        setContentView(R.layout.activity_chat_share);
        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar)findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle("分享到");
        titleBar.setBackButtonText("取消");
        titleBar.hideBackImage();
        titleBar.showBackText();
        titleBar.setBackTextOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The adapter is attached before loadChats runs, so setData reaches a list that is already
        // bound.
        refreshLayout = (PullRefreshLayout)findViewById(R.id.listview);
        adapter = new SubmitChangeListener(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        //是否允许拖动
        refreshLayout.setAllowDragged(false);
        // The permission request is asynchronous, so the chats below load without waiting for the
        // user's answer.
        checkPermissions();
        // realmHelper must be assigned before loadChats, which calls finaAll on it.
        realmHelper = RealmHelap.getmInstance();
        loadChats();

    }

    /**
     *从本地数据库加载会话列表
     */
    private int loadChats() {
        // On a repeated load this empties both the old list and the adapter, so rows are not shown
        // twice. On the first call chatList is null and this is skipped.
        if (null != chatList && chatList.size() > 0) {
            chatList.clear();
            adapter.clear();
        }
        List<ChatRealmModel> list = realmHelper.finaAll();
        // With no stored chats the adapter is left empty and no new list is created.
        if (list == null || list.size() == 0) {
            hasData = 0;
            return hasData;
        }
        // Rows keep the store's order. For example, three stored records give three ChitChatModel
        // rows with hasData set to 1.
        chatList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            chatList.add(toChitChatModel(list.get(i)));
        }
        adapter.setData(chatList);
        hasData=1;
        return hasData;
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onScrolled(RecyclerView parent, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean from) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView parent, int newState) {
        }
    };
    private boolean checkPermissions() {

        // A missing grant for either permission requests both together. The code 200 identifies
        // this request in the result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        200);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        200);
            }
            // Returns false when a request was sent, and true only when both permissions are
            // already granted.
            return false;
        }
        return true;
    }
    /**
     * Copies fields one at a time into a new object. The stored top and quiet values go into
     * setmTop and setmQuiet, and any field not listed here is not carried over.
     */
    private ChitChatModel toChitChatModel(ChatRealmModel model) {
        ChitChatModel chitChatModel = new ChitChatModel();
        chitChatModel.setId(model.getId());
        chitChatModel.setAvatar(model.getAvatar());
        chitChatModel.setOldContent(model.getOldContent());
        chitChatModel.setUnreadCount(model.getUnreadCount());
        chitChatModel.setCreateAt(model.getCreateAt());
        chitChatModel.setFriendId(model.getFriendId());
        chitChatModel.setIndexId(model.getIndexId());
        chitChatModel.setNick(model.getNick());
        chitChatModel.setType(model.getType());

        chitChatModel.setmTop(model.getTop());
        chitChatModel.setmQuiet(model.getQuiet());
        return chitChatModel;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
