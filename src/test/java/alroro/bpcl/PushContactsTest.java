/*
 * Covers two jobs with the app under Robolectric. The first test sends a data-only push message to
 * the messaging service, follows the posted notification's pending intent to the dashboard, and
 * waits for the message to appear in a dialog. It then records a logged-in customer and checks
 * that a token refresh ends with the device marked as registered. The second test logs in, syncs
 * the local tables, and fills the contact search form. It picks two values from picker dialogs
 * with the pick helper, types an IATA code, and checks the contacts the results screen lists.
 */
package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.fcm.CustomFCMService;
import alroro.bpcl.fcm.CustomFIIDService;
import alroro.bpcl.layout.MainActivity;
import alroro.bpcl.layout.SearchEmpListActivity;
import alroro.bpcl.layout.SearchEmpResultActivity;
import alroro.bpcl.utils.Preferences;

/** Job 16, push messages and token refresh; job 14, a customer's contacts at an airport. */
public class PushContactsTest extends AppTestBase {

    @Test
    public void pushMessageOpensDashboardWithItAndTokenRefreshRegistersDevice() {
        Context app = MyApplication.getInstance();
        // The message carries only a data map; the dialog checked below must show its "message"
        // value.
        Robolectric.setupService(CustomFCMService.class).onMessageReceived(new RemoteMessage("server", null,
                Map.of("contentTitle", "Price change", "message", "ATF price revised at BOM")));
        // Taking item 0 relies on this being the only notification posted so far in the test.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // getSavedIntent reads the intent inside the pending intent without firing it, so the test
        // can start the screen itself.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        start(MainActivity.class, open);
        waitFor("the message dialog", () -> "ATF price revised at BOM".equals(dialogMessage()));

        // The customer id and login flag are set first, so the refresh runs as for a logged-in
        // customer.
        Preferences preferences = new Preferences(app);
        preferences.recordString("PREF_CUSTOMER_ID", "1");
        preferences.recordBoolean("PREF_LOGIN_SUCCESS", true);
        // Asserting false here shows that the refresh sets the flag and that it was not already
        // set.
        assertFalse(MyApplication.isFCMRegistered(app));
        Robolectric.setupService(CustomFIIDService.class).onTokenRefresh();
        waitFor("the device registration", () -> MyApplication.isFCMRegistered(app));
    }

    @Test
    public void customerTypeCustomerAndIataCodeListThatCustomersContacts() {
        login("airline@skyline.example", "Sky@1234");
        syncTables();
        Activity search = start(SearchEmpListActivity.class);
        pick(search, R.id.search_emp_txtType, "Airline");
        pick(search, R.id.search_emp_txtCustomerName, "Skyline Airways");
        ((EditText) search.findViewById(R.id.search_emp_txtIATACode)).setText("BOM");
        search.findViewById(R.id.search_emp_btnSubmit).performClick();

        ListView list = start(SearchEmpResultActivity.class, waitForStarted(search)).findViewById(R.id.list);
        // The count and the name in the first row match the contacts the test back-end holds for
        // this customer and code.
        assertEquals(2, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.list_search_contact_body);
        assertTrue(row.getText().toString().contains("Karan Malhotra"));
    }

    /** Touches a picker field and clicks the named item of the list it opens. */
    private static void pick(Activity screen, int id, String item) {
        AlertDialog dialog = (AlertDialog) touch(screen.findViewById(id));
        // The position is found by the item's text, so the test does not depend on the order of
        // the list.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
    }
}
