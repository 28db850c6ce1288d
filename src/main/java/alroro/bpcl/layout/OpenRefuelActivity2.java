/*
 * Collects one or more date ranges for a fuel request whose other details sit in static fields of
 * OpenRefuelActivity, then sends them all in one GET request. Two read-only date fields are filled
 * by a picker on touch. Next checks the shown range, appends its start and end to two
 * pipe-separated buffers and resets the fields to today. Submit appends the shown range too and
 * calls makeHttp when the end is not before the start. The buffers live as long as the activity,
 * and dropLastSchedule takes back the range Submit added whenever the send does not end in status
 * 1.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.DateUtils;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.ShowDateDialog;
import alroro.bpcl.utils.ShowDialog;
import alroro.bpcl.utils.ValidateDateField;
import alroro.bpcl.xml.ParseSearchFuleStationResponse;

public class OpenRefuelActivity2 extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * txtDate holds the start of a range and txtDate1 its end; init removes their key listeners,
     * so the picker opened in onTouch is their only input.
     */
    private EditText txtDate,txtDate1,txtArrivalTime,txtTime;
    private Context context;
    private Button btnSubmit,btnNext;
    /**
     * date and date1 hold the two field values converted to MM/dd/yyyy on each click; these
     * strings are what gets checked, compared and appended to the buffers.
     */
    private String date,date1,arrivalTime,time;
    private final String ARRIVAL_PREFIX="ETA-";
    private final String REFUELING_PREFIX="ETD-";
    /**
     * final_string collects start dates and final_string1 end dates, each entry followed by '|',
     * in the same order, so the n-th entries of both form one range. makeHttp sends them as
     * fromDate and todate. Example: two Next clicks and a Submit leave each buffer with three
     * entries, like 'X|Y|Z|'.
     */
    private StringBuffer final_string=new StringBuffer(), final_string1= new StringBuffer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_refuel2);
        init();
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(
                getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);
        context=this;
        txtDate =(EditText)findViewById(R.id.fuel_request_txtRefuelingDate);
        txtDate1=(EditText)findViewById(R.id.fuel_request_txtRefuelingDate1);
        btnSubmit=(Button)findViewById(R.id.fuel_request_btnSubmit2);
        btnNext = (Button) findViewById(R.id.fuel_request_btnNext);
        txtDate.setKeyListener(null);
        txtDate.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
        txtDate1.setKeyListener(null);
        txtDate1.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));

        txtDate.setOnTouchListener(this);
        txtDate1.setOnTouchListener(this);
        btnSubmit.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        final_string.append("");
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==btnSubmit.getId()) {
            // Submit acts only when OpenRefuelActivity.req_type is 1.
            if (OpenRefuelActivity.req_type == 1) {
                // The text is converted to MM/dd/yyyy because the ValidateDateField checks and the
                // SimpleDateFormat below read that order.
                date = DateUtils.changeDateFromat(txtDate.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");
                date1 = DateUtils.changeDateFromat(txtDate1.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");

                // Submit runs the today-or-later check on the end date; when that check returns
                // true, both fields get an error and nothing is appended or sent.
                if (!ValidateDateField.dateVadidation(date1, ValidateDateField.DATE_EQUAL_TO_GREATER_THAN_TODAY)) {

                    // When the end date is today, the start date must also pass the
                    // END_DATE_CAN_GREATER_THAN_TODAY check, which must return false, before
                    // anything is appended.
                    if (ValidateDateField.dateCurrent(date1, ValidateDateField.DATE_EQUAL_TO_TODAY)) {


                        if (!ValidateDateField.dateVadidation(date, ValidateDateField.END_DATE_CAN_GREATER_THAN_TODAY)) {
                            // The shown range is appended before sending, so the request carries
                            // every range saved with Next plus this one.
                            final_string.append(date + "|");

                            final_string1.append(date1 + "|");
                            Log.v("", "Url1-" + final_string.toString());
                            Log.v("", "Url2-" + final_string1.toString());

                            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");

                            // Both strings are parsed with one pattern, so after or equals
                            // compares whole days and an equal start and end is allowed; a parse
                            // failure is only printed and no request is made.
                            try {
                                // submit only when the end date is not before the start date
                                if ((df.parse(date1).after(df.parse(date)) || df.parse(date1).equals(df.parse(date)))) {
                                    makeHttp();
                                } else {
                                    // An end before the start cancels the send, and the range just
                                    // appended is removed so the buffers hold only the ranges
                                    // saved earlier.
                                    dropLastSchedule();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // When the end date is not today, the start-date check is skipped and the
                        // same append, compare and send steps follow.
                        final_string.append(date + "|");

                        final_string1.append(date1 + "|");
                        Log.v("", "Url1-" + final_string.toString());
                        Log.v("", "Url2-" + final_string1.toString());
                        SimpleDateFormat df2 = new SimpleDateFormat("MM/dd/yyyy");
                        try {
                            if ((df2.parse(date1).after(df2.parse(date)) || df2.parse(date1).equals(df2.parse(date)))) {
                                makeHttp();
                            } else {
                                dropLastSchedule();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    txtDate.requestFocus();
                    txtDate1.requestFocus();
                    txtDate.setError("date shall be greater than equal to today ! ");
                    txtDate1.setError("date shall be greater than equal to today ! ");
                }
            }
        }

        else if(view.getId()==btnNext.getId()){

            // Next runs the today-or-later check on the start date, while Submit runs it on the
            // end date.
            date = DateUtils.changeDateFromat(txtDate.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");
            date1 = DateUtils.changeDateFromat(txtDate1.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");
            if (!ValidateDateField.dateVadidation(date, ValidateDateField.DATE_EQUAL_TO_GREATER_THAN_TODAY)) {


                if (ValidateDateField.dateCurrent(date1, ValidateDateField.DATE_EQUAL_TO_TODAY)) {

                    // With an end date of today, a start date that fails the
                    // END_DATE_CAN_GREATER_THAN_TODAY check is reported on the end field and
                    // nothing is appended.
                    if (ValidateDateField.dateVadidation(date, ValidateDateField.END_DATE_CAN_GREATER_THAN_TODAY)) {
                        txtDate1.setError("date shall be greater than today ! !");
                        txtDate1.requestFocus();

                    } else {
                        // Appending saves this range for a later Submit; the fields are then reset
                        // to today and the working strings cleared so the next range starts fresh.
                        final_string.append(date + "|");

                        final_string1.append(date1 + "|");
                        Log.v("", "Url1-" + final_string.toString());
                        Log.v("", "Url2-" + final_string1.toString());
                        txtDate.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                        txtDate1.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                        date="";date1="";
                        ShowDialog.showDialogOK("Info", "Scheduled Saved Successfully, Press Next To Add Another And Finish To Save", context, ShowDialog.DIALOG_TYPE_DISMIS);
                    }

                } else {
                    final_string.append(date + "|");

                    final_string1.append(date1 + "|");
                    Log.v("", "Url1-" + final_string.toString());
                    Log.v("", "Url2-" + final_string1.toString());

                    txtDate.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                    txtDate1.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                    date="";date1="";
                    ShowDialog.showDialogOK("Info", "Scheduled Saved Successfully, Press Next To Add Another And Finish To Save", context, ShowDialog.DIALOG_TYPE_DISMIS);

                }

            } else {
                txtDate.setError("date shall be greater than equal to today ! ");
                txtDate1.setError("date shall be greater than equal to today ! ");
                txtDate1.requestFocus();
            }
        }

    }
    /**
     * Sends every buffered range with the request details read from OpenRefuelActivity's static
     * fields, so onClick must append the current range first. The progress dialog cannot be
     * cancelled and is dismissed in both callbacks.
     */
    private void makeHttp() {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Submitting Request, Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The list is joined with commas after the main aircraft number: aircraft_nuo 'A1' and a
        // list of 'A2','A3' gives 'A1,A2,A3', and an empty list leaves just 'A1'.
        String aircraftNumbers=OpenRefuelActivity.aircraft_nuo;
        for(int i=0;i<OpenRefuelActivity.arircraftNoList.size();i++){
            aircraftNumbers=aircraftNumbers+","+OpenRefuelActivity.arircraftNoList.get(i);
        }

        // A missing amount is replaced by zero, so the amount parameter carries 0 rather than the
        // text null that string concatenation would give.
        if(OpenRefuelActivity.amount_payable == null) {
            OpenRefuelActivity.amount_payable = new BigDecimal(0.0).toBigInteger();
        }

        // Only the aircraft list and the two date buffers go through EncodeUrl; the other values
        // are concatenated as their string forms, and the '|' separators reach the server inside
        // fromDate and todate.
        String Url1="https://refuel-portal.example/mobilelistener.aspx?method=27&aircraftno="+ EncodeUrl.encode(aircraftNumbers)+
                "&airlineid="+OpenRefuelActivity.selected_airline_id+"&sourceiatacode="+OpenRefuelActivity.city_of_refueling_iata+
                "&destinationiatacode="+OpenRefuelActivity.destination_iata+"&atfprice="+OpenRefuelActivity.atf_price+
                "&vatperc="+OpenRefuelActivity.vat_perc+"&fuelqty="+OpenRefuelActivity.qty+
                "&amount="+OpenRefuelActivity.amount_payable+"&fromDate="+
                EncodeUrl.encode(final_string.toString())+"&todate="+EncodeUrl.encode(final_string1.toString())+
                "&customerid="+ MyApplication.getCustomerID()+"&paymentmode="+OpenRefuelActivity.payment_mode+"&ano="+OpenRefuelActivity.authorizationNo+"&from="+OpenRefuelActivity.fromIataCode+
                "&finaldestination="+OpenRefuelActivity.finalIataCode+"&pricetype="+OpenRefuelActivity.priceType+"&aircrafttype="+OpenRefuelActivity.aircraftType;

        Log.v("","Url1-"+Url1);


        // The client decodes the URL before sending it, so the free-text remarks go as a parameter
        Constants.getClient().get(this, Url1, new RequestParams("remarks", OpenRefuelActivity.remarks), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("---->" + new String(responseBody));
                ParseSearchFuleStationResponse parser = new ParseSearchFuleStationResponse();


                // The parser returns its fields in an array, and the Status and Response indexes
                // pick out the result code and the message shown to the user.
                String data[] = parser.Parse(new String(responseBody));
                Logger.d("---->Size:"+data.length);
                String status = data[ParseSearchFuleStationResponse.Status];
                String msg = data[ParseSearchFuleStationResponse.Response];
                // Status '1' keeps the saved ranges in the buffers; any other status drops the
                // range Submit added and keeps the earlier Next ranges for another try.
                if(status.equals("1"))
                    handleDialog("Info", msg, context, true);
                else {
                    dropLastSchedule();
                    handleDialog("Info", msg, context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("---->" + error.getMessage());
                // A failed request also drops the range Submit added, so pressing Submit again
                // appends it only once.
                dropLastSchedule();
                handleDialog("Info", error.getMessage(), context);

            }
        });

    }

    /** Takes back the range Submit appended, so that submitting again sends it only once. */
    private void dropLastSchedule() {
        // Searching for '|' from length - 2 skips the trailing separator and finds the one before
        // the last entry; cutting just after it removes that entry. Example: 'X|Y|' has length 4,
        // the search from index 2 finds index 1, and setLength(2) leaves 'X|'. A single entry 'X|'
        // gives -1 and setLength(0) empties it, and an empty buffer also stays empty.
        final_string.setLength(final_string.lastIndexOf("|", final_string.length() - 2) + 1);
        final_string1.setLength(final_string1.lastIndexOf("|", final_string1.length() - 2) + 1);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // The picker opens on ACTION_DOWN only, so the move and up events of the same touch open
        // no further dialogs; the old error is cleared because a new date is about to be chosen.
        if (action == MotionEvent.ACTION_DOWN) {
            if (view.getId() == txtDate.getId()) {
                ShowDateDialog.showDate(context, txtDate);
                txtDate.setError(null);
            } else
            if (view.getId() == txtDate1.getId()) {
                ShowDateDialog.showDate(context, txtDate1);
                txtDate1.setError(null);
            }
        }
        // Returning false leaves the event to the EditText's own handling.
        return false;
    }
}
