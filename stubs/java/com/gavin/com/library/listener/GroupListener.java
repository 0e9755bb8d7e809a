// Small replacement of StickyDecoration 1.5.x by Gavin (not served): names the group of each adapter position.
package com.gavin.com.library.listener;

public interface GroupListener {

    String getGroupName(int position);
}
