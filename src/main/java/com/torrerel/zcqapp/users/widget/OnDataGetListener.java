/*
 * Receives the chosen string; SelectListPopupWindow calls it with the text of the tapped item.
 */
package com.torrerel.zcqapp.users.widget;

public interface OnDataGetListener {

    void onGetData(String data);

}
