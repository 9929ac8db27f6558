/*
 * Local view of the bean that cancels contracts marked as cancelled.
 */
package si.galsavo.mm.ejb.contract;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContractCallerEJBLocal {
	
	void cancelActiveContractsMarkedAsCancelled(MarinaProxy marinaProxy);

}
