package com.cynezo.xiuxiu.newread.loader;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * A chapter's text as the server sends it (Base64 of its UTF-8 bytes) made readable, and put in
 * the form that the pages are cut from: one paragraph a line, without the paragraphs' own indents
 * or blank lines.
 */
public class TextDecoder {

    public static String decode(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String formatContent(String content) {
        if (content == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String line : content.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            String paragraph = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (!paragraph.isEmpty()) {
                out.append(paragraph).append('\n');
            }
        }
        return out.toString();
    }
}
