/*
 * Collects one or more refuelling schedules for a request started on SubmitFuelRequestActivity1
 * and sends them, with that screen's static fields, in one GET call. Each Next press that passes
 * the checks adds an entry of date, ETD time and ETA time to final_string and the second date to
 * final_string1, then resets the inputs for another entry. Submit acts only when
 * SubmitFuelRequestActivity1.req_type is 1. It runs the same checks, adds the entry on screen and
 * calls makeHttp, which sends both buffers. When the reply status is not "1", or the call fails,
 * dropLastSchedule removes the entry Submit added so a retry does not send it twice.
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

/**
 * All four inputs are filled only from pickers opened in onTouch, and both buttons are handled in
 * onClick.
 */
public class SubmitFuelRequestActivity2 extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    /**
     * txtDate holds the refuelling date and txtDate1 the second date sent as etdDate; both start
     * at today in day-first form.
     */
    private EditText txtDate, txtDate1, txtTime, txtArrivalTime;
    private Button btnSubmit, btnNext;
    /**
     * Working copies of the inputs with the picker prefixes stripped; the dates hold the
     * month-first form that is validated and sent.
     */
    private String date, date1, time, arrivalTime;
    /**
     * Markers placed in front of the picked times; onClick removes them with replace, so a field
     * holding ETD- followed by a time yields just the time.
     */
    private final String ARRIVAL_PREFIX = "ETA-", REFUELING_PREFIX = "ETD-";
    // Collected schedules, each entry terminated by '|'
    private StringBuffer final_string = new StringBuffer(), final_string1 = new StringBuffer();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_fuel_request2);
        init();
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);
        context = this;
        txtDate = (EditText) findViewById(R.id.fuel_request_txtRefuelingDate);
        txtDate1 = (EditText) findViewById(R.id.fuel_request_txtRefuelingDate1);
        txtTime = (EditText) findViewById(R.id.fuel_request_txtRefulingTime);
        txtArrivalTime = (EditText) findViewById(R.id.txtArrivalTime);
        btnSubmit = (Button) findViewById(R.id.fuel_request_btnSubmit2);
        btnNext = (Button) findViewById(R.id.fuel_request_btnNext);
        // A null key listener blocks keyboard input, so the text can change only through the
        // picker opened in onTouch.
        txtDate.setKeyListener(null);
        // Both dates default to today in the day-first form that changeDateFromat converts from in
        // onClick.
        txtDate.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
        txtDate1.setKeyListener(null);
        txtDate1.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
        txtTime.setKeyListener(null);
        txtDate.setOnTouchListener(this);
        txtDate1.setOnTouchListener(this);
        txtTime.setOnTouchListener(this);
        txtArrivalTime.setKeyListener(null);
        txtArrivalTime.setOnTouchListener(this);
        btnSubmit.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        final_string.append("");
    }

    /**
     * Submit and Next run the same checks in the same order: arrival time, refuelling time, the
     * refuelling date against today, and then the second date, which decides whether the
     * refuelling time is compared with the clock. Next also rejects an ETD earlier than the ETA.
     * It then clears the inputs and shows a saved message instead of sending.
     */
    public void onClick(View view) {
        if (view.getId() == btnSubmit.getId()) {
            // For any other request type chosen on the first screen, Submit does nothing.
            if (SubmitFuelRequestActivity1.req_type == 1) {
                // The day-first text shown on screen is converted to month-first form before it is
                // validated and sent.
                date = DateUtils.changeDateFromat(txtDate.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");
                date1 = DateUtils.changeDateFromat(txtDate1.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");
                time = txtTime.getText().toString();
                // The prefix is stripped before the empty check, so a field holding nothing but
                // the prefix counts as unselected.
                time = time.replace(REFUELING_PREFIX, "");

                arrivalTime = txtArrivalTime.getText().toString();
                arrivalTime = arrivalTime.replace(ARRIVAL_PREFIX, "");

                // Arrival time is checked first, so when both times are missing only the arrival
                // field shows an error.
                if (arrivalTime.isEmpty()) {
                    txtArrivalTime.setError("Please Select Arrival Time. ");
                    txtArrivalTime.requestFocus();

                } else if (time.isEmpty()) {
                    txtTime.setError("Please Select Refueling Time. ");
                    txtTime.requestFocus();

                } else {
                    // A false result from dateVadidation is the accepted case here; a true result
                    // puts the not-before-today error on both date fields.
                    if (!ValidateDateField.dateVadidation(date, ValidateDateField.DATE_EQUAL_TO_GREATER_THAN_TODAY)) {

                        // When dateCurrent returns false the entry is taken without a clock check;
                        // when it returns true the refuelling time must also pass timeValidation.
                        if (!ValidateDateField.dateCurrent(date1, ValidateDateField.DATE_EQUAL_TO_TODAY)) {
                            // Each entry has the form date~time~arrival| and the second date is
                            // followed by |, so both buffers gain exactly one entry for each
                            // accepted schedule and stay in step.
                            final_string.append(date + "~" + time + "~" + arrivalTime + "|");
                            final_string1.append(date1 + "|");
                            Log.v("", "Url1-" + final_string.toString());
                            Log.v("", "Url2-" + final_string1.toString());
                            // makeHttp sends every entry collected so far, including those saved
                            // earlier with Next.
                            makeHttp();
                        } else if (ValidateDateField.timeValidation(time, ValidateDateField.TIME_LESS_THAN_CURRENT_TIME)) {
                            txtTime.setError("time shall be equal or greater than current time !");
                            txtTime.requestFocus();
                        } else {
                            final_string.append(date + "~" + time + "~" + arrivalTime + "|");
                            final_string1.append(date1 + "|");
                            Log.v("", "Url1-" + final_string.toString());
                            Log.v("", "Url2-" + final_string1.toString());
                            makeHttp();
                        }

                    } else {
                        txtDate.requestFocus();
                        txtDate1.requestFocus();
                        txtDate.setError("date shall be greater than equal to today ! ");
                        txtDate1.setError("date shall be greater than equal to today ! ");
                    }

                }
            }
        } else if (view.getId() == btnNext.getId()) {
            // Same conversion and prefix stripping as for Submit, so entries saved with Next have
            // the same format.
            date = DateUtils.changeDateFromat(txtDate.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");
            date1 = DateUtils.changeDateFromat(txtDate1.getText().toString(), "dd/MM/yyy", "MM/dd/yyyy");
            time = txtTime.getText().toString();
            time = time.replace(REFUELING_PREFIX, "");

            arrivalTime = txtArrivalTime.getText().toString();
            arrivalTime = arrivalTime.replace(ARRIVAL_PREFIX, "");

            if (arrivalTime.isEmpty()) {
                txtArrivalTime.setError("Please Select Arrival Time. ");
                txtArrivalTime.requestFocus();

            } else if (time.isEmpty()) {
                txtTime.setError("Please Select Refueling Time. ");
                txtTime.requestFocus();

            } else if (!ValidateDateField.dateVadidation(date, ValidateDateField.DATE_EQUAL_TO_GREATER_THAN_TODAY)) {

                if (!ValidateDateField.dateCurrent(date1, ValidateDateField.DATE_EQUAL_TO_TODAY)) {
                    final_string.append(date + "~" + time + "~" + arrivalTime + "|");
                    final_string1.append(date1 + "|");
                    Log.v("", "Url1-" + final_string.toString());
                    Log.v("", "Url2-" + final_string1.toString());
                    // After saving, both dates go back to today and both times are cleared so the
                    // next entry starts fresh; the working copies are blanked as well.
                    txtDate.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                    txtDate1.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                    txtTime.setText("");
                    txtArrivalTime.setText("");
                    date = "";
                    date1 = "";
                    time = "";
                    arrivalTime = "";
                    ShowDialog.showDialogOK("Info", "Scheduled Saved Successfully, Press Next To Add Another And Finish To Save", context, ShowDialog.DIALOG_TYPE_DISMIS);

                } else if (ValidateDateField.timeValidation(time, ValidateDateField.TIME_LESS_THAN_CURRENT_TIME)) {
                    txtTime.setError("Time Shall Be Equal or Greater Than Current Time !");
                    txtTime.requestFocus();

                } else {
                    // Rejects the entry when the refuelling time (ETD) is before the arrival time
                    // (ETA), according to ValidateDateField.
                    if (ValidateDateField.timeBeforeSecond(arrivalTime, time)) {
                        txtTime.setError("ETD Time Shall Be Greater Than ETA Time !");
                        txtTime.requestFocus();
                    } else {
                        // Same entry format as Submit, but nothing is sent here; the buffers keep
                        // growing until Submit calls makeHttp.
                        final_string.append(date + "~" + time + "~" + arrivalTime + "|");
                        final_string1.append(date1 + "|");
                        Log.v("", "Url1-" + final_string.toString());
                        Log.v("", "Url2-" + final_string1.toString());
                        txtDate.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                        txtDate1.setText(DateUtils.convertLongDateDDMMYYYY(System.currentTimeMillis()));
                        txtTime.setText("");
                        txtArrivalTime.setText("");

                        date = "";
                        date1 = "";
                        time = "";
                        arrivalTime = "";

                        ShowDialog.showDialogOK("Info", "Scheduled Saved Successfully, Press Next To Add Another And Finish To Save", context, ShowDialog.DIALOG_TYPE_DISMIS);

                    }

                }
            } else {
                txtDate.setError("date shall be greater than equal to today ! ");
                txtDate1.setError("date shall be greater than equal to today ! ");
                txtDate1.requestFocus();

            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, builds the URL from the first screen's
     * static fields and the two buffers, and issues the GET; both callbacks dismiss the dialog
     * first.
     */
    private void makeHttp() {
        final ProgressDialog progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Submitting Request, Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A null amount would be concatenated into the URL as the text null, so it is replaced
        // with zero first.
        if (SubmitFuelRequestActivity1.amount_payable == null) {
            SubmitFuelRequestActivity1.amount_payable = new BigDecimal(0).toBigInteger();
        }
        // Only the aircraft number and the two schedule buffers pass through EncodeUrl; every
        // other value is concatenated as it stands. The client decodes the URL before sending it,
        // so the free-text remarks go as a parameter, which it encodes after that step.
        final String url = "https://fuelservice.example/mobilelistener.aspx?method=8&aircraftno=" + EncodeUrl.encode(SubmitFuelRequestActivity1.aircraft_nuo) + "&airlineid=" + SubmitFuelRequestActivity1.selected_airline_id + "&sourceiatacode=" + SubmitFuelRequestActivity1.city_of_refueling_iata + "&destinationiatacode=" + SubmitFuelRequestActivity1.destination_iata + "&atfprice=" + SubmitFuelRequestActivity1.atf_price + "&vatperc=" + SubmitFuelRequestActivity1.vat_perc + "&fuelqty=" + String.valueOf(SubmitFuelRequestActivity1.qty) + "&amount=" + SubmitFuelRequestActivity1.amount_payable + "&refueldatetime=" + EncodeUrl.encode(final_string.toString()) + "&etdDate=" + EncodeUrl.encode(final_string1.toString()) + "&customerid=" + MyApplication.getCustomerID() + "&paymentmode=" + SubmitFuelRequestActivity1.payment_mode + "&ano=" + SubmitFuelRequestActivity1.authorizationNo + "&from=" + SubmitFuelRequestActivity1.fromIataCode + "&finaldestination=" + SubmitFuelRequestActivity1.finalIataCode + "&pricetype=" + SubmitFuelRequestActivity1.priceType + "&aircrafttype=" + SubmitFuelRequestActivity1.aircraftType;


        Log.v("", "Url1-" + url);
        Constants.getClient().get(this, url, new RequestParams("remarks", SubmitFuelRequestActivity1.remarks), new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Logger.d("---->" + new String(response));
                ParseSearchFuleStationResponse parse = new ParseSearchFuleStationResponse();
                // The reply is parsed into a string array indexed by the parser's Status and
                // Response constants. Only status "1" keeps the sent schedules in the buffers; any
                // other value removes the last one and shows the server's message.
                String res[] = parse.Parse(new String(response));
                Logger.d("---->Size:" + res.length);
                String status = res[ParseSearchFuleStationResponse.Status];
                String msg = res[ParseSearchFuleStationResponse.Response];
                if (status.equals("1")) {
                    handleDialog("Info", msg, context, true);
                } else {
                    dropLastSchedule();
                    handleDialog("Info", msg, context);
                }
            }

            // On a transport failure the exception's message is shown and the last entry is
            // removed, just as for a rejected reply.
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dropLastSchedule();
                handleDialog("Info", e.getMessage(), context);
            }
        });
    }

    /** Takes back the entry Submit appended, so that submitting again sends it only once. */
    private void dropLastSchedule() {
        // Cuts the buffer just after the second-to-last '|', because searching back from length
        // minus 2 skips the final terminator. With "A|B|" (length 4) the search from index 2 finds
        // index 1, the length becomes 2 and "A|" remains. With "A|" nothing is found, -1 + 1 gives
        // 0 and the buffer empties; an empty buffer stays empty.
        final_string.setLength(final_string.lastIndexOf("|", final_string.length() - 2) + 1);
        // Applied to both buffers so each schedule stays paired with its second date; entries
        // added earlier with Next remain.
        final_string1.setLength(final_string1.lastIndexOf("|", final_string1.length() - 2) + 1);
    }

    /**
     * Opens the picker for the touched field and clears any error that onClick left on it.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Acting only on ACTION_DOWN stops one touch from opening the picker a second time on the
        // up event.
        if (action == MotionEvent.ACTION_DOWN) {
            if (view.getId() == txtTime.getId()) {
                // The picker is given the prefix that onClick later strips.
                ShowDateDialog.showTime(context, REFUELING_PREFIX, txtTime);
                txtTime.setError(null);

            } else if (view.getId() == txtDate.getId()) {
                ShowDateDialog.showDate(context, txtDate);
                txtDate.setError(null);
            } else if (view.getId() == txtDate1.getId()) {
                ShowDateDialog.showDate(context, txtDate1);
                txtDate1.setError(null);
            } else if (view.getId() == txtArrivalTime.getId()) {
                ShowDateDialog.showTime(context, ARRIVAL_PREFIX, txtArrivalTime);
                txtArrivalTime.setError(null);
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
