/*
 * Empty EventBus message; posting it makes ApplyListFragment reload from offset 0.
 */
package com.torrerel.zcqapp.applyjob.model;

public class ApplyDetailEvent {
}
