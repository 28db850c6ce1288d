/*
 * Drives the fuel-station and ATF-price search screens through the one keyword field and submit
 * button that search() works on, then checks where the back-end's answer leads. A search that
 * finds something fires an intent, which the test takes and starts by hand so the intent's extras
 * reach the result screen. atfPrices runs the same search before and after login to compare the
 * detail screens.
 */
package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import alroro.bpcl.layout.ATFPriceDetailActivity;
import alroro.bpcl.layout.FuelSearchResultsActivity;
import alroro.bpcl.layout.LoginActivity;
import alroro.bpcl.layout.SearchAtfPricesActivity;
import alroro.bpcl.layout.SearchFuelStationActivity;

/** Jobs 6 and 7: fuel-station search and ATF prices, both searched by IATA code. */
public class SearchTest extends AppTestBase {

    /** Types the keyword and presses search. */
    private static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_fuel_txtKeyword)).setText(keyword);
        screen.findViewById(R.id.search_fuel_btnSubmit).performClick();
    }

    /**
     * Returns the trimmed text of a TextView or EditText. An id missing from the screen's layout
     * gives a NullPointerException here, not an assertion failure.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void fuelStationSearch() {
        Activity screen = start(SearchFuelStationActivity.class);
        // the IATA option types capitals in a text field
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
                ((EditText) screen.findViewById(R.id.search_fuel_txtKeyword)).getInputType());
        // An empty keyword is caught on the screen itself: the field gets an error and no activity
        // is started.
        search(screen, "");
        assertEquals("please provide search keyword !",
                ((EditText) screen.findViewById(R.id.search_fuel_txtKeyword)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        search(screen, "ZZZ");
        // The constant is compared with equals, so a null message counts as not yet rather than
        // throwing.
        waitFor("the back-end's message", () -> "No fuel station found for this search".equals(dialogMessage()));

        search(screen, "BOM");
        // The started intent is only recorded, so the test starts the results screen itself with
        // that intent.
        Intent found = waitForStarted(screen);
        assertEquals(FuelSearchResultsActivity.class.getName(), found.getComponent().getClassName());
        Activity result = start(FuelSearchResultsActivity.class, found);
        assertEquals("Mumbai Aviation Fuel Station", text(result, R.id.fuel_result_txtStationName));
        assertEquals("Mumbai", text(result, R.id.fuel_result_txtCity));
        assertEquals("95430.25", text(result, R.id.fuel_result_txtDomesticAtfPrice));
        assertEquals("Rahul Deshmukh", text(result, R.id.fuel_result_txtManager));
    }

    @Test
    public void atfPrices() {
        // Logged out: the price with VAT shows, no customer prices, and a request asks for login first.
        Activity screen = start(SearchAtfPricesActivity.class);
        search(screen, "BOM");
        Activity detail = start(ATFPriceDetailActivity.class, waitForStarted(screen));
        assertEquals("95430.25", text(detail, R.id.txtTitle2));
        // The 25% on 95430.25 is 23857.5625, so the sum 119287.8125 shows as 119287.81.
        assertEquals("119287.81", text(detail, R.id.txtTitle4)); // 95430.25 + 25% VAT
        assertEquals(View.GONE, detail.findViewById(R.id.ppContainer).getVisibility());
        detail.findViewById(R.id.atfprices_btnSubmit).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // A customer with prices at BOM sees the Platt price and airport fees.
        login("airline@skyline.example", "Sky@1234");
        // A new search screen after login, so the detail screen is built from a search made as the
        // customer.
        screen = start(SearchAtfPricesActivity.class);
        search(screen, "BOM");
        detail = start(ATFPriceDetailActivity.class, waitForStarted(screen));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ppContainer).getVisibility());
        assertEquals("61250.00", text(detail, R.id.lblPlattPriceValue));
        assertEquals("1450.00", text(detail, R.id.lblAirportFeesValue));
    }
}
