/*
 * Reacts to three in-app broadcast actions: a push count refresh, an incoming chat message and a
 * mark-read signal. It updates whichever screen it was handed as the context. For a receiver
 * registered at runtime, Android passes the registering context, so the instanceof checks only
 * succeed when MainActivity or SystemInfoActivity registered it. A chat message that arrives
 * outside MainActivity goes to onSend. onSend fetches session details from the network, stores the
 * message and sender through RealmHelap and then updates or inserts the session row. saveChatData,
 * buildPreviewText and toRealmModel are the helpers for that path.
 */
package com.torrerel.zcqapp.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.model.ChatRealmModel;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;
import com.torrerel.zcqapp.chitchat.request.ChatDetailRequest;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.SystemInfoActivity;
import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class MsgCountPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.torrerel.zcqapp.PUSH_MSGCOUNT_REFRSH_UI_ACTION")) {
            // Each screen update has its own try block, so a failure while refreshing MainActivity
            // does not stop the SystemInfoActivity refresh.
            try {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).refreshPushMsgCount();
                    Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        // The ranking view is updated only when the broadcast carries a
                        // RANKING_MODEL parcelable.
                        RankingModel rankingModel = bundle.getParcelable("RANKING_MODEL");
                        if (null != rankingModel) {
                            ((MainActivity) context).getRankingView().updateRanking(rankingModel);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are printed only when DebugConfig.isDebug is set; otherwise they are
                // silently dropped.
                if (DebugConfig.isDebug) {
                    e.printStackTrace();
                }
            }

            try {
                if (context instanceof SystemInfoActivity) {
                    ((SystemInfoActivity) context).refresh();
                }
            } catch (Exception e) {
                if (DebugConfig.isDebug) {
                    e.printStackTrace();
                }
            }

        } else if (action.equals("PUSH_CHAT_MSG_ACTION")) {
            try {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    ChatModel chatModel = bundle.getParcelable("chatModel");
                    // Inside MainActivity the message goes straight to the chat view. Any other
                    // context stores it locally through onSend.
                    if (context instanceof MainActivity) {
                        if (null != chatModel) {
                            ((MainActivity) context).getChatView().addChatMessage(chatModel);
                        }
                    } else {
                        onSend(chatModel);
                    }
                }
            } catch (Exception e) {
            }
        } else if (action.equals("com.torrerel.zcqapp.BUNDLE_SYNUM_ACTION_TYPE")) {
            Bundle bundle = intent.getExtras();
            // The "" default lets the equals check run even when CHAT_TYPE is missing.
            if (null != bundle && bundle.getString("CHAT_TYPE", "").equals("xzs_msg")) {
                ((MainActivity) context).getChatView().markXzsRead();
            }
        }
    }


    /**
     * Does nothing for a null model, or when finaChatModel returns true for the message's session
     * id. Otherwise it requests that session's details and writes the local session on the
     * response.
     */
    public void onSend(final ChatModel chatModel) {
        if (null != chatModel) {
            final RealmHelap realmHelap = RealmHelap.getmInstance();
            boolean finaChatModel = realmHelap.finaChatModel(chatModel.getSessionId());
            if (!finaChatModel) {
                ChatDetailRequest request = new ChatDetailRequest(chatModel.getSessionId());
                ZcqApplication.getInstance().getNet().send(request, new JsonResponseCallback() {
                    // Shared between the two callbacks. onResponse uses it only if parseResponse
                    // has already set it from a 200 response.
                    ChitChatModel chitChatModel;

                    @Override
                    public void parseResponse(JSONObject response, boolean isCache) throws Exception {
                        super.parseResponse(response, isCache);
                        if (statusCode == 200) {
                            JSONObject data = response.optJSONObject("data");
                            chitChatModel = new ChitChatModel(data);
                        }
                    }

                    @Override
                    public void onResponse(String rawJsonString, boolean isCache) {
                        super.onResponse(rawJsonString, isCache);
                        if (statusCode == 200 && (chitChatModel != null)) {
                            // Type 2 sessions get an unread count of exactly 1 and do not store
                            // the message. Other types store it and add one unread only for a
                            // newly stored message from someone other than the current user.
                            if (chitChatModel.getType() == 2) {
                                chitChatModel.setUnreadCount(1);
                            } else {
                                boolean isNoQuiet = saveChatData(realmHelap, chatModel, false);
                                if (!chatModel.getFrom().getId().equals(UserManager.getInstance().getUserId()) && isNoQuiet) {
                                    chitChatModel.setUnreadCount(chitChatModel.getUnreadCount() + 1);
                                }
                            }
                            chitChatModel.setOldContent(buildPreviewText(chatModel));
                            chitChatModel.setCreateAt(chatModel.getCreateAt());
                            // The session is first updated in place by id. A result of 0 or less
                            // is treated as no existing row, and the session is inserted as a new
                            // ChatRealmModel instead.
                            int update = realmHelap.onUpdateUserId(
                                    chitChatModel.getId(), chitChatModel, UserManager.getInstance().getUserId(), chitChatModel.getNick());
                            if (update <= 0) {
                                realmHelap.onAddData(toRealmModel(chitChatModel));
                            }
                        } else {
                            ToastHelper.getInstance().toast(errorMessage).show();
                        }
                    }
                });
            }
        }
    }


    /**
     * 保存会话中的消息
     */
    private boolean saveChatData(RealmHelap realmHelap, ChatModel chatModel, boolean read) {
        // Returns true only when the message id was not already stored and has now been added. A
        // duplicate delivery returns false, so the caller does not raise the unread count twice.
        // The sender is inserted if unknown, or else has its nick and avatar refreshed.
        boolean isNoQuiet = false;
        if (null != chatModel) {
            boolean found = realmHelap.findContentId(chatModel.getId());
            if (!found) {
                realmHelap.onAddContentData(chatModel, read);
                isNoQuiet = true;
            }
            boolean finaFromId = realmHelap.finaFromId(chatModel.getFrom().getId());
            if (!finaFromId) {
                realmHelap.onAddFromData(chatModel.getFrom());
            } else {
                realmHelap.updateFromAvatarNick(chatModel.getFrom().getId(), chatModel.getFrom().getNick(), chatModel.getFrom().getAvatar());
            }
        }
        return isNoQuiet;
    }


    /**
     * 会话预览文字
     */
    public String buildPreviewText(ChatModel chatModel) {
        // Type 1 uses the message content. Types 2, 5 and 3 get fixed bracketed labels. A null
        // model or any other type yields an empty string.
        String text = "";
        if (null == chatModel) {
            return text;
        }
        if (chatModel.getType() == 2) {
            text = "[图片]";
        } else if (chatModel.getType() == 1) {
            text = chatModel.getContent();
        } else if (chatModel.getType() == 5) {
            text = "[职位详情]";
        } else if (chatModel.getType() == 3) {
            text = "[链接]";
        }
        return text;
    }

    /**
     * Copies the session into its persisted form. When the server sent no session config, top and
     * quiet both default to 2.
     */
    private ChatRealmModel toRealmModel(ChitChatModel data) {
        ChatRealmModel realmModel = new ChatRealmModel();
        realmModel.setId(data.getId());
        realmModel.setAvatar(data.getAvatar());
        realmModel.setOldContent(data.getOldContent());
        realmModel.setUnreadCount(data.getUnreadCount());
        realmModel.setCreateAt(data.getCreateAt());
        realmModel.setFriendId(data.getFriendId());
        realmModel.setIndexId(data.getIndexId());
        realmModel.setNick(data.getNick());
        realmModel.setType(data.getType());
        ChitChatModel.SessionConfBean sessionConfBean = data.getSessionConf();
        if (sessionConfBean != null) {
            realmModel.setTop(sessionConfBean.getTop());
            realmModel.setQuiet(sessionConfBean.getQuiet());
        } else {
            realmModel.setTop(2);
            realmModel.setQuiet(2);
        }
        return realmModel;
    }

}
