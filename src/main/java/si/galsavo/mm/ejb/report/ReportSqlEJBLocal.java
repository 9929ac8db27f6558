/*
 * Local business contract for the ReportSql bean: insert returns the id, writes and deletes take a
 * MarinaProxy, and listing and bulk deletion are keyed by a computer string.
 */
package si.galsavo.mm.ejb.report;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ReportSql;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ReportSqlEJBLocal {
	
	Long insertReportSql(MarinaProxy marinaProxy, ReportSql reportSql);
	
	void updateReportSql(MarinaProxy marinaProxy, ReportSql reportSql);
	
	List<ReportSql> getAllReportSqlByComputer(String computer);
	
	void deleteAllReportSqlByComputer(MarinaProxy marinaProxy, String computer);
}
