/*
 * Local contract for creating and updating the per-service text record, either from a ready
 * MStoritveText or from the MStoritve it belongs to.
 */
package si.galsavo.mm.ejb.service;

import javax.ejb.Local;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MStoritveText;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ServiceTextEJBLocal {
    
	Long insertMStoritveText(MarinaProxy marinaProxy, MStoritveText mStoritveText);
	 
	void updateMStoritveText(MarinaProxy marinaProxy, MStoritveText mStoritveText);
	
	void insertMStoritveTextFromService(MarinaProxy marinaProxy, MStoritve mStoritve);
	
	void updateMStoritveTextFromService(MarinaProxy marinaProxy, MStoritve mStoritve);
	
}
