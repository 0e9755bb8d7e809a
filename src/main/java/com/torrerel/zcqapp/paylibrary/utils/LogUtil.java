/*
 * Wraps android.util.Log so that each message is prefixed with the calling class, method and line,
 * and is dropped when LOGGABLE is false.
 */
package com.torrerel.zcqapp.paylibrary.utils;

import android.util.Log;

/**
 * Log的简单封装。
 */
public class LogUtil {

    /**
     * Defaults to true, so logging stays on until setDebugMode(false) or setLoggable(false) is
     * called.
     */
    public static boolean LOGGABLE = true;

    public static void setLoggable(boolean flag) {
        LOGGABLE = flag;
    }

    public static void i(String tag, String msg) {
        if (LOGGABLE) Log.i(tag, getTraceInfo() + "  :  " + msg);
    }

    public static void w(String tag, String msg) {
        if (LOGGABLE) Log.w(tag, getTraceInfo() + "  :  " + msg);
    }

    public static void e(String tag, String msg) {
        if (LOGGABLE) Log.e(tag, getTraceInfo() + "  :  " + msg);
    }

    public static void d(String tag, String msg) {
        if (LOGGABLE) Log.d(tag, getTraceInfo() + "  :  " + msg);
    }

    public static void d(String msg) {
        if (LOGGABLE) {
            // Uses the fixed tag "TAG".
            Log.d("TAG", getTraceInfo() + "  :  " + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOGGABLE) Log.v(tag, getTraceInfo() + "  :  " + msg);
    }

    public static void syso(String msg) {
        if (LOGGABLE) {
        	String info = getTraceInfo() + "  :  " + msg;
			// Goes to standard output rather than logcat.
			System.out.println(info);
        }
    }

    /**
     * @return 调用者的类名、方法名和行号。
     */
    private static String getTraceInfo() {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        // Frame 0 is this method and frame 1 is the LogUtil method that called it, so frame 2 is
        // the caller; calling this from any other depth would report the wrong frame.
        String clazzName = stacks[2].getClassName();
        int index = clazzName.lastIndexOf('.');
        String className = clazzName;
        // Drops the package, e.g. com.x.HttpUtils becomes HttpUtils; nested classes keep their $
        // suffix.
        if (index >= 0) className = clazzName.substring(index + 1, clazzName.length());
        String methodName = stacks[2].getMethodName();
        int lineNumber = stacks[2].getLineNumber();
        
        sb = sb.append(className).append("->")
               .append(methodName).append("()->")
               .append(lineNumber);
        return sb.toString();
    }
}
