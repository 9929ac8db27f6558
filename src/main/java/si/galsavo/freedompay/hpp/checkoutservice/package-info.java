/**
 * The checkout model classes use a namespace that differs from the other packages', with qualified
 * elements.
 */
@XmlSchema(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", elementFormDefault = XmlNsForm.QUALIFIED)
package si.galsavo.freedompay.hpp.checkoutservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
