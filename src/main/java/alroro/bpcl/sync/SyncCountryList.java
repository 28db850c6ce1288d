/*
 * Downloads the country list, stores it in the local database and reports the outcome through
 * OnCountryListSyncCompletedListener. makeHttp either reports 1 at once, when rows already exist
 * and no forced download is asked for, or starts an asynchronous GET. The success callback of that
 * GET parses the XML into Data, clears the table and calls insertIntoDB. insertIntoDB writes the
 * rows on a worker thread and posts the result back through a Handler, with Data, rowValues and
 * isInserted carrying state between these steps.
 */
package alroro.bpcl.sync;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.utils.HttpResult;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.PullParser;

public class SyncCountryList {
    private Context con;
    private Database db;
    private OnCountryListSyncCompletedListener listener;
    private PullParser parser;

    ArrayList<String>[] Data;
    private String[] rowValues;
    private boolean isInserted = false;
    /**
     * Forces a download even when rows exist, and is passed back as the listener's second
     * argument.
     */
    private boolean forceToDownload = false;
    public SyncCountryList(Context con, Database db,boolean forceToDownload, OnCountryListSyncCompletedListener listener) {
        this.con = con;
        this.db = db;
        parser = new PullParser();
        this.forceToDownload=forceToDownload;

        setOnCountryListSyncCompletedListener(listener);
    }

    public void setOnCountryListSyncCompletedListener(OnCountryListSyncCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * The parser also keeps the row and column counts that insertIntoDB reads, so Parse must run
     * first.
     */
    public void Parse(String res) {
        Data = parser.Parse(res, "Detail", null);
    }

    public void makeHttp() {
        // An empty table or a forced refresh triggers a download; otherwise the listener gets 1
        // synchronously on the calling thread.
        if (db.getCountryList().getCount() == 0 || forceToDownload) {
            try {
                String URL = "https://api.example/mobilelistener.aspx?method=4";
                Logger.d("--->" + URL);

                Constants.getClient().get(con,URL,new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Parse(new String(response).trim());
                        // The delete runs on the callback thread before insertIntoDB starts its
                        // worker, so it finishes before any new row is written.
                        db.deleteCountryList();
                        insertIntoDB(Data);
                        Logger.d("--->"+statusCode+","+new String(response));

                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                              // Forwards the HTTP status code as is, so the int overload can
                              // receive values other than 1 and 2.
                              listener.onCountryListSyncCompleted(statusCode,forceToDownload);
                    }
                });

            } catch (Exception ex) {
                Log.e("SyncApp", "Error While http request", ex);
                listener.onCountryListSyncCompleted(HttpResult.HttpResultStatusCode.ERROR,forceToDownload);
            }
        } else {
            listener.onCountryListSyncCompleted(1,forceToDownload);
        }
    }

    private void insertIntoDB(final ArrayList<String>[] data) {
        try {
            this.rowValues = new String[parser.getColCount()];
            // new Handler() binds to the Looper of the calling thread, so results are posted back
            // to the thread that ran onSuccess.
            final Handler handler = new Handler();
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

                            // The first row takes its insert result alone and later rows AND into
                            // it, so the flag ends true only if every insert succeeded; inserts
                            // returning true, false, true give true, false, false, and the
                            // listener gets 2.
                            isInserted = db.insertCountryList(rowValues) && (i == 0 || isInserted);
                        }//for
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (isInserted) {
                                listener.onCountryListSyncCompleted(1,forceToDownload);
                            } else {
                                listener.onCountryListSyncCompleted(2,forceToDownload);
                            }

                        }
                    });
                }
            });
            thread.start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCountryListSyncCompletedListener {
        void onCountryListSyncCompleted(int statusCode,boolean isForceRefreshRequired);
        void onCountryListSyncCompleted(HttpResult.HttpResultStatusCode statusCode,boolean isForceRefreshRequired);
    }
}
