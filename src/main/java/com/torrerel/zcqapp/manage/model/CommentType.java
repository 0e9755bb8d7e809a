/*
 * Holds comment type codes and supplies the gender option labels and their matching values from
 * string array resources. The two getters each fall back to a freshly loaded resource list while
 * their cached list is empty.
 */
package com.torrerel.zcqapp.manage.model;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 默认评论
 */

public class CommentType {
    public static int COMMENT_TYPE = 1;
    public static int REPLY_COMMENT_TYPE = 2;

    public static ArrayList<String> sexKey = new ArrayList<>();
    public static ArrayList<String> sexValues = new ArrayList<>();

    /**
     * While sexValues is empty, each call loads a new list and does not store it, so sexValues
     * stays empty. Once something fills sexValues, that shared list itself is returned.
     */
    public static ArrayList<String> getSexAll() {
        ArrayList<String> list;
        if (sexValues.size() == 0) {
            String[] array = ZcqApplication.instance().getResources().getStringArray(R.array.publish_post_sex);
            list = new ArrayList<>();
            Collections.addAll(list, array);
        } else {
            list = sexValues;
        }
        return list;
    }


    /**
     * Same as getSexAll but for the values array, and it checks sexKey, not sexValues.
     */
    public static ArrayList<String> getSexAllVALUE() {
        ArrayList<String> list;
        if (sexKey.size() == 0) {
            String[] array = ZcqApplication.instance().getResources().getStringArray(R.array.publish_post_sex_values);
            list = new ArrayList<>();
            Collections.addAll(list, array);
        } else {
            list = sexKey;
        }
        return list;
    }
}
