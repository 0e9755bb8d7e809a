/*
 * Holds one person's resume record read from a JSON object, turns its numeric codes into display
 * labels, and carries the record between Android components as a Parcelable. parse fills the
 * scalar fields and, for each tag array, a list of tag models plus parallel name and id string
 * lists. The getXxxId methods build id maps from each tag list and, as a side effect, cache a
 * joined name string in the matching m...Name field. The value methods read that field right after
 * the call that refreshes it. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人简历实体类
 */
public class FriendModel implements Parcelable {
    /**
     * Scratch value that parse overwrites for each language entry. Afterwards it holds the last
     * entry's level name, or an empty string. It stays null when there is no language array, and
     * it travels through the Parcel.
     */
    public String nametag;

    public FriendModel() {
    }

    public FriendModel(JSONObject json) {
        // parse runs only from this constructor, so every list is still empty and its addAll calls
        // start from nothing.
        parse(json);
    }

    public String id;
    public String userId;
    public String name;
    public int age; // 年龄
    public String birthday;
    public int gender; // 0未设定;1女;2男
    public long residenceId;
    public String residenceAddress;
    public String presentAddress;
    public long presentId;
    public String contactPhone;
    public String skill; // 特长
    public int educationLevel;// 教育程度
    public int languageOption;// 语言
    public int goabroadOption;
    public int passport; // 是否有护照,0未选择，1：无护照，2，有护照 3过期
    public String comment; // 其他说明
    public int status; // 简历状态,1，求职中，2，不在找工作
    public int seaType; // 求职类型 0：适合陆地找工作，1：适合海外找工作
    public int category;//个人0 中介 1
    public long createTime;
    public long modifyTime;

    /**
     * postList comes from the post array, workCountryList from workedCountry, languageList from
     * language, visaList from rejectCountries, and intentionCountry from intentionCountry.
     */
    public ArrayList<PostTagModel> postList = new ArrayList<>();
    public ArrayList<PostTagModel> workCountryList = new ArrayList<>();
    public ArrayList<LanguageTagModel> languageList = new ArrayList<>();
    public ArrayList<PostTagModel> visaList = new ArrayList<>();
    public ArrayList<PostTagModel> intentionCountry = new ArrayList<>();
    public ArrayList<PostTagModel> rejectCountriesList = new ArrayList<>();

    public int goabroadDate; // 出国意愿
    public boolean isBrowse;// 是否已浏览

    /**
     * Each name/id pair is parallel: index i of both lists describes the same tag, in array order.
     * Ids are stored as the decimal text of the tag's long id.
     */
    public ArrayList<String> aboardNameList = new ArrayList<>();
    public ArrayList<String> aboardIdList = new ArrayList<>();

    public ArrayList<String> visaNameList = new ArrayList<>();
    public ArrayList<String> visaIdList = new ArrayList<>();

    public ArrayList<String> intentionNameList = new ArrayList<>();
    public ArrayList<String> intentionIdList = new ArrayList<>();

    public ArrayList<String> mLanguageNameList = new ArrayList<>();// 得到获取的数据name
    public ArrayList<String> mLanguageIdList = new ArrayList<>();  // 语言id


    /**
     * mLanguageExtaList actually receives the level names looked up from each entry's exta.
     * mLanguageExtaIdList receives the raw exta strings. Both line up with mLanguageNameList by
     * index.
     */
    public ArrayList<String> mLanguageExtaList = new ArrayList<>();// 得到获取的数据name
    public ArrayList<String> mLanguageExtaIdList = new ArrayList<>();  // 语言水平id

    public ArrayList<String> mPostNameList = new ArrayList<>();
    public ArrayList<String> mPostIdList = new ArrayList<>();

    /**
     * Cached display strings, empty until getPostId, getWorkryId, getVisaId, getIntentinStateId or
     * getLanguaId rebuilds the matching one. Each is the tag names, with two spaces after every
     * name.
     */
    public String mPostName = "";
    public String mWorkName = "";
    public String mVisaName = "";
    public String mIntentionName = "";
    public String mLanguaName = "";


    // 完成百分比
    public int completePercent; // 完成百分比

