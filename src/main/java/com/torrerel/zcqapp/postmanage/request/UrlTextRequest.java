/*
 * Hands the given URL to RequestParams unchanged, adding no parameters; getType returns 0.
 */
package com.torrerel.zcqapp.postmanage.request;

import com.torrerel.zcqapp.base.net.RequestParams;

/**
 * 通过文本请求Url
 */
public class UrlTextRequest extends RequestParams {
	public UrlTextRequest(String url) {
		super(url);
	}

	@Override
	public int getType() {
		return 0;
	}

}
