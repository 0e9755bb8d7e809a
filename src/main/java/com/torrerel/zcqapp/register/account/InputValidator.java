package com.torrerel.zcqapp.register.account;

import java.util.regex.Pattern;

/**
 * Checks of what is typed on the log-in screens.
 */
public class InputValidator {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * Whether an area code (with or without "+") is mainland China's, 86.
     */
    public static boolean isChinaMainlandCode(String areaCode) {
        if (areaCode == null) return false;
        String code = areaCode.trim();
        if (code.startsWith("+")) code = code.substring(1);
        return "86".equals(code);
    }
}
