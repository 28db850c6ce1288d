/*
 * Reads one fuel station record of eighteen fields from the Detail elements of an XML reply into
 * an array indexed by the public constants. Parse is an instance method, so callers need an
 * object. Any failure, including a null input, yields null.
 */
package alroro.bpcl.xml;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseSearchFuleStationResponse {
	
	/*
	 *Xml Elements 
	 */
	private static String xmlElements[] = { "FuelStationID", "FuelStationCode", "FuelStationName", "City", "State", "AirportName", "DomesticAtfPrice", "VatPerc", "InternationalAtfPrice", "Manager", "MobileNo", "EmailID", "PlattPrice", "AirportFees", "Status", "Response", "RID", "MaxDate"};
	/**
	 * Each constant must equal the position of its name in xmlElements; PlatPrice is the index of
	 * the PlattPrice tag.
	 */
	public static int FuelStationID=0, FuelStationCode=1, FuelStationName=2, City=3, State=4, AirportName=5, DomesticAtfPrice=6, VatPerc=7, InternationalAtfPrice=8, Manager=9, MobileNo=10, EmailID=11, PlatPrice=12, AirportFees=13, Status=14, Response=15, RID=16, MaxDate=17;
	public String[] Parse(String xml) {

		Log.e("", "" + xml);
		String res[] = new String[xmlElements.length];
		ParseXml parser = new ParseXml();

		try {

			InputStream in = new ByteArrayInputStream(xml.toString().getBytes(
					"UTF-8"));
			try {
				Document doc = parser.getDocument(in);
				NodeList nl = doc.getElementsByTagName("Detail");

				// Each Detail rewrites every slot, so with several stations only the last one is
				// returned.
				for (int i = 0; i < nl.getLength(); i++) {

					Element e1 = (Element) nl.item(i);
					for (int j = 0; j < xmlElements.length; j++) {
						
						res[j] = parser.getValue(e1, xmlElements[j]).trim();
						
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				res = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}

		return res;

	}

}
