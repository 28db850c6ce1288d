/*
 * Builds a download dialog in code with a wait message, a labelled bar for the current step, a
 * labelled bar for overall progress, and a task label. Text and progress setters push values into
 * views created by the constructor. The title and message stay in fields until show() lays
 * everything out. Call setTitle and setMessage before show(); progress and labels may be set
 * before or after it.
 */
package alroro.bpcl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alroro.bpcl.R;

public class DownloadingProgressBar {

	private Context con;
	private String title, message;
	private String currentProgressMessage, overallProgressMessage;
	private String taskText;
	private int currentProgress, overallProgress;

	private Dialog dialog;
	private TextView txtProgress;
	private TextView txtOverallProgress;
	private TextView txtTask;
	private ProgressBar progress;
	private ProgressBar overall_progress;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCurrentProgressMessage() {
		return currentProgressMessage;
	}

	/**
	 * Also updates the TextView at once, so this and the other setters that touch views belong on
	 * the UI thread.
	 */
	public void setCurrentProcessProgressMessage(String currentProgressMessage) {
		this.currentProgressMessage = currentProgressMessage;
		txtProgress.setText(currentProgressMessage);
	}

	public String getOverallProgressMessage() {
		return overallProgressMessage;
	}

	public void setOverallProgressMessage(String overallProgressMessage) {
		this.overallProgressMessage = overallProgressMessage;
		txtOverallProgress.setText(overallProgressMessage);
	}

	public String getTaskText() {
		return taskText;
	}

	public void setTaskText(String taskText) {
		this.taskText = taskText;
		txtTask.setText(taskText);
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
		progress.setProgress(currentProgress);
	}

	public int getOverallProgress() {
		return overallProgress;
	}

	public void setOverallProgress(int overallProgress) {
		this.overallProgress = overallProgress;
		overall_progress.setProgress(overallProgress);
	}

	/**
	 * getProgress and setProgress share the overall field and bar with getOverallProgress and
	 * setOverallProgress.
	 */
	public int getProgress() {
		return overallProgress;
	}

	public void setProgress(int overallProgress) {
		this.overallProgress = overallProgress;
		overall_progress.setProgress(overallProgress);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setCancelable(boolean isCancelable) {
		dialog.setCancelable(isCancelable);
	}

	public DownloadingProgressBar(Context context) {
		con = context;
		dialog = new Dialog(con);
		txtProgress = new TextView(con);
		progress = new ProgressBar(con, null, android.R.attr.progressBarStyleHorizontal);

		txtOverallProgress = new TextView(con);
		overall_progress = new ProgressBar(con, null, android.R.attr.progressBarStyleHorizontal);

		txtTask = new TextView(con);

		// An empty title later means the title bar is removed; an empty message is swapped for a
		// default wait text in show().
		setTitle("");
		setMessage("");
		setCurrentProcessProgressMessage("Current Process Progress...");
		setOverallProgressMessage("Overall Progress...");

	}

	@SuppressWarnings("deprecation")
	public void show() {
		// The message is filled here first, so the matching check inside the title branch finds it
		// already set.
		if (getMessage().equals("")) {
			setMessage("Please wait a while. It will take few minutes to complete this task...");
		}

		// Both window features are requested before addContentView, since the platform rejects
		// feature requests once content exists.
		if (getTitle().equals("") || getTitle().equals(null)) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (getMessage().equals(""))
				setMessage("Please wait a while. It will take few minutes to complete this task...");
		} else {
			dialog.setTitle(getTitle());
		}

		// Children carry no positioning rules and all stack at the top-left, so their vertical
		// spacing comes from top padding alone.
		RelativeLayout rlayout = new RelativeLayout(con);

		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		rlayout.setLayoutParams(parms);
		rlayout.setPadding(16, 16, 16, 16);

		TextView txtMessage = new TextView(con);
		txtMessage.setText(getMessage());
		txtMessage.setTextSize(17);

		rlayout.addView(txtMessage);

		txtProgress.setText(getCurrentProgressMessage());
		txtProgress.setTextSize(10);
		txtProgress.setPadding(0, convertInPx(80), 0, 0);
		rlayout.addView(txtProgress);

		txtTask.setText(getTaskText());
		txtTask.setTextSize(10);
		// The 80dp top padding matches txtProgress, and the 210dp left padding shifts the task
		// label to the right on that line.
		txtTask.setPadding(convertInPx(210), convertInPx(80), 0, 0);
		rlayout.addView(txtTask);

		// The maximum is fixed at 100, and any progress stored before show() is reapplied from the
		// field.
		progress.setMax(100);
		progress.setPadding(0, convertInPx(95), 0, 0);
		progress.setProgress(getCurrentProgress());
		progress.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		rlayout.addView(progress);

		txtOverallProgress.setText(getOverallProgressMessage());
		txtOverallProgress.setTextSize(10);
		txtOverallProgress.setPadding(0, convertInPx(120), 0, 0);

		rlayout.addView(txtOverallProgress);

		overall_progress.setProgress(0);
		overall_progress.setMax(100);
		overall_progress.setPadding(0, convertInPx(135), 0, 0);
		overall_progress.setProgress(getOverallProgress());
		overall_progress.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		rlayout.addView(overall_progress);

		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// The views made in the constructor are attached here, so each instance should be shown
		// once; attaching a view that already has a parent fails.
		dialog.addContentView(rlayout, parms);

		dialog.show();
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.ic_download);

	}

	/**
	 * dp to pixels: the value times the display density, cut to an int, so 80dp at density 2.0
	 * gives 160 pixels.
	 */
	public int convertInPx(int value) {
		Resources r = con.getResources();
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
	}

}
