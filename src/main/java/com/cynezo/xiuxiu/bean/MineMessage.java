package com.cynezo.xiuxiu.bean;

/**
 * 我的消息
 */
public class MineMessage {
}
