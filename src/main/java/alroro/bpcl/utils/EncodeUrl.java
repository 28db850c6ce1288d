/*
 * Percent-encodes a string or int as UTF-8 form data, printing the exception and returning null if
 * the charset is rejected.
 */
package alroro.bpcl.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUrl {
	
	public static String encode(String values){
		String finalValue=null;
		try {
			// Form encoding turns spaces into "+", not %20.
			finalValue=URLEncoder.encode(values, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return finalValue;
	}
	
	public static String encode(int values){
		String finalValue=null;
		try {
			finalValue=URLEncoder.encode(values+"", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return finalValue;
	}
	
	

}
