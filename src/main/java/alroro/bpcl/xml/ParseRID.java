/*
 * Reads Status, Response and RID from the Detail elements of an XML reply, logging the raw text
 * first.
 */
package alroro.bpcl.xml;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseRID {
	
	/*
	 *Xml Elements 
	 */
	private static String xmlElements[] = { "Status", "Response",  "RID"};
	public static int STATUS=0, RESPONSE=1,RID=2;
	

	public static String[] Parse(String xml) {

		Log.e("", "" + xml);
		// The array has eight slots, but only indexes 0 to 2 are filled; the rest stay null.
		String res[] = new String[8] ;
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
				// Errors while parsing return null; otherwise the last Detail element's values
				// win.
				res = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;

	}

}
