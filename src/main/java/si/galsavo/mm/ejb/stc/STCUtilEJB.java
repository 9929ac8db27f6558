/*
 * Stateless persistence helpers: lookups delegate to UtilsEJBLocal, and saves and deletes go
 * through the EntityManager. Each save and delete is logged through ActEJBLocal with the proxy's
 * app and user. Queries can be fetched in pages or whole.
 */
package si.galsavo.mm.ejb.stc;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ScBaseEntity;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class STCUtilEJB implements STCUtilEJBLocal {

	/**
	 * Passing this as maxValue to fetchResult returns the full result list, with no first-result
	 * offset applied.
	 */
	public static final Integer FETCH_ALL = -1;
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public <T> T find(Class<T> entityClass, Object entityId) {
		return utilsEJB.findEntity(entityClass, entityId);
	}
	
	@Override
	public <T extends ScBaseEntity> void doDelete(MarinaProxy marinaProxy, T entity){
		doDelete(marinaProxy, entity, entity.getId());
	}
	
	@Override
	public <T> void doDelete(MarinaProxy marinaProxy, T entity, Object id) {
		// With a non-null id the entity is merged, and the managed copy returned by merge is what
		// gets logged and removed.
		if(id != null){
			entity = em.merge(entity);
		}
		actEJB.writeTableChange(ActSfact.DELETE, marinaProxy.getSfApp(), marinaProxy.getUser(), entity);
		em.remove(entity);
	}
	
	@Override
	public <T extends ScBaseEntity> Long doSave(MarinaProxy marinaProxy, T entity){
		doSave(marinaProxy, entity, entity.getId());
		return entity.getId();
	}
	
	@Override
	public <T> T doSave(MarinaProxy marinaProxy, T entity, Object id) {
		ActSfact sfAct = ActSfact.INSERT;
		// A null id logs INSERT; otherwise the entity is merged first and the change is logged as
		// EDIT, so an id of 5 yields EDIT.
		if(id != null){
			entity = em.merge(entity);
			sfAct = ActSfact.EDIT;
		}
		em.persist(entity);
		actEJB.writeTableChange(sfAct, marinaProxy.getSfApp(), marinaProxy.getUser(), entity);
		return entity;
	}
	
	@Override
	public <T> List<T> fetchResult(TypedQuery<T> query, int i, int maxValue) {
		if(FETCH_ALL.equals(maxValue)){
			return query.getResultList();
		}
		return query.setFirstResult(i).setMaxResults(maxValue).getResultList();
	}
}
