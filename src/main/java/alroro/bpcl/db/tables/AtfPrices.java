/*
 * Loads and clears the price rows in tblAtfPrices that AirportList joins on AirportID for its
 * price and VAT lookups. Inserts take one positional string array per row. Reads return the whole
 * table as a Cursor the caller must close, and both writers close the helper's database
 * afterwards.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AtfPrices {

    /**
     * Result must hold at least six entries, in the order AirportID, AirportName,
     * DomesticAtfPrice, VatPerc, DomesticAtfWithVat, InternationalAtfPrice. A shorter array
     * throws, is caught, and the method returns false.
     */
    public synchronized static boolean insertAtfPrices(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("AirportID", Result[0]);
            cv.put("AirportName", Result[1]);
            cv.put("DomesticAtfPrice", Result[2]);
            cv.put("VatPerc", Result[3]);
            cv.put("DomesticAtfWithVat", Result[4]);
            cv.put("InternationalAtfPrice", Result[5]);


            // A failed insert returns -1 without throwing, so the id is checked.
            long id=db.getWritableDatabase().insert("tblAtfPrices", null, cv);
            data_insert=id != -1;
            Log.d("BPCL", "Insert AtfPrices data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Log.d("BPCL: Insert AtfPrices", ""+e.getMessage());
        }
        return data_insert;
    }

    public synchronized static Cursor getAtfPrices(SQLiteOpenHelper db)
    {
        String query="select * from tblAtfPrices";
        return db.getReadableDatabase().rawQuery(query, null);
    }


    public synchronized static void deleteAtfPrices(SQLiteOpenHelper db)
    {

        db.getWritableDatabase().delete("tblAtfPrices", null, null);
        db.getWritableDatabase().close();
    }

}
