/*
 * Keeps customer rows in tblCustomer. Rows are inserted one at a time from positional arrays, read
 * back whole or by CustomerType, and deleted all at once or by ContactID. Every method is static
 * and synchronized on this class. Writers close the database afterwards, and the cursors returned
 * by readers stay open for the caller to close. Outcomes are logged through the app's Logger.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import alroro.bpcl.utils.Logger;

public class Customer {

    /**
     * Result order is ContactID, Name, CustomerType. A missing entry throws, is caught and logged,
     * and the method returns false.
     */
    public synchronized static boolean insertCustomer(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("ContactID", Result[0]);
            cv.put("Name", Result[1]);
            cv.put("CustomerType", Result[2]);

            db.getWritableDatabase().insert("tblCustomer", null, cv);
            data_insert=true;
            Logger.d("--->Insert Customer data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Logger.d("--->Insert Customer-"+e.getMessage());
        }
        return data_insert;
    }




    public synchronized static Cursor getCustomer(SQLiteOpenHelper db)
    {
        String query="select * from tblCustomer";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static Cursor getCustomer(int customertype,SQLiteOpenHelper db)
    {
        // The int is concatenated into the SQL text, so customertype 2 gives "where
        // CustomerType=2".
        String query="select * from tblCustomer where CustomerType="+customertype+"";
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static void deleteCustomer(SQLiteOpenHelper db)
    {

        // A null where clause removes every row but keeps the table.
        db.getWritableDatabase().delete("tblCustomer", null, null);
        db.getWritableDatabase().close();
    }

    /**
     * This removes the tblCustomer rows whose ContactID matches.
     */
    public synchronized static void deleteCustomer(String customer_id,SQLiteOpenHelper db)
    {
        String where="ContactID=?";
        db.getWritableDatabase().delete("tblCustomer", where, new String[]{String.valueOf(customer_id)});
        db.getWritableDatabase().close();
    }
}
