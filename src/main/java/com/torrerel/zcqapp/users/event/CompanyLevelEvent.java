package com.torrerel.zcqapp.users.event;

import com.torrerel.zcqapp.users.model.CompanyRightLevelModel;

/**
 * The company's level and rights as last loaded, for the screens that show them.
 */
public class CompanyLevelEvent {
    public CompanyRightLevelModel levelModel;

    public CompanyLevelEvent(CompanyRightLevelModel levelModel) {
        this.levelModel = levelModel;
    }
}
