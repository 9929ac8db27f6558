/*
 * Local business view of the saldkont report bean, used by callers to generate and store Saldkont
 * reports and to maintain Proforma rows. Only the batch method and the two Proforma methods run in
 * a new transaction on the implementation.
 */
package si.galsavo.mm.ejb.saldkont;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Proforma;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SaldkontReportEJBLocal {

	/**
	 * Reports failures through the long operation rather than throwing InternalException, so a
	 * batch loop can continue with the next record.
	 */
	void createAndSaveReportForSaldkontInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation, Saldkont saldkont,
			boolean skipAlreadyCreated, BatchPrint reportParamData);

	void createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalException;
	
	void createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, 
			boolean skipAlreadyCreated, BatchPrint reportParamData) throws InternalException;
	
	/**
	 * These overloads return the generated file, or null when the saldkont is missing.
	 */
	FileByteData createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Long idSaldkont, 
			PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType) throws InternalException;

	FileByteData createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, 
			PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType) throws InternalException;
	
	FileByteData createAndSaveReportForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, String reportFileName) throws InternalException;

	void deleteProformaInvoiceDataForOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) throws IrmException;

	void addProformaInvoiceDataForOwnerAndBoat(MarinaProxy marinaProxy, Proforma proforma);
}