    /**
     * Codes for goabroadDate, translated by getAboardStatus.
     */
    public static final int ABOARD = 1; // 有意向出国
    public static final int THINK_CHANCE = 2; // 考虑出国
    public static final int NO_THINK = 3; // 不想出国

    /**
     * Codes for gender, used by setSex. NOT_KNOW shares the value 3 with NO_THINK, but the two
     * apply to different fields.
     */
    public static final int NOT_KNOW = 3; // 不知
    public static final int BOY = 2; // 男
    public static final int GIRL = 1; // 女

    public static final int ZERO = 0; //零

    /**
     * Codes for the status field.
     */
    public static final int STATE_YES = 1; //在寻求工作机会
    public static final int STATE_NO = 2; //不在找工作
    public static final int STATE_DELETE = 3;//简历被系统删除

    public String profilePhoto; //头像地址

    public int rejected; // 是否有签证拒绝史 1 无拒签史 2 有拒签史
    public long expectSalary;// 期望工资
    public long expectSalaryHigh;//期望工资最高

    /**
     * Returns an empty string when the key is absent or holds JSON null, because isNull is true in
     * both cases. Only present, non-null values reach optString. parse uses this helper for the
     * free-text fields and calls json.optString directly for the others.
     */
    public static String optString(JSONObject json, String name) {
        String result = "";
        if (json.isNull(name)) {
            return result;
        } else {
            result = json.optString(name, "");
        }
        return result;
    }

