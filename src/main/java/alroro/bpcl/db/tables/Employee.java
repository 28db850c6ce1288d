/*
 * Keeps contacts in tblEmployee together with their parent contact and AirportID. It lists them
 * for the whole table, by airport, or by parent within an airport. The first two lookups leave out
 * the row whose ContactID equals MyApplication.getCustomerID(), read at call time; the
 * parent-and-airport lookup does not. Writers close the helper's database afterwards, and readers
 * return open cursors for the caller to close.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import alroro.bpcl.appmanager.MyApplication;

public class Employee {

    /**
     * Result order is ContactID, ContactName, ParentID, ParentName, AirportID. Fewer than five
     * entries throws, is caught, and the method returns false.
     */
    public synchronized static boolean insertEmployee(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("ContactID", Result[0]);
            cv.put("ContactName", Result[1]);
            cv.put("ParentID", Result[2]);
            cv.put("ParentName", Result[3]);
            cv.put("AirportID", Result[4]);

            db.getWritableDatabase().insert("tblEmployee", null, cv);
            data_insert=true;
            Log.d("BPCL", "Insert Employee data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Log.d("BPCL: Insert Employee", ""+e.getMessage());
        }
        return data_insert;
    }




    public synchronized static Cursor getEmployee(SQLiteOpenHelper db)
    {
        // ContactID<>? keeps every row whose id differs; for example, ids 7, 8 and 9 with a
        // current id of 8 give 7 and 9. Rows with a NULL ContactID are also left out, because
        // NULL<>x is not true in SQL.
        String query="select * from tblEmployee where ContactID<>?";
        return db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(MyApplication.getCustomerID())});
    }


    public synchronized static Cursor getEmployee(String airport_id,SQLiteOpenHelper db)
    {
        String query="select * from tblEmployee where AirportID=? and ContactID<>?";
        return db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(airport_id), String.valueOf(MyApplication.getCustomerID())});
    }

    public synchronized static Cursor getEmployee(String parent_id,String airport_id,SQLiteOpenHelper db)
    {
        // No ContactID filter applies here, so the current customer's own row can appear if it has
        // this parent and airport.
        String query="select * from tblEmployee where ParentID=? and AirportID=?";
        return db.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(parent_id), String.valueOf(airport_id)});
    }

    public synchronized static void deleteEmployee(SQLiteOpenHelper db)
    {

        db.getWritableDatabase().delete("tblEmployee", null, null);
        db.getWritableDatabase().close();
    }

    public synchronized static void deleteEmployee(String contact_id,SQLiteOpenHelper db)
    {
        String where="ContactID=?";
        // Removes every row that shares this ContactID, including duplicates.
        db.getWritableDatabase().delete("tblEmployee", where, new String[]{String.valueOf(contact_id)});
        db.getWritableDatabase().close();
    }
}
