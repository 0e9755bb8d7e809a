package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.team.model.ResumeModel;

/**
 * Told of what is done on a résumé's card: apply with it, open it, or its row changed (deleted).
 */
public interface ResumeActionListener {
    void applyResume(ResumeModel resume);

    void openResume(ResumeModel resume);

    void refreshItem(ResumeModel resume);
}
