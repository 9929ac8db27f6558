/*
 * Turns the reports assigned to a timer into output when that timer fires.
 * createReportTasksForAllReportsAssignedToTimer is the only entry point. It loads the reports,
 * stamps each with the timer id and the TIMER_DATA batch type, and passes it on with a system
 * MarinaProxy. The private methods then branch on the report category, the locations module
 * setting and the Java Crystal Reports setting. Each branch ends in a ReportBatchEJB call that
 * builds either a finished report, a completed batch print or a printer server task. The Porocila
 * objects are changed in place, so their referenceId reflects the last value set.
 */
package si.galsavo.mm.ejb.report;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.query.QueryColumnEJBLocal;
import si.galsavo.mm.ejb.query.QueryDBEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.NnidType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so the injected beans below are the only fields, and they are shared by every call.
 */
@Stateless
@LocalBean
public class ReportBatchCallerEJB implements ReportBatchCallerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private ReportEJBLocal reportEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	@EJB
	private QueryDBEJBLocal queryEJB;
	@EJB
	private QueryColumnEJBLocal queryColumnEJB;


	@Override
	public void createReportTasksForAllReportsAssignedToTimer(TimerData timerData) {
		List<Porocila> reports = reportEJB.getAllReportsByIdTimerData(timerData.getIdTimerData());
		for(Porocila report : reports) {
			report.setReferenceId(timerData.getIdTimerData());
			report.setBatchPrintVrsta(BatchPrint.BatchPrintType.TIMER_DATA.getCode());
			createActualReportsOrTasksFromReport(new MarinaProxy(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_USERNAME_TIMER_REPORTS),
					settingsEJB.getDefaultLocale(), ActSfapp.SYSTEM), report);
		}
	}

	/**
	 * Categories whose type reports isNegativeCode produce finished reports; all others go through
	 * the task or batch path.
	 */
	private void createActualReportsOrTasksFromReport(MarinaProxy marinaProxy, Porocila report) {
		if(report.getCategoryType().isNegativeCode()) {
			createActualReportFromReport(marinaProxy, report);
		} else {
			createReportTaskFromReportWithDefaultValues(marinaProxy, report);
		}
	}

	private void createActualReportFromReport(MarinaProxy marinaProxy, Porocila report) {
		// Only BOOKKEEPING_EXPORT is handled, so any other negative-code category returns without
		// producing anything.
		switch(report.getCategoryType()) {
			case BOOKKEEPING_EXPORT:
				createActualReportForBookkeepingExport(marinaProxy, report);
				break;
			default:
				break;
		}
	}

	private void createActualReportForBookkeepingExport(MarinaProxy marinaProxy, Porocila report) {
		// With the locations module on, one export is attempted per active location (the "akt"
		// column equal to YES), passing that location's getId_2(). Otherwise a single export runs
		// with a null location.
		if(settingsEJB.isMarinaLocationsModule(false)) {
			List<Nnlocation> locations = sifrantiEJB.getAllActiveEntries(Nnlocation.class, "akt", YesNoKey.YES.engVal());
			for(Nnlocation location : locations) {
				reportBatchEJB.tryToCreateAndSaveReportForBookkeepingExport(marinaProxy, report, location.getId_2());
			}
		} else {
			reportBatchEJB.tryToCreateAndSaveReportForBookkeepingExport(marinaProxy, report, null);
		}
	}

	private void createReportTaskFromReportWithDefaultValues(MarinaProxy marinaProxy, Porocila report) {
		// A report with an idQuery yields one document per query result row. Without one, a single
		// completed batch print is made, with no customer id and the flag false. When the Java
		// Crystal Reports setting is off, a printer server task is queued instead.
		if(settingsEJB.isUseJavaCrystalReports(false)) {
			if(Objects.nonNull(report.getIdQuery())) {
				createReportDocumentsFromQuery(marinaProxy, report, report.getIdQuery());
			} else {
				reportBatchEJB.createAndInsertCompletedBatchPrintFilledWithReportFromReportWithDefaultParameterValues(marinaProxy, report, null, false);
			}
		} else {
			reportBatchEJB.createAndInsertPrinterServerTaskFromReportWithDefaultValues(marinaProxy, report);
		}
	}

	private void createReportDocumentsFromQuery(MarinaProxy marinaProxy, Porocila report, Long idQuery) {
		// The query id is read from the report itself, and the query's SQL is expected to return a
		// list of BigDecimal ids.
		QueryDB query = utilsEJB.findEntity(QueryDB.class, report.getIdQuery());
		List<BigDecimal> queryResultList = queryEJB.getResultListFromNativeQuery(query.getSql());
		// The position of the column typed OWNER_ID decides whether the row id is also the
		// customer id.
		int queryColumnOwnerIdTypePosIndex = queryColumnEJB.getPositionIndexForQueryColumnOfIdType(report.getIdQuery(), NnidType.OWNER_ID.getCode());
		// The same report object is reused for every row, so each call sees the current id. For
		// example, ids 5 and 9 leave referenceId at 9 afterwards.
		for(BigDecimal id : queryResultList) {
			report.setReferenceId(id.longValue());
			// Only when the owner id column sits at index 0 is the row id passed as idKupca. For
			// example, with index 0 and row id 42, idKupca is 42; with any other index it is null.
			Long idKupca = (queryColumnOwnerIdTypePosIndex == 0) ? id.longValue() : null;
			Logger.log("Create report " + report.getDatotekaPor() + " for id: " + report.getReferenceId());
			// Passes true here, where the no-query branch passes false. The second log line is
			// reached only if this call returns normally.
			reportBatchEJB.createAndInsertCompletedBatchPrintFilledWithReportFromReportWithDefaultParameterValues(marinaProxy, report, idKupca, true);
			Logger.log("Create report " + report.getDatotekaPor() + " for id: " + report.getReferenceId() + " OK");
		}
	}

}
