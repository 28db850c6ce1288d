/*
 * Checks whether a string fully matches Android's built-in email address pattern.
 */
package alroro.bpcl.utils;

import android.util.Patterns;

public class Validate {

	public static boolean validateEmail (String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches(); 
	}

}
