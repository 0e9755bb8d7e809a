package com.cynezo.xiuxiu.common.view.maskview;

import java.util.Collection;

/**
 * The mask of tips over a screen, built by TipsViewBuilder.
 */
public class TipsView {

    /** Whether there are no tips (none, or an empty list). */
    static boolean isEmpty(Collection<?> tips) {
        return tips == null || tips.isEmpty();
    }
}
