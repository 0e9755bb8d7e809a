/*
 * Serializable holder for a dispatched company and its handling user: the logo, the gold icon URL
 * and the flags that the popup reads when it renders the company.
 */
package com.torrerel.zcqapp.sendorders.model;

import java.io.Serializable;

public class DispatchModel implements Serializable {

    public String companyId;
    public String companyName;
    public long createTime;
    public String dealUserId;
    public String companyLogo;
    public String dealUserName;
    public boolean resumeFlage;
    public boolean goldFlag;
    public String goldIconUrl;
    public boolean qualification;
    public int dispatchFlag;
}
