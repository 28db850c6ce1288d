package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import org.junit.Test;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.layout.KYCDetailActivity;
import alroro.bpcl.layout.MainActivity;
import alroro.bpcl.utils.Preferences;

/** Job 5: a new account photographs and uploads each KYC document, then logs in to the dashboard. */
public class KycTest extends AppTestBase {

    @Test
    public void newAccountUploadsEveryDocumentThenLogsInToDashboard() throws Exception {
        String email = "kyc" + System.nanoTime() + "@test.example";
        Intent kycIntent = waitForStarted(registerAirline(registrationForm(email)));
        String password = new Preferences(MyApplication.getInstance()).getStringRecord("PREF_PASSWORD", "");

        Activity kyc = start(KYCDetailActivity.class, kycIntent);
        ViewGroup rows = kyc.findViewById(R.id.kyc_layout_main);
        waitFor("the document rows", () -> rows.getChildCount() == 2);
        photograph(kyc, rows.getChildAt(0));
        kyc.findViewById(R.id.kyc_btnSumbit).performClick();
        assertEquals("Please Upload All KYC Document First !", dialogMessage());
        photograph(kyc, rows.getChildAt(1));

        assertEquals(MainActivity.class.getName(), login(email, password).getComponent().getClassName());
    }

    /** Plays the camera for the row's photo and waits for the upload's done mark. */
    private static void photograph(Activity kyc, View row) throws Exception {
        row.performClick();
        playCamera(kyc);
        ImageView mark = row.findViewById(R.id.kyc_item_status);
        waitFor("the upload", () -> mark.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_done, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
