/**
 * The message classes share one namespace, and QUALIFIED makes their nested elements carry it as
 * well.
 */
@XmlSchema(namespace = "http://freeway.freedompay.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package si.galsavo.freedompay.freeway.data.message;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
