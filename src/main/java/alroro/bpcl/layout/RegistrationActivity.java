/*
 * Registers a new customer. The user fills a form and picks a customer type and segment from list
 * dialogs; on Submit the fields are checked in a fixed order and then sent in a GET request. A
 * successful reply stores the returned customer ID and login flags in Preferences, passes the
 * segment and server message to KYCDetailActivity through its static fields, and replaces this
 * screen with that activity. type and segment stay 0 until a dialog choice sets them, and validate
 * treats 0 as not chosen.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import alroro.bpcl.R;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.KeyboardUtils;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.Preferences;
import alroro.bpcl.utils.ShowDialog;
import alroro.bpcl.utils.Validate;
import alroro.bpcl.xml.ParseHttpResponse;

public class RegistrationActivity extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * 0 means no choice yet; showTypeDialog sets a Constants.CustomerTypes value.
	 */
	private int type = 0;
	/**
	 * 0 means no choice yet; showSegmentDialog sets 1 for Domestic and 2 for International, and
	 * that number is sent as the segment parameter.
	 */
	private int segment = 0;
	private EditText txtName, txtMobileNo, txtEmailID, txtSegment, txtType, txtContactPerson;
	private Button btnSubmit;
	/**
	 * Trimmed copies of the text fields, filled by validate; makeHttp and the success callback
	 * read them, so validate must run first.
	 */
	private String name, mobile_number, email_id, contact_person;
	private Preferences preferences;
	/**
	 * The CalledActivity extra from the starting intent, forwarded to KYCDetailActivity when
	 * present.
	 */
	private String called_activity;
	/**
	 * Static and set in onCreate; the HTTP callbacks and dialogs use it as their context.
	 */
	public static Context context;
	private String deviceId;
	private String Msg;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Must be set before init, which builds Preferences from it.
        context = this;
        init();
        bindListener();
    }
	

	public void init() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(
				getApplicationContext(), R.color.colorPrimary));
		setSupportActionBar(toolbar);
		getSupportActionBar().setIcon(R.drawable.logonn);

		try {
			// getToken can return null when no token exists yet; null, empty or an exception all
			// leave an empty string, so the URL then carries deviceid= with no value.
			deviceId = FirebaseInstanceId.getInstance().getToken();
			if (deviceId == null || deviceId.isEmpty()) deviceId = "";
		} catch (Exception ex) {
			Log.e("BPCL", "Error while gettign token", ex);
			deviceId = "";
		}
		txtName=(EditText) findViewById(R.id.register_txtName);
		txtMobileNo=(EditText) findViewById(R.id.register_txtMobileNo);
		txtEmailID=(EditText) findViewById(R.id.register_txtEmail);
		txtSegment = (EditText) findViewById(R.id.register_txtSegment);
		txtType = (EditText) findViewById(R.id.register_txtType);
		txtContactPerson=(EditText) findViewById(R.id.register_txtContactPerson);
		btnSubmit=(Button) findViewById(R.id.register_btnSubmit);
		preferences = new Preferences(context);

		// Type and segment cannot be typed; their values come only from the dialogs opened in
		// onTouch.
		txtType.setKeyListener(null);
		txtSegment.setKeyListener(null);
		txtType.setOnTouchListener(this);
		txtSegment.setOnTouchListener(this);

		if(getIntent()!=null){
			called_activity = getIntent().getStringExtra("CalledActivity");
		}
	}
	
	public void bindListener(){
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// makeHttp runs only after validate has filled the name, mobile, email and
					// contact fields it sends.
					if(validate()) {
						makeHttp();
					}
			}
		});
		// only letters and spaces are accepted in name fields
		txtName.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int dStart, int dEnd) {
				// Each inserted chunk is judged whole: pasting 'Ann2' fails the pattern and is
				// dropped entirely. An empty chunk, as from a deletion, passes so text can still
				// be removed.
				if (cs.equals("") || cs.toString().matches("[a-zA-Z ]+")) {
					return cs;
				}
				return "";
			}
		} });
		// Same letter-and-space rule as the name field.
		txtContactPerson.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int dStart, int dEnd) {
				if (cs.equals("") || cs.toString().matches("[a-zA-Z ]+")) {
					return cs;
				}
				return "";
			}
		} });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks run in form order and stop at the first failure, which gets the error and focus, so
	 * one error shows at a time; each field that passes has its earlier error cleared. Example: a
	 * 9-character mobile number fails even when every field above it passes.
	 */
	private boolean validate() {
        name = txtName.getText().toString().trim();
        mobile_number = txtMobileNo.getText().toString().trim();
        email_id = txtEmailID.getText().toString().trim();
		contact_person = txtContactPerson.getText().toString().trim();

        if (name.equals(null) || name.length()==0) {
            txtName.setError("Please Provide Customer Name!");
            txtName.requestFocus();
            return false;
        } else {
			txtName.setError(null);
			if (type == 0) {
				txtType.setError("Please Provide Customer Type!");
				txtType.requestFocus();
				return false;
			} else {
				txtType.setError(null);
				if (segment == 0) {
					txtSegment.setError("Please Provide Segment!");
					txtSegment.requestFocus();
					return false;
				} else {
					txtSegment.setError(null);

					if (contact_person.equals(null) || contact_person.length()==0) {
						txtContactPerson.setError("Please Provide Contact Person Name!");
						txtContactPerson.requestFocus();
						return false;
					} else {
						txtContactPerson.setError(null);

						if (mobile_number.equals(null) || mobile_number.length()==0) {
							txtMobileNo.setError("Please Provide Mobile Number!");
							txtMobileNo.requestFocus();
							return false;
						} else {
							// Only length is checked here: fewer than 10 characters fails, and 10
							// or more passes.
							if (mobile_number.length()< 10) {
								txtMobileNo.setError("Mobile Number Should Be Of 10 Digits!");
								txtMobileNo.requestFocus();
								return false;
							} else {
								txtMobileNo.setError(null);

								if (email_id.equals(null) || email_id.length()==0) {
									txtEmailID.setError("Please Provide Email ID!");
									txtEmailID.requestFocus();
									return false;
								} else {
									if (!email_id.isEmpty()) {
										// The email format rule lives in Validate.validateEmail;
										// reaching the final return true means every field passed.
										if (Validate.validateEmail(email_id)) {
											txtEmailID.setError(null);
										} else {
											txtEmailID.setError("Please Provide Valid Email ID");
											txtEmailID.requestFocus();
											return false;
										}
									}
								}
							}
						}
					}
				}
			}
		}

    	return true;
    }
	/**
	 * Hides the keyboard, shows an indeterminate progress dialog and sends the registration; the
	 * reply is handled in the callbacks below.
	 */
	private void makeHttp() {
		KeyboardUtils.hideKeyboard(this);
		final ProgressDialog progress = ProgressDialog.show(context, "","requesting...", true);

		// Text fields go through EncodeUrl; segment and type are plain numbers and deviceId is
		// appended as it is.
		String URL = "https://refuel-portal.example/mobilelistener.aspx?method=9&" +
				"name=" + EncodeUrl.encode(name)+
				"&mobileno=" + EncodeUrl.encode(mobile_number)+
				"&emailid="+ EncodeUrl.encode(email_id)+
				"&contactperson="+ EncodeUrl.encode(contact_person)+
				"&segment="+ segment +"&type="+ type +"&deviceid="+ deviceId;

		Logger.d("--->" + URL);

		Constants.getClient().get(this, URL,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {	
				
				if (progress.isShowing())
					progress.dismiss();

				Logger.d("--->" + new String(responseBody));


				ParseHttpResponse helper = new ParseHttpResponse();
				String[] res = ParseHttpResponse.Parse(new String(responseBody));
				Msg = res[ParseHttpResponse.RESPONSE];
				// The status arrives as integer text, and 1 means the customer was registered.
				int status = Integer.parseInt(res[ParseHttpResponse.STATUS]);
				String customer_id = res[ParseHttpResponse.CUSTOMER_ID];
				String countryId = res[ParseHttpResponse.CountryID];
				// Only a CountryID of '1', in any letter case, marks the customer as domestic;
				// null or any other value leaves false.
				Boolean isDomestic = false;
				if(countryId !=null && "1".equalsIgnoreCase(countryId))
					isDomestic = true;
				if(status==1){
					// A new registration stores the ID and name, clears any saved password, and
					// sets the registered and first-time flags and user type 1.
					preferences.recordString("PREF_CUSTOMER_ID", customer_id);
					preferences.recordString("PREF_USER_NAME", name);
					preferences.recordString("PREF_PASSWORD", null);
					preferences.recordBoolean("PREF_REGISTERED", true);
					preferences.recordBoolean("PREF_FIRST_TIME", true);
					preferences.recordInt("PREF_USER_TYPE", 1);
					preferences.recordBoolean("PREF_IS_CUSTOMER_DOMESTIC", isDomestic);
					// KYCDetailActivity reads these static fields, so they are set before it
					// starts.
					KYCDetailActivity.segment = segment;
					KYCDetailActivity.Msg = Msg;

					//Start kyc detail activity
					if(called_activity!=null){
						// finish takes the form off the back stack, so Back from the KYC screen
						// does not return here; a CalledActivity value is forwarded unchanged.
						finish();
						startActivity(new Intent(context, KYCDetailActivity.class).putExtra("CalledActivity",called_activity));
					}else{
						finish();
						startActivity(new Intent(context, KYCDetailActivity.class));
					}
				}else{
					ShowDialog.showDialogOK("Info",Msg, context, ShowDialog.DIALOG_TYPE_DISMIS);
				}
				
				Logger.d("--->" + new String(responseBody));

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (progress.isShowing())
					progress.dismiss();
				// On failure nothing is stored and the form keeps its values for another try.
				handleDialog("Info", error.getMessage(), context);
				
			}
		});
		
		
	}
	
	@Override
	public void onClick(View v) {
		
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both fields are checked separately on ACTION_DOWN; returning false lets the EditText
		// handle the touch as usual.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (v.getId() == txtSegment.getId()) {
				showSegmentDialog();
			}
			if (v.getId() == txtType.getId()) {
				showTypeDialog();
			}
		}
		return false;
	}
	public void showTypeDialog() {
		// List position 0 maps to AIRLINE and 1 to RESELLER. The field shows the label, while type
		// holds the constant that validate checks and makeHttp sends; the item list closes itself
		// after a pick.
		final CharSequence[] items = {"Airline","Reseller"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Make your selection");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				txtType.setText(items[item]);
				if (item==0) {
					type = Constants.CustomerTypes.AIRLINE;
				} else
				if (item==1) {
					type = Constants.CustomerTypes.RESELLER;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}
	public void showSegmentDialog() {
		// Position 0 gives segment 1 and position 1 gives segment 2, so 0 stays free to mean no
		// choice.
		final CharSequence[] items = {"Domestic","International"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Make your selection");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				txtSegment.setText(items[item]);
				if (item==0) {
					segment = 1;
				} else
				if (item==1) {
					segment = 2;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}
}
