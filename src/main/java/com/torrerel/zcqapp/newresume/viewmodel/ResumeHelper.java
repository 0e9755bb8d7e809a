/*
 * Translates resume fields between integer codes and the Chinese labels that represent them,
 * mostly in matched pairs such as getRalationIndex/getRalationStr, getLiveInt/getLiveStr and
 * getEducationLevelInt/getEducationLevel. Lists of PostTagModel and LanguageTagModel are turned
 * either into lists of single-key id maps or into 、-joined names, and the YES/NOT flags decide
 * whether a plain yes/no word or those joined names are returned. Ages, birth years and monthly
 * salaries get their own numeric conversions. getTimeAll, getFamilyAll and getFamilyAllVaules read
 * string arrays through a context captured when the class loads. Two helpers serve edit forms: an
 * empty-field check that shows a toast, and a cancel handler that asks before leaving a form with
 * entered data.
 */
package com.torrerel.zcqapp.newresume.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.users.model.LanguageTagModel;
import com.torrerel.zcqapp.users.model.PostTagModel;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description 简历帮助类
 */

public class ResumeHelper {

    /**
     * 否/是、无/有
     */
    public static final int NOT = 1;//否/无
    public static final int YES = 2;//是/有

//    海外工作状态
//    0未选择
    public static final int ZERO = 0;
    /**
     * ZERO (0) means no overseas status was chosen; getAboardStatus returns "" for it, and
     * getAboardIndex returns it for any text that does not match.
     */
    public static final int ABOARD = 1;
    public static final int THINK_CHANCE = 2;
    public static final int NO_THINK = 3;

    /**
     * getPassportValues reads STATE_DELETE (3) as an expired passport, alongside NOT (1) and YES
     * (2).
     */
    public static final int STATE_YES = 1;
    public static final int STATE_NO = 2;
    public static final int STATE_DELETE = 3;

    //    家属关系
    public static final int NOT_KNOW = 3;//不限
    /**
     * NOT_KNOW and CHILDREN both equal 3, so what 3 means depends on the converter: getGender
     * reads it as 不限, while getRalationStr reads it as 子女.
     */
    public static final int PARENT = 1;//父母
    public static final int MATE = 2;//配偶
    public static final int CHILDREN = 3;//子女
    public static final int SISTER = 4;//兄弟姐妹

    //    性别
    public static final int GIRL = 1;//女
    public static final int BOY = 2;//男
    /**
     * Resolved once, when the class is first loaded, so the application instance must already
     * exist before any member of this class is first used.
     */
    private static Context context=ZcqApplication.instance();

    /**
     * 获取家属关系的id
     *
     * @param ralation
     * @return
     */
    public static int getRalationIndex(String ralation) {
        // Maps a relation label to PARENT..SISTER, the inverse of getRalationStr; an unknown label
        // gives 0, and a null label throws in the string switch.
        Integer index = 0;
        switch (ralation) {
            case "父母":
                index = PARENT;
                break;
            case "配偶":
                index = MATE;
                break;
            case "子女":
                index = CHILDREN;
                break;
            case "兄弟姐妹":
                index = SISTER;
                break;
            default:
                break;
        }
        return index;
    }

