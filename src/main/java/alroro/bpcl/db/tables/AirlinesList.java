/*
 * Stores, reads and clears rows of the tblAirlineList SQLite table through a caller-supplied
 * SQLiteOpenHelper. Each method is static and synchronized on this class, so its calls run one at
 * a time, though other table classes hold their own locks. Writers close the helper's database
 * when done, and a later getWritableDatabase or getReadableDatabase call reopens it. Readers
 * return an open Cursor that the caller must close.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AirlinesList {

    /**
     * Result is read by position: index 0 is AirlineID, 1 AirlineName and 2 AirlineType. An array
     * shorter than three throws, is caught, and the method returns false.
     */
    public synchronized static boolean insertAirlinesList(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("AirlineID", Result[0]);
            cv.put("AirlineName", Result[1]);
            cv.put("AirlineType", Result[2]);

            db.getWritableDatabase().insert("tblAirlineList", null, cv);
            data_insert=true;
            Log.d("BPCL", "Insert AirlinesList data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Log.d("BPCL: Insert AirlinesList", ""+e.getMessage());
        }
        return data_insert;
    }

    public synchronized static Cursor getAirlinesList(SQLiteOpenHelper db)
    {
        String query="select * from tblAirlineList";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static Cursor getAirlinesList(String aircraft_no, SQLiteOpenHelper db)
    {
        String query="select * from tblAirlineList";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static void deleteAirlinesList(SQLiteOpenHelper db)
    {

        db.getWritableDatabase().delete("tblAirlineList", null, null);
        db.getWritableDatabase().close();
    }

}
