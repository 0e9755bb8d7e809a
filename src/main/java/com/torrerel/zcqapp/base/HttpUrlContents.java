/*
 * Holds the full request URLs as string constants, each being ApiConstants.SERVER_URL followed by
 * a /legacy/ path. The code that sends a request reads one of these constants and, where the
 * constant ends in %s, fills in that last path segment first.
 */
package com.torrerel.zcqapp.base;

/**
 * URLs of the agent-service and pay requests, on the app's server (ApiConstants.SERVER_URL) with
 * plain /legacy/&lt;name&gt; paths, as in ApiConstants.
 */
public class HttpUrlContents {
    /**
     * Has no %s, so it is already a complete URL and needs no formatting before use.
     */
    public static final String SERVER_ADD_MATERIAL_URL = ApiConstants.SERVER_URL + "/legacy/server_add_material_url";
    /**
     * Ends in %s, to be filled with one value by String.format:
     * String.format(SERVER_AGENT_JOB_URL, 42) gives SERVER_URL +
     * "/legacy/server_agent_job_url/42". The value is inserted as given, without URL-encoding, so
     * it has to be a plain path segment.
     */
    public static final String SERVER_AGENT_JOB_URL = ApiConstants.SERVER_URL + "/legacy/server_agent_job_url/%s";
    public static final String SERVER_APPLY_PAY_URL = ApiConstants.SERVER_URL + "/legacy/server_apply_pay_url";
    public static final String SERVER_APPLY_TOB_URL = ApiConstants.SERVER_URL + "/legacy/server_apply_tob_url";
    public static final String SERVER_BALANCE_B_URL = ApiConstants.SERVER_URL + "/legacy/server_balance_b_url/%s";
    public static final String SERVER_BALANCE_C_URL = ApiConstants.SERVER_URL + "/legacy/server_balance_c_url/%s";
    public static final String SERVER_B_ACCEIPT_URL = ApiConstants.SERVER_URL + "/legacy/server_b_acceipt_url/%s";
    public static final String SERVER_CANCEL_AGENT_JOB_URL = ApiConstants.SERVER_URL + "/legacy/server_cancel_agent_job_url/%s";
    public static final String SERVER_JOB_TAG_URL = ApiConstants.SERVER_URL + "/legacy/server_job_tag_url";
    public static final String SERVER_MATERIAL_DELETE_URL = ApiConstants.SERVER_URL + "/legacy/server_material_delete_url/%s";
    public static final String SERVER_MATERIAL_LIST_URL = ApiConstants.SERVER_URL + "/legacy/server_material_list_url/%s";
    public static final String SERVER_PAY_CHECK_URL = ApiConstants.SERVER_URL + "/legacy/server_pay_check_url/%s";
    public static final String SERVER_RECODE_URL = ApiConstants.SERVER_URL + "/legacy/server_recode_url/%s";
    public static final String SERVER_SUBMIT_ORDER_URL = ApiConstants.SERVER_URL + "/legacy/server_submit_order_url";
    public static final String SERVER_SUPP_JOBID_URL = ApiConstants.SERVER_URL + "/legacy/server_supp_jobid_url/%s";
}
