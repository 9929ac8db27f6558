package si.galsavo.mm.util.hikvision;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the XML answers of the cameras into the JAXB classes of this package. The answers carry a
 * default namespace that the classes do not name, so the XML is parsed without namespaces.
 */
public class XmlMarshallHelper {

	/**
	 * A null, empty or whitespace-only input returns null rather than throwing.
	 */
	public static <T> T convertFromXml(String xml, Class<T> xmlClass) throws JAXBException, ParserConfigurationException, SAXException {
		if (xml == null || "".equals(xml.trim())) {
			return null;
		}
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(false);
		parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXSource source = new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(new StringReader(xml)));
		Unmarshaller unmarshaller = JAXBContext.newInstance(xmlClass).createUnmarshaller();
		return unmarshaller.unmarshal(source, xmlClass).getValue();
	}
}
