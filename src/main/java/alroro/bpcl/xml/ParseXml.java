package alroro.bpcl.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParseXml {

	/**
	 * Throws on malformed XML; the parsers catch it.
	 */
	public Document getDocument(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		// A new factory is made on each call, and the whole answer is loaded into memory as a DOM
		// tree.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}

	/**
	 * Text of the first tag element under item, "" when there is none, since answers of different
	 * methods carry different fields.
	 */
	public String getValue(Element item, String tag) {
		// The search covers all descendants, not only direct children, so a nested tag of the same
		// name can be the first match.
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0) {
			return "";
		}
		// getTextContent joins the text of every descendant of the matched element.
		return n.item(0).getTextContent();
	}
}
