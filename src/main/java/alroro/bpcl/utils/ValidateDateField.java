/*
 * Validates form input in two groups. Regex-based string checks return null when input is accepted
 * or an error message when not, and record the outcome in a shared static flag. Date and time
 * checks parse MM/dd/yyyy, HH:mm or MM/dd/yyyy HH:mm text and compare it with the current clock,
 * whose text comes from the show* formatters and is re-parsed, truncating now to the day or
 * minute. An int constant picks the comparison; a type a method does not handle returns that
 * method's fixed default.
 */
package alroro.bpcl.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateDateField {
	public static final int DATE_EQUAL_TO_TODAY = 1;
	public static final int DATE_EQUAL_TO_GREATER_THAN_TODAY = 2;
	public static final int DATE_EQUAL_TO_LESS_THAN_TODAY = 3;
	public static final int END_DATE_GREATER_OR_EQUAL_TO_START_DATE = 4;
	public static final int END_DATE_CAN_GREATER_THAN_TODAY = 5;
	public static final int DATE_TIME_EQUAL_TO_GREATER_THAN_CURRENT_DATE_TIME = 6;
	
	

	
	public static int TIME_LESS_THAN_CURRENT_TIME = 7;
	
	
	
	/**
	 * Reflects only the regex validator that ran last, across all fields and callers: true after a
	 * rejection, false after an acceptance; passwordValidation's exception path leaves it
	 * unchanged.
	 */
	public static boolean isValidationFailed=false;
	

	public static String numericValidation(CharSequence ch)
	{
		String errorMessage=null;
		// Pattern.matches needs the whole input to match, so "123" passes while "12a", "" and "
		// 12" fail.
		if(!Pattern.matches("^[0-9]+$",ch))
		{
			errorMessage="Invalid input! Only numeric(0-9) allowed"+"";
			isValidationFailed=true;
		}else{
			isValidationFailed=false;
		}
		return errorMessage;
		
	}
	
	
	public static String textValidation(CharSequence ch)
	{
		String errorMessage=null;
		// ASCII letters only: "Abc" passes; "Ab c" and "" fail.
		if(!Pattern.matches("^[A-Za-z]+$",ch))
		{
			errorMessage="Invalid input! input must have only a-z"+"";
			isValidationFailed=true;
		}else{
			isValidationFailed=false;
		}
		return errorMessage;
		
	}
	
	
public static String numericPasswordValidation(CharSequence ch)
{
	
	String errorMessage=null;
	 // The whole input must be 1 to 16 digits: "1234" passes, 17 digits or "12a4" fail.
	 if(!Pattern.matches("[0-9]{1,16}$",ch))
		{
			 errorMessage="Invalid input! Enter numeric(0-9) password only"+"";
			isValidationFailed=true;
		}else{
			isValidationFailed=false;
		}
		return errorMessage;
		
	}
	
	
	public static String emailValidation(CharSequence ch)
	{ 
		// Compiled on each call; matches() needs the entire input to fit a local part of letters,
		// digits, _, - or ., an @, letter-or-hyphen labels each ending in a dot, then 2 to 4
		// letters or 1 to 3 digits, so a six-letter ending or a digit inside a domain label is
		// rejected.
		Pattern pattern=Pattern.compile("([a-zA-Z0-9_\\-\\.]+)@((\\[a-z]{1,3}\\.[a-z]{1,3}\\.[a-z]{1,3}\\.)|(([a-zA-Z\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)", Pattern.MULTILINE);
		String errorMessage=null;
		Matcher match=pattern.matcher(ch);
		boolean found=match.matches();
		if(!found)
		{
			isValidationFailed=true;
			errorMessage="Invalid Email ID!";
			
		}
		else
		{
				isValidationFailed=false;
			
		}
		return errorMessage;
	}
	
	
	public static String passwordValidation(CharSequence ch)
	{
		try{
		// Only the first character is checked: "#ab" fails, "a#b" passes. Empty or null input
		// throws here, so the caller gets an "Exception: ..." message rather than null.
		char firstChar=ch.charAt(0);
		String fChar=String.valueOf(firstChar);
		Pattern pattern=Pattern.compile("[^a-zA-Z0-9]");
		Matcher match=pattern.matcher(fChar);
		boolean found=match.matches();
		if(found)
		{
			isValidationFailed=true;
			return "Passwod must not start with special character!";
			
		}
		else
		{
				isValidationFailed=false;
			
		}
			
		}catch(Exception e){
			Log.d("Exception", "Exception: "+e.getMessage());
			return "Exception: "+e.getMessage();
		}
		isValidationFailed=false;
		return null;
	}
	
	
	public static String blankFieldVailidation(String value)
	{
		// No trimming, so " " counts as filled and returns null; a null argument throws
		// NullPointerException from the first equals call.
		if(value.equals("")||value.equals(null))
		{
			return "Requied field";
		}else{
			return null;
		}
		
	}
	
	public static boolean dateVadidation(String date, int validationType)
	{
		boolean isOK=false;
		// Formatting today and parsing it back below sets its time to midnight, so comparisons are
		// by whole day.
		String currentDate=showDate(System.currentTimeMillis());
		// Lenient by default and ignoring trailing text, so month 13 rolls into the next year;
		// unparseable input lands in a catch and leaves isOK false.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		if(validationType==DATE_EQUAL_TO_TODAY)
		{
			 try{
				 Date dtCurrent = df.parse(currentDate);
				 Date dtCompareWith = df.parse(date);
				 if(dtCompareWith.equals(null)||dtCompareWith.equals("")){
					 Logger.d("Current Date is not null");
					isOK=true;
				 }
				 else if(dtCurrent.before(dtCompareWith) || dtCurrent.after(dtCompareWith)){
					Logger.d("OK");
						 isOK=true;
					 }
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
			 }
		}
		else if(validationType==DATE_TIME_EQUAL_TO_GREATER_THAN_CURRENT_DATE_TIME)
		{
			try{
				currentDate = showDateTime(System.currentTimeMillis());
				SimpleDateFormat df1=new SimpleDateFormat("MM/dd/yyyy HH:mm");
				 Date dtCurrent = df1.parse(currentDate);
				 Date dtCompareWith = df1.parse(date);
				 if(dtCompareWith.equals(null)||dtCompareWith.equals("")){
					 Logger.d("Current Date is not null");
					isOK=true;
				 }
				 else if(dtCurrent.before(dtCompareWith)){
					Logger.d("OK");
					 isOK=true;
				 }else{
					 isOK=false;
				 }
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
			 }
			
			
		}
		
		else if(validationType==DATE_EQUAL_TO_LESS_THAN_TODAY)
		{
			try{
				 Date dtCurrent = df.parse(currentDate);
				 Date dtCompareWith = df.parse(date);
				 if(dtCompareWith.equals(null)||dtCompareWith.equals("")){
					isOK=true;
				 }
				 else if(dtCurrent.before(dtCompareWith)){
					 isOK=true;
				 }
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
			 }
		}
		
		else if(validationType==DATE_EQUAL_TO_GREATER_THAN_TODAY)
		{
			try{
				 Date dtCurrent = df.parse(currentDate);
				 Date dtCompareWith = df.parse(date);
				 if(dtCompareWith.equals(null)||dtCompareWith.equals("")){
					 Logger.d("Current Date is not null");
					isOK=true;
				 }
				 else if(dtCurrent.after(dtCompareWith)){
					Logger.d("OK");
					 isOK=true;
				 } else {
					 Logger.d(currentDate+","+date);
				 }
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
			 }
		}
		
		else if(validationType==DATE_EQUAL_TO_GREATER_THAN_TODAY)
		{
			try{
				 Date dtCurrent = df.parse(currentDate);
				 Date dtCompareWith = df.parse(date);
				 if(dtCompareWith.equals(null)||dtCompareWith.equals("")){
					 Logger.d("Current Date is not null");
					isOK=true;
				 }
				 else if(dtCurrent.after(dtCompareWith)){
					Logger.d("OK");
					 isOK=true;
				 } else {
					 Logger.d(currentDate+","+date);
				 }
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
			 }
		}
		
		


		
		return isOK;
		
	}
	
	
	/**
	 * Starts true and checks only DATE_EQUAL_TO_TODAY: any day other than today returns false,
	 * while today, another type or unparseable text returns true.
	 */
	public static boolean dateCurrent(String date,int validationType)
	{
		boolean isOK=true;
		String currentDate=showDate(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		if(validationType==ValidateDateField.DATE_EQUAL_TO_TODAY)
		{
			 try{
				 Date dtCurrent = df.parse(currentDate);
				 Date dtCompareWith = df.parse(date);
				 if(dtCompareWith.equals(null)||dtCompareWith.equals("")){
					 Logger.d("Current Date is not null");
					isOK=false;
				 }
				 else if(dtCurrent.before(dtCompareWith)){
					Logger.d("Compare Date is greater than current");
						 isOK=false;
					 }
				 else if(dtCurrent.after(dtCompareWith)){
						Logger.d("Compare Date is greater than current");
							 isOK=false;
						 }
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
			 }
		}
		
		
		
		
		return isOK;
		
	}
	
	
	/**
	 * Both times parse onto the same base day, so only hours and minutes count. For
	 * TIME_LESS_THAN_CURRENT_TIME, at 14:05 "13:59" returns true and "14:05" reaches false; a
	 * parse failure returns true, and any other type returns false.
	 */
	public static boolean timeValidation(String time, int validationType)
	{
	boolean result=true;
		String currentTime=showTime(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		if(validationType==TIME_LESS_THAN_CURRENT_TIME)
		{
			
			try{
				Date dtFrom = df.parse(time);
				 Date dtCurrent = df.parse(currentTime);
					
					 if(dtFrom.before(dtCurrent)){
						 return result;
					 	}
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
				 return result;
			 }
		}
		
		return false;
		
	}
	
	
	/**
	 * Returns true when toTime is strictly earlier than fromTime, e.g. "09:00" to "08:30"; an
	 * equal or later toTime gives false, and a parse failure keeps the initial true.
	 */
	public static boolean timeBeforeSecond(String fromTime, String toTime)
	{
	boolean result=true;
		String currentTime=showTime(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		
		
			
			try{
				Date dtFrom = df.parse(fromTime);
				 Date dtTo=df.parse(toTime);
				 Date dtCurrent = df.parse(currentTime);
				 
				 if(!dtTo.before(dtFrom)){
					 result=false;
				 	}
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
			 }
		
		
		return result;
		
	}
	
	
	/**
	 * For either END_DATE type, true when toDate is strictly before fromDate and false when it is
	 * equal or later; other types return false and a parse failure returns true.
	 */
	public static boolean dateVadidation(String fromDate, String toDate, int validationType)
	{
		boolean result=true;
		String currentDate=showDate(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		if(validationType==END_DATE_CAN_GREATER_THAN_TODAY)
		{
			
			 try{
				Date dtFrom = df.parse(fromDate);
				Date dtTo=df.parse(toDate);
				 Date dtCurrent = df.parse(currentDate);
					
					 if(dtTo.before(dtFrom)){
						 if(dtTo.before(dtCurrent)){
				        	 result=true;
				         }
						 return result;
					 	}
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
				 return result;
			 }
		}
		if(validationType==END_DATE_GREATER_OR_EQUAL_TO_START_DATE)
		{
			
			 try{
				Date dtFrom = df.parse(fromDate);
				Date dtTo=df.parse(toDate);
				 Date dtCurrent = df.parse(currentDate);
					
					 if(dtFrom.after(dtTo)){
						 if(dtCurrent.before(dtTo)){
				        	 result=true;
				         }
						 return result;
					 	}
			 }catch(Exception e){
				 Log.d("Exception on Pasrsing ", "Date Parsing Exception:"+e.getMessage());
				 return result;
			 }
		}
		
		return false;
		
	}
	
	
	/**
	    * This method is used to parse time in milliseconds and display date in
	    * format defined
	    * 
	    * @param input
	    *            : input time in milliseconds
	    * @return : Parsed date in required format
	    */
	   public static String showDate(long input) {
	      // Uses the default time zone and locale and zero-pads month and day, the text every
	      // MM/dd/yyyy parse above expects.
	      String format = "MM/dd/yyyy";
	      Date dt = new Date(input);
	      SimpleDateFormat sdf = new SimpleDateFormat(format);
	      return sdf.format(dt);
	   }
	   

	   public static String showTime(long input) {
		      // HH is the 24-hour clock: half past two in the afternoon gives "14:30".
		      String format = "HH:mm";
		      Date dt = new Date(input);
		      SimpleDateFormat sdf = new SimpleDateFormat(format);
		      return sdf.format(dt);
		   
	   }
	   
	   
	   public static String showDateTime(long input) {
		      String format = "MM/dd/yyyy HH:mm";
		      Date dt = new Date(input);
		      SimpleDateFormat sdf = new SimpleDateFormat(format);
		      return sdf.format(dt);
		   
	   }
	
	
	
	

	
}
