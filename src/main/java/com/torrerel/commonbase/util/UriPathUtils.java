/*
 * Resolves a Uri to a file system path according to its kind. A file Uri gives its own path.
 * Document Uris from the external storage, downloads and media providers are mapped through their
 * document id. Any other content Uri is queried for the MediaStore DATA column. Each case that
 * can't be mapped gives null. getInstance returns one shared instance, which holds no state.
 */
package com.torrerel.commonbase.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把 Uri（file://、content://、文档 Uri）转成文件路径。
 */
public class UriPathUtils {

    private static final UriPathUtils instance = new UriPathUtils();

    public static UriPathUtils getInstance() {
        return instance;
    }

    /** 找不到文件路径时返回 null */
    public String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // External storage ids look like "primary:Music/a.mp3". Only the primary volume is
                // mapped, to the storage root plus the part after the colon.
                String[] split = documentId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Ids with the raw: prefix already hold the path after the 4-character prefix.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                Uri content;
                try {
                    // Any other downloads id must be a number, which is appended to the public
                    // downloads content Uri; an id that isn't a number gives null.
                    content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                } catch (NumberFormatException e) {
                    return null;
                }
                return queryData(context, content, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids look like "image:42". The type picks the video, audio or images table,
                // and any other type falls back to images. The number after the colon selects the
                // row by _id.
                String[] split = documentId.split(":");
                Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, content, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private String queryData(Context context, Uri uri, String selection, String[] args) {
        // Asks for the DATA column only. A null cursor, no rows, a missing column or a refused
        // query all end in null, and try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        }
        return null;
    }
}
