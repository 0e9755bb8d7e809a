/*
 * Serializable holder with public fields and no behaviour: job, company and country names, integer
 * price, deposit and salary range, two boolean flags and a BigDecimal amount.
 */
package com.torrerel.zcqapp.applyjob.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConfirmShowInfo implements Serializable{

    public String jobName;
    public String companyName;
    public String workCountry;
    public int price;
    public int deposit;
    public int salary;
    public int maxSalary;
    public boolean depositAutoRefund;
    public boolean wholeGuarantee;
    public BigDecimal needBalancePrice;

}
