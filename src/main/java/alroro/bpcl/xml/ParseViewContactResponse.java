/*
 * Extracts a contact's eight fields, from ContactID to Response, from the Detail elements of an
 * XML reply after logging it. Results sit at the positions named by the public constants, and the
 * last Detail element found decides them.
 */
package alroro.bpcl.xml;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseViewContactResponse {
	
	/*
	 *Xml Elements 
	 */
	private static String xmlElements[] = { "ContactID", "Name", "Designation", "AirportName", "MobileNo", "EmailID","Status", "Response"};
	public static int ContactID=0, Name=1, Designation=2, AirportName=3, MobileNo=4, EmailID=5,Status=6, Response=7;
	/**
	 * Instance method; it returns null on any failure, including a null input, and all nulls when
	 * no Detail element exists.
	 */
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
