/*
 * Builds and shows AlertDialogs with a title, message and info icon, whose buttons drive
 * navigation. A button may finish the calling Activity and start a supplied Intent, clear the
 * stored login preferences and kill the app process, or rewind and replace fragments on a
 * FragmentActivity's back stack. Each static method creates its own dialog and returns once it is
 * shown, so the chosen action runs later, inside the button's click handler. Several handlers cast
 * the Context to Activity, so callers must pass one.
 */
package alroro.bpcl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import alroro.bpcl.R;

/**
 * Extends Activity, yet none of its static methods use an instance; onCreate only delegates to the
 * superclass.
 */
public class ShowDialog extends Activity{
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}
	
	
	/**
	 * Action codes for the showDialogOK overload that takes an int TYPE; they are not final, so
	 * reassigning one changes which branch its value selects.
	 */
	public static int DIALOG_TYPE_FINISH_ACTIVITY=1;
	public static int DIALOG_TYPE_DISMIS=2;
	public static int DIALOG_TYPE_EXIT_APPLICATION=3;
	
	/**
	 * con must be an Activity, because every button casts it and finishes it before starting the
	 * next screen. Home opens homeIntent, Print opens printIntent and Next Payment opens
	 * nextPaymentIntent.
	 */
	public static void showDialogYesNo(String title, String msg,
		final Context con, final Intent homeIntent, final Intent printIntent, final Intent nextPaymentIntent){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
			builder.setTitle(title);
			builder.setIcon(R.drawable.ic_action_info);
			builder.setMessage(msg);
			
			// finish() only schedules the Activity's end, so con can still start the next screen
			// on the following line.
			builder.setPositiveButton("Home", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						((Activity) con).finish();
						con.startActivity(homeIntent);
					}
				});
			
			
			builder.setNegativeButton("Print", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					((Activity) con).finish();
					// A null printIntent falls back to homeIntent plus a toast saying no printer
					// is attached.
					if(printIntent!=null){
						con.startActivity(printIntent);	
					}else{
						con.startActivity(homeIntent);
						android.widget.Toast.makeText(con, "Printer not attached !", android.widget.Toast.LENGTH_LONG).show();
					}
				}
			});
			
			builder.setNeutralButton("Next Payment", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					((Activity) con).finish();
					con.startActivity(nextPaymentIntent);
				}
			});
			// setCancelable is never called, so Back can close the dialog without running any
			// handler, leaving the Activity open.
			AlertDialog alert = builder.create();
			
			alert.show();
		
	}
	
	
	/**
	 * Same buttons and behaviour as showDialogYesNo: con must be an Activity, and a null printIntent
	 * sends the user Home with a toast.
	 */
	public static void showDialogHomeNextPrint(String title, String msg,
			final Context con, final Intent homeIntent, final Intent printIntent, final Intent nextPaymentIntent){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(con);
				builder.setTitle(title);
				builder.setIcon(R.drawable.ic_action_info);
				builder.setMessage(msg);
				
				builder.setPositiveButton("Home", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
								((Activity) con).finish();
								con.startActivity(homeIntent);
							}
						});
				
				
				builder.setNegativeButton("Print", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						((Activity) con).finish();
						if(printIntent!=null){
							con.startActivity(printIntent);	
						}else{
							con.startActivity(homeIntent);
							android.widget.Toast.makeText(con, "Printer not attached !", android.widget.Toast.LENGTH_LONG).show();
						}
					}
				});
				
				builder.setNeutralButton("Next Payment", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						((Activity) con).finish();
						con.startActivity(nextPaymentIntent);
					}
				});
				AlertDialog alert = builder.create();
				
				alert.show();
			
		}
	
	public static void showDialogOK(String title, String msg, final Context con, final int TYPE){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(con);
				builder.setTitle(title);
				builder.setIcon(R.drawable.ic_action_info);
				// Not cancelable, so the dialog closes only through OK and the TYPE action always
				// runs; a TYPE matching none of the three codes just closes the dialog.
				builder.setCancelable(false);
				builder.setMessage(msg);
				
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
								
								if(TYPE==DIALOG_TYPE_DISMIS){
									dialog.dismiss();
								}
								else if(TYPE==DIALOG_TYPE_FINISH_ACTIVITY){
									((Activity) con).finish();
								}
								else if(TYPE==DIALOG_TYPE_EXIT_APPLICATION){
									((Activity) con).finish();
									// Resets the stored session before the process ends: strings
									// to null, flags to false, ints to 0, on the same eleven keys
									// as showDialogLogOff.
									Preferences preferences=new Preferences(con);
									preferences.recordString("PREF_AGENT_ID", null);
									preferences.recordString("PREF_SIM_SERIAL_NO", null);
									preferences.recordBoolean("PREF_LOGIN_SUCCESS", false);
									preferences.recordInt("PREF_APP_TYPE", 0);
									preferences.recordInt("PREF_VIRTUAL_OFFICE_ID", 0);
									preferences.recordString("PREF_USER_NAME", null);
									preferences.recordString("PREF_PASSWORD", null);
									preferences.recordString("PREF_STAMP", null);
									preferences.recordBoolean("PREF_REGISTERED", false);
									preferences.recordString("PREF_IMEI_NO", null);
									preferences.recordBoolean("PREF_REMEMBER_ME", false);
									// Ends the process at once, so nothing after this runs and the
									// next launch starts a fresh process.
									android.os.Process.killProcess(android.os.Process.myPid());
									
								}
							}
						});
				
				
				AlertDialog alert = builder.create();
				
				alert.show();
			
		}

	public static void showDialogOK(String title, String msg, final Context con, final Intent intent){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
			builder.setTitle(title);
			builder.setIcon(R.drawable.ic_action_info);
			builder.setMessage(msg);
			// With an intent the dialog can only be left via OK, so the navigation always happens;
			// without one it stays cancelable and OK merely dismisses.
			if(intent!=null){
				builder.setCancelable(false);
			}
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							
							if(intent!=null){
								// setFlags replaces any flags the caller set with CLEAR_TOP, so it
								// must run before addFlags; reversed, NEW_TASK would be wiped.
								// NEW_TASK lets con be a non-Activity Context, and CLEAR_TOP
								// closes activities above an existing instance of the target. The
								// caller's Intent object is modified.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								con.startActivity(intent);
							}
							
						}
					});
			
			AlertDialog alert = builder.create();
			alert.show();
		
	}
	
	/**
	 * Yes finishes con, clears the same stored session keys as the exit action of showDialogOK and
	 * kills the process; No only dismisses.
	 */
	public static void showDialogLogOff(String title, String msg, final Context con){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
			builder.setTitle(title);
			builder.setIcon(R.drawable.ic_action_info);
			builder.setMessage(msg);
			
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							((Activity) con).finish();
							
							Preferences preferences=new Preferences(con);
							preferences.recordString("PREF_AGENT_ID", null);
							preferences.recordString("PREF_SIM_SERIAL_NO", null);
							preferences.recordBoolean("PREF_LOGIN_SUCCESS", false);
							preferences.recordInt("PREF_APP_TYPE", 0);
							preferences.recordInt("PREF_VIRTUAL_OFFICE_ID", 0);
							preferences.recordString("PREF_USER_NAME", null);
							preferences.recordString("PREF_PASSWORD", null);
							preferences.recordString("PREF_STAMP", null);
							preferences.recordBoolean("PREF_REGISTERED", false);
							preferences.recordString("PREF_IMEI_NO", null);
							preferences.recordBoolean("PREF_REMEMBER_ME", false);
							
							android.os.Process.killProcess(android.os.Process.myPid());
							
						}
					});
			
			builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			
			
			AlertDialog alert = builder.create();
			
			alert.show();
		
	}
	
	public static void showDialogOK(String title, String msg, final FragmentActivity activity, final Context con){
		
		// con only builds the dialog; activity supplies the FragmentManager used when OK is
		// pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
			builder.setTitle(title);
			builder.setIcon(R.drawable.ic_action_info);
			builder.setMessage(msg);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							FragmentManager fm=activity.getSupportFragmentManager();
							// With an empty back stack OK just closes the dialog; otherwise one
							// entry is popped, queued rather than run immediately.
							if (fm.getBackStackEntryCount() > 0) { 
							    fm.popBackStack(); 
							}
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		
	}
	
	public static void showDialogOK(String title, String msg, final Fragment fragment, final FragmentActivity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setIcon(R.drawable.ic_action_info);
			builder.setMessage(msg);
		
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							// A null fragment makes OK only close the dialog.
							if(fragment!=null){
							FragmentManager fragmentManager=activity.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
							// Queued before the commit below, so the whole back stack is cleared
							// first and the new fragment lands on an empty stack; Back from it
							// reverses only this replace.
							fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
							// Animations apply only to operations added after this call, so it
							// must precede replace.
							fragmentTransaction.setCustomAnimations(R.anim.enter,	R.anim.out, R.anim.pop_enter,R.anim.pop_exit);
							fragmentTransaction.replace(R.id.container_body,fragment);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.commit();
			               }
						}
					});
				
		AlertDialog alert = builder.create();
		alert.show();
	}
}
