package com.cynezo.xiuxiu.common;

/**
 * A reader screen that hosts fragments (the home tabs).
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
