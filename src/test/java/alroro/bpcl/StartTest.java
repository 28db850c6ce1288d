/*
 * Follows the launcher's intent through the terms and mobile-policy screens to the main screen. At
 * each step it checks which activity the accept button starts, then starts that activity with that
 * intent. Once the main screen's progress dialog is gone with no failure message, every listed
 * database table must hold rows. A further Sync must then report 1 to its listener before
 * start(false) returns.
 */
package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.db.Database;
import alroro.bpcl.layout.MainActivity;
import alroro.bpcl.layout.MobilePolicy;
import alroro.bpcl.layout.TermsConditions;
import alroro.bpcl.sync.Sync;

public class StartTest extends AppTestBase {

    @Test
    public void launcherLeadsThroughTermsAndPolicyToASyncedDashboardAndALaterStartDownloadsNothing() {
        // Resolved from the launcher entry in the app's manifest; with none it is null and the
        // next line throws.
        Intent launch = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage("alroro.bpcl");
        assertEquals(TermsConditions.class.getName(), launch.getComponent().getClassName());
        Activity terms = start(TermsConditions.class, launch);
        terms.findViewById(R.id.accept).performClick();
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(MobilePolicy.class.getName(), next.getComponent().getClassName());
        Activity policy = start(MobilePolicy.class, next);
        policy.findViewById(R.id.accept).performClick();
        next = shadowOf(policy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        start(MainActivity.class, next);
        // Taken right after the main screen starts, so it is the latest dialog at that moment; the
        // lambda below watches that same object.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the dashboard's sync", () -> !progress.isShowing());
        assertNull("sync failure message", dialogMessage());
        Database db = MyApplication.getDatabaseInstance();
        int[] counts = {db.getFuelLocator().getCount(), db.getAtfPrices().getCount(), db.getAirlinesList().getCount(),
                db.getCountryList().getCount(), db.getAirportList().getCount(), db.getLatestEffecitveDates().getCount(),
                db.getDocumentList().getCount(), db.getCustomer().getCount(), db.getEmployee().getCount()};
        for (int count : counts) assertTrue("a synced table is empty", count > 0);

        // With every table full, the next start completes at once, before any answer could arrive.
        int[] status = {0};
        Sync sync = new Sync(MyApplication.getInstance(), 1);
        // The status lives in a one-element array because the anonymous listener can only capture
        // effectively final locals.
        sync.setOnSyncListener(new Sync.OnSyncListener() {
            public void onStarted() {
            }

            public void onCompleted(int result) {
                status[0] = result;
            }
        });
        sync.start(false);
        // Still 0 here means onCompleted had not run by the time start(false) returned.
        assertEquals(1, status[0]);
    }
}
