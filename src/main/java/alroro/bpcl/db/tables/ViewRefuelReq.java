/*
 * Caches refuel requests in tblViewRefuelReq. A flat string array from the caller becomes one row;
 * reads return cursors over the whole table, and rows can be cleared all at once or by RefuelID.
 * Every method is static synchronized on this class, so concurrent callers take turns.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ViewRefuelReq {
    /**
     * Result must contain at least 31 entries: indexes 0 to 16 and 19 to 30 are stored, while 17
     * and 18 are skipped, so AuthorisationNo comes from index 19. A shorter array throws and
     * returns false; otherwise the result is true only if insert returns a row id other than -1.
     */
    public static synchronized boolean insertViewRefuelReq(String[] Result, SQLiteOpenHelper db) {
        boolean data_insert;
        try {
            ContentValues cv = new ContentValues();
            cv.put("RefuelID", Result[0]);
            cv.put("Name", Result[1]);
            cv.put("ContactNo", Result[2]);
            cv.put("RefuelDate", Result[3]);
            cv.put("RefuelTime", Result[4]);
            cv.put("AircraftNo", Result[5]);
            cv.put("AirlineName", Result[6]);
            cv.put("CityofRefuel", Result[7]);
            cv.put("AtfPrice", Result[8]);
            cv.put("VatPerc", Result[9]);
            cv.put("Qty", Result[10]);
            cv.put("Amount", Result[11]);
            cv.put("PaymentMode", Result[12]);
            cv.put("RequestStatus", Result[13]);
            cv.put("AirportID", Result[14]);
            cv.put("CardnetCardNo", Result[15]);
            cv.put("ExpiryDate", Result[16]);
            cv.put("AuthorisationNo", Result[19]);
            cv.put("AircraftType", Result[20]);
            cv.put("ArrivalFrom", Result[21]);
            cv.put("Destination", Result[22]);
            cv.put("FinalDestination", Result[23]);
            cv.put("SelectingPrice", Result[24]);
            cv.put("Remarks", Result[25]);
            cv.put("ETDDate", Result[26]);
            cv.put("ETDTime", Result[27]);
            cv.put("Stamp", Result[28]);
            cv.put("OpenId", Result[29]);
            cv.put("AdditionalQty", Result[30]);
            long id = db.getWritableDatabase().insert("tblViewRefuelReq", null, cv);
            data_insert = id != -1;
            Log.d("BPCL", "Insert ViewRefuelReq data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BPCL: Insert ViewRefuelReq", "" + e.getMessage());
            data_insert = false;
        }
        return data_insert;
    }

    public static synchronized Cursor getViewRefuelReq(SQLiteOpenHelper db) {

        String query = "select * from tblViewRefuelReq";

        // The cursor is returned open over the live database, so the caller must close it.
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public static synchronized Cursor getViewRefuelReq(String aircraft_no, SQLiteOpenHelper db) {

        String query = "select * from tblViewRefuelReq";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public static synchronized void deleteViewRefuelReq(SQLiteOpenHelper db) {
        // A null where clause removes all rows.
        db.getWritableDatabase().delete("tblViewRefuelReq", null, null);
        db.getWritableDatabase().close();
    }


    public static synchronized void deleteViewRefuelReq(String refule_id, SQLiteOpenHelper db) {
        String where = "RefuelID=?";
        // a null id matches no row
        if (refule_id != null) {
            // The id is bound as a selection argument rather than concatenated, so any string
            // value is matched literally.
            db.getWritableDatabase().delete("tblViewRefuelReq", where, new String[]{refule_id});
        }
        // The database is closed even when no delete ran.
        db.getWritableDatabase().close();
    }
}
