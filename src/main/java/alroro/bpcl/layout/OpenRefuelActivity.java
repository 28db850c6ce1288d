/*
 * Gathers the first page of a refuel request (airline, aircraft numbers, departing and destination
 * IATA codes, price type, quantity and remarks), stores it in public static fields, and on a valid
 * submit closes itself and starts OpenRefuelActivity2. Prices and VAT come from Database lookups
 * keyed by the departing IATA code. Picking a price type from its dialog switches the display
 * through hidePriceContainer and reprices through calculateVat, and the quantity listeners turn
 * price, VAT and quantity into an amount payable. Editing the aircraft number, airline or
 * departing code clears the dependent fields so old prices don't linger. When platt or airport
 * fees are cached, the amount is forced to 0 and its row hidden; otherwise one
 * SyncCustomerAirportPrice run may fetch them.
 */
package alroro.bpcl.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.sync.SyncCustomerAirportPrice;
import alroro.bpcl.utils.Logger;

public class OpenRefuelActivity extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener {
    /**
     * Request type code: 1 for "Single", 2 for "Multiple". init resets it to 1 and hides the
     * request-type row, so 1 is the value the next screen sees unless the dialog changes it.
     */
    public static int req_type = 1;
    private EditText txtAircraftNumber,txtAuthorizationNo,txtAirline, txtCityOfRefueling, txtDestinationIATACode, txtATFPrice, txtVatPer, txtFuelReq, txtAmountPayable,txtPpPrice,txtAfPrice,txtPaymentMode,txtRequestType,txtPriceType,txtAircraftType,txtRemarks,txtFromCity,txtFinalCity;
    private ImageView imgPriceType,imgAtfPrice,imgAmountPayable;
    private Button btnSubmit;
    private View fuelReqTypeContainer,ppContainer,afContainer,amountPayContainer;
    private Context context;
    /**
     * Holds the result of getPlattAndAirportFees: index 0 is the platt price and index 1 the
     * airport fees, both as text. It is null before lookup and after switching to domestic
     * display, and hasFilledPriceInfo reads it to decide whether the amount is forced to 0.
     */
    private String[] priceInfo;
    /**
     * True once a platt sync has been started or fees were found, so calculateVat starts at most
     * one SyncCustomerAirportPrice while it stays true. The sync callback sets it back to false on
     * failure, which lets a later calculateVat try again.
     */
    private boolean isPlattPriceSync;

    /**
     * Set only in hidePriceContainer. calculateVat uses it to pick domestic or international
     * lookups, and the quantity focus handler uses it to decide whether fees may force the amount
     * to 0.
     */
    boolean isDomestic;
    private Database database;

    private ArrayList<String> alAirlineId, alAirlineName, alAirlineType;
    /**
     * Static so the values survive this activity's finish. selected_airline_id is set to the
     * airline id by the airline dialog, but validate later overwrites it with the airline field's
     * text.
     */
    public static String selected_airline_id = "0", city_of_refueling_iata = "0",destination_iata = "0";

    public static String fromIataCode = "";
    public static String finalIataCode = "";
    public static String remarks= "";
    public static String aircraftType;
    public static String aircraft_nuo="0";

    ImageView add_aircraftno;
    ImageView add_aircraftno1;
    LinearLayout moreAircraftLayout;
    EditText fuel_request_txtAircraftNumber;
    private int airline_type;
    private Database db;

    /**
     * Extra aircraft numbers, one per added row, in row order. Static, like the other request
     * values, so they outlive this instance.
     */
    public static ArrayList<String> arircraftNoList;

    /**
     * The amount is derived as atf_price * qty * (1 + vat_perc / 100), truncated to a whole
     * number.
     */
    public static float atf_price = 0, vat_perc = 0, qty = 0;
    /**
     * Null means no amount could be computed yet; the quantity watcher shows null as an empty
     * field.
     */
    public static BigInteger amount_payable;
    public static String authorizationNo="";
    private boolean isInternationCode;

