/*
 * Lets the user search for a fuel station by one of four keyword types and opens the result
 * screen. A radio button choice sets search_type (1 to 4) and reconfigures the keyword field's
 * length and allowed characters; on submit the keyword is copied into the matching keyword1 to
 * keyword4 field. makeHttp then sends all four as query parameters, parses the reply into a string
 * array and either starts FuelSearchResultsActivity with the fields in a Bundle or shows the
 * server message. search_type and the keyword fields are shared state written by the listeners and
 * read by makeHttp.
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
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Pattern;

import alroro.bpcl.R;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.ParseSearchFuleStationResponse;

public class SearchFuelStationActivity extends AppBaseActivity {

    private Context context;
    private EditText txtKeyword;
    private RadioButton rbIATACode, rbICAOCode, rbAirlinesName, rbCity;
    private Button btnSubmit;
    private RadioGroup radioGroup;

    /**
     * 1 means IATA code, 2 ICAO code, 3 airport name and 4 city; it stays 0 if no radio button is
     * checked.
     */
    private int search_type;
    private String keyword = "",keyword1="",keyword2="",keyword3="",keyword4="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fuel_station);
        init();
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);
        context=this;
        radioGroup = (RadioGroup) findViewById(R.id.search_fuel_radio_group);
        rbAirlinesName = (RadioButton) findViewById(R.id.search_fuel_station_rbAirportName);
        rbCity = (RadioButton) findViewById(R.id.search_fuel_station_rbCity);
        rbIATACode = (RadioButton) findViewById(R.id.search_fuel_station_rbIATACode);
        rbICAOCode = (RadioButton) findViewById(R.id.search_fuel_station_rbICAOCode);
        txtKeyword = (EditText) findViewById(R.id.search_fuel_txtKeyword);
        btnSubmit = (Button) findViewById(R.id.search_fuel_btnSubmit);

        // The listeners fire only on later changes, so the checks below apply the filter for
        // whichever button the layout already checks.
        setListeners();

        if (radioGroup.getCheckedRadioButtonId() == rbIATACode.getId()) {
            search_type = 1;
            setEditText(txtKeyword, 3, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        if (radioGroup.getCheckedRadioButtonId() == rbICAOCode.getId()) {
            search_type = 2;
            setEditText(txtKeyword, 4, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        if (radioGroup.getCheckedRadioButtonId() == rbAirlinesName.getId()) {
            search_type = 3;
            setEditText(txtKeyword, 50, InputType.TYPE_CLASS_TEXT);
        }
        if (radioGroup.getCheckedRadioButtonId() == rbCity.getId()) {
            search_type = 4;
            setEditText(txtKeyword, 50, InputType.TYPE_CLASS_TEXT);
        }

    }

    private void setListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Switching search type clears every stored keyword and the text, so a keyword
                // typed for one type does not remain in a stale query parameter.
                keyword1="";keyword2="";keyword3="";keyword4="";
                txtKeyword.setText("");
            }
        });
        rbIATACode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    search_type = 1;
                    setEditText(txtKeyword, 3, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }
        });
        rbICAOCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    search_type = 2;
                    setEditText(txtKeyword, 4, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }
        });
        rbAirlinesName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    search_type = 3;
                    setEditText(txtKeyword, 50, InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        rbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    search_type = 4;
                    setEditText(txtKeyword, 50, InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = txtKeyword.getText().toString();
                // An empty keyword only shows an error on the field and sends no request.
                if (keyword.length() == 0) {
                    txtKeyword.setError("please provide search keyword !");
                } else {
                    // Only the parameter for the current type gets the keyword; with search_type 2
                    // and "ABCD", keyword2 becomes "ABCD" and the others stay as the radio group
                    // listener last cleared them.
                    if (search_type ==1 ){
                        keyword1 = keyword;
                    }
                    if (search_type == 2){
                        keyword2 = keyword;
                    }
                    if (search_type == 3){
                        keyword3 = keyword;
                    }
                    if (search_type == 4){
                        keyword4 = keyword;
                    }
                    makeHttp();
                }
            }
        });

    }

    private void makeHttp() {

        // The dialog cannot be cancelled, and both callbacks dismiss it.
        final ProgressDialog pd=new ProgressDialog(context);
        pd.setMessage("searching please wait...");
        pd.setCancelable(false);
        pd.show();

        // keyword1 and keyword2 are inserted as typed, which the input filter limits to letters
        // and digits with no space, while the airport name and city can hold spaces and go through
        // EncodeUrl.encode. For an airport-name search of "New town", iatacode and icaocode are
        // sent empty and airportname carries the encoded text.
        String url="https://fuelstation.example/mobilelistener.aspx?method=1&iatacode="+keyword1+"&icaocode="+keyword2+"&airportname="+ EncodeUrl.encode(keyword3)+"&city="+EncodeUrl.encode(keyword4);
        Logger.d("---->"+url);
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (pd.isShowing())
                    pd.dismiss();

                Logger.d("---->"+new String(responseBody));
                ParseSearchFuleStationResponse psfsr=new ParseSearchFuleStationResponse();
                // The parser returns a flat array, and each field is read at the index held by the
                // matching ParseSearchFuleStationResponse constant.
                String result[]=psfsr.Parse(new String(responseBody));
                Logger.d("---->Size:"+result.length);
                String status=result[ParseSearchFuleStationResponse.Status];
                String msg=result[ParseSearchFuleStationResponse.Response];

                // A status of "1" is the only value treated as a found station; any other value
                // shows the response message in a dialog.
                if (status.equals("1")){
                    String FuelStationID=result[ParseSearchFuleStationResponse.FuelStationID];
                    String FuelStationCode=result[ParseSearchFuleStationResponse.FuelStationCode];
                    String FuelStationName=result[ParseSearchFuleStationResponse.FuelStationName];
                    String City=result[ParseSearchFuleStationResponse.City];
                    String State=result[ParseSearchFuleStationResponse.State];
                    String AirportName=result[ParseSearchFuleStationResponse.AirportName];
                    String DomesticAtfPrice=result[ParseSearchFuleStationResponse.DomesticAtfPrice];
                    String VatPerc=result[ParseSearchFuleStationResponse.VatPerc];
                    String InternationalAtfPrice=result[ParseSearchFuleStationResponse.InternationalAtfPrice];
                    String Manager=result[ParseSearchFuleStationResponse.Manager];
                    String MobileNo=result[ParseSearchFuleStationResponse.MobileNo];
                    String EmailID=result[ParseSearchFuleStationResponse.EmailID];

                    Bundle b=new Bundle();
                    b.putString("FuelStationID",FuelStationID);
                    b.putString("FuelStationCode",FuelStationCode);
                    b.putString("FuelStationName",FuelStationName);
                    b.putString("City",City);
                    b.putString("State",State);
                    b.putString("AirportName",AirportName);
                    b.putString("DomesticAtfPrice",DomesticAtfPrice);
                    b.putString("VatPerc",VatPerc);
                    b.putString("InternationalAtfPrice",InternationalAtfPrice);
                    b.putString("Manager",Manager);
                    b.putString("MobileNo",MobileNo);
                    b.putString("EmailID",EmailID);

                    startActivity(new Intent(context,FuelSearchResultsActivity.class).putExtras(b));
                    keyword="";keyword1="";keyword2="";keyword3="";txtKeyword.setText("");
                    // Checking the IATA button makes its listener set a length of 3 again, so the
                    // form returns to its default search type.
                    search_type = 1;rbIATACode.setChecked(true);
                }else {
                    handleDialog("Info",msg,context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pd.isShowing())
                    pd.dismiss();
                // Network or HTTP failures show the throwable's message in the same kind of Info
                // dialog.
                handleDialog("Info",error.getMessage(),context);
            }
        });
    }

    /**
     * Configures a keyword field for one search type: a character whitelist, a maximum length and
     * the input type.
     */
    private void setEditText(EditText et, int lenght, int inputType) {

        String white_list = " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        // The 3 and 4 character code searches drop the space from the whitelist, while the 50
        // character name searches allow it.
        if (lenght == 3 || lenght == 4) {
            white_list = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        }
        final String finalWhite_list = white_list;
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int j = start; j < end; j++) {
                    // Each inserted character is tested against a character class built from the
                    // whitelist, and a single bad character rejects the whole insertion; pasting
                    // "AB C" in IATA mode inserts nothing. Lowercase letters pass even when
                    // capital input is requested.
                    if (!Pattern.compile("[" + finalWhite_list + "]*").matcher(String.valueOf(source.charAt(j))).matches()) {
                        return "";
                    }
                }
                return source;
            }
        };
        // setFilters replaces the earlier filters, so switching search types does not stack length
        // limits; the LengthFilter caps the text at lenght characters.
        et.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(lenght)});
        et.setInputType(inputType);
    }
}
