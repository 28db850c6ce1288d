/*
 * Shows a long-duration Android toast of a string, int or float, taking MyApplication's
 * application context so callers need no Context.
 */
package alroro.bpcl.utils;

import android.content.Context;

import alroro.bpcl.appmanager.MyApplication;

public class Toast {

	public static void show(String msg) {		
		Context con = MyApplication.getInstance().getApplicationContext();
	    android.widget.Toast.makeText(con, msg,android.widget.Toast.LENGTH_LONG).show();
	}
	  
	public static void show(int msg) {
		
	Context con = MyApplication.getInstance().getApplicationContext();
	  
    // The int goes through String.valueOf so makeText shows the number rather than treating it as
    // a string resource id.
    android.widget.Toast.makeText(con, String.valueOf(msg), android.widget.Toast.LENGTH_LONG).show();
    
	}
	    
	    public static void show(float msg) {
	    	
	    Context con = MyApplication.getInstance().getApplicationContext();
	    	    
	    android.widget.Toast.makeText(con, String.valueOf(msg),android.widget.Toast.LENGTH_LONG).show();
	        
	 }
}
