/*
 * Declares a local EJB lookup returning the Enquiry for a marina proxy and idKupca.
 */
package si.galsavo.mm.ejb.kupci;

import javax.ejb.Local;

import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerEnquiryEJBLocal {	
		
	Enquiry getEnquiryForOwner(MarinaProxy marinaProxy, Long idKupca);
	
}
