/*
 * Passes the caller's URL to RequestParams unchanged and adds no parameters; getType returns 0.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 直接加载url的无后续参数附加逻辑
 */
public class RawUrlRequest extends RequestParams {
	public RawUrlRequest(String url) {
		super(url);
	}

	@Override
	public int getType() {
		return 0;
	}
}
