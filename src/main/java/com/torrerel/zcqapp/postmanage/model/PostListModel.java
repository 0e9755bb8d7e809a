/*
 * Represents one job post from the server list and doubles as a row for a multi-type list adapter,
 * where getItemType splits plain posts from entries carrying an AdvertInfo. Instances come from
 * JSON through parse, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * must walk the same fields in the same order. Fields outside that sequence, such as tagImgUrl,
 * post, userId, isApply and advertInfo, return to their defaults after a round trip. Static
 * helpers format salary figures into short 千/万 labels.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.users.model.PostTagModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description :    岗位实体
 */
public class PostListModel implements Parcelable, MultiItemEntity, Serializable {
    private String id;               /**id*/
    private String name;             /**岗位名字*/
    public String tagImgUrl;               /**标签图*/
    public String guaranteeIcon;               /** 企业担保*/
    private String workAddress;             /**工作地点*/
    private long salary;             /**薪资*/
    private long salaryHigh;         /**高薪资*/
    private int status;              /**岗位状态*/
    private long modifyTime;
    private long applyment;          /**投递数量*/
    private long comment;            /**评论数量*/
    private long browseNumber;       /**浏览次数*/
    public String companyId;         /**企业id*/
    public String companyName;  // 企业名称
    public String userId;
    /**
     * parse stores one CompanyModel in both companyModel and company, but each is written to the
     * Parcel on its own, so after unparceling they are two separate objects.
     */
    private CompanyModel companyModel; /**企业对象*/
    public CompanyModel company; /**企业对象*/
    /**
     * Filled by Gson from the "post" string; set to null when that conversion throws, without
     * stopping the rest of parse.
     */
    public List<PostTagModel> post; // 职位类型
    public List<TagModel> tag; // 岗位标签
    public List<TagModel> systemTag; // 系统标签
    /**
     * Gets one TagModel per "tag" element, built through TagModel(JSONObject) and appended, so it
     * grows if filled twice. tag holds a second, Gson-built list of the same array, and
     * systemTagLIst and systemTag pair up the same way for "systemTag".
     */
    private ArrayList<TagModel> tagList = new ArrayList<>();/**岗位标签*/
    private ArrayList<TagModel> systemTagLIst = new ArrayList<>();/**平台标签*/
    private int newOldFlag;
    private int listPrice;
    private int recordId;
    public int label;
    public boolean isFirstShow;  //岗位第一次显示
    public boolean isApply;  // 是否已经投递
    public String applyId;
    public int liveJobId;//直播宣讲会id

    public static final int NEW_STATUS = 2;
    public static final int OLD_STATUS = 1;
    public int tagImgWidth;//标签图片宽度
    public int tagImgHeight;//标签图片高度
    public static final int ZI_ZHI = 2215;//有资质
    public static final int DAN_BAO = 2214;//有担保
    public static final int HE_HUO = 2216;
    /**
     * -1 means no fixed type, so getItemType derives one from advertInfo; only the int constructor
     * stores anything else.
     */
    private int itemType = -1;
    public static final int MULTI_ITEM_NORMAL = 0;
    public static final int MULTI_ITEM_ADVERT = 1;
    public boolean isFirst = false;
    public boolean isFankui = false;

    public boolean isAggregation;//是否聚合岗位，有部分一样的字段

