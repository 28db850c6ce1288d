/*
 * Reports whether the device has an active network that is connected, using the application
 * context so callers need no Context.
 */
package alroro.bpcl.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import alroro.bpcl.appmanager.MyApplication;

public class CheckConnectivity {

	public static boolean isConnected() {
		ConnectivityManager connec = (ConnectivityManager) MyApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False if the connectivity service is missing or there is no active network.
		return !(connec == null
				|| connec.getActiveNetworkInfo() == null || !connec
				.getActiveNetworkInfo().isConnected());
	}

}
