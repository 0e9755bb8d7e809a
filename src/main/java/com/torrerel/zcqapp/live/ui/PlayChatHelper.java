/*
 * Runs the chat side of a live-play fragment. It shows chatroom messages in a bottom-stacked list
 * with a faded top edge, joins the room, and routes each incoming message to the list and to a
 * PlayChatListener. bindView drives setup: it builds the list, registers handler with
 * LiveChatManager, gets the current user's info (fetching it if not cached) and then joins, after
 * a 2-second delay when playParam.isPush is set. A successful join sends a welcome, sets
 * chatJoined and checks the ban list. A ChatroomEnd message ends playback once, and leaveChatRoom
 * cancels pending work and quits the room if it was joined.
 */
package com.torrerel.zcqapp.live.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.rongyun.RongyunConfig;
import com.torrerel.commonbase.rongyun.message.ChatroomAllSeeCount;
import com.torrerel.commonbase.rongyun.message.ChatroomBuyService;
import com.torrerel.commonbase.rongyun.message.ChatroomChangePost;
import com.torrerel.commonbase.rongyun.message.ChatroomEditNum;
import com.torrerel.commonbase.rongyun.message.ChatroomEnd;
import com.torrerel.commonbase.rongyun.message.ChatroomFollow;
import com.torrerel.commonbase.rongyun.message.ChatroomLike;
import com.torrerel.commonbase.rongyun.message.ChatroomNotification;
import com.torrerel.commonbase.rongyun.message.ChatroomOtherRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomRedPacket;
import com.torrerel.commonbase.rongyun.message.ChatroomResume;
import com.torrerel.commonbase.rongyun.message.ChatroomReward;
import com.torrerel.commonbase.rongyun.message.ChatroomShare;
import com.torrerel.commonbase.rongyun.message.ChatroomStartLive;
import com.torrerel.commonbase.rongyun.message.ChatroomUnConnected;
import com.torrerel.commonbase.rongyun.message.ChatroomUserBan;
import com.torrerel.commonbase.rongyun.message.ChatroomUserBlock;
import com.torrerel.commonbase.rongyun.message.ChatroomUserQuit;
import com.torrerel.commonbase.rongyun.message.ChatroomUserUnBan;
import com.torrerel.commonbase.rongyun.message.ChatroomWelcome;
import com.torrerel.commonbase.util.StringUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.live.LiveChatManager;
import com.torrerel.zcqapp.live.adapter.LiveMessageAdapter;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class PlayChatHelper implements Handler.Callback {

	/**
	 * Set only after a successful join. leaveChatRoom reads it to decide whether the room must be
	 * quit.
	 */
	public boolean chatJoined;
	LivePlayFragment fragment;
	PlayChatListener listener;
	/**
	 * Built with this as its callback, so messages sent to it land in handleMessage. Delayed joins
	 * and scrolls are posted on it too, which lets leaveChatRoom cancel them all at once.
	 */
	public Handler handler = new Handler(this);
	/**
	 * Guards handleChatRoomEnd so that only the first end message leaves the live and opens the
	 * finish screen.
	 */
	boolean ended;

	RecyclerView chatList;
	private LiveMessageAdapter chatAdapter;
	LinearLayoutManager layoutManager;

	/**
	 * Shared by the item decoration: onDraw saves a layer and stores its count, and onDrawOver
	 * paints the gradient mask and restores to that count.
	 */
	private Paint paint;
	private int layerSaveCount;
	private LinearGradient fadeGradient;

	public PlayChatHelper(LivePlayFragment fragment, PlayChatListener listener) {
		this.fragment = fragment;
		this.listener = listener;
		setup();
	}

	private void setup() {
	}

	/**
	 * The list, adapter and layoutManager are created before the handler is registered, so
	 * handleMessage never sees them unset. When room data is missing, the list is still built, but
	 * no handler is registered and no join happens.
	 */
	public void bindView(View rootView) {
		if (rootView == null) return;
		View chatListView = rootView.findViewById(R.id.chat_listview);
		chatList = (RecyclerView) chatListView;
		chatAdapter = new LiveMessageAdapter(fragment.mContext, null);
		layoutManager = new LinearLayoutManager(fragment.mContext,
				LinearLayoutManager.VERTICAL, false);
		// Stacks items from the bottom, so a short chat sits at the lower edge and new messages
		// push older ones up.
		layoutManager.setStackFromEnd(true);
		chatList.setLayoutManager(layoutManager);
		chatList.setAdapter(chatAdapter);
		initFadeDecoration();
		chatList.setAdapter(chatAdapter);

		if (fragment.isRoomDataMissing()) {
			return;
		}

		LiveChatManager.addHandler(handler);

		UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongyunConfig.userId);
		// Cached info is used directly. Otherwise it is fetched first, and if the fetch yields
		// null the join is skipped and a toast is shown.
		if (userInfo == null) {
			RongyunAppContext.getInstance().fetchSelfInfo(new CallBackListener() {
				@Override
				public void callBack(Object obj, int position) {
					onUserInfoFetched((UserInfo) obj, position);
				}

				public void onUserInfoFetched(UserInfo selfInfo, int position) {
					if (selfInfo != null) {
						enterChatRoom(selfInfo);
					} else {
						ToastUtils.show("聊天室信息获取失败");
					}
				}
			});
		} else {
			enterChatRoom(userInfo);
		}
	}

	private void enterChatRoom(UserInfo userInfo) {
		LiveChatManager.setCurrentUser(userInfo, 0);
		// When isPush is set, the join waits 2000 ms on handler, so a leaveChatRoom call before
		// then cancels it.
		if (fragment.playParam.isPush) {
			handler.postDelayed(() -> rejoinChatRoom(), 2000L);
		} else {
			joinChatRoom();
		}

	}

	private void rejoinChatRoom() {
		joinChatRoom();
	}

	public void joinChatRoom() {
		LiveChatManager.joinChatRoom(fragment.playParam.liveRoomData.chatRoomId, -1, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				// Non-empty room content is shown as a notification item that is built locally and
				// added only to the list, not sent.
				if (!StringUtils.isEmpty(fragment.playParam.liveRoomData.content)) {
					ChatroomNotification notification = new ChatroomNotification();
					notification.setContent(fragment.playParam.liveRoomData.content);
					Message message = Message.obtain(fragment.playParam.liveRoomData.chatRoomId,
							Conversation.ConversationType.CHATROOM,
							notification);
					chatAdapter.addMessage(message);
				}

				ChatroomWelcome welcome = new ChatroomWelcome();
				welcome.setId(LiveChatManager.getCurrentUser().getUserId());
				LiveChatManager.sendMessage(welcome);

				chatJoined = true;

				// Ban status is checked only after joining, so the listener first learns of a ban
				// once the chat is live.
				checkBanStatus();

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogUtils2.error("PlayChatHelper", "聊天室加入失败! errorCode = " + errorCode);

				// Adds a local retry item. Its callback rejoins when RongyunConfig.connected is
				// true; otherwise it only reconnects with the token and does not rejoin here.
				ChatroomUnConnected unConnected = new ChatroomUnConnected((obj, position) -> {
					retryJoin(obj, position);
				});

				Message message = Message.obtain(fragment.playParam.liveRoomData.chatRoomId,
						Conversation.ConversationType.CHATROOM,
						unConnected);
				chatAdapter.addMessage(message);
				fragment.trackEvent("joinChatRoomError", "errorCode=" + errorCode);
			}

			private void retryJoin(Object obj, int position) {
				if (RongyunConfig.connected) {
					joinChatRoom();
				} else {
					RongyunAppContext.getInstance().connectWithToken();
				}
			}

		});
	}

	/**
	 * Fades the top of the chat list. onDraw opens an offscreen layer before the rows are drawn,
	 * and onDrawOver masks that layer with the gradient and composites it back. Both skip lists
	 * shorter than 155 dp, so a layer is only restored when one was saved.
	 */
	public void initFadeDecoration() {
		if (chatList == null) return;
		paint = new Paint();
		// DST_IN keeps the drawn rows only as opaque as the gradient at each point, so rows vanish
		// where the gradient is transparent.
		final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		paint.setXfermode(xfermode);
		// A vertical gradient from color 0 (fully transparent) at y=0 to the second color at y=100
		// px. CLAMP holds the end color below that point.
		fadeGradient = new LinearGradient(0F, 0F, 0F, 100F,
				new int[]{0, -16777216}, null, Shader.TileMode.CLAMP);
		chatList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		chatList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				try {
					super.onDrawOver(canvas, parent, state);
					if (parent.getMeasuredHeight() < DensityUtils.dp2px(155)) { // 高度少于155可以不做渐变处理
						return;
					}
					paint.setXfermode(xfermode);
					paint.setShader(fadeGradient);
					// Only the top 30 dp are masked and rows below keep full opacity. Inside that
					// strip, opacity follows the gradient, which stops changing at 100 px.
					canvas.drawRect(0, 0, parent.getRight(), DensityUtils.dp2px(30), paint);
					paint.setXfermode(null);
					canvas.restoreToCount(layerSaveCount);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			@Override
			public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.onDraw(canvas, parent, state);

				if (parent.getMeasuredHeight() < DensityUtils.dp2px(155)) { // 高度少于155可以不做渐变处理
					return;
				}

				// Sends every later row drawing into a new layer. The count is kept so onDrawOver
				// can call restoreToCount.
				layerSaveCount = canvas.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
			}

			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
			}
		});

	}


	/**
	 * Does nothing for zero or one item. The 50 ms delay goes through handler, so leaveChatRoom
	 * can cancel it.
	 */
	public void scheduleScroll() {
		if (chatAdapter != null && chatAdapter.getItemCount() > 1) {
			handler.postDelayed(() -> scrollToBottom(), 50);
		}
	}

	private void scrollToBottom() {
		// Integer.MIN_VALUE is LinearLayoutManager's invalid-offset value, so the last item is
		// shown with no explicit offset.
		layoutManager.scrollToPositionWithOffset(
				chatAdapter.getItemCount() - 1, Integer.MIN_VALUE);
	}

	/**
	 * Fetches the room's forbidden list and reports whether the current user is on it. Example:
	 * entries with ryUserId a and b and own id b give true, while an empty array or entries with
	 * blank ids give false.
	 */
	private void checkBanStatus() {
		if (fragment.isRoomDataMissing()) return;

		RetrofitManager.getInstance().getForbiddenList(fragment.playParam.liveRoomData.chatRoomId)
				.subscribe(new CustomerObserver(fragment.mContext) {
					@Override
					protected void onSafeNext(Object element) {
						onForbiddenList((JsonElement) element);
					}

					protected void onForbiddenList(JsonElement response) {
						super.onSafeNext(response);

						JsonArray users = response.getAsJsonArray();

						boolean banStatus = false;
						for (int i = 0; i < users.size(); i++) {
							JsonObject user = users.get(i).getAsJsonObject();
							String ryUserId = GsonUtils.getString(user, "ryUserId");
							if (!StringUtils.isEmpty(ryUserId)) {
								if (ryUserId.equals(RongyunConfig.userId)) {
									banStatus = true;
									break;
								}
							}
						}
						listener.onBanStatus(banStatus);
					}
				});
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case 0:
			case 1: {
				MessageContent content = ((Message) msg.obj).getContent();
				String senderId = ((Message) msg.obj).getSenderUserId();
				if (content instanceof ChatroomWelcome) {
					ChatroomWelcome welcome = (ChatroomWelcome) content;
					listener.onWelcome(welcome);
					chatAdapter.addMessage((Message) msg.obj);
				} else if (content instanceof ChatroomUserQuit) {

				} else if (content instanceof ChatroomLike) {
					ChatroomLike like = (ChatroomLike) content;
					listener.onLike(like, senderId);
					chatAdapter.addMessage((Message) msg.obj);
				} else if (content instanceof ChatroomResume) {
					ChatroomResume resume = (ChatroomResume) content;
					listener.onResume(resume);
					chatAdapter.addMessage((Message) msg.obj);
				} else if (content instanceof ChatroomUserBlock) {

				} else if (content instanceof ChatroomUserBan) {
					ChatroomUserBan userBan = (ChatroomUserBan) content;
					// Ban and unban update the adapter's highlight words for that id. Only a ban
					// or unban of the current user changes the listener's status.
					chatAdapter.addHighlightWord(userBan.getId());
					if (RongyunConfig.userId.equals(userBan.getId())) {
						listener.onBanStatus(true);
					}
				} else if (content instanceof ChatroomUserUnBan) {
					ChatroomUserUnBan unBan = (ChatroomUserUnBan) content;
					chatAdapter.removeHighlightWord(unBan.getId());
					if (RongyunConfig.userId.equals(unBan.getId())) {
						listener.onBanStatus(false);
					}
				} else if (content instanceof TextMessage) {
					chatAdapter.addMessage((Message) msg.obj);
				} else if (content instanceof ChatroomEnd) {
					ChatroomEnd chatroomEnd = (ChatroomEnd) content;
					handleChatRoomEnd(chatroomEnd);
				} else if (content instanceof ChatroomAllSeeCount) {
					ChatroomAllSeeCount chatroomAllSeeCount = (ChatroomAllSeeCount) content;
					listener.onAllSeeCount(chatroomAllSeeCount);
				} else if (content instanceof ChatroomChangePost) {
					ChatroomChangePost chatroomChangePost = (ChatroomChangePost) content;
					listener.onChangePost(chatroomChangePost);
				} else if (content instanceof ChatroomRedPacket) {
					ChatroomRedPacket redPacket = (ChatroomRedPacket) content;
					// The listener decides: a red packet is shown in the list only when
					// onRedPacket returns true.
					if (listener.onRedPacket(redPacket)) {
						chatAdapter.addMessage((Message) msg.obj);
					}
				} else if (content instanceof ChatroomUnConnected) {

					chatAdapter.addMessage((Message) msg.obj);
				} else if (content instanceof ChatroomStartLive) {
					listener.onStartLive();
				} else if (content instanceof ChatroomEditNum) {
					ChatroomEditNum chatroomEditNum = (ChatroomEditNum) content;
					listener.onEditNum(chatroomEditNum);
				} else if (content instanceof ChatroomFollow) {
					ChatroomFollow follow = (ChatroomFollow) content;
					chatAdapter.addMessage((Message) msg.obj);
					listener.onFollow(follow);
				} else if (content instanceof ChatroomShare) {
					ChatroomShare share = (ChatroomShare) content;
					chatAdapter.addMessage((Message) msg.obj);
					listener.onShare(share);
				} else if (content instanceof ChatroomReward) {
					ChatroomReward reward = (ChatroomReward) content;
					chatAdapter.addMessage((Message) msg.obj);
					listener.onReward(reward);
				} else if (content instanceof ChatroomBuyService) {
					ChatroomBuyService chatroomBuyService = (ChatroomBuyService) content;
					chatAdapter.addMessage((Message) msg.obj);
					listener.onBuyService(chatroomBuyService);
				} else if (content instanceof ChatroomOtherRedPacket) {
					ChatroomOtherRedPacket chatroomOtherRedPacket = (ChatroomOtherRedPacket) content;
					listener.onOtherRedPacket(chatroomOtherRedPacket);
				}
				// Runs for every type, even those that added nothing, and jumps straight to the
				// last item.
				chatAdapter.notifyDataSetChanged();
				layoutManager.scrollToPositionWithOffset(
						chatAdapter.getItemCount() - 1, Integer.MIN_VALUE);
			}
		}
		return false;
	}

	private void handleChatRoomEnd(ChatroomEnd chatroomEnd) {
		// The ended check and set happen under the class lock, so even if end messages were
		// handled on two threads, only the first would act.
		synchronized (PlayChatHelper.class) {
			if (!ended) {
				synchronized (PlayChatHelper.class) {
					ended = true;
					// The server is told the viewer left only when room data exists, and its reply
					// is not used.
					if (!fragment.isRoomDataMissing()) {
						RetrofitManager.getInstance().leaveLive(fragment.playParam.liveRoomData.id)
								.subscribe(new CustomerObserver<JsonElement>(fragment.mContext) {
									@Override
									public void onComplete() {
										super.onComplete();

									}
								});
					}

					// 直播结束，更新本地对象状态；
					// 如果服务端返回了观看总数，传递到下一个页面
					fragment.playParam.liveRoomData.status = 1;
					// Counts above zero replace seeNum. A value of 0 or less keeps the old one, so
					// counts 0 leaves seeNum as it was.
					if (chatroomEnd.getCounts() > 0) {
						fragment.playParam.liveRoomData.seeNum = chatroomEnd.getCounts();
					}
					LivePlayFinishActivity.startActivity(fragment.mContext, fragment.playParam);
					// Finishing is skipped when the fragment is no longer attached to an activity.
					if (fragment.getActivity() != null) {
						fragment.getActivity().finish();
					}
				}
			}
		}
	}

	public void leaveChatRoom() {
		// Drops pending delayed joins, scrolls and queued chat messages before leaving.
		handler.removeCallbacksAndMessages(null);
		// Without a completed join there is nothing to quit, so only the handler is unregistered.
		// Otherwise it is unregistered after the quit, on success or error.
		if (chatJoined) {
			LiveChatManager.quitChatRoom(new RongIMClient.OperationCallback() {
				@Override
				public void onSuccess() {
					LiveChatManager.removeHandler(handler);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					LiveChatManager.removeHandler(handler);
					Log.i("PlayChatHelper", "errorCode = " + errorCode);
				}
			});
		} else {
			LiveChatManager.removeHandler(handler);
		}
	}

	/**
	 * Implemented by the host. onRedPacket's return value decides whether the packet appears in
	 * the chat list, and the other methods return nothing.
	 */
	public interface PlayChatListener {
		void onWelcome(ChatroomWelcome welcome);

		void onLike(ChatroomLike like, String senderId);

		boolean onRedPacket(ChatroomRedPacket redPacket);

		void onResume(ChatroomResume chatroomResume);

		void onAllSeeCount(ChatroomAllSeeCount chatroomAllSeeCount);

		void onChangePost(ChatroomChangePost chatroomChangePost);

		void onStartLive();

		void onEditNum(ChatroomEditNum chatroomEditNum);

		void onBanStatus(boolean isBan);

		void onFollow(ChatroomFollow chatroomFollow);

		void onShare(ChatroomShare chatroomShare);

		void onReward(ChatroomReward chatroomReward);

		void onBuyService(ChatroomBuyService chatroomBuyService);

		void onOtherRedPacket(ChatroomOtherRedPacket chatroomOtherRedPacket);
	}
}
