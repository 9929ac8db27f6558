/*
 * Local view of the report-generation caller. Reports are produced for a whole batch or for chosen
 * Saldkont ids, and each id-list call has an asynchronous and a synchronous form.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SaldkontReportCallerEJBLocal {

	void createAndSaveSaldkontReportsFromBatch(MarinaProxy marinaProxy, Long idBatch, boolean skipAlreadyCreated, BatchPrint reportParamData);

	/**
	 * The asynchronous form works on a copy of marinaProxy and then delegates to the synchronous
	 * method below.
	 */
	void createAndSaveSaldkontReportsFromIdListAsynchronus(MarinaProxy marinaProxy, Long idBatch, List<Long> idSaldkontList, boolean skipAlreadyCreated, BatchPrint reportParamData);

	void createAndSaveSaldkontReportsFromIdList(MarinaProxy marinaProxy, Long idBatch, List<Long> idSaldkontList, boolean skipAlreadyCreated, BatchPrint reportParamData);
	
}
