/**
 * JAXB binds this package's classes to the given namespace and qualifies their nested elements.
 */
@XmlSchema(namespace = "http://tempuri.org/", elementFormDefault = XmlNsForm.QUALIFIED)
package si.galsavo.freedompay.hpp.main;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
