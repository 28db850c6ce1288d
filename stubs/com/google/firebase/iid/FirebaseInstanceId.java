// Stands in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the device's registration token,
// made once at random, as the push service hands one out, and kept in preferences of its own.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The token is made here and never null, unlike firebase-iid, which returns null until a token
     * is issued.
     */
    public String getToken() {
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
