/*
 * Stateless local bean that stores, updates, lists and deletes ReportSql rows keyed by a computer
 * string. Writes and deletes go through the shared UtilsEJBLocal helper with the caller's
 * MarinaProxy, while reads run a named JPA query on the injected EntityManager.
 */
package si.galsavo.mm.ejb.report;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ReportSql;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ReportSqlEJB implements ReportSqlEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertReportSql(MarinaProxy marinaProxy, ReportSql reportSql) {
		utilsEJB.insertEntity(marinaProxy, reportSql);
		// Returns the id as the entity holds it once insertEntity has run.
		return reportSql.getIdReportSql();
	}

	@Override
	public void updateReportSql(MarinaProxy marinaProxy, ReportSql reportSql) {
		utilsEJB.updateEntity(marinaProxy, reportSql);
	}

	@Override
	public List<ReportSql> getAllReportSqlByComputer(String computer) {
		TypedQuery<ReportSql> query = em.createNamedQuery("ReportSql.getAllByComputer", ReportSql.class);
		query.setParameter("computer", computer);
		return query.getResultList();
	}

	@Override
	public void deleteAllReportSqlByComputer(MarinaProxy marinaProxy, String computer) {
		List<ReportSql> reportSqlList = getAllReportSqlByComputer(computer);
		// A null or empty result ends the call with nothing deleted.
		if(Utils.isNullOrEmpty(reportSqlList)) {
			return;
		}
		// Rows are removed one at a time, each by its own helper call.
		for(ReportSql reportSql : reportSqlList) {
			utilsEJB.deleteEntity(marinaProxy, reportSql);
		}
	}
}
