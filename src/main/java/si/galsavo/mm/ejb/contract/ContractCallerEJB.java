package si.galsavo.mm.ejb.contract;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContractCallerEJB implements ContractCallerEJBLocal{
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	
	@Override
	public void cancelActiveContractsMarkedAsCancelled(MarinaProxy marinaProxy){
		// The date is read once, so every contract in this run is checked and cancelled against
		// the same database date.
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		List<MPogodbe> contractsToBeCancelled = contractEJB.getActiveContractsMarkedAsCancelled();
		// Each contract found is first tested for the current date, and only those that pass are
		// cancelled, one call per contract.
		for(MPogodbe contractToBeCancelled : contractsToBeCancelled){
			if(contractEJB.shouldContractBeCancelledOnDate(contractToBeCancelled, currentDate)){
				contractEJB.cancelContractInNewTransaction(marinaProxy, contractToBeCancelled.getIdPogodbe(), currentDate);
			}
		}
	}
	
}
