/*
 * Holds process-wide state for the app. onCreate stores the application instance and builds one
 * Database and one Preferences helper from the application context. The static getters hand those
 * out or read saved values through the helper, so they throw NullPointerException until onCreate
 * has run, because the helper field is null before then. Several setters only write public static
 * fields, while the getters with matching names read saved preference keys instead. The two FCM
 * methods skip the helper and use the default SharedPreferences of the context they are given.
 */
package alroro.bpcl.appmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.utils.Preferences;

/**
 * Extending MultiDexApplication sets up multidex support for the process. The class must be named
 * as the application in the manifest, or onCreate never runs and the statics stay null.
 */
public class MyApplication extends MultiDexApplication {
    private static MyApplication app;
    private static Database database;
    private static Preferences preferences;

    public static int userType;
    private static int appType;
    public static String contactName, employeeID;
    public static int code;
    private static String clientId;

    public static void setClientId(String clientId) {
        MyApplication.clientId = clientId;
    }

    public static String getClientId() {
        return clientId;
    }

    public static int getAppType() {
        return preferences.getIntRecord(Constants.Preferences.PREF_USER_TYPE, 0);
    }


    public static void setAppType(int appType) {
        MyApplication.appType = appType;
    }

    public static int getCustomerType() {
        // Passes 0 as the fallback, and 0 is none of the Constants.CustomerTypes codes, so it
        // cannot be mistaken for a real type.
        return preferences.getIntRecord(Constants.Preferences.PREF_CUSTOMER_TYPE, 0);
    }

    public static String getCustomerName() {
        return preferences.getStringRecord(Constants.Preferences.PREF_CUSTOMER_NAME, "");
    }

    public static boolean isFCMRegistered(Context appContext) {
        boolean isRegistered = false;
        SharedPreferences customerPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Checking contains first means an absent key gives false. The getBoolean fallback is also
        // false, so the result is true only when true was saved.
        if (customerPreferences != null && customerPreferences.contains(Constants.Preferences.PREF_IS_FCM_REGISTERED)) {

            isRegistered = customerPreferences.getBoolean(Constants.Preferences.PREF_IS_FCM_REGISTERED, false);
        }
        return isRegistered;
    }

    public static void removeFCMRegistered(Context appContext) {
        SharedPreferences customerPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // False is written only when the key already exists. An absent key stays absent, which
        // isFCMRegistered also reads as false.
        if (customerPreferences != null && customerPreferences.contains(Constants.Preferences.PREF_IS_FCM_REGISTERED)) {

            SharedPreferences.Editor preferencesEditor = customerPreferences.edit();
            preferencesEditor.putBoolean(Constants.Preferences.PREF_IS_FCM_REGISTERED, false);
            // commit writes synchronously on the calling thread, and its boolean success result is
            // ignored.
            preferencesEditor.commit();

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All three statics are set here, so getInstance, getDatabaseInstance and the preference
        // getters have values once onCreate returns. The helpers get the application context
        // rather than an activity.
        app = this;
        database = new Database(getApplicationContext());
        preferences = new Preferences(getApplicationContext());
    }

    public static MyApplication getInstance() {
        return app;
    }

    public static Database getDatabaseInstance() {
        return database;
    }

    public static String getCustomerID() {
        // Passes null as the fallback, unlike getCustomerName, which passes an empty string, so
        // callers should expect a null ID.
        return preferences.getStringRecord(Constants.Preferences.PREF_CUSTOMER_ID, null);
    }

    public static void setEmployeeID(String employeeID) {
        MyApplication.employeeID = employeeID;

    }

    public static String getContactName() {
        return preferences.getStringRecord(Constants.Preferences.PREF_CONTACT_NAME, null);
    }

    public static void setContactName(String contactName) {
        MyApplication.contactName = contactName;
    }

    public static int getUserType() {
        return preferences.getIntRecord(Constants.Preferences.PREF_USER_TYPE, 0);
    }

    public static void setUserType(int userType) {
        MyApplication.userType = userType;
    }

    public static int getCode() {
        // Reads the PREF_ADMISSION_NO key with 0 as the fallback. setCode only changes the static
        // code field.
        return preferences.getIntRecord(Constants.Preferences.PREF_ADMISSION_NO, 0);

    }

    public static boolean isLogin() {
        return preferences.getRecordBoolean(Constants.Preferences.PREF_LOGIN_SUCCESS, false);
    }

    public static boolean isDomesticCustomer() {
        return preferences.getRecordBoolean(Constants.Preferences.PREF_IS_CUSTOMER_DOMESTIC, false);
    }

    public static void setCode(int code) {
        MyApplication.code = code;
    }

}
