/*
 * Collects a date range, a customer type, an optional customer name and a request status, and
 * searches a remote listener for matching refuelling requests. On start it requests method 28 to
 * fill the to-date with the latest date the server reports. Touching any read-only field opens a
 * picker that writes both the visible text and a numeric code into type, status or
 * selecled_customer_id. Submit runs validate, which also stores the converted dates in the static
 * from_date and to_date fields. makeHttp then clears the local result table and requests method
 * 31, and insertIntoDB stores the parsed rows before opening ViewFuelReqResultActivity.
 */
package alroro.bpcl.layout;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.DateUtils;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.ValidateDateField;
import alroro.bpcl.xml.ParseResponse;
import alroro.bpcl.xml.ParseSearchFuleStationResponse;
import alroro.bpcl.xml.PullParser;

public class SearchRefillingRequestActivity extends AppBaseActivity implements
		View.OnClickListener,View.OnTouchListener{

	/**
	 * -1 means nothing has been picked yet, and validate rejects it; type 0 means all customer
	 * types.
	 */
	private int type = -1, status = -1;
	private EditText txtFromDate, txtToDate, txtType,txtName,
			txtStatus;
	private Button btnSubmit;
	ProgressDialog progressDialog;
	private Context context;
	private PullParser parser;
	/**
	 * Rows parsed from the method 31 response, one list of column values per row.
	 */
	private ArrayList<String>[] Data;
	/**
	 * Static and in MM/dd/yyyy form; written by validate, read when makeHttp builds the URL, and
	 * passed on to the result screen.
	 */
	public static String from_date, to_date;
	private Database database;
	/**
	 * Holds only the result of the last row inserted; it is written on the worker thread and read
	 * in the runnable posted back to the UI thread.
	 */
	private boolean isInserted = false;
	/**
	 * A single buffer reused for every row, so each row is copied into the database before the
	 * next overwrites it.
	 */
	private String[] rowValues;
	private String customer_name;
	/**
	 * alName, alContactid and alCustomerType are parallel lists filled by getCustomerList, where
	 * index 0 is an "All" entry with id "0".
	 */
	private ArrayList<String> alName;
	private ArrayList<String> alContactid;
	private ArrayList<String> alCustomerType;
	String maxdate;
	/**
	 * -1 means no name has been picked, 0 means all or no specific customer, and any other value
	 * is a ContactID from the local customer table.
	 */
	private int selecled_customer_id=-1;
	private View viewType,viewName;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_refilling_request);

		init();

	};

	private void init() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
		setSupportActionBar(toolbar);
		getSupportActionBar().setIcon(R.drawable.logonn);

		context = this;
		// Falls back to a fresh Database when the application holds no shared instance.
		database = MyApplication.getDatabaseInstance();
		if (database == null) {
			database = new Database(context);
		}

		txtFromDate = (EditText) findViewById(R.id.search_refilling_req_txtFromDate);
		txtToDate = (EditText) findViewById(R.id.search_refilling_req_txtToDate);
		txtType = (EditText) findViewById(R.id.search_refilling_req_txtType);
		txtName = (EditText) findViewById(R.id.search_refilling_req_txtName);
		txtStatus = (EditText) findViewById(R.id.search_refilling_req_txtStatus);
		btnSubmit = (Button) findViewById(R.id.search_refilling_req_btnSubmit);
		viewType = findViewById(R.id.typeContainer);
		viewName = findViewById(R.id.nameContainer);

		API_MAX_DATE();

		txtFromDate.setText("30/04/2016 ");
        // Removing the key listeners keeps the fields from being typed into, so values arrive only
        // through the pickers opened in onTouch.
        txtFromDate.setKeyListener(null);
		txtToDate.setKeyListener(null);
		txtType.setKeyListener(null);
		txtStatus.setKeyListener(null);
		txtName.setKeyListener(null);

		// With app type 1 the customer type row is hidden, and validate forces type 0 with no
		// customer.
		if(MyApplication.getAppType()==1)
		{
			viewType.setVisibility(View.GONE);
		}
		viewName.setVisibility(View.GONE);//only show according to customer type

		// Touch listeners rather than click listeners drive the pickers; onTouch reacts on
		// ACTION_DOWN.
		txtFromDate.setOnTouchListener(this);
		txtToDate.setOnTouchListener(this);
        txtType.setOnTouchListener(this);
		txtName.setOnTouchListener(this);
		txtStatus.setOnTouchListener(this);

		setListener();
	}

	/**
	 * The progress dialog is created once and reused on later calls; it is dismissed in both
	 * callbacks.
	 */
	private void API_MAX_DATE() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
		}

		progressDialog.show();

		String url = "https://fuel-portal.example/mobilelistener.aspx?";
		RequestParams params = new RequestParams();
		params.put("method",
				"28");
		Log.v("", "Url1-" + url + params);
		Constants.getClient().get(context, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {

							Logger.d("---->" + new String(responseBody));
							ParseSearchFuleStationResponse parse = new ParseSearchFuleStationResponse();
							String[] res = parse.Parse(new String(responseBody));

							// The server's max date goes straight into the to-date field; a parse
							// exception is only printed and leaves the field unchanged.
							maxdate = res[ParseSearchFuleStationResponse.MaxDate];
							txtToDate.setText(maxdate);


						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						handleDialog("Info", error.getMessage(), context);

					}
				});

	}

	private void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					makeHttp();
				}
			}
		});

	}

	/**
	 * Checks run in a fixed order: date range, type, name (only for a specific type), then status.
	 * Only the first failing field gets focus and an error, and the method returns true only when
	 * every check passes.
	 */
	private boolean validate() {
		if(MyApplication.getAppType()==1){
			type =0;
			customer_name = "";
			selecled_customer_id=0;
		}
		boolean isValidated=false;
		// Converts dd/MM/yyyy from the fields into MM/dd/yyyy for the request; the static fields
		// are updated even when validation then fails.
		from_date = DateUtils.changeDateFromat(txtFromDate.getText().toString(),
                "dd/MM/yyyy", "MM/dd/yyyy");
		to_date = DateUtils.changeDateFromat(txtToDate.getText().toString(),
                "dd/MM/yyyy", "MM/dd/yyyy");
		// A true result from dateVadidation is treated as an invalid range, so the error is set on
		// the to-date field.
		if (ValidateDateField.dateVadidation(from_date, to_date, ValidateDateField.END_DATE_GREATER_OR_EQUAL_TO_START_DATE)) {
			txtToDate.requestFocus();
			txtToDate.setError("to date shall be greater or equal to from date !");
		}else{
			txtFromDate.setError(null);
			txtToDate.setError(null);
			if (type == -1) {
				txtType.requestFocus();
				txtType.setError("please select customer type !");
			} else {
				txtType.setError(null);
                // A specific type requires a customer pick; for example, AIRLINE with
                // selecled_customer_id -1 stops here with a name error, while type 0 skips
                // straight to the status check.
                if (type !=-1 && type != 0) {
                    if (selecled_customer_id == -1) {
                        txtName.requestFocus();
                        txtName.setError("please select customer name !");
                    } else {
                        txtName.setError(null);
                        if (status == -1) {
                            txtStatus.requestFocus();
                            txtStatus.setError("please select approval status !");
                        } else {
                            txtStatus.setError(null);
                            isValidated = true;
                        }
                    }
                }else{
                    if (status == -1) {
                        txtStatus.requestFocus();
                        txtStatus.setError("please select approval status !");
                    } else {
                        txtStatus.setError(null);
                        isValidated = true;
                    }
                }

			}
		}
		return isValidated;
	}
	
	public void showTypeDialog() {
        final CharSequence[] items = { "All", "Airline", "Reseller" };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Customer Type");
            builder.setItems(items,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            txtType.setText(items[item]);
                            // A new type needs its own customer name picked again
                            selecled_customer_id = -1;
                            customer_name = "";
                            // "All" sets the id to 0 and hides the name row, so validate's name
                            // check is skipped.
                            if (item == 0) {
                                type = 0;
                                selecled_customer_id=0;
                                customer_name = "";
                                viewName.setVisibility(View.GONE);

                            } else if (item == 1) {
                                type = Constants.CustomerTypes.AIRLINE;
                                viewName.setVisibility(View.VISIBLE);
                            } else if (item == 2) {
                                type =Constants.CustomerTypes.RESELLER;
                                viewName.setVisibility(View.VISIBLE);
                            }else if (item == 3) {
                                type =Constants.CustomerTypes.HANDLER;
                                viewName.setVisibility(View.VISIBLE);
                            }

                            // Reloads the customer lists for the new type and clears any
                            // previously shown name.
                            getCustomerList(type);
                            txtName.setText("");

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }


	public void showCustomerNameDialog() {
		if(alName!=null){
			// The array is sized from alCustomerType but filled from alName; both come from the
			// same loop in getCustomerList.
			final CharSequence[] items = new CharSequence[alCustomerType.size()];
			for (int i=0;i<alCustomerType.size();i++){
				items[i]=alName.get(i);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Customer Name");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					// Index 0 is the "All" entry, so no specific customer is sent and
					// customer_name stays empty.
					if (item == 0) {
						txtName.setText(items[item]);
						selecled_customer_id = 0;
						customer_name = "";
					}else{
						txtName.setText(items[item]);
						// The picked index maps directly into alContactid because the lists are
						// filled in step.
						selecled_customer_id = Integer.parseInt(alContactid.get(item));
						customer_name = alName.get(item);
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	public void showStatusDialog() {
		final CharSequence[] items = { "Pending", "Accepted", "Rejected",
                "Assigned", "Refueled", "Cancelled","Open Refuel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Request Status");
		// Maps list positions to server codes, and the last two positions are not sequential; for
		// example, "Refueled" (position 4) sends 5, "Cancelled" (position 5) sends 4, and "Open
		// Refuel" sends 100.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				txtStatus.setText(items[item]);
				if (item == 0) {
					status = 0;

				} else if (item == 1) {
					status = 1;
				} else if (item == 2) {
					status = 2;
				} else if (item == 3) {
					status = 3;
				} else if (item == 4) {
					status = 5;
				} else if (item == 5) {
					status = 4;
				}else if (item == 6) {
					status =100;
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {

		if (txtType.getId() == v.getId()) {
			showTypeDialog();
		} else if (txtFromDate.getId() == v.getId()) {
			showDate(txtFromDate);
		} else if (txtToDate.getId() == v.getId()) {
			showDate(txtToDate);
		} else if (txtStatus.getId() == v.getId()) {
			showStatusDialog();
		}

	}

	public void showDate(final EditText editText) {
		if(editText!=null){
			// The picker always opens on today's date rather than on the date already in the
			// field.
			final Calendar myCalendar = Calendar.getInstance();

			DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					// Writes dd/MM/yyyy with Locale.US, the format validate converts from.
					String myFormat = "dd/MM/yyyy";
					SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
					editText.setText(sdf.format(myCalendar.getTime()));

				}

			};

			new DatePickerDialog(context, date, myCalendar
					.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
					myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		}
	}



	private void getCustomerList(int type) {
		alContactid = new ArrayList<>();
		alName = new ArrayList<>();
		alCustomerType = new ArrayList<>();
		Cursor cursor;
		// Type 0 uses the unfiltered customer query; any other type filters by that type.
		if (type == 0) {
			cursor = database.getCustomer();
		} else {
			cursor = database.getCustomer(type);
		}
		int count = cursor.getCount();
		// When rows exist, an "All" entry is placed at index 0 ahead of them. The first moveToNext
		// moves the cursor from before the first row onto row one.
		if(count>0){
			alName.add("All");
			alContactid.add("0");
			alCustomerType.add("0");
			cursor.moveToNext();
			for (int i = 0; i < count; i++) {
				alContactid
						.add(cursor.getString(cursor.getColumnIndex("ContactID")));
				alCustomerType.add(cursor.getString(cursor
						.getColumnIndex("CustomerType")));
				alName.add(cursor.getString(cursor.getColumnIndex("Name")));
				cursor.moveToNext();

			}
		}else{
			selecled_customer_id=0;
			customer_name = "";
			viewName.setVisibility(View.GONE);

		}
		// The cursor is closed in both branches once the lists are built.
		cursor.close();




	}

	private void makeHttp() {
		// Previous search results are deleted before the new request, so the result screen shows
		// only this search.
		database.deleteViewRefuelReq();
		// A new local dialog, separate from the field used by API_MAX_DATE.
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("searching please wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();



        // Built by concatenation; only customer_name is URL-encoded, and the dates are already in
        // MM/dd/yyyy.
        String url ="https://fuel-portal.example/mobilelistener.aspx?method="
                +"31"+"&contactid="
                + MyApplication.getCustomerID()
                +"&fromdate="
                + SearchRefillingRequestActivity.from_date
                +"&todate="
                + SearchRefillingRequestActivity.to_date
                +"&customertype="
                + type
                +"&customername="
                + Uri.encode(customer_name)
                +"&status="
                + status;

        Logger.d("--->"+url);
		Log.v("BPCL", "Url1-"+url);

		Constants.getClient().get(this, url,
	new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Logger.d("--->"+new String(responseBody));
			String[] res = ParseResponse.Parse(new String(responseBody));
			// Status "1" means rows follow, and they are parsed from "Detail" elements; any other
			// status shows the server's response text instead.
			if (res[ParseResponse.STATUS].equals("1")) {
				parser = new PullParser();
				Data = parser.Parse(new String(responseBody), "Detail", null);
				insertIntoDB(Data);
			} else {

				handleDialog("Info", res[ParseResponse.RESPONSE], context);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
            handleDialog("Info", error.getMessage(), context);
		}
	});
	}

	private void insertIntoDB(final ArrayList<String>[] data) {
		// The row buffer is sized from the column count of the parser that just parsed the
		// response.
		rowValues = new String[parser.getColCount()];

		// Created on the calling UI thread, so runnables posted to it run there and may start an
		// activity.
		final Handler handler = new Handler();

		// store the parsed rows on a background thread, then open the result screen on the UI thread
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					int cols = parser.getColCount();
					int rows = parser.getRowCount();
					Log.e("", "Rows: " + rows + " Cols:" + cols);
					// With zero rows nothing is inserted, and neither navigation nor a message
					// follows.
					if (rows > 0) {
						for (int i = 0; i < rows; i++) {

							for (int j = 0; j < cols; j++) {
								rowValues[j] = data[i].get(j).trim();

							}
							// Each row is inserted separately; only the last insert's result
							// decides whether the result screen opens.
							isInserted = database.insertRefuelReq(rowValues);

						}
						handler.post(new Runnable() {

							@Override
							public void run() {

								if (isInserted) {
									Intent i = new Intent(context,
											ViewFuelReqResultActivity.class);
									// The MM/dd/yyyy dates set by validate are handed to the
									// result screen.
									i.putExtra("from_date", from_date);
									i.putExtra("to_date", to_date);
									startActivity(i);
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens a picker, so one touch gesture opens at most one dialog.
		int action = event.getAction();
		switch (action) {

			case MotionEvent.ACTION_DOWN:

				if (txtType.getId() == v.getId()) {
					showTypeDialog();
				} else if (txtFromDate.getId() == v.getId()) {
					showDate(txtFromDate);
				} else if (txtToDate.getId() == v.getId()) {
					showDate(txtToDate);
				} else if (txtStatus.getId() == v.getId()) {
					showStatusDialog();
				} else if (txtName.getId() == v.getId()) {
					showCustomerNameDialog();
				}


				break;
			case MotionEvent.ACTION_UP:

				break;


			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the view's default touch handling still
		// runs.
		return false;
	}

}
