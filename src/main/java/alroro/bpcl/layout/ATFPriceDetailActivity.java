/*
 * Shows fuel price details for one airport, all taken from string extras of the launching intent,
 * and computes a VAT-inclusive price from them. init binds the views and then calls setValues
 * before it wires the submit button, so the screen is filled once, on creation. The Platt price
 * and airport fee rows are shown only when their extras parse to a positive number. Submit sends a
 * logged-in user to the fuel request screen and anyone else to login, with this screen's name
 * attached to the login intent.
 */
package alroro.bpcl.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;

public class ATFPriceDetailActivity extends BpclAppCompatActivity {

    private Context context;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    private TextView txt5;
    private TextView txtPlattPrice;
    private TextView txtAirportFees;
    private Button btnSubmit;
    private View ppContainer;
    private View afContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atfprice_detail);

        super.initLayout();
        init();
    }

    private void init()
    {
        context = this;
        txt1 = (TextView) findViewById(R.id.txtTitle1);
        txt2 = (TextView) findViewById(R.id.txtTitle2);
        txt3 = (TextView) findViewById(R.id.txtTitle3);
        txt4 = (TextView) findViewById(R.id.txtTitle4);
        txt5 = (TextView) findViewById(R.id.txtTitle5);
        txtPlattPrice = (TextView) findViewById(R.id.lblPlattPriceValue);
        txtAirportFees = (TextView) findViewById(R.id.lblAirportFeesValue);

        btnSubmit = (Button) findViewById(R.id.atfprices_btnSubmit);

        ppContainer = findViewById( R.id.ppContainer );
        afContainer = findViewById( R.id.afContainer );

        setValues();
        // Login state is checked on each tap rather than once at creation, so a login made after
        // the screen opened takes effect on the next tap.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApplication.isLogin())
                {
                    startActivity(new Intent(context, SubmitFuelRequestActivity1.class));
                }else{
                    // The CalledActivity extra carries this screen's name to LoginActivity.
                    startActivity(new Intent(context,LoginActivity.class).putExtra("CalledActivity","ATFPriceDetailActivity"));
                }
            }
        });

    }


    private void setValues()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, the views keep their layout text and both optional rows keep
        // their layout visibility.
        if(bundle != null)
        {
            // DomesticAtfPrice and VatPerc are parsed without a guard, so either one being missing
            // or non-numeric throws here.
            float atf = Float.valueOf( bundle.getString("DomesticAtfPrice") );
            float vat = Float.valueOf( bundle.getString("VatPerc") );
            // VAT is added as a percentage of the base price: atf 100 and vat 5 give (100*5)/100 +
            // 100 = 105.0.
            float final_price = ((atf * vat) / 100) + atf;

            txt1.setText(bundle.getString("AirportName"));
            txt2.setText(bundle.getString("DomesticAtfPrice")+"\n\n");
            txt3.setText(bundle.getString("VatPerc"));
            txt4.setText(String.valueOf( final_price )+"\n");
            txt5.setText(bundle.getString("InternationalAtfPrice")+"\n\n");

            Double plattprice = 0.0;
            String pstr = "";
            // A missing extra makes parseDouble throw, and so does text that is not a number. Both
            // cases land in the catch as 0.0, so the row is hidden.
            try {
                pstr = bundle.getString("PlattPrice");
                plattprice = Double.parseDouble(pstr);
            }catch (Exception e){
                plattprice = 0.0;
            }

            if( plattprice > 0.0 ) {
                ppContainer.setVisibility( View.VISIBLE );
                txtPlattPrice.setText( pstr + "\n" );
            } else {
                ppContainer.setVisibility( View.GONE );
            }

            Double airportFees = 0.0;
            String astr = "";
            try {
                astr = bundle.getString("AirportFees");
                airportFees = Double.parseDouble(astr);
            }catch (Exception e){
                airportFees = 0.0;
            }

            // This follows the same rule as the Platt price: a zero, negative or unparsable fee
            // hides the row.
            if( airportFees > 0.0 ) {
                afContainer.setVisibility( View.VISIBLE );
                txtAirportFees.setText( astr + "\n" );
            } else {
                afContainer.setVisibility( View.GONE );
            }

        }
    }

}
