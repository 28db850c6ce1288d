/*
 * Collects an IATA code, a customer type and a customer name, checks the code against the local
 * database, then fetches contact details from the server and stores them locally before opening
 * SearchEmpResultActivity. The type and name fields cannot be typed into; touching them opens
 * pick-lists. Picking a type loads the matching customers from the database into three parallel
 * lists, and picking a name records that customer's contact id. Submit runs validate, then the
 * database checks, then makeHttp. On status "1" the response rows are parsed, the contact table is
 * cleared and refilled on a background thread, and the result screen is opened on the main thread
 * through a Handler.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.ShowDialog;
import alroro.bpcl.xml.ParseViewContactResponse;
import alroro.bpcl.xml.PullParser;

public class SearchEmpListActivity extends AppBaseActivity implements View.OnTouchListener
{
    private PullParser parser;
    private String iata_code,airport_id;
    private EditText txtIATACode,txtType,txtName;

    private Database database;
    /**
     * -1 means nothing chosen yet; validate rejects -1 for both type and customer id.
     */
    private int selecled_customer_id = -1,type = -1,status=-1;
    private String customer_name;
    private Context context;
    /**
     * Rows parsed from the "Detail" elements: one list per row, each holding that row's column
     * values in order.
     */
    private ArrayList<String>[] Data;
    /**
     * A single buffer reused for every row handed to insertContact.
     */
    private String[] rowValues;
    /**
     * Written by the background insert thread and read in the runnable it posts back to the main
     * thread.
     */
    private boolean isInserted = false;

    /**
     * Parallel lists: index i in each list describes the same customer.
     */
    private ArrayList<String> alContactid,alName,alCustomerType;

    private Button btnSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_emp_list);
        init();
    }

    private void init()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));

        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);

        context = this;
        // Uses the application-wide database when one exists and creates its own only as a
        // fallback.
        database = MyApplication.getDatabaseInstance();
        if(database == null)
            database = new Database(context);

        txtIATACode = (EditText)findViewById(R.id.search_emp_txtIATACode);
        txtType = (EditText)findViewById(R.id.search_emp_txtType);
        txtName = (EditText)findViewById(R.id.search_emp_txtCustomerName);
        btnSubmit = (Button)findViewById(R.id.search_emp_btnSubmit);

        // Removing the key listener makes these fields read-only, but they still get touch events,
        // which onTouch turns into pick-list dialogs.
        txtType.setKeyListener(null);
        txtName.setKeyListener(null);

        txtType.setOnTouchListener(this);
        txtName.setOnTouchListener(this);

        setListener();
    }

    private void setListener()
    {
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run in order: form fields, then the code must be known to the database,
                // then it must not be international; any failure marks the IATA field and stops
                // before the request.
                if(validate())
                {
                    if(database.isValidIATACode(iata_code))
                    {
                        txtIATACode.setError(null);
                        if(!database.isInternationalIATACode(iata_code))
                        {
                            airport_id = getAirportId(iata_code);
                            makeHttp();
                        }
                        else
                        {
                            txtIATACode.setError("please provide domestic iata code!");
                            txtIATACode.requestFocus();
                        }
                    }
                    else
                    {
                        txtIATACode.setError("invalid iata code!");
                        txtIATACode.requestFocus();
                    }
                }
            }
        });

    }

    private String getAirportId(String iata_code)
    {
        return null;
    }

    private boolean validate()
    {
        boolean result = false;

        // iata_code is captured here, so makeHttp sends the value read at the last validate call.
        iata_code = txtIATACode.getText().toString();

        // Checks type, then name, then code, returning at the first failure so only one field
        // shows an error and takes focus.
        if(type  == -1)
        {
            txtType.setError("please select customer type !");
            txtType.requestFocus();
            return  result;
        }
        else
            txtType.setError(null);

        if(selecled_customer_id == -1)
        {
            txtName.setError("please select customer name !");
            txtName.requestFocus();
            return  result;
        }
        else
            txtName.setError(null);

        if(iata_code.isEmpty())
        {
            txtIATACode.setError("please provide iata code!");
            txtIATACode.requestFocus();
            return result;
        }
        else if(iata_code.length() < 3)
        {
            txtIATACode.setError("please provide valid iata code!");
            txtIATACode.requestFocus();
            return result;
        }
        else
            txtIATACode.setError(null);

        return true;
    }


    public void showTypeDialog()
    {
        final CharSequence[] items={"Airline","Reseller"};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Select Customer Type");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                txtType.setText(items[item]);

                if(item == 0)
                {
                    type = Constants.CustomerTypes.AIRLINE;
                    txtName.setVisibility(View.VISIBLE);
                }
                else if(item == 1)
                {
                    type = Constants.CustomerTypes.RESELLER;
                    txtName.setVisibility(View.VISIBLE);
                }
                else if(item == 2)
                {
                    type = Constants.CustomerTypes.HANDLER;
                    txtName.setVisibility(View.VISIBLE);
                }

                // Reloads the customer lists for the new type and clears the shown name.
                getCustomerList(type);
                txtName.setText("");
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showCustomerNameDialog()
    {
        // alName stays null until a type has been picked, so touching the name field earlier opens
        // nothing.
        if(alName != null)
        {
            // Sized from alCustomerType but filled from alName; both have the same length because
            // getCustomerList adds to all three lists once per row.
            final CharSequence[] items=new CharSequence[alCustomerType.size()];

            for(int i=0; i<alCustomerType.size(); i++)
            {
                items[i] = alName.get(i);
            }

            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Select Customer Name");
            builder.setItems(items, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int item)
                {
                    txtName.setText(items[item]);
                    // The contact id is kept as an int, so a ContactID value that is not an
                    // integer makes Integer.parseInt throw NumberFormatException.
                    selecled_customer_id = Integer.parseInt(alContactid.get(item));
                    customer_name = alName.get(item);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void getCustomerList(int type)
    {
        alContactid = new ArrayList<>();
        alName = new ArrayList<>();
        alCustomerType = new ArrayList<>();

        Cursor cursor;
        // A type of 0 asks for every customer; any other value filters by that customer type.
        if(type == 0)
            cursor = database.getCustomer();
        else
            cursor = database.getCustomer(type);

        int count = cursor.getCount();
        if(count > 0)
        {
            // The cursor starts before the first row, so this moves it onto row 0; the loop then
            // reads count rows, advancing after each one.
            cursor.moveToNext();
            for(int i=0;i<count;i++)
            {
                alContactid.add(cursor.getString(cursor.getColumnIndex("ContactID")));
                alCustomerType.add(cursor.getString(cursor.getColumnIndex("CustomerType")));
                alName.add(cursor.getString(cursor.getColumnIndex("Name")));
                cursor.moveToNext();
            }
        }
        else
        {
            // With no customers, the id becomes 0 rather than -1 and the name field is hidden.
            selecled_customer_id = 0;
            customer_name = "";
            ShowDialog.showDialogOK("Info","No Data Found !",context,ShowDialog.DIALOG_TYPE_DISMIS);
            txtName.setVisibility(View.GONE);
        }
        // The cursor is closed on both the found and not-found paths.
        cursor.close();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        final int action = motionEvent.getAction();

        // Only ACTION_DOWN opens a dialog, so one touch gesture opens one dialog; returning false
        // lets the EditText handle the event normally.
        if(action == MotionEvent.ACTION_DOWN)
        {
            if(txtType.getId() == view.getId())
                showTypeDialog();
            else if(txtName.getId() == view.getId())
                showCustomerNameDialog();
            else if(txtType.getId() == view.getId())
                showTypeDialog();
        }

        return false;
    }


    private void makeHttp()
    {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("searching please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Only the IATA code goes through EncodeUrl; the type and customer id are ints and the
        // contact id from MyApplication is appended as stored.
        String url = "https://fuelportal.example/mobilelistener.aspx?method=19&"
                +"iatacode="+ EncodeUrl.encode(iata_code)
                +"&customertype="+type
                +"&customerid="+selecled_customer_id
                +"&contactid="+MyApplication.getCustomerID();

        Logger.d("---->" + url);

        Constants.getClient().get(this, url, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Logger.d("---->" + new String(responseBody));

                ParseViewContactResponse parse = new ParseViewContactResponse();
                String res[] = parse.Parse(new String(responseBody));

                String status = res[ParseViewContactResponse.Status];
                String msg = res[ParseViewContactResponse.Response];

                Logger.d("---->status:"+status);

                // On success the same body is parsed a second time with PullParser to pull out the
                // "Detail" rows.
                if(status.equals("1")) {

                    parser = new PullParser();
                    Data = parser.Parse(new String(responseBody), "Detail", null);
                    insertIntoDB(Data);

                    // The form is reset as soon as parsing is done, while the database insert
                    // continues on its own thread.
                    iata_code = "";txtIATACode.setText("");txtName.setText("");txtType.setText("");txtType.setText("");
                    type = -1;selecled_customer_id = -1;

                }
                else
                    handleDialog("Info",msg,context);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                if(progressDialog.isShowing())
                    progressDialog.dismiss();

                handleDialog("Info", error.getMessage(), context);
            }
        });
    }

    /**
     * deleteContact runs on the calling thread before the worker starts, so the table is empty
     * before new rows go in; rowValues is sized from the parser's column count.
     */
    private void insertIntoDB(final ArrayList<String>[] data)
    {
        database.deleteContact();
        rowValues = new String[parser.getColCount()];

        final Handler handler = new Handler();
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    int cols = parser.getColCount();
                    int rows = parser.getRowCount();
                    Log.e("", "Rows: " + rows + " Cols:" + cols);

                    // With zero rows nothing is inserted and no screen opens.
                    if (rows > 0) {

                        for (int i = 0; i < rows; i++) {
                            for (int j = 0; j < cols; j++) {
                                // Each value is trimmed and copied into the shared buffer; row i
                                // of data supplies column j.
                                rowValues[j] = data[i].get(j).trim();
                            }
                            // isInserted is overwritten for every row, so the last row's insert
                            // result decides whether the result screen opens.
                            isInserted = database.insertContact(rowValues);
                        }

                        // The Handler was created on the thread that called insertIntoDB, so
                        // startActivity runs on that thread rather than on the worker.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if(isInserted)
                                    startActivity(new Intent(context,SearchEmpResultActivity.class));
                            }
                        });

                    }
                }
            }).start();
        } catch (Exception e) {
            // The catch covers only creating and starting the thread; exceptions thrown inside run
            // are not caught here.
            e.printStackTrace();
        }
    }
}
