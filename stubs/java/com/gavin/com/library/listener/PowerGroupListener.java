// Small replacement of StickyDecoration 1.5.x by Gavin (not served): also gives the view drawn as a group's header.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener extends GroupListener {

    View getGroupView(int position);
}
