// Small replacement of SmartRefreshLayout 1.x (not served): the view shown below the content while pulling up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
