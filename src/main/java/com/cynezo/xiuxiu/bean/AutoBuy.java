/*
 * Plain data holder for a book's auto-buy setting, together with its cover, title and timestamp.
 */
package com.cynezo.xiuxiu.bean;

public class AutoBuy {
    public int check;        // 是否默认自动购买
    public String cover;     // 封面
    public int timestamp;
    public String title;     // 书名
    public int wid;
}
