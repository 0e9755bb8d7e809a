/*
 * Callback that receives an address as province, city and two lower levels.
 */
package com.torrerel.zcqapp.base.listener;

public interface OnAddressCompleteListener {
    void onComplete(String province, String city, String thirdLevel, String fourthLevel);
}
