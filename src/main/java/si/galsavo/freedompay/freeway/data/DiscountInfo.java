package si.galsavo.freedompay.freeway.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One discount of an ArrayOfDiscountInfo. None of its content is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiscountInfo")
public class DiscountInfo {

}
