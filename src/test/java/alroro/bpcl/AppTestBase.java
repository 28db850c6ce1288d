package alroro.bpcl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.sync.Sync;

/**
 * Shared steps of the tests: the app runs under Robolectric and talks over the network to the
 * back-end stand-in, which Maven starts as its own process before the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void waitForBackend() {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(MyApplication.getInstance(), type));
    }

    /** Fills the local tables as the dashboard does, through the sync chain. */
    protected static int syncTables() {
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
        return result[0];
    }

    /** Logs in through the login screen and returns the screen it opens next. */
    protected static Intent login(String user, String password) {
        Activity screen = start(alroro.bpcl.layout.LoginActivity.class);
        ((EditText) screen.findViewById(R.id.login_txtUserName)).setText(user);
        ((EditText) screen.findViewById(R.id.login_txtPassword)).setText(password);
        ((Button) screen.findViewById(R.id.login_btnSubmit)).performClick();
        return waitForStarted(screen);
    }

    /** The message of the newest alert dialog that is showing, or null. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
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
        waitFor("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
