/*
 * Mutable record of profile fields such as name, gender, age, contact, team and post ids, passport
 * and education text. It can be written to an Android Parcel and rebuilt from one. Equality and
 * hashing depend only on the id string, so instances with the same id are equal whatever their
 * other fields hold. Derived getters turn the raw gender, passport, education and experience
 * strings into display text or drawable ids, and use fixed fallback literals when a field is
 * empty.
 */
package com.torrerel.zcqapp.team.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrerel.zcqapp.R;

public class ResumeModel implements Parcelable {



    public ResumeModel() {
    }

    /**
     * These are candidate values for seaType, but nothing in this class checks against them, so
     * setSeaType accepts any int.
     */
    public static final int SEATYPE_ZCQ = 1;
    public static final int SEATYPE_TEAM = 2;
    public static final int SEATYPE_ONSELF = 3;
    private long createTime;
    private String id;
    private String userId;
    private String name;
    private String gender;
    private String contactPhone;
    private int age;
    private String incumbentWork;
    private String parentId;
    private String goabroadExperience;
    private String teamId;
    private String post;
    private String postName;
    private String passportStatus;
    private String educationLevel;
    private String location;
    private String residenceAddress;
    private int seaType;
    private String comment;
    private boolean isMasterResume;
    private String profilePhoto;

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public boolean isMasterResume() {
        return isMasterResume;
    }

