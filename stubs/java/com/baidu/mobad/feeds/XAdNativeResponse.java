/* Stand-in for the Baidu Mobads SDK, which no registry serves: no ad is ever filled. */
package com.baidu.mobad.feeds;

/** The SDK's own kind of native response, that its feed view shows. */
public interface XAdNativeResponse extends NativeResponse {
}
