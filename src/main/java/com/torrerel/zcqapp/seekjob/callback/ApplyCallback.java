/*
 * Single-method callback that hands back an apply id and a remark.
 */
package com.torrerel.zcqapp.seekjob.callback;

public interface ApplyCallback {
    void onSuccess(String applyId, String remark);
}
