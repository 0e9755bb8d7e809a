/*
 * Receives the value BirthdayPickerDialog confirms, which is a calendar year.
 */
package com.torrerel.zcqapp.resume.widget;

public interface AgeSelectListener {
    void onAgeSelected(int age);
}