    public static int getLiveInt(String values) {
        // 否 gives NOT (1), 是 gives YES (2), and any other text gives ZERO; getLiveStr does the
        // reverse.
        Integer state = ZERO;
        switch (values) {
            case "否":
                state = NOT;
                break;
            case "是":
                state = YES;
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * 有无护照
     *
     * @param passText
     * @return
     */
    public static String getPassText(String passText) {
        // Known values get a trailing space through "%s ". Unknown non-empty text gives 护照未知
        // without that space, and null or empty text gives "". For example, getPassportValues(3)
        // returns 过期, which becomes "护照过期 ".
        if (!TextUtils.isEmpty(passText)) {
            if ("无".equals(passText))
                return String.format("%s ", "无护照");
            else if ("有".equals(passText))
                return String.format("%s ", "有护照");
            else if ("过期".equals(passText))
                return String.format("%s ", "护照过期");
            else
                return "护照未知";
        } else
            return "";
    }

    /**
     * 获取对应的工作列表name
     *
     * @param isWork
     * @param list
     * @return
     */
    public static String getStringNameStr(int isWork, ArrayList<PostTagModel> list) {
        String emptyText = "";
        // A null list gives "" even when isWork is NOT. Otherwise YES with no tags gives 是, YES
        // with tags gives their joined names, NOT gives 否, and any other code gives "".
        if (list == null)
            return emptyText;
        if (isWork == YES) {
            // getJsonIdMapData makes one entry per element, so a size of 0 just means the list is
            // empty.
            if (getJsonIdMapData(list).size() == 0)
                return "是";
            return getPostTagModelName(list);
        }
        if (isWork == NOT)
            return "否";
        return emptyText;
    }

    public static String getAboardStringNameStr(int isWork, ArrayList<PostTagModel> list) {
       // Here a null list only matters under YES, so NOT still gives 无 even when the list is null.
       if (isWork == YES) {
            if (list == null)
                return "";
            if (getJsonIdMapData(list).size() == 0)
                return "有";
            return getPostTagModelName(list);
        }
        if (isWork == NOT)
            return "无";
        return "";
    }
    /**
     * Each tag becomes the single-entry map {"id": id as text}, in list order; null or empty input
     * gives a new empty list, never null.
     */
    public static ArrayList<Map<String, String>> getJsonIdMapData(ArrayList<PostTagModel> list) {
        ArrayList<Map<String, String>> mapList;
        if (list == null || list.size() == 0) {
            mapList = new ArrayList<>();
            return mapList;
        }
        mapList = new ArrayList<>();
        Map<String, String> stringMap;
        for (int i = 0; i < list.size(); i++) {
            stringMap = new HashMap<>();
            stringMap.put("id", String.valueOf(list.get(i).id));
            mapList.add(stringMap);
        }
        return mapList;
    }

    /**
     * Builds the same shape as getJsonIdMapData, but the ids are already strings and are stored
     * exactly as given.
     */
    public static ArrayList<Map<String, String>> onMapListId(ArrayList<String> listId) {
        ArrayList<Map<String, String>> mapList;
        if (listId == null || listId.size() == 0) {
            mapList = new ArrayList<>();
            return mapList;
        }
        mapList = new ArrayList<>();
        mapList.clear();
        Map<String, String> stringMap;
        for (int i = 0; i < listId.size(); i++) {
            stringMap = new HashMap<>();
            stringMap.put("id", listId.get(i));
            mapList.add(stringMap);
        }
        return mapList;
    }

    /**
     * Each language becomes {"id": id, "exta": exta}; exta is copied as it is, even when null or
     * empty.
     */
    public static ArrayList<Map<String, String>> getLanguaJsonId(ArrayList<LanguageTagModel> list) {
        ArrayList<Map<String, String>> mapList;
        if (list == null || list.size() == 0) {
            mapList = new ArrayList<>();
            return mapList;
        }
        mapList = new ArrayList<>();
        Map<String, String> stringMap;
        LanguageTagModel languageTagModel;
        for (int i = 0; i < list.size(); i++) {
            stringMap = new HashMap<>();
            languageTagModel = list.get(i);
            stringMap.put("id", String.valueOf(languageTagModel.id));
            stringMap.put("exta", languageTagModel.exta);
            mapList.add(stringMap);
        }
        return mapList;
    }

    /**
     * YES with an empty list gives 会, meaning yes with no language picked; NOT gives 不会, and a
     * null list under YES gives "".
     */
    public static String getLaguageStringNameStr(int isWork, ArrayList<LanguageTagModel> list) {
        String emptyText = "";
        if (isWork == YES) {
            if (list == null)
                return emptyText;
            if (list.size() == 0)
                return "会";
            return getLanguaName(list);
        }
        if (isWork == NOT)
            return "不会";
        return emptyText;
    }

    /**
     * Joins "name proficiency" pairs with 、 and then drops the trailing separator.
     */
    public static String getLanguaName(ArrayList<LanguageTagModel> list) {
        StringBuilder names = new StringBuilder();
        LanguageTagModel languageTagModel;
        for (int i = 0; i < list.size(); i++) {
            languageTagModel = list.get(i);
            String proficiency = "";
            // exta is a 1-based index into ResumeModel's proficiency list, so "2" picks the second
            // label. A non-numeric exta throws NumberFormatException, and an out-of-range one
            // throws IndexOutOfBoundsException.
            if (!StringUtils.isEmpty(languageTagModel.exta))
                proficiency = ResumeModel.getInstance().getLanaguageProAll().get(Integer.parseInt(languageTagModel.exta) - 1);
            // When exta is empty, the entry is "name " with a trailing space before the separator.
            names.append(languageTagModel.name).append(" ").append(proficiency).append("、");
        }
        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }

        return names.toString();
    }

    public static int getAgeValue(int values) {
        // A nonzero value below 1000 is taken as an age and turned into a birth year, so 30 gives
        // the current year minus 30. Zero, and any value of 1000 or more, passes through
        // unchanged.
        if (values != 0 && values < 1000)
            return getCurrentYear() - values;
        return values;
    }

    public static int getAgeValues(int values) {
        // Does the reverse: a value of 1000 or more is taken as a birth year and turned into an
        // age, so 1990 gives the current year minus 1990. Smaller values, including 0, are
        // returned unchanged.
        if (values < 1000) {
            return values;
        }
        return getCurrentYear() - values;
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static String getMonthSalary(double salary) {
        // "0.#" keeps at most one decimal and drops a trailing zero. Amounts below 10000 are shown
        // in thousands, others in ten-thousands: 8500 gives 8.5千, 10000 gives 1万 and 15000 gives
        // 1.5万.
        DecimalFormat myformat = new DecimalFormat("0.#");
        return salary < 10000 ? myformat.format(salary / 1000).concat("千") : myformat.format(salary / 10000).concat("万");
    }

    //    匹配海外工作状态
    public static String getAboardStatus(int state) {
        String values = "";
        // Any code other than ABOARD, THINK_CHANCE or NO_THINK, ZERO included, gives "".
        switch (state) {
            case ABOARD:
                values = ZcqApplication.instance().getString(R.string.aboard_text);
                break;
            case THINK_CHANCE:
                values = ZcqApplication.instance().getString(R.string.think_chance);
                break;
            case NO_THINK:
                values = ZcqApplication.instance().getString(R.string.no_think);
                break;
            default:
                break;
        }
        return values;
    }

    //    匹配海外工作状态的索引
    public static int getAboardIndex(String arboard) {
        Integer values = 0;
        String aboardTex = ZcqApplication.instance().getString(R.string.aboard_text);
        String think_chance = ZcqApplication.instance().getString(R.string.think_chance);
        String no_think = ZcqApplication.instance().getString(R.string.no_think);
        // Compares against the same localized strings that getAboardStatus returns, so the two
        // methods round-trip. Unmatched text gives ZERO, and a null argument throws.
        if (arboard.equals(aboardTex))
            values = ABOARD;
        else if (arboard.equals(think_chance))
            values = THINK_CHANCE;
        else if (arboard.equals(no_think))
            values = NO_THINK;
        return values;
    }

    public static ArrayList<String> getTimeAll() {
        String[] times = context.getResources().getStringArray(R.array.resume_time);
        List<String> timeList = new ArrayList<>();
        Collections.addAll(timeList, times);
        // The cast holds because timeList was created as an ArrayList.
        return (ArrayList<String>) timeList;
    }

    public static int getEducationLevelInt(String educatio) {
        // A label not listed in the switch gives 0, and a null label throws.
        int enution = 0;
        // Only exact labels match. getEducationLevel(1) returns 小学及以下, which maps back to 1.
        switch (educatio) {
            case "小学":
            case "小学及以下":
                enution = 1;
                break;
            case "初中":
                enution = 2;
                break;
            case "高中/职高/中专":
                enution = 3;
                break;
            case "大专":
                enution = 4;
                break;
            case "大学/本科":
                enution = 5;
                break;
            case "研究生/硕士":
                enution = 6;
                break;
            case "博士及以上":
                enution = 7;
                break;
            case "专业职称/技工培训":
                enution = 8;
                break;
            default:
                break;
        }
        return enution;
    }

    /**
     * Returns the names in list order; null or empty input gives an empty list.
     */
    public static ArrayList<String> getNameStrList(ArrayList<PostTagModel> listNaame) {
        if (listNaame == null || listNaame.size() == 0)
            return new ArrayList<>();
        ArrayList<String> listName = new ArrayList<>();
        for (int i = 0; i < listNaame.size(); i++) {
            listName.add(listNaame.get(i).name);
        }
        return listName;
    }

    public static ArrayList<String> getIdStrList(ArrayList<PostTagModel> listNaame) {
        if (listNaame == null || listNaame.size() == 0)
            return new ArrayList<>();
        ArrayList<String> listId = new ArrayList<>();
        for (int i = 0; i < listNaame.size(); i++) {
            // Appending "" turns the numeric id into text, so 12 becomes "12".
            listId.add(listNaame.get(i).id + "");
        }
        return listId;
    }

    public static ArrayList<String> getFamilyAll() {
        String[] relations = context.getResources().getStringArray(R.array.resume_family_ralation_list);
        List<String> relationList = new ArrayList<>();
        Collections.addAll(relationList, relations);
        return (ArrayList<String>) relationList;
    }

    /**
     * Reads the values array, while getFamilyAll reads the label array of the same relations.
     */
    public static ArrayList<String> getFamilyAllVaules() {
        String[] relationValues = context.getResources().getStringArray(R.array.resume_family_ralation_values);
        List<String> valueList = new ArrayList<>();
        Collections.addAll(valueList, relationValues);
        return (ArrayList<String>) valueList;
    }

    public static int getMarriageValue(String marrige) {
        List<String> marriage = Arrays.asList(ZcqApplication.instance().getResources().getStringArray(R.array.marriage_array));
        // indexOf returns -1 for text not found in marriage_array, so the result is 1-based: the
        // first entry gives 1 and unknown text gives 0.
        return marriage.indexOf(marrige)+1;
    }
    /**
     * Joins tag names with 、; null or empty input gives "".
     */
    public static String getPostTagModelName(ArrayList<PostTagModel> list) {
        if (list == null || list.size() == 0)
            return "";

        StringBuilder names = new StringBuilder();
        for (PostTagModel postTagModel : list) {
            names.append(postTagModel.name).append("、");
        }
        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }
    /**
     * Does the same join as getPostTagModelName but has no null check, so the list must be
     * non-null.
     */
    public static String getLanguageTagModelName(ArrayList<LanguageTagModel> list){
        StringBuilder names=new StringBuilder();
        for (LanguageTagModel postTagModel : list) {
            names.append(postTagModel.name).append("、");
        }
        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }

    /**
     * Joins plain strings with 、; an empty list gives "", and the list must be non-null.
     */
    public static String getStringListName(ArrayList<String> list){
        StringBuilder name=new StringBuilder();
        for (String item : list) {
            name.append(item).append("、");
        }
        if (name.length() > 0) {
            name.deleteCharAt(name.length() - 1);
        }
        return name.toString();
    }

    /**
     * Returns true, after showing hint as a toast, when str is null or empty, so a caller can stop
     * a save on true.
     */
    public static boolean setTextEmpty(String str, String hint) {
        if (TextUtils.isEmpty(str)) {
            ToastUtils.getInstance().setText(hint).show();
            return true;

        }
        return false;
    }

    /**
     * 点击取消的时候优化
     *
     * @param activity
     * @param toobarLy
     */
    public static void onRefreshCancle(BaseActivity activity, ViewGroup toobarLy, boolean isCompile) {
        // Finishes the activity at once, unless the form holds entered data and isCompile is
        // false; in that case it asks for confirmation first.
        if (activity == null || activity.isFinishing())
            return;
        if (toobarLy == null)
            return;
        boolean isResume = false;
        // Looks only two levels down: at direct children of toobarLy that are ViewGroups, and at
        // their direct children. Fields nested any deeper are not checked.
        for (int i = 0; i < toobarLy.getChildCount(); i++) {
            View view = toobarLy.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    View tvView = viewGroup.getChildAt(j);
                    if (tvView instanceof EditText) {
                        if (!TextUtils.isEmpty(((EditText) tvView).getText())) {
                            isResume = true;
                        }
                    }
                    // An EditText is also a TextView, so it passes through both checks. A plain
                    // TextView counts only when it has both a hint and text, so labels without a
                    // hint are ignored.
                    if (tvView instanceof TextView) {
                        TextView textView = (TextView) tvView;
                        if (!TextUtils.isEmpty(textView.getHint()) && !TextUtils.isEmpty(textView.getText()))
                            isResume = true;
                    }
                }
            }
        }
        // When isCompile is true, the prompt is skipped even if data was entered.
        if (isResume && !isCompile) {
            SaveMessagePopupWindow pop = new SaveMessagePopupWindow(activity);
            pop.show();
            pop.setTitleHintVisible(true);
            pop.setTitle("信息未保存，确定要退出吗?");
            pop.setCancelText("取消");
            pop.setOkText("确定");
            // Cancel only closes the popup and leaves the user on the screen; OK closes it and
            // finishes the activity.
            pop.setCancelListener(v -> {
                pop.dismiss();
            });
            pop.setOkListener(v -> {
                pop.dismiss();
                activity.finish();
            });
        } else
            activity.finish();
    }


