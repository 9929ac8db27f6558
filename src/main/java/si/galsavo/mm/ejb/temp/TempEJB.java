/*
 * Stores and reads TempData rows. Inserts and updates go through the shared utils bean together
 * with the caller's MarinaProxy. The two reads run named JPA queries on the injected EntityManager
 * and return every matching row as a list.
 */
package si.galsavo.mm.ejb.temp;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.mm.ejb.bookkeeping.BookkeepingEJBLocal;
import si.galsavo.mm.ejb.file.PrintDokFileEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.TempData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class TempEJB implements TempEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private BookkeepingEJBLocal bookkeepingEJB;
	@EJB
	private PrintDokFileEJBLocal printDokEJB;
	
	public TempEJB() {
	}
	
	@Override
	public Long insertTempData(MarinaProxy marinaProxy, TempData tempData){
		utilsEJB.insertEntity(marinaProxy, tempData);
		// The id is read back from the same object that was passed in, so it is whatever value
		// insertEntity left on it. The method does no lookup of its own.
		return tempData.getIdTempData();
    }
    
	@Override
	public void updateTempData(MarinaProxy marinaProxy, TempData tempData){
		utilsEJB.updateEntity(marinaProxy, tempData);
	}
	
	@Override
	public List<TempData> getAllTempData() {
		TypedQuery<TempData> query = em.createNamedQuery("TempData.getAll", TempData.class);
		return query.getResultList();
	}
	
	@Override
	public List<TempData> getAllTempDataByStringValue1(String stringValue1) {
		TypedQuery<TempData> query = em.createNamedQuery("TempData.getAllByStringValue1", TempData.class);
		// The value is bound under the name stringValue1. If the named query declares no such
		// parameter, JPA throws IllegalArgumentException here.
		query.setParameter("stringValue1", stringValue1);
		return query.getResultList();
	}
	
	@Override
	public void processTempData(MarinaProxy marinaProxy) {
	}
}
