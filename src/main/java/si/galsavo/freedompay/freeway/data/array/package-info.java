/**
 * JAXB binds the classes in this package to the given namespace and qualifies their local elements
 * too.
 */
@XmlSchema(namespace = "http://freeway.freedompay.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package si.galsavo.freedompay.freeway.data.array;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
