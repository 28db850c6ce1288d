package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.layout.KYCDetailActivity;
import alroro.bpcl.layout.RegistrationActivity;
import alroro.bpcl.sync.Sync;

/**
 * Shared steps of the tests: the app runs under Robolectric and talks over the network to the
 * back-end stand-in, which Maven starts as its own process before the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Polls localhost port 443 every 200 ms for up to 60 seconds, so tests wait while the back end
     * is still starting. Any connection error counts as not ready.
     */
    @Before
    public void waitForBackend() {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Only the connect is tested; the socket closes again straight away.
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                assertTrue("back-end stand-in not listening", System.currentTimeMillis() < end);
                sleep(200);
            }
        }
    }

    /** Idles the main looper until the condition holds, for 20 seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before each check so that posted work, such as dialogs and
            // started screens, runs on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // The short sleep lets background network threads make progress between idles.
            sleep(20);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so that the helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() runs create, start, post-create, resume and visible, so views are laid out and
        // onResume has run.
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // A plain intent with no extras, as when the screen opens fresh.
        return start(type, new Intent(MyApplication.getInstance(), type));
    }

    /** Fills the local tables as the dashboard does, through the sync chain. */
    protected static int syncTables() {
        // An array lets the anonymous listener store the status. 0 means not yet completed,
        // because waitFor treats 0 as still running.
        final int[] result = {0};
        Sync sync = new Sync(MyApplication.getInstance(), 1);
        sync.setOnSyncListener(new Sync.OnSyncListener() {
            public void onStarted() {
            }

            public void onCompleted(int status) {
                result[0] = status;
            }
        });
        sync.start(false);
        waitFor("the sync", () -> result[0] != 0);
        // Callers assert that a full sync returns 1.
        return result[0];
    }

    /** Logs in through the login screen and returns the screen it opens next. */
    protected static Intent login(String user, String password) {
        Activity screen = start(alroro.bpcl.layout.LoginActivity.class);
        ((EditText) screen.findViewById(R.id.login_txtUserName)).setText(user);
        ((EditText) screen.findViewById(R.id.login_txtPassword)).setText(password);
        ((Button) screen.findViewById(R.id.login_btnSubmit)).performClick();
        // The login answer arrives asynchronously, so the helper waits for the next screen.
        return waitForStarted(screen);
    }

    /** Touches a field as a finger would and returns the picker it opens. */
    protected static Dialog touch(View field) {
        // A bare ACTION_DOWN at 0,0 with no ACTION_UP is enough for fields that open their picker
        // on touch.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // This is the latest dialog of any kind. Callers cast it to the picker type they expect.
        return ShadowDialog.getLatestDialog();
    }

    /** Touches a picker field and clicks that item of the list it opens. */
    protected static void pick(View field, int item) {
        // This works only for list pickers built as an AlertDialog. item is the zero-based row.
        shadowOf((AlertDialog) touch(field)).clickOnItem(item);
    }

    /** Plays the camera the activity has just started: a small JPEG in its output file, then RESULT_OK. */
    protected static void playCamera(Activity activity) throws IOException {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // This is the file the app named in EXTRA_OUTPUT. The app reads the photo from that path,
        // not from the result intent.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // An 8 by 8 bitmap keeps the file tiny but still decodable as a JPEG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has null data, as from a camera that wrote to EXTRA_OUTPUT. The shadow
        // delivers it with the request code the app used.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The registration screen with every typed field filled. */
    protected static RegistrationActivity registrationForm(String email) {
        RegistrationActivity screen = start(RegistrationActivity.class);
        ((EditText) screen.findViewById(R.id.register_txtName)).setText("Test Airline");
        ((EditText) screen.findViewById(R.id.register_txtContactPerson)).setText("Test Person");
        ((EditText) screen.findViewById(R.id.register_txtMobileNo)).setText("9820012345");
        ((EditText) screen.findViewById(R.id.register_txtEmail)).setText(email);
        return screen;
    }

    /** The password in the back-end's registration answer, which the KYC screen shows at its end. */
    protected static String registeredPassword() {
        // Everything up to the last ", password " on the line is dropped. For example, "Done,
        // password abc" gives "abc".
        return KYCDetailActivity.Msg.replaceAll(".*, password ", "");
    }

    /** Picks Airline and Domestic from the pickers and submits. */
    protected static RegistrationActivity registerAirline(RegistrationActivity screen) {
        pick(screen.findViewById(R.id.register_txtType), 0);
        pick(screen.findViewById(R.id.register_txtSegment), 0);
        // The screen is returned so callers can wait for the next screen it starts.
        screen.findViewById(R.id.register_btnSubmit).performClick();
        return screen;
    }

    /** The message of the newest alert dialog that is showing, or null; a progress dialog is no answer. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so without this check the sync's dialog would pass
        // for an answer. A dialog that is no longer showing is an old one.
        if (dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing()) return null;
        CharSequence message = shadowOf(dialog).getMessage();
        return message == null ? null : message.toString();
    }

    /** Waits for an alert dialog and returns its message. */
    protected static String waitForDialog() {
        waitFor("a dialog", () -> dialogMessage() != null);
        return dialogMessage();
    }

    /** Waits until the activity starts another screen and returns that intent. */
    protected static Intent waitForStarted(Activity activity) {
        final Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the intent is kept in next[0]
        // on the call that finds it. A second call would give null.
        waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
