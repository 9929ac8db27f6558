/*
 * Stateless bean that returns every TempKupci row through the named query "TempKupci.getAll"; it
 * keeps no state beyond the injected entity manager.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.mm.entities.TempKupci;

@Stateless
@LocalBean
public class OwnerTempEJB implements OwnerTempEJBLocal{

	@PersistenceContext
	private EntityManager em;
	
	@Override
	public List<TempKupci> getAllTempKupci() {
		TypedQuery<TempKupci> query = em.createNamedQuery("TempKupci.getAll", TempKupci.class);
		return query.getResultList();
	}

}
