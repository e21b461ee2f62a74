/*
 * Turns a Uri into a local file path and locates the group chat storage folder. getPath prefers
 * the MediaStore data column for content Uris through queryColumn and falls back to copyToCache,
 * which names the copy after the provider's display name and streams the bytes into the cache dir;
 * other Uris just give their path part. The helpers close their cursors and streams and report
 * failure as null instead of throwing.
 */
package com.milevel.camu.mycamuapp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtilities {

    /**
     * A file path for a file:// or content:// Uri. A content Uri gives the MediaStore _data path
     * when there is a readable one; otherwise its stream is copied to a file in the cache dir,
     * whose path is returned. Null when there is no Uri or the copy fails.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String dataPath = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
            // canRead sends a listed path the app cannot open to the stream copy instead.
            if (dataPath != null && new File(dataPath).canRead()) {
                return dataPath;
            }
            return copyToCache(context, uri);
        }
        // For a file Uri this is the filesystem path; any other scheme also returns its path part
        // unchanged.
        return uri.getPath();
    }

    /**
     * The group chat folder, <external storage>/<package>/Groupchats, where chat recordings and
     * sent images are kept and the DownloadManager saves chat downloads. Made when missing.
     */
    public static File getOrCreateAppDirectoryForGroupChat(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                context.getPackageName() + File.separator + "Groupchats");
        if (!dir.exists()) {
            // mkdirs also makes the package folder above Groupchats when that is missing.
            dir.mkdirs();
        }
        return dir;
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // Only the first row is read; an empty result or a missing column gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // a provider without this column
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name != null) {
            // keep only the last segment, so the copy stays in the cache dir
            name = new File(name).getName();
        }
        // A blank name falls back to a time-stamped one; a second copy with the same display name
        // overwrites the first in the cache dir.
        if (name == null || name.length() == 0) {
            name = "attachment_" + System.currentTimeMillis();
        }
        File file = new File(context.getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
