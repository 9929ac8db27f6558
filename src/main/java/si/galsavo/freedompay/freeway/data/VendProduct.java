package si.galsavo.freedompay.freeway.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One product of a VendProductList. None of its content is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VendProduct")
public class VendProduct {

}
