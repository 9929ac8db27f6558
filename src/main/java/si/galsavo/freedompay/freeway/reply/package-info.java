/**
 * JAXB expects reply elements in this namespace when it binds them, including the local ones.
 */
@XmlSchema(namespace = "http://freeway.freedompay.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package si.galsavo.freedompay.freeway.reply;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
