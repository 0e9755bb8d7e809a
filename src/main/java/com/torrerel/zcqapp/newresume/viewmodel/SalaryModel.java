/*
 * Wraps a salary amount as a WheelItem whose text is ResumeHelper.getMonthSalary's 千/万 label.
 */
package com.torrerel.zcqapp.newresume.viewmodel;

import com.torrerel.commonbase.view.wheel.WheelItem;

public class SalaryModel implements WheelItem{
    public int salary;

    public SalaryModel(int salary) {
        this.salary = salary;
    }

    @Override
    public String getText() {
        return ResumeHelper.getMonthSalary(salary);
    }
}
