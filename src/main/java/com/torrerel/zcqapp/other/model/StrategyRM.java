/*
 * Holds a strategy's name and remark; StrategyHelper copies strategyName into homeStrategyName.
 */
package com.torrerel.zcqapp.other.model;

/**
 * 获取母灵策略:StrategyRM
 *
 */

public class StrategyRM {

    public String strategyName;
    public String strategyRemark;
}
