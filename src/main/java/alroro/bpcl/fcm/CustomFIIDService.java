/*
 * Registers this device's Firebase token with the fuel portal server. onTokenRefresh reads the new
 * token and, if it is non-empty, makeHttp sends it with the logged-in customer id as a GET request
 * through the shared client from Constants. If the parsed response has status "1", the flag
 * PREF_IS_FCM_REGISTERED is stored as true in the default shared preferences.
 */
package alroro.bpcl.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.utils.EncodeUrl;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.ParseSearchFuleStationResponse;

public class CustomFIIDService extends FirebaseInstanceIdService {

    private static final String TAG = "alex";

    /**
     * Does nothing unless MyApplication reports a logged-in user. The request runs asynchronously,
     * so this method returns before any response arrives.
     */
    public static void makeHttp(String token, Context context) {
        if (MyApplication.isLogin()) {

            String customerIdStr = MyApplication.getCustomerID();
            Long customerId = 0L;
            try {
                customerId = Long.parseLong(customerIdStr);
            } catch (Exception ex) {
                Log.e("BPCL", "Error while parsing customer id", ex);
            }

            String url = "";
            try {
                url = "https://fuel-portal.example/mobilelistener.aspx?method=26&customerid=" +
                        EncodeUrl.encode(customerIdStr) + "&deviceid=" +
                        EncodeUrl.encode(token);
                Logger.d(TAG + url);
            } catch (Exception e) {
                Log.d(TAG, "makeHttp: " + e.toString());
            }
            Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Logger.d("---->" + new String(responseBody));


                    // A parse failure or a null status entry throws here and is only logged,
                    // leaving the flag unchanged.
                    try {
                        ParseSearchFuleStationResponse parse = new ParseSearchFuleStationResponse();
                        // The response is parsed into a string array, and the entry at index
                        // ParseSearchFuleStationResponse.Status decides success; any other value
                        // leaves the flag unset.
                        String result[] = parse.Parse(new String(responseBody));
                        Logger.d("---->Size:" + result.length);
                        if (result[ParseSearchFuleStationResponse.Status].equals("1")) {
                            SharedPreferences prefs;
                            prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("PREF_IS_FCM_REGISTERED", true);
                            // commit writes the preference synchronously on the callback thread
                            // before returning.
                            editor.commit();
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Error while registering GCM token", ex);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failures are only logged, and the preference is left unchanged.
                    Logger.d("---->" + error.getMessage());
                }
            });
        }
    }

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // A null or empty token is dropped without any request.
        if (token != null && !token.isEmpty()) {
            makeHttp(token, getApplicationContext());
        }
    }
}
