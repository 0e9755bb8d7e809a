/*
 * Lists where a chat share can be sent, for either an H5 page or a file. getBundle reads "type"
 * and then only the payload that type needs. initView builds a title bar whose back control is the
 * text "取消", attaches a RongyunShareAdapter, and loads the list. For H5 shares one leading entry
 * of type H5SHARE is shown at once; private conversations returned asynchronously are then
 * appended as entries of type 0, each wrapping a UIConversation.
 */
package com.torrerel.zcqapp.rongyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.rongyun.FileModel;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.rongyun.adapter.RongyunShareAdapter;
import com.torrerel.zcqapp.rongyun.viewmodel.RongyunShareVM;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天窗口分享h5，文件
 */
public class RongyunShareActivity extends BaseActivity {
    public ChatH5Moedel mChatH5Moedel;
    public FileModel fileModel;
    public String mImagePath;
    /**
     * Read from the "H5_SHARE" extra, separate from type, which only chooses which payload to
     * read.
     */
    public int mShareType;
    public int type;
    /**
     * Values for type; conversation rows use 0, which matches neither constant.
     */
    public final static int H5SHARE = 1; //分享h5
    public final static int FILE = 2; //分享文件
    TextView emptyView;
    private PullRefreshLayout listView;
    private RongyunShareAdapter shareAdapter;
    private ArrayList<RongyunShareVM> shareList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // A missing "type" reads as 0, so no payload is read and no leading H5 entry is added.
            type = b.getInt("type");
            if (type == H5SHARE) {
                mChatH5Moedel = b.getParcelable("H5_CONTENT");
                mImagePath = b.getString("H5_CONTENTIMAGE");
                mShareType = b.getInt("H5_SHARE");
            }else if(type == FILE){
                fileModel = (FileModel) b.getSerializable("fileModel");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_chat_share);
        BaseWhiteTitleBar title_bar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        title_bar.bindActivity(this);
        title_bar.setTitle("分享到");
        title_bar.setBackButtonText("取消");
        title_bar.hideBackImage();
        title_bar.showBackText();
        title_bar.setBackTextOnClick(v->onBackClick(v));

        listView = findViewById(R.id.listview);
        shareAdapter = new RongyunShareAdapter(this);
        listView.setAdapter(shareAdapter);
        listView.setAllowDragged(false);
        emptyView = findViewById(R.id.emptyTextView);
        emptyView.setText("暂时没有联系人");
        loadShareData();
    }
    private void onBackClick(View v) {
        finish();
    }
    private void loadShareData() {
        loadConversations();
    }


    /**
     * The list is cleared first so a reload does not duplicate rows. For H5 the leading entry is
     * pushed to the adapter before the conversation query returns.
     */
    private void loadConversations() {
        shareList.clear();
        if (type == H5SHARE) {
            try {
                // Any exception while building or adding the H5 entry is swallowed and the
                // conversation load still runs.
                RongyunShareVM rongyunShareVM = new RongyunShareVM(H5SHARE);
                shareList.add(rongyunShareVM);
                shareAdapter.setData(shareList);
            } catch (Exception e) {
            }
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // An empty result shows the empty text, but a leading H5 entry already in the
                // adapter stays listed.
                if (conversations == null || conversations.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                for (int i = 0; i < conversations.size(); i++) {
                    RongyunShareVM rongyunShareVM = new RongyunShareVM(0);
                    rongyunShareVM.uiConversation = UIConversation.obtain(RongyunShareActivity.this, conversations.get(i), false);
                    shareList.add(rongyunShareVM);
                }
                // Conversations are appended after the H5 entry, so the H5 row stays first.
                shareAdapter.setData(shareList);
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }, Conversation.ConversationType.PRIVATE);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
