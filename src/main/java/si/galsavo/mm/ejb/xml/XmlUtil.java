package si.galsavo.mm.ejb.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import si.galsavo.common.utils.Logger;

/**
 * DOM helpers shared by the XML exports (bookkeeping records, SEPA payments, fiscal invoices) and the
 * rate import.
 */
public class XmlUtil {

	private XmlUtil() {
	}

	public static Document createEmptyDocument() throws ParserConfigurationException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setNamespaceAware(true);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		return docBuilder.newDocument();
	}

	/**
	 * Creates the root element of the document, in the given namespace unless it is empty or null.
	 */
	public static Element getRootElement(Document doc, String namespace, String name) {
		Element root = isEmpty(namespace) ? doc.createElement(name) : doc.createElementNS(namespace, name);
		doc.appendChild(root);
		return root;
	}

	public static Element createChild(Document doc, Element parent, String namespace, String name) {
		return createChild(doc, parent, namespace, name, null);
	}

	/**
	 * Appends a child element to the parent; a null value leaves the element empty.
	 */
	public static Element createChild(Document doc, Element parent, String namespace, String name, String value) {
		Element child = isEmpty(namespace) ? doc.createElement(name) : doc.createElementNS(namespace, name);
		if (value != null) {
			child.setTextContent(value);
		}
		parent.appendChild(child);
		return child;
	}

	/**
	 * A transform failure is logged and gives null.
	 */
	public static String getStringFromDocument(Document doc) {
		try {
			StringWriter writer = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			Logger.log(e);
			return null;
		}
	}

	/**
	 * The number in plain notation with at least two decimals, e.g. 100 gives "100.00" and 0.095 gives
	 * "0.095".
	 */
	public static String formatNumber(BigDecimal number) {
		if (number == null) {
			return null;
		}
		BigDecimal stripped = number.stripTrailingZeros();
		return stripped.setScale(Math.max(2, stripped.scale())).toPlainString();
	}

	public static String getDateString(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	public static String getDateTimeString(Date date) {
		return format(date, "yyyy-MM-dd'T'HH:mm:ss");
	}

	public static String getYearString(Date date) {
		return format(date, "yyyy");
	}

	public static String getMonthString(Date date) {
		return format(date, "M");
	}

	public static XMLStreamReader getXMLStreamReaderFromUrl(String url) throws XMLStreamException, IOException {
		// The whole document is read first, so the connection is closed before parsing.
		byte[] data;
		try (InputStream inputStream = new URL(url).openStream()) {
			data = inputStream.readAllBytes();
		}
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		return factory.createXMLStreamReader(new ByteArrayInputStream(data));
	}

	private static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
