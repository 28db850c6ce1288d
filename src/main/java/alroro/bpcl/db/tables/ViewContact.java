/*
 * Caches contact entries in tblContact: each six-field string array becomes one row, which is read
 * back through a cursor over all rows or cleared in one call, all under the class lock.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ViewContact {
    /**
     * Needs at least six entries; a shorter array makes the put calls throw, which is logged and
     * gives false, otherwise true.
     */
    public static synchronized boolean insertContact(String[] Result, SQLiteOpenHelper db) {
        boolean data_insert;
        try {
            ContentValues cv = new ContentValues();
            cv.put("ContactID", Result[0]);
            cv.put("Name", Result[1]);
            cv.put("Designation", Result[2]);
            cv.put("AirportName", Result[3]);
            cv.put("MobileNo", Result[4]);
            cv.put("EmailID", Result[5]);
            db.getWritableDatabase().insert("tblContact", null, cv);
            data_insert = true;
            Log.d("BPCL", "Insert Contact data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BPCL: Insert Contact", "" + e.getMessage());
            data_insert = false;
        }
        return data_insert;
    }

    public static synchronized Cursor getContact(SQLiteOpenHelper db) {

        String query = "select * from tblContact";

        // The cursor keeps reading from the database, so it is not closed here.
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public static synchronized void deleteContact(SQLiteOpenHelper db) {
        // Passing null as the where clause deletes every row.
        db.getWritableDatabase().delete("tblContact", null, null);
        db.getWritableDatabase().close();
    }
}
