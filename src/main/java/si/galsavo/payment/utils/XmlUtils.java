/*
 * Turns a JAXB-annotated object into an XML string, building a new JAXBContext for its class on
 * every call.
 */
package si.galsavo.payment.utils;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class XmlUtils {

    private XmlUtils() {
    }

    public static <T> String getXmlStringRepresentationFromObject(Class<T> objectClass, T object, boolean formattedOutput) throws JAXBException {
    	JAXBContext jaxbContext;

        jaxbContext = JAXBContext.newInstance(objectClass);

        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        // As a fragment the output has no XML declaration, so it can be embedded in a larger
        // document or message.
        jaxbMarshaller.setProperty("jaxb.fragment", true);
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, formattedOutput);
        StringWriter sw = new StringWriter();
        jaxbMarshaller.marshal(object, sw);
        return sw.toString();
    }
}
