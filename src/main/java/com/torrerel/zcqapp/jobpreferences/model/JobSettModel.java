/*
 * Holds one job-preference record read from a JSON object: ids, salary figures, an abroad-date
 * code, a comment, index-aligned name and id lists for countries, positions and provinces, and
 * tags. The JSON constructor calls parse(object), which delegates to parse(object, false); parse
 * can run again on the same instance to overlay newer data. Lists stay null until parse meets
 * their arrays or a setter fills them, and getters return the stored list itself. getStringData
 * and getReleaseStringData turn a list into display text, and getAboardStatus maps goabroadDate to
 * a localized string through the application instance.
 */
package com.torrerel.zcqapp.jobpreferences.model;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.utils.DateUtils;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意愿类别
 */
public class JobSettModel {
    /**
     * Codes for goabroadDate, matched in getAboardStatus; they share the values 1, 2 and 3 with
     * IntentionType.ABOARD, LOOK and NO_THINK.
     */
    public static final int ABOARD = 1;
    public static final int NO_THINK = 3;
    public static final int THINK_CHANCE = 2;
    private long id;
    private String uid;
    private int studentMinSalary;
    private int laborMinSalary;
    private long createAt;

    //留学意愿国家列表名称
    private ArrayList<String> studentCountryName;
    /**
     * Index-aligned with studentCountryName: parse fills both in the same loop and stores them
     * together, so entry i of each comes from the same JSON element.
     */
    private ArrayList<String> studentCountryId;

    /**
     * 劳务意愿国家列表名称
     */
    private ArrayList<String> laborCountryName;
    /**
     * Ids are kept as strings made with String.valueOf from RecordsModel.getId(); the JSON key
     * that fills this list depends on parse's isReDo flag.
     */
    private ArrayList<String> laborCountryId;

    //  意愿的岗位
    private ArrayList<String> laborPositionName;
    /**
     * Index-aligned with laborPositionName; filled from "laborPosition", or from "post" when
     * isReDo is true.
     */
    private ArrayList<String> laborPositionId;
    /**
     * Filled from "laborHandProvince" whatever isReDo is; laborHandProvinceId holds the matching
     * ids at the same indexes.
     */
    private ArrayList<String> laborHandProvinceName;
    private ArrayList<String> laborHandProvinceId;

    /**
     * 期望工作出国时间
     */
    private int goabroadDate;
    //  期望薪资
    private int expectSalary;
    /**
     * Read from "expectSalaryHigh" independently of expectSalary; nothing here checks it against
     * the lower figure.
     */
    private int expectSalaryHigh;
    private String comment;

    //该意愿类型下的拥有的所有标签
    private ArrayList<TagModel> laborTag;

    /**
     * Leaves every list, uid and comment null and every number 0 until parse or the setters fill
     * them.
     */
    public JobSettModel() {
    }

    /**
     * Parse failures are caught and logged inside parse, so even a null object leaves a
     * default-filled instance instead of throwing here.
     */
    public JobSettModel(JSONObject object) {
        parse(object);
    }

    /**
     * Uses the non-redo keys "laborCountry" and "laborPosition" for the labor lists.
     */
    public void parse(JSONObject object) {
        parse(object, false);
    }

