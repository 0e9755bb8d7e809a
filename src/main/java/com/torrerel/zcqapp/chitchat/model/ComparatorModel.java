/*
 * Sorts ChitChatModel entries by descending type, so type 3 comes before 2 and 2 before 1; equal
 * types compare as 0.
 */
package com.torrerel.zcqapp.chitchat.model;

import java.util.Comparator;

/**
 * Description 用来排序 从那开始的消息置顶
 */

public class ComparatorModel implements Comparator<ChitChatModel> {
    @Override
    public int compare(ChitChatModel o1, ChitChatModel o2) {
        // 按type从大到小排序
        return Integer.compare(o2.getType(), o1.getType());
    }
}
