package com.torrerel.zcqapp.push.model;

/**
 *     消息红点标识
 */
public class PushRedDotModel {
}
