/*
 * Renders one row of the chat list from a ChitChatModel and handles taps on it. setInfo must run
 * before any click, because onClick, the long-press handler and deleteChat all read the chatModel
 * it stores. The row's background, unread badge and quiet icon are chosen by conversation type,
 * and types other than the three handled ones hide the row. A long press on a one-to-one row asks
 * for confirmation; deleteChat then sends a delete request and posts a ChatDeletedEvent on
 * success. setFirst inflates a help row from a ViewStub the first time it is needed and fills it
 * from values kept in AppPreferences.
 */
package com.torrerel.zcqapp.chitchat.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.event.ChatDeletedEvent;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.ui.ChatDetialActivity;
import com.torrerel.zcqapp.chitchat.ui.ChatHelpActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChitChatCardView extends BaseCardView implements View.OnClickListener {
    private ViewStub helpViewStub;
    private RelativeLayout chatLayout;
    private CircleImageView avatarView;
    private TextView timeView;
    private TextView nicknameView;
    private TextView contentView;

    private TextView redNumView;
    private ImageView quietIconView;

    /**
     * Model bound by the last setInfo call. The click, long-press and delete paths all read it, so
     * each one acts on whatever row is bound at that moment.
     */
    private ChitChatModel chatModel;

    /**
     * Help-row views stay null until setFirst(true) first inflates the stub. helpNameView also
     * serves as the flag that this inflation has already happened.
     */
    private RelativeLayout helpLayout;
    private TextView helpNameView;
    private TextView helpTimeView;
    private TextView helpContentView;
    private TextView helpRedNumView;

    public ChitChatCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChitChatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChitChatCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        helpViewStub = findView(R.id.chat_view_stub);
        chatLayout = findView(R.id.chit_chat_layout);
        avatarView = findView(R.id.circle_av);
        timeView = findView(R.id.chat_time);
        nicknameView = findView(R.id.chat_username);
        contentView = findView(R.id.chat_content);
        redNumView = findView(R.id.chat_red_num);
        quietIconView = findView(R.id.image_qun_red);

        // Only the chat row gets the click listener here. The help-row views get theirs in
        // setFirst, once they exist.
        chatLayout.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object object) {
        // Any other object is ignored, so every view keeps its state from the previous bind.
        if (object instanceof ChitChatModel) {
            this.chatModel = (ChitChatModel) object;

            ImageLoader2.loadUrl(avatarView, chatModel.getAvatar(), R.drawable.ic_launcher);
            timeView.setText(DateUtils.formatTime(chatModel.getCreateAt()));
            nicknameView.setText(chatModel.getNick());

            // TextUtils.isEmpty also treats null as empty, so a missing preview shows as blank
            // text rather than the text from the previous bind.
            contentView.setText(!TextUtils.isEmpty(chatModel.getOldContent()) ? chatModel.getOldContent() : "");

            if (chatModel.getType() == ChitChatModel.TYPE_ONESELF) {
                // Only TOP_TYPE gets the pinned background. TOP_NO_TYPE and any other value fall
                // back to white, and the TYPE_CUSTOMER branch repeats the same mapping.
                if(chatModel.getmTop() == ChitChatModel.TOP_NO_TYPE){
                    chatLayout.setBackgroundColor(getResources().getColor(R.color.master_white_color));
                }else if(chatModel.getmTop() == ChitChatModel.TOP_TYPE){
                    chatLayout.setBackgroundColor(getResources().getColor(R.color.chat_bg_top));
                }else{
                    chatLayout.setBackgroundColor(getResources().getColor(R.color.master_white_color));
                }
                chatLayout.setVisibility(View.VISIBLE);


                // A quiet conversation shows the quiet icon and hides the count, even when
                // messages are unread. Otherwise the badge shows the count, so 3 unread gives "3",
                // and a count of zero or less hides it.
                if (chatModel.getmQuiet() == ChitChatModel.QUITE_TYPE) {
                    quietIconView.setVisibility(View.VISIBLE);
                    redNumView.setVisibility(View.GONE);
                    quietIconView.setImageResource(R.drawable.icon_chat_quite_image);
                } else {
                    quietIconView.setVisibility(View.GONE);
                    if (chatModel.getUnreadCount() > 0) {
                        redNumView.setBackgroundResource(R.drawable.round_red_bg);
                        redNumView.setVisibility(View.VISIBLE);
                        redNumView.setText(String.valueOf(chatModel.getUnreadCount()));
                    } else {
                        redNumView.setVisibility(View.GONE);
                    }
                }
                // This listener stays on chatLayout after the view is rebound, so onLongClick
                // re-reads the current chatModel type. For a row rebound to a group or customer
                // chat it returns false, and the long press is not consumed.
                chatLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (chatModel.getType() == ChitChatModel.TYPE_ONESELF) {
                            // The popup is shown first, then its message and listeners are
                            // attached. Deletion only starts from the OK button, which dismisses
                            // the popup before calling deleteChat.
                            final ConfirmPopupWindow popup = new ConfirmPopupWindow(getBaseActivity());
                            popup.show();
                            popup.setMessage("您确定要删除嘛？")//
                                    .setOkListener(new OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            popup.dismiss();
                                            deleteChat();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    })//
                                    .setCancelListener(new OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            popup.dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                            return true;
                        }
                        return false;
                    }
                });
            } else if (chatModel.getType() == ChitChatModel.TYPE_HERD) {
                // Group rows never show a numeric count. The quiet-icon slot shows the quiet
                // image, or a red dot image when unread is above zero, and is hidden otherwise.
                chatLayout.setBackgroundColor(getResources().getColor(R.color.chat_bg_top));
                chatLayout.setVisibility(View.VISIBLE);
                redNumView.setVisibility(View.GONE);
                quietIconView.setVisibility(View.VISIBLE);

                if (chatModel.getmQuiet() == ChitChatModel.QUITE_TYPE) {
                    quietIconView.setImageResource(R.drawable.icon_chat_quite_image);
                } else {
                    if (chatModel.getUnreadCount() > 0) {
                        quietIconView.setImageResource(R.drawable.icon_red);
                        quietIconView.setVisibility(View.VISIBLE);
                    } else {
                        quietIconView.setVisibility(View.GONE);
                    }
                }
            } else if (chatModel.getType() == ChitChatModel.TYPE_CUSTOMER) {
                if(chatModel.getmTop() == ChitChatModel.TOP_NO_TYPE){
                    chatLayout.setBackgroundColor(getResources().getColor(R.color.master_white_color));
                }else if(chatModel.getmTop() == ChitChatModel.TOP_TYPE){
                    chatLayout.setBackgroundColor(getResources().getColor(R.color.chat_bg_top));
                }else{
                    chatLayout.setBackgroundColor(getResources().getColor(R.color.master_white_color));
                }
                chatLayout.setVisibility(View.VISIBLE);
                // Customer rows follow the same background and badge rules as one-to-one rows, but
                // they get no long-press delete listener.
                redNumView.setVisibility(View.GONE);
                quietIconView.setVisibility(View.VISIBLE);

                if (chatModel.getmQuiet() == ChitChatModel.QUITE_TYPE) {
                    quietIconView.setImageResource(R.drawable.icon_chat_quite_image);
                } else {
                    quietIconView.setVisibility(View.GONE);
                    if (chatModel.getUnreadCount() > 0) {
                        redNumView.setBackgroundResource(R.drawable.round_red_bg);
                        redNumView.setVisibility(View.VISIBLE);
                        redNumView.setText(String.valueOf(chatModel.getUnreadCount()));
                    } else {
                        redNumView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Types other than the three handled above hide the whole row.
                chatLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_chit_chat;
    }

    @Override
    protected String getRefreshNoMoreText() {
        return "暂无更多";
    }

    @Override
    protected String getRefreshLoadingText() {
        return "暂无更多";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are dropped but still reported to the analytics helper, just as normal
        // taps are reported at the end.
        if(ClickUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == chatLayout) {
            Intent intent = new Intent(getBaseActivity(), ChatDetialActivity.class);
            // The detail screen receives the conversation id, name, type and the whole model under
            // these extra keys, so chatModel must already be bound by setInfo.
            intent.putExtra("friendId", chatModel.getId());
            intent.putExtra("friendName", chatModel.getNick());
            intent.putExtra("CHAT_TYPE", chatModel.getType());
            intent.putExtra("chatModel", chatModel);
            getBaseActivity().startActivity(intent);
        } else if (v == helpNameView || v == helpLayout) {
            Intent intent = new Intent(getBaseActivity(), ChatHelpActivity.class);
            getBaseActivity().startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void deleteChat() {
        // The bound model is copied into a final local. The success callback then reports the row
        // that was actually deleted, even if this view is rebound to another model while the
        // request is in flight.
        final ChitChatModel deletedModel = chatModel;
        // The chat id is formatted into the DELETE_CHAT URL template.
        String url = String.format(ApiUrls.DELETE_CHAT, deletedModel.getId());
        new ApiRequest().delete(url, null, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when code is absent, so only an explicit 200 posts
                    // ChatDeletedEvent (with 2 as its first argument) and shows the success toast.
                    // Any other code does nothing visible, and an unparsable body only prints the
                    // stack trace.
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        EventBus.getDefault().post(new ChatDeletedEvent(2, deletedModel));
                        ToastHelper.getInstance().setText("删除成功").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String info) {
                // Failures are passed to the base callback only, and this row is not touched.
                super.onFailure(info);
            }
        });
    }

    /**
     * Pass true for the row that should carry the help entry. A ViewStub can be inflated only
     * once, so the null check on helpNameView guards against a second inflate call.
     */
    public void setFirst(boolean first) {
        if (first) {
            if (helpNameView == null) {
                helpViewStub.inflate();

                helpLayout = findView(R.id.chit_chat_layout);
                helpNameView = findView(R.id.chat_username);
                helpTimeView = findView(R.id.chat_time);
                helpContentView = findView(R.id.chat_content);
                helpRedNumView = findView(R.id.chat_red_num);

                // Both the name text and the layout open the help screen through onClick.
                helpNameView.setOnClickListener(this);
                helpLayout.setOnClickListener(this);
            }
            // Once inflated, the stub forwards setVisibility to the inflated view, so this call
            // shows the help row and the else branch hides it. The row is refreshed on every show
            // so it reflects the current stored values.
            helpViewStub.setVisibility(View.VISIBLE);
            refreshHelpView();
        } else {
            // Before the first inflation this GONE has no effect, because a ViewStub only inflates
            // on VISIBLE or INVISIBLE.
            helpViewStub.setVisibility(View.GONE);
        }

    }

    private void refreshHelpView() {
        // Auth status 1 selects the chat_help_view title, and every other status selects
        // chat_help_one_view.
        if (UserManager.getInstance().getAuthTypeStatus() == 1) {
            helpNameView.setText(getResources().getString(R.string.chat_help_view));
        } else {
            helpNameView.setText(getResources().getString(R.string.chat_help_one_view));
        }

        String contentStr = AppPreferences.getInstance().getString("KEY_CHAT_CONTENT_VALUES", "");
        long time = AppPreferences.getInstance().getLong("KEY_CHAT_TIME_VALUES", 0L);
        long number = AppPreferences.getInstance().getLong("KEY_CHAT_NUM_VALUES", 0L);

        // A stored time of 0, which is also the default when the key is absent, shows no time
        // rather than a formatted epoch start.
        helpTimeView.setText(time > 0 ? DateUtils.formatTime(time) : "");
        helpContentView.setText(contentStr);

        // The stored unread number drives the badge: 5 shows "5", while 0 (also the default) hides
        // it.
        if (number > 0) {
            helpRedNumView.setVisibility(View.VISIBLE);
            helpRedNumView.setText(String.valueOf(number));
        } else {
            helpRedNumView.setVisibility(View.GONE);
        }
    }
}
