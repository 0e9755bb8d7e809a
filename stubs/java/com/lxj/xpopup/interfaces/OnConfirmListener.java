// Small replacement of XPopup (not served).
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {

    void onConfirm();
}
