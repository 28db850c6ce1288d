/*
 * Reads the app's versionCode from the package manager, returning 0 when the package lookup fails.
 */
package alroro.bpcl.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {

	public static int getVersionCode(Context con) {
		int versionCode = 0;
		try {
			PackageInfo pInfo = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
