/*
 * Lists the states a page can be in: loading, loaded, failed, or advertisement.
 */
package com.cynezo.xiuxiu.newread.enums;

/**
 * 页面状态
 */

public enum PageStatus {
    LOADING, SUCCESS, FAILURE, ADVERTISEMENT
}
