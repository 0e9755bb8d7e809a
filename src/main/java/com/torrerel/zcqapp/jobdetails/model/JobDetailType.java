/*
 * Static helpers that turn numeric job-requirement codes into Chinese display text, and that load
 * option lists from string-array resources through an application Context held in a static field.
 * The language, marital and sex mappers fall back to their no-preference text for codes they do
 * not list. The education getters return two static lists when those hold anything, and otherwise
 * return fresh copies of the resource arrays.
 */
package com.torrerel.zcqapp.jobdetails.model;

import android.content.Context;
import android.text.TextUtils;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.egent.model.AgentStatus;
import com.torrerel.zcqapp.users.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobDetailType {
    /**
     * Codes are grouped by the field they describe and overlap across groups: UNKNOWN and MIDDLE
     * are both 3, and BOY, GOOD and MARRIED are all 2. Compare a value only with constants from
     * its own group.
     */
    public static final int UNKNOWN = 3,
            MIDDLE = 3,

    // 性别
    GIRL = 1,
            BOY = 2,
            //语言水平
            GOOD = 2,
            BAD = 5,
            //未婚已婚
    MARRIED = 2,
            UNMARRIED = 1,
            NOT_KNOW = 3,
            //语言水平
            NO_YAO_QIU = 6,
            VERY_BAD = 4,
            VERY_GOOD = 1;

    /**
     * Read by both getEducationAllValues and getPublishEducationAllValues, so once this list holds
     * anything, both return it instead of their own resource array.
     */
    public static ArrayList<String> educationLevelkey = new ArrayList<>();
    public static ArrayList<String> educationLevelValues = new ArrayList<>();

    /**
     * Captured once, when the class initialises, so ZcqApplication.instance() must already be
     * available before any method here runs.
     */
    public static Context context = ZcqApplication.instance();


    public static String getAgeValue(int minAge, int maxAge) {
        String ageText = null;
        // Zero means no bound: (0, 35) gives "35岁以下", (18, 0) gives "18岁以上", (0, 0) gives "年龄不限",
        // and (18, 35) gives "18-35岁".
        if (minAge == 0 || maxAge == 0) {
            if (minAge == 0 && maxAge != 0) {
                ageText = String.format("%s岁以下", maxAge);
            } else if (minAge != 0) {
                ageText = String.format("%s岁以上", minAge);
            } else {
                ageText = "年龄不限";
            }
        } else {
            ageText = String.format("%s-%s岁", minAge, maxAge);
        }
        return ageText;
    }

    /**
     * 获取学历选项数组
     *
     * @return
     */
    public static ArrayList<String> getEducationAllValues() {
        if (educationLevelkey.size() == 0) {
            // While the cache is empty, a new list is built on every call and not stored, so
            // callers get their own copy; once the cache is filled, callers share the static list.
            String[] arr = context.getResources().getStringArray(R.array.resume_education_values);
            ArrayList<String> stringIds = new ArrayList<>();
            Collections.addAll(stringIds, arr);
            return stringIds;
        } else {
            return educationLevelkey;
        }

    }

    public static ArrayList<String> getEducationAll() {
        if (educationLevelValues.size() == 0) {
            String[] arr = context.getResources().getStringArray(R.array.resume_education);
            ArrayList<String> stringIds = new ArrayList<>();
            Collections.addAll(stringIds, arr);
            return stringIds;
        } else {
            return educationLevelValues;
        }
    }
    //发布职位时需要
    public static ArrayList<String> getPublishEducationAllValues() {
        if (educationLevelkey.size() == 0) {
            String[] arr = context.getResources().getStringArray(R.array.publish_education_values);
            ArrayList<String> stringIds = new ArrayList<>();
            Collections.addAll(stringIds, arr);
            return stringIds;
        } else {
            return educationLevelkey;
        }

    }

    public static ArrayList<String> getPublishEducationAll() {
        if (educationLevelValues.size() == 0) {
            String[] arr = context.getResources().getStringArray(R.array.publish_education);
            ArrayList<String> stringIds = new ArrayList<>();
            Collections.addAll(stringIds, arr);
            return stringIds;
        } else {
            return educationLevelValues;
        }
    }

    public static ArrayList<String> getTimeAll() {
        // Nothing is cached here: the resource array is re-read on each call, and the cast holds
        // because the list was created as an ArrayList.
        String[] arr = context.getResources().getStringArray(R.array.resume_time);
        List<String> stringIds = new ArrayList<>();
        Collections.addAll(stringIds, arr);
        return (ArrayList<String>) stringIds;
    }

    public static boolean getCheckJobToB(int B_level, String merchantName) {

        // Returns false only when all three hold: auth status is 1, B_level equals the
        // SEATYPE_FOUR value, and merchantName is null or empty. Any other combination returns
        // true.
        return !(UserManager.getInstance().getAuthTypeStatus() == 1 && B_level == AgentStatus.Companion.getSEATYPE_FOUR() && TextUtils.isEmpty(merchantName));
    }

    /**
     * 英文等级 ，1 好   2 较好     3 中   4 较差   5 差     6  无要求
     *
     * @return
     */
    public static String getLanguage(int type) {
        // Codes outside 1 to 6 return the same text as code 6.
        String s = "无要求";
        if (type == 1) {
            s = "好";
        } else if (type == 2) {
            s = "较好";
        } else if (type == 3) {
            s = "中";
        } else if (type == 4) {
            s = "较差";
        } else if (type == 5) {
            s = "差";
        } else if (type == 6) {
            s = "无要求";
        }
        return s;
    }

    /**
     * 婚否， 1 未婚 2 已婚 3不限
     *
     * @return
     */
    public static String getMarrin(int type) {
        // Any code other than 1 or 2 returns the same text as code 3.
        String s = "不限";
        if (type == 1) {
            s = "未婚";
        } else if (type == 2) {
            s = "已婚";
        } else if (type == 3) {
            s = "不限";
        }
        return s;
    }

    /**
     * 性别，  1 女 2 男   3 不限
     *
     * @param sexRequire 性别要求
     * @return
     */
    public static String getSex(int sexRequire) {
        // Any code other than 1 or 2 yields the no-preference text, as 3 does.
        String s = "不限";
        if (sexRequire == 1) {
            s = "女";
        } else if (sexRequire == 2) {
            s = "男";
        } else if (sexRequire == 3) {
            s = "不限";
        }
        return s;
    }

    public static String getSex2(int sexRequire) {
        // Takes the same codes as getSex, but its no-preference text is the longer form naming
        // sex, used both for 3 and for unknown codes.
        String s = "性别不限";
        if (sexRequire == 1) {
            s = "女";
        } else if (sexRequire == 2) {
            s = "男";
        } else if (sexRequire == 3) {
            s = "性别不限";
        }
        return s;
    }

}
