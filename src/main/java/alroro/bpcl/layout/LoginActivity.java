/*
 * Runs the sign-in screen. On creation it either jumps straight to MainActivity when the default
 * preferences already mark a successful login, or it wires up the form. Submit validates the
 * fields and checks connectivity. It then sends a login GET request and parses the XML reply
 * through ParseLoginHttpResponse into a string array indexed by that class's constants. On status
 * 1 it stores the profile in Preferences and routes to KYCDetailActivity or MainActivity, or just
 * closes. The forgot-password and register links use the same fields, and str_user_name and
 * str_password are filled only by the validate methods, so validation must run before either
 * request is built.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.fcm.CustomFIIDService;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.CheckConnectivity;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.Preferences;
import alroro.bpcl.utils.ShowDialog;
import alroro.bpcl.utils.Toast;
import alroro.bpcl.utils.Validate;
import alroro.bpcl.xml.ParseLoginHttpResponse;

public class LoginActivity extends AppBaseActivity implements View.OnClickListener{

    private ProgressDialog progressDialog;
    private Context context;
    private Preferences preferences;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private String called_activity;
    private Toolbar mToolbar;
    private EditText etUserName,etPassword;
    private Button btnSubmit;
    private String str_user_name,str_password;
    private TextView lblForgorPasword,lblRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // getStringPreference falls back to "" when the key is missing, so equals never sees null.
        // Finishing first keeps this screen off the back stack behind MainActivity.
        if (getStringPreference("PREF_LOGIN_SUCCESS").equals("1")){
            finish();
            startActivity(new Intent(context, MainActivity.class));
        }else {
            init();
        }
    }

    /**
     * The progress dialog is made non-cancelable, so it stays up until a response handler
     * dismisses it.
     */
    private void init() {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            setSupportActionBar(toolbar);
            getSupportActionBar().setIcon(R.drawable.logonn);


        preferences = new Preferences(context);
        etUserName = (EditText) findViewById(R.id.login_txtUserName);
        etPassword = (EditText) findViewById(R.id.login_txtPassword);
        btnSubmit = (Button) findViewById(R.id.login_btnSubmit);
        lblForgorPasword = (TextView) findViewById(R.id.forgot_passowrd);
        lblRegister = (TextView) findViewById(R.id.login_lblRegister);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        btnSubmit.setOnClickListener(this);
        lblForgorPasword.setOnClickListener(this);
        lblRegister.setOnClickListener(this);
        // The "CalledActivity" extra may be absent, leaving called_activity null. That null later
        // decides whether a successful login opens MainActivity or just finishes back to the
        // caller.
        if (getIntent()!=null){
            called_activity = getIntent().getStringExtra("CalledActivity");
        }
    }
    private boolean validate() {
        boolean status = false;
        str_user_name = etUserName.getText().toString();
        str_password = etPassword.getText().toString();
        
        if (str_user_name.isEmpty()){
            etUserName.setError("Please Provide User Name");
            etUserName.requestFocus();
        }else {
            if (!str_user_name.isEmpty()){
                if (!Validate.validateEmail(str_user_name)){
                    etUserName.setError("Please Provide Valid Email ID As User Name");
                    etUserName.requestFocus();
                    return status;
                }
                // Clears an error left on the user name field by an earlier failed attempt once
                // the name passes the email check.
                etUserName.setError(null);
            }
            if (str_password.isEmpty()){
                etPassword.setError("Please Provide Password");
                etPassword.requestFocus();
            }else {
                status = true;
            }
        }
        return status;
    }
    /**
     * Forgot-password needs only a non-empty user name; no email format check is applied here. It
     * also refreshes str_user_name for ForgotPassword.
     */
    private boolean validatePasswordAction() {
        boolean status = false;
        str_user_name = etUserName.getText().toString();
        if (str_user_name.isEmpty()){
            etUserName.setError("please provide user name");
            etUserName.requestFocus();
        }else {
            status = true;
        }
        return status;
    }

    /**
     * Request code 6 matches the one used to launch RegistrationActivity, so a registration that
     * ends with RESULT_OK also closes this screen. Other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by comparing the clicked view's id with the ids of the three views
        // this activity listens to.
        if (view.getId() == btnSubmit.getId()) {
            if (validate()) {
                if (CheckConnectivity.isConnected()) {
                    LoginUser();
                } else {
                    ShowDialog.showDialogOK("Info", "Internet Connection Error !", context, ShowDialog.DIALOG_TYPE_DISMIS);
                }
            }
        }else if (view.getId() == lblRegister.getId()){
            // The typed credentials are wiped before leaving for registration.
            clear();
            // Without a caller, this screen stays in the back stack waiting for the registration
            // result. With a caller, it finishes first and forwards the CalledActivity extra to
            // the registration screen.
            if (called_activity == null) {
                startActivityForResult(new Intent(context, RegistrationActivity.class), 6);
            }else {
                finish();
                startActivityForResult(new Intent(context, RegistrationActivity.class).putExtra("CalledActivity",called_activity), 6);
            }
        }else if (view.getId() == lblForgorPasword.getId()){
            if (validatePasswordAction()){
                if (CheckConnectivity.isConnected())
                    ForgotPassword();
                else
                    ShowDialog.showDialogOK("Info", "Internet Connection Error !", context, ShowDialog.DIALOG_TYPE_DISMIS);
            }
        }

    }
    /**
     * Sends the user name alone, URL-encoded as UTF-8, with method=23. Only the Response slot of
     * the parsed reply is shown to the user, and a null parse result is reported as an XML parsing
     * error.
     */
    public void ForgotPassword(){
        if (progressDialog != null)
            progressDialog.show();
        String url;
        try {
            url = "https://api.example/mobilelistener.aspx?method=23&username=" + URLEncoder.encode(str_user_name,"UTF-8");
            Log.d("BPCL", "--->" + url);
            Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Each handler dismisses the non-cancelable dialog before showing any result,
                    // checking isShowing first.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Logger.d("--->" + new String(responseBody));
                    String msg;
                    ParseLoginHttpResponse login = new ParseLoginHttpResponse();
                    String[] res = login.Parse(new String(responseBody));
                    if (res != null) {
                        msg = res[ParseLoginHttpResponse.Response];
                        handleDialog("Info", msg, context);
                    } else {
                        handleDialog("Info", "XML Parsing Error !", context);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    handleDialog("Info", error.getMessage(), context);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the user name under the mobileno parameter together with the password, both
     * URL-encoded, using method=7.
     */
    public void LoginUser(){
        if (progressDialog != null)
            progressDialog.show();
        String url;
        try {
            url = "https://api.example/mobilelistener.aspx?method=7&mobileno=" + URLEncoder.encode(str_user_name,"UTF-8")
                    + "&password=" + URLEncoder.encode(str_password,"UTF-8");
            // log the request without the password part
            Log.d("BPCL", "--->" + url.substring(0, url.indexOf("&password=")));

            Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    String msg,customer_id,customer_name,mobile_no,contact_person;
                    ParseLoginHttpResponse login = new ParseLoginHttpResponse();
                    String[] res = login.Parse(new String(responseBody));
                    if (res != null) {
                        msg = res[ParseLoginHttpResponse.Response];
                        customer_id = res[ParseLoginHttpResponse.CustomerID];
                        customer_name = res[ParseLoginHttpResponse.CustomerName];
                        mobile_no = res[ParseLoginHttpResponse.MobileNo];
                        contact_person = res[ParseLoginHttpResponse.ContactPerson];
                        String CountryId = res[ParseLoginHttpResponse.CountryId];
                        // A status of 1 means success. Any other value only shows the server
                        // message, at the final else branch.
                        int status = Integer.parseInt(res[ParseLoginHttpResponse.Status]);
                        Boolean IsDomestic =false;
                        // "1", compared case-insensitively, marks a domestic customer; null or any
                        // other value leaves it false. DocExists is read the same way below.
                        if (CountryId !=null && "1".equalsIgnoreCase(CountryId))
                            IsDomestic = true;
                        String doc_status = res[ParseLoginHttpResponse.DocExists];

                        Boolean DocExist =false;
                        if (doc_status !=null && "1".equalsIgnoreCase(doc_status))
                            DocExist = true;
                        if (status == 1) {
                            int customerType = Integer.parseInt(res[ParseLoginHttpResponse.UserType]);
                            int parentID = Integer.parseInt(res[ParseLoginHttpResponse.ParentID]);
                            preferences.recordString("PREF_CUSTOMER_ID", customer_id);
                            preferences.recordString("PREF_CUSTOMER_NAME", customer_name);
                            // The password is recorded as null instead of the typed value.
                            preferences.recordString("PREF_PASSWORD", null);
                            preferences.recordString("PREF_USER_NAME", str_user_name);
                            preferences.recordString("PREF_MOBILE_NO",mobile_no);
                            preferences.recordString("PREF_CONTACT_PERSON",contact_person);
                            preferences.recordBoolean("PREF_IS_CUSTOMER_DOMESTIC",IsDomestic);
                            preferences.recordInt("PREF_CUSTOMER_TYPE", customerType);
                            // derive the user type from customer type and parent ID
                            if (customerType == Constants.CustomerTypes.EMPLOYEE) {
                                if (parentID == 0 || parentID == 5 || parentID == 7)
                                    customerType = 2;
                                else
                                    customerType = 1;
                            } else {
                                customerType = 1;
                            }
                            preferences.recordInt("PREF_USER_TYPE", customerType);
                            // Finishing before starting the next screen removes the login screen
                            // from the back stack on every success path.
                            finish();
                            // The type is read from MyApplication, not from the local variable,
                            // which now holds the user type. AIRLINE, RESELLER and HANDLER
                            // customers without documents go to KYCDetailActivity. Its static
                            // segment is set to 1 for domestic and 2 otherwise, and its static Msg
                            // is set before launch. PREF_LOGIN_SUCCESS is not recorded on this
                            // path.
                            if (!DocExist && (MyApplication.getCustomerType() == Constants.CustomerTypes.AIRLINE || MyApplication.getCustomerType() == Constants.CustomerTypes.RESELLER || MyApplication.getCustomerType() == Constants.CustomerTypes.HANDLER)) {
                                if (IsDomestic)
                                    KYCDetailActivity.segment = 1;
                                else
                                    KYCDetailActivity.segment = 2;
                                KYCDetailActivity.Msg ="Documents Uploaded Succssfully.";
                                if (called_activity!=null)
                                    startActivity(new Intent(context,KYCDetailActivity.class).putExtra("CalledActivity",called_activity));
                                else
                                    startActivity(new Intent(context,KYCDetailActivity.class));
                            } else {
                            // Both branches mark the login as successful. They register the
                            // Firebase instance token through CustomFIIDService.makeHttp only when
                            // getToken has one, because it can be null before a token exists.
                            // Without a caller MainActivity opens; with a caller this screen just
                            // closes.
                            if (called_activity == null) {
                                preferences.recordBoolean("PREF_LOGIN_SUCCESS", true);
                                String token = FirebaseInstanceId.getInstance().getToken();
                                Log.d("BPCL", "InstanceID token: " + token);
                                if (token!=null){
                                    CustomFIIDService.makeHttp(token,getApplicationContext());
                                }
                                startActivity(new Intent(context, MainActivity.class));
                                Toast.show(msg);
                            } else {
                                preferences.recordBoolean("PREF_LOGIN_SUCCESS", true);
                                String token = FirebaseInstanceId.getInstance().getToken();
                                Log.d("BPCL", "InstanceID token: " + token);
                                if (token!=null){
                                    CustomFIIDService.makeHttp(token,getApplicationContext());
                                }
                                finish();
                                Toast.show(msg);
                            }
                            }
                        } else {
                            handleDialog("Info", msg, context);
                        }
                    } else {
                        handleDialog("Info", "XML Parsing Error !", context);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.d("BPCL", "--->" + error.getMessage());
                    handleDialog("Info", error.getMessage(), context);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties both inputs. The cached str_user_name and str_password keep their last values until
     * the next validation.
     */
    private void clear() {
        etUserName.setText("");
        etPassword.setText("");
    }
    /**
     * Writes to the same default preference store that getStringPreference reads. commit writes
     * synchronously before returning.
     */
    private void recordStringPreference(String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Missing keys yield "" rather than null.
     */
    private String getStringPreference(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, "");
    }
}
