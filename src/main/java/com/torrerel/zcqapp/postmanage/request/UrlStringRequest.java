/*
 * Hands the given URL to RequestParams as is, adding no parameters; getType returns 0.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 直接通过url请求数据
 */
public class UrlStringRequest extends RequestParams {
	public UrlStringRequest(String url) {
		super(url);
	}

	@Override
	public int getType() {
		return 0;
	}
}
