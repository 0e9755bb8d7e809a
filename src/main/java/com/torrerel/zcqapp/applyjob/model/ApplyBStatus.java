/*
 * Builds the option lists for four status filters: application, payment, refund and lending. Each
 * method pairs titles[i] with ids[i] by index into a new ApplyStatusModel. In all four lists only
 * the first entry, id -1, starts selected. Every call returns a fresh list, so a caller can change
 * the selection without touching the lists held by other callers.
 */
package com.torrerel.zcqapp.applyjob.model;

import java.util.ArrayList;

/**
 * 应聘中心应聘B状态
 */
public class ApplyBStatus {

    public static ArrayList<ApplyStatusModel> getApplyBStatus(){
        ArrayList<ApplyStatusModel> applyTypeModels = new ArrayList<>();

        String[] titles = {"全部", "待处理", "处理中", "不合适", "已关闭", "已办结"};
        // Must stay the same length as titles, since the loop indexes both arrays by i. The values
        // 12, 23, 24 and 25 equal FINISH, END_VIEW, DONT and DEALEING in ApplyListModel.
        int[] ids = {-1, 1, 25, 24, 12, 23};

        for (int i = 0; i < titles.length; i++) {
            ApplyStatusModel statusModel = new ApplyStatusModel();
            statusModel.setId(ids[i]);
            statusModel.setTitle(titles[i]);
            // Example: i = 0 gives "全部" with id -1, selected; i = 1 gives "待处理" with id 1, not
            // selected.
            statusModel.setSelected(i == 0);
            applyTypeModels.add(statusModel);
        }

        return applyTypeModels;
    }

    public static ArrayList<ApplyStatusModel> getPayStatus(){
        ArrayList<ApplyStatusModel> applyTypeModels = new ArrayList<>();

        String[] titles = {"全部", "未支付", "已支付"};
        int[] ids = {-1, 1, 2};

        for (int i = 0; i < titles.length; i++) {
            ApplyStatusModel statusModel = new ApplyStatusModel();
            statusModel.setId(ids[i]);
            statusModel.setTitle(titles[i]);
            statusModel.setSelected(i == 0);
            applyTypeModels.add(statusModel);
        }

        return applyTypeModels;
    }

    public static ArrayList<ApplyStatusModel> getRefundStatus(){
        ArrayList<ApplyStatusModel> applyTypeModels = new ArrayList<>();

        String[] titles = {"全部", "已退款成功", "未申请过退款", "退款已拒绝", "退款申请中"};
        int[] ids = {-1, 1, 2, 3, 4};

        for (int i = 0; i < titles.length; i++) {
            ApplyStatusModel statusModel = new ApplyStatusModel();
            statusModel.setId(ids[i]);
            statusModel.setTitle(titles[i]);
            statusModel.setSelected(i == 0);
            applyTypeModels.add(statusModel);
        }

        return applyTypeModels;
    }


    public static ArrayList<ApplyStatusModel> getLendingStatus(){
        ArrayList<ApplyStatusModel> applyTypeModels = new ArrayList<>();

        String[] titles = {"全部", "未放款", "申请放款中", "已放款", "拒绝放款"};
        int[] ids = {-1, 1, 2, 3, 4};

        for (int i = 0; i < titles.length; i++) {
            ApplyStatusModel statusModel = new ApplyStatusModel();
            statusModel.setId(ids[i]);
            statusModel.setTitle(titles[i]);
            statusModel.setSelected(i == 0);
            applyTypeModels.add(statusModel);
        }

        return applyTypeModels;
    }



}
