package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alroro.bpcl.layout.KYCDetailActivity;
import alroro.bpcl.layout.MainActivity;

/** Job 5: a new account photographs and uploads each KYC document, then logs in to the dashboard. */
public class KycTest extends AppTestBase {

    @Test
    public void newAccountUploadsEveryDocumentThenLogsInToDashboard() throws Exception {
        // The nanoTime suffix gives every run a fresh address, so registering never hits an
        // account left by an earlier run.
        String email = "kyc" + System.nanoTime() + "@test.example";
        Intent kycIntent = waitForStarted(registerAirline(registrationForm(email)));
        String password = registeredPassword();

        ActivityController<KYCDetailActivity> controller = Robolectric.buildActivity(KYCDetailActivity.class, kycIntent).setup();
        Activity kyc = controller.get();
        ViewGroup rows = kyc.findViewById(R.id.kyc_layout_main);
        // The rows are filled in the background; the test needs both, the first for the failed and
        // then good capture, the second for the capture across recreation.
        waitFor("the document rows", () -> rows.getChildCount() == 2);

        // A capture that can't be decoded is refused and leaves the screen usable.
        rows.getChildAt(0).performClick();
        Intent camera = shadowOf(kyc).getNextStartedActivity();
        // Creates the file at the path the camera intent asked it to write, but leaves it empty,
        // so the result points at a capture with no picture in it.
        new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).close();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // an empty file decodes to no picture, as on a device
        shadowOf(kyc).receiveResult(camera, Activity.RESULT_OK, null);
        Dialog last = ShadowDialog.getLatestDialog();
        // A refused capture must not leave an upload progress dialog on screen.
        assertFalse(last instanceof ProgressDialog && last.isShowing());
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());

        photograph(kyc, rows.getChildAt(0));
        kyc.findViewById(R.id.kyc_btnSumbit).performClick();
        // With only the first document uploaded, submitting is refused.
        assertEquals("Please Upload All KYC Document First !", dialogMessage());

        // The screen recreated while the camera app is open still uploads the document picked.
        rows.getChildAt(1).performClick();
        // The old activity is destroyed while the camera is open; the result goes to the new one,
        // which must still know the second row was picked.
        kyc = controller.recreate().get();
        playCamera(kyc);
        // The row is looked up again because the views found before recreation belong to the
        // destroyed activity.
        awaitDone(((ViewGroup) kyc.findViewById(R.id.kyc_layout_main)).getChildAt(1));

        // Once every document is uploaded, the new account's login lands on MainActivity.
        assertEquals(MainActivity.class.getName(), login(email, password).getComponent().getClassName());
    }

    /** Plays the camera for the row's photo and waits for the upload's done mark. */
    private static void photograph(Activity kyc, View row) throws Exception {
        row.performClick();
        playCamera(kyc);
        awaitDone(row);
    }

    /**
     * Waits for the status mark to show, then checks it is the done icon and not some other
     * status.
     */
    private static void awaitDone(View row) {
        ImageView mark = row.findViewById(R.id.kyc_item_status);
        waitFor("the upload", () -> mark.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_done, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
