/*
 * Stores and lists refuelling feedback rows in tblFeedback. Each row holds a RefuelID with the
 * station name, airport name, and the last refuelling request id and date. Inserts take one
 * positional array per row, reads return every row as an open Cursor the caller closes, and
 * deleteFeedback empties the table. Writers close the helper's database afterwards.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Feedback {

    /**
     * Result order is RefuelID, FuelStationName, AirportName, LastRefuelingRequestID,
     * LastRefuelDate. The date is stored as whatever text the array holds, and a shorter array
     * gives false.
     */
    public synchronized static boolean insertFeedback(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("RefuelID", Result[0]);
            cv.put("FuelStationName", Result[1]);
            cv.put("AirportName", Result[2]);
            cv.put("LastRefuelingRequestID", Result[3]);
            cv.put("LastRefuelDate", Result[4]);


            db.getWritableDatabase().insert("tblFeedback", null, cv);
            data_insert=true;
            Log.d("BPCL", "Insert Feedback data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Log.d("BPCL: Insert Feedback", ""+e.getMessage());
        }
        return data_insert;
    }

    public synchronized static Cursor getFeedback(SQLiteOpenHelper db)
    {
        String query="select * from tblFeedback";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static Cursor getFeedback(String aircraft_no,SQLiteOpenHelper db)
    {
        String query="select * from tblFeedback";
        return db.getReadableDatabase().rawQuery(query, null);
    }


    public synchronized static void deleteFeedback(SQLiteOpenHelper db)
    {

        // Passing null as the where clause deletes all rows while keeping the table itself.
        db.getWritableDatabase().delete("tblFeedback", null, null);
        db.getWritableDatabase().close();
    }

}
