package alroro.bpcl.Camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtil {

	/**
	 * onActivityResult has to match this code to know that a result belongs to the camera started
	 * by takePhoto.
	 */
	public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	private static final String IMAGE_DIRECTORY_NAME = "bpcl";

	/**
	 * Starts the camera for CAMERA_CAPTURE_IMAGE_REQUEST_CODE with a new JPEG under external storage as its output
	 * and returns that file's path, which the caller decodes after RESULT_OK.
	 */
	public static String takePhoto(Activity activity) {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + IMAGE_DIRECTORY_NAME);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		// Each photo is named by the current time in milliseconds, so successive captures go to
		// separate files.
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg");

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
		activity.startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
		// The camera writes the file only later, so the caller keeps this path until the result
		// arrives.
		return mediaFile.getPath();
	}
}