    /**
     * payment_mode is the dialog index plus one and priceType is 1 for duty paid or 2 for duty
     * free, so 0 in either means nothing has been chosen yet.
     */
    public static int payment_mode = 0,priceType=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_refuel);
        init();
    }

    private void init() {
        // Statics live for the whole process, so each new screen resets them; otherwise it would
        // start with the previous request's prices, quantity and choices.
        payment_mode = 0;priceType=0;
        atf_price = 0;
        vat_perc = 0;
        qty = 0;
        amount_payable = null;
        isPlattPriceSync=false;
        //Adding Toolbar to the activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setIcon(R.drawable.logonn);

        context = this;

        // Initializing Database Object
        db = new Database(context);
        // A fresh list is made on every creation. validate() refills it with the extra aircraft
        // numbers.
        arircraftNoList = new ArrayList<>();
        // The shared application database is preferred; a new instance is made only when the
        // application has none. The separate db object is the one handed to the platt sync.
        database = MyApplication.getDatabaseInstance();
        if (database == null) {
            database = new Database(context);
        }

        fuelReqTypeContainer = findViewById(R.id.fuelReqTypeContainer);

        // Field
        txtRequestType = (EditText) findViewById(R.id.fuel_request_txtRequestType);
        txtAircraftNumber = (EditText) findViewById(R.id.fuel_request_txtAircraftNumber);
        txtAuthorizationNo=(EditText)findViewById(R.id.txtAuthorizationNo);
        txtAirline = (EditText) findViewById(R.id.fuel_request_txtAirlines);
        txtCityOfRefueling = (EditText) findViewById(R.id.fuel_request_txtCityOfRefueling);
        txtDestinationIATACode = (EditText) findViewById(R.id.fuel_request_txtDestinationIATACode);
        txtATFPrice = (EditText) findViewById(R.id.fuel_request_txtATFPrice);
        txtVatPer = (EditText) findViewById(R.id.fuel_request_txtVat);
        txtFuelReq = (EditText) findViewById(R.id.fuel_request_txtFuelRequired);
        txtAmountPayable = (EditText) findViewById(R.id.fuel_request_txtAmountPayable);
        txtPaymentMode = (EditText) findViewById(R.id.fuel_request_txtPaymentMode);
        txtPriceType=(EditText)findViewById(R.id.txtPriceType);
        txtAircraftType=(EditText)findViewById(R.id.txtAircraftType);
        txtRemarks=(EditText)findViewById(R.id.fuel_remarks);
        txtFromCity=(EditText)findViewById(R.id.txtFromCity);
        txtFinalCity=(EditText)findViewById(R.id.txtFinalCity);
        ppContainer=findViewById(R.id.ppContainer);
        afContainer=findViewById(R.id.afContainer);
        amountPayContainer=findViewById(R.id.amountPayContainer);
        txtPpPrice=(EditText)findViewById(R.id.txtPlattPrice);
        txtAfPrice=(EditText)findViewById(R.id.txtAirportFees);
        moreAircraftLayout=(LinearLayout)findViewById(R.id.moreAircraftLayout);
        imgPriceType=(ImageView)findViewById(R.id.imgPriceType);
        imgAtfPrice=(ImageView)findViewById(R.id.imgAtfPrice);
        imgAmountPayable=(ImageView)findViewById(R.id.imgAmoutnPayable);

        //add Aircraft Number To Linear Layout
        add_aircraftno=(ImageView)findViewById(R.id.add_aircraftno);

        // Each tap adds one more aircraft row to moreAircraftLayout; validate later reads every
        // row in order.
        add_aircraftno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent and then added, so every tap gets its own row. The
                // remove listener below captures this particular view, so each row's remove icon
                // removes only that row, even though add_aircraftno1 ends up pointing to the
                // newest one.
                final View view = inflater.inflate(R.layout.add_aircraft_layout, null);
                moreAircraftLayout.addView(view);
                add_aircraftno1=(ImageView)view.findViewById(R.id.add_aircraftno1);

                add_aircraftno1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LinearLayout) view.getParent()).removeView(view);
                    }
                });

            }
        });

        // Button
        btnSubmit = (Button) findViewById(R.id.fuel_request_btnSubmit1);

        // Button Click Listener
        btnSubmit.setOnClickListener(this);

        // Disabling manual typing on the fields
        txtRequestType.setKeyListener(null);
        // With no key listener these fields can't be typed into; their values come only from the
        // dialogs or from the price calculations.
        txtATFPrice.setKeyListener(null);
        txtVatPer.setKeyListener(null);
        txtAmountPayable.setKeyListener(null);
        txtPpPrice.setKeyListener(null);
        txtAfPrice.setKeyListener(null);
        txtPaymentMode.setKeyListener(null);
        txtPriceType.setKeyListener(null);

        // Touch
        txtRequestType.setOnTouchListener(this);
        txtPaymentMode.setOnTouchListener(this);
        txtPriceType.setOnTouchListener(this);

        // Request type is always hidden
        txtRequestType.setVisibility(View.GONE);
        fuelReqTypeContainer.setVisibility(View.GONE);

        // hidePriceContainer runs before setListener, so the text it clears here fires none of the
        // watchers that setListener adds.
        req_type = 1;priceInfo=null;
        hidePriceContainer(true);
        setListener();

        // Airline customers get their own name, locked. Because setListener has already run,
        // setting this text fires the airline watcher, which clears the still-empty price fields.
        if (MyApplication.getCustomerType() == Constants.CustomerTypes.AIRLINE) {

            txtAirline.setText(MyApplication.getCustomerName());
            txtAirline.setEnabled(false);

        } else {

            txtAirline.setEnabled(true);

            //Allow alphabets, numeric values and spaces only
            txtAirline.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence cs, int start,
                                           int end, Spanned spanned, int dStart, int dEnd) {
                    // The filter sees each inserted chunk. Empty input (a deletion) passes, and a
                    // chunk passes only if every character is a letter, digit or space. Typing
                    // "A1" is kept, while pasting "A-1" returns "" and inserts nothing.
                    if (cs.equals("") || cs.toString().matches("[a-zA-Z0-9 ]+")) {
                        return cs;
                    }
                    return "";
                }
            }});

        }

    }

    /**
     * Switches between domestic display (amount icons, no platt or fee rows) and international
     * display (dollar icons, platt and fee rows shown). The quantity and amount are cleared either
     * way because they depend on the pricing mode; domestic also drops the platt and fee data and
     * shows the amount row again.
     */
    private void hidePriceContainer(boolean domesticCustomer) {
        isDomestic=domesticCustomer;
        txtFuelReq.setText("");
        txtAmountPayable.setText("");

        if(domesticCustomer){
            imgPriceType.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.amount, null));
            imgAtfPrice.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.amount, null));
            imgAmountPayable.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.amount, null));
            ppContainer.setVisibility(View.GONE);
            afContainer.setVisibility(View.GONE);
            txtPpPrice.setText("");
            txtAfPrice.setText("");
            priceInfo = null;
            amountPayContainer.setVisibility(View.VISIBLE);
        }else{
            imgPriceType.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.dollar, null));
            imgAtfPrice.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.dollar, null));
            imgAmountPayable.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.dollar, null));
            ppContainer.setVisibility(View.VISIBLE);
            afContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies every field into the static request values before checking, so the statics change
     * even when validation fails. Only the airline and the departing code are checked, in this
     * order: airline not empty, departing code not empty, departing code known, departing code
     * domestic. Just the first failure shows an error, and true comes back only when all four
     * pass.
     */
    private boolean validate() {

        boolean status = false;

        // Getting Values from the fields
        authorizationNo = txtAuthorizationNo.getText().toString();
        aircraft_nuo = txtAircraftNumber.getText().toString();
        try {
            // Text that isn't a number, such as "" or "abc", becomes a quantity of 0 rather than
            // an error.
            qty = Float.parseFloat(txtFuelReq.getText().toString());
        } catch (NumberFormatException e) {
            qty = 0;
        }

        // Collecting the additional aircraft numbers
        int childLayoutCount= moreAircraftLayout.getChildCount();
        // Emptied first so that pressing submit again doesn't add the same rows twice.
        arircraftNoList.clear();

        for (int i=0;i<childLayoutCount;i++) {
            View childAt = moreAircraftLayout.getChildAt(i);
            // Each added row reuses the main field's id, so the lookup finds the field inside that
            // row; values are trimmed, so "  AB12 " becomes "AB12".
            EditText fuel_request_txtAircraftNumber= (EditText) childAt.findViewById(R.id.fuel_request_txtAircraftNumber);
            arircraftNoList.add(fuel_request_txtAircraftNumber.getText().toString().trim());

        }

        city_of_refueling_iata = txtCityOfRefueling.getText().toString();
        destination_iata = txtDestinationIATACode.getText().toString();
        selected_airline_id = txtAirline.getText().toString();
        fromIataCode=txtFromCity.getText().toString();
        finalIataCode=txtFinalCity.getText().toString();
        remarks=txtRemarks.getText().toString();
        aircraftType=txtAircraftType.getText().toString();
        database.getGanevaInfo(aircraft_nuo);

        // Checking whether selected fields are empty or not
        if (selected_airline_id.isEmpty()) {

            txtAirline.requestFocus();
            txtAirline.setError("Please Select Airline Name !");

        } else {
            txtAirline.setError(null);

            if (city_of_refueling_iata.isEmpty()) {

                txtCityOfRefueling.requestFocus();
                txtCityOfRefueling.setError("Please Provide Departing From IATA Code !");

            } else {
                txtCityOfRefueling.setError(null);

                if (!database.isValidIATACode(city_of_refueling_iata)) {

                    txtCityOfRefueling.requestFocus();
                    txtCityOfRefueling.setError("Please Provide Valid Departing From IATA Code !");

                } else {

                    // A departing code that the database marks as international is refused at
                    // submit, matching the focus check on that field.
                    if (database.isInternationalIATACode(city_of_refueling_iata)) {
                        txtCityOfRefueling.setError("Please Provide Departing From Domestic Iata Code!");
                        txtCityOfRefueling.requestFocus();
                    } else {

                        status = true;

                    }

                }

            }

        }


        return status;
    }


    /**
     * Reads the aircraft number and both IATA codes from their fields, then fills the ATF price
     * and VAT fields. With no aircraft number it shows an error and does nothing more. An empty or
     * unknown departing code clears the price fields and shows an error. In domestic display the
     * domestic price and VAT are used; otherwise the international price is used and the platt and
     * fee rows are loaded or synced. Float.parseFloat needs the stored price and VAT to be numeric
     * text.
     */
    private void calculateVat() {

        aircraft_nuo = txtAircraftNumber.getText().toString();
        destination_iata = txtDestinationIATACode.getText().toString();
        city_of_refueling_iata = txtCityOfRefueling.getText().toString();

        if (aircraft_nuo.isEmpty()) {

            txtAircraftNumber.setError("Please Provide Aircraft Number !");
            txtAircraftNumber.requestFocus();

        } else {
            txtAircraftNumber.setError(null);

            // Fuel Supply IATA Code
            boolean failed=false;
            if(city_of_refueling_iata.isEmpty()){
                failed=true;
            }
            if (!database.isValidIATACode(city_of_refueling_iata)) {
                failed=true;
            }

            if(failed){
                txtCityOfRefueling.setError("Invalid IATA Code !");
                txtATFPrice.setText("");
                txtVatPer.setText("");
                txtFuelReq.setText("");
                txtAmountPayable.setText("");
                txtCityOfRefueling.requestFocus();
            }else {
                txtCityOfRefueling.setError(null);
            }

            // isDomestic comes from the price type: "Duty Paid/Domestic Route" gives the domestic
            // lookups and "Duty Free/International Route" the international ones.
            if(isDomestic){
                vat_perc=Float.parseFloat(database.getDomesticVatPer(city_of_refueling_iata));
                atf_price=Float.parseFloat(database.getDomesticPrice(city_of_refueling_iata));
            }else{
                atf_price=Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));
                // getGanevaInfo must return at least two entries for the aircraft to count as
                // known. When entry 1 equals "1", ignoring case, VAT becomes 0; otherwise the
                // international VAT rate for the departing code is used. An unknown aircraft gets
                // price and VAT of 0 and an error.
                String[] info = database.getGanevaInfo(aircraft_nuo);
                if(info!=null&&info.length>=2){
                    boolean isGaneva=false;
                    if("1".equalsIgnoreCase(info[1])){
                       isGaneva=true;
                    }
                    if(isGaneva){
                        vat_perc = 0;
                    }else{
                        vat_perc=Float.parseFloat(database.getInternationalVatPer(city_of_refueling_iata));
                    }
                }else{
                    atf_price=0;vat_perc = 0;
                    txtAircraftNumber.setError("Please Provide Valid Aircraft Number !");
                }

                // Platt Price
                if (setPlattPrice()) {
                    isPlattPriceSync=true;
                }else{


                    if (isPlattPriceSync) {
                        ppContainer.setVisibility(View.GONE);
                        afContainer.setVisibility(View.GONE);
                        txtPpPrice.setText("");
                        txtAfPrice.setText("");
                    } else {

                        isPlattPriceSync=true;

                        SyncCustomerAirportPrice syncCustomerAirportPrice = new SyncCustomerAirportPrice(context,db);

                        syncCustomerAirportPrice.setOnCustomerAirportPriceSyncCompletedListener(new SyncCustomerAirportPrice.OnCustomerAirportPriceSyncCompletedListener() {
                            @Override
                            public void onCustomerAirportPriceSyncCompleted(int value) {
                                // The callback treats 1 as success and any other value as failure,
                                // which hides and clears both fee rows and allows a later retry.
                                if(value==1){
                                    isPlattPriceSync=true;
                                    setPlattPrice();
                                }else{
                                    isPlattPriceSync=false;
                                    ppContainer.setVisibility(View.GONE);
                                    afContainer.setVisibility(View.GONE);
                                    txtPpPrice.setText("");
                                    txtAfPrice.setText("");
                                }
                            }
                        });
                    }
                }
            }

            // String.valueOf of a float, so a price of 120.5 shows as "120.5" and a whole 100 as
            // "100.0".
            txtATFPrice.setText(String.valueOf(atf_price));
            txtVatPer.setText(String.valueOf(vat_perc));

        }
    }

    /**
     * Looks up platt price and airport fees for the logged-in customer and the current
     * city_of_refueling_iata, so callers must set that static first. With at least two values it
     * shows both rows with their labels, sets the amount to "0", hides the amount row and returns
     * true. Otherwise it returns false and leaves the views as they were.
     */
    private boolean setPlattPrice() {
        boolean status=true;
        priceInfo = database.getPlattAndAirportFees(MyApplication.getCustomerID(), city_of_refueling_iata);

        if (priceInfo != null && priceInfo.length >= 2) {

            ppContainer.setVisibility(View.VISIBLE);
            afContainer.setVisibility(View.VISIBLE);

            txtPpPrice.setText("Platt Price-" + priceInfo[0]);
            txtAfPrice.setText("Airport Fees-" + priceInfo[1]);

            txtAmountPayable.setText("0");
            amountPayContainer.setVisibility(View.GONE);

        }else{
            status=false;
        }

        return status;

    }

    /**
     * Variant pricing that needs both IATA codes to be known. failed carries over from the
     * departing check, so a bad departing code also blocks pricing. The choice comes from
     * MyApplication.isDomesticCustomer, not from the price type, and the international branch
     * always sets VAT to 0. It fills the fee texts but doesn't change the visibility of any row.
     */
    private void calculateVat3() {

        aircraft_nuo = txtAircraftNumber.getText().toString();
        destination_iata = txtDestinationIATACode.getText().toString();
        city_of_refueling_iata = txtCityOfRefueling.getText().toString();
        // Fuel Supply IATA Code
        boolean failed=false;
        if(city_of_refueling_iata.isEmpty()){
            failed=true;
        }
        if (!database.isValidIATACode(city_of_refueling_iata)) {
            failed=true;
        }

        if(failed){
            txtCityOfRefueling.setError("Invalid IATA Code !");
            txtATFPrice.setText("");
            txtVatPer.setText("");
            txtFuelReq.setText("");
            txtAmountPayable.setText("");
        }else {
            txtCityOfRefueling.setError(null);
        }

        // Destination IATA Code
        if(destination_iata.isEmpty()){
            failed=true;
        }
        if (!database.isValidIATACode(destination_iata)) {
            failed=true;
        }
        if(failed){
            txtATFPrice.setText("");
            txtVatPer.setText("");
            txtFuelReq.setText("");
            txtAmountPayable.setText("");
        }else {

            // Domestic Customer
            if (MyApplication.isDomesticCustomer()) {

                vat_perc=Float.parseFloat(database.getDomesticVatPer(city_of_refueling_iata));

                atf_price=Float.parseFloat(database.getDomesticPrice(city_of_refueling_iata));


            }else{

                priceInfo = database.getPlattAndAirportFees(MyApplication.getCustomerID(), city_of_refueling_iata);

                atf_price=Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));

                vat_perc = 0;

                if (priceInfo != null && priceInfo.length >= 2) {
                    txtPpPrice.setText("Platt Price-" + priceInfo[0]);
                    txtAfPrice.setText("Airport Fees-" + priceInfo[1]);
                    txtAmountPayable.setText("0");
                }else{
                    txtPpPrice.setText("");
                    txtAfPrice.setText("");
                }
            }

            txtATFPrice.setText(String.valueOf(atf_price));
            txtVatPer.setText(String.valueOf(vat_perc));
        }

    }

    /**
     * Variant pricing that decides international or domestic from the destination code, not from
     * the price type. It reads the departing code from the static city_of_refueling_iata as last
     * stored by another method, not from its field. An international destination uses the same
     * aircraft rule as calculateVat: entry 1 equal to "1" gives VAT 0, and an unknown aircraft
     * gives price and VAT 0.
     */
    private void calculateVatUsingValidAircraftNO() {

        aircraft_nuo = txtAircraftNumber.getText().toString();
        destination_iata = txtDestinationIATACode.getText().toString();

        if(aircraft_nuo.isEmpty()) {

            txtAircraftNumber.setError("Please Provide Aircraft Number !");

        } else {
            txtAircraftNumber.setError(null);

            if (!destination_iata.isEmpty() && !aircraft_nuo.isEmpty()) {


                if (database.isValidIATACode(destination_iata)) {
                    Logger.d("--->IsValidIATA: true");

                    // if true international
                    if (database.isInternationalIATACode(destination_iata)) {
                        Logger.d("--->IsInternational: true");

                        String[] info = database.getGanevaInfo(aircraft_nuo);
                        if(info!=null&&info.length>=2){
                            boolean isGaneva=false;
                            if("1".equalsIgnoreCase(info[1])){
                                isGaneva=true;
                            }
                            if(isGaneva){
                                atf_price=Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));
                                vat_perc = 0;
                            }else{
                                atf_price=Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));
                                vat_perc=Float.parseFloat(database.getInternationalVatPer(city_of_refueling_iata));
                            }
                        }else{
                            atf_price=0;vat_perc = 0;
                            txtAircraftNumber.setError("Please Provide Valid Aircraft Number !");
                        }


                    }
                    else{
                        vat_perc=Float.parseFloat(database.getDomesticVatPer(city_of_refueling_iata));
                        atf_price=Float.parseFloat(database.getDomesticPrice(city_of_refueling_iata));

                    }



                    txtATFPrice.setText(String.valueOf(atf_price));
                    txtVatPer.setText(String.valueOf(vat_perc));

                } else {

                    txtATFPrice.setText("");
                    txtVatPer.setText("");
                    txtFuelReq.setText("");
                    txtAmountPayable.setText("");

                }

            }

        }
    }



    /**
     * True when priceInfo has at least two entries and at least one of platt or fees is neither
     * null nor exactly "0". Examples: {"0","0"} gives false, {"0","12"} gives true, {null,"0"}
     * gives false, a null array gives false. "0.0" counts as filled, because only the string "0"
     * is treated as empty.
     */
    private boolean hasFilledPriceInfo() {
        boolean status=true;
        if(priceInfo!=null&&priceInfo.length>=2){
            String pprice=priceInfo[0];
            String afprice=priceInfo[1];
            if((pprice==null||"0".equalsIgnoreCase(pprice))&&(afprice==null||"0".equalsIgnoreCase(afprice))){
                status=false;
            }
        }else{
            status=false;
        }
        return status;
    }

    private void setListener() {

        txtAircraftNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // Price and VAT depend on the aircraft through getGanevaInfo, so each keystroke clears the
        // route, price, quantity and amount. Clearing the departing code also sets off that
        // field's own watcher.
        txtAircraftNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                txtCityOfRefueling.setText("");
                txtDestinationIATACode.setText("");
                txtATFPrice.setText("");
                txtVatPer.setText("");
                txtFuelReq.setText("");
                txtAmountPayable.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs when focus leaves the departing field. An empty code is ignored; an unknown or
        // international code shows an error and clears the price, VAT, quantity and amount.
        // Nothing is repriced here; repricing waits for the price type or destination handlers.
        txtCityOfRefueling.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    city_of_refueling_iata = txtCityOfRefueling.getText().toString();

                    if (!city_of_refueling_iata.isEmpty()) {

                        if (database.isValidIATACode(city_of_refueling_iata)) {
                            Logger.d("--->IsValidIATA: true");

                            if (database.isInternationalIATACode(city_of_refueling_iata)) {

                                isInternationCode = true;

                                isInternationCode = false;
                                txtCityOfRefueling.setError("Departing From IATA Code Should Be Domestic !");
                                txtATFPrice.setText("");
                                txtVatPer.setText("");
                                txtFuelReq.setText("");
                                txtAmountPayable.setText("");

                            } else {
                                isInternationCode = false;
                            }
                        } else {

                            txtCityOfRefueling.setError("Invalid IATA Code !");
                            txtATFPrice.setText("");
                            txtVatPer.setText("");
                            txtFuelReq.setText("");
                            txtAmountPayable.setText("");

                        }

                    }

                }

            }
        });

        // Changing the airline clears the same dependent fields as changing the aircraft number.
        txtAirline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                txtCityOfRefueling.setText("");
                txtDestinationIATACode.setText("");
                txtATFPrice.setText("");
                txtVatPer.setText("");
                txtFuelReq.setText("");
                txtAmountPayable.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Fires when showPriceDialog sets the text. That dialog stores priceType first, so this
        // watcher sees the new choice: 2 switches to international display and anything else to
        // domestic, then calculateVat reprices.
        txtPriceType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(priceType==2)
                hidePriceContainer(false);
                else
                    hidePriceContainer(true);

                calculateVat();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Losing focus on the destination reprices through calculateVat, even though the price
        // lookups there use the departing code.
        txtDestinationIATACode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    destination_iata = txtDestinationIATACode.getText().toString();
                    calculateVat();
                }


            }
        });

        txtDestinationIATACode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                // Anything but exactly three characters wipes the price fields. At three
                // characters nothing happens until focus leaves the field.
                if (s.length() != 3) {

                    txtATFPrice.setText("");
                    txtVatPer.setText("");
                    txtFuelReq.setText("");
                    txtAmountPayable.setText("");

                } else if (s.length() == 3) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtCityOfRefueling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A departing code that isn't three characters long also clears the destination,
                // since the destination belongs to the old route.
                if (s.length() != 3) {

                    txtATFPrice.setText("");
                    txtVatPer.setText("");
                    txtFuelReq.setText("");
                    txtAmountPayable.setText("");
                    txtDestinationIATACode.setText("");

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When focus leaves the quantity, the amount starts at 0. In international display with
        // fees present it stays 0. Otherwise, when quantity, VAT and price are all filled in, it
        // becomes atf_price * qty * (1 + vat_perc / 100), truncated. Example: price 100, quantity
        // 10.5, VAT 18 gives 1050 + 189 = 1239, shown as "1239"; a result of 1239.7 would also
        // show as "1239".
        txtFuelReq.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    amount_payable = new BigDecimal(0.0).toBigInteger();
                    if(!isDomestic&&hasFilledPriceInfo()){
                        amount_payable = new BigDecimal(0.0).toBigInteger();
                    }else{
                        // This local String hides the static float qty inside this block; the
                        // static is set only by validate.
                        String qty = txtFuelReq.getText().toString();
                        if (!qty.isEmpty() && !txtVatPer.getText().toString().isEmpty() && !txtATFPrice.getText().toString().isEmpty()) {
                            // The quantity may have a fraction, such as "10.5".
                            float val = Float.parseFloat(qty);
                            amount_payable = new BigDecimal(atf_price * val + (atf_price * val * vat_perc / 100)).toBigInteger();
                        }

                    }
                    txtAmountPayable.setText(String.valueOf(amount_payable));
                }

            }
        });

        // Recomputes the amount on each keystroke using the same formula as the focus handler.
        // Unlike that handler, it doesn't check isDomestic, but domestic display sets priceInfo to
        // null, so fees can't apply there.
        txtFuelReq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whenever platt or airport fees are present, the amount is forced to 0, whatever
                // the quantity. An empty quantity, or no price yet, leaves no amount.
                amount_payable = null;
                if(hasFilledPriceInfo()){
                    amount_payable = new BigDecimal(0.0).toBigInteger();
                }else {
                    if (!txtVatPer.getText().toString().isEmpty() && !txtATFPrice.getText().toString().isEmpty()) {

                        if (s.length() > 0) {
                            float val = Float.parseFloat(s.toString());
                            amount_payable = new BigDecimal(atf_price * val + (atf_price * val * vat_perc / 100)).toBigInteger();
                        } else {
                            txtAmountPayable.setText("");
                        }
                    }
                }
                txtAmountPayable.setText(amount_payable == null ? "" : String.valueOf(amount_payable));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Shows the two request types; the chosen label goes into the field and its code into req_type
     * (index 0 gives 1, index 1 gives 2).
     */
    public void showRequestTypeDialog() {

        final CharSequence[] items = {"Single", "Multiple"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Request Type");
        builder.setItems(items, new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        txtRequestType.setText(items[item]);

                        if (item == 0) {
                            req_type = 1;
                        } else if (item == 1) {
                            req_type = 2;
                        }

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * The stored code is the list position plus one, so "RTGS" at index 1 gives 2. Reordering or
     * inserting items changes the codes handed on with the request.
     */
    public void showPaymentModeDialog() {

        final CharSequence[] items = {"Scheduled Agreement with BPCL", "RTGS", "Carnet Card", "DD", "USD", "Credit Card", "Advance Deposit with BPCL"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Payment Mode");
        builder.setItems(items, new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        txtPaymentMode.setText(items[item]);

                        payment_mode = item + 1;

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    public void showPriceDialog() {

        final CharSequence[] items = {"Duty Paid/Domestic Route", "Duty Free/International Route"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Pricing Type");
        builder.setItems(items, new
                DialogInterface.OnClickListener() {
                    // priceType must be set before setText, because setText at once fires the
                    // price type watcher, which reads priceType.
                    public void onClick(DialogInterface dialog, int item) {
                        priceType=(item+1);
                        txtPriceType.setText(items[item]);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Reads all airlines into three parallel lists that share the order of the dialog items, so a
     * tapped index picks the matching id and type. With no rows it shows no dialog. airline_type
     * comes from Integer.parseInt, so the stored type must be integer text.
     */
    private void getAirlinesName() {

        alAirlineId = new ArrayList<>();
        alAirlineName = new ArrayList<>();
        alAirlineType = new ArrayList<>();

        Cursor c = database.getAirlinesList();
        int count = c.getCount();
        Logger.d("--->Count: " + count);

        if (count > 0) {

            c.moveToFirst();
            final CharSequence[] items = new CharSequence[count];

            for (int i = 0; i < count; i++) {
                alAirlineId.add(c.getString(c.getColumnIndex("AirlineID")));
                alAirlineName.add(c.getString(c.getColumnIndex("AirlineName")));
                alAirlineType.add(c.getString(c.getColumnIndex("AirlineType")));
                items[i] = alAirlineName.get(i);
                c.moveToNext();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Select Airlines");

            builder.setItems(items, new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            txtAirline.setText(items[item]);
                            selected_airline_id = alAirlineId.get(item);
                            airline_type = Integer.parseInt(alAirlineType.get(item));

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }

    }

    /**
     * Only the submit button is handled. The request values travel in the static fields and the
     * intent carries no extras, so validate must have filled them before the next screen opens;
     * this screen is finished so back navigation doesn't return to it.
     */
    @Override
    public void onClick(View v) {

        // Submit Your Request
        if (v.getId() == btnSubmit.getId()) {

            if(validate()){
                finish();
                startActivity(new Intent(context, OpenRefuelActivity2.class));
            }

        }

    }

    /**
     * Opens a dialog only on ACTION_DOWN, so a tap doesn't open it a second time on release.
     * Returning false leaves the touch to the field's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int actionType = event.getAction();

        // The airline field opens no dialog
        if (actionType == MotionEvent.ACTION_DOWN && v.getId() != txtAirline.getId()) {

            if (v.getId() == txtRequestType.getId()) {
                showRequestTypeDialog();
            } else if (v.getId() == txtPaymentMode.getId()) {
                showPaymentModeDialog();
            } else if (v.getId() == txtPriceType.getId()) {
                showPriceDialog();
            }

        }

        return false;
    }
}
