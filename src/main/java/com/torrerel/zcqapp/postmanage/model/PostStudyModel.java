package com.torrerel.zcqapp.postmanage.model;

import java.util.ArrayList;

/**
 * Description :     学习列表model
 */
public class PostStudyModel {
    /**
     * 状态
     */
    public ArrayList<OperateModel> allStateModels = new ArrayList<>();


}
