/*
 * Shows the terms screen until they are accepted: an acceptance flag kept in the TermsConditions
 * preferences sends a returning user straight to MobilePolicy. Accept stores true and opens
 * MobilePolicy; Decline stores false, closes the screen and ends the process.
 */
package alroro.bpcl.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import alroro.bpcl.R;

public class TermsConditions extends AppCompatActivity{

    Button acceptButton, declineButton;
    Context mContext = this;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private static String PrefName = "TermsConditions";
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the preferences file is private to this app.
     */
    int PRIVATE_MODE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        acceptButton = (Button) findViewById(R.id.accept);
        declineButton = (Button) findViewById(R.id.decline);

        pref = mContext.getSharedPreferences(PrefName, PRIVATE_MODE);
        editor = pref.edit();

        Boolean isAccepted = pref.getBoolean("isAccepted",false);
        // finish does not return from onCreate, so the click listeners below are still attached.
        if(isAccepted){
            Intent i = new Intent(mContext, MobilePolicy.class);
            startActivity(i);
            finish();
        }

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isAccepted", false);
                // commit writes synchronously, so the flag is stored before System.exit ends the
                // process.
                editor.commit();

                finish();
                System.exit(0);
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isAccepted", true);
                editor.commit();

                Intent i = new Intent(mContext, MobilePolicy.class);
                startActivity(i);
                finish();
            }
        });
    }
}
