/*
 * Stores and lists entries of tblDocumentList, each with a DocumentID, DocumentName and Segment.
 * Reads return either every entry or only those of one segment. Writers close the helper's
 * database afterwards, and readers return cursors the caller must close.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import alroro.bpcl.utils.Logger;

public class DocumentList {

    /**
     * Result order is DocumentID, DocumentName, Segment. An array shorter than three throws, is
     * caught, and the method returns false.
     */
    public synchronized static boolean insertDocumentList(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("DocumentID", Result[0]);
            cv.put("DocumentName", Result[1]);
            cv.put("Segment", Result[2]);



            db.getWritableDatabase().insert("tblDocumentList", null, cv);
            data_insert=true;
            Logger.d("--->Insert DocumentList data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Logger.d("Insert DocumentList"+e.getMessage());
        }
        return data_insert;
    }

    public synchronized static Cursor getDocumentList(int segmentID,SQLiteOpenHelper db)
    {
        // segmentID is concatenated into the query, so 3 yields "where segment= 3". SQLite column
        // names ignore case, so "segment" reaches the Segment column.
        String query="select * from tblDocumentList where segment= " + segmentID;
        return db.getReadableDatabase().rawQuery(query, null);
    }

    public synchronized static Cursor getDocumentList(SQLiteOpenHelper db)
    {
        String query="select * from tblDocumentList";
        return db.getReadableDatabase().rawQuery(query, null);
    }


    public synchronized static void deleteDocumentList(SQLiteOpenHelper db)
    {

        db.getWritableDatabase().delete("tblDocumentList", null, null);
        db.getWritableDatabase().close();
    }

}
