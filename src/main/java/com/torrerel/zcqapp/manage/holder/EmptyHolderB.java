package com.torrerel.zcqapp.manage.holder;

/**
 * 空的B
 */

public class EmptyHolderB {
}
