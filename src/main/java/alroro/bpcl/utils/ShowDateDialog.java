package alroro.bpcl.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class ShowDateDialog {

	/**
	 * Opens on today's date and writes the chosen one as dd/MM/yyyy, the pattern the screens parse.
	 */
	public static void showDate(Context con, final EditText txtDate) {
		// The picker starts from the device's current date in its default time zone.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(con, new DatePickerDialog.OnDateSetListener() {
			// Worked example: day 5 with month index 2 writes "05/03/" followed by the four-digit
			// year.
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// month is 0-based
				txtDate.setText(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Opens on the current time and writes prefix followed by HH:mm, for example "ETD-09:05".
	 */
	public static void showTime(Context con, final String prefix, final EditText txtTime) {
		Calendar c = Calendar.getInstance();
		// The picker runs in 24-hour mode and opens on the current hour and minute.
		new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// Locale.US keeps the digits ASCII in every device language. Hours run 0 to 23, so
				// 9:05 in the evening writes "21:05".
				txtTime.setText(prefix + String.format(Locale.US, "%02d:%02d", hour, minute));
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}
}