    public void setMasterResume(boolean masterResume) {
        isMasterResume = masterResume;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    @Override
    public boolean equals(Object obj) {
        // This matches only another ResumeModel whose id is equal under TextUtils.equals, which
        // also treats two null ids as equal. A null argument fails the instanceof test. Every
        // other field is ignored, so two instances with different names but the same id are equal.
        return obj instanceof ResumeModel && TextUtils.equals(((ResumeModel) obj).id, this.id);
    }

    @Override
    public int hashCode() {
        // Uses id alone so it stays consistent with equals; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getIncumbentWork() {
        return incumbentWork;
    }

    public void setIncumbentWork(String incumbentWork) {
        this.incumbentWork = incumbentWork;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGoabroadExperience() {
        return goabroadExperience;
    }

    public void setGoabroadExperience(String goabroadExperience) {
        this.goabroadExperience = goabroadExperience;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPassportStatus() {
        return passportStatus;
    }

    public void setPassportStatus(String passportStatus) {
        this.passportStatus = passportStatus;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getResidenceAddress() {
        return residenceAddress;
    }

    public void setResidenceAddress(String residenceAddress) {
        this.residenceAddress = residenceAddress;
    }

    public int getSeaType() {
        return seaType;
    }

    public void setSeaType(int seaType) {
        this.seaType = seaType;
    }

    /**
     * Only the exact literal "女" yields icon_gril_image; null, empty, "男" or any other value falls
     * back to icon_boy_image. For example, "女 " with a trailing space gets icon_boy_image, because
     * equals compares exactly.
     */
    public int getImage() {
        if (TextUtils.isEmpty(getGender()))
            return R.drawable.icon_boy_image;
        else if (getGender().equals("女"))
            return R.drawable.icon_gril_image;
        else if (getGender().equals("男"))
            return R.drawable.icon_boy_image;
        else
            return R.drawable.icon_boy_image;

    }

    /**
     * Maps "女" to 1, "男" to 2, and null, empty or any other text to 3. getStringGender reverses 1
     * and 2 but turns 3 into an empty string, so a round trip loses unrecognised gender text.
     */
    public int getIntGender() {
        if (TextUtils.isEmpty(getGender()))
            return 3;
        else if (getGender().equals("女"))
            return 1;
        else if (getGender().equals("男"))
            return 2;
        else
            return 3;
    }

    /**
     * Returns passportStatus, or the fixed literal "暂无护照" when it is null or empty.
     */
    public String getPassport() {
        return !TextUtils.isEmpty(getPassportStatus()) ? getPassportStatus() : "暂无护照";
    }

    /**
     * Returns educationLevel, or the fixed literal "暂无学历" when it is null or empty.
     */
    public String getEducation() {
        return !TextUtils.isEmpty(getEducationLevel()) ? getEducationLevel() : "暂无学历";
    }

    /**
     * Joins gender, age, education text and residence address with " | ". A null gender or address
     * prints as "null" through %s. For example, gender "男", age 30, empty education and a null
     * address give "男 | 30 | 暂无学历 | null".
     */
    public String getLeven() {
        return String.format("%s | %s | %s | %s", getGender(), getAge(), getEducation(), getResidenceAddress());
    }

    /**
     * Uses the raw experience text, or "暂无出国经历" when it is empty, then appends getPassport's
     * result. For example, empty experience with passport status "P" gives "暂无出国经历 | P".
     */
    public String getExperience() {
        return String.format("%s | %s", !TextUtils.isEmpty(getGoabroadExperience()) ? getGoabroadExperience() : "暂无出国经历", getPassport());
    }

    /**
     * Treats goabroadExperience as a code: exactly "0" gives "无", exactly "1" gives "有", and
     * anything else, including null, gives an empty string. Calling equals on the literal keeps a
     * null field from throwing.
     */
    public String getAboardValues() {
        if ("0".equals(getGoabroadExperience())) {
            return "无";
        } else if ("1".equals(getGoabroadExperience())) {
            return "有";
        } else {
            return "";
        }
    }


    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-one fields in a fixed order, and the Parcel constructor reads in that same
     * order. contactPhone is written before gender, which differs from the declaration order.
     * Changing a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.contactPhone);
        dest.writeString(this.gender);
        dest.writeInt(this.age);
        dest.writeString(this.incumbentWork);
        dest.writeString(this.parentId);
        dest.writeString(this.goabroadExperience);
        dest.writeString(this.teamId);
        dest.writeString(this.post);
        dest.writeString(this.postName);
        dest.writeString(this.passportStatus);
        dest.writeString(this.educationLevel);
        dest.writeString(this.location);
        dest.writeString(this.residenceAddress);
        dest.writeInt(this.seaType);
        dest.writeString(this.comment);
        // The boolean travels as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isMasterResume ? (byte) 1 : (byte) 0);
        dest.writeString(this.profilePhoto);
    }

    /**
     * Rebuilds an instance by reading values in exactly the sequence writeToParcel produced;
     * CREATOR calls this constructor.
     */
    protected ResumeModel(Parcel in) {
        this.createTime = in.readLong();
        this.id = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.contactPhone = in.readString();
        this.gender = in.readString();
        this.age = in.readInt();
        this.incumbentWork = in.readString();
        this.parentId = in.readString();
        this.goabroadExperience = in.readString();
        this.teamId = in.readString();
        this.post = in.readString();
        this.postName = in.readString();
        this.passportStatus = in.readString();
        this.educationLevel = in.readString();
        this.location = in.readString();
        this.residenceAddress = in.readString();
        this.seaType = in.readInt();
        this.comment = in.readString();
        this.isMasterResume = in.readByte() != 0;
        this.profilePhoto = in.readString();
    }

    /**
     * Lets Android recreate instances through the protected Parcel constructor and allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<ResumeModel> CREATOR = new Parcelable.Creator<ResumeModel>() {
        @Override
        public ResumeModel createFromParcel(Parcel source) {
            return new ResumeModel(source);
        }

        @Override
        public ResumeModel[] newArray(int size) {
            return new ResumeModel[size];
        }
    };

    /**
     * Reverses getIntGender for codes 1 and 2; any other int, including 3, yields an empty string
     * rather than null.
     */
    public static String getStringGender(int intgender){
        String gender="";
        if (intgender==1){
            gender="女";
        }else  if (intgender==2){
            gender="男";
        }
        return gender;
    }

}
