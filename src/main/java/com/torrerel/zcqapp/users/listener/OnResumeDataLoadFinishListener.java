/*
 * Single-method callback: implementers receive a ResumeDetailSM through onFinish.
 */
package com.torrerel.zcqapp.users.listener;

import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;

public interface OnResumeDataLoadFinishListener {
    void onFinish(ResumeDetailSM resumeDetailSM);
}
