/*
 * Checks a typed one-time code against the one stored under Constants.Preferences.PREF_OTP and, on
 * a match, closes this screen and opens MainActivity.
 */
package alroro.bpcl.layout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import alroro.bpcl.R;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.utils.Preferences;

public class ValidateOtpActivity extends AppCompatActivity {

    private EditText txtOtp;
    private Button btnSubmit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_otp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
    }

    private void init() {
        txtOtp = (EditText) findViewById(R.id.validate_txtOtp);
        btnSubmit = (Button) findViewById(R.id.validate_btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                String otp = txtOtp.getText().toString();
                // Empty input and input shorter than four characters get separate messages; longer
                // input is not rejected at this step.
                if (otp.length() == 0) {
                    txtOtp.setError("Please Provide OTP Sent To Your Registered Mobile Number !");
                } else if (otp.length() < 4) {
                    txtOtp.setError("Please Provide 4 Digit OTP !");
                } else if (otp.equals(new Preferences(getApplicationContext()).getStringRecord(Constants.Preferences.PREF_OTP, null))) {
                    finish();
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            }
        });

    }
}
