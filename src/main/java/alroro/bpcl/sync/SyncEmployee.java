/*
 * Downloads the employee list from a web service, replaces the local employee table with it, and
 * reports an outcome through the listener. makeHttp decides whether to fetch at all. The HTTP
 * success callback parses the response into per-row lists held in Data, and insertIntoDB writes
 * them on a worker thread, then posts the result back through a Handler. Parse must run before
 * insertIntoDB, because the row and column counts are read from the parser's state and not from
 * Data.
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

public class SyncEmployee {

	private Context con;
	private Database db;
	private OnEmployeeSyncCompletedListener listener;
	private boolean isInserted = false;
	private boolean forceToDownload = false;

	/**
	 * The int overload receives 1 when no download was needed or every row was inserted, and 2
	 * otherwise. On a failed request it receives the HTTP status. The enum overload receives ERROR
	 * when starting the request throws.
	 */
	public interface OnEmployeeSyncCompletedListener {
		void onEmployeeSyncCompleted(int resultCode, boolean forceDownload);

		void onEmployeeSyncCompleted(HttpResult.HttpResultStatusCode resultCode,
				boolean forceDownload);
	}

	public SyncEmployee(Context con, Database db, boolean forceToDownload,
			OnEmployeeSyncCompletedListener listener) {
		this.con = con;
		this.db = db;
		parser = new PullParser();
		this.forceToDownload = forceToDownload;
		setOnEmployeeSyncCompletedListener(listener);
	}

	public void setOnEmployeeSyncCompletedListener(
			OnEmployeeSyncCompletedListener listener) {
		this.listener = listener;
	}

	private PullParser parser;

	ArrayList<String> Data[];
	private String[] rowValues;

	public void Parse(String res) {

		Data = parser.Parse(res, "Detail", null);

	}

	public void makeHttp() {

		// Fetches only when the local table is empty or the caller forced a download; otherwise it
		// reports 1 at once.
		if (db.getEmployee().getCount() == 0 || forceToDownload) {
			try {

				String URL = "https://service.example/mobilelistener.aspx?method=15";

				Logger.d("--->" + URL);
				Constants.getClient().get(con, URL,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {

								Parse(new String(response).trim());
								// The table is cleared before inserting, so rows from an earlier
								// sync never remain beside the new ones.
								db.deleteEmployee();
								insertIntoDB(Data);
								Logger.d("--->" + statusCode + ","
										+ new String(response));
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								listener.onEmployeeSyncCompleted(statusCode,
										forceToDownload);
							}

						});

			} catch (Exception ex) {
				Log.e("BPCL", "Error While http request", ex);
				listener.onEmployeeSyncCompleted(
						HttpResult.HttpResultStatusCode.ERROR, forceToDownload);
			}
		} else {
			listener.onEmployeeSyncCompleted(1, forceToDownload);
		}
	}

	private void insertIntoDB(final ArrayList<String> Data[]) {
		try {
			rowValues = new String[parser.getColCount()];

			// Built on the thread that runs onSuccess, so the completion callback runs there and
			// not on the worker thread.
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				@Override
				public void run() {

					int cols = parser.getColCount();
					int rows = parser.getRowCount();

					Log.e("", "Rows: " + rows + " Cols:" + cols);

					// With zero rows the flag keeps its earlier value, which is false on a new
					// instance, so 2 is reported.
					if (rows > 0) {

						for (int i = 0; i < rows; i++) {
							for (int j = 0; j < cols; j++) {
								rowValues[j] = Data[i].get(j).trim();
							}

							// This stays true only while every insert so far has succeeded, and
							// insertEmployee is still called for each row because it is the left
							// operand. Example: results true, false, true give true, false, false,
							// so 2 is reported.
							isInserted = db.insertEmployee(rowValues) && (i == 0 || isInserted);
						}

					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (isInserted) {
								listener.onEmployeeSyncCompleted(
										1, forceToDownload);
							} else {
								listener.onEmployeeSyncCompleted(
										2, forceToDownload);
							}
						}
					});

				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
