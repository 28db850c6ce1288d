/*
 * Answers airport lookups by IATA code, joining tblAirportList to tblCountryList on CountryID and
 * to tblAtfPrices on AirportID. The boolean checks count the matching rows and close the cursor
 * before returning. The value getters read the first matching row and fall back to a default when
 * nothing matches. Each lookup binds its arguments as ? parameters, so codes are passed as values
 * rather than written into the SQL text.
 */
package alroro.bpcl.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AirportList {

    /**
     * Expects Result in column order AirportID, IataCode, AirportCode, AirportName, CountryID.
     * Fewer than five entries throws inside the try, and the method returns false.
     */
    public synchronized static boolean insertAirportList(String[] Result,SQLiteOpenHelper db)
    {
        boolean data_insert=false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("AirportID", Result[0]);
            cv.put("IataCode", Result[1]);
            cv.put("AirportCode", Result[2]);
            cv.put("AirportName", Result[3]);
            cv.put("CountryID", Result[4]);

            db.getWritableDatabase().insert("tblAirportList", null, cv);
            data_insert=true;
            Log.d("BPCL", "Insert AirportList data into db");
            db.getWritableDatabase().close();
        } catch (Exception e) {
            data_insert=false;
            e.printStackTrace();
            Log.d("BPCL: Insert AirportList", ""+e.getMessage());
        }
        return data_insert;
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public synchronized static Cursor getAirportList(SQLiteOpenHelper db)
    {
        String query="select * from tblAirportList";
        return db.getReadableDatabase().rawQuery(query, null);
    }



    public synchronized static void deleteAirportList(SQLiteOpenHelper db)
    {

        db.getWritableDatabase().delete("tblAirportList", null, null);
        db.getWritableDatabase().close();
    }

    public synchronized static boolean isValidIATACode(String iata_code,SQLiteOpenHelper db){
        // String.valueOf turns a null code into the text "null", so a null argument matches only a
        // row whose IataCode is literally that text.
        String query="select * from tblAirportList where IataCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        cur.close();
        // Returns true for one or more matches, so a code stored twice still counts as valid.
        if(count>0){
            return true;
        }
        return false;

    }

    public synchronized static String getCountryCode(String iata_code,SQLiteOpenHelper db){
        // The inner join drops airports whose CountryID has no row in tblCountryList, so such an
        // airport yields the empty string, the same as an unknown code.
        String query="select CountryCode from tblAirportList al inner join tblCountryList cl on cl.CountryID= al.CountryID where IataCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        if(count>0){
            // When several rows match, only the first row's CountryCode is returned. The cursor is
            // closed on both paths.
            String value=cur.getString(cur.getColumnIndex("CountryCode"));
            cur.close();
            return value;
        }
        cur.close();
        return "";

    }

    public synchronized static boolean isGaneva(String iata_code,String countryCode,SQLiteOpenHelper db){
        // Both conditions must hold: the airport's country has GenevaExists=1, and its CountryCode
        // equals countryCode. For example, an airport in a country flagged 1 but with a different
        // code returns false.
        String query="select * from tblAirportList al inner join tblCountryList cl on cl.CountryID= al.CountryID where IataCode=? and cl.GenevaExists=1  and cl.CountryCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code),String.valueOf(countryCode)});
        int count=cur.getCount();
        cur.moveToFirst();
        cur.close();
        if(count>0){
            return true;
        }
        return false;

    }

    public synchronized static boolean isGaneva(String iata_code,SQLiteOpenHelper db){
        // This is the same check without the country-code match, so any airport whose country has
        // GenevaExists=1 passes.
        String query="select * from tblAirportList al inner join tblCountryList cl on cl.CountryID= al.CountryID where IataCode=? and cl.GenevaExists=1";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        cur.close();
        if(count>0){
            return true;
        }
        return false;

    }

    public synchronized static boolean isInternationalIATACode(String iata_code, SQLiteOpenHelper db)
    {
        // An airport counts here when its CountryID is any value other than 1 and the country row
        // exists. Selecting 1 is enough because only the row count is used.
        String query="select 1 from tblAirportList al inner join tblCountryList cl on cl.CountryID= al.CountryID where al.CountryID<>1  and IataCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        cur.close();
        if(count>0){
            return true;
        }
        return false;
    }

    public synchronized static String getDomesticPrice(String iata_code,SQLiteOpenHelper db){
        // The price comes back as the column's text. With no airport row or no tblAtfPrices row,
        // the method returns "0".
        String query="select DomesticAtfPrice from tblAirportList al  inner join tblAtfPrices ap on al.AirportID = ap.AirportID where IataCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        if(count>0){
            String value=cur.getString(cur.getColumnIndex("DomesticAtfPrice"));
            cur.close();
            return value;
        }
        cur.close();
        return "0";


    }

    public synchronized static String getDomesticVatPer(String iata_code,SQLiteOpenHelper db){
        // Reads the same VatPerc column as getInternationalVatPer, so both return one value for a
        // given airport.
        String query="select VatPerc from tblAirportList al  inner join tblAtfPrices ap on al.AirportID = ap.AirportID where IataCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        if(count>0){
            String value=cur.getString(cur.getColumnIndex("VatPerc"));
            cur.close();
            return value;
        }
        cur.close();
        return "0";


    }

    public synchronized static String getInternationalPrice(String iata_code,SQLiteOpenHelper db){
        // Uses the same join as getDomesticPrice but reads InternationalAtfPrice, the column
        // AtfPrices.insertAtfPrices fills from Result[5].
        String query="select InternationalAtfPrice from tblAirportList al  inner join tblAtfPrices ap on al.AirportID = ap.AirportID where IataCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        if(count>0){
            String value=cur.getString(cur.getColumnIndex("InternationalAtfPrice"));
            cur.close();
            return value;
        }
        cur.close();
        return "0";


    }

    public synchronized static String getInternationalVatPer(String iata_code,SQLiteOpenHelper db){
        // Runs the same query as getDomesticVatPer. For example, an airport whose tblAtfPrices row
        // holds VatPerc 5 returns "5" from both methods.
        String query="select VatPerc from tblAirportList al  inner join tblAtfPrices ap on al.AirportID = ap.AirportID where IataCode=?";

        Cursor cur=db.getReadableDatabase().rawQuery(query,new String[]{String.valueOf(iata_code)});
        int count=cur.getCount();
        cur.moveToFirst();
        if(count>0){
            String value=cur.getString(cur.getColumnIndex("VatPerc"));
            cur.close();
            return value;
        }
        cur.close();
        return "0";


    }
}
