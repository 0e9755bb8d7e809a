/*
 * Gives the WeChat Pay callback a class in this package, with all of its behavior inherited from
 * WXPayCallbackActivity.
 */
package com.torrerel.zcqapp.wxapi;

import com.torrerel.zcqapp.paylibrary.ui.WXPayCallbackActivity;

public class WXPayEntryActivity extends WXPayCallbackActivity {
}
