/**
 * Puts the elements of this package's classes into one qualified namespace.
 */
@XmlSchema(namespace = "http://freeway.freedompay.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package si.galsavo.freedompay.freeway.data;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
