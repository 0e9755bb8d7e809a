/*
 * Keeps one process-wide ResumeDetailSM behind a lazily created single holder, so separate screens
 * read and write the same resume object. getResumeDetail never returns null: before any set, or
 * after set(null), it creates and keeps an empty ResumeDetailSM.
 */
package com.torrerel.zcqapp.applyjob.widget;

import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;

public class ResumeDetailHolder {

    private static ResumeDetailHolder instance = null;

    public static ResumeDetailHolder getInstance() {
        if (instance == null) {
            instance = new ResumeDetailHolder();
        }
        return instance;
    }

    private ResumeDetailSM resumeDetail;

    public ResumeDetailSM getResumeDetail() {
        if (resumeDetail == null) {
            resumeDetail = new ResumeDetailSM();
        }
        return resumeDetail;
    }

    public void setResumeDetail(ResumeDetailSM resumeDetail) {
        this.resumeDetail = resumeDetail;
    }
}
