/*
 * Inherits all of UpdateResult's content and only names the JAXB root element DeleteResult.
 */
package si.galsavo.mm.ejb.api.saop.data;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DeleteResult")
public class DeleteResult extends UpdateResult {

}
