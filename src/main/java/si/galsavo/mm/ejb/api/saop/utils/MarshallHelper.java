/*
 * Static helpers that turn an XML string into an instance of a JAXB-bound class and back, creating
 * a new JAXBContext for the given class on each call.
 */
package si.galsavo.mm.ejb.api.saop.utils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class MarshallHelper {

	public static <T> T convertFromXml(String xml, Class<T> xmlClass) throws JAXBException {

		// Null, empty or whitespace-only input returns null without creating a context.
		if(xml != null && !"".equals(xml.trim())) {
			JAXBContext context = JAXBContext.newInstance(xmlClass);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			return (T) unmarshaller.unmarshal(new StringReader(xml));
		} else {
			return null;
		}
	}

	public static <T> String convertToXml(Class<T> objectClass, T objectInstance) throws JAXBException {

		if(objectInstance == null) {
			// A null instance is rejected before any context is built.
			throw new IllegalArgumentException();
		}
		JAXBContext jc = JAXBContext.newInstance(objectClass);

		Marshaller marshaller = jc.createMarshaller();
		// The output is indented rather than written on one line.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		StringWriter sw = new StringWriter();
		marshaller.marshal(objectInstance, sw);
		return sw.toString();
	}
}
