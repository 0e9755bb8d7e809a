package com.cynezo.xiuxiu.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The chapters of one work that were read, kept in the app's cache folder (chapters/wid/cid), so
 * that a chapter is fetched from the server once.
 */
public class ChapterCache {
    private final File folder;

    private ChapterCache(File folder) {
        this.folder = folder;
    }

    public static ChapterCache getInstance(Context context, int wid) {
        File folder = new File(context.getCacheDir(), "chapters/" + wid);
        folder.mkdirs();
        return new ChapterCache(folder);
    }

    /** The chapter's text, or "" when it is not kept. */
    public String getContent(int chapterId) {
        File file = new File(folder, String.valueOf(chapterId));
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    public void putContent(int chapterId, String content) {
        try {
            Files.write(new File(folder, String.valueOf(chapterId)).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Not kept: the chapter is fetched again next time.
        }
    }
}
