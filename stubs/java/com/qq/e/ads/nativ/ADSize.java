/* Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union is not served): no ad is ever filled. */
package com.qq.e.ads.nativ;

/** The size asked for a template ad. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
