/*
 * Shared integer codes for pay methods, server error numbers and payment result states, plus a
 * helper that turns an error code into a user-facing message.
 */
package com.torrerel.zcqapp.paylibrary.ui;

public class WayPayContents {

    //微信支付
    public static final int WEIXIN_PAY = 4;
    /**
     * Alias with the same value, 4, so WEIXIN_APP and WEIXIN_PAY cannot be told apart; ALIPAY_APP
     * and USER_WALLET are aliases in the same way.
     */
    public static final int WEIXIN_APP = WEIXIN_PAY;
    public static final int WEIXIN_JSAPI = 3;
    public static final int WEIXIN_APP_Wallet = 10;
    //支付宝支付
    public static final int ALIPAY_PAY = 2;
    public static final int ALIPAY_APP = ALIPAY_PAY;
    public static final int ALIPAY_WEB = 1;
    public static final int ALIPAY_APP_Wallet = 7;
    public static final int ALIPAY_WEB_Wallet = 9;
    //钱包支付
    public static final int WALLET_PAY = 6;
    public static final int USER_WALLET = WALLET_PAY;
    //现金支付
    public static final int CASH = 5;


    //接口支付。
    final public static int STORED_VALUE_PAY = 18; //储值卡支付。


    //接口返回信息。
    public static final int DATA_MSG_ERRNO = 10600;
    public static final int DATA_ERRNO = 10601;
    public static final int DATA_LIST_ERRNO = 10602;


    //请求服务器时的状态码。
    public static final int TOKEN_ERRNO = 10200;
    public static final int PAY_THIRD_ERRNO = 10401;
    public static final int USER_ERRNO = 10204;
    public static final int ERROR_ALIPAY_PAY = 10403; //支付宝支付出错 ,
    public static final int ERROR_WX_PAY = 10402;// 微信相关支付错误
    public static final int WALLET_PAY_ERRNO = 10400;// 钱包支付错误
    public static final int SIGN_ERRNO = 10202;//加密不对。
    public static final int ERROR_PAY_PARAM = 10201;
    public static final int NO_OR_LOW_WX = 10103; //未安装或微信版本低。
    public static final int ERROR_RESULT = 10205;
	public static final int ERROR_NETWORK = 10903;//网络异常

    //微信支付。
    public static final int PAY_CANCEL = -1;
    public static final int RESULT_OK = 200;
    public static final int REQUEST_CODEOK = 201;
    //支付宝，微信成功或失败跳转。
    final public static int THIRD_PAY_OK = 400;
    final public static int THIRD_PAY_FAILE = 500;
    //钱包支付成功或失败跳转。
    final public static int WALLET_PAY_OK=200;
    final public static int WALLET_PAY_FAILE=300;

    //支付成功再接着支付。
    final public static int WALLET_THIRD_PAY_OK = 600;
    final public static int WALLET_THIRD_PAY_FAILE = 700;

    //储值卡支付成功，或失败。
    public static final int STORED_VALUE_PAY_OK = 800;

    /**
     * Text key whose value equals its name.
     */
    public static final String PAYID = "PAYID";

    public static String getErrStr(int errCode){
        // Formats any int into the message, e.g. 10402 gives "支付出错，错误码：10402"; %s works because
        // the int is boxed.
        return String.format("支付出错，错误码：%s", errCode);
    }
}