    /**
     * isReDo only picks which keys fill the labor country and position lists: "intentionCountry"
     * and "post" instead of "laborCountry" and "laborPosition". Missing numbers become 0. A
     * missing array leaves the list it would fill unchanged, so parsing again keeps older values.
     * Any exception is logged and not rethrown: fields set before it stay set, and later ones
     * keep their previous values.
     */
    public void parse(JSONObject object, boolean isReDo) {
        try {
            setId(object.optLong("id"));
            setCreateAt(object.optLong("createAt"));
            // On Android, optString returns an empty string rather than null when "uid" is
            // missing.
            setUid(object.optString("uid"));
            setStudentMinSalary(object.optInt("studentMinSalary"));
            setLaborMinSalary(object.optInt("laborMinSalary"));
            setGoabroadDate(object.optInt("goabroadDate"));
            setComment(DateUtils.optString(object, "comment"));
            setExpectSalary(object.optInt("expectSalary"));
            setExpectSalaryHigh(object.optInt("expectSalaryHigh"));
            // Both variables are reused below for "studentCountry" and "laborHandProvince" once
            // the labor country and position lists are done.
            JSONArray countryArray = null, goalArray = null;
            if (isReDo) {
                countryArray = object.optJSONArray("intentionCountry");
                goalArray = object.optJSONArray("post");
            } else {
                countryArray = object.optJSONArray("laborCountry");
                goalArray = object.optJSONArray("laborPosition");
            }
            // New lists are swapped in only after the loop ends, so the name and id lists are
            // always replaced as a pair; an empty array still replaces the old lists with empty
            // ones.
            if (countryArray != null) {
                RecordsModel item;
                ArrayList<String> arrayName = new ArrayList<>();
                ArrayList<String> arrayNameID = new ArrayList<>();
                for (int j = 0; j < countryArray.length(); j++) {
                    // Each element's name and id land at the same index of the two lists; for
                    // example, elements whose RecordsModel gives name A with id 5 and name B with
                    // id 9 yield names [A, B] and ids ["5", "9"].
                    item = new RecordsModel(countryArray.optJSONObject(j));
                    arrayName.add(item.getName());
                    arrayNameID.add(String.valueOf(item.getId()));
                }
                setLaborCountryName(arrayName);
                setLaborCountryId(arrayNameID);
            }

            if (goalArray != null) {
                RecordsModel item;
                ArrayList<String> arrayName = new ArrayList<>();
                ArrayList<String> arrayNameID = new ArrayList<>();
                for (int j = 0; j < goalArray.length(); j++) {
                    item = new RecordsModel(goalArray.optJSONObject(j));
                    arrayName.add(item.getName());
                    arrayNameID.add(String.valueOf(item.getId()));
                }
                setLaborPositionName(arrayName);
                setLaborPositionId(arrayNameID);
            }

            // Student countries always come from "studentCountry", whatever isReDo is.
            countryArray = object.optJSONArray("studentCountry");
            if (countryArray != null) {
                RecordsModel item;
                ArrayList<String> arrayName = new ArrayList<>();
                ArrayList<String> arrayNameID = new ArrayList<>();
                for (int j = 0; j < countryArray.length(); j++) {
                    item = new RecordsModel(countryArray.optJSONObject(j));
                    arrayName.add(item.getName());
                    arrayNameID.add(String.valueOf(item.getId()));
                }
                setStudentCountryName(arrayName);
                setStudentCountryId(arrayNameID);
            }

            goalArray = object.optJSONArray("laborHandProvince");
            if (goalArray != null) {
                RecordsModel item;
                ArrayList<String> arrayName = new ArrayList<>();
                ArrayList<String> arrayNameID = new ArrayList<>();
                for (int j = 0; j < goalArray.length(); j++) {
                    item = new RecordsModel(goalArray.optJSONObject(j));
                    arrayName.add(item.getName());
                    arrayNameID.add(String.valueOf(item.getId()));
                }
                setLaborHandProvinceName(arrayName);
                setLaborHandProvinceId(arrayNameID);
            }

            //本条意愿的标签
            JSONArray tagArray = object.optJSONArray("laborTag");
            // Tags are kept as whole TagModel objects, not split into name and id lists.
            if (tagArray != null) {
                ArrayList<TagModel> arr = new ArrayList<>();
                for (int j = 0; j < tagArray.length(); j++) {
                    arr.add(new TagModel(tagArray.optJSONObject(j)));
                }
                setLaborTag(arr);
            }
        } catch (Throwable e) {
            Log.e("JobSettModel", "parse failed", e);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStudentMinSalary() {
        return studentMinSalary;
    }

    public void setStudentMinSalary(int studentMinSalary) {
        this.studentMinSalary = studentMinSalary;
    }

    public int getLaborMinSalary() {
        return laborMinSalary;
    }

    public void setLaborMinSalary(int laborMinSalary) {
        this.laborMinSalary = laborMinSalary;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public ArrayList<String> getStudentCountryName() {
        return studentCountryName;
    }

    public void setStudentCountryName(ArrayList<String> studentCountryName) {
        this.studentCountryName = studentCountryName;
    }

    public ArrayList<String> getStudentCountryId() {
        return studentCountryId;
    }

    public void setStudentCountryId(ArrayList<String> studentCountryId) {
        this.studentCountryId = studentCountryId;
    }

    public ArrayList<String> getLaborCountryName() {
        return laborCountryName;
    }

    public void setLaborCountryName(ArrayList<String> laborCountryName) {
        this.laborCountryName = laborCountryName;
    }

    public ArrayList<String> getLaborCountryId() {
        return laborCountryId;
    }

    public void setLaborCountryId(ArrayList<String> laborCountryId) {
        this.laborCountryId = laborCountryId;
    }

    public ArrayList<String> getLaborPositionName() {
        return laborPositionName;
    }

    public void setLaborPositionName(ArrayList<String> laborPositionName) {
        this.laborPositionName = laborPositionName;
    }

    public ArrayList<String> getLaborPositionId() {
        return laborPositionId;
    }

    public void setLaborPositionId(ArrayList<String> laborPositionId) {
        this.laborPositionId = laborPositionId;
    }

    public ArrayList<String> getLaborHandProvinceName() {
        return laborHandProvinceName;
    }

    public void setLaborHandProvinceName(ArrayList<String> laborHandProvinceName) {
        this.laborHandProvinceName = laborHandProvinceName;
    }

    public ArrayList<String> getLaborHandProvinceId() {
        return laborHandProvinceId;
    }

    public void setLaborHandProvinceId(ArrayList<String> laborHandProvinceId) {
        this.laborHandProvinceId = laborHandProvinceId;
    }

    public ArrayList<TagModel> getLaborTag() {
        return laborTag;
    }

    public void setLaborTag(ArrayList<TagModel> laborTag) {
        this.laborTag = laborTag;
    }

    /**
     * Works only on its argument, not on this object's fields; null or empty gives "". Items are
     * joined with two spaces placed only between them, so [A, B, C] gives "A  B  C" and [A] gives
     * "A".
     */
    public String getStringData(ArrayList<String> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder sbText = new StringBuilder();
        for (int i = 0, m = list.size(); i < m; i++) {
            sbText.append(list.get(i));
            if (i + 1 < m) {
                sbText.append("  ");
            }
        }
        return sbText.toString();
    }

    /**
     * Same join as getStringData but with a bare comma, so [A, B, C] gives "A,B,C".
     */
    public String getReleaseStringData(ArrayList<String> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder sbText = new StringBuilder();
        for (int i = 0, m = list.size(); i < m; i++) {
            sbText.append(list.get(i));
            if (i + 1 < m) {
                sbText.append(",");
            }
        }
        return sbText.toString();
    }

    public int getExpectSalary() {
        return expectSalary;
    }

    public void setExpectSalary(int expectSalary) {
        this.expectSalary = expectSalary;
    }

    public int getExpectSalaryHigh() {
        return expectSalaryHigh;
    }

    public void setExpectSalaryHigh(int expectSalaryHigh) {
        this.expectSalaryHigh = expectSalaryHigh;
    }

    public int getGoabroadDate() {
        return goabroadDate;
    }

    public void setGoabroadDate(int goabroadDate) {
        this.goabroadDate = goabroadDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 出国时间
     */
    public String getAboardStatus() {
        // Starts empty, so any goabroadDate outside 1 to 3, including the 0 parse stores when the
        // key is missing, returns ""; the known codes load text from app resources through
        // ZcqApplication.instance(), which must be set up when this runs.
        String aboardStatus = "";
        switch (getGoabroadDate()) {
            case ABOARD:
                aboardStatus = ZcqApplication.instance().getString(R.string.aboard_text);
                break;
            case THINK_CHANCE:
                aboardStatus = ZcqApplication.instance().getString(R.string.think_chance);
                break;
            case NO_THINK:
                aboardStatus = ZcqApplication.instance().getString(R.string.no_think);
                break;
            default:
                break;
        }
        return aboardStatus;
    }
}
