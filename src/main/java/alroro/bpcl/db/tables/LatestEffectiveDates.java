/*
 * Keeps stamp and effective-date pairs in tblLatestEffectiveDate, with synchronized static methods
 * to add one row, read all rows as a cursor, or clear the table.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LatestEffectiveDates {
    /**
     * Result needs at least two entries, stamp then date. True means no exception was thrown; a
     * short array throws, is logged, and gives false.
     */
    public static synchronized boolean insertLatestEffectiveDates(String[] Result, SQLiteOpenHelper db) {
        boolean data_insert;
        try {
            ContentValues cv = new ContentValues();
            cv.put("Stamp", Result[0]);
            cv.put("EffectiveDate", Result[1]);
            db.getWritableDatabase().insert("tblLatestEffectiveDate", null, cv);
            data_insert = true;
            Log.d("BPCL", "Insert LatestEffectiveDates data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BPCL: Insert LatestEffectiveDates", "" + e.getMessage());
            data_insert = false;
        }
        return data_insert;
    }

    public static synchronized Cursor getLatestEffectiveDates(SQLiteOpenHelper db) {

        String query = "select * from tblLatestEffectiveDate";

        // The database stays open here because the returned cursor reads from it.
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public static synchronized void deleteLatestEffectiveDates(SQLiteOpenHelper db) {
        db.getWritableDatabase().delete("tblLatestEffectiveDate", null, null);
        db.getWritableDatabase().close();
    }
}
