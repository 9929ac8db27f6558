/*
 * Reads and maintains the links between a vessel and its settlement persons, each stored as a
 * PlovilaObracun row keyed by a composite of id and owner id. The two reads run named queries with
 * the vessel id bound to "id". The two writes build the composite key themselves, then either
 * persist a new row or find and remove an existing one inside the caller's container transaction.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.PlovilaObracun;
import si.galsavo.mm.entities.PlovilaObracunPK;

@Stateless
@LocalBean
public class VesselSettlementPersonEJB implements VesselSettlementPersonEJBLocal {
	
	/**
	 * Container-injected entity manager, scoped to the current transaction.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@Override
	public List<NameValueData> getSettlementPersonsForVessel(Long idPlovila) {
		Query queryObject = em.createNamedQuery("PlovilaObracun.getAllSettlementPersonsById");
		queryObject.setParameter("id", idPlovila);
		// The rows from the named query are returned as they are, typed as NameValueData.
		return queryObject.getResultList();
	}
	
	@Override
	public List<Kupci> getKupciSettlementPersonsById(Long id) {
		TypedQuery<Kupci> query = em.createNamedQuery("PlovilaObracun.getKupciSettlementPersonsById", Kupci.class);
		query.setParameter("id", id);
		return query.getResultList();
	}
	
	@Override
	public void insertPlovilaObracunByIdAndIdLastnika(Long id, Long idLastnika) {
		PlovilaObracunPK plovilaObracunPK = new PlovilaObracunPK();
		plovilaObracunPK.setId(id);
		plovilaObracunPK.setIdLastnika(idLastnika);
		
		PlovilaObracun plovilaObracun = new PlovilaObracun();
		// The new entity carries only its key, which is both ids.
		plovilaObracun.setId(plovilaObracunPK);
		// The row is written when the transaction flushes or commits.
		em.persist(plovilaObracun);
	}
	
	@Override
	public void deletePlovilaObracunByIdPAndIdLastnika(Long id, Long idLastnika) {
		PlovilaObracunPK plovilaObracunPK = new PlovilaObracunPK();
		plovilaObracunPK.setId(id);
		plovilaObracunPK.setIdLastnika(idLastnika);
		
		PlovilaObracun plovilaObracun = em.find(PlovilaObracun.class, plovilaObracunPK);
		// find returns null when no row has this key, so deleting a pair that does not exist does
		// nothing.
		if (plovilaObracun != null) {
			em.remove(plovilaObracun);
		}
	}
}
