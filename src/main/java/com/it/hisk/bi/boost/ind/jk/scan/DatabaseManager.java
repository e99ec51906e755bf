/*
 * Opens SQLite databases that ship as app assets. getDatabase first runs migrateLegacyDatabase,
 * then makes sure a directory under the app's files dir exists. It copies the named asset there
 * with copyAsset, opens the copy with NO_LOCALIZED_COLLATORS and stores the handle in the
 * databases map under its name. The constructor sets the static dirPath from the files directory,
 * and getDbDir fills it in through String.format with the package name. Failures are caught and
 * show up as a false or null result rather than as exceptions.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

    private static DatabaseManager instance = null;
    private Context context = null;
    private Map databases = new HashMap();
    private static String defaultName = StringDecoder.decode("");
    /**
     * Static, so every new instance overwrites the value that all instances read.
     */
    private static String dirPath = "";


    public DatabaseManager(Context context) {
        this.context = context;

        File filesDir = context.getFilesDir();
        dirPath = filesDir.getAbsolutePath() + StringDecoder.decode("");
    }

    /**
     * Streams the asset into targetDatabase in 1 KB chunks, replacing any existing file. Returns
     * true only when the copy loop ends and both streams close.
     */
    private boolean copyAsset(String databaseName, String targetDatabase) {
        InputStream inputStream = null;
        OutputStream fos = null;

        boolean success = false;
        try {
            inputStream = context.getAssets().open(databaseName);
            try {
                fos = new FileOutputStream(targetDatabase);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    inputStream.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
                return success;
            }
            try {
                byte[] buffer = new byte[1024];
                int count;
                // read returns -1 at end of stream, so the loop ends there and also on a
                // zero-length read.
                while ((count = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fos.close();
                success = true;
            } catch (Throwable ex) {
                inputStream.close();
                fos.close();
            }
        } catch (Throwable ex) {
            // any failure leaves success at false
        }
        return success;
    }

    private String getDbDir() {
        return String.format(dirPath,context.getApplicationInfo().packageName);
    }

    /**
     * Returns null when there is no context, when the directory cannot be created or when the
     * asset copy fails.
     */
    public final SQLiteDatabase getDatabase(String databaseName) {
        if (context == null) {
            return null;
        }
        migrateLegacyDatabase();
        String dbDir = getDbDir();
        String dbPath = getDbDir()+ StringDecoder.decode("") + databaseName;

        File dirFile = new File(dbDir);

        SQLiteDatabase database = null;
        // copy the bundled database out of the assets, then open the copy
        if(dirFile.exists() || dirFile.mkdirs()) {
            // The asset is copied on every call, so the file that gets opened is always a fresh
            // copy of the bundled one.
            if(copyAsset(databaseName, dbPath)){
                database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if(database != null) databases.put(databaseName, database);}
        }
        return database;
    }
    /**
     * Runs only when targetFile is missing and legacyFile exists. It copies the legacy file byte
     * for byte to renamedPath and then deletes it. On an IO error the trace is printed and the
     * legacy file stays in place.
     */
    public final void migrateLegacyDatabase(){
        String renamedPath = context.getFilesDir().getPath()+StringDecoder.decode("")+context.getPackageName()+ StringDecoder.decode("");
        File targetFile = new File(StringDecoder.decode(""));
        File legacyFile = new File(dirPath+ StringDecoder.decode(""));
        if(!targetFile.exists()&&legacyFile.exists()){
            InputStream inputStream;
            try
            {
                inputStream = new FileInputStream(legacyFile.getAbsolutePath());

                int len = 0;
                int bufferSize = 1444;

                byte[] buffer = new byte[bufferSize];
                FileOutputStream outputStream = new FileOutputStream(renamedPath);
                while (true)
                {
                    len = inputStream.read(buffer);
                    if(len == -1)break;
                    outputStream.write(buffer, 0, len);
                }
                inputStream.close();
                outputStream.close();
                legacyFile.delete();
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

    }

}
