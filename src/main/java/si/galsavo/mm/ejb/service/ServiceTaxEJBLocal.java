/*
 * Local contract of the service tax bean. It covers inserting, updating and listing MStoritveDavek
 * lines, rebuilding them from a service's configured taxes, and computing a service's tax base and
 * tax amount.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MStoritveDavek;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ServiceTaxEJBLocal {

	Long insertMStoritveDavek(MarinaProxy marinaProxy, MStoritveDavek mStoritveDavek);

	void updateMStoritveDavek(MarinaProxy marinaProxy, MStoritveDavek mStoritveDavek);
	
	List<MStoritveDavek> getMStoritveDavekByIdStoritve(Long idStoritve);

	void insertMStoritveDavekFromService(MarinaProxy marinaProxy, MStoritve mStoritve);

	void updateMStoritveDavekFromService(MarinaProxy marinaProxy, MStoritve mStoritve);

	BigDecimal getZnesekOsnove(MStoritve mStoritve);

	BigDecimal getZnesekDavka(MStoritve mStoritve);

}
