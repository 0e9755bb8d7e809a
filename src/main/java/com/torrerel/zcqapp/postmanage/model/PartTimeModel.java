/*
 * Holds one part-time category (id, name, post count, icon, desc, business line id) filled from
 * server JSON, plus a static formatter that turns a count into a short job-count label. Both JSON
 * constructors end in parse. The Gson JsonObject one first re-reads its text through org.json,
 * which throws if that text is not a valid object.
 */
package com.torrerel.zcqapp.postmanage.model;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Description :     兼职实体
 */
public class PartTimeModel {
    private long id;               /**ID*/
    private String name;             /**分类名字*/
    private int count;             /**分类下的岗位数量*/
    private String icon;// 图标地址
    private String desc;
    private int businessLineId;

    public PartTimeModel(){}

    public PartTimeModel(JSONObject object){
        parse(object);
    }

    public PartTimeModel(JsonObject result) throws Exception {
        parse(new JSONObject(result.toString()));
    }
    /**
     * Picks a unit by range. 0 gives "0", and 1 to 999 gives the plain count with 个职位. Thousands
     * are rounded half-up to a whole number (1500 → 1.5 → "2千个职位"). Ten-thousands get one decimal,
     * with a trailing .0 dropped (25000 → "2.5万个职位", 30000 → "3万个职位"). Negative input matches no
     * branch and returns "".
     */
    public static String getThousandNumber(int modifyTime) {
        String str = "";
        if(modifyTime == 0){
            str = String.format("%s",modifyTime);
        }else if(modifyTime > 0 && modifyTime<1000) {
            str = String.format("%s个职位", modifyTime);
        } else if (modifyTime >= 1000 && modifyTime < 10000) {
            BigDecimal db = new BigDecimal(Double.valueOf(modifyTime) / 1000);
            str = String.format("%s千个职位", db.setScale(0, BigDecimal.ROUND_HALF_UP));
        } else if (modifyTime >= 10000) {
            BigDecimal db = new BigDecimal((Double.valueOf(modifyTime) / 10000));
            String shortResult = db.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            // setScale(1) always leaves one digit after the point, so the split yields two parts
            // and a zero fraction selects the whole-number form.
            String numbers[] = shortResult.split("\\.");
            if (numbers.length == 2) {
                int privKey = Integer.parseInt(numbers[1]);
                if (privKey == 0) {
                    str = String.format("%s万个职位", numbers[0]);
                } else {
                    str = String.format("%s万个职位", shortResult);
                }
            }
        }
        return str;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The opt getters give 0 or "" for absent keys, so a sparse object still fills every field.
     * Any Throwable is swallowed, keeping the fields set before it.
     */
    public void parse(JSONObject object) {
            try {
                setId(object.optLong("id"));
                setName(object.optString("name"));
                setCount(object.optInt("count"));
                setIcon(object.optString("icon"));
                setDesc(object.optString("desc"));
                setBusinessLineId(object.optInt("businessLineId"));
            } catch (Throwable e) {
            }
    }

    public int getBusinessLineId() {
        return businessLineId;
    }

    public void setBusinessLineId(int businessLineId) {
        this.businessLineId = businessLineId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
