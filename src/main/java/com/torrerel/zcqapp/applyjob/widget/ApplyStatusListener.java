/*
 * Receives the model of an ApplyHeardCardview whose title was tapped.
 */
package com.torrerel.zcqapp.applyjob.widget;

import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;

public interface ApplyStatusListener {
    void onStatusSelected(ApplyStatusModel applyStatusModel);
}
