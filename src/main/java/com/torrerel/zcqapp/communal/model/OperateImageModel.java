/*
 * Holds one activity image address and cleans up absent values when it is read.
 */
package com.torrerel.zcqapp.communal.model;

/**
 * 网络加载的运营图片活动图片
 */
public class OperateImageModel {

    private String publicityPic;


    public String getPublicityPic() {
        // Both null and the literal text "null" come back as an empty string.
        if (publicityPic == null || publicityPic.equals("null")){
            return "";
        }else{
            return publicityPic;
        }
    }

    public void setPublicityPic(String publicityPic) {
        this.publicityPic = publicityPic;
    }



}
