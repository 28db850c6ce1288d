/*
 * Downloads airport prices for the current customer and replaces that customer's rows in the local
 * database. The constructor starts the request itself through makeHttp, so the listener has to be
 * set right after construction, before a callback can arrive. A successful response is parsed into
 * Data, the customer's old rows are deleted and insertIntoDB writes the new ones on a worker
 * thread. It posts 1 when every insert succeeded and 2 otherwise or when nothing parsed, while a
 * failed request reports 4.
 */
package alroro.bpcl.sync;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.PullParser;

public class SyncCustomerAirportPrice {
    private Context con;
    private Database db;
    private OnCustomerAirportPriceSyncCompletedListener listener;
    private PullParser parser;

    ArrayList<String>[] Data;
    private String[] rowValues;
    private boolean isInserted = false;
    /**
     * Customer ID read from MyApplication when the request starts; the success callback uses this
     * same value for both the delete and the insert.
     */
    private String customerId="";

    public SyncCustomerAirportPrice(Context con, Database db) {
        this.con = con;
        this.db = db;
        parser = new PullParser();
        makeHttp();
    }

    public void setOnCustomerAirportPriceSyncCompletedListener(OnCustomerAirportPriceSyncCompletedListener listener) {
        this.listener = listener;
    }

    public void Parse(String res) {
        Data = parser.Parse(res, "Detail", null);
    }

    private synchronized void makeHttp() {
        customerId=MyApplication.getCustomerID();

        // The ID is passed through EncodeUrl before it is appended as the customerid query
        // parameter.
        String URL = "https://api.example/mobilelistener.aspx?method=25&customerid=" + EncodeUrl.encode(customerId);
        Logger.d("--->" + URL);

        Constants.getClient().get(con,URL,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Parse(new String(response).trim());
                db.deleteCustomerAirportPrice(customerId);
                insertIntoDB(Data,customerId);
                Logger.d("--->"+statusCode+","+new String(response));
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Reports 4 whatever the HTTP status code was.
                listener.onCustomerAirportPriceSyncCompleted(4);
            }
        });
    }

    private synchronized void insertIntoDB(final ArrayList<String>[] data,final String customerId) {

        // The buffer is sized from the parser, so Parse must have run before this method.
        this.rowValues = new String[parser.getColCount()];
        final Handler handler = new Handler();
        try {

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    int col = parser.getColCount();
                    int row = parser.getRowCount();

                    Log.e("", "Rows: " + row + " Cols:" + col);

                    if (row > 0) {
                        for (int i = 0; i < row; ++i) {
                            for (int j = 0; j < col; ++j) {
                                rowValues[j] = data[i].get(j).trim();
                            }

                            // True only if this insert and all earlier ones in the loop succeeded,
                            // since row 0 ignores the previous value.
                            isInserted = db.insertCustomerAirportPrice(rowValues,customerId) && (i == 0 || isInserted);
                        }//for
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (isInserted) {
                                    listener.onCustomerAirportPriceSyncCompleted(1);
                                } else {
                                    listener.onCustomerAirportPriceSyncCompleted(2);
                                }
                            }
                        });
                    }
                    else{
                        // Zero parsed rows always report 2, regardless of any earlier isInserted
                        // value.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onCustomerAirportPriceSyncCompleted(2);
                            }
                        });
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks carry 1 when all rows were inserted, 2 for an insert failure or empty data, and 4
     * for a failed request.
     */
    public interface OnCustomerAirportPriceSyncCompletedListener {
        void onCustomerAirportPriceSyncCompleted(int statusCode);
    }
}
