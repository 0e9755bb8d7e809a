/*
 * Plain data holder with two mobile number strings and an integer status; it has no logic.
 */
package com.torrerel.zcqapp.rongyun.model;

public class ExchangePhoneRM {

    public String mobile;
    public String mobileB;
    public int status;
}
