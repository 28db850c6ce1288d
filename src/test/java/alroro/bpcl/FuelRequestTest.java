/*
 * Runs the fuel request and open refuel flows screen by screen, each after a login and a sync of
 * the local tables that the forms read prices and airports from. The helpers fill the route fields
 * and choose dates and times through the real picker dialogs. Each form is submitted once with an
 * unknown departure code, to check that it stays put, then with a valid one. The recorded intent
 * is then built into the next screen, and each test ends by waiting for the confirmation dialog
 * that carries the request numbers.
 */
package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

import org.junit.Test;

import alroro.bpcl.layout.OpenRefuelActivity;
import alroro.bpcl.layout.OpenRefuelActivity2;
import alroro.bpcl.layout.SubmitFuelRequestActivity1;
import alroro.bpcl.layout.SubmitFuelRequestActivity2;

/** Jobs 8 and 9: the fuel request and the open refuel request, each form then its schedule screen. */
public class FuelRequestTest extends AppTestBase {

    private static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /** Picks a day this many days ahead in the field's date picker. */
    private static void pickDate(View field, int daysAhead) {
        // Dates relative to today keep the test valid on any day. For example, two days ahead of
        // the 30th of a 31-day month rolls over to the 1st of the next month through Calendar.add.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) touch(field);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what delivers the date to the field's listener;
        // updateDate alone only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through a message
    }

