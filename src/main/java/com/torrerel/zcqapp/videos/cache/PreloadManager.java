/*
 * A map from URL to its pending task is shared by callers and the two worker threads.
 * addPreloadTask adds an entry and submits the task, removePreloadTask flags and dequeues it, and
 * each task removes its own entry when it ends. Files are named by the MD5 of the URL, so
 * getPlayUrl and the tasks find the same file without the map. A download writes a part file and
 * renames it into place, so the cache name appears only once all bytes are written.
 */
package com.torrerel.zcqapp.videos.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads feed videos ahead of time into the app's cache, so a page can play from a local file
 * once it is selected. Pages queue their video when built; lower feed positions are fetched first.
 * A page that goes away cancels its download. Only complete downloads are used, and the cache
 * keeps the most recent MAX_FILES videos.
 */
public class PreloadManager {

    private static final String TAG = "PreloadManager";
    private static final int MAX_FILES = 20;

    private static PreloadManager instance;

    private final File cacheDir;
    private final Map<String, PreloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Queued tasks are ordered by position through a cast to PreloadTask, so only PreloadTask may
     * be submitted. A task handed straight to an idle thread skips the queue, so the order holds
     * only once both threads are busy.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, Comparator.comparingInt(r -> ((PreloadTask) r).position)));

    private PreloadManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-preload");
        cacheDir.mkdirs();
        // Idle threads end after 30 seconds, so an idle cache holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Queues the download of url for the page at position, unless it is cached or queued already.
     */
    public void addPreloadTask(String url, int position) {
        // The map check stops duplicates while a task is pending; after it finishes, the file
        // check takes over.
        if (url == null || url.isEmpty() || cacheFile(url).exists() || tasks.containsKey(url)) {
            return;
        }
        PreloadTask task = new PreloadTask(url, position);
        tasks.put(url, task);
        executor.execute(task);
    }

    /**
     * Stops the download of url if it is still queued or running.
     */
    public void removePreloadTask(String url) {
        if (url == null) {
            return;
        }
        PreloadTask task = tasks.remove(url);
        if (task != null) {
            // A running task cannot be dequeued, so the volatile flag stops its copy loop at the
            // next buffer instead.
            task.cancelled = true;
            executor.remove(task);
        }
    }

    /**
     * The local file path when url is fully downloaded, otherwise url itself.
     */
    public String getPlayUrl(String url) {
        if (url == null) {
            return null;
        }
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        return new File(cacheDir, md5(url) + ".mp4");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x turns each byte, negative ones too, into two hex digits, which gives a
                // 32-character name.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    private void trimCache() {
        File[] files = cacheDir.listFiles((dir, name) -> name.endsWith(".mp4"));
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        // Oldest write time first; for example, 23 files lose the 3 oldest, which leaves 20.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }

    private class PreloadTask implements Runnable {
        final String url;
        final int position;
        volatile boolean cancelled;

        PreloadTask(String url, int position) {
            this.url = url;
            this.position = position;
        }

        @Override
        public void run() {
            File target = cacheFile(url);
            // The thread id in the part name keeps two tasks for the same URL, one cancelled and
            // one new, from writing to one file.
            File part = new File(target.getPath() + "." + Thread.currentThread().getId() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // A cancelled or failed copy is never renamed; the finally block deletes the part
                // file, which no longer exists after a successful rename.
                if (!cancelled && part.renameTo(target)) {
                    trimCache();
                }
            } catch (Exception e) {
                Log.w(TAG, "preload failed for " + url + ": " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                part.delete();
                // The two-argument remove drops the entry only if it still maps to this task, so a
                // newer task for the same URL stays tracked.
                tasks.remove(url, this);
            }
        }
    }
}
