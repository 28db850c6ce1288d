/*
 * Runs the account flows through real screens against the back end: customer and staff login,
 * login validation, forgot password, registration into KYC, the About Us tile, OTP validation and
 * logout. Each test fills views and calls performClick. It then uses the base class helpers to
 * wait for the next started intent or a dialog message, since the app answers from background
 * work. The accounts and expected values have to match what the back end returns.
 */
package alroro.bpcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.layout.AboutUsFragment;
import alroro.bpcl.layout.KYCDetailActivity;
import alroro.bpcl.layout.LoginActivity;
import alroro.bpcl.layout.MainActivity;
import alroro.bpcl.layout.RegistrationActivity;
import alroro.bpcl.layout.ValidateOtpActivity;
import alroro.bpcl.utils.Preferences;
import alroro.bpcl.view.ProductView;

public class AccountTest extends AppTestBase {

    @Test
    public void customerAndStaffLogInBadInputIsRefusedAndAnAirlineWithoutDocumentsGoesToKyc() {
        Context app = MyApplication.getInstance();
        // One login path stores the ID and the types in MyApplication. Customer type 4 here and
        // user type 2 below are what the back end returns for these two accounts.
        assertEquals(MainActivity.class.getName(), login("airline@skyline.example", "Sky@1234").getComponent().getClassName());
        assertTrue(MyApplication.isLogin());
        assertEquals("1", MyApplication.getCustomerID());
        assertEquals(4, MyApplication.getCustomerType());
        // neither the password nor the login answer's customer record is kept in the clear
        assertNull(new Preferences(app).getStringRecord("PREF_PASSWORD", null));
        // Checks every captured log line for the mobile number carried in the login answer.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("9820000001")));
        waitFor("the device token registered", () -> MyApplication.isFCMRegistered(app));

        // Clears the token flag so the staff login must register the device again; otherwise the
        // waitFor below would pass at once.
        MyApplication.removeFCMRegistered(app);
        assertEquals(MainActivity.class.getName(), login("staff@fuel-service.example", "Staff@1234").getComponent().getClassName());
        assertEquals("10", MyApplication.getCustomerID());
        assertEquals(2, MyApplication.getUserType());
        waitFor("the device token registered", () -> MyApplication.isFCMRegistered(app));

        // Three failed submissions run on one screen. The wrong password is answered with a
        // dialog, while the empty name and the name that is not an email are refused with a field
        // error.
        Activity screen = start(LoginActivity.class);
        EditText user = screen.findViewById(R.id.login_txtUserName);
        user.setText("airline@skyline.example");
        ((EditText) screen.findViewById(R.id.login_txtPassword)).setText("wrong");
        screen.findViewById(R.id.login_btnSubmit).performClick();
        assertEquals("Invalid user name or password", waitForDialog());
        user.setText("");
        screen.findViewById(R.id.login_btnSubmit).performClick();
        assertEquals("Please Provide User Name", user.getError().toString());
        user.setText("skyline");
        screen.findViewById(R.id.login_btnSubmit).performClick();
        assertEquals("Please Provide Valid Email ID As User Name", user.getError().toString());

        // nanoTime gives each run a fresh address, so registration does not meet an account from
        // an earlier run. The new airline has no documents yet, so its first login lands on KYC.
        String email = "airline" + System.nanoTime() + "@example.com";
        waitForStarted(registerAirline(registrationForm(email)));
        // registeredPassword reads KYCDetailActivity.Msg, so it only gives a password after the
        // registration above has finished.
        assertEquals(KYCDetailActivity.class.getName(), login(email, registeredPassword()).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsTheBackEndsMessage() {
        Activity screen = start(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.login_txtUserName)).setText("airline@skyline.example");
        screen.findViewById(R.id.forgot_passowrd).performClick();
        assertEquals("Your password has been sent to airline@skyline.example", waitForDialog());
    }

    @Test
    public void registrationRefusesAMissingTypeAndLandsOnTheKycScreenWithTheSegmentsDocuments() {
        RegistrationActivity screen = registrationForm("new" + System.nanoTime() + "@example.com");
        // The type field is still empty at this first submit. The same screen is completed and
        // submitted again below.
        screen.findViewById(R.id.register_btnSubmit).performClick();
        assertEquals("Please Provide Customer Type!", ((EditText) screen.findViewById(R.id.register_txtType)).getError().toString());

        Intent next = waitForStarted(registerAirline(screen));
        assertEquals(KYCDetailActivity.class.getName(), next.getComponent().getClassName());
        LinearLayout rows = start(KYCDetailActivity.class, next).findViewById(R.id.kyc_layout_main);
        // The rows are added after the screen starts, hence the wait. The airline and domestic
        // picks give exactly two documents, in this order.
        waitFor("the document rows", () -> rows.getChildCount() == 2);
        assertEquals("PAN Card", ((TextView) rows.getChildAt(0).findViewById(R.id.kyc_item_title)).getText().toString());
        assertEquals("GST Certificate", ((TextView) rows.getChildAt(1).findViewById(R.id.kyc_item_title)).getText().toString());
    }

    @Test
    public void aboutUsOpensFromTheDashboardAndTheOtpScreenTakesTheStoredOtp() {
        MainActivity main = dashboard();
        // Tile 7 opens without a login check, whatever the login state.
        assertEquals(AboutUsFragment.class.getName(), clickTile(main, 7, "About Us").getComponent().getClassName());
        start(AboutUsFragment.class);
        // a tile detached and attached again, as a scrolled grid does, still shows its title
        ProductView tile = ((GridView) main.findViewById(R.id.main_grid)).getChildAt(7).findViewById(R.id.product_btn);
        ViewGroup parent = (ViewGroup) tile.getParent();
        parent.removeView(tile);
        parent.addView(tile);
        assertNotNull(tile.findViewById(R.id.dashboard_item_title));

        // The OTP screen is started without extras and tried three ways: empty, two digits, then a
        // value equal to the stored PREF_OTP.
        Activity otp = start(ValidateOtpActivity.class);
        EditText field = otp.findViewById(R.id.validate_txtOtp);
        otp.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Please Provide OTP Sent To Your Registered Mobile Number !", field.getError().toString());
        field.setText("12");
        otp.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Please Provide 4 Digit OTP !", field.getError().toString());
        new Preferences(otp).recordString("PREF_OTP", "4821");
        field.setText("4821");
        otp.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDashboardClearsTheLogin() {
        // Any successful login is enough, because onResume then draws tile 8 as Logout.
        login("sales@jetfuel.example", "Jet@1234");
        assertTrue(MyApplication.isLogin());
        MainActivity main = dashboard();
        clickTile(main, 8, "Logout");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so that work posted by the click finishes before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.isLogin());
        // The default is true, so the check only passes if logout wrote false explicitly, not if
        // the key is missing.
        assertFalse(new Preferences(main).getRecordBoolean("PREF_REGISTERED", true));
    }

    /** Opens the dashboard and waits for its sync to finish. */
    private static MainActivity dashboard() {
        MainActivity main = start(MainActivity.class);
        // The latest dialog right after start is taken to be the sync's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the dashboard's sync", () -> !progress.isShowing());
        return main;
    }

    /** Clicks the dashboard tile with that title and returns the screen it opens, if any. */
    private static Intent clickTile(MainActivity main, int i, String title) {
        ProductView tile = ((GridView) main.findViewById(R.id.main_grid)).getChildAt(i).findViewById(R.id.product_btn);
        // The tile title is read through getItemPrice. A mismatch means the tile order no longer
        // matches the index.
        assertEquals(title, tile.getItemPrice());
        tile.performClick();
        // This is null when the click opened a dialog instead of a screen, as the Logout tile
        // does.
        return shadowOf(main).getNextStartedActivity();
    }
}
