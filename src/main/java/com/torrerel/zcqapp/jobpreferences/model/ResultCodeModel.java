/*
 * Collects int codes that the comments describe as results returned from selection screens, string
 * keys grouped in name/id pairs for passing job-preference choices, and two static helpers that
 * show a HintPopup. Both helpers call show, set the content and button text, and install a
 * listener whose only action is dismissing the popup. The int codes are not unique across the
 * class, since values such as 1 to 7 appear in several groups.
 */
package com.torrerel.zcqapp.jobpreferences.model;

import android.view.View;

import com.torrerel.zcqapp.manage.widget.HintPopup;

public class ResultCodeModel {
    //学生界面选择国家返回code
    public final static int STUDENT_STATE_REQUEST_CODE = 1;
    /**
     * Shares value 2 with CREATE_PROJECT_MANAGE; two codes with one value cannot be told apart
     * where one screen handles both.
     */
    public final static int STUDENT_SALARY_REQUEST_CODE = 2;

    //筑工界面选择工作返回code
    public final static int CHU_JOB_REQUEST_CODE = 3;

    //筑工界面选择薪资返回code
    public final static int CHU_SALARY_REQUEST_CODE = 4;

    //筑工界面选择地点返回code
    public final static int CHU_BAN_REQUEST_CODE = 5;

    //筑工界面选择工作年限返回的code
    public final static int CHU_WORKING_REQUEST_CODE = 6;

    //项目管理界面选择项目返回code
    public final static int PUBLISH_CHOSE_PROJECT = 1;

    //收益提现代码中的申请
    public final static String PUBLISH_APPLY = "apply";
    //收益提现代码中的低和高
    public final static String PUBLISH_LOW = "low", PUBLISH_HIGH = "high";
    public final static String PUBLISH_BIG_AGE = "big", PUBLISH_SMALL_AGE = "small";
    //收益代码中的描述代码
    public final static String PUBLISH_DESC = "desc";

    //发布界面选择生日的返回code
    public final static int PUBLISH_BIRTH_CODE = 10;

    //发布界面选择薪资的返回code
    public final static int PUBLISH_SALARY_REQUEST_CODE = 7;

    //发布界面选择进度的返回code
    public final static int PUBLISH_JINDU_REQUEST_CODE = 8;

    //发布界面描述的返回code
    public final static int PUBLISH_DESC_REQUEST_CODE = 9;


    //提现最上方的目标
    public final static String PUBLISH_GOAL = "goal";

    //选择聊天岗位的返回code,
    public final static int CHAT_POST_CODE = 106;

    /**
     * These take 1, 2 and 3, values other constants here also use, so each must be read in its own
     * context.
     */
    public final static int B_CHAT_RESUME = 1;
    public final static int B_POST_RESUME = 2;
    public final static int B_CHAT_POST = 3;
    public final static String B_RECMOND_FROM = "manualRecommend:";

    //创建项目返回code
    public final static int CREATE_PROJECT_MANAGE = 2;

    public final static int CREATE_PROJECT_MANAGE_LIST= 3;
    public final static int CREATE_LOOK_ALL_POST = 4;

    public final static int CREATE_HOME_PAGE_LOOK_ALL_POST = 5;

    //查看返佣明细界面的返回code
    public final static int REBATE_DETAIL = 6;

    //查看返利明细界面的返回code
    public final static int REBATE_INCOME = 7;

    public final static int C_WALLET_TYPE=4;
    public final static int COMPLIM_TYPE=3;


    //选择岗位的返回code
    public final static int POST_CODE = 104;
    //选择薪资的返回code
    public final static int SANARY_CODE = 102;
    //选择国家的返回code
    public final static int STATE_CODE = 105;
    //选择省份的返回code
    public final static int PROVINCE_CODE = 103;


    //  求职意愿参数
    public final static String STATE_INTENT_NAME = "state";
    /**
     * Keys come in name/id pairs for each choice: state, salary, post and province.
     */
    public final static String STATE_INTENT_ID = "stateID";
    public final static String SANARY_INTENT_ID = "salaryId";
    public final static String SANARY_INTENT_NAME = "salary";
    public final static String POST_INTENT_NAME = "post";
    public final static String POST_INTENT_ID = "postId";
    public final static String PROVINCE_INTENT_NAME = "province";
    public final static String PROVINCE_INTENT_ID = "provinceID";

    //  劳务工作的选择语言的参数
    public final static String LANGUAGE_EXTA_NAME = "languageExtaName";
    /**
     * Same string as PROVINCE_INTENT_ID, so if both keys go into one set of extras, they share a
     * single slot.
     */
    public final static String LANGUAGE_EXTA_ID = "provinceID";
    public final static String LANGUAGE_NAME = "languageName";
    public final static String LANGUAGE_ID = "languageId";

    /**
     * Shows the popup with the given content and a fixed "知道了" button whose click only dismisses
     * it.
     */
    public static void onShowHintView(final HintPopup mPopupWindow , int type, String content){
        mPopupWindow.show();
        mPopupWindow.setContent(content);
        mPopupWindow.setButtonText("知道了");
        // The anonymous listener captures mPopupWindow, which is why the parameter is declared
        // final.
        mPopupWindow.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Same flow as onShowHintView, but the caller supplies the button text; the button still only
     * dismisses the popup.
     */
    public static void onShowConfirmView(final HintPopup mPopupWindow,String content,String btnText){
        mPopupWindow.show();
        mPopupWindow.setContent(content);
        mPopupWindow.setButtonText(btnText);
        mPopupWindow.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
}
