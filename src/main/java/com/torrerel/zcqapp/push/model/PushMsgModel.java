/*
 * Tracks unread counts for chat, notices, apply records and job reminders, plus the time of the
 * last apply update. The static update methods each call ObjectCache.refresh under the key
 * "KEY_PUSH_MSG" with a new default model and a callback. That callback overwrites one count on
 * the model it is handed. The has-message checks turn each count into a flag, and the class can
 * travel as a Parcelable or as Serializable.
 */
package com.torrerel.zcqapp.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.base.ObjectCache;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息推送：用于统计新消息数
 */
public class PushMsgModel implements Parcelable, Serializable {

	/**
	 * 上一次显示申请记录的时间
	 */
	public long msgTime =0;

	/**
	 * 历史消息
	 */
	public PushModel pushModel;

	/**
	 * 未读聊天消息数
	 */
	public int chatCount = 0;

	/**
	 * 新增申请记录
	 */
	public int applyCount = 0;

	/**
	 * 新增消息记录消息接收时间
	 */
	public long applyTime = 0l;

	/**
	 * 未读公告消息数
	 */
	public int noticeCount = 0;

	/**
	 * 未读工作提醒
	 */
	public int mJobCount = 0;

	public String quanAv = "https://photoscdn.example/icon/bg_120_120_lite.png";


	/**
	 * 历史消息
	 */
	public ArrayList<PushModel> arraylist = new ArrayList();

	/**
	 * 更新申请记录消息
	 */
	public static void updateApplyCount(final int applyCount) {
		// Besides the count, the callback stamps applyTime with the current time and resets quanAv
		// to the same default the field starts with.
		ObjectCache.refresh("KEY_PUSH_MSG", new PushMsgModel(), new ObjectCache.ResultCallback<PushMsgModel>() {
			@Override
			protected void update(PushMsgModel model) {
				super.update(model);
				model.applyCount = applyCount;
				model.applyTime = System.currentTimeMillis();
				model.quanAv = "https://photoscdn.example/icon/bg_120_120_lite.png";
			}
		});
	}

	/**
	 * 更新公告消息
	 */
	public static void updateNoticeCount(final int mNoticeCount) {
		// Each update sets the count outright rather than adding to it, so callers pass the new
		// total, and 0 clears the flag.
		ObjectCache.refresh("KEY_PUSH_MSG", new PushMsgModel(), new ObjectCache.ResultCallback<PushMsgModel>() {
			@Override
			protected void update(PushMsgModel model) {
				super.update(model);
				model.noticeCount = mNoticeCount;
			}
		});
	}

	/**
	 * 更新聊天消息
	 */
	public static void updateChatCount(final int mChatCount) {
		ObjectCache.refresh("KEY_PUSH_MSG", new PushMsgModel(), new ObjectCache.ResultCallback<PushMsgModel>() {
			@Override
			protected void update(PushMsgModel model) {
				super.update(model);
				model.chatCount = mChatCount;
			}
		});
	}

	public static void updateJobCount(final int mJobCount) {
		ObjectCache.refresh("KEY_PUSH_MSG", new PushMsgModel(), new ObjectCache.ResultCallback<PushMsgModel>() {
			@Override
			protected void update(PushMsgModel model) {
				super.update(model);
				model.mJobCount = mJobCount;
			}
		});
	}

	/**
	 * Only a positive count means new messages; zero and negative counts both read as none.
	 */
	public boolean noticeMsg() {
		return noticeCount > 0;
	}

	public boolean chatMsg() {
		return chatCount > 0;
	}

	public boolean applyMsg() {
		return applyCount > 0;
	}

	public boolean jobMsg() {
		return mJobCount > 0;
	}

	public PushMsgModel() {
	}

	/**
	 * Must match writeToParcel's order; arraylist is not in the parcel, so a parceled copy comes
	 * back with the new empty list from its field initializer.
	 */
	protected PushMsgModel(Parcel in) {
		msgTime = in.readLong();
		chatCount = in.readInt();
		applyCount = in.readInt();
		applyTime = in.readLong();
		noticeCount = in.readInt();
		mJobCount = in.readInt();
		quanAv = in.readString();
		pushModel = in.readParcelable(PushModel.class.getClassLoader());
	}

	public static final Creator<PushMsgModel> CREATOR = new Creator<PushMsgModel>() {
		@Override
		public PushMsgModel createFromParcel(Parcel in) {
			return new PushMsgModel(in);
		}

		@Override
		public PushMsgModel[] newArray(int size) {
			return new PushMsgModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(msgTime);
		dest.writeInt(chatCount);
		dest.writeInt(applyCount);
		dest.writeLong(applyTime);
		dest.writeInt(noticeCount);
		dest.writeInt(mJobCount);
		dest.writeString(quanAv);
		// Written last and read back last with PushModel's class loader; a null pushModel
		// round-trips as null.
		dest.writeParcelable(pushModel, flags);
	}
}
