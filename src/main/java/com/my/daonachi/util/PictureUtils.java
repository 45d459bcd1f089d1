/*
 * Turns an image Uri from a picker into a filesystem path. getPath_above19 first rewrites a
 * media-provider document Uri into the matching MediaStore image Uri. Both methods then share
 * getFilePath_below19, which returns file paths directly and otherwise queries the provider's DATA
 * column.
 */
package com.my.daonachi.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图片选择器返回的 Uri 得到文件路径
 */
public class PictureUtils {

    public static String getPath_above19(Context context, Uri uri) {
        // 文档 Uri（如 media 文档 image:12）先换成媒体库中的 Uri
        if (uri != null && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        }
        return getFilePath_below19(context, uri);
    }

    public static String getFilePath_below19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is also treated as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Only the DATA column is requested, so getString(0) below reads it.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns null when the query yields no row. The finally block closes the cursor
            // whether the read succeeds or throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
