/*
 * Holds queued URL records in tblURL, each with an account, a booking, optional image bytes and an
 * image path. Rows move through a status: getURL returns those with status 1, updateURL sets one
 * row to status 2, and deleteURL then removes every row at status 2.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import alroro.bpcl.utils.Logger;

public class Url {
    /**
     * Returns true when insert throws nothing; a thrown exception is logged and gives false.
     */
    public static synchronized boolean insertURL(int type, String account_number, String booking_id, String url, byte[] image,
                                                 String ImagePath, SQLiteOpenHelper db) {

        boolean data_insert;
        try {
            ContentValues cv = new ContentValues();
            cv.put("Type", type);
            cv.put("AccountNumber", account_number);
            cv.put("BookingId", booking_id);
            cv.put("Url", url);
            cv.put("Image", image);
            cv.put("ImagePath", ImagePath);
            db.getWritableDatabase().insert("tblURL", null, cv);
            data_insert = true;

            Logger.d("--->Url Inserted");
            db.getWritableDatabase().close();
        } catch (Exception e) {

            Log.d("Insert URL", "" + e.getMessage());
            data_insert = false;
        }
        return data_insert;
    }

    public static synchronized void updateURL(int id, SQLiteOpenHelper db) {
        // The id is an int, so concatenating it into the where clause yields a plain numeric match
        // such as ID=42.
        String where = "ID=" + id;
        ContentValues cv = new ContentValues();
        cv.put("Status", 2);
        db.getWritableDatabase().update("tblURL", cv, where, null);
        db.getWritableDatabase().close();
    }

    public static synchronized void deleteURL(SQLiteOpenHelper db) {
        String where = "Status=2";
        db.getWritableDatabase()
                .delete("tblURL", where, null);
        db.getWritableDatabase().close();
    }

    public static synchronized Cursor getURL(SQLiteOpenHelper db) {

        // Rows already marked 2 by updateURL are excluded.
        String query = "select * from tblURL where status=1";

        Logger.d("--->" + query);

        return db.getReadableDatabase().rawQuery(query, null);
    }

}
