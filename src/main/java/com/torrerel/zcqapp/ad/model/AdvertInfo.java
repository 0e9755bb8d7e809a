/*
 * A serializable advert record made of nested owner, display and business parts.
 * bussinessInfoDTO.viewType chooses which VIEW_TYPE branch AdvertUtils takes on a click. order is
 * the advert's 1-based position in a list.
 */
package com.torrerel.zcqapp.ad.model;

import java.io.Serializable;

public class AdvertInfo implements Serializable {

    /**
     * The values 1, 4, 11 and 13 are compared against bussinessInfoDTO.viewType in the AdvertUtils
     * switches.
     */
    public static final int VIEW_TYPE_POST_DETAIL = 1;//1岗位
    public static final int VIEW_TYPE_URL = 4;//4url
    public static final int VIEW_TYPE_COMPANY_DETAIL = 11;//店铺
    public static final int VIEW_TYPE_VIDEO = 13;

    public String advertId;
    /**
     * fetchAdverts overwrites this with the unit code the advert was requested for.
     */
    public String unitCode;
    /**
     * 1-based: AdvertUtils.insertAdverts puts an advert with order 1 at index 0.
     */
    public int order;
    public OwnerInfoDTO ownerInfoDTO;
    public DisplayAttrInfoDTO displayAttrInfoDTO;
    public DisplayInfoDTO displayInfoDTO;
    public BussinessInfoDTO bussinessInfoDTO;

    public static class OwnerInfoDTO implements Serializable {
        public String userId;
        public String userName;
        public String companyId;
        public String companyName;
        public String companyStar;

        /**
         * 金牌会员
         */
        public boolean goldVip;
        public String goldVipIcon;
        /**
         * 三年老商
         */
        public boolean threeYears;
        public String yearsIcon;
        /**
         * 资质
         */
        public boolean qualification;
        public String qualificationIcon;
    }

    public static class DisplayAttrInfoDTO implements Serializable {
        public int width;
        public int height;
    }

    public static class DisplayInfoDTO implements Serializable {
        public int type;
        public String image;
        public String url;
        public String title;
        public String secondTitle;
        public String description;
    }

    public static class BussinessInfoDTO implements Serializable {

        /**
         * 广告点击的显示类型
         * */
        public int viewType;
        public String bussinessId;
    }
}