    /**
     * A missing key gives 0 or "". A language level (exta) that is not one of the level numbers
     * throws, and the catch then skips every later assignment.
     */
    private void parse(JSONObject json) {

        try {
            // id is read with an explicit empty fallback. userId, birthday and profilePhoto use
            // the one-argument optString.
            id = json.optString("id", "");
            userId = json.optString("userId");
            name = optString(json, "name");
            age = json.optInt("age", ZERO);
            birthday = json.optString("birthday");
            gender = json.optInt("gender");
            residenceId = json.optLong("residenceId");
            residenceAddress = optString(json, "residenceAddress");
            presentId = json.optLong("presentId");
            presentAddress = optString(json, "presentAddress");
            skill = optString(json, "skill");
            languageOption = json.optInt("languageOption");
            contactPhone = optString(json, "contactPhone");
            educationLevel = json.optInt("educationLevel");
            goabroadOption = json.optInt("goabroadOption");
            passport = json.optInt("passport");
            createTime = json.optLong("createTime");
            modifyTime = json.optLong("modifyTime");
            comment = optString(json, "comment");
            // A missing status counts as STATE_YES.
            status = json.optInt("status", 1);
            seaType = json.optInt("seaType");
            category = json.optInt("category");
            isBrowse = json.optBoolean("isBrowse");
            goabroadDate = json.optInt("goabroadDate");
            completePercent = json.optInt("completePercent");
            profilePhoto = json.optString("profilePhoto");
            rejected = json.optInt("rejected");
            // The salary bounds are read with optInt, so the JSON number goes through int before
            // it is widened into the long fields.
            expectSalary = json.optInt("expectSalary");
            expectSalaryHigh = json.optInt("expectSalaryHigh");
            // Names and ids collect in temporary lists and are appended only after the loop ends.
            // An entry that throws midway leaves postList with the entries before it, but adds
            // nothing to mPostNameList or mPostIdList.
            JSONArray post = json.optJSONArray("post");
            if (post != null) {
                ArrayList<String> tempName = new ArrayList<>();
                ArrayList<String> tempId = new ArrayList<>();
                for (int i = 0; i < post.length(); i++) {
                    JSONObject object = post.optJSONObject(i);
                    PostTagModel postTagModel = new PostTagModel(object);
                    tempName.add(postTagModel.name);
                    tempId.add(String.valueOf(postTagModel.id));
                    postList.add(postTagModel);

                }
                mPostNameList.addAll(tempName);
                mPostIdList.addAll(tempId);
            }
            JSONArray lang = json.optJSONArray("language");
            if (lang != null) {
                ArrayList<String> tempName = new ArrayList<>();
                ArrayList<String> tempId = new ArrayList<>();
                ArrayList<String> tempEx = new ArrayList<>();
                ArrayList<String> tempExt = new ArrayList<>();
                for (int i = 0; i < lang.length(); i++) {
                    JSONObject object = lang.optJSONObject(i);
                    LanguageTagModel workCountryModel = new LanguageTagModel(object);
                    tempName.add(workCountryModel.name);
                    tempId.add(String.valueOf(workCountryModel.id));
                    // tempExt gets the raw exta, and tempEx gets the level name for that exta.
                    tempExt.add(workCountryModel.exta);
                    // nametag is reset before each lookup, so an entry with an empty exta gets an
                    // empty level name instead of the previous entry's.
                    nametag = "";
                    // exta is treated as 1-based: "3" reads index 2 of the ResumeModel level list.
                    if (!StringUtils.isEmpty(workCountryModel.exta))
                        nametag = ResumeModel.getInstance().getLanaguageProAll().get(Integer.parseInt(workCountryModel.exta) - 1);
                    tempEx.add(nametag);
                    languageList.add(workCountryModel);
                }
                mLanguageNameList.addAll(tempName);
                mLanguageIdList.addAll(tempId);
                mLanguageExtaList.addAll(tempEx);
                mLanguageExtaIdList.addAll(tempExt);

            }
            // workedCountry fills workCountryList and the aboard name/id lists. getWorkryId reads
            // workCountryList, not these string lists.
            JSONArray work = json.optJSONArray("workedCountry");
            if (work != null) {
                ArrayList<String> tempName = new ArrayList<>();
                ArrayList<String> tempId = new ArrayList<>();
                for (int i = 0; i < work.length(); i++) {
                    JSONObject object = work.optJSONObject(i);
                    PostTagModel workCountryModel = new PostTagModel(object);
                    tempName.add(workCountryModel.name);
                    tempId.add(String.valueOf(workCountryModel.id));
                    workCountryList.add(workCountryModel);

                }

                aboardNameList.addAll(tempName);
                aboardIdList.addAll(tempId);
            }

            // The rejectCountries array feeds visaList and the visa name/id lists.
            JSONArray visa = json.optJSONArray("rejectCountries");
            if (visa != null) {
                ArrayList<String> tempName = new ArrayList<>();
                ArrayList<String> tempId = new ArrayList<>();
                for (int i = 0; i < visa.length(); i++) {
                    JSONObject object = visa.optJSONObject(i);
                    PostTagModel visaTagModel = new PostTagModel(object);
                    tempName.add(visaTagModel.name);
                    tempId.add(String.valueOf(visaTagModel.id));
                    visaList.add(visaTagModel);

                }

                visaNameList.addAll(tempName);
                visaIdList.addAll(tempId);
            }

            // Fills intentionCountry and the intention name/id lists in the same way.
            JSONArray intention = json.optJSONArray("intentionCountry");
            if (intention != null) {
                ArrayList<String> tempName = new ArrayList<>();
                ArrayList<String> tempId = new ArrayList<>();
                for (int i = 0; i < intention.length(); i++) {
                    JSONObject object = intention.optJSONObject(i);
                    PostTagModel intentionTagModel = new PostTagModel(object);

                    tempName.add(intentionTagModel.name);
                    tempId.add(String.valueOf(intentionTagModel.id));
                    intentionCountry.add(intentionTagModel);

                }
                intentionNameList.addAll(tempName);
                intentionIdList.addAll(tempId);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 获取性别
     */
    public String setSex() {
        // gender 1 and 2 get their labels. 0, 3 and any other value give an empty string.
        String sex = "";
        if (gender == GIRL) {
            sex = "女";
        } else if (gender == BOY) {
            sex = "男";
        } else if (gender == NOT_KNOW) {
            sex = "";
        }
        return sex;
    }

    /**
     * 获取出国状态
     */
    public String getAboardStatus() {
        // goabroadDate 1, 2 and 3 map to string resources read through the application instance.
        // Any other value, including the default 0, leaves an empty string.
        String strStatus = "";
        switch (goabroadDate) {
            case ABOARD:
                strStatus = ZcqApplication.instance().getString(R.string.aboard_text);
                break;
            case THINK_CHANCE:
                strStatus = ZcqApplication.instance().getString(R.string.think_chance);
                break;
            case NO_THINK:
                strStatus = ZcqApplication.instance().getString(R.string.no_think);
                break;
            default:

        }
        return strStatus;
    }

    /**
     * 获得年龄
     */
    public int getAgeValue() {
        // age holds either a count of years or, when it is 1000 or more, a year. Here an age under
        // 1000 becomes a year, so 30 gives the current year minus 30. A year such as 1995 is
        // returned unchanged, and 0 stays 0.
        if (age == 0) {
            return age;
        } else if (age < 1000) {
            return getCurrentYear() - this.age;
        } else {
            return age;
        }
    }

    public int getAgeValues() {
        // Works the other way from getAgeValue. An age under 1000, including 0, is returned as is,
        // and a year such as 1995 becomes the current year minus 1995.
        if (age < 1000) {
            return age;
        } else {
            return getCurrentYear() - this.age;
        }
    }

    private int getCurrentYear() {
        // Calendar.getInstance uses the default time zone and locale, so the year follows the
        // device settings.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取id
     */
    public ArrayList<Map<String, String>> getPostId() {
        // Null and empty both return a fresh empty list and leave mPostName as it was. Otherwise
        // each tag yields a one-entry map with key "id" and the tag id as text, and mPostName
        // becomes the names each followed by two spaces, so tags A and B give "A  B  ".
        if (postList == null || postList.size() == 0) {
            return new ArrayList<>();

        } else {
            ArrayList<Map<String, String>> list = new ArrayList<>();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < postList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                PostTagModel postTagModel = postList.get(i);
                map.put("id", String.valueOf(postTagModel.id));
                list.add(map);

                stringBuilder.append(postTagModel.name).append("  ");
            }
            mPostName = stringBuilder.toString();

            return list;
        }
    }

    /**
     * Same pattern as getPostId, over intentionCountry, rebuilding mIntentionName.
     */
    public ArrayList<Map<String, String>> getIntentinStateId() {
        if (intentionCountry == null || intentionCountry.size() == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<Map<String, String>> list = new ArrayList<>();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < intentionCountry.size(); i++) {
                Map<String, String> map = new HashMap<>();
                PostTagModel workCountryModel = intentionCountry.get(i);
                map.put("id", String.valueOf(workCountryModel.id));
                list.add(map);
                stringBuilder.append(workCountryModel.name).append("  ");


            }
            mIntentionName = stringBuilder.toString();

            return list;
        }
    }

    /**
     * Same pattern, over workCountryList, rebuilding mWorkName. getWorkNameValues reads mWorkName
     * right after calling this method.
     */
    public ArrayList<Map<String, String>> getWorkryId() {
        if (workCountryList == null || workCountryList.size() == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<Map<String, String>> list = new ArrayList<>();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < workCountryList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                PostTagModel workCountryModel = workCountryList.get(i);
                map.put("id", String.valueOf(workCountryModel.id));
                list.add(map);
                stringBuilder.append(workCountryModel.name).append("  ");

            }
            mWorkName = stringBuilder.toString();

            return list;
        }
    }

    /**
     * Same pattern, over visaList, rebuilding mVisaName for getVisaNameValues.
     */
    public ArrayList<Map<String, String>> getVisaId() {
        if (visaList == null || visaList.size() == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<Map<String, String>> list = new ArrayList<>();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < visaList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                PostTagModel postTagModel = visaList.get(i);
                map.put("id", String.valueOf(postTagModel.id));
                list.add(map);

                stringBuilder.append(postTagModel.name).append("  ");
            }
            mVisaName = stringBuilder.toString();

            return list;
        }
    }

