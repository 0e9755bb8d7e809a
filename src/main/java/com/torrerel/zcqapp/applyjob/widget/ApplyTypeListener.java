package com.torrerel.zcqapp.applyjob.widget;

/**
 * Told of the filter picked in each tab of the received-applications filter: the application
 * status, the payment status, the refund status and the lending status.
 */
public interface ApplyTypeListener {
    void onTypeSelected(int type);

    void onStatusSelected(int status);

    void onDateSelected(int date);

    void onSortSelected(int sort);
}
