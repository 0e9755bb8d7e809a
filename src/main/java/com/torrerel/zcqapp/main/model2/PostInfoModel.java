/*
 * Holds one job posting, built either from a JSON object through parse or from a Parcel: scalar
 * fields, three lists of nested models, a list of Gson-parsed tags and a nested JobPublishModel.
 * parse reads each key with org.json's lenient getters, so absent keys fall back to defaults
 * instead of failing. It fills the nested lists by wrapping each element in MediaCoversModel or
 * PostInfoTagModel. writeToParcel and the Parcel constructor walk the same field order, including
 * the public fields declared after the no-arg constructor, so the pair must change together.
 * Getters and setters pass the list references themselves, so a caller that mutates a returned
 * list changes this object.
 */
package com.torrerel.zcqapp.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.jobdetails.model.JobPublishModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostInfoModel implements Parcelable {
    /**
     * The three lists start empty, so a model from the no-arg constructor, or from JSON without
     * these keys, returns empty lists rather than null. parse appends to them and never clears
     * them, so parsing twice into one object duplicates entries.
     */
    private ArrayList<MediaCoversModel> mediaCoversList = new ArrayList<>();
    private ArrayList<PostInfoTagModel> postTagList = new ArrayList<>();
    private ArrayList<PostInfoTagModel> visaTypeTagList = new ArrayList<>();
    /**
     * parse never touches this, so it keeps the default instance unless replaced through the
     * setter or read from a Parcel, where a null that was written comes back as null.
     */
    private JobPublishModel jobPublishModel = new JobPublishModel();
    private String id;
    private String sourceId;
    private String userId;
    private String companyId;
    private String lowerJobId; // 下级id
    private boolean collect; // 是否收藏
    private int seaType;
    private String workAddress; // 工作地址
    private String name;
    private int processCycle;
    private int processCycleHigh;
    private int gender;
    private int minAge;
    private int maxAge;
    private int minSalary; // 最低薪资
    private int maxSalary; // 最高薪资
    private String validityDate;
    private int contractYear;
    private int education;
    private int listPrice;
    /**
     * Read with optDouble, so a missing or non-numeric deposit key yields NaN rather than 0,
     * unlike the int fields around it.
     */
    private double deposit;
    private int rebate;
    private String description;
    private int status;
    private String createTime;
    private String modifyTime;
    private int switchStatus;
    private boolean applied;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public PostInfoModel() {
    }

    /**
     * These public fields are assigned directly by parse rather than through setters. The two
     * interview bounds, the mode and the image URL go through the null-safe optString helper, so
     * they are empty strings, not null, once parse reaches them.
     */
    public String interviewTimeStart; // 面试时间区间
    public String interviewTimeEnd; // 面试时间区间
    public String tagImgUrl; // 标签图片地址
    public String interviewMode; // 面试方式
    public boolean depositAutoRefund; // 是否自动退还定金
    public boolean wholeGuarantee; // 保底工资
    public boolean mainLand;
    /**
     * parse never reads tagImgWidth or tagImgHeight, so they stay 0 unless a caller sets them or
     * they are restored from a Parcel.
     */
    public int tagImgWidth;
    public int tagImgHeight;

    /**
     * parse fills this from the "post" array through GsonUtils, but only when that key holds an
     * array. Otherwise it stays null, which writeTypedList and createTypedArrayList carry through
     * a Parcel as null.
     */
    public List<TagModel> post;

    /**
     * parse does not fill this list, because the JSON "tag" array goes into postTagList as
     * PostInfoTagModel entries. It is set only by callers or from a Parcel, and is null otherwise.
     */
    public List<TagModel> tag; // 标签信息

    /**
     * Converts a Gson tree to org.json by serialising it to text and parsing that text again. If
     * the text is not a JSON object, the JSONObject constructor throws and the exception
     * propagates to the caller, unlike the JSONObject constructor below.
     */
    public PostInfoModel(JsonObject jsonObject) throws Exception {
        JSONObject json = new JSONObject(jsonObject.toString());
        parse(json);
    }

    public PostInfoModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Returns an empty string when the key is absent or explicitly null, whereas Android's plain
     * optString renders a JSON null as the text "null". Any other value comes back in string form,
     * so for example 12 becomes "12".
     */
    public static String optString(JSONObject jsonObject, String key) {
        String id = "";
        if (jsonObject.isNull(key)) {
            return "";
        }

        id = jsonObject.optString(key, null);
        return id;
    }

    public String getLowerJobId() {
        return lowerJobId;
    }

    public void setLowerJobId(String lowerJobId) {
        this.lowerJobId = lowerJobId;
    }

    public JobPublishModel getJobPublishModel() {
        return jobPublishModel;
    }

    public void setJobPublishModel(JobPublishModel jobPublishModel) {
        this.jobPublishModel = jobPublishModel;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    /**
     * Fields are set in order inside one try that swallows any Throwable, so a failure part-way
     * leaves earlier fields updated and later ones untouched, with no signal to the caller. A null
     * argument fails on the first call and changes nothing. Absent keys give 0, false or an empty
     * string. id, sourceId, userId, companyId and validityDate use plain optString; name,
     * workAddress, lowerJobId and description use the null-safe helper.
     */
    public void parse(JSONObject jsonObject) {

        try {
            setId(jsonObject.optString("id"));
            setSourceId(jsonObject.optString("sourceId"));
            setUserId(jsonObject.optString("userId"));
            setCompanyId(jsonObject.optString("companyId"));

            setCollect(jsonObject.optBoolean("collect"));
            setSeaType(jsonObject.optInt("seaType"));
            setName(optString(jsonObject, "name"));

            setWorkAddress(optString(jsonObject, "workAddress"));

            setProcessCycle(jsonObject.optInt("processCycle"));
            setProcessCycleHigh(jsonObject.optInt("processCycleHigh"));

            setGender(jsonObject.optInt("gender"));
            setMinAge(jsonObject.optInt("minAge"));
            setMaxAge(jsonObject.optInt("maxAge"));
            setMinSalary(jsonObject.optInt("minSalary"));
            setMaxSalary(jsonObject.optInt("maxSalary"));
            setValidityDate(jsonObject.optString("validityDate"));
            setContractYear(jsonObject.optInt("contractYear"));
            setEducation(jsonObject.optInt("education"));
            setListPrice(jsonObject.optInt("listPrice"));
            setDeposit(jsonObject.optDouble("deposit"));
            setRebate(jsonObject.optInt("rebate"));
            setLowerJobId(optString(jsonObject, "lowerJobId"));
            setDescription(optString(jsonObject, "description"));
            setStatus(jsonObject.optInt("status"));
            setSwitchStatus(jsonObject.optInt("switchStatus"));
            setApplied(jsonObject.optBoolean("applied"));
            // createTime and modifyTime go through DateUtils.optTime instead of either string
            // reader.
            setCreateTime(DateUtils.optTime(jsonObject, "createTime"));
            setModifyTime(DateUtils.optTime(jsonObject, "modifyTime"));
            interviewTimeStart = optString(jsonObject, "interviewTimeStart"); // 面试时间区间
            interviewTimeEnd = optString(jsonObject, "interviewTimeEnd"); // 面试时间区间
            interviewMode = optString(jsonObject, "interviewMode"); // 面试方式
            tagImgUrl = optString(jsonObject, "tagImgUrl"); // 标签图片地址

            depositAutoRefund = jsonObject.optBoolean("depositAutoRefund"); // 是否自动退还定金
            wholeGuarantee = jsonObject.optBoolean("wholeGuarantee"); // 保底工资
            mainLand = jsonObject.optBoolean("mainLand");
            // Gson maps the array's text straight into TagModel objects. If the key is missing or
            // not an array, post keeps its previous value.
            JSONArray postArr = jsonObject.optJSONArray("post");
            if (postArr != null) {
                post = GsonUtils.parseJsonArrayWithGson(postArr.toString(), TagModel.class);
            }

            JSONArray tagArr;
            tagArr = jsonObject.optJSONArray("tag");
            if (tagArr != null) {
                // Each element becomes one PostInfoTagModel. An element that is not an object
                // makes optJSONObject return null, and that tag's own parse swallows the resulting
                // failure, so the list still gains an entry with null strings and zero ints.
                for(int i = 0; i < tagArr.length(); i++) {
                    PostInfoTagModel postInfoTagModel = new PostInfoTagModel(tagArr.optJSONObject(i));
                    postTagList.add(postInfoTagModel);
                }
            }

            // visaType arrives as a single object but is stored as a list, so each parse call adds
            // zero or one entry to visaTypeTagList.
            JSONObject visaTypeObject = jsonObject.optJSONObject("visaType");
            if (visaTypeObject != null) {
                PostInfoTagModel postInfoTagModel = new PostInfoTagModel(visaTypeObject);
                visaTypeTagList.add(postInfoTagModel);
            }

            JSONArray mediaArr;
            mediaArr = jsonObject.optJSONArray("mediaCovers");
            if (mediaArr != null) {
                // Uses the same per-element wrapping as the tag array, so a non-object element
                // still adds a MediaCoversModel whose fields stay null and 0.
                for(int i = 0; i < mediaArr.length(); i++) {
                    MediaCoversModel mediaCoversModel = new MediaCoversModel(mediaArr.optJSONObject(i));
                    mediaCoversList.add(mediaCoversModel);
                }
            }
        } catch (Throwable e) {
        }
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getSeaType() {
        return seaType;
    }

    public void setSeaType(int seaType) {
        this.seaType = seaType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProcessCycle() {
        return processCycle;
    }

    public void setProcessCycle(int processCycle) {
        this.processCycle = processCycle;
    }

    public int getProcessCycleHigh() {
        return processCycleHigh;
    }

    public void setProcessCycleHigh(int processCycleHigh) {
        this.processCycleHigh = processCycleHigh;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinSalary() {
        return minSalary;
    }

    public void setMinSalary(int minSalary) {
        this.minSalary = minSalary;
    }

    public int getMaxSalary() {
        return maxSalary;
    }

    public void setMaxSalary(int maxSalary) {
        this.maxSalary = maxSalary;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public int getContractYear() {
        return contractYear;
    }

    public void setContractYear(int contractYear) {
        this.contractYear = contractYear;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getListPrice() {
        return listPrice;
    }

    public void setListPrice(int listPrice) {
        this.listPrice = listPrice;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public ArrayList<MediaCoversModel> getMediaCoversList() {
        return mediaCoversList;
    }

    public void setMediaCoversList(ArrayList<MediaCoversModel> mediaCoversList) {
        this.mediaCoversList = mediaCoversList;
    }

    public ArrayList<PostInfoTagModel> getPostTagList() {
        return postTagList;
    }

    public void setPostTagList(ArrayList<PostInfoTagModel> postTagList) {
        this.postTagList = postTagList;
    }

    public ArrayList<PostInfoTagModel> getVisaTypeTagList() {
        return visaTypeTagList;
    }

    public void setVisaTypeTagList(ArrayList<PostInfoTagModel> visaTypeTagList) {
        this.visaTypeTagList = visaTypeTagList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read every value here back in the same position and with the
        // same type. Booleans travel as a single byte, 1 for true and 0 for false.
        dest.writeString(this.id);
        dest.writeString(this.sourceId);
        dest.writeString(this.userId);
        dest.writeString(this.companyId);
        dest.writeString(this.lowerJobId);
        dest.writeByte(this.collect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.seaType);
        dest.writeString(this.workAddress);
        dest.writeString(this.name);
        dest.writeInt(this.processCycle);
        dest.writeInt(this.processCycleHigh);
        dest.writeInt(this.gender);
        dest.writeInt(this.minAge);
        dest.writeInt(this.maxAge);
        dest.writeInt(this.minSalary);
        dest.writeInt(this.maxSalary);
        dest.writeString(this.validityDate);
        dest.writeInt(this.contractYear);
        dest.writeInt(this.education);
        dest.writeInt(this.listPrice);
        dest.writeDouble(this.deposit);
        dest.writeInt(this.rebate);
        dest.writeString(this.description);
        dest.writeInt(this.status);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeInt(this.switchStatus);
        dest.writeByte(this.applied ? (byte) 1 : (byte) 0);
        // Typed lists and the nested parcelable follow the scalars. A null list is written as a
        // marker that reads back as null, so post and tag survive a round trip even when parse
        // never set them.
        dest.writeTypedList(this.mediaCoversList);
        dest.writeTypedList(this.postTagList);
        dest.writeTypedList(this.visaTypeTagList);
        dest.writeParcelable(this.jobPublishModel, flags);
        dest.writeString(this.interviewTimeStart);
        dest.writeString(this.interviewTimeEnd);
        dest.writeString(this.tagImgUrl);
        dest.writeString(this.interviewMode);
        dest.writeByte(this.depositAutoRefund ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wholeGuarantee ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mainLand ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tagImgWidth);
        dest.writeInt(this.tagImgHeight);
        dest.writeTypedList(this.post);
        dest.writeTypedList(this.tag);
    }

    /**
     * Mirrors writeToParcel line for line. Reading one value out of order shifts every later read;
     * for example, swapping two adjacent int reads would silently exchange gender and minAge.
     */
    protected PostInfoModel(Parcel in) {
        this.id = in.readString();
        this.sourceId = in.readString();
        this.userId = in.readString();
        this.companyId = in.readString();
        this.lowerJobId = in.readString();
        // Any non-zero byte reads back as true.
        this.collect = in.readByte() != 0;
        this.seaType = in.readInt();
        this.workAddress = in.readString();
        this.name = in.readString();
        this.processCycle = in.readInt();
        this.processCycleHigh = in.readInt();
        this.gender = in.readInt();
        this.minAge = in.readInt();
        this.maxAge = in.readInt();
        this.minSalary = in.readInt();
        this.maxSalary = in.readInt();
        this.validityDate = in.readString();
        this.contractYear = in.readInt();
        this.education = in.readInt();
        this.listPrice = in.readInt();
        this.deposit = in.readDouble();
        this.rebate = in.readInt();
        this.description = in.readString();
        this.status = in.readInt();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.switchStatus = in.readInt();
        this.applied = in.readByte() != 0;
        this.mediaCoversList = in.createTypedArrayList(MediaCoversModel.CREATOR);
        this.postTagList = in.createTypedArrayList(PostInfoTagModel.CREATOR);
        this.visaTypeTagList = in.createTypedArrayList(PostInfoTagModel.CREATOR);
        // Passing the class loader of JobPublishModel lets Parcel find that class when it unpacks
        // the nested object.
        this.jobPublishModel = in.readParcelable(JobPublishModel.class.getClassLoader());
        this.interviewTimeStart = in.readString();
        this.interviewTimeEnd = in.readString();
        this.tagImgUrl = in.readString();
        this.interviewMode = in.readString();
        this.depositAutoRefund = in.readByte() != 0;
        this.wholeGuarantee = in.readByte() != 0;
        this.mainLand = in.readByte() != 0;
        this.tagImgWidth = in.readInt();
        this.tagImgHeight = in.readInt();
        this.post = in.createTypedArrayList(TagModel.CREATOR);
        this.tag = in.createTypedArrayList(TagModel.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate arrays, which newArray
     * returns filled with nulls.
     */
    public static final Creator<PostInfoModel> CREATOR = new Creator<PostInfoModel>() {
        @Override
        public PostInfoModel createFromParcel(Parcel source) {
            return new PostInfoModel(source);
        }

        @Override
        public PostInfoModel[] newArray(int size) {
            return new PostInfoModel[size];
        }
    };
}
