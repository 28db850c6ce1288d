package alroro.bpcl.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{

	/**
	 * Convert long date to String
	 * @param input - time in milliseconds
	 * @return String with format as MM/dd/yyyy HH:mm:ss
	 * */
	public static String convertLongDateToString(long input)
	{
		Date dt=new Date(input);
		// Each call builds a new formatter that uses the device's default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return sdf.format(dt);
	}
	
	/**
	 * Convert long date to String
	 * @param input - time in milliseconds
	 * @return String with format as dd/MM/yyyy HH:mm:ss
	 * */
	public static String convertLongDateToStringDDMMYYHHMM(long input)
	{
		Date dt=new Date(input);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return sdf.format(dt);
	}

	/**
	 * Convert long date to String
	 * @param input - time in milliseconds
	 * @return MM/dd/yyyy in String
	 * */
	public static String convertLongDateMMDDYYYY(long input)
	{
		Date dt=new Date(input);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		return sdf.format(dt);
	}

	/**
	 * Convert long date to String
	 * @param input - time in milliseconds
	 * @return dd/MM/yyyy in String
	 * */
	public static String convertLongDateDDMMYYYY(long input)
	{
		Date dt=new Date(input);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		return sdf.format(dt);
	}
	
	/**
	 * Convert long date to time String
	 * @param input - time in milliseconds
	 * @return HH:mm in String
	 * */
	public static String convertLongDateHHMM(long input)
	{
		Date dt=new Date(input);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(dt);
	}
	
	/**
	 * Parses MM-dd-yyyy HH:mm:ss and returns yyyy-MM-dd after adding daysToAdd calendar days.
	 * Month ends roll over, so the 30th of a 31-day month plus 3 gives the 2nd of the next month.
	 * A negative count subtracts days. The time of day is dropped.
	 */
	public static String addDaysToDate(String date,int daysToAdd)
	{
		SimpleDateFormat defaultFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");		
		Date dtDate=null;
		try
		{
			dtDate=defaultFormat.parse(date);
		}
		catch(ParseException pe)
		{
			pe.printStackTrace();
		}		
		SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd");		 
        Calendar c = Calendar.getInstance();
        c.setTime(dtDate);
        c.add(Calendar.DATE, daysToAdd);
		return requiredFormat.format(c.getTime());
	}
	
	/**
	 * Same conversion as addDaysToDate without shifting: MM-dd-yyyy HH:mm:ss becomes yyyy-MM-dd.
	 */
	public static String changeDateFromat(String date)
	{
		SimpleDateFormat defaultFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");		
		Date dtDate=null;
		try
		{
			dtDate=defaultFormat.parse(date);
		}
		catch(ParseException pe)
		{
			pe.printStackTrace();
		}		
		SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd");		 
        Calendar c = Calendar.getInstance();
        c.setTime(dtDate);
		return requiredFormat.format(c.getTime());
	}
	
	/**
	 * Null input returns false.
	 */
	public static boolean isDateValid(String dateToValidate, String dateFromat)
	{
		boolean isValid=false;
		if(dateToValidate!=null)
		{
			
			SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over. parse still ignores characters after a valid date.
			sdf.setLenient(false);
			
			try 
			{
				
				//if not valid, it will throw ParseException
				Date date = sdf.parse(dateToValidate);
				System.out.println(date);
				isValid=true;
			} 
			catch (ParseException e) 
			{
				isValid=false;
			}
		}
		
		return isValid;
	}
	
	/**
	 * General form of the conversion that takes caller-supplied SimpleDateFormat patterns for
	 * input and output.
	 */
	public static String changeDateFromat(String date,String oldFormat,String newFormat)
	{
		SimpleDateFormat defaultFormat = new SimpleDateFormat(oldFormat);		
		Date dtDate=null;
		try
		{
			dtDate=defaultFormat.parse(date);
		}
		catch(ParseException pe)
		{
			pe.printStackTrace();
		}		
		SimpleDateFormat requiredFormat = new SimpleDateFormat(newFormat);		 
        Calendar c = Calendar.getInstance();
        c.setTime(dtDate);
		return requiredFormat.format(c.getTime());
	}
	
            
}
