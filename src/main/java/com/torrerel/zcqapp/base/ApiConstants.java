/*
 * Holds every legacy request URL as a static string built once, when the class loads, from
 * SERVER_URL plus a fixed path. Callers use the plain constants as they are, fill the "%s" ones
 * with String.format, and append a value to the ones ending in "/". Changing the server therefore
 * means setting zcq.server before anything touches this class; nothing here reads it again.
 */
package com.torrerel.zcqapp.base;

/**
 * URLs of the app's legacy requests (base.net). No path of the app's real server is known, so each
 * endpoint is the plain path /legacy/&lt;constant name in lower case&gt; on the app's server, with one
 * "/%s" segment per argument where callers fill the URL with String.format, and a trailing "/" where
 * they append a value.
 *
 * <p>SERVER_URL is the app's server. The Java system property zcq.server (e.g.
 * "http://127.0.0.1:8080"), read when this class loads, points it at a replacement server on this
 * machine; unset, it is the address the code names.
 */
public class ApiConstants {
    /**
     * Must stay above every other field: static fields initialize in text order, so a URL declared
     * before it would concatenate a null and become "null/legacy/...". Because its value comes
     * from a method call it is not a compile-time constant, so none of the URLs built from it are
     * inlined into callers; they are read from this class at run time.
     */
    public static final String SERVER_URL = serverUrl();

    /**
     * Reads the property only once; setting zcq.server after the class has loaded changes nothing,
     * since SERVER_URL is final.
     */
    private static String serverUrl() {
        String server = System.getProperty("zcq.server");
        return server == null || server.isEmpty() ? "https://mis.server.example" : server;
    }

