package com.torrerel.zcqapp.applyjob.widget;

/**
 * The screen that holds an application's deposit cards (GuaranteeInfoMoneyCardview).
 */
public interface ApologiseActionListener {
}
