/*
 * Lets the user choose one of four search modes with radio buttons, type a keyword, and fetch one
 * station's ATF price record from the server, then opens a detail screen that shows the parsed
 * fields. The checked button sets search_type (1 to 4) and resets the keyword field's character
 * filter, length cap and input type. Submit copies the text into the matching slot among
 * keyword1..keyword4, and makeHttp sends all four slots as query parameters, so only the chosen
 * one carries text. On status "1" the record goes to ATFPriceDetailActivity as a Bundle of
 * strings; any other status or a network failure is shown through handleDialog.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Pattern;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.ParseSearchFuleStationResponse;

public class SearchAtfPricesActivity extends AppBaseActivity
{
    private RadioGroup radioGroup;
    private RadioButton rbICAOCode,rbIATACode,rbAirlinesName,rbCity;
    private EditText txtKeyword;
    private Button btnSubmit;

    private TextView title;

    /**
     * Search mode: 1 IATA code, 2 ICAO code, 3 airport name, 4 city. It decides which keyword slot
     * the typed text goes into, and it stays 0 until one of the four branches in init or a radio
     * listener sets it.
     */
    private int search_type;
    /**
     * keyword holds the raw field text; keyword1..keyword4 are per-mode slots, each sent as its
     * own query parameter, and an empty slot goes out as a blank value.
     */
    private String keyword="", keyword1 = "",keyword2 = "",keyword3 = "",keyword4 = "";


    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fuel_station);
        init();
    }

    private void init()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));

        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);

        // Kept so the anonymous listeners and HTTP callbacks can build dialogs and intents, where
        // `this` would refer to the listener object.
        context = this;

        radioGroup = (RadioGroup)findViewById(R.id.search_fuel_radio_group);
        rbAirlinesName = (RadioButton)findViewById(R.id.search_fuel_station_rbAirportName);
        rbCity = (RadioButton)findViewById(R.id.search_fuel_station_rbCity);
        rbIATACode = (RadioButton)findViewById(R.id.search_fuel_station_rbIATACode);
        rbICAOCode = (RadioButton)findViewById(R.id.search_fuel_station_rbICAOCode);

        txtKeyword = (EditText)findViewById(R.id.search_fuel_txtKeyword);

        btnSubmit = (Button)findViewById(R.id.search_fuel_btnSubmit);

        title = (TextView)findViewById(R.id.search_fuel_station_lblTitle);

        // The checks below read whichever button the layout marks as checked, because a button
        // that starts out checked fires no change event and its listener would never configure the
        // field.
        setListeners();

        //set Defaults
        if(radioGroup.getCheckedRadioButtonId() == rbIATACode.getId())
        {
            search_type = 1;
            setEditText(txtKeyword,3,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }

        if(radioGroup.getCheckedRadioButtonId() == rbICAOCode.getId())
        {
            search_type = 2;
            setEditText(txtKeyword,4,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }

        if(radioGroup.getCheckedRadioButtonId() == rbAirlinesName.getId())
        {
            search_type = 3;
            setEditText(txtKeyword,50,InputType.TYPE_CLASS_TEXT);
        }

        if(radioGroup.getCheckedRadioButtonId() == rbCity.getId())
        {
            search_type = 4;
            setEditText(txtKeyword,50,InputType.TYPE_CLASS_TEXT);
        }

        // The text is set here rather than taken from the layout, which is the shared
        // activity_search_fuel_station layout.
        title.setText("Search ATF Prices");
    }

    private void setListeners()
    {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // Clearing every slot and the field on any selection change means text typed for
                // one mode is never sent under another mode's parameter.
                keyword1 = "";keyword2 = "";keyword3 = "";keyword4 = "";
                txtKeyword.setText("");
            }
        });

        // The listener acts only when isChecked is true, because unchecking the previous button
        // also fires its listener with false.
        rbIATACode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                if(isChecked)
                {
                    search_type = 1;
                    setEditText(txtKeyword,3,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }
        });

        rbICAOCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                if(isChecked)
                {
                    search_type = 2;
                    setEditText(txtKeyword,4,InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }
        });

        rbAirlinesName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                if(isChecked)
                {
                    search_type = 3;
                    setEditText(txtKeyword,50,InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        rbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                if(isChecked)
                {
                    search_type = 4;
                    setEditText(txtKeyword,50,InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                keyword = txtKeyword.getText().toString();
                // Only a zero-length field is rejected; the filter has already restricted which
                // characters can be present.
                if(keyword.length() == 0)
                {
                    txtKeyword.setError("please provide search keyword !");
                }
                else
                {
                    // Only the slot for the current mode is written; the others hold whatever the
                    // group listener or the last reset left in them.
                    if(search_type == 1)
                        keyword1 = keyword;
                    if(search_type == 2)
                        keyword2 = keyword;
                    if(search_type == 3)
                        keyword3 = keyword;
                    if(search_type == 4)
                        keyword4 = keyword;

                    makeHttp();
                }
            }
        });
    }

    private void makeHttp()
    {
        // The dialog cannot be cancelled, so input stays blocked until onSuccess or onFailure
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("searching please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String customerIdStr = MyApplication.getCustomerID();
        // If the stored customer id cannot be parsed, the error is logged and the request still
        // goes out with customerid=0; for example "abc" gives 0.
        Long customerId = 0l;
        try {
            customerId = Long.parseLong(customerIdStr);
        }catch (Exception e)
        {
            Log.e("BPCL","Error while parsing customer id",e);
        }
        // The query carries all four slots plus the customer id, each passed through
        // EncodeUrl.encode before it is appended.
        String url = "https://fuelportal.example/mobilelistener.aspx?method=2&"
                + "iatacode="+ EncodeUrl.encode(keyword1)
                + "&icaocode="+ EncodeUrl.encode(keyword2)
                + "&airportname="+ EncodeUrl.encode(keyword3)
                + "&city="+ EncodeUrl.encode(keyword4)
                + "&customerid="+ EncodeUrl.encode(String.valueOf(customerId));
        Logger.d("---->" + url);

        Constants.getClient().get(this, url, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // Dismisses only while the dialog is showing, which avoids dismissing a dialog
                // that is already gone.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                Logger.d("---->" + new String(responseBody));

                ParseSearchFuleStationResponse parse = new ParseSearchFuleStationResponse();
                // Parse returns a flat string array, and each field is read by position through
                // the index constants on ParseSearchFuleStationResponse.
                String res[] = parse.Parse(new String(responseBody));

                Logger.d("---->Size:" + res.length);

                String status = res[ParseSearchFuleStationResponse.Status];
                String msg = res[ParseSearchFuleStationResponse.Response];

                // Only the exact status "1" counts as a found record; anything else shows the
                // server's msg text.
                if(status.equals("1"))
                {
                        String FuelStationID          = res[ParseSearchFuleStationResponse.FuelStationID];
                        String FuelStationCode        = res[ParseSearchFuleStationResponse.FuelStationCode];
                        String FuelStationName        = res[ParseSearchFuleStationResponse.FuelStationName];
                        String City        = res[ParseSearchFuleStationResponse.City];
                        String State        = res[ParseSearchFuleStationResponse.State];
                        String AirportName        = res[ParseSearchFuleStationResponse.AirportName];
                        String DomesticAtfPrice        = res[ParseSearchFuleStationResponse.DomesticAtfPrice];
                        String VatPerc        = res[ParseSearchFuleStationResponse.VatPerc];
                        String InternationalAtfPrice        = res[ParseSearchFuleStationResponse.InternationalAtfPrice];
                        String Manager        = res[ParseSearchFuleStationResponse.Manager];
                        String MobileNo        = res[ParseSearchFuleStationResponse.MobileNo];
                        String EmailID        = res[ParseSearchFuleStationResponse.EmailID];
                        String PlattPrice        = res[ParseSearchFuleStationResponse.PlatPrice];
                        String AirportFees        = res[ParseSearchFuleStationResponse.AirportFees];


                    // These keys are the names the detail screen reads; note that the value at
                    // index PlatPrice is stored under the key "PlattPrice".
                    Bundle bundle = new Bundle();
                    bundle.putString("FuelStationID", FuelStationID);
                    bundle.putString("FuelStationCode", FuelStationCode);
                    bundle.putString("FuelStationName", FuelStationName);
                    bundle.putString("City", City);
                    bundle.putString("State", State);
                    bundle.putString("AirportName", AirportName);
                    bundle.putString("DomesticAtfPrice", DomesticAtfPrice);
                    bundle.putString("VatPerc", VatPerc);
                    bundle.putString("InternationalAtfPrice", InternationalAtfPrice);
                    bundle.putString("Manager", Manager);
                    bundle.putString("MobileNo", MobileNo);
                    bundle.putString("EmailID", EmailID);
                    bundle.putString("PlattPrice", PlattPrice);
                    bundle.putString("AirportFees", AirportFees);

                    startActivity(new Intent(context,ATFPriceDetailActivity.class).putExtras(bundle));

                    //Reseting all the fields
                    keyword = "";keyword1 = "";keyword2 = "";keyword3 = "";
                    txtKeyword.setText("");
                    search_type = 1;
                    rbIATACode.setChecked(true);
                }
                else
                    handleDialog("Info", msg, context);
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
     * Installs a character whitelist filter and a length cap on editText, then sets its input
     * type. A length of 3 or 4 marks the code modes, whose whitelist drops the space character; a
     * length of 50 allows letters, digits and spaces.
     */
    private void setEditText(final EditText editText,final int lenght,int type)
    {
        String white_list = " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";

        if(lenght == 3 || lenght == 4)
            white_list = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";

        final String finalWhite_list = white_list;

        InputFilter filter = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // Every character of the inserted range is checked. If any one fails, the whole
                // inserted chunk is replaced by "", so pasting "AB-1" inserts nothing at all,
                // while returning source keeps the input unchanged.
                for (int i = start; i < end; i++) {
                    // The whitelist is wrapped in a character class, so a single character matches
                    // only if it is one of the listed letters, digits or, in the name and city
                    // modes, a space.
                    if (!Pattern.compile("[" + finalWhite_list + "]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return source;
            }
        };
        // setFilters replaces the field's earlier filters, so switching modes never stacks them;
        // LengthFilter then cuts input at lenght characters, for example 4 in ICAO mode.
        editText.setFilters(new InputFilter[] {filter,new InputFilter.LengthFilter(lenght) });
        // TYPE_TEXT_FLAG_CAP_CHARACTERS only asks the keyboard for capitals; lowercase letters
        // still pass the whitelist.
        editText.setInputType(type);
    }
}
