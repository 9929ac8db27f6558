package si.galsavo.freedompay.freeway.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Ship-to party of a request. Nothing sets it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipTo")
public class ShipTo {

}
