/*
 * Local EJB contract for exporting invoices. It builds an export string over a date range and
 * marks Saldkont records, closings and Knjizba entries as exported. It also produces a Croatian
 * e-invoice string from one Saldkont.
 */
package si.galsavo.mm.ejb.saldkont;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface InvoiceExportEJBLocal {

	/**
	 * The export range uses java.util.Date, while the closing mark below takes LocalDate bounds.
	 */
	String generateExportStringForInvoices(MarinaProxy currentMarinaProxy, Date dateStart, Date dateEnd) throws CheckException;
	void markSaldkontsAsExported(MarinaProxy marinaProxy, Long idSaldkont, List<Long> idSaldkontList);
	void markSaldkontClosingAsExported(MarinaProxy marinaProxy, Long idSaldkont, LocalDate dateFrom, LocalDate dateTo, Long idUser);
	void markKnjizbaAsExportedByIdMasterAndTipknj(MarinaProxy marinaProxy, Long oldIdSaldkont, Long idMaster, String tipknj);
	String createCroatianEInvoiceFromSaldkont(MarinaProxy marinaProxy, Saldkont saldkontForEInvoice) throws IrmException;
	
}
