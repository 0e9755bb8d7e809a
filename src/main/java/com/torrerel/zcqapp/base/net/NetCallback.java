package com.torrerel.zcqapp.base.net;

/**
 * JsonResponseCallback under the name some screens use (same hooks: onStarted, parseJson,
 * updateUI, onError; mCode and message).
 */
public class NetCallback extends JsonResponseCallback {
}
