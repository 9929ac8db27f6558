/*
 * Local contract of the shared persistence helpers: generic lookup, save and delete that either
 * read the id from an ScBaseEntity or take it explicitly, plus paged fetching of a typed query.
 */
package si.galsavo.mm.ejb.stc;

import java.util.List;

import javax.ejb.Local;
import javax.persistence.TypedQuery;

import si.galsavo.mm.entities.ScBaseEntity;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface STCUtilEJBLocal {

	<T> T find(Class<T> entityClass, Object entityId);

	<T extends ScBaseEntity> void doDelete(MarinaProxy marinaProxy, T entity);

	<T> void doDelete(MarinaProxy marinaProxy, T entity, Object entityKey);

	<T extends ScBaseEntity> Long doSave(MarinaProxy marinaProxy, T entity);

	<T> T doSave(MarinaProxy marinaProxy, T entity, Object id);

	<T> List<T> fetchResult(TypedQuery<T> query, int i, int maxValue);

}
