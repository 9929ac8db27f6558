/**
 * Puts every JAXB type in this package into one namespace, qualifies local elements with it, and
 * writes it with the ns prefix.
 */
@XmlSchema(namespace = "http://www.ajpes.si/eturizem/", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://www.ajpes.si/eturizem/", prefix = "ns"))
package si.galsavo.mm.ejb.guestbook.ws.client.generated;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
