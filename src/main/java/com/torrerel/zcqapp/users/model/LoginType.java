/*
 * Static helpers for the login and password screens: a check on the phone and code saved in
 * AppPreferences, an email test, extraction of a calling code, and a password length prompt.
 */
package com.torrerel.zcqapp.users.model;

import android.text.TextUtils;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.base.AppPreferences;

/**
 * description : 获取本地登录信息的类，如手机号 手机验证码
 */

public class LoginType {

    /**
     * Why the password screen opens: a forgotten password (the account comes in the extras) or a
     * change by the signed-in user.
     */
    public static final int CODE_FORGET_PASSWORD = 1;
    public static final int CODE_MODIFY_PASSWORD = 2;


    public static boolean isGetCode() {
        // Returns true only when both the saved phone and the saved code are non-empty. Either one
        // missing gives false.
        String lastPhone = AppPreferences.getInstance().getString("KEY_PHONE", "");
        String lastCode = AppPreferences.getInstance().getString("KEY_CODE", "");
        if (!TextUtils.isEmpty(lastPhone) && !TextUtils.isEmpty(lastCode))
            return true;
        else
            return false;
    }

    /**
     * 判断是否登录邮箱
     */
    public static boolean isEmail(String email) {
        // Any text that contains "@" passes, so "a@" counts. Null or empty text fails.
        return !TextUtils.isEmpty(email) && email.indexOf("@") >= 0;
    }

    public static String getPhoneCode(String countyCode) {
        // Returns the text after a leading plus, trimmed, so "+44 " gives "44". Null, empty or
        // text without the plus falls back to "86".
        String code = "86";
        if (!TextUtils.isEmpty(countyCode)) {
            if (countyCode.startsWith("+"))
                code = countyCode.substring(1).trim();
            else
                code = "86";
        } else
            code = "86";
        return code;
    }

    /**
     * 长度控制，长度不在6～18之间时提示
     *
     * @param individua 待校验的文本
     * @param strLength 不为空时才校验
     */

    public static void refreshInviduatext(String individua, String strLength) {
        // Only whether strLength is empty matters, not its value. The toast shows when the text
        // has fewer than 6 or more than 18 UTF-16 chars, so 5 chars show it and 18 do not.
        if (!TextUtils.isEmpty(individua) && !TextUtils.isEmpty(strLength)) {
            int length = individua.length();
            if (length < 6 || length > 18)
                ToastUtils.getInstance().setText("请输入6～18位密码").show();
        }
    }
}
