/*
 * Sends messages to android.util.Log at debug, error, warning or verbose level, always under the
 * tag BPCL.
 */
package alroro.bpcl.utils;

import android.util.Log;

public class Logger {

	public static void d(String msg) {
	      Log.d("BPCL", msg);
    }
		
	public static void e (String msg) {
		      Log.e("BPCL", msg);
	}
	
	public static void w (String msg) {
		      Log.w("BPCL", msg);
	}
	
  public static void v (String msg) {
	     Log.v("BPCL", msg);
  }
}
