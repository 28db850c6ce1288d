/*
 * Streams an XML string and collects each element named by the data tag as a row, whose child
 * elements' text becomes its columns. While it walks the events, Parse keeps its position in
 * instance fields: the current row tag, the column tag and the counters. It then stores the rows
 * in Data, so getRowCount and getColCount report on the last call, and Parse must run before those
 * getters.
 */
package alroro.bpcl.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullParser {

	private ArrayList<String>[] Data;
	private int rows = 0;
	private int cols = 0;
	private int i = 0;
	private int j = 0;
	private String tag = "";
	private String colTag = "";
	public static int sizeOfArray = 0;

	private boolean colHandled;

	public ArrayList<String>[] Parse(String input, String DataXmlElementTag,
			String StatusXmlElementTag) {

		new ParseXml();
		List<List<String>> rowList = new ArrayList<List<String>>();
		List<String> colList = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(input));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
				} else if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals(
							DataXmlElementTag)) {
						tag = xpp.getName();
						j = 0;
						rows = i;
						// start a new row
						colList = new ArrayList<String>();
						rowList.add(colList);
					} else if (tag.equals(DataXmlElementTag)) {
						// I'm in DataXmlElementTag tag
						colTag = xpp.getName();
						colHandled = false;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals(DataXmlElementTag)) {
						tag = "";
						i++;
					} else if (xpp.getName().equals(colTag)) {
						// On closing a column, an empty string is added if no text arrived, so
						// later columns keep their slots; for <Row><A>x</A><B/></Row> the row
						// becomes x then an empty string.
						j++;
						cols = j;
						// empty column element: keep its slot
						if (!colHandled)
							colList.add("");

						colHandled = true;
					}
				} else if (eventType == XmlPullParser.TEXT) {

					// white space between elements is layout, not a column
					if (tag.equals(DataXmlElementTag) && !xpp.isWhitespace()) {
						// Any text that is not whitespace inside a row is added, including text
						// placed directly under the row element.
						colList.add(xpp.getText().trim());
						colHandled = true;
					}
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Data = (ArrayList<String>[]) rowList
				.toArray(new ArrayList[rowList.size()]);

		// The column count comes from the first row only, and after a parse error the rows read so
		// far are still kept.
		if (Data.length > 0)
			cols = Data[0].size();

		return Data;
	}

	public int getRowCount() {
		return Data.length;

	}

	public int getColCount() {
		return cols;
	}	
}
