/*
 * Shows the customer's feedback records from a refreshed local copy. makeHttp empties the feedback
 * table, requests the current customer's records and, when the reply status is "1", parses its
 * Detail rows with PullParser. insertIntoDB writes those rows on a background thread and then
 * posts makeList through a Handler, and makeList reads the table back into row maps for the list
 * adapter. The parser, rowValues and isInserted are fields shared across these steps, so
 * insertIntoDB depends on the parse having run first.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.R;
import alroro.bpcl.adapter.ViewFeedbackAdapter;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.ParseResponse;
import alroro.bpcl.xml.PullParser;

public class ViewFeedbackDataActivity extends AppBaseActivity {
    private Context context;
    private ViewFeedbackAdapter listAdapter;

    /**
     * Holds only the result of the latest insert, so makeList runs only when the last row's insert
     * returned true.
     */
    private boolean isInserted = false;
    /**
     * Taken from MyApplication when it has one; otherwise a new Database is made on this context.
     */
    private Database database;
    private PullParser parser;
    private ArrayList<HashMap<String, Object>> searchResultsHeader;
    private ArrayList<HashMap<String, Object>> originalValuesHeader;
    private ArrayList<HashMap<String, Object>> searchResultsChild;
    private ArrayList<HashMap<String, Object>> originalValuesChild;

    private String[] rowValues;
    private ListView listView;
    /**
     * One list of column strings for each parsed row, filled by PullParser.Parse.
     */
    private ArrayList<String>[] Data;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_feedback_data);
        init();
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);
        context = this;
        database = MyApplication.getDatabaseInstance();
        if (database == null) {
            database = new Database(context);
        }
        listView = (ListView) findViewById(R.id.list);
        makeHttp();
    }

    private void makeHttp() {
        // The table is emptied before the request, so after a failed or rejected call no rows from
        // earlier runs remain in it.
        database.deleteFeedback();
        final ProgressDialog progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("searching please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = "https://fuelservice.example/mobilelistener.aspx?method=17&contactid=" + MyApplication.getCustomerID();
        Logger.d("--->" + url);
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("--->" + new String(responseBody));
                String[] res = ParseResponse.Parse(new String(responseBody));
                String status = res[ParseResponse.STATUS];
                if (status.equals("1")) {
                    parser = new PullParser();
                    // The whole response is parsed a second time, this time for Detail elements,
                    // into one column list per row.
                    Data = parser.Parse(new String(responseBody), "Detail", null);
                    insertIntoDB(Data);
                } else {
                    handleDialog("Info", res[ParseResponse.RESPONSE], context);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                handleDialog("Info", error.getMessage(), context);
            }
        });


    }

    private void insertIntoDB(final ArrayList<String>[] Data) {
        // Sized once from the parser's column count and refilled for each row, so every insert
        // receives the same array with new contents.
        rowValues = new String[parser.getColCount()];
        // The Handler is bound to the thread that calls insertIntoDB, so makeList posted through
        // it runs there and not on the worker thread.
        final Handler handler = new Handler();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    int col = parser.getColCount();
                    int row = parser.getRowCount();
                    Log.e("", "Rows: " + row + " Cols:" + col);
                    // With zero rows nothing is inserted or posted, and makeList never runs.
                    if (row > 0) {
                        for (int i = 0; i < row; i++) {
                            for (int j = 0; j < col; j++) {
                                // Column j of row i goes to position j of rowValues, trimmed of
                                // surrounding whitespace.
                                rowValues[j] = Data[i].get(j).trim();
                                Logger.d(rowValues[j]);
                            }
                            isInserted = database.insertFeedback(rowValues);

                        }
                        // Posted once, after every row has been written.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (isInserted) {
                                    makeList();
                                }
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Rebuilds the header maps from the stored feedback rows, one map per cursor row with five
     * named columns, and gives the adapter a copy of that list. Returns the number of rows read,
     * and an empty table gives an empty list.
     */
    public int makeList() {
        originalValuesChild = new ArrayList<>();
        originalValuesHeader = new ArrayList<>();
        Cursor cursor = database.getFeedback();
        int count = cursor.getCount();

        Log.d("", "--->Count:" + count);
        if (count > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {

                HashMap<String, Object> tempHeader = new HashMap<>();
                tempHeader.put("RefuelID", cursor.getString(cursor.getColumnIndex("RefuelID")));
                tempHeader.put("FuelStationName", cursor.getString(cursor.getColumnIndex("FuelStationName")));
                tempHeader.put("AirportName", cursor.getString(cursor.getColumnIndex("AirportName")));
                tempHeader.put("LastRefuelingRequestID", cursor.getString(cursor.getColumnIndex("LastRefuelingRequestID")));
                tempHeader.put("LastRefuelDate", cursor.getString(cursor.getColumnIndex("LastRefuelDate")));

                originalValuesHeader.add(tempHeader);
                cursor.moveToNext();
            }
        }

        // The adapter gets a copy, so originalValuesHeader keeps the rows as read from the table;
        // the child lists stay empty in this class.
        searchResultsHeader = new ArrayList<>(originalValuesHeader);
        searchResultsChild = new ArrayList<>(originalValuesChild);

        listAdapter = new ViewFeedbackAdapter(context, searchResultsHeader);
        listView.setAdapter(listAdapter);
        return count;

    }


}
