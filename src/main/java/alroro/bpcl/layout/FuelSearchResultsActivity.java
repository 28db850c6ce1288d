/*
 * Fills a read-only detail screen from the string extras of the intent that opened it. onCreate
 * inflates the layout and sets up the toolbar through the base class, then setValues copies each
 * extra into its TextView. KEYS and the local ids array are paired by index, so both must keep the
 * same order.
 */
package alroro.bpcl.layout;

import android.os.Bundle;
import android.widget.TextView;

import alroro.bpcl.R;
import alroro.bpcl.constants.Constants.ArgumentKeys;

/**
 * Shows the fuel station found by SearchFuelStationActivity, one labelled field per extra.
 */
public class FuelSearchResultsActivity extends BpclAppCompatActivity {

    /**
     * Entry i is read into the view at ids[i] in setValues, so a new field needs its key and its
     * view id added at the same position.
     */
    private static final String[] KEYS = {ArgumentKeys.FuelStationID, ArgumentKeys.FuelStationCode, ArgumentKeys.FuelStationName,
            ArgumentKeys.City, ArgumentKeys.State, ArgumentKeys.AirportName, ArgumentKeys.DomesticAtfPrice, ArgumentKeys.VatPerc,
            ArgumentKeys.InternationalAtfPrice, ArgumentKeys.Manager, ArgumentKeys.MobileNo, ArgumentKeys.EmailID};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_search_results);

        // initLayout looks the toolbar up in the inflated layout, so it has to run after
        // setContentView.
        super.initLayout();
        setValues();
    }

    private void setValues() {
        // Must match KEYS in length and order; the loop runs over ids.length, so an ids array
        // longer than KEYS would index past the end of KEYS and throw.
        int[] ids = {R.id.fuel_result_txtStationID, R.id.fuel_result_txtStationCode, R.id.fuel_result_txtStationName,
                R.id.fuel_result_txtCity, R.id.fuel_result_txtState, R.id.fuel_result_txtAirportName, R.id.fuel_result_txtDomesticAtfPrice,
                R.id.fuel_result_txtVatPerc, R.id.fuel_result_txtInternationalAtfPrice, R.id.fuel_result_txtManager,
                R.id.fuel_result_txtMobileNo, R.id.fuel_result_txtEmailID};
        Bundle bundle = getIntent().getExtras();
        // Without extras the views keep their layout text; a single missing key gives null from
        // getString for that view only.
        if (bundle != null) {
            for (int i = 0; i < ids.length; i++) {
                ((TextView) findViewById(ids[i])).setText(bundle.getString(KEYS[i]));
            }
        }
    }
}
