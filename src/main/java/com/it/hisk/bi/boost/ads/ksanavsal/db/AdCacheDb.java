/*
 * SQLite helper for a single table of cached ad rows with six columns that map to AdRecord fields.
 * insertRecord writes one row, queryByPriority reads every row returned for a slot, and clearAll
 * deletes all rows. The public data methods are synchronized on the helper instance, so these
 * calls do not interleave through one helper. The schema version is fixed at 1.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class AdCacheDb extends SQLiteOpenHelper {

    private static final String DB_NAME = StringDecoder.decode("");
    private static final String TABLE_NAME = StringDecoder.decode("");
    public static final String columnKey = StringDecoder.decode("");
    public static final String columnValue = StringDecoder.decode("");
    public static final String columnSlot = StringDecoder.decode("");
    public static final String columnFormat = StringDecoder.decode("");
    public static final String columnNetwork = StringDecoder.decode("");
    public static final String columnPriority = StringDecoder.decode("");

    public AdCacheDb(Context context) {
        // The null factory gives default cursors, and version 1 decides when onCreate and
        // onUpgrade run.
        super(context, DB_NAME, null, 1);

    }

    /**
     * The cursor's result must contain all six columns, because getColumnIndex returns -1 for a
     * missing one.
     */
    private AdRecord fromCursor(Cursor cursor) {
        AdRecord adRecord = new AdRecord();
        adRecord.key = cursor.getString(cursor.getColumnIndex(columnKey));
        adRecord.value = cursor.getString(cursor.getColumnIndex(columnValue));
        adRecord.slot = cursor.getInt(cursor.getColumnIndex(columnSlot));
        adRecord.format = cursor.getInt(cursor.getColumnIndex(columnFormat));
        adRecord.network = cursor.getInt(cursor.getColumnIndex(columnNetwork));
        adRecord.priority = cursor.getInt(cursor.getColumnIndex(columnPriority));
        return adRecord;
    }

    /**
     * Always returns a non-null list: it is empty when the database isn't open or the query fails
     * at once, and it keeps the rows read before any later failure.
     */
    public synchronized List<AdRecord> queryByPriority(int slot) {
        List<AdRecord> actives = null;
        SQLiteDatabase db = this.getReadableDatabase();
        actives = new ArrayList<AdRecord>();
        if (db.isOpen()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            builder.append(TABLE_NAME);
            builder.append(StringDecoder.decode(""));
            builder.append(columnSlot);
            builder.append(StringDecoder.decode(""));
            // The slot is an int, so only digits and a minus sign reach the SQL text.
            builder.append(slot);
            builder.append(StringDecoder.decode(""));
            builder.append(columnPriority);
            builder.append(StringDecoder.decode(""));
            String query = builder.toString();
            try {
                Cursor cursor = db.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    AdRecord adRecord = fromCursor(cursor);
                    actives.add(adRecord);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is closed after each query; the next call reopens it through
                // getReadableDatabase.
                db.close();
            }
        }
        return actives;
    }

    public synchronized void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.isOpen()) {
            // The table itself stays, and this method leaves the database open.
            String clearSQL = StringDecoder.decode("") + TABLE_NAME;
            db.execSQL(clearSQL);
        }
    }

    public synchronized void insertRecord(AdRecord adRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(columnKey, adRecord.key);
            values.put(columnValue, adRecord.value);
            values.put(columnSlot, adRecord.slot);
            values.put(columnNetwork, adRecord.network);
            values.put(columnFormat, adRecord.format);
            values.put(columnPriority, adRecord.priority);
            // The return value of insert, which is -1 on failure, is not checked.
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column list must name the same six columns that fromCursor reads and insertRecord
        // writes.
        String sql = StringDecoder.decode("") + TABLE_NAME + StringDecoder.decode("")
                + columnKey + StringDecoder.decode("") + columnValue + StringDecoder.decode("")
                + columnSlot + StringDecoder.decode("")
                + columnFormat + StringDecoder.decode("") + columnNetwork + StringDecoder.decode("")
                + columnPriority + StringDecoder.decode("")
                + StringDecoder.decode("");
        db.execSQL(sql);
    }

    /**
     * The version passed to the constructor is always 1, so this runs only after that number is
     * raised, and a schema change needs both.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
