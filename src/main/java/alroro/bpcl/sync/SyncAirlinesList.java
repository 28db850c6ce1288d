/*
 * Fetches the airlines list and replaces the local table with it. makeHttp either answers at once
 * from a filled table or sends a GET. On success the body is parsed into Data, the old rows are
 * deleted, and insertIntoDB writes the new rows on a worker thread before posting the result back
 * through a Handler. Parse and insertIntoDB share the parser's row and column counts, so they must
 * run in that order on this instance.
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

/**
 * One step of the sync chain: downloads the airlines list and reports through the listener with 1
 * for success, 2 for a failed insert or no rows, or an HTTP failure code.
 */
public class SyncAirlinesList {
    private Context con;
    private Database db;
    private PullParser parser;
    /**
     * Buffer for one row, sized to the column count and overwritten for each row just before that
     * row's insert.
     */
    private String[] rowValues;
    /**
     * Running result of all row inserts, written by the worker thread and read by the posted
     * Runnable after the loop has ended.
     */
    private boolean isInserted = false;
    private boolean forceToDownload = false;
    ArrayList<String>[] Data;
    private OnAirLinesListSyncCompletedListener listener;

    public SyncAirlinesList(Context con, Database db, boolean forceToDownload, OnAirLinesListSyncCompletedListener listener) {
        this.con = con;
        this.db = db;
        this.parser = new PullParser();
        this.forceToDownload = forceToDownload;
        setOnAirlinesListSyncCompletedListener(listener);
    }

    public void setOnAirlinesListSyncCompletedListener(OnAirLinesListSyncCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Fills Data with one string list per row; the same parser's getRowCount and getColCount
     * describe that array afterward.
     */
    public void Parse(String res) {
        Data = parser.Parse(res, "Detail", null);
    }

    public void makeHttp() {
        // A filled table skips the request unless a download is forced, and in that case the
        // listener is called synchronously from inside makeHttp.
        if (db.getAirlinesList().getCount() != 0 && !forceToDownload) {

            listener.onAirLinesListSyncCompleted(1, forceToDownload);

        } else {
            try {
                String URL = "https://fuelportal.example/mobilelistener.aspx?method=3";
                Logger.d("--->" + URL);
                Constants.getClient().get(con, URL, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Parse(new String(response).trim());
                        // The old rows are removed before the new ones are inserted, so a response
                        // that parses to no rows leaves the table empty.
                        db.deleteAirlinesList();
                        insertIntoDB(Data);
                        Logger.d("--->" + statusCode + "," + new String(response));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The HTTP status goes to the int overload, so a code such as 500 counts
                        // as failure in Sync because it is not 1.
                        listener.onAirLinesListSyncCompleted(statusCode, forceToDownload);
                    }
                });
            } catch (Exception ex) {
                Log.e("BPCL", "Error While http request", ex);
                listener.onAirLinesListSyncCompleted(HttpResult.HttpResultStatusCode.ERROR, forceToDownload);
            }
        }
    }

    private void insertIntoDB(final ArrayList<String>[] data) {
        try {
            rowValues = new String[parser.getColCount()];
            // new Handler() binds to the thread that calls insertIntoDB, so the listener runs
            // there rather than on the worker thread.
            final Handler handler = new Handler();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    int i = 0, j = 0;
                    int cols = parser.getColCount();
                    final int rows = parser.getRowCount();
                    Log.e("", "Rows: " + rows + " Cols:" + cols);
                    // With zero rows nothing is inserted, so the callback below reports 2.
                    if (rows > 0) {
                        for (i = 0; i < rows; i++) {
                            for (j = 0; j < cols; j++) {

                                // Each cell is trimmed, and row i fills rowValues[0] to
                                // rowValues[cols-1].
                                rowValues[j] = data[i].get(j).trim();

                            }
                            // One failed row makes the whole insert report failure.
                            isInserted = db.insertAirlinesList(rowValues) && (i == 0 || isInserted);

                        }
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (isInserted)
                                listener.onAirLinesListSyncCompleted(1, forceToDownload);
                            else
                                listener.onAirLinesListSyncCompleted(2, forceToDownload);
                        }
                    });
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The int overload receives 1, 2 or an HTTP failure status; the enum overload receives ERROR.
     */
    public interface OnAirLinesListSyncCompletedListener {
        void onAirLinesListSyncCompleted(int status, boolean forceToDownload);

        void onAirLinesListSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload);
    }
}
