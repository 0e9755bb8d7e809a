package com.cynezo.xiuxiu.newread.entity;

/**
 * One laid-out line of text: its content, the offset of its first character in the chapter text,
 * and its drawing position.
 */
public class Line {
    public String content; // 文本内容
    public int start; // 该行段落首字符偏移
    public float x, y; // 段落起始坐标

    public Line(String line, int start) {
        this.content = line;
        this.start = start;
    }
}
