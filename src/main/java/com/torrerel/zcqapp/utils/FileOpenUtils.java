/*
 * Builds a view intent for a path, takes the MIME type from its extension and starts an app that
 * handles it, with a toast when none does; an empty path does nothing.
 */
package com.torrerel.zcqapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.torrerel.commonbase.util.ToastUtils;

import java.io.File;

/**
 * Opens a file, local or at a web address, with an app that shows its type.
 */
public class FileOpenUtils {

    public static void openFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Any path starting with "http" (https too) is used as it is; a local path is shared as a
        // content URI through the app's FileProvider, whose authority must be the package name
        // plus ".FileProvider".
        Uri uri = path.startsWith("http") ? Uri.parse(path)
                : FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(path));
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An unknown extension gives a null type, so any app may offer to open it.
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a non-activity context start the intent; the read grant lets the other app
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.getInstance().setText("没有可以打开该文件的应用").show();
        }
    }
}
