/*
 * Lazily created singleton whose one public field, mCount, is a counter shared by every caller of
 * getInstance.
 */
package com.torrerel.zcqapp.chitchat.model;

/**
 * 聊天使用的存储类
 */
public class ChatCountModel {
	public long mCount;

	private ChatCountModel() {
	}

	private static ChatCountModel instance;

	public static ChatCountModel getInstance() {
		if (instance == null) {
			instance = new ChatCountModel();
		}
		return instance;
	}
}
