/*
 * Integer codes for chat events and message kinds, held as constants with no behavior; each value
 * from 1 to 15 except 8 is used once. They are a separate numbering from ChatModel's type codes,
 * so TYPE_TELL is 14 here but 7 in ChatModel.
 */
package com.torrerel.zcqapp.chitchat.model;

public class ChatContans {

	public static final int TYPE_PUBLISH_PIC_ID = 9;
	public static final int TYPE_JOB_ID = 10;//企业发出的职位招聘信息
	public static final int TYPE_RESUME_ID = 11;//用户发出的简历信息
	public static final int TYPE_SUBCRIBLE = 1;//订阅的正常文本
	public static final int TYPE_PUBLISH_PIC = 4;
	public static final int TYPE_H5PUBLISH_PIC = 13;
	public static final int TYPE_SUCESS_CONNECT = 2;//订阅成功
	public static final int TYPE_FAIL_CONNET = 3;//连接失败
	public static final int TYPE_FAIL_PIC = 5;//失败图片
	public static final int TYPE_PUBLISH_TEXT = 6;
	public static final int TYPE_PUBLISH_SUCESS = 7;
	public static final int TYPE_H5_ID = 12;
	public static final int TYPE_TELL = 14;
	public static final int TYPE_TEL_RESULT = 15;
}
