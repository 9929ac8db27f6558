/*
 * Declares the local EJB view that callers in the same application use to reach operations on
 * Privezi rows and the VPrivez view. Most lookups are keyed by a contract id (idPogodbe), a vessel
 * id (idPlovila) or a berth id (idPrivez), and return entities, id lists or Long counts. The
 * insert and update methods take a MarinaProxy as their first argument, as do two of the four
 * delete methods.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.VPrivez;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Local
public interface PriveziEJBLocal {

	public Long insertPrivezi(MarinaProxy marinaProxy, Privezi privezi);
	public void updatePrivezi(MarinaProxy marinaProxy, Privezi privezi);
	public void deletePrivezi(MarinaProxy marinaProxy, Privezi privezi);
	public Long countTemporaryBerthsForVessel(Long idPlovila);
	public Long countAllVesselsInMarina();
	public void deleteFromPriveziByIdPlovila(MarinaProxy marinaProxy, Long idPlovila);
	/**
	 * One call takes a whole list of NnprivezPlovilaMovementData but only a single idPogodbe and
	 * idPlovila pair.
	 */
	public void insertBerthsToPrivezi(MarinaProxy marinaProxy, List<NnprivezPlovilaMovementData> berthDataList, Long idPogodbe, Long idPlovila);
	/**
	 * Takes a list of vessel ids together with one contract id and one further vessel id, so
	 * several vessels are handled in a single call.
	 */
	public void updateContractPriveziForVessel(MarinaProxy marinaProxy, List<Long> movedVesselsIdsList, Long idPogodbePreviousLastActive, Long idPlovila);	
	public List<VPrivez> getAllViewPriveziByIdPogodbe(Long idPogodbe);
	public List<Privezi> getAllPriveziByIdPogodbe(Long idPogodbe);
	public List<Privezi> getAllPriveziByIdPogodbeList(List<Long> idPogodbeList);
	public List<Long> getAllBerthIdsByIdPogodbe(Long idPogodbe);
	public List<Privezi> getAllContractBerthsByIdPlovila(Long idPlovila);
	public List<Long> getAllContractBerthIdsByIdPlovila(Long idPlovila);
	public List<Privezi> getAllPriveziByIdPogodbeAndIdPlovila(Long idPogodbe, Long idPlovila);	
	public List<Privezi> getAllPriveziByLastActiveIdPogodbeForVessel(Long idPlovila);
	public Long countActiveContractBerthsForVessel(Long idPlovila);
	public Long countContractBerthsForVessel(Long idPlovila);
	public Long countContractBerthsForContract(Long idPogodbe);
	public List<Privezi> getAllContractBerthsByIdPrivez(Long idPrivez);
	public List<VPrivez> getAllTemporaryViewBerthsByIdPlovila(Long idPlovila);
	public List<Privezi> getAllTemporaryBerthsByIdPlovila(Long idPlovila);
	public List<Long> getAllTemporaryBerthIdsByIdPlovila(Long idPlovila);
	/**
	 * Unlike most getters here, which take one id, this one takes a whole list of berth ids.
	 */
	public List<Privezi> getAllTemporaryMultipleBerthsByIdPrivezList(List<Long> idPriveziList);
	public Long getTemporaryBerthIdByIdPlovila(Long idPlovila);
	public Long getContractBerthIdByIdPlovila(Long idPlovila);
	public Long getLastBerthIdByIdPlovila(Long idPlovila);
	public void deleteFromPriveziByIdPogodbeAndNullIdPlovila(Long idPogodbe);
	public void deleteFromPriveziByIdPogodbeAndIdPlovila(Long idPogodbeCancel, Long idPlovila);
	/**
	 * Works on entities the caller has already loaded, for example the result of
	 * getAllPriveziByIdPogodbe, and reduces them to a List of Long ids.
	 */
	public List<Long> getIdPrivezListFromPriveziList(List<Privezi> priveziList);
	public boolean areTemporaryAndContractBerthsSameForBoat(Long idPlovila, Long idPogodbe);
	/**
	 * Takes a contract id together with an Nnprivez entity rather than its id, and returns the
	 * amount as a BigDecimal.
	 */
	public BigDecimal getMinBerthPrice(Long idPogodbe, Nnprivez nnprivez);

}
