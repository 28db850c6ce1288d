/*
 * Turns a login reply into ten strings, one per name in xmlElements, at the positions given by the
 * public constants. The XML is read as UTF-8, and every Detail element rewrites the whole array,
 * so only the last one counts; a reply with no Detail leaves every slot null.
 */
package alroro.bpcl.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseLoginHttpResponse {
	
	/*
	 *Xml Elements 
	 */
	private static String xmlElements[] = { "CustomerID", "CustomerName", "ContactPerson", "MobileNo", "UserType", "CountryID", "Status", "Response", "DocExists", "ParentID"};
	public static int CustomerID=0, CustomerName=1, ContactPerson=2, MobileNo=3, UserType=4, CountryId=5, Status=6, Response=7, DocExists=8, ParentID=9;
	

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
				// A parse or field error returns null, while an error outside this block, such as
				// a null input, returns the array of nulls.
				res = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;

	}

}
