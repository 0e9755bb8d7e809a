/*
 * Holds addresses of in-app web pages, each chosen between a test host and a production host by
 * ActivityStack.isTestServer. The choice is made once, when the class is first initialized, so the
 * flag must already be set when any of these constants is first read. Changing it later does not
 * affect them.
 */
package com.torrerel.zcqapp.base.retrofit;

import com.torrerel.commonbase.ActivityStack;

public class OtherUrls {
    public static final String VIP = ActivityStack.isTestServer?"http://www.company.example/faqs/test/single-page/chargeToC/index.html":"http://www.company.example/faqs/single-page/chargeToC/index.html";
    /**
     * Format template with two %s slots, filled in order with a company id and a channel value,
     * for example with String.format.
     */
    public static final String MYSHOP = ActivityStack.isTestServer?"https://matest.company.example/pages/shop/index?companyId=%s&channelFrom=%s":"https://ma.company.example/pages/shop/index?companyId=%s&channelFrom=%s";
    public static final String GONGLUE = ActivityStack.isTestServer ?"https://www.company.example/h5test/liveGuide/menu.html"  : "https://www.company.example/h5/liveGuide/menu.html";
    public static final String LIVE_PRAISE = ActivityStack.isTestServer? "https://www.company.example/h5test/zhibo/praiseRecord.html" : "https://www.company.example/h5/zhibo/praiseRecord.html";
    public static final String LIVE_RED_PACKET = ActivityStack.isTestServer ? "https://www.company.example/h5test/zhibo/packetRecord.html" : "https://www.company.example/h5/zhibo/packetRecord.html";
    /**
     * Ends in id= with no value, so the caller appends the id directly to the string.
     */
    public static final String SERVICE_1V1_USERS_DETAILS_URL = ActivityStack.isTestServer ? "https://www.company.example/h5test/payService/customerOrderDetail.html?id=" : "https://www.company.example/h5/payService/customerOrderDetail.html?id=";
    public static final String SERVICE_1V1_ORDER_LIST_URL = ActivityStack.isTestServer ? "https://www.company.example/h5test/payService/companyOrderList.html" : "https://www.company.example/h5/payService/companyOrderList.html";
    public static final String SERVICE_1V1_PAY_RULE_URL = ActivityStack.isTestServer ? "https://www.company.example/h5test/agreement/payService.html" : "https://www.company.example/h5/agreement/payService.html";
    /**
     * Has one %s slot that receives the askId query value.
     */
    public static final String SERVICE_LIVE_POSTER_URL = ActivityStack.isTestServer ? "https://www.company.example/h5test/zhibo/forecast.html?askId=%s" : "https://www.company.example/h5/zhibo/forecast.html?askId=%s"; // 生成海报
}
