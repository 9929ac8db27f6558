/*
 * Manages Privezi rows, each linking a berth id to a vessel id and a contract id, along with
 * whole-berth and two part flags. Single-row inserts, updates and deletes go through UtilsEJBLocal
 * with the caller's MarinaProxy. Reads, counts and the two bulk deletes use named queries on the
 * injected EntityManager. Higher-level methods build on the basic queries: id lists are extracted
 * from row lists, a contract's berths are synced against a wanted id list, and a vessel's last
 * berth falls back from its temporary rows to its contract rows. The contract bean supplies a
 * vessel's open or active contract id.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.VPrivez;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Stateless
@LocalBean
public class PriveziEJB implements PriveziEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Used only by getAllPriveziByLastActiveIdPogodbeForVessel to resolve the vessel's open or
	 * active contract id.
	 */
	@EJB
	ContractEJBLocal contractEJB;
	/**
	 * Performs every single-entity insert, update and delete here, and the two findEntity lookups
	 * in getMinBerthPrice.
	 */
	@EJB
	UtilsEJBLocal utilsEJB;
	@EJB
	NnprivezEJBLocal nnprivezEJB;

	@Override
	public Long insertPrivezi(MarinaProxy marinaProxy, Privezi privezi) {
		utilsEJB.insertEntity(marinaProxy, privezi);
		// The id is read back from the same instance after insertEntity, so the returned value is
		// whatever that call left in getIdPrivezi.
		return privezi.getIdPrivezi();
	}

	@Override
	public void updatePrivezi(MarinaProxy marinaProxy, Privezi privezi) {
		utilsEJB.updateEntity(marinaProxy, privezi);
	}

	@Override
	public void deletePrivezi(MarinaProxy marinaProxy, Privezi privezi) {
		utilsEJB.deleteEntity(marinaProxy, privezi);
	}
	
	@Override
	public Long countTemporaryBerthsForVessel(Long idPlovila) {
		TypedQuery<Long> query = em.createNamedQuery("Privezi.countByIdPlovilaTemporary", Long.class);
		query.setParameter("idPlovila", idPlovila);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long countAllVesselsInMarina() {
		TypedQuery<Long> query = em.createNamedQuery("Privezi.countAllVessels", Long.class);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void deleteFromPriveziByIdPlovila(MarinaProxy marinaProxy, Long idPlovila) {
		// Rows are removed one by one through deletePrivezi, so each deletion goes through
		// utilsEJB with the marinaProxy, unlike the bulk named-query deletes further down.
		List<Privezi> priveziToDelete = getAllTemporaryBerthsByIdPlovila(idPlovila);
		for (Privezi privezi : priveziToDelete) {
			deletePrivezi(marinaProxy, privezi);
		}
	}
	
	@Override
	public void insertBerthsToPrivezi(MarinaProxy marinaProxy, List<NnprivezPlovilaMovementData> berths, Long idPlovila, Long idPogodbe) {
		// Each movement entry becomes one new row, and an empty list inserts nothing. No check
		// against stored rows is made, so the same idPrivez given twice yields two rows.
		for (NnprivezPlovilaMovementData berth : berths) {
			Privezi privezi = new Privezi();
			privezi.setIdPrivez(berth.getIdPrivez());
			privezi.setIdPlovila(idPlovila);
			privezi.setIdPogodbe(idPogodbe);
			// The whole-berth flag is set only when both parts are taken: del1=true and del2=false
			// give celPrivez false, del1 true and del2 false.
			boolean celPrivez = berth.isDel1() && berth.isDel2();
			privezi.setCelPrivez(StringUtils.getStringFromBoolean(celPrivez, false));
			privezi.setDel1(StringUtils.getStringFromBoolean(berth.isDel1(), false));
			privezi.setDel2(StringUtils.getStringFromBoolean(berth.isDel2(), false));
			insertPrivezi(marinaProxy, privezi);
		}
	}
	
	@Override
	public void updateContractPriveziForVessel(MarinaProxy marinaProxy, List<Long> idPrivezList, Long idPlovila, Long idPogodbe) {
		// Syncs stored contract rows to idPrivezList in two passes. For example, stored {1,2} and
		// list [2,3] delete 1, keep 2 and insert 3. A null idPlovila selects the null-vessel query
		// in getAllPriveziByIdPogodbeAndIdPlovila.
		List<Privezi> contractBerths = getAllPriveziByIdPogodbeAndIdPlovila(idPogodbe, idPlovila);
		//first delete contract berths that are no longer in the list
		for (Privezi contractBerth : contractBerths) {
			if (!idPrivezList.contains(contractBerth.getIdPrivez())) {
				deletePrivezi(marinaProxy, contractBerth);
			}
		}
		//then add berths from the list that are not stored yet
		for (Long idPrivez : idPrivezList) {
			// contractBerths is the snapshot taken before the loop and is not updated by it, so an
			// id repeated in idPrivezList and missing from storage is inserted once per
			// occurrence.
			if (!doesPriveziListContainIdPrivez(contractBerths, idPrivez)) {
				// New rows get YesNoKey.YES.sloVal() for all three flag arguments, unlike
				// insertBerthsToPrivezi, which derives the flags from each berth.
				Privezi privezi = new Privezi(null, idPlovila, idPogodbe, idPrivez, YesNoKey.YES.sloVal(), YesNoKey.YES.sloVal(), YesNoKey.YES.sloVal());
				insertPrivezi(marinaProxy, privezi);
			}
		}
	}
	
	private boolean doesPriveziListContainIdPrivez(List<Privezi> priveziList, Long idPrivez) {
		for (Privezi privezi : priveziList) {
			// NumberUtils.isEqualTo is used instead of ==, which on boxed Long values would
			// compare references.
			if (NumberUtils.isEqualTo(privezi.getIdPrivez(), idPrivez)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<VPrivez> getAllViewPriveziByIdPogodbe(Long idPogodbe) {
		TypedQuery<VPrivez> query = em.createNamedQuery("VPrivez.getAllByIdPogodbe", VPrivez.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	@Override
	public List<Privezi> getAllPriveziByIdPogodbe(Long idPogodbe) {
		TypedQuery<Privezi> query = em.createNamedQuery("Privezi.getAllByIdPogodbe", Privezi.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	@Override
	public List<Privezi> getAllPriveziByIdPogodbeList(List<Long> idPogodbeList) {
		TypedQuery<Privezi> query = em.createNamedQuery("Privezi.getAllByIdPogodbeList", Privezi.class);
		query.setParameter("idPogodbeList", idPogodbeList);
		return query.getResultList();
	}
	
	@Override
	public List<Long> getAllBerthIdsByIdPogodbe(Long idPogodbe) {
		List<Privezi> contractBerths = getAllPriveziByIdPogodbe(idPogodbe);
		return getIdPrivezListFromPriveziList(contractBerths);
	}

	@Override
	public List<Privezi> getAllContractBerthsByIdPlovila(Long idPlovila) {
		TypedQuery<Privezi> query = em.createNamedQuery("Privezi.getAllByIdPlovilaContract", Privezi.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	@Override
	public List<Long> getAllContractBerthIdsByIdPlovila(Long idPlovila) {
		List<Privezi> contractBerths = getAllContractBerthsByIdPlovila(idPlovila);
		return getIdPrivezListFromPriveziList(contractBerths);
	}

	@Override
	public List<Privezi> getAllPriveziByIdPogodbeAndIdPlovila(Long idPogodbe, Long idPlovila) {
		// In JPQL a comparison with a null parameter via = matches no rows, so a null idPlovila
		// selects a separate named query. The vessel parameter is bound only on the other branch,
		// because JPA rejects setting a parameter the query does not declare.
		TypedQuery<Privezi> query = Objects.isNull(idPlovila) ? 
				em.createNamedQuery("Privezi.getAllByIdPogodbeAndNullIdPlovila", Privezi.class) : 
				em.createNamedQuery("Privezi.getAllByIdPogodbeAndIdPlovila", Privezi.class);
		query.setParameter("idPogodbe", idPogodbe);
		if (Objects.nonNull(idPlovila)) {
			query.setParameter("idPlovila", idPlovila);
		}
		return query.getResultList();
	}
	
	@Override	
	public List<Privezi> getAllPriveziByLastActiveIdPogodbeForVessel(Long idPlovila){
		Long lastActiveIdPogodbeForVessel = contractEJB.getOpenOrActiveContractIdForVessel(idPlovila);
		// With no open or active contract, a new empty list is returned, so callers never receive
		// null from this method.
		if(lastActiveIdPogodbeForVessel != null) {
			return getAllPriveziByIdPogodbe(lastActiveIdPogodbeForVessel);
		}else {
			return new ArrayList<>();
		}
	}
	
	@Override
	public Long countActiveContractBerthsForVessel(Long idPlovila) {
		TypedQuery<Long> query = em.createNamedQuery("Privezi.countAllActiveContractBerthsByIdPlovila", Long.class);
		query.setParameter("idPlovila", idPlovila);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long countContractBerthsForVessel(Long idPlovila) {
		TypedQuery<Long> query = em.createNamedQuery("Privezi.countAllContractBerthsByIdPlovila", Long.class);
		query.setParameter("idPlovila", idPlovila);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long countContractBerthsForContract(Long idPogodbe) {
		TypedQuery<Long> query = em.createNamedQuery("Privezi.countAllContractBerthsByIdPogodbe", Long.class);
		query.setParameter("idPogodbe", idPogodbe);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Privezi> getAllContractBerthsByIdPrivez(Long idPrivez) {
		TypedQuery<Privezi> query = em.createNamedQuery("Privezi.getAllContractBerthsByIdPrivez", Privezi.class);
		query.setParameter("idPrivez", idPrivez);
		return query.getResultList();
	}

	@Override
	public List<VPrivez> getAllTemporaryViewBerthsByIdPlovila(Long idPlovila) {
		TypedQuery<VPrivez> query = em.createNamedQuery("VPrivez.getAllByIdPlovilaTemporary", VPrivez.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	@Override
	public List<Privezi> getAllTemporaryBerthsByIdPlovila(Long idPlovila) {
		TypedQuery<Privezi> query = em.createNamedQuery("Privezi.getAllByIdPlovilaTemporary", Privezi.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	@Override
	public List<Long> getAllTemporaryBerthIdsByIdPlovila(Long idPlovila) {
		List<Privezi> temporaryBerths = getAllTemporaryBerthsByIdPlovila(idPlovila);
		return getIdPrivezListFromPriveziList(temporaryBerths);
	}

	@Override
	public List<Privezi> getAllTemporaryMultipleBerthsByIdPrivezList(List<Long> idPrivezList) {
		TypedQuery<Privezi> query = em.createNamedQuery("Privezi.getAllTemporaryMultipleBerthsByIdPrivezList", Privezi.class);
		query.setParameter("idPrivezList", idPrivezList);
		return query.getResultList();
	}

	@Override
	public Long getTemporaryBerthIdByIdPlovila(Long idPlovila) {
		List<Privezi> temporaryBerths = getAllTemporaryBerthsByIdPlovila(idPlovila);
		// Takes the first row in the named query's result order; no temporary rows gives null.
		return Utils.isNotNullOrEmpty(temporaryBerths) ? temporaryBerths.get(0).getIdPrivez() : null;
	}

	@Override
	public Long getContractBerthIdByIdPlovila(Long idPlovila) {
		List<Privezi> contractBerths = getAllContractBerthsByIdPlovila(idPlovila);
		// Takes the last row, not the first, in the named query's result order: contract rows for
		// berths 5 then 9 give 9. No rows gives null.
		return Utils.isNotNullOrEmpty(contractBerths) ? contractBerths.get(contractBerths.size() - 1).getIdPrivez() : null;
	}

	/**
	 * The vessel's current (temporary) berth, else its contract berth.
	 */
	@Override
	public Long getLastBerthIdByIdPlovila(Long idPlovila) {
		Long idPrivez = getTemporaryBerthIdByIdPlovila(idPlovila);
		// Returns null when the vessel has neither temporary nor contract rows.
		return Objects.nonNull(idPrivez) ? idPrivez : getContractBerthIdByIdPlovila(idPlovila);
	}

	@Override
	public void deleteFromPriveziByIdPogodbeAndNullIdPlovila(Long idPogodbe) {
		// A bulk JPQL delete runs directly in the database, bypassing utilsEJB and any
		// MarinaProxy. Privezi entities already loaded in this persistence context are not updated
		// by it.
		Query query = em.createNamedQuery("Privezi.deleteByIdPogodbeAndNullIdPlovila");
		query.setParameter("idPogodbe", idPogodbe);
		query.executeUpdate();
	}

	@Override
	public void deleteFromPriveziByIdPogodbeAndIdPlovila(Long idPogodbe, Long idPlovila) {
		Query query = em.createNamedQuery("Privezi.deleteByIdPogodbeAndIdPlovila");
		query.setParameter("idPogodbe", idPogodbe);
		query.setParameter("idPlovila", idPlovila);
		query.executeUpdate();
	}
	
	@Override
	public List<Long> getIdPrivezListFromPriveziList(List<Privezi> priveziList) {
		// Keeps input order and duplicates; an empty list gives an empty list, and a null list
		// throws NullPointerException in the loop.
		List<Long> idPrivezList = new LinkedList<>();
		for (Privezi privezi : priveziList) {
			idPrivezList.add(privezi.getIdPrivez());
		}
		return idPrivezList;
	}
	
	@Override
	public boolean areTemporaryAndContractBerthsSameForBoat(Long idPlovila, Long idPogodbe) {
		List<Privezi> temporaryBerths = getAllTemporaryBerthsByIdPlovila(idPlovila);
		List<Privezi> contractBerths = getAllPriveziByIdPogodbeAndIdPlovila(idPogodbe, idPlovila);
		// Either side empty gives false, even when both are empty.
		if (Utils.isNullOrEmpty(temporaryBerths) || Utils.isNullOrEmpty(contractBerths))
			return false;
		
		Set<Long> temporaryBerthIds = temporaryBerths.stream().map(pr -> pr.getIdPrivez()).collect(Collectors.toSet());
		Set<Long> contractBerthIds = contractBerths.stream().map(pr -> pr.getIdPrivez()).collect(Collectors.toSet());
		// Only containment is tested, so extra temporary berths still count as the same. Temporary
		// {1,2,3} with contract {1,2} gives true; temporary {1} with contract {1,2} gives false.
		return temporaryBerthIds.containsAll(contractBerthIds); //check if temporary set contains contract set ids
	}

	@Override
	public BigDecimal getMinBerthPrice(Long idPrivez, Nnprivez nnprivez) {
		// The result stays zero when the berth has no type or the type has no min price.
		BigDecimal minPrice = BigDecimal.ZERO;
		NnprivezType privezType = null;
		// The berth is loaded by idPrivez only when no entity is passed in; a supplied nnprivez
		// makes idPrivez unused.
		if(Objects.isNull(nnprivez)) {
			nnprivez = utilsEJB.findEntity(Nnprivez.class, idPrivez);
		}				
		if(Objects.nonNull(nnprivez.getBerthType())) {
			// getBerthType is used as the primary key of NnprivezType.
			privezType = utilsEJB.findEntity(NnprivezType.class, nnprivez.getBerthType());
		}
		if(Objects.nonNull(privezType) && Objects.nonNull(privezType.getMinPrice())) {
			minPrice = privezType.getMinPrice();
		}
		return minPrice;
	}
	
}
