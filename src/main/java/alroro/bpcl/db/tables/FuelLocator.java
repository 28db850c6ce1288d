/*
 * Stores fuel station records in the tblFuelLocator table and reads or clears them, each method
 * taking the caller's SQLiteOpenHelper and locking on the class, so these three calls never
 * overlap. Inserts map a positional string array onto named columns, and reads return a live
 * cursor over all rows.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FuelLocator {
    /**
     * Result must hold at least 12 entries in the column order below; a shorter array throws
     * inside the try and yields false. Returns true only when insert gives a row id other than -1.
     */
    public static synchronized boolean insertFuelLocator(String[] Result, SQLiteOpenHelper db) {
        boolean data_insert;
        try {
            ContentValues cv = new ContentValues();
            cv.put("FuelStationID", Result[0]);
            cv.put("FuelStationCode", Result[1]);
            cv.put("FuelStationName", Result[2]);
            cv.put("City", Result[3]);
            cv.put("State", Result[4]);
            cv.put("AirportName", Result[5]);
            cv.put("DomesticAtfPrice", Result[6]);
            cv.put("VatPerc", Result[7]);
            cv.put("InternationalAtfPrice", Result[8]);
            cv.put("Manager", Result[9]);
            cv.put("MobileNo", Result[10]);
            cv.put("EmailID", Result[11]);
            long id = db.getWritableDatabase().insert("tblFuelLocator", null, cv);
            data_insert = id != -1;
            Log.d("BPCL", "Insert FuelLocator data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            Log.e("BPCL", "Error While Insert FuelLocator", e);
            data_insert = false;
        }
        return data_insert;
    }

    public static synchronized Cursor getFuelLocator(SQLiteOpenHelper db) {

        String query = "select * from tblFuelLocator";

        return db.getReadableDatabase().rawQuery(query, null);
    }

    public static synchronized void deleteFuelLocator(SQLiteOpenHelper db) {
        db.getWritableDatabase().delete("tblFuelLocator", null, null);
        db.getWritableDatabase().close();
    }
}
