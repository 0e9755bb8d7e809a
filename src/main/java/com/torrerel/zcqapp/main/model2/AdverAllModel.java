/*
 * Pairs two advertisement entries, one held in leftModel and one in rightModel, as public fields
 * with no logic.
 */
package com.torrerel.zcqapp.main.model2;

import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * Description：广告数据
 */
public class AdverAllModel {
    public AdverEntityModel leftModel;
    public AdverEntityModel rightModel;

}
