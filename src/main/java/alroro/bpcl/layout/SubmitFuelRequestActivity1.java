/*
 * Collects the first step of a fuel request: airline, aircraft number, departing and destination
 * IATA codes, price type, payment mode and quantity. It also shows the looked-up ATF price, VAT
 * and amount payable. Text watchers clear the later fields whenever an earlier field changes.
 * calculateVat fills the prices again when the price type changes or the destination loses focus.
 * International pricing needs the customer's Platt price and airport fees; the first time they are
 * missing, one SyncCustomerAirportPrice run starts and the lookup is retried when it succeeds.
 * validate copies the entries into public static fields, and only when it passes does submit
 * finish this screen and start SubmitFuelRequestActivity2.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.sync.SyncCustomerAirportPrice;
import alroro.bpcl.utils.Logger;

/**
 * Works as its own click and touch listener: onClick handles only the submit button, and onTouch
 * opens the picker dialogs for the read-only fields registered in init.
 */
public class SubmitFuelRequestActivity1 extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
	
	private Context context;
	private Database db;
	private EditText txtRequestType, txtAirline, txtRemarks, txtAircraftNumber, txtCityOfRefueling, txtDestinationIATACode;
	private EditText txtATFPrice, txtVatPer, txtFuelReq, txtAmountPayable, txtPaymentMode, txtPriceType, txtAircraftType;
	private EditText txtAuthorizationNo;
	private EditText txtFromCity, txtFinalCity;
	private Button btnSubmit;
	private ArrayList<String> alAirlineId, alAirlineName, alAirlineType;
	/**
	 * 1 for single and 2 for multiple, set by showRequestTypeDialog. init hides the request type
	 * field and sets this to 1, so on this screen it normally stays 1.
	 */
	public static int req_type=1;
	/**
	 * These public static values belong to the class, not the instance, so they keep the last
	 * entered values after this screen finishes. validate overwrites them from the text fields on
	 * every submit attempt.
	 */
	public static String selected_airline_id="0";
	public static String city_of_refueling_iata="0";
	public static String destination_iata="0";
	public static String fromIataCode = "";
	public static String finalIataCode = "";
	private boolean isInternationCode;
	public static String remarks="";
	public static String aircraft_nuo="0";
	public static String authorizationNo = "";

	/**
	 * payment_mode is the 1-based position in the payment list, and priceType is 1 for duty
	 * paid/domestic or 2 for duty free/international. For both, 0 means nothing has been picked
	 * yet.
	 */
	public static int payment_mode;
	public static int priceType;
	/**
	 * null means no amount could be worked out. Otherwise it holds the whole-number total shown in
	 * the amount field.
	 */
	public static BigInteger amount_payable;
	public static float atf_price;
	public static float qty;
	/**
	 * Percentage, not a fraction: 5 means 5%.
	 */
	public static float vat_perc;
	public static String aircraftType;
	/**
	 * The shared instance from MyApplication, or a new one if that returns null. Every lookup on
	 * this screen goes through this field, while db is used only to build the sync task.
	 */
	private Database database;
	private int airline_type;
	private ImageView imgAtfPrice, imgPriceType, imgAmountPayable;
	boolean isDomestic;
	private EditText txtPpPrice, txtAfPrice;
	private View ppContainer, afContainer, amountPayContainer;
	private View fuelReqTypeContainer;
	/**
	 * Set to true as soon as a Platt lookup succeeds or a sync is started. Only a failed sync sets
	 * it back to false, so at most one sync is started until one fails.
	 */
	private boolean isPlattPriceSync;
	/**
	 * Entry 0 is the Platt price and entry 1 the airport fees, both as strings. It stays null in
	 * domestic mode or when nothing was found.
	 */
	private String[] priceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView (R.layout.activity_submit_fuel_request1);
		init();
	}

	private void init() {
		
		// The static price state outlives earlier instances, so it is reset here before any
		// listener can read it.
		payment_mode=0;
		priceType=0;
		atf_price=0;
		vat_perc=0;
		qty=0;
		amount_payable=null;
		isPlattPriceSync = false;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
		setSupportActionBar(toolbar);
		getSupportActionBar().setIcon(R.drawable.logonn);
		
		context = this;
		
		db = new Database(context);
		database = MyApplication.getDatabaseInstance();
		if(database==null) database = new Database(context);
		
		fuelReqTypeContainer = findViewById(R.id.fuelReqTypeContainer);
		txtRequestType = (EditText) findViewById(R.id.fuel_request_txtRequestType);
		txtAircraftNumber = (EditText) findViewById(R.id.fuel_request_txtAircraftNumber);
		txtAuthorizationNo = (EditText) findViewById(R.id.txtAuthorizationNo);
		txtAirline = (EditText) findViewById(R.id.fuel_request_txtAirlines);
		txtCityOfRefueling = (EditText) findViewById(R.id.fuel_request_txtCityOfRefueling);
		txtDestinationIATACode = (EditText) findViewById(R.id.fuel_request_txtDestinationIATACode);
		txtATFPrice = (EditText) findViewById(R.id.fuel_request_txtATFPrice);
		txtVatPer = (EditText) findViewById(R.id.fuel_request_txtVat);
		txtFuelReq = (EditText) findViewById(R.id.fuel_request_txtFuelRequired);
		txtAmountPayable = (EditText) findViewById(R.id.fuel_request_txtAmountPayable);
		txtPaymentMode = (EditText) findViewById(R.id.fuel_request_txtPaymentMode);
		txtPriceType = (EditText) findViewById(R.id.txtPriceType);
		txtAircraftType = (EditText) findViewById(R.id.txtAircraftType);
		txtRemarks = (EditText) findViewById(R.id.fuel_remarks);
		txtFromCity = (EditText) findViewById(R.id.txtFromCity);
		txtFinalCity = (EditText) findViewById(R.id.txtFinalCity);

		ppContainer = findViewById(R.id.ppContainer);
		afContainer = findViewById(R.id.afContainer);
		amountPayContainer = findViewById(R.id.amountPayContainer);
		txtPpPrice = (EditText) findViewById(R.id.txtPlattPrice);
		txtAfPrice = (EditText) findViewById(R.id.txtAirportFees);
		imgPriceType = (ImageView) findViewById(R.id.imgPriceType);
		imgAtfPrice = (ImageView) findViewById(R.id.imgAtfPrice);
		imgAmountPayable = (ImageView) findViewById(R.id.imgAmoutnPayable);

		btnSubmit = (Button) findViewById(R.id.fuel_request_btnSubmit1);
		
		btnSubmit.setOnClickListener(this);
		
		// With no key listener these fields cannot be typed into, but they still get touches.
		// Their values come from dialogs or from calculateVat.
		txtRequestType.setKeyListener(null);
		txtATFPrice.setKeyListener(null);
		txtVatPer.setKeyListener(null);
		txtAmountPayable.setKeyListener(null);

		txtPpPrice.setKeyListener(null);
		txtAfPrice.setKeyListener(null);

		txtPaymentMode.setKeyListener(null);
		txtPriceType.setKeyListener(null);
		
		txtRequestType.setOnTouchListener(this);
		txtPaymentMode.setOnTouchListener(this);
		txtPriceType.setOnTouchListener(this);

		// The request type row is hidden, so its picker can't be reached and req_type keeps the
		// value set below.
		txtRequestType.setVisibility(View.GONE);
		fuelReqTypeContainer.setVisibility(View.GONE);

		req_type=1;
		priceInfo = null;
		// Starts in domestic mode with no Platt data. This matches priceType 0, which the price
		// type watcher also treats as domestic.
		hidePriceContainer(true);

		// Listeners must be attached after every view above is bound, because each watcher writes
		// to several other fields.
		setListener();

		// An airline customer's own name is fixed in the field. setListener has already run, so
		// this setText also fires the airline watcher, which clears fields that are still empty.
		if (MyApplication.getCustomerType() == Constants.CustomerTypes.AIRLINE) {
			txtAirline.setText(MyApplication.getCustomerName());
			txtAirline.setEnabled(false);
		} else {
			txtAirline.setEnabled(true);
			txtAirline.setFilters(new InputFilter[] {
					new InputFilter() {

						@Override
						public CharSequence filter(CharSequence source,
												   int start, int end, Spanned dest, int dstart, int dend) {

							// An empty source passes, so deletions still work. Any other inserted
							// chunk is kept or dropped as a whole: pasting "Air-1" is rejected
							// completely because of the hyphen, not just the hyphen.
							if (source.equals("")|| source.toString().matches("[a-zA-Z0-9 ]+")) {
								return source;
							} else {
								return "";
							}
						}

					} });
		}
	}

	/**
	 * The name is misleading: true hides the Platt and airport fee rows and shows rupee icons,
	 * false shows those rows with dollar icons. Either way the quantity and amount are cleared,
	 * because a change of price basis makes the old total stale; domestic also drops the Platt data.
	 */
	private void hidePriceContainer(boolean isDomestic) {
		this.isDomestic = isDomestic;
		txtFuelReq.setText("");
		txtAmountPayable.setText("");
		if(isDomestic){
			imgPriceType.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.amount, null));
			imgAtfPrice.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.amount, null));
			imgAmountPayable.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.amount, null));
			ppContainer.setVisibility(View.GONE);
			afContainer.setVisibility(View.GONE);
			txtPpPrice.setText("");
			txtAfPrice.setText("");
			priceInfo = null;
		}else{
			imgPriceType.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.dollar, null));
			imgAtfPrice.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.dollar, null));
			imgAmountPayable.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.dollar, null));
			ppContainer.setVisibility(View.VISIBLE);
			afContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies every field into the static values first, so they are updated even when the check
	 * fails. It then checks, in order: airline not empty, departing code given, code known, code
	 * not international. Only the first failure gets an error and focus. Destination, price type,
	 * payment mode and quantity are not checked here.
	 */
	private boolean validate() {
		boolean result = false;
		
		authorizationNo = txtAuthorizationNo.getText().toString();
		aircraft_nuo = txtAircraftNumber.getText().toString();
		try{
		// Text that does not parse as a number, such as "" or "1.2.3", leaves qty at 0 instead of
		// throwing.
		qty = Float.parseFloat(txtFuelReq.getText().toString());
		}
		catch(NumberFormatException e) {
			qty=0;}
		city_of_refueling_iata = txtCityOfRefueling.getText().toString();
		destination_iata = txtDestinationIATACode.getText().toString();
		selected_airline_id = txtAirline.getText().toString(); // return airline name
		fromIataCode = txtFromCity.getText().toString();
		finalIataCode = txtFinalCity.getText().toString();
		remarks = txtRemarks.getText().toString();
		aircraftType = txtAircraftType.getText().toString();

		database.getGanevaInfo(aircraft_nuo);

		if(selected_airline_id.isEmpty()){
			txtAirline.requestFocus();
			txtAirline.setError("Please Select Airline Name !");
		}else{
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
							if (database.isInternationalIATACode(city_of_refueling_iata)) {
								txtCityOfRefueling.setError("Please Provide Departing From Domestic Iata Code!");
								txtCityOfRefueling.requestFocus();
							} else {
								result = true;
							}
						}
					}
		}
		return result;
	}
	
	/**
	 * Runs when the price type changes and when the destination loses focus. Prices are looked up
	 * by the departing code only; the destination is read but not used in the lookup. Nothing is
	 * priced until an aircraft number is entered.
	 */
	private void calculateVat(){

		aircraft_nuo = txtAircraftNumber.getText().toString();
		destination_iata = txtDestinationIATACode.getText().toString();
		city_of_refueling_iata = txtCityOfRefueling.getText().toString();

		if(aircraft_nuo.isEmpty()){
			txtAircraftNumber.setError("Please Provide Aircraft Number !");
			txtAircraftNumber.requestFocus();
		} else {
			txtAircraftNumber.setError(null);

				boolean failed = false;

				// Both checks run: an empty code is also passed to isValidIATACode.
				if(city_of_refueling_iata.isEmpty()) failed = true;
				if(!database.isValidIATACode(city_of_refueling_iata)) failed = true;

					if(failed){
						txtCityOfRefueling.setError("Invalid IATA Code !");
						txtATFPrice.setText("");
						txtVatPer.setText("");
						txtFuelReq.setText("");
						txtAmountPayable.setText("");
						txtCityOfRefueling.requestFocus();
					} else {
						txtCityOfRefueling.setError(null);
					}
					if(isDomestic){
						// The database values are parsed directly, so a value that is not a number
						// makes Float.parseFloat throw out of this method and out of the listener
						// that called it.
						vat_perc = Float.parseFloat(database.getDomesticVatPer(city_of_refueling_iata));
						atf_price = Float.parseFloat(database.getDomesticPrice(city_of_refueling_iata));
						// The amount row is shown only after a domestic lookup here. International
						// mode shows it only when no Platt data can be found.
						amountPayContainer.setVisibility(View.VISIBLE);
					}else{
						atf_price = Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));

						String[] ganevaInfo = database.getGanevaInfo(aircraft_nuo);
						// An aircraft with no record of at least two entries gets a price and VAT
						// of 0 plus an error on the aircraft number. The ATF price found on the
						// line above is overwritten.
						if (ganevaInfo != null && ganevaInfo.length >= 2) {
							boolean isGaneva = false;
							// second entry is the Ganeva flag; Ganeva aircraft pay no VAT
							if ("1".equalsIgnoreCase(ganevaInfo[1])) isGaneva = true;
							if (isGaneva) vat_perc = 0;
							else
								vat_perc = Float.parseFloat(database.getInternationalVatPer(city_of_refueling_iata));
						} else {
							atf_price = 0;
							vat_perc = 0;
							txtAircraftNumber.setError("Please Provide Valid Aircraft Number !");
						}

						// Three outcomes: Platt data found; no data with no sync tried yet, which
						// starts one; or no data after a sync was already started, which falls
						// back to the plain amount row.
						if (setPlattPrice()) {
							isPlattPriceSync = true;
						}else{
							if(!isPlattPriceSync){
								isPlattPriceSync = true;
								// The callback runs after this method has returned, so the price
								// and VAT fields below are filled before the sync finishes. Only
								// the Platt rows change later.
								new SyncCustomerAirportPrice(context, db).setOnCustomerAirportPriceSyncCompletedListener(new SyncCustomerAirportPrice.OnCustomerAirportPriceSyncCompletedListener() {
									@Override
									public void onCustomerAirportPriceSyncCompleted(int status) {
										if(status == 1){
											isPlattPriceSync = true;
											// If the data is still missing after a successful
											// sync, the rows keep their current state, because
											// this result is not checked.
											setPlattPrice();
										}else{
											// Clearing the flag lets the next calculateVat start a
											// new sync.
											isPlattPriceSync = false;
											amountPayContainer.setVisibility(View.VISIBLE);
											ppContainer.setVisibility(View.GONE);
											afContainer.setVisibility(View.GONE);
											txtPpPrice.setText("");
											txtAfPrice.setText("");
										}
									}
								});
							}else{
								amountPayContainer.setVisibility(View.VISIBLE);
								ppContainer.setVisibility(View.GONE);
								afContainer.setVisibility(View.GONE);
								txtPpPrice.setText("");
								txtAfPrice.setText("");
							}
						}
					}
					// A float is shown with its decimal part: 90f appears as "90.0".
					txtATFPrice.setText(String.valueOf(atf_price));
					txtVatPer.setText(String.valueOf(vat_perc));
		}
	}

	/**
	 * Reads the static city_of_refueling_iata, so callers must set it first. Any result with two
	 * or more entries counts as found, even "0" and "0". Found data hides the amount row and fixes
	 * the amount text at "0". The result is stored in priceInfo for hasFilledPriceInfo.
	 */
	private boolean setPlattPrice() {
		boolean result = true;
		priceInfo = database.getPlattAndAirportFees(MyApplication.getCustomerID(), city_of_refueling_iata);
		if (priceInfo != null && priceInfo.length >= 2) {
			ppContainer.setVisibility(View.VISIBLE);
			afContainer.setVisibility(View.VISIBLE);
			txtPpPrice.setText("Platt Price-"+priceInfo[0]);
			txtAfPrice.setText("Airport Fees-"+priceInfo[1]);
			txtAmountPayable.setText("0");
			amountPayContainer.setVisibility(View.GONE);
		}else result = false;
		return result;
	}

	/**
	 * calculateVat3 also requires a valid destination code and decides domestic or international
	 * from the customer type, not from the selected price type. failed carries over from the
	 * departing check, so a bad departing code also blanks the prices here.
	 */
	private void calculateVat3(){
		
		aircraft_nuo = txtAircraftNumber.getText().toString();
		destination_iata = txtDestinationIATACode.getText().toString();
		city_of_refueling_iata = txtCityOfRefueling.getText().toString();
		
			boolean failed = false;
			
			if(city_of_refueling_iata.isEmpty()) failed = true;
			if(!database.isValidIATACode(city_of_refueling_iata)) failed = true;
			
			if(failed){
				txtCityOfRefueling.setError("Invalid IATA Code !");
				txtATFPrice.setText("");
				txtVatPer.setText("");
				txtFuelReq.setText("");
				txtAmountPayable.setText("");
			} else {
				txtCityOfRefueling.setError(null);
			}
			
			if(destination_iata.isEmpty()) failed = true;
			if(!database.isValidIATACode(destination_iata)) failed = true;
			
			if(failed){
				txtATFPrice.setText("");
				txtVatPer.setText("");
				txtFuelReq.setText("");
				txtAmountPayable.setText("");
			} else {
				
				if(MyApplication.isDomesticCustomer()){
					vat_perc = Float.parseFloat(database.getDomesticVatPer(city_of_refueling_iata));
					atf_price = Float.parseFloat(database.getDomesticPrice(city_of_refueling_iata));
				}else{
					priceInfo = database.getPlattAndAirportFees(MyApplication.getCustomerID(), city_of_refueling_iata);

					atf_price = Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));
					vat_perc = 0;
					if (priceInfo != null && priceInfo.length >= 2) {
						txtPpPrice.setText("Platt Price-"+priceInfo[0]);
						txtAfPrice.setText("Airport Fees-"+priceInfo[1]);
						txtAmountPayable.setText("0");
					} else {
						txtPpPrice.setText("");
						txtAfPrice.setText("");
					}
				}
				txtATFPrice.setText(String.valueOf(atf_price));
				txtVatPer.setText(String.valueOf(vat_perc));
			}
	}
	
	private void calculateVatUsingValidAircraftNO(){
		
		aircraft_nuo = txtAircraftNumber.getText().toString();
		destination_iata = txtDestinationIATACode.getText().toString();
		
		if(aircraft_nuo.isEmpty()) {
			txtAircraftNumber.setError("Please Provide Aircraft Number !");
			
		}
		else {txtAircraftNumber.setError(null);
		
		if(destination_iata.isEmpty() || aircraft_nuo.isEmpty()) return;
		
		if(database.isValidIATACode(destination_iata)){
			
			Logger.d("--->IsValidIATA: true");
			
			if(database.isInternationalIATACode(destination_iata)){
				
				Logger.d("--->IsInternational: true");
				boolean isGaneva = false;
				
				String[] ganevaInfo = database.getGanevaInfo(aircraft_nuo);
				
				if(ganevaInfo != null && ganevaInfo.length >= 2) {
					if("1".equalsIgnoreCase(ganevaInfo[1])) isGaneva = true;

					if(isGaneva){
						atf_price = Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));
						vat_perc = 0;

					} else {
						atf_price = Float.parseFloat(database.getInternationalPrice(city_of_refueling_iata));
						vat_perc = Float.parseFloat(database.getInternationalVatPer(city_of_refueling_iata));
					}
				} else {
					atf_price = 0;
					vat_perc = 0;
					txtAircraftNumber.setError("Please Provide Valid Aircraft Number !");
				}
			}else {
				vat_perc = Float.parseFloat(database.getDomesticVatPer(city_of_refueling_iata));
				atf_price = Float.parseFloat(database.getDomesticPrice(city_of_refueling_iata));
			}
			
			txtATFPrice.setText(String.valueOf(atf_price));
			txtVatPer.setText(String.valueOf(vat_perc));
			
		}else{
			txtATFPrice.setText("");
			txtVatPer.setText("");
			txtFuelReq.setText("");
			txtAmountPayable.setText("");
		}
		}
	}

	/**
	 * Returns true when Platt data exists and at least one of its two entries is non-null and not
	 * the exact string "0". For example, {"0","0"} gives false, {"0","12.5"} gives true, and null
	 * gives false. "0.0" counts as non-zero because the comparison is on strings.
	 */
	private boolean hasFilledPriceInfo() {
		boolean result = true;
		if (priceInfo != null && priceInfo.length >= 2) {
			String pprice = priceInfo[0];
			String afprice = priceInfo[1];

			boolean hasNonZeroPrice = ((pprice != null && !"0".equalsIgnoreCase(pprice))
					|| (afprice != null && !"0".equalsIgnoreCase(afprice)));

			if (hasNonZeroPrice) result = true;
			else result = false;
		}
		else {result = false;}
		return result;
	}

	private void setListener() {

		txtAircraftNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Any edit to the aircraft number, typed or set in code, clears the route and every
        // derived value. Clearing the departing code also fires its own watcher, which clears the
        // same fields again.
        txtAircraftNumber.addTextChangedListener(new TextWatcher() {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
		// Checks the departing code only when focus leaves a non-empty field. Both an
		// international code and an unknown code clear the prices and show an error, without
		// moving focus back.
		txtCityOfRefueling.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					city_of_refueling_iata = txtCityOfRefueling.getText().toString();
					if(!city_of_refueling_iata.isEmpty()){
						if(database.isValidIATACode(city_of_refueling_iata)){

							Logger.d("--->IsValidIATA: true");

							if(database.isInternationalIATACode(city_of_refueling_iata)){
								isInternationCode = true;
								isInternationCode = false;
								txtCityOfRefueling.setError("Departing From IATA Code Should Be Domestic !");
								txtATFPrice.setText("");
								txtVatPer.setText("");
								txtFuelReq.setText("");
								txtAmountPayable.setText("");
							}else{
								isInternationCode = false;
							}
						}
						else{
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
		// Changing the airline clears the route and all prices, so a price worked out for one
		// airline is never shown beside another.
		txtAirline.addTextChangedListener(new TextWatcher() {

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
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// showPriceDialog sets priceType before it sets this text, so the watcher sees the new
		// choice. Choosing "Duty Free/International Route" gives priceType 2 and international
		// mode; any other value, including 0, gives domestic mode. hidePriceContainer clears the
		// quantity before calculateVat runs.
		txtPriceType.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (priceType == 2) {
					hidePriceContainer(false);
				} else {
					hidePriceContainer(true);
				}
				calculateVat();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Only losing focus triggers pricing. Typing in this field just clears the prices through
		// the watcher below.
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Any length other than 3 clears the prices. Reaching exactly 3 characters does
				// nothing until focus leaves.
				if(s.length()!=3)
				{
					txtATFPrice.setText("");
					txtVatPer.setText("");
					txtFuelReq.setText("");
					txtAmountPayable.setText("");
				}
				else if(s.length()==3)
				{
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		txtCityOfRefueling.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				
				// Shortening "ABC" to "AB" clears the prices and also the destination, so the
				// route has to be entered again in order.
				if(s.length()!=3)
				{
					txtATFPrice.setText("");
					txtVatPer.setText("");
					txtFuelReq.setText("");
					txtAmountPayable.setText("");
					txtDestinationIATACode.setText("");
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// When the quantity field loses focus, the amount is recalculated. Unlike the text watcher
		// below, a missing quantity, price or VAT shows "0" here rather than a blank.
		txtFuelReq.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){

					// The amount is whole units derived from the price and the quantity including
					// VAT: price × qty × (1 + vat/100). For example, 90 × 10 at 5% gives 945. The
					// quantity may have a fraction, such as "10.5".
					amount_payable = new BigDecimal(0.0).toBigInteger();
					// In international mode with non-zero Platt data, the amount is fixed at 0 and
					// the quantity is not used.
					if (!isDomestic && hasFilledPriceInfo()) {
						amount_payable = new BigDecimal(0.0).toBigInteger();
					} else {
						String qty = txtFuelReq.getText().toString();
						if (qty.isEmpty() || txtVatPer.getText().toString().isEmpty()
								|| txtATFPrice.getText().toString().isEmpty()) {
						} else {
							float val = Float.parseFloat(qty);
							// The float product is widened to a double and truncated toward zero:
							// a price of 100, quantity "2.5" and VAT 10 give 250 + 25 = 275, and a
							// total of 945.9 would show 945.
							amount_payable = new BigDecimal(atf_price * val + ((atf_price * val * vat_perc) / 100)).toBigInteger();
						}
					}

					txtAmountPayable.setText(String.valueOf(amount_payable));
				}
			}
		});

		// Recalculates on every keystroke, so the amount follows the quantity as it is typed. The
		// focus listener above computes it once more when the field is left.
		txtFuelReq.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Platt info is dropped on switching to domestic, so it forces 0 only for the
				// international price type. An empty quantity, or no price yet, leaves no amount.
				amount_payable = null;
				// Unlike the focus listener, this does not check isDomestic; it relies on
				// priceInfo being null in domestic mode.
				if (hasFilledPriceInfo()) {
					amount_payable = new BigDecimal(0.0).toBigInteger();
				} else {
					if (txtVatPer.getText().toString().isEmpty() || txtATFPrice.getText().toString().isEmpty()) {
					} else {
						if (s.length() > 0) {
							// The quantity is read from the new text s instead of from the field,
							// because the field may not be updated yet while this callback runs.
							float val = Float.parseFloat(s.toString());
							amount_payable = new BigDecimal(atf_price * val + ((atf_price * val * vat_perc) / 100)).toBigInteger();
						} else {
							txtAmountPayable.setText("");
						}
					}

				}
				txtAmountPayable.setText(amount_payable == null ? "" : String.valueOf(amount_payable));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Choosing "Single" (index 0) sets req_type to 1, and "Multiple" (index 1) sets it to 2. The
	 * field text is set first, but no watcher reads it.
	 */
	public void showRequestTypeDialog(){
		final CharSequence[] items = {"Single", "Multiple"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Request Type");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	txtRequestType.setText(items[item]);
		        if(item == 0){
		        	req_type=1;		        	
		        }
		        else if(item == 1){
		        	req_type=2;
		        }
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void showPaymentModeDialog(){
		final CharSequence[] items = {"Scheduled Agreement with BPCL","RTGS","Carnet Card","DD","USD","Credit Card","Advance Deposit with BPCL"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Payment Mode");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	txtPaymentMode.setText(items[item]);
		    	// Stored as the list position plus one, so the second entry, "RTGS", gives 2, and
		    	// 0 keeps meaning nothing was chosen.
		    	payment_mode=item+1;
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void showPriceDialog(){
		final CharSequence[] items = {"Duty Paid/Domestic Route","Duty Free/International Route"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Pricing Type");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// Must come before setText: the price type watcher fires during setText and
		    	// branches on priceType.
		    	priceType=item+1;
		    	txtPriceType.setText(items[item]);
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void getAirlinesName(){
		
		alAirlineId = new ArrayList<>();
		alAirlineName = new ArrayList<>();
		alAirlineType = new ArrayList<>();
		
		Cursor c = database.getAirlinesList();
		int count = c.getCount();
		Logger.d("--->Count: "+count);
		
		if(count>0){
			c.moveToFirst();
			final CharSequence[] items = new CharSequence[count];
			for(int i=0;i<count;i++){
				alAirlineId.add(c.getString(c.getColumnIndex("AirlineID")));
				alAirlineName.add(c.getString(c.getColumnIndex("AirlineName")));
				alAirlineType.add(c.getString(c.getColumnIndex("AirlineType")));
				items[i] = alAirlineName.get(i);
				c.moveToNext();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Airlines");
			builder.setItems(items, new DialogInterface.OnClickListener() {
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

	@Override
	public void onClick(View v) {
		// finish runs before startActivity, so this screen is removed from the back stack. No
		// extras are added to the Intent; the values are left in this class's static fields.
		if(v.getId()==btnSubmit.getId()){
			if(validate()){
				finish();
				startActivity(new Intent(context, SubmitFuelRequestActivity2.class));
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on ACTION_DOWN only, so one press opens one dialog. Returning false lets the
		// EditText handle the rest of the touch itself.
		int eventPerformed = event.getAction();
		
		if (eventPerformed == MotionEvent.ACTION_DOWN) {
			
			if(v.getId()==txtAirline.getId()){
			}else if(v.getId()==txtRequestType.getId()){
				showRequestTypeDialog();
			}else if(v.getId()==txtPaymentMode.getId()){
				showPaymentModeDialog();
			}else if(v.getId()==txtPriceType.getId()){
				showPriceDialog();
			}
		}
		// The touch is not consumed, so the field can still take focus. That focus change is what
		// fires the focus listeners on the other fields.
		return false;
	}
}
