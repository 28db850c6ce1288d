/*
 * Shows the mobile policy screen until the user accepts it. The answer is kept as the "isAccepted"
 * flag in a private preference file, and an accepted flag sends the user straight to MainActivity.
 * Accept stores true and opens MainActivity, while decline stores false, finishes and ends the
 * process.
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

public class MobilePolicy extends AppCompatActivity {

    Button acc,dec;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context mContext = this;


    // Shared preferences file name
    private static String PrefName = "MobilePolicy";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_privacy_policy);

        acc = (Button)findViewById(R.id.accept);
        dec = (Button)findViewById(R.id.decline);


        pref = mContext.getSharedPreferences(PrefName, PRIVATE_MODE);
        editor = pref.edit();

        // On first launch the flag is absent and reads as false, so the policy is shown.
        Boolean isAccepted = pref.getBoolean("isAccepted",false);
        if (isAccepted){
            // policy already accepted: go straight to the main screen
            Intent i = new Intent(mContext,MainActivity.class);
            startActivity(i);
            finish();
        }

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isAccepted", false);
                editor.commit();
                finish();
                // System.exit ends the whole process. The stored false flag makes the policy
                // appear again on the next launch.
                System.exit(0);
            }
        });

        acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isAccepted", true);
                // commit writes synchronously, so the acceptance is saved before MainActivity
                // starts.
                editor.commit();
                Intent i = new Intent(mContext,MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }
}
