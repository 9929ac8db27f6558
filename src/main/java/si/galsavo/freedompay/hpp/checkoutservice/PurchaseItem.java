package si.galsavo.freedompay.hpp.checkoutservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One item of an ArrayOfPurchaseItem. None of its content is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PurchaseItem")
public class PurchaseItem {

}
