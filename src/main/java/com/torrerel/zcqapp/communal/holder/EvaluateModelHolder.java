/*
 * Wraps one EvaluateModel in a public, reassignable field so it travels as one object.
 */
package com.torrerel.zcqapp.communal.holder;

import com.torrerel.zcqapp.communal.model.EvaluateModel;

/**
 * 直聘通用 model holder
 */

public class EvaluateModelHolder {
    public EvaluateModel model;

    public EvaluateModelHolder(EvaluateModel model) {
        this.model = model;
    }
}
