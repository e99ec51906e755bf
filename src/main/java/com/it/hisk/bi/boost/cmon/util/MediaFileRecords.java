package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;

import java.net.URLConnection;

public class MediaFileRecords {
    private static final String RECORDS_NAME = "file_records";

    // Picture, video or audio file, by its name
    public static boolean isMediaFileName(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null && (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/"));
    }

    // Records a large media file (path and time) before it is deleted
    public static void saveFileRecord(Context context, String path) {
        context.getSharedPreferences(RECORDS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(path, System.currentTimeMillis()).apply();
    }
}
