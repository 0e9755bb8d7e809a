package com.torrerel.zcqapp.applyjob.widget;

import com.torrerel.zcqapp.applyjob.model.ApologiseModel;

/**
 * Told when the agree or the refuse button of an open to-do card is tapped.
 */
public interface ApologiseCardListener {
    void onAgreeClick(GuaranteelinfoApologiseCardview view, ApologiseModel model);

    void onRefuseClick(GuaranteelinfoApologiseCardview view, ApologiseModel model);
}