    @Override
    public int getItemType() {
        // With the default -1, a post whose advertInfo is null reports MULTI_ITEM_NORMAL and one
        // with advertInfo reports MULTI_ITEM_ADVERT. Any explicit non-negative itemType wins over
        // advertInfo.
        if (itemType < 0) {
            if (advertInfo == null) {
                return MULTI_ITEM_NORMAL;
            } else {
                return MULTI_ITEM_ADVERT;
            }
        }
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final int STATUS_NO = 0;
    public static final int STATUS_OFF = 1;
    public static final int STATUS_AUDITING = 2;
    public static final int STATUS_TYPE_OFF = 3;
    public static final int STATUS_TYPE_NO_AGREE = 4;

    /**
     * The back-to-top button of an old post list: shown once a page after the first has come in.
     */
    public static void updateUpView(TextView upView, int page, int count) {
        upView.setVisibility(page > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Multiplies the input by 12, then labels the product. Small values stay plain, thousands
     * become whole 千 rounded half-up, and ten-thousands become 万 with one decimal and no trailing
     * .0; from 100000 up they are whole 万. Examples: 500 → 6000 → "6千"; 1500 → 18000 → "1.8万";
     * 10000 → 120000 → "12万". Zero or negative input gives "".
     */
    public static String getStrThousand(long modifyTime) {
        modifyTime = modifyTime * 12;
        String str = "";
        if (modifyTime > 0 && modifyTime < 1000) {
            str = String.format("%s", modifyTime);
        }
        // The first test is a separate if, so a value under 1000 keeps its plain string because
        // none of the later range checks match it.
        if (modifyTime > 1000 && modifyTime < 10000) {
            BigDecimal db = new BigDecimal(Double.valueOf(modifyTime) / 1000);
            str = String.format("%s千", db.setScale(0, BigDecimal.ROUND_HALF_UP));
        } else if (modifyTime > 10000 && modifyTime < 100000) {
            BigDecimal db = new BigDecimal((Double.valueOf(modifyTime) / 10000));
            String shortResult = db.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            String numbers[] = shortResult.split("\\.");
            if (numbers.length == 2) {
                int privKey = Integer.parseInt(numbers[1]);
                if (privKey == 0) {
                    str = String.format("%s万", numbers[0]);
                } else {
                    str = String.format("%s万", shortResult);
                }
            }
        } else if (modifyTime > 100000) {
            BigDecimal db = new BigDecimal((Double.valueOf(modifyTime) / 10000));
            String shortResult = db.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            str = String.format("%s万", shortResult);
        }
        return str;
    }

    /**
     * Same labelling as getStrThousand, without the ×12 and with inclusive lower bounds: 800 →
     * "800", 8000 → "8千", 25000 → "2.5万", 20000 → "2万", 150000 → "15万".
     */
    public static String getMonthStrThousand(long modifyTime) {
        String str = "";
        if (modifyTime > 0 && modifyTime < 1000) {
            str = String.format("%s", modifyTime);
        }
        if (modifyTime >= 1000 && modifyTime < 10000) {
            BigDecimal db = new BigDecimal(Double.valueOf(modifyTime) / 1000);
            str = String.format("%s千", db.setScale(0, BigDecimal.ROUND_HALF_UP));
        } else if (modifyTime >= 10000 && modifyTime < 100000) {
            BigDecimal db = new BigDecimal((Double.valueOf(modifyTime) / 10000));
            String shortResult = db.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            String numbers[] = shortResult.split("\\.");
            if (numbers.length == 2) {
                int privKey = Integer.parseInt(numbers[1]);
                if (privKey == 0) {
                    str = String.format("%s万", numbers[0]);
                } else {
                    str = String.format("%s万", shortResult);
                }
            }
        } else if (modifyTime >= 100000) {
            BigDecimal db = new BigDecimal((Double.valueOf(modifyTime) / 10000));
            String shortResult = db.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            str = String.format("%s万", shortResult);
        }
        return str;
    }

    public int getNewOldFlag() {
        return newOldFlag;
    }

    public void setNewOldFlag(int newOldFlag) {
        this.newOldFlag = newOldFlag;
    }

    public PostListModel(JsonObject result) throws Exception {
        parse(new JSONObject(result.toString()));
    }

    public PostListModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Reads every scalar through opt getters, so absent keys become 0, false or "". Then come the
     * post list, company and the two tag arrays. The outer catch swallows any Throwable, so a
     * failure partway keeps the earlier fields and leaves the later ones at their defaults. It
     * runs only from the JSON constructors on a fresh object, so the appended tag lists start
     * empty.
     */
    private void parse(JSONObject jsonObject) {
        try {
            setId(jsonObject.optString("id"));
            setName(jsonObject.optString("name"));
            tagImgUrl = jsonObject.optString("tagImgUrl");
            guaranteeIcon = jsonObject.optString("guaranteeIcon");
            setWorkAddress(jsonObject.optString("workAddress"));
            setSalary(jsonObject.optLong("salary"));
            setSalaryHigh(jsonObject.optLong("salaryHigh"));
            setStatus(jsonObject.optInt("status"));
            setModifyTime(jsonObject.optLong("modifyTime"));
            setApplyment(jsonObject.optLong("applyment"));
            setComment(jsonObject.optLong("comment"));
            setBrowseNumber(jsonObject.optLong("browseNumber"));
            setNewOldFlag(jsonObject.optInt("newOldFlag"));
            setListPrice(jsonObject.optInt("listPrice"));
            setRecordId(jsonObject.optInt("recordId"));
            label = jsonObject.optInt("label");
            isApply = jsonObject.optBoolean("isApply");
            applyId = jsonObject.optString("applyId");
            userId = jsonObject.optString("userId");
            try {
                post = (List<PostTagModel>) GsonUtils.parseJsonArrayWithGson
                        (jsonObject.optString("post"), PostTagModel.class);
            } catch (Throwable e) {
                post = null;
            }

            // Runs only when "company" is an object; otherwise both company fields stay null and
            // getIsZizhi returns false.
            JSONObject companyJson = jsonObject.optJSONObject("company");
            if (companyJson != null) {
                CompanyModel companyModel = new CompanyModel(companyJson);
                this.setCompanyModel(companyModel);
                this.company = companyModel;
            }

            // A missing or non-array key leaves tagList empty and tag null. A non-object element
            // reaches TagModel as null from optJSONObject.
            JSONArray tagArr = jsonObject.optJSONArray("tag");
            if (tagArr != null)
                for (int i = 0; i < tagArr.length(); i++) {
                    TagModel model = new TagModel(tagArr.optJSONObject(i));
                    tagList.add(model);
                }
            if (tagArr != null)
                tag = GsonUtils.parseJsonArrayWithGson(tagArr.toString(), TagModel.class);


            JSONArray systemTagArr = jsonObject.optJSONArray("systemTag");
            if (systemTagArr != null)
                for (int i = 0; i < systemTagArr.length(); i++) {
                    TagModel model = new TagModel(systemTagArr.optJSONObject(i));
                    systemTagLIst.add(model);
                }
            if (systemTagArr != null)
                systemTag = GsonUtils.parseJsonArrayWithGson(systemTagArr.toString(), TagModel.class);

        } catch (Throwable e) {
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public long getSalary() {
        return salary;
    }

    public void setSalary(long salary) {
        this.salary = salary;
    }

    public long getSalaryHigh() {
        return salaryHigh;
    }

    public void setSalaryHigh(long salaryHigh) {
        this.salaryHigh = salaryHigh;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getApplyment() {
        return applyment;
    }

    public void setApplyment(long applyment) {
        this.applyment = applyment;
    }

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public long getBrowseNumber() {
        return browseNumber;
    }

    public void setBrowseNumber(long browseNumber) {
        this.browseNumber = browseNumber;
    }

    public CompanyModel getCompanyModel() {
        return companyModel;
    }

    public void setCompanyModel(CompanyModel companyModel) {
        this.companyModel = companyModel;
    }

    public ArrayList<TagModel> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagModel> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<TagModel> getSystemTagLIst() {
        return systemTagLIst;
    }

    public void setSystemTagLIst(ArrayList<TagModel> systemTagLIst) {
        this.systemTagLIst = systemTagLIst;
    }

    public int getListPrice() {
        return listPrice;
    }

    public void setListPrice(int listPrice) {
        this.listPrice = listPrice;
    }

    public PostListModel() {
    }


    /**
     * 判断是否有担保书
     */
    public boolean getIsDaobao() {
        // Scans systemTagLIst, the TagModel(JSONObject) list that also travels through the Parcel,
        // for an id equal to DAN_BAO. A null or empty list gives false.
        if (systemTagLIst == null || systemTagLIst.size() == 0) {
            return false;
        }
        for (int i = 0; i < systemTagLIst.size(); i++) {
            if (systemTagLIst.get(i).getId() == DAN_BAO) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有资质
     */
    public boolean getIsZizhi() {
        // Looks for ZI_ZHI among the tags of company, not companyModel; a null company or an empty
        // tag list gives false.
        if (company == null) return false;
        if (company.getCompanyTagList() == null || company.getCompanyTagList().size() == 0) {
            return false;
        }
        for (int i = 0; i < company.getCompanyTagList().size(); i++) {
            if (company.getCompanyTagList().get(i).getId() == ZI_ZHI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是合伙人
     */
    public boolean getIsHehuoren() {
        return false;
    }

    /**
     * Creates a row with a fixed list type that bypasses the advertInfo check in getItemType;
     * every other field stays at its default.
     */
    public PostListModel(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Not written to the Parcel, so an unparceled copy has it null and, with itemType back at -1,
     * reports MULTI_ITEM_NORMAL.
     */
    public AdvertInfo advertInfo;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFankui ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstShow ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.tagList);
        dest.writeTypedList(this.systemTagLIst);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.workAddress);
        dest.writeLong(this.salary);
        dest.writeLong(this.salaryHigh);
        dest.writeInt(this.status);
        dest.writeLong(this.modifyTime);
        dest.writeLong(this.applyment);
        dest.writeLong(this.comment);
        dest.writeLong(this.browseNumber);
        dest.writeParcelable(this.companyModel, flags);
        dest.writeParcelable(this.company, flags);
        dest.writeInt(this.newOldFlag);
        dest.writeInt(this.listPrice);
        dest.writeInt(this.label);
        dest.writeTypedList(this.tag);
        dest.writeTypedList(this.systemTag);

    }

    /**
     * Reads back in exactly the writeToParcel order, where any non-zero byte is true. Field
     * initializers run before this body, so itemType is -1 here.
     */
    protected PostListModel(Parcel in) {
        this.isFirst = in.readByte() != 0;
        this.isFankui = in.readByte() != 0;
        this.isFirstShow = in.readByte() != 0;
        this.tagList = in.createTypedArrayList(TagModel.CREATOR);
        this.systemTagLIst = in.createTypedArrayList(TagModel.CREATOR);
        this.id = in.readString();
        this.name = in.readString();
        this.workAddress = in.readString();
        this.salary = in.readLong();
        this.salaryHigh = in.readLong();
        this.status = in.readInt();
        this.modifyTime = in.readLong();
        this.applyment = in.readLong();
        this.comment = in.readLong();
        this.browseNumber = in.readLong();
        // The CompanyModel class loader is passed so readParcelable can locate that class's
        // CREATOR.
        this.companyModel = in.readParcelable(CompanyModel.class.getClassLoader());
        this.company = in.readParcelable(CompanyModel.class.getClassLoader());
        this.newOldFlag = in.readInt();
        this.listPrice = in.readInt();
        this.label = in.readInt();
        this.tag = in.createTypedArrayList(TagModel.CREATOR);
        this.systemTag = in.createTypedArrayList(TagModel.CREATOR);

    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<PostListModel> CREATOR = new Parcelable.Creator<PostListModel>() {
        @Override
        public PostListModel createFromParcel(Parcel source) {
            return new PostListModel(source);
        }

        @Override
        public PostListModel[] newArray(int size) {
            return new PostListModel[size];
        }
    };

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
