/*
 * Shared constants for passing choices between screens: Intent extra keys for a language and for a
 * job post, plus request and result code pairs for the language and study-abroad pickers. Each
 * request code is one above its matching result code: 1101/1100 and 1201/1200.
 */
package com.torrerel.zcqapp.users.model;

public class ResumeStartResult {
    /*语言ID*/
    public static final String SANARY_INTENT_ID="languaId";
    /*语言名称*/
    public static final String SANARY_INTENT_NAME="languaName";


    /*语言的请求码*/
    public static final int REQUEST_LANGUA_CODE = 1101;
    /*语言的响应码*/
    public static final int RESULT_LANGUA_CODE = 1100;

    /*岗位ID*/
    public static final String POST_INTENT_ID="TwoId";
    /*工作类型名称*/
    public static final String PROVINCE_INTENT_NAME="TwoName";

    //出国留学经验
    /*请求码*/
    public static final int REQUEST_ABROAD_CODE = 1201;
    /*响应码*/
    public static final int RESULT_ABROAD_CODE = 1200;

}
