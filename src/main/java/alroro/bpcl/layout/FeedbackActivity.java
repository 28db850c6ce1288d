/*
 * Collects a 1 to 5 rating and a text review for one refuelling and posts them to the server. The
 * station name, airport and refuel ID arrive as intent extras, and the first two are shown
 * read-only. The submit button stays dimmed and unclickable until the review box holds text. A tap
 * then runs validate and, if that passes, makeHttp, which sends the rating and URL-encoded remarks
 * in the query string and shows the server's reply in a dialog. When the reply's status is 1, the
 * form is cleared.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.ParseHttpResponse;

public class FeedbackActivity extends AppBaseActivity {

    private Context context;
    private Button btnSubmit;
    private EditText etRequestType;
    private EditText etSolarAppliance;
    private RadioGroup radioGroup;
    private EditText txtFSName;
    private EditText txtAirport;
    private EditText etReview;
    /**
     * Current rating taken from the radio group, 1 to 5. It is set to 5 in init and keeps that
     * value until a rating button is checked.
     */
    private int rating;
    /**
     * Refuel ID from the intent extras, sent as refuelid. It stays null when the screen opens
     * without extras.
     */
    private String refuel_id;

    private String fs_name = "" ;
    private String review;
    private String airport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init()
    {
        context = this;

        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);

        txtFSName = (EditText) findViewById(R.id.feedback_txtName);
        txtAirport = (EditText) findViewById(R.id.feedback_txtAirport);
        etReview = (EditText) findViewById(R.id.feedback_txtRemarks);
        btnSubmit = (Button) findViewById(R.id.feedback_btnSubmit);
        radioGroup = (RadioGroup) findViewById(R.id.feedback_radiogroup);
        rating = 5;
        setListener();
        // Removing the key listeners makes the name and airport fields display-only, since their
        // values come from the intent.
        txtAirport.setKeyListener(null);
        txtFSName.setKeyListener(null);

        // Submit starts disabled, and the review TextWatcher enables it once the review is
        // non-empty.
        btnSubmit.setAlpha(0.5f);
        btnSubmit.setClickable(false);

        Bundle bundle = getIntent().getExtras();
        if( bundle != null )
        {
            txtFSName.setText( bundle.getString("FuelStationName") );
            txtAirport.setText( bundle.getString("AirportName") );
            refuel_id = bundle.getString("RefuelID");
            etReview.requestFocus();
            txtFSName.setCompoundDrawables(null, null, null, null);
        }
    }

    private void setListener()
    {
        // Maps each rating radio button ID to its score. Any other ID leaves rating unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.review_rbRating1) {
                    rating = 1;
                }
                if(checkedId == R.id.review_rbRating2) {
                    rating = 2;
                }
                if(checkedId == R.id.review_rbRating3) {
                    rating = 3;
                }
                if(checkedId == R.id.review_rbRating4) {
                    rating = 4;
                }
                if(checkedId == R.id.review_rbRating5) {
                    rating = 5;
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()) {
                    makeHttp();
                }
            }
        });

        // onTextChanged runs after every edit, so clearing the review again dims and disables the
        // button.
        etReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fs_name = txtFSName.getText().toString();
                review = etReview.getText().toString();


                if(review.length() > 0)
                {
                    btnSubmit.setAlpha(1.0f);
                    btnSubmit.setClickable(true);
                }
                else
                {
                    btnSubmit.setAlpha(0.5f);
                    btnSubmit.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private boolean validate()
    {
        boolean flag = true;
        fs_name = txtFSName.getText().toString();
        airport = txtAirport.getText().toString();
        review = etReview.getText().toString();

        // The review is checked again at submit time. If it is empty, the field is marked with an
        // error and the request is not sent.
        if( review.isEmpty() ) {
            etReview.setError("Please Provide Reviews !");
            etReview.requestFocus();
            flag = false;
        }

        return flag;
    }


    private void makeHttp()
    {
        // Indeterminate dialog that stays up until either callback dismisses it.
        final  ProgressDialog progress = ProgressDialog.show(context, "", "requesting...", true);
        // Only the review is URL-encoded. The customer ID, refuel ID and rating are appended as
        // they are, and the POST carries no body params.
        String URL = "https://api.service.example/mobilelistener.aspx?method=18&contactid="+ MyApplication.getCustomerID()+"&refuelid="+refuel_id+"&rating="+rating+"&remarks="+ EncodeUrl.encode(review);
        Logger.d("--->"+URL);
        Constants.getClient().post(this, URL, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                if(progress != null && progress.isShowing())
                    progress.dismiss();

                ParseHttpResponse parse = new ParseHttpResponse();
                String res[] = parse.Parse(new String(response));
                String msg = res[parse.RESPONSE];
                // The parsed status must be an integer string, otherwise parseInt throws inside
                // the success callback.
                int status = Integer.parseInt(res[parse.STATUS]);
                if( status == 1)
                {
                    etReview.setText("");
                    txtAirport.setText("");
                    txtFSName.setText("");
                    // Checking the first rating button fires the radio group listener, so rating
                    // becomes 1 after a successful submit.
                    RadioButton rb = (RadioButton) findViewById(R.id.review_rbRating1);
                    rb.setChecked(true);
                    handleDialog("Info",msg,context,true);
                }else{
                    handleDialog("Info",msg,context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if(progress != null && progress.isShowing())
                    progress.dismiss();

                // Network or HTTP failures show the throwable's message in the same kind of
                // dialog.
                handleDialog("Info", throwable.getMessage(), context);
            }
        });

    }
}
