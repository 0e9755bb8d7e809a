/*
 * Shows a friend's avatar and nickname and, on send, asks the server to create a chat session with
 * that friend. getBundle fills the friend and the openedFromChat flag, initView reads them, and
 * onSend posts the request. On a 200 reply the new session reaches ChatDetialActivity either
 * through its static fields or through a freshly started activity. The screen then finishes and
 * posts a ChatDeletedEvent with code 1.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.chitchat.event.ChatDeletedEvent;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.request.ChatRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 打招呼界面
 */
public class ChatOneActivity extends BaseActivity {

    private CircleImageView avatar;
    private TextView nameText;
    /**
     * Friend read from the "friendBean" extra; null leaves the views unfilled and makes onSend do
     * nothing.
     */
    private ChatModel.FromBean friend;

    /**
     * Chooses how a created session is handed on: true writes ChatDetialActivity's static fields,
     * false starts a new ChatDetialActivity.
     */
    private boolean openedFromChat = false;


    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            friend = extras.getParcelable("friendBean");
            // Defaults to false when the "chat" key is absent.
            openedFromChat = extras.getBoolean("chat", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_chat_one);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);

        avatar = (CircleImageView) findViewById(R.id.chat_image_photo);
        nameText = (TextView) findViewById(R.id.chat_name_text);

        if (friend != null) {
            // A null or empty nick shows as an empty title rather than the text "null".
            titleBar.setTitle(TextUtils.isEmpty(friend.getNick()) ? "" : friend.getNick());
            ImageLoader2.loadUrl(avatar, friend.getAvatar());
            nameText.setText(TextUtils.isEmpty(friend.getNick()) ? "" : friend.getNick());
        }
    }

    public void onSend(View view) {
        if (friend != null) {
            // The session-create request carries only the friend's id as "friendId".
            ChatRequest chatRequest = new ChatRequest(ApiUrls.CHAT_SESSION_CREATE);
            chatRequest.addParam("friendId", friend.getId());
            netUtil.request(chatRequest, new JsonResponseCallback() {
                // Set in parseJson and read in updateUI; it stays null unless the reply code is
                // 200, which sends updateUI to the error toast.
                ChitChatModel chitChatModel;

                @Override
                public void parseJson(JSONObject response, boolean hasDefaultHandler) throws Exception {
                    super.parseJson(response, hasDefaultHandler);

                    if (mCode == 200) {
                        JSONObject data = response.optJSONObject("data");
                        // Built from the reply's "data" object, which may be absent.
                        chitChatModel = new ChitChatModel(data);
                    }
                }

                @Override
                public void updateUI(String errMsg, boolean hasDefaultHandler) {
                    super.updateUI(errMsg, hasDefaultHandler);
                    if (mCode == 200 && chitChatModel != null) {
                        // Both branches hand over the same values (id, nick, chat type 1 and the
                        // model), only by different routes.
                        if (openedFromChat) {
                            // needReload marks the static fields below as freshly written.
                            ChatDetialActivity.needReload = true;
                            ChatDetialActivity.friendName = chitChatModel.getNick();
                            ChatDetialActivity.friendId = chitChatModel.getId();
                            ChatDetialActivity.chatType = 1;
                            ChatDetialActivity.chatModel = chitChatModel;
                        } else {
                            Intent intent = new Intent(ChatOneActivity.this, ChatDetialActivity.class);
                            intent.putExtra("friendId", chitChatModel.getId());
                            intent.putExtra("friendName", chitChatModel.getNick());
                            intent.putExtra("CHAT_TYPE", 1);
                            intent.putExtra("chatModel", chitChatModel);
                            startActivity(intent);
                        }
                        // Finishes before posting the event, so subscribers see the session after
                        // this screen is already closing.
                        finish();
                        EventBus.getDefault().post(new ChatDeletedEvent(1, chitChatModel));
                    } else {
                        // Shows the reply message whenever the code is not 200 or no model was
                        // parsed.
                        ToastHelper.getInstance().setText(message).show();
                    }
                }
            });
        }
    }
}