    /**
     * Plain constants like this take no arguments and are used as they stand; the path is the
     * constant's name in lower case under /legacy.
     */
    public static final String ABROAD_COUNTRY_URL = SERVER_URL + "/legacy/abroad_country_url";
    public static final String ABROAD_POST_URL = SERVER_URL + "/legacy/abroad_post_url";
    public static final String ADD_COMMENT_URL = SERVER_URL + "/legacy/add_comment_url";
    public static final String ADD_COMMUNICATION_RECORD = SERVER_URL + "/legacy/add_communication_record";
    public static final String ALL_CITY_URL = SERVER_URL + "/legacy/all_city_url";
    public static final String ALL_STATE_URL = SERVER_URL + "/legacy/all_state_url";
    /**
     * One %s: String.format(APPLY_BALANCE_CONFIRM_URL, "7") gives SERVER_URL +
     * "/legacy/apply_balance_confirm_url/7"; formatting with no argument throws
     * MissingFormatArgumentException, and extra arguments are ignored.
     */
    public static final String APPLY_BALANCE_CONFIRM_URL = SERVER_URL + "/legacy/apply_balance_confirm_url/%s";
    public static final String APPLY_CONSULT_URL = SERVER_URL + "/legacy/apply_consult_url/%s";
    public static final String APPLY_MATERIAL_URL = SERVER_URL + "/legacy/apply_material_url";
    public static final String APPLY_RECEIPT_URL = SERVER_URL + "/legacy/apply_receipt_url/%s";
    public static final String APPLY_TODO_URL = SERVER_URL + "/legacy/apply_todo_url";
    public static final String BASE_ENDPOINT_URL = SERVER_URL + "/legacy/base_endpoint_url";
    /** Where the picture code dialog (PicCodeDialog) fetches the picture of an account's code: the picture-code route. */
    public static final String BASE_URL = SERVER_URL + "/legacy/pic_code_image_url/";
    public static final String CANCEL_PARTICIPATE_URL = SERVER_URL + "/legacy/cancel_participate_url";
    public static final String CANCEL_SIGN_UP_URL = SERVER_URL + "/legacy/cancel_sign_up_url";
    /**
     * Two %s segments are filled left to right: the first argument goes into the first segment,
     * the second into the last.
     */
    public static final String COMMUNICATION_LIST = SERVER_URL + "/legacy/communication_list/%s/%s";
    public static final String COMPANY_JOB_DETAIL_URL = SERVER_URL + "/legacy/company_job_detail_url";
    public static final String CONSTANT_MESSAGE_A_URL = SERVER_URL + "/legacy/constant_message_a_url";
    public static final String CONSTANT_MESSAGE_B_URL = SERVER_URL + "/legacy/constant_message_b_url";
    public static final String CONSTANT_MESSAGE_C_URL = SERVER_URL + "/legacy/constant_message_c_url";
    public static final String COUNT_MESSAGE_URL = SERVER_URL + "/legacy/count_message_url/%s";
    public static final String CREATE_PROJECT_URL = SERVER_URL + "/legacy/create_project_url";
    public static final String CURSOR_LIST_URL = SERVER_URL + "/legacy/cursor_list_url";
    public static final String DEFAULT_REQUEST_URL = SERVER_URL + "/legacy/default_request_url";
    public static final String DEFAULT_SEARCH_URL = SERVER_URL + "/legacy/default_search_url";
    public static final String DEFAULT_UPDATE_URL = SERVER_URL + "/legacy/default_update_url";
    public static final String DEPOSIT_INFO_URL = SERVER_URL + "/legacy/deposit_info_url";
    public static final String EVALUATED_POSTS_URL = SERVER_URL + "/legacy/evaluated_posts_url";
    public static final String EVENT_REPORT_URL = SERVER_URL + "/legacy/event_report_url";
    public static final String FAVORITE_POSTS_URL = SERVER_URL + "/legacy/favorite_posts_url";
    public static final String FEEDBACK_URL = SERVER_URL + "/legacy/feedback_url";
    public static final String GLOBAL_STATE_LIST = SERVER_URL + "/legacy/global_state_list";
    public static final String GOOD_CHOOSE_POST_LIST = SERVER_URL + "/legacy/good_choose_post_list";
    public static final String HOME_POST_LIST = SERVER_URL + "/legacy/home_post_list";
    public static final String HOME_TOP_ICONS = SERVER_URL + "/legacy/home_top_icons";
    public static final String ID_MESSAGE_URL = SERVER_URL + "/legacy/id_message_url/%s";
    public static final String JOB_BY_ID_URL = SERVER_URL + "/legacy/job_by_id_url";
    public static final String JOB_LIST_URL = SERVER_URL + "/legacy/job_list_url";
    public static final String JOB_PATH_URL = SERVER_URL + "/legacy/job_path_url";
    public static final String JOB_PHONE_URL = SERVER_URL + "/legacy/job_phone_url";
    public static final String JOB_PUSH_SETTING_URL = SERVER_URL + "/legacy/job_push_setting_url";
    public static final String JOB_SEARCH_URL = SERVER_URL + "/legacy/job_search_url";
    public static final String JOB_SERIES_URL = SERVER_URL + "/legacy/job_series_url";
    public static final String JOB_SETTING_URL = SERVER_URL + "/legacy/job_setting_url";
    public static final String JOB_VIEW_URL = SERVER_URL + "/legacy/job_view_url";
    public static final String JOIN_TEAM = SERVER_URL + "/legacy/join_team/%s";
    public static final String KEYWORD_SEARCH_URL = SERVER_URL + "/legacy/keyword_search_url";
    public static final String NATION_LIST = SERVER_URL + "/legacy/nation_list";
    public static final String NEED_PIC_CODE_URL = SERVER_URL + "/legacy/need_pic_code_url";
    public static final String NUMBER_MESSAGE_URL = SERVER_URL + "/legacy/number_message_url/%s";
    public static final String ORDER_PAY_INFO_URL = SERVER_URL + "/legacy/order_pay_info_url";
    public static final String ORDER_SIGN_URL = SERVER_URL + "/legacy/order_sign_url";
    public static final String PARTICIPATE_URL = SERVER_URL + "/legacy/participate_url";
    public static final String PAY_RESULT_URL = SERVER_URL + "/legacy/pay_result_url/%s";
    /**
     * Ends in "/" with no %s, so callers append the value. It holds the same string as BASE_URL,
     * so both name one route and must change together.
     */
    public static final String PIC_CODE_IMAGE_URL = SERVER_URL + "/legacy/pic_code_image_url/";
    public static final String POSITION_URL = SERVER_URL + "/legacy/position_url";
    public static final String POST_LIST_BY_ID = SERVER_URL + "/legacy/post_list_by_id";
    /**
     * Unlike POST_LIST_BY_ID on the line above, this one takes an argument and has its own path,
     * so the two are not interchangeable.
     */
    public static final String POST_LIST_BY_ID_FORMAT = SERVER_URL + "/legacy/post_list_by_id_format/%s";
    public static final String POST_STATE_LIST = SERVER_URL + "/legacy/post_state_list";
    public static final String PROVINCES_URL = SERVER_URL + "/legacy/provinces_url";
    /**
     * The three PUBLICITY_PIC_URL_TYPE_* constants differ only in the final digit of the path, and
     * each takes one argument.
     */
    public static final String PUBLICITY_PIC_URL_TYPE_1 = SERVER_URL + "/legacy/publicity_pic_url_type_1/%s";
    public static final String PUBLICITY_PIC_URL_TYPE_2 = SERVER_URL + "/legacy/publicity_pic_url_type_2/%s";
    public static final String PUBLICITY_PIC_URL_TYPE_3 = SERVER_URL + "/legacy/publicity_pic_url_type_3/%s";
    public static final String QUOTED_MESSAGE_URL = SERVER_URL + "/legacy/quoted_message_url/%s";
    public static final String QUOTED_TIME_MESSAGE_URL = SERVER_URL + "/legacy/quoted_time_message_url/%s";
    /**
     * Takes two arguments, filled in the same left-to-right order as COMMUNICATION_LIST.
     */
    public static final String RANGE_MESSAGE_URL = SERVER_URL + "/legacy/range_message_url/%s/%s";
    public static final String REAL_NAME_URL = SERVER_URL + "/legacy/real_name_url";
    public static final String RESUME_EXPECTATION_URL = SERVER_URL + "/legacy/resume_expectation_url/%s";
    public static final String RESUME_INTENTION_URL = SERVER_URL + "/legacy/resume_intention_url/%s";
    public static final String SEARCH_URL = SERVER_URL + "/legacy/search_url";
    public static final String SECONDARY_ENDPOINT_URL = SERVER_URL + "/legacy/secondary_endpoint_url";
    public static final String SEEKER_DICTIONARY_BY_ID_URL = SERVER_URL + "/legacy/seeker_dictionary_by_id_url";
    public static final String SEEKER_DICTIONARY_URL = SERVER_URL + "/legacy/seeker_dictionary_url";
    public static final String SEEKER_JOB_URL = SERVER_URL + "/legacy/seeker_job_url";
    public static final String SERVER_ADD_REVIEW_URL = SERVER_URL + "/legacy/server_add_review_url";
    public static final String SERVER_FINISHREFUND_URL = SERVER_URL + "/legacy/server_finishrefund_url";
    public static final String SERVER_MATERIAL_ADD_URL = SERVER_URL + "/legacy/server_material_add_url";
    public static final String SERVER_MATERIAL_LIST_URL = SERVER_URL + "/legacy/server_material_list_url/%s";
    public static final String SERVER_MYAGENT_GIVEUP_URL = SERVER_URL + "/legacy/server_myagent_giveup_url/%s";
    public static final String SERVER_MYAGENT_JOBS_URL = SERVER_URL + "/legacy/server_myagent_jobs_url/%s";
    public static final String SERVER_MYAGENT_LIST_URL = SERVER_URL + "/legacy/server_myagent_list_url/%s";
    /**
     * A separate path from SERVER_FINISHREFUND_URL, and it takes no argument, unlike most of the
     * SERVER_* URLs around it.
     */
    public static final String SERVER_NEW_FINISHREFUND_URL = SERVER_URL + "/legacy/server_new_finishrefund_url";
    public static final String SERVER_REVIEW_URL = SERVER_URL + "/legacy/server_review_url/%s";
    public static final String SERVER_SUPP_JOBID_URL = SERVER_URL + "/legacy/server_supp_jobid_url/%s";
    public static final String SET_PASSWORD_URL = SERVER_URL + "/legacy/set_password_url";
    public static final String SMS_CODE_URL = SERVER_URL + "/legacy/sms_code_url/%s";
    public static final String STATES_URL = SERVER_URL + "/legacy/states_url";
    public static final String SUCCESS_TIPS_URL = SERVER_URL + "/legacy/success_tips_url/%s";
    /**
     * The only URL with three segments: String.format(TEAM_CHARGE_LIST, "a", "b", "c") yields
     * SERVER_URL + "/legacy/team_charge_list/a/b/c".
     */
    public static final String TEAM_CHARGE_LIST = SERVER_URL + "/legacy/team_charge_list/%s/%s/%s";
    public static final String TEAM_CODE_INFO_URL = SERVER_URL + "/legacy/team_code_info_url";
    public static final String TEAM_CREATE = SERVER_URL + "/legacy/team_create";
    public static final String TEAM_HOT_JOBS = SERVER_URL + "/legacy/team_hot_jobs/%s";
    public static final String TEAM_INFO = SERVER_URL + "/legacy/team_info/%s";
    public static final String TEAM_INVITE_INFO = SERVER_URL + "/legacy/team_invite_info/%s";
    /**
     * Differs from TEAM_INVITE_INFO only by the _url suffix, yet the two are distinct paths;
     * swapping them sends the request to the other route.
     */
    public static final String TEAM_INVITE_INFO_URL = SERVER_URL + "/legacy/team_invite_info_url/%s";
    public static final String TEAM_INVITE_MEMBER = SERVER_URL + "/legacy/team_invite_member";
    public static final String TEAM_JOIN_URL = SERVER_URL + "/legacy/team_join_url/%s";
    public static final String TEAM_PUBLIC_RESUME_URL = SERVER_URL + "/legacy/team_public_resume_url/%s";
    public static final String TEAM_QR_CODE_URL = SERVER_URL + "/legacy/team_qr_code_url";
    public static final String TEAM_REFUSE_URL = SERVER_URL + "/legacy/team_refuse_url/%s";
    public static final String TEAM_SUBMIT_URL = SERVER_URL + "/legacy/team_submit_url/%s";
    public static final String TEAM_UPDATE = SERVER_URL + "/legacy/team_update";
    public static final String TERTIARY_ENDPOINT_URL = SERVER_URL + "/legacy/tertiary_endpoint_url";
    public static final String UPDATE_RESUME_POST = SERVER_URL + "/legacy/update_resume_post/%s";
    /**
     * The URL_* constants from here down to URL_USER_CURSOR take no arguments, and their paths
     * keep the url_ prefix of their names.
     */
    public static final String URL_BASIC = SERVER_URL + "/legacy/url_basic";
    public static final String URL_CODE = SERVER_URL + "/legacy/url_code";
    public static final String URL_CURSOR = SERVER_URL + "/legacy/url_cursor";
    public static final String URL_DEFAULT = SERVER_URL + "/legacy/url_default";
    public static final String URL_GROUP = SERVER_URL + "/legacy/url_group";
    public static final String URL_LANGUAGE = SERVER_URL + "/legacy/url_language";
    public static final String URL_MODE = SERVER_URL + "/legacy/url_mode";
    public static final String URL_PAGED = SERVER_URL + "/legacy/url_paged";
    public static final String URL_SIMPLE = SERVER_URL + "/legacy/url_simple";
    public static final String URL_STATE_LIST = SERVER_URL + "/legacy/url_state_list";
    public static final String URL_USER_CURSOR = SERVER_URL + "/legacy/url_user_cursor";
    public static final String USER_AUTH_URL = SERVER_URL + "/legacy/user_auth_url";
    public static final String USER_INFO_URL = SERVER_URL + "/legacy/user_info_url";
    public static final String VOICE_CODE_URL = SERVER_URL + "/legacy/voice_code_url/%s";
    public static final String WECHAT_BIND_PHONE_URL = SERVER_URL + "/legacy/wechat_bind_phone_url";
    public static final String WECHAT_LOGIN = SERVER_URL + "/legacy/wechat_login";
    /**
     * The last field; like all the others, it relies on SERVER_URL being initialized above it.
     */
    public static final String WITHDRAW_URL = SERVER_URL + "/legacy/withdraw_url";
}
