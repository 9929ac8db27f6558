/*
 * Moves vessels between berths and checks berth capacity, using the `Nnprivez` berth entities, the
 * `VPrivezi` occupancy view and the `Privezi` berth-assignment rows. Occupying or vacating goes
 * through `updateBerthOnVesselMove`, which adjusts each berth's occupied count and its two part
 * slots. Callers should run `doCheckBerthsOccupancy` before `occupyBerthsForVessel`, since
 * occupying does no capacity check itself. `clearCurrentBerthsForVessel` and
 * `occupyBerthsForVessel` first update the berth entities and then delete or insert the vessel's
 * assignment rows through `priveziEJB`.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.VPrivezi;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Stateless
@LocalBean
public class BerthMovementEJB implements BerthMovementEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	

	@Override
	public NnprivezPlovilaMovementData getNnprivezPlovilaMovementDataByIdprivez(Long idPrivez) {
		// The first row is taken directly, so an empty result throws `IndexOutOfBoundsException`
		// instead of returning null.
		Query query = em.createNamedQuery("Nnprivez.getNnprivezPlovilaMovementDataByIdprivez");
		query.setParameter("idPrivez", idPrivez);
		return (NnprivezPlovilaMovementData) query.getResultList().get(0);
	}
	
	@Override
	public List<NnprivezPlovilaMovementData> getTemporaryBerthDataByIdPlovila(Long idPlovila) {
		TypedQuery<NnprivezPlovilaMovementData> query = em.createNamedQuery("Nnprivez.getTemporaryBerthDataByIdPlovila", NnprivezPlovilaMovementData.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	@Override
	public void doCheckBerthsOccupancy(MarinaProxy marinaProxy, List<Nnprivez> berthsToCheck, Integer iCount) throws CheckException {
		for(Nnprivez berth : berthsToCheck) {
			doCheckBerthOccupancy(marinaProxy, berth, iCount);
		}
	}

	@Override
	public boolean isBerthFree(Long idPrivez) {
		TypedQuery<VPrivezi> query = em.createNamedQuery("VPrivezi.findByIdPrivez", VPrivezi.class);
		query.setParameter("idPrivez", idPrivez);
		VPrivezi zasedenost = QueryUtils.getFirstResultOrNull(query);
		if(zasedenost == null || zasedenost.getPzasedeno() == null) {
			return true;
		}
		if(zasedenost.getLimit() != null && zasedenost.getPzasedeno().compareTo(zasedenost.getLimit()) < 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isVesselContractBerthFree(Long idPlovila) {
		// A vessel with no open or active contract reports false, but a contract with no berths
		// reports true because `isFree` starts true. The `&&` stops calling `isBerthFree` after
		// the first occupied berth.
		Long idContract = contractEJB.getOpenOrActiveContractIdForVessel(idPlovila);
		if(idContract == null) {
			return false;
		}
		List<Privezi> privezi = em.createNamedQuery("Privezi.getAllByIdPogodbe", Privezi.class).setParameter("idPogodbe", idContract).getResultList();
		boolean isFree = true;
		for(Privezi privez : privezi) {
			isFree = isFree && isBerthFree(privez.getIdPrivez());
		}
		return isFree;
	}
	
	@Override
	public String getVesselContractBerthOccupiedList(Long idPlovila) {
		Long idContract = contractEJB.getOpenOrActiveContractIdForVessel(idPlovila);
		if(idContract == null) {
			return new String("");
		}
		List<Privezi> privezi = em.createNamedQuery("Privezi.getAllByIdPogodbe", Privezi.class).setParameter("idPogodbe", idContract).getResultList();
		String occupied = new String("");
		for(Privezi privez : privezi) {
			if(!isBerthFree(privez.getIdPrivez())) {
					// The `Nnprivez` row is looked up with the `Privezi` berth id. Occupied berths
					// without a matching row are left out of the list.
					Nnprivez nprivez = em.find(Nnprivez.class, privez.getIdPrivez());
					if(nprivez != null) {
						if(!StringUtils.isBlank(occupied)) {
							occupied += ",";
						}
						occupied += nprivez.getObjekt() + "/" + nprivez.getNPriveza();
					}
			}
		}
		return occupied;
	}

	@Override
	public void doCheckBerthOccupancy(MarinaProxy marinaProxy, Nnprivez berth, Integer iCount) throws CheckException {
		if(iCount > 0) {
			if(berth.getLimit() != null && berth.getLimit() <= 0) {
				throw new CheckException(marinaProxy.getTranslation("BERTH_LIMIT_IS_LESS_THAN_OR_EQUAL_TO_ZERO"));
			}
			if((NumberUtils.zeroIfNull(berth.getZasedeno()) + iCount) > NumberUtils.zeroIfNull(berth.getLimit())) {
				throw new CheckException(marinaProxy.getTranslation("BERTH_IS_ALREADY_OCCUPIED", berth.getObjekt() + " - " + berth.getNPriveza()));
			}
		}
	}

	@Override
	public void updateBerthOnVesselMove(Nnprivez berth, Long idPlovila, LocalDate prostDo, LocalDate zasedenDo, Integer iCount, boolean forceFixZaseden, boolean zaseden1, boolean zaseden2) {
		// With `iCount` 0, `fixZaseden` simply equals the force flag.
		boolean fixZaseden = forceFixZaseden;
		if(iCount > 0)
		{
			// An arriving vessel may change the count only when both part slots are empty.
			fixZaseden = berth.getIdplovila12() == null && berth.getIdplovila22() == null;
		}
		else if (iCount < 0)
		{
			// For a leaving vessel, the count may change only when this vessel is the sole holder.
			// That means both slots hold it, one slot holds it and the other is empty, or, when
			// forced, both slots are already empty.
			fixZaseden = berth.getIdplovila12() != null && berth.getIdplovila22() != null && idPlovila.equals(berth.getIdplovila12()) && berth.getIdplovila12().equals(berth.getIdplovila22());
			fixZaseden = fixZaseden || (berth.getIdplovila12() != null && berth.getIdplovila22() == null && idPlovila.equals(berth.getIdplovila12()));
			fixZaseden = fixZaseden || (berth.getIdplovila12() == null && berth.getIdplovila22() != null && idPlovila.equals(berth.getIdplovila22()));
			fixZaseden = fixZaseden || (forceFixZaseden && berth.getIdplovila12() == null && berth.getIdplovila22() == null);
		}
		// The count changes only when the caller forces it and the slot rules allow it. The result
		// is clamped at zero, so occupied 0 with `iCount` -1 stays 0.
		if(forceFixZaseden && fixZaseden) {
			int newZasedeno = NumberUtils.zeroIfNull(berth.getZasedeno()) + iCount;
			if(newZasedeno < 0) {
				newZasedeno = 0;
			}
			berth.setZasedeno(newZasedeno);
		}
		berth.setProstDo(prostDo);
		berth.setZasedenDo(zasedenDo);
		// `zaseden1` alone puts the vessel into part slot 1. Any other flag combination releases
		// slot 1 if it currently holds this vessel. Slot 2 below follows the same rule with
		// `zaseden2`.
		if(zaseden1 && !zaseden2 && idPlovila != null) {
			berth.setIdplovila12(idPlovila);
		}
		else if(idPlovila.equals(NumberUtils.zeroIfNull(berth.getIdplovila12()))) {
			berth.setIdplovila12(null);
		}
		if(!zaseden1 && zaseden2 && idPlovila != null) {
			berth.setIdplovila22(idPlovila);
		}
		else if(idPlovila.equals(NumberUtils.zeroIfNull(berth.getIdplovila22()))) {
			berth.setIdplovila22(null);
		}
		// Only a whole-berth occupation by one vessel (both flags set, limit 1, arriving) records
		// the vessel on the berth itself. Every other call clears that field.
		if(zaseden1 == true && zaseden2 == true && NumberUtils.zeroIfNull(berth.getLimit()) == 1 && iCount == 1) {
			berth.setIdPlovila(idPlovila);
		}
		else {
			berth.setIdPlovila(null);
		}
	}
	
	
	
	@Override
	public void clearCurrentBerthsForVessel(MarinaProxy marinaProxy, Long idPlovila, List<Nnprivez> berthsToClear, Nnprivez berthToSkip, boolean recalculateOccupancy) {
		for(int i = 0; i < berthsToClear.size(); i++) {
			if(berthToSkip == null || !berthsToClear.get(i).getIdPrivez().equals(berthToSkip.getIdPrivez())) {
				updateBerthOnVesselMove(berthsToClear.get(i), idPlovila, null, null, -1, recalculateOccupancy, false, false);
			}
		}
		priveziEJB.deleteFromPriveziByIdPlovila(marinaProxy, idPlovila);
	}

	@Override
	public void occupyBerthsForVessel(MarinaProxy marinaProxy, Long idPlovila, List<NnprivezPlovilaMovementData> selectedBerths, List<Nnprivez> berthsToOccupy, Nnprivez berthToSkip, boolean recalculateOccupancy) {
		for(int i = 0; i < berthsToOccupy.size(); i++) {
			if(!berthsToOccupy.get(i).getIdPrivez().equals(berthToSkip.getIdPrivez())) {
				NnprivezPlovilaMovementData nnprivezPlovilaMovementData = getNnprivezPlovilaMovementDataByIdPrivez(selectedBerths, berthsToOccupy.get(i).getIdPrivez());
				updateBerthOnVesselMove(berthsToOccupy.get(i), idPlovila, null, null, 1, recalculateOccupancy, nnprivezPlovilaMovementData.isDel1(), nnprivezPlovilaMovementData.isDel2());
			}
		}
		priveziEJB.insertBerthsToPrivezi(marinaProxy, selectedBerths, idPlovila, null);
	}
	
	/**
	 * Linear search that returns the first entry with an equal berth id, or null when none
	 * matches.
	 */
	private NnprivezPlovilaMovementData getNnprivezPlovilaMovementDataByIdPrivez(List<NnprivezPlovilaMovementData> selectedBerths, Long idPrivez) {
		for(NnprivezPlovilaMovementData nnprivezPlovilaMovementData : selectedBerths) {
			if(nnprivezPlovilaMovementData.getIdPrivez().equals(idPrivez)) {
				return nnprivezPlovilaMovementData;
			}
		}
		return null;
	}
}
