package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.layout.KYCDetailActivity;
import alroro.bpcl.layout.MainActivity;
import alroro.bpcl.layout.RegistrationActivity;
import alroro.bpcl.utils.Preferences;

/** Job 5: a new account photographs and uploads each KYC document, then logs in to the dashboard. */
public class KycTest extends AppTestBase {

    @Test
    public void newAccountUploadsEveryDocumentThenLogsInToDashboard() throws Exception {
        String email = "kyc" + System.nanoTime() + "@test.example";
        Activity register = start(RegistrationActivity.class);
        type(register, R.id.register_txtName, "Kyc Air");
        pick(register, R.id.register_txtType, 0);
        pick(register, R.id.register_txtSegment, 0);
        type(register, R.id.register_txtContactPerson, "Kim Rao");
        type(register, R.id.register_txtMobileNo, "9820055555");
        type(register, R.id.register_txtEmail, email);
        register.findViewById(R.id.register_btnSubmit).performClick();
        Intent kycIntent = waitForStarted(register);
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

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void pick(Activity screen, int id, int item) {
        screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Plays the camera for the row's photo and waits for the upload's done mark. */
    private static void photograph(Activity kyc, View row) throws Exception {
        row.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(kyc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ImageView mark = row.findViewById(R.id.kyc_item_status);
        waitFor("the upload", () -> mark.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_done, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
