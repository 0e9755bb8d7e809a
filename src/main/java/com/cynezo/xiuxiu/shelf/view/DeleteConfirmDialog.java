/*
 * Shows a two-button alert whose message gives the number of selected works.
 */
package com.cynezo.xiuxiu.shelf.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Asks before the selected works leave the shelf: cancel or delete.
 */
public class DeleteConfirmDialog {

    public static void show(Context context, int count, View.OnClickListener onCancel, View.OnClickListener onDelete) {
        // Both callbacks receive a null View, so their code must not use that argument.
        new AlertDialog.Builder(context)
                .setMessage("确定从书架删除选中的" + count + "本书吗？")
                .setNegativeButton("取消", (d, w) -> onCancel.onClick(null))
                .setPositiveButton("删除", (d, w) -> onDelete.onClick(null))
                .show();
    }
}
