/*
 * Downloads the document list when the local table is empty or a refresh is forced, replaces the
 * stored rows and tells OnDocumentListSyncCompletedListener how it went. The success callback
 * parses the XML into Data and clears the table before insertIntoDB writes the rows on a worker
 * thread. The worker wraps its whole loop in a try, so an error while copying or inserting rows
 * still reaches the listener as 2 via the Handler. 1 means every insert succeeded, and request
 * failures pass the HTTP status code or the ERROR enum.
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

public class SyncDocumentList {
    private Context con;
    private Database db;
    private OnDocumentListSyncCompletedListener listener;
    private PullParser parser;
    ArrayList<String>[] Data;
    private String[] rowValues;
    private boolean isInserted = false;
    /**
     * Chooses a download even when rows exist, and is returned to the listener as
     * isForceRefreshRequired.
     */
    private boolean forceToDownload = false;
    public SyncDocumentList(Context con, Database db,boolean forceToDownload, OnDocumentListSyncCompletedListener listener) {
        this.con = con;
        this.db = db;
        parser = new PullParser();
        this.forceToDownload=forceToDownload;
        setOnDocumentListSyncCompletedListener(listener);
    }

    public void setOnDocumentListSyncCompletedListener(OnDocumentListSyncCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Besides setting Data, this leaves the row and column counts in the parser for insertIntoDB.
     */
    public void Parse(String res) {
        Data = parser.Parse(res, "Detail", null);
    }

    public void makeHttp() {
        if (db.getDocumentList().getCount() == 0 || forceToDownload) {
            try {
                String URL = "https://api.example/mobilelistener.aspx?method=11";
                Logger.d("--->" + URL);

                Constants.getClient().get(con,URL,new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Parse(new String(response).trim());
                        // Runs before insertIntoDB, so the delete finishes on this thread before
                        // the worker inserts anything.
                        db.deleteDocumentList();
                        insertIntoDB(Data);
                        Logger.d("--->"+statusCode+","+new String(response));

                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // The int overload here carries the raw HTTP status code.
                        listener.onDocumentListSyncCompleted(statusCode,forceToDownload);
                    }
                });

            } catch (Exception ex) {
                Log.e("SyncApp", "Error While http request", ex);
                listener.onDocumentListSyncCompleted(HttpResult.HttpResultStatusCode.ERROR,forceToDownload);
            }
        } else {
            listener.onDocumentListSyncCompleted(1,forceToDownload);
        }
    }

    private void insertIntoDB(final ArrayList<String>[] data) {

        try {
            // Sized once from the parser's column count and refilled for each row.
            this.rowValues = new String[parser.getColCount()];
            // Bound to the Looper of the thread that called insertIntoDB, so both posted callbacks
            // run there.
            final Handler handler = new Handler();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        int col = parser.getColCount();
                        int row = parser.getRowCount();

                        Log.e("", "Rows: " + row + " Cols:" + col);

                        if (row > 0) {
                            for (int i = 0; i < row; ++i) {
                                for (int j = 0; j < col; ++j) {
                                    // data[i] must have at least col entries; a shorter row throws
                                    // IndexOutOfBoundsException, which the catch below turns into
                                    // status 2.
                                    rowValues[j] = data[i].get(j).trim();
                                }
                                // Row 0 sets the flag from its own insert and each later row ANDs
                                // with it, so results true, true, false end as false.
                                isInserted = db.insertDocumentList(rowValues) && (i == 0 || isInserted);
                            }//for
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isInserted) {
                                    listener.onDocumentListSyncCompleted(1,forceToDownload);
                                } else {
                                    listener.onDocumentListSyncCompleted(2,forceToDownload);
                                }

                            }
                        });
                    } catch (Exception ex) {
                        // The listener receives 2 regardless of how many rows were inserted before
                        // the exception.
                        Log.e("SyncApp", "Error While inserting data", ex);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDocumentListSyncCompleted(2,forceToDownload);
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

    public interface OnDocumentListSyncCompletedListener {
        void onDocumentListSyncCompleted(int statusCode,boolean isForceRefreshRequired);
        void onDocumentListSyncCompleted(HttpResult.HttpResultStatusCode statusCode,boolean isForceRefreshRequired);
    }
}
