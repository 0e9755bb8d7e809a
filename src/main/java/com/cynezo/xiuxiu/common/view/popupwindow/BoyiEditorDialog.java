/*
 * Declares only an empty nested listener interface, so implementers have no methods to provide.
 */
package com.cynezo.xiuxiu.common.view.popupwindow;

public class BoyiEditorDialog {
    public interface OnEditCompletedListener {
    }

}
