/*
 * Null-safe string helpers: blank checks treat whitespace-only text as empty, and trimming maps
 * null to an empty string.
 */
package alroro.bpcl.utils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().isEmpty();
	}

	public static String setDefValIfEmpty(String strToCheck, String defVal) {
		return isEmpty(strToCheck) ? defVal : strToCheck;
	}
	
	public static String checkNullAndTrim(String str) {
		return str == null ? "" : str.trim();
	}
	
	/**
	 * A null value yields the text "null"; 2.5 yields "2.5".
	 */
	public static String checkNullAndTrim(Double value) {
	    
	    String val = null;
	    try {
	        val = String.valueOf(value);
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            val = "0.00";
        }
	    
		return val;
	}
}
