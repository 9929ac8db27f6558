/**
 * The service classes share the namespace, and without QUALIFIED their local elements would be
 * read unqualified.
 */
@XmlSchema(namespace = "http://freeway.freedompay.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package si.galsavo.freedompay.freeway.service;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
