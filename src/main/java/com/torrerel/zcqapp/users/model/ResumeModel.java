/*
 * Supplies the option lists for resume forms as label lists paired by index with code lists.
 * Gender, education and language lists can be filled from the network by getData. Until that
 * happens, their getters build fresh lists from string-array resources. The other getters always
 * read resources. All resource lookups use a context captured from the application when the class
 * loads, and one shared instance comes from getInstance.
 */
package com.torrerel.zcqapp.users.model;

import android.content.Context;

import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.users.request.DefaultRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumeModel {
    public static final int RESUME_INTENT_TYPE = 1;
    public static final int HOPEJOB_INTENT_TYPE = 2;
    public static final int RESUME_NATIVE_PLAVE_TYPE = 3;
    public static final int RESUME_NOW_CITY_TYPE = 4;
    /**
     * 简历上限
     */
    public static final int RESUME_MAX = 5;
    /**
     * 最大类别
     */
    public static final int CATEGORY_TYPE_MAX = 6;

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static ResumeModel mInstance;
    /**
     * The education and family lists are static, so every instance shares them, unlike the
     * per-instance sex and language lists below; getData appends education entries here.
     */
    public static ArrayList<String> educationLevelkey = new ArrayList<>();
    public static ArrayList<String> educationLevelValues = new ArrayList<>();
    public static ArrayList<String> familyRalationkey = new ArrayList<>();
    public static ArrayList<String> familyRalationValues = new ArrayList<>();

    /**
     * In each pair, the key list holds the codes (k) and the matching values list holds the
     * display labels (v) at the same index; getData is the only code here that fills them.
     */
    public ArrayList<String> sexKey = new ArrayList<String>();
    public ArrayList<String> sexValues = new ArrayList<String>();
    public ArrayList<String> languageTypekey = new ArrayList<String>();
    public ArrayList<String> languageTypevalues = new ArrayList<String>();
    public ArrayList<String> languageLevelkey = new ArrayList<String>();
    public ArrayList<String> languageLevelValues = new ArrayList<String>();
    private String name;
    private int age;
    /**
     * Taken from ZcqApplication.instance() when the class first loads, and used by every resource
     * getter, so the application must be available before this class is first touched.
     */
    private static Context context = ZcqApplication.instance();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ResumeModel getInstance() {
        if (mInstance == null) {
            mInstance = new ResumeModel();
        }
        return mInstance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取性别选择
     */

    public ArrayList<String> getSexAll() {
        // An empty list means getData has not filled the labels yet; a new list from the resource
        // array is returned on each such call, and sexValues itself stays empty.
        if (this.sexValues.size() == 0) {
            String[] sex = context.getResources().getStringArray(R.array.resume_sex);
            ArrayList<String> sexArray = new ArrayList<String>();
            Collections.addAll(sexArray, sex);
            return sexArray;
        }
        return this.sexValues;
    }

    /**
     * Returns the codes paired with getSexAll's labels: sexKey once filled, otherwise
     * resume_sex_values, which must line up index by index with resume_sex.
     */
    public ArrayList<String> getSexAllVALUE() {
        if (this.sexKey.size() == 0) {
            String[] sexkeys = context.getResources().getStringArray(R.array.resume_sex_values);
            ArrayList<String> sexArray = new ArrayList<String>();
            Collections.addAll(sexArray, sexkeys);
            return sexArray;
        }
        return this.sexKey;
    }

    /**
     * Zero and values of 1000 or more pass through unchanged. Anything else is subtracted from the
     * current year, so with current year Y an age of 30 gives Y − 30.
     */
    public int getAgeValue() {
        int age = this.age;
        if (age == 0 || age >= 1000) {
            return age;
        } else {
            return getCurrentYear() - age;
        }
    }

    /**
     * Works the other way: values below 1000, including zero and negatives, pass through, while a
     * value of 1000 or more, such as a four-digit year B, becomes Y − B for current year Y.
     */
    public int getAgeValues() {
        int age = this.age;

        if (age < 1000) {
            return age;
        } else {
            return getCurrentYear() - age;
        }
    }

    /**
     * 获取当前年份
     */
    private int getCurrentYear() {
        // Calendar.getInstance uses the device's default time zone and locale.
        Calendar currentTime = Calendar.getInstance();
        return currentTime.get(Calendar.YEAR);
    }

    /**
     * 学历
     */
    public static ArrayList<String> getEducationAll() {
        // Uses the same fallback as the sex getters, but on the static lists, so once any
        // instance's getData fills them every caller sees the network data.
        if (educationLevelValues.size() == 0) {
            String[] educationLevelStrings = context.getResources().getStringArray(R.array.resume_education);
            ArrayList<String> saArrayList = new ArrayList<String>();
            Collections.addAll(saArrayList, educationLevelStrings);
            return saArrayList;
        }
        return educationLevelValues;
    }

    public static ArrayList<String> getEducationAllValues() {
        if (educationLevelkey.size() == 0) {
            String[] arrs = context.getResources().getStringArray(R.array.resume_education_values);
            ArrayList<String> educationLevelkeys = new ArrayList<String>();
            Collections.addAll(educationLevelkeys, arrs);
            return educationLevelkeys;
        }
        return educationLevelkey;
    }

    /**
     * 语言
     */
    public ArrayList<String> getLanaguageAll() {

        // Gives labels from getData when present, otherwise from resume_lanaguage;
        // getLanguangeValue pairs these by index with getLanaguageAllValues.
        if (languageTypevalues.size() == 0) {
            String[] lanaguageAll = context.getResources().getStringArray(R.array.resume_lanaguage);
            ArrayList<String> lanaguageTypevalues = new ArrayList<String>();
            Collections.addAll(lanaguageTypevalues, lanaguageAll);
            return lanaguageTypevalues;
        }
        return languageTypevalues;
    }

    public ArrayList<String> getLanaguageAllValues() {

        if (languageTypekey.size() == 0) {
            String[] lanaguageAll = context.getResources().getStringArray(R.array.resume_lanaguage_values);
            ArrayList<String> lanaguageTypekey = new ArrayList<String>();
            Collections.addAll(lanaguageTypekey, lanaguageAll);
            return lanaguageTypekey;
        }
        return languageTypekey;
    }

    /**
     * 语言熟练程度
     */
    public ArrayList<String> getLanaguageProAll() {

        if (languageLevelValues.size() == 0) {
            String[] lanaguagePro = context.getResources().getStringArray(R.array.resume_lanaguage_pro);
            // This local list shadows the field of the same name, so the fallback returns a new
            // list and the field stays empty until getData fills it.
            ArrayList<String> languageLevelValues = new ArrayList<String>();
            Collections.addAll(languageLevelValues, lanaguagePro);
            return languageLevelValues;
        }
        return languageLevelValues;
    }

    public ArrayList<String> getLanaguageProAllValues() {

        if (languageLevelkey.size() == 0) {
            String[] lanaguagePro = context.getResources().getStringArray(R.array.resume_lanaguage_pro_values);
            ArrayList<String> languageLevelkey = new ArrayList<String>();
            Collections.addAll(languageLevelkey, lanaguagePro);
            return languageLevelkey;
        }
        return languageLevelkey;
    }

    /**
     * This getter and those after it ignore any network data and build a new list from resources
     * on every call, so callers can change the result without touching shared state.
     */
    public ArrayList<String> getHeighAll() {
        String[] currentHeight = context.getResources().getStringArray(R.array.resume_heigh);
        ArrayList<String> currentHeights = new ArrayList<String>();
        Collections.addAll(currentHeights, currentHeight);
        return currentHeights;
    }

    public static ArrayList<String> getAbroadAll() {
        String[] currentAbroad = context.getResources().getStringArray(R.array.resume_abroad);
        ArrayList<String> currentAbroads = new ArrayList<String>();
        Collections.addAll(currentAbroads, currentAbroad);
        return currentAbroads;
    }

    public static ArrayList<String> getIsVisaAll() {
        String[] currentAbroad = context.getResources().getStringArray(R.array.resume_visa);
        ArrayList<String> currentAbroads = new ArrayList<String>();
        Collections.addAll(currentAbroads, currentAbroad);
        return currentAbroads;
    }

    public ArrayList<String> getVisaAllVaules() {
        String[] currentAbroad = context.getResources().getStringArray(R.array.resume_visa_vaules);
        ArrayList<String> currentvalues = new ArrayList<String>();
        Collections.addAll(currentvalues, currentAbroad);
        return currentvalues;
    }

    public ArrayList<String> getAbroadAllVaules() {
        String[] currentAbroad = context.getResources().getStringArray(R.array.resume_abroad_vaules);
        ArrayList<String> currentvalues = new ArrayList<String>();
        Collections.addAll(currentvalues, currentAbroad);
        return currentvalues;
    }

    public static ArrayList<String> getPassportAll() {
        String[] currentAbroad = context.getResources().getStringArray(R.array.resume_passport);
        ArrayList<String> currentAbroads = new ArrayList<String>();
        Collections.addAll(currentAbroads, currentAbroad);
        return currentAbroads;
    }

    /**
     * 求职时间
     */
    public ArrayList<String> getTimeAll() {

        String[] currentTime = context.getResources().getStringArray(R.array.resume_time);
        ArrayList<String> currentTimes = new ArrayList<String>();
        Collections.addAll(currentTimes, currentTime);
        return currentTimes;
    }

    /**
     * Family labels come only from resources; the static familyRalation lists above are not
     * consulted here.
     */
    public static ArrayList<String> getFamilyAll() {
        String[] currentFamily = context.getResources().getStringArray(R.array.resume_family_ralation_list);
        ArrayList<String> currentFamilys = new ArrayList<String>();
        Collections.addAll(currentFamilys, currentFamily);
        return currentFamilys;
    }

    /**
     * 家庭
     */
    public static ArrayList<String> getFamilyAllVaules() {
        String[] currentFamily = context.getResources().getStringArray(R.array.resume_family_ralation_values);
        ArrayList<String> currentFamilys = new ArrayList<String>();
        Collections.addAll(currentFamilys, currentFamily);
        return currentFamilys;
    }

    /**
     * 婚姻状况
     */
    public static ArrayList<String> getLiveAll() {
        String[] currentLive = context.getResources().getStringArray(R.array.resume_live_list);
        ArrayList<String> currentLives = new ArrayList<String>();
        Collections.addAll(currentLives, currentLive);
        return currentLives;
    }

    /**
     * 婚姻状况
     */
    public static ArrayList<String> getLiveAllVaules() {
        String[] currentLive = context.getResources().getStringArray(R.array.resume_live_value_list);
        ArrayList<String> currentLives = new ArrayList<String>();
        Collections.addAll(currentLives, currentLive);
        return currentLives;
    }

    /**
     * Sends a DefaultRequest through the application's network helper and, on a 200 code, appends
     * the Gender, EducationLevel, LanguageType and LanguageLevel entries to the key and label
     * lists. Nothing clears the lists first, so each further successful call appends another copy
     * of every entry.
     */
    public void getData() {
        DefaultRequest defaultRequest = new DefaultRequest();
        ZcqApplication.instance().getNetUtil().request(defaultRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jo, boolean success) throws Exception {
                super.parseJson(jo, success);
                // Parsing happens only when mCode is 200 after super.parseJson has run. The data
                // object and all four arrays must then be present, since each is used directly.
                if (mCode == 200) {
                    JSONObject jsonObject = jo.optJSONObject("data");
                    JSONArray sex = jsonObject.optJSONArray("Gender");
                    for (int i = 0; i < sex.length(); i++) {
                        JSONObject entry = sex.optJSONObject(i);
                        // Entries whose k is NOREQUIREMENT are dropped, so for example two genders
                        // plus NOREQUIREMENT yield two keys and two labels.
                        if (!entry.optString("k").equals("NOREQUIREMENT")) {
                            ResumeModel.this.sexKey.add(entry.optString("k"));
                            ResumeModel.this.sexValues.add(entry.optString("v"));
                        }
                    }
                    JSONArray educationLevel = jsonObject.optJSONArray("EducationLevel");
                    for (int i = 0; i < educationLevel.length(); i++) {
                        JSONObject entry = educationLevel.optJSONObject(i);
                        // Goes into the static education lists shared across instances, unlike the
                        // other three groups.
                        ResumeModel.educationLevelkey.add(entry.optString("k"));
                        ResumeModel.educationLevelValues.add(entry.optString("v"));
                    }
                    JSONArray languageType = jsonObject.optJSONArray("LanguageType");
                    for (int i = 0; i < languageType.length(); i++) {
                        JSONObject entry = languageType.optJSONObject(i);
                        ResumeModel.this.languageTypekey.add(entry.optString("k"));
                        ResumeModel.this.languageTypevalues.add(entry.optString("v"));
                    }
                    JSONArray languageLevel = jsonObject.optJSONArray("LanguageLevel");
                    for (int i = 0; i < languageLevel.length(); i++) {
                        JSONObject entry = languageLevel.optJSONObject(i);
                        ResumeModel.this.languageLevelkey.add(entry.optString("k"));
                        ResumeModel.this.languageLevelValues.add(entry.optString("v"));
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean success) {
                super.updateUI(msg, success);
                switch (mCode) {
                    case 200:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 简历：职位偏爱
     */

    public ArrayList<String> getResumeTextView() {
        // Builds a fresh list from the resumeText array on every call.
        String[] textVs = context.getResources().getStringArray(R.array.resumeText);
        ArrayList<String> textViews = new ArrayList<String>();
        Collections.addAll(textViews, textVs);
        return textViews;

    }

    /**
     * 语言名称及其id
     */
    public ArrayList<ResumeTagModel> getLanguangeValue() {
        // Pairs label i with code i, so the code list must be at least as long as the label list
        // and every code must parse as a long, or this throws.
        ArrayList<String> languages = getLanaguageAll();
        ArrayList<String> languagesId = getLanaguageAllValues();
        ArrayList<ResumeTagModel> langeuanges = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            ResumeTagModel resumeTagModel = new ResumeTagModel();
            resumeTagModel.setId(Long.parseLong(languagesId.get(i)));
            resumeTagModel.setName(languages.get(i));
            // Each language's levels are the proficiencies, with their values as ids.
            ArrayList<String> levels = getLanaguageProAll();
            ArrayList<String> levelIds = getLanaguageProAllValues();
            // The level lists are fetched again for each language. For example, 3 languages and 4
            // levels give 3 tags with 4 children each, and level codes must also parse as longs.
            for (int j = 0; j < levels.size(); j++) {
                resumeTagModel.getChildren().add(new ResumeTagModel.ChildrenBeanX(Long.parseLong(levelIds.get(j)), levels.get(j)));
            }
            langeuanges.add(resumeTagModel);
        }
        return langeuanges;
    }

    /**
     * Builds a fresh list from resume_Lan on every call, with no network override.
     */
    public static ArrayList<String> getResumeLan() {
        String[] lanValue = context.getResources().getStringArray(R.array.resume_Lan);
        ArrayList<String> lans = new ArrayList<String>();
        Collections.addAll(lans, lanValue);
        return lans;
    }

    public ArrayList<String> getResumeLanValues() {
        String[] lanValue = context.getResources().getStringArray(R.array.resume_Lan_vaules);
        ArrayList<String> lans = new ArrayList<String>();
        Collections.addAll(lans, lanValue);
        return lans;
    }
}