    private static void pickTime(View field, int hour) {
        TimePickerDialog picker = (TimePickerDialog) touch(field);
        // The minute is fixed, so every picked time is the given hour and 30 minutes.
        picker.updateTime(hour, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Aircraft number first: changing it clears the route fields. */
    private static void route(Activity form, String aircraft, String from, String to) {
        field(form, R.id.fuel_request_txtAircraftNumber).setText(aircraft);
        field(form, R.id.fuel_request_txtCityOfRefueling).setText(from);
        field(form, R.id.fuel_request_txtDestinationIATACode).setText(to);
    }

    private static void awaitConfirmation(String pattern) {
        // matches needs the whole message to fit the pattern, so \\d+ covers the request number
        // the back end assigns.
        waitFor("the back-end's confirmation", () -> dialogMessage() != null && dialogMessage().matches(pattern));
    }

    @Test
    public void fuelRequest() throws Exception {
        login("airline@skyline.example", "Sky@1234");
        // Status 1 is required before the forms are used, because their prices and airports come
        // from the synced tables.
        assertEquals(1, syncTables());
        Activity form = start(SubmitFuelRequestActivity1.class);
        EditText price = field(form, R.id.fuel_request_txtATFPrice), vat = field(form, R.id.fuel_request_txtVat);
        EditText quantity = field(form, R.id.fuel_request_txtFuelRequired), amount = field(form, R.id.fuel_request_txtAmountPayable);

        // Home-registered on the domestic price type: the departure airport's price and VAT, amount with VAT.
        route(form, "VT-ABC", "BOM", "DEL");
        pick(field(form, R.id.txtPriceType), 0);
        assertEquals("95430.25", price.getText().toString());
        assertEquals("25.0", vat.getText().toString());
        quantity.setText("10.5");
        // Worked value: 95430.25 × 10.5 = 1002017.625, and × 1.25 = 1252522.03125. The long cast
        // truncates this to 1252522, the text the amount field must show.
        assertEquals(String.valueOf((long) (95430.25 * 10.5 * 1.25)), amount.getText().toString());
        quantity.setText("");
        // Clearing the quantity must clear the amount, not show 0.
        assertEquals("", amount.getText().toString());
        pick(field(form, R.id.fuel_request_txtPaymentMode), 1);

        // Geneva-registered (HB) on the international price type: international price, no VAT.
        route(form, "HB-JET", "BOM", "DEL");
        pick(field(form, R.id.txtPriceType), 1);
        assertEquals("812.4", price.getText().toString());
        assertEquals("0.0", vat.getText().toString());
        EditText platt = field(form, R.id.txtPlattPrice);
        // The Platt price arrives after the price type is picked, hence the wait.
        waitFor("Skyline's Platt price at BOM", () -> platt.getText().toString().startsWith("Platt Price-"));

        // Back on the domestic price type the Platt price no longer fixes the amount at 0.
        pick(field(form, R.id.txtPriceType), 0);
        quantity.setText("10");
        // 95430.25 × 10 × 1.25 = 1192878.125, which is expected as 1192878.
        assertEquals(String.valueOf((long) (95430.25 * 10 * 1.25)), amount.getText().toString());
        field(form, R.id.fuel_remarks).setText("Fuel & oil check");

        // An unknown departure code is refused; a known one goes on to the schedule.
        field(form, R.id.fuel_request_txtCityOfRefueling).setText("XXX");
        form.findViewById(R.id.fuel_request_btnSubmit1).performClick();
        assertEquals("Please Provide Valid Departing From IATA Code !",
                field(form, R.id.fuel_request_txtCityOfRefueling).getError().toString());
        // Null shows that the refused form started no next screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        field(form, R.id.fuel_request_txtCityOfRefueling).setText("BOM");
        form.findViewById(R.id.fuel_request_btnSubmit1).performClick();

        // The intent the form started carries its fields over to the schedule screen.
        Activity schedule = start(SubmitFuelRequestActivity2.class, waitForStarted(form));
        // The start date is two days ahead and the end date one day ahead, so the end falls before
        // the start and the dialog refuses the schedule.
        pickDate(field(schedule, R.id.fuel_request_txtRefuelingDate), 2);
        pickDate(field(schedule, R.id.fuel_request_txtRefuelingDate1), 1);
        pickTime(field(schedule, R.id.txtArrivalTime), 9);
        pickTime(field(schedule, R.id.fuel_request_txtRefulingTime), 10);
        schedule.findViewById(R.id.fuel_request_btnSubmit2).performClick();
        awaitConfirmation("The end date is before the start date");

        // Corrected and submitted again, the schedule goes once, with the remarks as typed.
        pickDate(field(schedule, R.id.fuel_request_txtRefuelingDate1), 2);
        schedule.findViewById(R.id.fuel_request_btnSubmit2).performClick();
        awaitConfirmation("Fuel request \\d+ submitted");
        // Fetches the stored requests for contact 1 with RequestTrackingTest's GET helper. The XML
        // escapes the & in the remarks as &amp;.
        String found = RequestTrackingTest.get(RequestTrackingTest.BACKEND + "31&contactid=1");
        assertTrue(found, found.contains("<Remarks>Fuel &amp; oil check</Remarks>"));
    }

    @Test
    public void openRefuel() {
        login("sales@jetfuel.example", "Jet@1234");
        assertEquals(1, syncTables());
        Activity form = start(OpenRefuelActivity.class);
        field(form, R.id.fuel_request_txtAirlines).setText("Jet Fuel Traders");
        // add_aircraftno adds a row with its own aircraft field, so this request covers two
        // aircraft.
        route(form, "VT-JFA", "DEL", "BOM");
        form.findViewById(R.id.add_aircraftno).performClick();
        LinearLayout more = (LinearLayout) form.findViewById(R.id.moreAircraftLayout);
        assertEquals(1, more.getChildCount());
        ((EditText) more.getChildAt(0).findViewById(R.id.fuel_request_txtAircraftNumber)).setText("VT-JFB");
        pick(field(form, R.id.txtPriceType), 0);
        field(form, R.id.fuel_request_txtFuelRequired).setText("10.5");
        // Typing a quantity and then clearing it checks that this form also clears the amount.
        field(form, R.id.fuel_request_txtFuelRequired).setText("");
        assertEquals("", field(form, R.id.fuel_request_txtAmountPayable).getText().toString());

        // Refused once for its departure code, then sent: each aircraft still goes once.
        field(form, R.id.fuel_request_txtCityOfRefueling).setText("XXX");
        form.findViewById(R.id.fuel_request_btnSubmit1).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        field(form, R.id.fuel_request_txtCityOfRefueling).setText("DEL");
        form.findViewById(R.id.fuel_request_btnSubmit1).performClick();

        Activity dates = start(OpenRefuelActivity2.class, waitForStarted(form));
        pickDate(field(dates, R.id.fuel_request_txtRefuelingDate), 1);
        pickDate(field(dates, R.id.fuel_request_txtRefuelingDate1), 3);
        dates.findViewById(R.id.fuel_request_btnNext).performClick(); // saved, goes with the range submitted
        pickDate(field(dates, R.id.fuel_request_txtRefuelingDate), 4);
        pickDate(field(dates, R.id.fuel_request_txtRefuelingDate1), 5);
        // Submitting also sends the second range, days 4 to 5, beside the saved days 1 to 3. Two
        // aircraft over two ranges give the four numbers expected.
        dates.findViewById(R.id.fuel_request_btnSubmit2).performClick();
        awaitConfirmation("Open refuel requests \\d+, \\d+, \\d+, \\d+ submitted"); // each aircraft in each range
    }
}
