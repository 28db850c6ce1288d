/*
 * Loads, lists and clears tblCountryList, whose CountryID, CountryCode and GenevaExists columns
 * AirportList joins against to find an airport's country and its flag. Methods are static and
 * synchronized on this class. Writers close the database afterwards, and readers return open
 * cursors that the caller must close.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CountryList {

    /**
     * Result is positional: CountryID, CountryName, GenevaExists, CountryCode. A shorter array
     * throws, is caught, and the method returns false.
     */
    public synchronized static boolean insertCountryList(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("CountryID", Result[0]);
            cv.put("CountryName", Result[1]);
            cv.put("GenevaExists", Result[2]);
            cv.put("CountryCode", Result[3]);




            db.getWritableDatabase().insert("tblCountryList", null, cv);
            data_insert=true;
            Log.d("BPCL", "Insert CountryList data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Log.d("BPCL: Insert CountryList", ""+e.getMessage());
        }
        return data_insert;
    }

    public synchronized static Cursor getCountryList(SQLiteOpenHelper db)
    {
        String query="select * from tblCountryList";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static Cursor getCountryListByCodeOrder(SQLiteOpenHelper db)
    {
        // Sorts by CountryCode in descending order, so "ZA" comes before "AE".
        String query="select * from tblCountryList ORDER BY CountryCode DESC";
        return db.getReadableDatabase().rawQuery(query, null);
    }


    public synchronized static void deleteCountryList(SQLiteOpenHelper db)
    {

        db.getWritableDatabase().delete("tblCountryList", null, null);
        db.getWritableDatabase().close();
    }

}