    /**
     * Each map holds both the id and the raw exta. mLanguaName gets, per entry, the name, "| ",
     * the level name and two spaces. exta must be empty or a decimal number: otherwise parseInt
     * throws, nothing here catches it, and the exception reaches the caller.
     */
    public ArrayList<Map<String, String>> getLanguaId() {
        if (languageList == null || languageList.size() == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<Map<String, String>> list = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < languageList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                LanguageTagModel workCountryModel = languageList.get(i);
                map.put("id", String.valueOf(workCountryModel.id));
                map.put("exta", workCountryModel.exta);
                list.add(map);

                String nameTag = "";
                if (!StringUtils.isEmpty(workCountryModel.exta))
                    nameTag = ResumeModel.getInstance().getLanaguageProAll().get(Integer.parseInt(workCountryModel.exta) - 1);
                stringBuilder.append(workCountryModel.name).append("| ").append(nameTag).append("  ");
            }
            mLanguaName = stringBuilder.toString();

            return list;
        }
    }


    /**
     * passport 1, 2 and 3 map to short labels for none, has and expired. 0 and any other value
     * give an empty string.
     */
    public String getPassportValues() {
        if (passport == 0) {
            return "";
        } else if (passport == 1) {
            return "无";
        } else if (passport == 2) {
            return "有";
        } else if (passport == 3) {
            return "过期";
        } else {
            return "";
        }
    }

    /**
     * goabroadOption 2 calls getWorkryId, which rebuilds mWorkName first, so the cached names are
     * current when read. If there are no countries, the plain yes label is used instead. 1 gives
     * the no label, and 0 or any other value an empty string.
     */
    public String getWorkNameValues() {
        String workName = "";
        if (goabroadOption == 2) {
            if (getWorkryId().size() == 0) {
                workName = "有";
            } else {
                workName = mWorkName;
            }
        } else if (goabroadOption == 1) {
            workName = "无";
        } else if (goabroadOption == 0) {
            workName = "";
        }
        return workName;
    }

    /**
     * Same scheme keyed on rejected. 2 gives the names or the yes label, refreshed through
     * getVisaId. 1 gives the no label, and anything else an empty string.
     */
    public String getVisaNameValues() {
        String visaName = "";
        if (rejected == 2) {
            if (getVisaId().size() == 0) {
                visaName = "是";
            } else {
                visaName = mVisaName;
            }
        } else if (rejected == 1) {
            visaName = "否";
        } else if (rejected == 0) {
            visaName = "";
        }
        return visaName;
    }

    /**
     * Same scheme keyed on languageOption, going through getLanguaId. It can therefore throw the
     * same way on a non-numeric exta.
     */
    public String getLanguaValues() {
        String languageValues = "";
        if (languageOption == 2) {
            if (getLanguaId().size() == 0) {
                languageValues = "会";
            } else {
                languageValues = mLanguaName;
            }
        } else if (languageOption == 1) {
            languageValues = "不会";
        } else if (languageOption == 0) {
            languageValues = "";
        }
        return languageValues;
    }

    /**
     * 护照信息 长模式
     */
    public String getPassText(String strPass) {
        // Accepts the three short labels that getPassportValues returns and expands each to its
        // long form with a trailing space. Any other non-empty text gives the unknown label
        // without a space. Null or empty input gives an empty string.
        String strPassText = "";
        if (!TextUtils.isEmpty(strPass)) {
            if ("无".equals(strPass)) {
                strPassText = String.format("%s ", "无护照");
            } else if ("有".equals(strPass)) {
                strPassText = String.format("%s ", "有护照");
            } else if ("过期".equals(strPass)) {
                strPassText = String.format("%s ", "护照过期");
            } else {
                strPassText = "护照未知";
            }
        }

        return strPassText;
    }

    /**
     * 拒签信息 长模式
     */

    public String getVisaText(int nVisa) {
        // Takes a code in the same scheme as rejected: 1 and 2 get their labels, and every other
        // value an empty string. It reads only the argument, not the field.
        String strVisaText = "";
        if (nVisa == 1) {
            strVisaText = "无拒签史";
        } else if (nVisa == 2) {
            strVisaText = "有拒签史";
        }

        return strVisaText;
    }

    protected FriendModel(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. A field added on one
        // side must go in at the same position on the other, or every later read is shifted.
        nametag = in.readString();
        id = in.readString();
        userId = in.readString();
        name = in.readString();
        gender = in.readInt();
        age = in.readInt();
        birthday = in.readString();
        residenceId = in.readLong();
        residenceAddress = in.readString();
        presentAddress = in.readString();
        presentId = in.readLong();
        contactPhone = in.readString();
        skill = in.readString();
        educationLevel = in.readInt();
        languageOption = in.readInt();
        goabroadOption = in.readInt();
        passport = in.readInt();
        comment = in.readString();
        status = in.readInt();
        seaType = in.readInt();
        category = in.readInt();
        createTime = in.readLong();
        modifyTime = in.readLong();
        goabroadDate = in.readInt();
        // isBrowse travels as one byte, where any nonzero value means true.
        isBrowse = in.readByte() != 0;
        completePercent = in.readInt();
        profilePhoto = in.readString();
        rejected = in.readInt();
        expectSalary = in.readLong();
        expectSalaryHigh = in.readLong();
        // Typed lists are rebuilt through the tag classes' CREATORs. The cached display strings
        // below are restored as written, not recomputed.
        postList = in.createTypedArrayList(PostTagModel.CREATOR);
        workCountryList = in.createTypedArrayList(PostTagModel.CREATOR);
        languageList = in.createTypedArrayList(LanguageTagModel.CREATOR);
        visaList = in.createTypedArrayList(PostTagModel.CREATOR);
        intentionCountry = in.createTypedArrayList(PostTagModel.CREATOR);
        rejectCountriesList = in.createTypedArrayList(PostTagModel.CREATOR);
        aboardNameList = in.createStringArrayList();
        aboardIdList = in.createStringArrayList();
        visaNameList = in.createStringArrayList();
        visaIdList = in.createStringArrayList();
        intentionNameList = in.createStringArrayList();
        intentionIdList = in.createStringArrayList();
        mLanguageNameList = in.createStringArrayList();
        mLanguageIdList = in.createStringArrayList();
        mLanguageExtaList = in.createStringArrayList();
        mLanguageExtaIdList = in.createStringArrayList();
        mPostNameList = in.createStringArrayList();
        mPostIdList = in.createStringArrayList();
        mPostName = in.readString();
        mWorkName = in.readString();
        mVisaName = in.readString();
        mIntentionName = in.readString();
        mLanguaName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nametag);
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(birthday);
        dest.writeLong(residenceId);
        dest.writeString(residenceAddress);
        dest.writeString(presentAddress);
        dest.writeLong(presentId);
        dest.writeString(contactPhone);
        dest.writeString(skill);
        dest.writeInt(educationLevel);
        dest.writeInt(languageOption);
        dest.writeInt(goabroadOption);
        dest.writeInt(passport);
        dest.writeString(comment);
        dest.writeInt(status);
        dest.writeInt(seaType);
        dest.writeInt(category);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(goabroadDate);
        dest.writeByte((byte) (isBrowse ? 1 : 0));
        dest.writeInt(completePercent);
        dest.writeString(profilePhoto);
        dest.writeInt(rejected);
        dest.writeLong(expectSalary);
        dest.writeLong(expectSalaryHigh);
        // writeTypedList calls each element's own writeToParcel, so the PostTagModel and
        // LanguageTagModel layouts are part of this Parcel's layout.
        dest.writeTypedList(postList);
        dest.writeTypedList(workCountryList);
        dest.writeTypedList(languageList);
        dest.writeTypedList(visaList);
        dest.writeTypedList(intentionCountry);
        dest.writeTypedList(rejectCountriesList);
        dest.writeStringList(aboardNameList);
        dest.writeStringList(aboardIdList);
        dest.writeStringList(visaNameList);
        dest.writeStringList(visaIdList);
        dest.writeStringList(intentionNameList);
        dest.writeStringList(intentionIdList);
        dest.writeStringList(mLanguageNameList);
        dest.writeStringList(mLanguageIdList);
        dest.writeStringList(mLanguageExtaList);
        dest.writeStringList(mLanguageExtaIdList);
        dest.writeStringList(mPostNameList);
        dest.writeStringList(mPostIdList);
        dest.writeString(mPostName);
        dest.writeString(mWorkName);
        dest.writeString(mVisaName);
        dest.writeString(mIntentionName);
        dest.writeString(mLanguaName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable needs this field: createFromParcel hands off to the Parcel constructor, and
     * newArray only allocates.
     */
    public static final Parcelable.Creator<FriendModel> CREATOR = new Parcelable.Creator<FriendModel>() {
        @Override
        public FriendModel createFromParcel(Parcel in) {
            return new FriendModel(in);
        }

        @Override
        public FriendModel[] newArray(int size) {
            return new FriendModel[size];
        }
    };
}
