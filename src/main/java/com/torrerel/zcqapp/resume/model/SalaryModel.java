/*
 * One salary wheel entry: a numeric value and its display label.
 */
package com.torrerel.zcqapp.resume.model;

public class SalaryModel {

    public int salaryValue;

    public String name;
}
