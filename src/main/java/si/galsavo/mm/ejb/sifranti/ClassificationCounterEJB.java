/*
 * Reads and advances a yearly classification counter. The row for a date's year is found through a
 * named query, and when the caller asks, its counter is raised by one and saved through the shared
 * utility bean. Inserts and plain updates are passed straight to that bean.
 */
package si.galsavo.mm.ejb.sifranti;

import java.time.LocalDate;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NnclassPog;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ClassificationCounterEJB implements ClassificationCounterEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNnclassPog(MarinaProxy marinaProxy, NnclassPog nnclassPog) {
		utilsEJB.insertEntity(marinaProxy, nnclassPog);
	}
	
	@Override
	public void updateNnclassPog(MarinaProxy marinaProxy, NnclassPog nnclassPog) {
		utilsEJB.updateEntity(marinaProxy, nnclassPog);
	}

	@Override
	public NnclassPog getClassificationCounterOnDate(MarinaProxy marinaProxy, LocalDate date, boolean updateCounter) {
		// A null date gives null without a query.
		if (Objects.isNull(date)) {
			return null;
		}
		
		NnclassPog nnclassPog = getContractClassCounterByYear(date.getYear());
		// If no row exists for the year, null is returned and no row is created; the increment
		// happens only when updateCounter is true.
		if (Objects.nonNull(nnclassPog) && updateCounter) {
			// A null counter counts as zero, so null becomes 1 and 41 becomes 42.
			nnclassPog.setCounter(NumberUtils.zeroIfNull(nnclassPog.getCounter()) + 1L);
			updateNnclassPog(marinaProxy, nnclassPog);
		}
		
		return nnclassPog;
	}
	
	private NnclassPog getContractClassCounterByYear(Integer year) {
		TypedQuery<NnclassPog> query = em.createNamedQuery("NnclassPog.getAllByYear", NnclassPog.class);
		query.setParameter("year", year);
		// If several rows share the year, the first result is used.
		return QueryUtils.getFirstResultOrNull(query);
	}
}
