// Small replacement of StickyDecoration 1.5.x by Gavin (not served): a tap on a group header (position of the item it heads, id of the
// tapped view in the header, or -1).
package com.gavin.com.library.listener;

public interface OnGroupClickListener {

    void onClick(int position, int id);
}
