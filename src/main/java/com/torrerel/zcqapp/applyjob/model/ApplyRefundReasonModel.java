/*
 * Plain holder pairing a numeric reason id with its display name.
 */
package com.torrerel.zcqapp.applyjob.model;

public class ApplyRefundReasonModel{

    public int id;
    public String name;
}