    public static String getEducationLevel(int educationLevel) {
        // Codes 1 to 8 map to the labels that getEducationLevelInt reads back, and any other code
        // gives "".
        String education = "";
        switch (educationLevel) {
            case 1:
                education = "小学及以下";
                break;
            case 2:
                education = "初中";
                break;
            case 3:
                education = "高中/职高/中专";
                break;
            case 4:
                education = "大专";
                break;
            case 5:
                education = "大学/本科";
                break;
            case 6:
                education = "研究生/硕士";
                break;
            case 7:
                education = "博士及以上";
                break;
            case 8:
                education = "专业职称/技工培训";
                break;
            default:
                break;
        }
        return education;
    }

    /**
     * 性别
     *
     * @param gender
     * @return
     */
    public static String getGender(int gender) {
        String values = "";
        // Because NOT_KNOW is 3, a value of 3 gives 不限; any code outside 1 to 3, 0 included, gives
        // 无.
        switch (gender) {
            case GIRL:
                values = "女";
                break;
            case BOY:
                values = "男";
                break;
            case NOT_KNOW:
                values = "不限";
                break;
            default:
                values = "无";
                break;
        }
        return values;
    }

    /**
     * 同居
     *
     * @param type
     * @return
     */
    public static String getLiveStr(int type) {
        // The inverse of getLiveInt: YES gives 是, NOT gives 否, and any other code gives "".
        String values = "";
        if (type == YES) {
            values = "是";
        } else if (type == NOT)
            values = "否";
        return values;
    }

