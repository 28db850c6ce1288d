/*
 * Parses an XML reply into six strings, one per name in xmlElements, at the indexes given by the
 * public constants. Each Detail element overwrites the whole array, so the last one wins, and a
 * reply with none returns all nulls.
 */
package alroro.bpcl.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseHttpResponse {
	
	/*
	 *Xml Elements 
	 */
	private static String xmlElements[] = { "CustomerID", "UserName", "Password", "CountryID", "Status", "Response"};
	public static int CUSTOMER_ID=0, USER_NAME=1, PASSWORD=2, CountryID=3, STATUS=4, RESPONSE=5;
	

	public static String[] Parse(String xml) {

		String res[] = new String[xmlElements.length] ;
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
				// Any failure while parsing or reading a field discards partial values and returns
				// null.
				res = null;
			}
		} catch (Exception e) {
			// Only errors raised before parsing, such as a null input, reach here; they return the
			// unfilled array, not null.
			e.printStackTrace();
		}

		return res;

	}

}
