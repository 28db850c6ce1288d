package alroro.bpcl.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class Logging {
	static String name;
	static LogRecord logRecord;

	static FileHandler fh = null; // for logfile custorization
	private static int logSize = 0;

	/**
	 * Set the logsize for cyclic purpose.
	 * 
	 * @param context
	 */
	public static void setLogSize(Context context) {
		// write() multiplies this by 256, so each log file is capped at 2048 * 256 = 524288 bytes.
		logSize = 2048;
	}

	/**
	 * Returns the logsize.
	 * 
	 * @return
	 */
	private static int getLogSize() {
		return logSize;
	}
		Level level = Level.INFO;

	/**
	 * Write the error the log file which can be picked from file explorer
	 * 
	 * @param filename
	 *            Name of filw which you want to store message in it.
	 * @param level
	 *            Can be the severity level of the log to be put.
	 * @param msg
	 *            Message for logging purpose.
	 */
	public static void write(String filename, Level level, String msg) {
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger("Logging");
		
		// External storage is used only while it is mounted; otherwise the file goes under the app's
		// files directory.
		if (Environment.getExternalStorageState().compareTo(
				Environment.MEDIA_MOUNTED) == 0) {
			// writing to sd card

			name = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			// writing to internal mem

			name = alroro.bpcl.appmanager.MyApplication.getInstance().getFilesDir().getAbsolutePath();
		}
		name = name + "/" + filename;
		try {

			// One file, opened in append mode. Until setLogSize runs, the limit is 0 * 256 = 0,
			// which FileHandler treats as no limit.
			fh = new FileHandler(name, getLogSize() * 256, 1, true); // For
																		// Cyclic
																		// file

			fh.setFormatter(new SimpleFormatter());
			logger.addHandler(fh);
			logger.log(level, msg);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Logging", "FileHandler exception" + e);
		} finally {
			// The handler is closed and detached on every call, success or failure, so handlers do
			// not pile up on the shared "Logging" logger.
			if (fh != null) {
				fh.close();
			}
			logger.removeHandler(fh);
		}
	}
}
