package alroro.bpcl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in a preferences file of their own: the default file holds
 * PREF_LOGIN_SUCCESS as a String (LoginActivity) and PREF_IS_FCM_REGISTERED, which this class
 * would clash with.
 */
public class Preferences {

	private static final String PREF_NAME = "BPCL_PREFERENCES";

	private SharedPreferences preferences;

	public Preferences(Context con) {
		preferences = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void recordString(String key, String value) {
		// commit() writes to disk before it returns and blocks the calling thread; the same holds
		// for the other record methods.
		preferences.edit().putString(key, value).commit();
	}

	public void recordBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void recordInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	/**
	 * Each getter returns defVal when the key is absent. Reading a key that was stored as another
	 * type throws ClassCastException.
	 */
	public String getStringRecord(String key, String defVal) {
		return preferences.getString(key, defVal);
	}

	public int getIntRecord(String key, int defVal) {
		return preferences.getInt(key, defVal);
	}

	public boolean getRecordBoolean(String key, boolean defVal) {
		return preferences.getBoolean(key, defVal);
	}
}
