package com.torrerel.zcqapp.users.image;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Calendar;

public class StringUtils2 {

    public static boolean isBlank(String text) {
        return (text == null) || (text.trim().length() == 0);
    }


    /**
     * A person's name as it is shown: without surrounding spaces, "" for none.
     */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 去掉末尾一个字符；“不会”“无”“否”原样返回，空串返回 ""
     */
    public static String trimTrailingChar(String input) {
        // Null and "" both give "", so callers never get null back.
        if (TextUtils.isEmpty(input) || input.length() == 0) {
            return "";
        } else if ("不会".equals(input) || "无".equals(input) || "否".equals(input)) {
            return input;
        } else {
            // Removes exactly one char, e.g. "Java," gives "Java".
            return input.substring(0, input.length() - 1);
        }
    }

    /**
     * A list of names as the models join them ("A  B  "), without the trailing spaces; null gives "".
     */
    public static String formatValues(String values) {
        return values == null ? "" : values.trim();
    }

    public static String removeLastChar(StringBuilder sb) {
        String res;
        if (sb.length() == 0) {
            res = "";
        } else {
            // Changes the caller's builder in place as well as returning the text.
            res = sb.deleteCharAt(sb.length() - 1).toString();
        }
        return res;
    }
    public static String stripTrailingZeros(String s) {

        // Only runs when a dot appears after index 0. For example, "12.500" gives "12.5" and
        // "3.00" gives "3"; ".50" is left as is. A null input throws.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 两数相加，按十进制计算，不带二进制浮点的误差（0.1 + 0.2 为 0.3）
     */
    public static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * 把年龄变成出生年份
     * @param age 年龄或出生年份
     * @return
     */
    public static int ageToBirthYear(int age) {
        //0 原样返回
        if (age == 0) {
            return age;
        }
        //如果age小于1000，则是年龄并用年龄算出生年份，否则当做生日年份
        int thisYearBirth = age;
        // Values under 1000 are treated as an age, so 30 gives currentYear() - 30. Negative values
        // give a future year.
        if (age < 1000) {
            thisYearBirth = currentYear() - age;
        }
        return thisYearBirth;
    }

    /**
     * 把生日年变成年龄
     * @param birthYear
     * @return
     */
    public static int birthYearToAge(int birthYear) {
        int age = birthYear;
        // Values under 1000, including 0, are returned unchanged as an age already.
        if (age >= 1000) {
            age = currentYear() - age;
        }
        return age;
    }

    /**
     * 生日年份（文字）变成年龄；不是数字的生日为 0
     */
    public static int getAge(String birthday) {
        try {
            return birthYearToAge(Integer.parseInt(birthday));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A city as it is shown: without surrounding spaces, "" for none.
     */
    public static String formatCity(String city) {
        return city == null ? "" : city.trim();
    }

    /**
     * 今年
     * @return
     */
    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