    public static String getLiveStrText(int type) {
        // Uses the same codes as getLiveStr but returns 同居 and 未同居.
        String values = "";
        if (type == YES) {
            values = "同居";
        } else if (type == NOT)
            values = "未同居";
        return values;
    }

    /**
     * 有关护照
     *
     * @param type
     * @return
     */
    public static String getPassportValues(int type) {
        // Its output is the input getPassText expects: 1 gives 无, 2 gives 有, STATE_DELETE (3)
        // gives 过期, and 0 or any other code gives "".
        String values = "";
        if (type == ZERO) {
            values = "";
        } else if (type == NOT) {
            values = "无";
        } else if (type == YES) {
            values = "有";
        } else if (type == STATE_DELETE) {
            values = "过期";
        }
        return values;
    }

    /**
     * 家属关系
     *
     * @param type
     * @return
     */
    public static String getRalationStr(int type) {
        // The inverse of getRalationIndex; 0 and unknown codes give "".
        String values = "";
        if (type == PARENT) {
            values = "父母";
        } else if (type == MATE) {
            values = "配偶";
        } else if (type == CHILDREN) {
            values = "子女";
        } else if (type == SISTER) {
            values = "兄弟姐妹";
        }
        return values;
    }

    public static String getVisaText(int type) {
        // NOT gives 无, YES gives 有, and any other code gives "".
        String values = "";
        if (type == NOT) {
            values = "无";
        } else if (type == YES) {
            values = "有";
        }
        return values;
    }
}
