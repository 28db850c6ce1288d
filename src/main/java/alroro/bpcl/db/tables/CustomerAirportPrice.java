/*
 * Holds per-customer airport pricing in tblCustomerAirportPrice, with one row per airport and
 * customer id and with PlattPrice and AirportFees taken from a positional array. A customer's rows
 * are looked up by the pair of customer id and IATA code, and they can be cleared for one customer
 * or for all. Writers close the helper's database after use, while lookups return open cursors
 * that the caller must close.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import alroro.bpcl.utils.Logger;

public class CustomerAirportPrice {

    public synchronized static boolean insertCustomerAirportPrice(String[] Result, String customerId, SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            // A null Result, or one with fewer than four entries, is skipped without logging and
            // returns false. Entries past index 3 are ignored.
            if(Result!=null && Result.length>=4){
                ContentValues cv = new ContentValues();
                cv.put("AirportID", Result[0]);
                cv.put("IataCode", Result[1]);
                cv.put("PlattPrice", Result[2]);
                cv.put("AirportFees", Result[3]);
                cv.put("CustomerId", customerId);

                db.getWritableDatabase().insert("tblCustomerAirportPrice", null, cv);
                data_insert=true;
                Logger.d("--->Insert Customer Airport Price data into db");
                db.getWritableDatabase().close();
            }

        } catch (Exception e) {
            data_insert=false;

            e.printStackTrace();
            Logger.d("--->Insert Customer Airport Price-"+e.getMessage());
        }
        return data_insert;
    }




    public synchronized static Cursor getCustomerAirportPrice(SQLiteOpenHelper db)
    {
        String query="select * from tblCustomerAirportPrice";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static Cursor getCustomerAirportPrice(String customerId, String iataCode,  SQLiteOpenHelper db)
    {
        // Both values are bound, so only rows for that exact customer and code match. Several rows
        // can come back if the same pair was inserted more than once.
        String query="select * from tblCustomerAirportPrice where CustomerId=? AND IataCode= ?";
        return db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(customerId), String.valueOf(iataCode)});
    }


    public synchronized static void deleteCustomerAirportPrice(SQLiteOpenHelper db)
    {

        db.getWritableDatabase().delete("tblCustomerAirportPrice", null, null);
        db.getWritableDatabase().close();
    }

    public synchronized static void deleteCustomerAirportPrice(String customer_id,SQLiteOpenHelper db)
    {
        String where="CustomerId=?";
        // Clears only the given customer's prices and leaves other customers' rows in place.
        db.getWritableDatabase().delete("tblCustomerAirportPrice", where, new String[]{String.valueOf(customer_id)});
        db.getWritableDatabase().close();
    }
}
