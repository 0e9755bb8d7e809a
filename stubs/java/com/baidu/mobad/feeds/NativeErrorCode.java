/* Stand-in for the Baidu Mobads SDK, which no registry serves: no ad is ever filled. */
package com.baidu.mobad.feeds;

/** Why no native ad came. */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
