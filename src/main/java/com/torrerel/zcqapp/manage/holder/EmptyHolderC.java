package com.torrerel.zcqapp.manage.holder;

/**
 * 空视图的holder
 */

public class EmptyHolderC {
}
