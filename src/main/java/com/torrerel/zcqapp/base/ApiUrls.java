package com.torrerel.zcqapp.base;

import com.torrerel.commonbase.ActivityStack;

/**
 * More URLs of the app's legacy requests, on the app's server (ApiConstants.SERVER_URL) with plain
 * /legacy/&lt;name&gt; paths, as in ApiConstants; the H5 pages are on the company's site as in OtherUrls.
 */
public class ApiUrls {
    /**
     * Debug builds show the server switch on the login screen.
     */
    public static final boolean isDebug = ActivityStack.isDebug;

    public static final String APPLY_CONCLUDE_AGREE_URL = ApiConstants.SERVER_URL + "/legacy/apply_conclude_agree_url/%s";
    public static final String APPLY_DETAIL_URL = ApiConstants.SERVER_URL + "/legacy/apply_detail_url/%s";
    public static final String APPLY_LIST_URL = ApiConstants.SERVER_URL + "/legacy/apply_list_url/%s";
    public static final String APPLY_OPEN_MONEY = ApiConstants.SERVER_URL + "/legacy/apply_open_money/%s";
    public static final String APPLY_PROGRESS_URL = "https://www.company.example/h5/applyProgress.html?jobName=%s&applyArchiveId=%s";
    public static final String APPLY_RECEIPT = ApiConstants.SERVER_URL + "/legacy/apply_receipt/%s";
    public static final String APPLY_RECEIPT_URL = ApiConstants.SERVER_URL + "/legacy/apply_receipt_url/%s";
    public static final String APPLY_REFUND_DESCRIPTION = ApiConstants.SERVER_URL + "/legacy/apply_refund_description/%s";
    public static final String APPLY_REFUSE_SETTLE = ApiConstants.SERVER_URL + "/legacy/apply_refuse_settle/%s";
    public static final String APPLY_RESUME_URL = ApiConstants.SERVER_URL + "/legacy/apply_resume_url";
    public static final String APPLY_STATUS_CHANGE_URL = ApiConstants.SERVER_URL + "/legacy/apply_status_change_url/%s/%s";
    public static final String AUTH_TYPE = ApiConstants.SERVER_URL + "/legacy/auth_type";
    public static final String CANCEL_APPLY = ApiConstants.SERVER_URL + "/legacy/cancel_apply";
    public static final String CHAT_SESSION_CREATE = ApiConstants.SERVER_URL + "/legacy/chat_session_create";
    public static final String CHAT_SESSION_DELETE = ApiConstants.SERVER_URL + "/legacy/chat_session_delete/%s";
    public static final String CHAT_SESSION_SETTING = ApiConstants.SERVER_URL + "/legacy/chat_session_setting/%s";
    public static final String CHECK_PICTURE_CODE = ApiConstants.SERVER_URL + "/legacy/check_picture_code";
    public static final String COMPANY_AUTH_APPLY = ApiConstants.SERVER_URL + "/legacy/company_auth_apply";
    public static final String COMPANY_AUTH_RESUBMIT = ApiConstants.SERVER_URL + "/legacy/company_auth_resubmit";
    public static final String COMPANY_LEVEL_URL = "https://www.company.example/h5/companyLevel.html";
    public static final String COMPLETE_APPLY_URL = ApiConstants.SERVER_URL + "/legacy/complete_apply_url/%s";
    public static final String CONFIRM_APPLY_URL = ApiConstants.SERVER_URL + "/legacy/confirm_apply_url";
    public static final String CONFIRM_REBATE_URL = ApiConstants.SERVER_URL + "/legacy/confirm_rebate_url/%s";
    public static final String COUPON_URL = "https://www.company.example/h5/coupon.html";
    public static final String CREATE_PAY_ORDER = ApiConstants.SERVER_URL + "/legacy/create_pay_order";
    public static final String CUSTOMER_LIST_URL = ApiConstants.SERVER_URL + "/legacy/customer_list_url";
    public static final String C_APPLY_REFUND = ApiConstants.SERVER_URL + "/legacy/c_apply_refund";
    public static final String C_RECEIVE_ALL_APPLY_URL = ApiConstants.SERVER_URL + "/legacy/c_receive_all_apply_url/%s";
    public static final String C_RECEIVE_ALREADY_APPLY_URL = ApiConstants.SERVER_URL + "/legacy/c_receive_already_apply_url/%s";
    public static final String DELETE_CHAT = ApiConstants.SERVER_URL + "/legacy/delete_chat/%s";
    public static final String DELETE_DEPOSIT_URL = ApiConstants.SERVER_URL + "/legacy/delete_deposit_url/%s";
    public static final String EMPLOYEE_APPLY_URL = "https://www.company.example/h5/employeeApply.html";
    public static final String ESTIMATE_INCOME_DETAIL_URL = ApiConstants.SERVER_URL + "/legacy/estimate_income_detail_url/%s";
    public static final String EVALUATED_POSTS = ApiConstants.SERVER_URL + "/legacy/evaluated_posts";
    public static final String FAVORITE_POSTS = ApiConstants.SERVER_URL + "/legacy/favorite_posts";
    public static final String FRIEND_RESUME_LIST = ApiConstants.SERVER_URL + "/legacy/friend_resume_list/%s";
    public static final String GUARANTEE_APPLY_INFO_JOB = ApiConstants.SERVER_URL + "/legacy/guarantee_apply_info_job/%s";
    public static final String GUARANTEE_APPLY_INFO_RECRUIT = ApiConstants.SERVER_URL + "/legacy/guarantee_apply_info_recruit/%s";
    public static final String GUARANTEE_DEPOSIT_LIST = ApiConstants.SERVER_URL + "/legacy/guarantee_deposit_list/%s";
    public static final String GUARANTEE_PENDING_JOB = ApiConstants.SERVER_URL + "/legacy/guarantee_pending_job/%s";
    public static final String GUARANTEE_PENDING_RECRUIT = ApiConstants.SERVER_URL + "/legacy/guarantee_pending_recruit/%s";
    public static final String HEAT_LIST_URL = ApiConstants.SERVER_URL + "/legacy/heat_list_url";
    public static final String HELP_RESUME_LIST = ApiConstants.SERVER_URL + "/legacy/help_resume_list/%s";
    public static final String HOME_SECRETARY_CONFIG = ApiConstants.SERVER_URL + "/legacy/home_secretary_config";
    public static final String JOB_BACKGROUND = ApiConstants.SERVER_URL + "/legacy/job_background";
    public static final String JOB_CHAT = ApiConstants.SERVER_URL + "/legacy/job_chat";
    public static final String JOB_CHAT_URL = ApiConstants.SERVER_URL + "/legacy/job_chat_url";
    public static final String JOB_PHONE_NUMBER = ApiConstants.SERVER_URL + "/legacy/job_phone_number";
    public static final String JOB_PHONE_URL = ApiConstants.SERVER_URL + "/legacy/job_phone_url";
    public static final String JOB_PREFERENCE_SETTING = ApiConstants.SERVER_URL + "/legacy/job_preference_setting";
    public static final String MASTER_RESUME_URL = ApiConstants.SERVER_URL + "/legacy/master_resume_url/%s";
    public static final String MODIFY_REBATE_PRICE = ApiConstants.SERVER_URL + "/legacy/modify_rebate_price/%s";
    public static final String MY_POST_LIST = ApiConstants.SERVER_URL + "/legacy/my_post_list";
    public static final String MY_RESUME_LIST = ApiConstants.SERVER_URL + "/legacy/my_resume_list";
    public static final String MY_SUBSCRIBE_POSTS = ApiConstants.SERVER_URL + "/legacy/my_subscribe_posts";
    public static final String NEWEST_LIST_URL = ApiConstants.SERVER_URL + "/legacy/newest_list_url";
    public static final String OPPORTUNITY_URL = "https://www.company.example/h5/opportunity.html";
    public static final String OPPORTUNITY_URL_ALT = "https://www.company.example/h5/opportunityAlt.html";
    public static final String PAY_ORDER_URL = ApiConstants.SERVER_URL + "/legacy/pay_order_url";
    public static final String PAY_TYPE_LIST = ApiConstants.SERVER_URL + "/legacy/pay_type_list";
    public static final String PERSONAGE_RESUME_URL = ApiConstants.SERVER_URL + "/legacy/personage_resume_url";
    public static final String PERSONAL_INFO = ApiConstants.SERVER_URL + "/legacy/personal_info";
    public static final String PICTURE_CODE_IMAGE = ApiConstants.SERVER_URL + "/legacy/picture_code_image/";
    public static final String PLACE_CITIES = ApiConstants.SERVER_URL + "/legacy/place_cities/";
    public static final String PLACE_DISTRICTS = ApiConstants.SERVER_URL + "/legacy/place_districts/";
    public static final String PLACE_PROVINCES = ApiConstants.SERVER_URL + "/legacy/place_provinces/";
    public static final String PLACE_ROOT = ApiConstants.SERVER_URL + "/legacy/place_root";
    public static final String PUBLISH_POST = ApiConstants.SERVER_URL + "/legacy/publish_post";
    public static final String RANKING_H5_URL = "https://www.company.example/h5/ranking.html";
    public static final String RANKING_PERFECT = ApiConstants.SERVER_URL + "/legacy/ranking_perfect";
    public static final String RANKING_POST_URL = ApiConstants.SERVER_URL + "/legacy/ranking_post_url";
    public static final String REBATE_DETAIL_URL = ApiConstants.SERVER_URL + "/legacy/rebate_detail_url/%s";
    public static final String RECEIPT_INFO_URL = ApiConstants.SERVER_URL + "/legacy/receipt_info_url/%s";
    public static final String RECEIPT_REFUSE = ApiConstants.SERVER_URL + "/legacy/receipt_refuse";
    public static final String RECEIPT_REFUSE_SETTLE = ApiConstants.SERVER_URL + "/legacy/receipt_refuse_settle/%s";
    public static final String RECEIVE_C_PAY_APPLY_LIST = ApiConstants.SERVER_URL + "/legacy/receive_c_pay_apply_list/%s";
    public static final String RECOMMEND_HEADER_TEXT = ApiConstants.SERVER_URL + "/legacy/recommend_header_text";
    public static final String RECOMMEND_RESUME_LIST = ApiConstants.SERVER_URL + "/legacy/recommend_resume_list";
    public static final String RECRUITER_PHONE = ApiConstants.SERVER_URL + "/legacy/recruiter_phone";
    public static final String REFUND_APPLY_URL = ApiConstants.SERVER_URL + "/legacy/refund_apply_url/%s";
    public static final String REFUND_RECEIPT_URL = ApiConstants.SERVER_URL + "/legacy/refund_receipt_url";
    public static final String RELEASE_APPLY_URL = ApiConstants.SERVER_URL + "/legacy/release_apply_url/%s";
    public static final String RELEASE_PREPAID_URL = ApiConstants.SERVER_URL + "/legacy/release_prepaid_url/%s";
    public static final String RESET_PASSWORD = ApiConstants.SERVER_URL + "/legacy/reset_password";
    public static final String RESUME_CLOSE_URL = ApiConstants.SERVER_URL + "/legacy/resume_close_url";
    public static final String RESUME_CONTACT_URL = ApiConstants.SERVER_URL + "/legacy/resume_contact_url";
    public static final String RESUME_DELETE_URL = ApiConstants.SERVER_URL + "/legacy/resume_delete_url/%s";
    public static final String RESUME_DETAIL = ApiConstants.SERVER_URL + "/legacy/resume_detail/%s";
    public static final String RESUME_DETAIL_FORMAT = ApiConstants.SERVER_URL + "/legacy/resume_detail_format/%s";
    public static final String RESUME_DETAIL_URL = ApiConstants.SERVER_URL + "/legacy/resume_detail_url";
    public static final String RESUME_PHONE_NUMBER = ApiConstants.SERVER_URL + "/legacy/resume_phone_number";
    public static final String RESUME_RECOMMEND = ApiConstants.SERVER_URL + "/legacy/resume_recommend";
    public static final String RESUME_RECOMMEND_FILTER = ApiConstants.SERVER_URL + "/legacy/resume_recommend_filter";
    public static final String RESUME_TAG_LIST = ApiConstants.SERVER_URL + "/legacy/resume_tag_list";
    public static final String SAFE_PLAN_URL = "https://www.company.example/h5/safePlan.html";
    public static final String SALARY_HIGH_LIST_URL = ApiConstants.SERVER_URL + "/legacy/salary_high_list_url";
    public static final String SEND_VERIFY_CODE = ApiConstants.SERVER_URL + "/legacy/send_verify_code/%s";
    public static final String SEND_VOICE_CODE = ApiConstants.SERVER_URL + "/legacy/send_voice_code/%s";
    public static final String SERVER_MYAGENT_GIVEUP_URL = ApiConstants.SERVER_URL + "/legacy/server_myagent_giveup_url/%s";
    public static final String SERVER_MYAGENT_JOBS_URL = ApiConstants.SERVER_URL + "/legacy/server_myagent_jobs_url/%s";
    public static final String SERVER_MYAGENT_LIST_URL = ApiConstants.SERVER_URL + "/legacy/server_myagent_list_url/%s";
    public static final String SERVER_RECODE_URL = ApiConstants.SERVER_URL + "/legacy/server_recode_url/%s";
    public static final String SERVER_USER_AUTH_URL = ApiConstants.SERVER_URL + "/legacy/server_user_auth_url";
    public static final String SERVICE_PRODUCTS_URL = ApiConstants.SERVER_URL + "/legacy/service_products_url";
    public static final String SHOP_URL = "https://www.company.example/h5/shop.html?uid=";
    public static final String UNION_ORDER_URL = ApiConstants.SERVER_URL + "/legacy/union_order_url";
    public static final String codeLoginUrl = ApiConstants.SERVER_URL + "/legacy/code_login_url";
    public static final String passwordLoginUrl = ApiConstants.SERVER_URL + "/legacy/password_login_url";
    public static final String phoneExistsUrl = ApiConstants.SERVER_URL + "/legacy/phone_exists_url";
    public static final String picVerifyCodeUrl = ApiConstants.SERVER_URL + "/legacy/pic_verify_code_url/";
    public static final String sendVerifyCodeUrl = ApiConstants.SERVER_URL + "/legacy/send_verify_code_url/%s";
    public static final String sendVoiceCodeUrl = ApiConstants.SERVER_URL + "/legacy/send_voice_code_url/%s";
    public static final String userInfoUrl = ApiConstants.SERVER_URL + "/legacy/user_info_url";
}
