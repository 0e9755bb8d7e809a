/*
 * Static factories for salary filter choices. They give fixed "low,high" range strings, labels
 * from the salary_name resource array (plain or as PostModel rows with the first checked), and
 * SalaryModel sequences counted in 万. The two *_NUM constants are read from the PartHeardHelp
 * singleton once, when this class is first initialized.
 */
package com.torrerel.zcqapp.postmanage.model;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.resume.model.SalaryModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description :      薪资查询
 */
public class PostSalaryModel {
    /**
     * Same ids as DAN_BAO and ZI_ZHI in PostListModel.
     */
    public static final int DANBAO = 2214;
    public static final int ZIZHI = 2215;

    public static final int ADROAD_NUM = PartHeardHelp.getInstance().getAdroadNum();  /**境外岗位*/
    public static final int STYDY_NUM = PartHeardHelp.getInstance().getStydyNum();   /**学习岗位*/

    /**
     * 薪资值 - 默认值
     */
    public static ArrayList<String> getSalaryList() {
        ArrayList<String> salary = new ArrayList<>();
        salary.add("0,0");
        salary.add("0,6000");
        salary.add("6000,8000");
        salary.add("8000,10000");
        salary.add("10000,12000");
        salary.add("12000,20000");
        salary.add("20000,0");
        return salary;
    }


    /**
     * 薪资文字
     */
    public static ArrayList<String> getSalaryNameList() {
        ArrayList<String> salaryList = new ArrayList<>();
        String[] old = ZcqApplication.instance().getResources().getStringArray(R.array.salary_name);
        Collections.addAll(salaryList, old);
        return salaryList;
    }

    /**
     * 薪资文字
     */
    public static ArrayList<PostModel> getSalaryListValues() {
        ArrayList<PostModel> salaryList = new ArrayList<>();
        String[] old = ZcqApplication.instance().getResources().getStringArray(R.array.salary_name);
        for (String aOld : old) {
            PostModel model = new PostModel();
            model.name = aOld;
            salaryList.add(model);
        }
        // Pre-selects the first label; the resource array must be non-empty or get(0) throws.
        salaryList.get(0).checked = true;
        return salaryList;
    }


    /**
     * 薪资区间
     */
    public static ArrayList<SalaryModel> getSalaryValues(int startSalary, int endSalary) {
        // Steps by 1 below 50 and by 10 from 50, with 0 turned into the 不限 entry whose salaryValue
        // is -1. Example, 0 to 60: 不限, 1万 to 49万, 50万, 60万. A start above the end gives an empty
        // list.
        ArrayList<SalaryModel> salaryList = new ArrayList<>();
        int salaryValue = startSalary;
        while (salaryValue <= endSalary) {
            SalaryModel model = new SalaryModel();
            if (salaryValue == 0) {
                model.name = "不限";
                model.salaryValue = -1;
            } else {
                model.name = salaryValue + "万";
                model.salaryValue = salaryValue;
            }
            salaryList.add(model);
            if (salaryValue < 50) {
                salaryValue = salaryValue + 1;
            } else {
                salaryValue = salaryValue + 10;
            }

        }
        return salaryList;
    }


    /**
     * 高薪
     *
     * @param startSalary
     * @param endSalary
     * @return
     */
    public static ArrayList<SalaryModel> getSalaryHighValues(int startSalary, int endSalary) {
        ArrayList<SalaryModel> salaryList = new ArrayList<>();
        int salaryValue = startSalary;
        // For a start above 50 the units digit moves into the tens before counting: 53 → 53 − 3 +
        // 30 = 80, while 50 and 60 stay as they are. The loop then steps like getSalaryValues,
        // with no 不限 entry.
        int unitNum = startSalary % 10; /**个位数*/
        if (salaryValue > 50) {
            salaryValue = salaryValue - unitNum + unitNum * 10;
        }

        while (salaryValue <= endSalary) {
            SalaryModel model = new SalaryModel();
            model.name = salaryValue + "万";
            model.salaryValue = salaryValue;

            if (salaryValue < 50) {
                salaryValue = salaryValue + 1;
            } else {
                salaryValue = salaryValue + 10;
            }
            salaryList.add(model);
        }
        return salaryList;
    }

}
