package si.galsavo.freedompay.freeway.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One promo of an ArrayOfPromoInfo. None of its content is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PromoInfo")
public class PromoInfo {

}
