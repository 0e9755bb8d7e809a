// Stand-in for the NetEase live capture SDK (com.netease.LSMediaCapture / com.netease.vcloud, vendor SDK
// not served): plain device stand-in written from the app's callers. Calls succeed; no camera is opened and
// nothing is captured or streamed.
package com.netease.LSMediaCapture;

public class lsLogUtil {
    public enum LogLevel {
        INFO
    }
}
