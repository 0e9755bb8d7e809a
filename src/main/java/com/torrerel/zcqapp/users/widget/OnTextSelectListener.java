/*
 * Reports a tapped list string with its position; SelectListPopupWindow implements it.
 */
package com.torrerel.zcqapp.users.widget;

public interface OnTextSelectListener {

    void onTextSelected(String data, int index);

}
