/*
 * Local contract for invoice scripts (RacunSkripte). It covers plain and checked insert or update,
 * where isNew picks between the two, and paged filtering, where the count and the page share one
 * filter entity. It also turns a script into invoice text from prepared script data or from a
 * proforma id, and builds that script data from an invoice's idSaldkont.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.ejb.invoice.data.InvoiceScriptData;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface InvoiceScriptEJBLocal {

	void insertRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte);

	void updateRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte);

	void checkAndInsertOrUpdateRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte, boolean isNew) throws CheckException;

	Long getRacunSkripteFilterResultsCount(MarinaProxy marinaProxy, VRacunSkripte filterEntity);
	
	/**
	 * first is the offset of the first result and pagesize is the number of rows. The
	 * LinkedHashMap keeps the sort fields in the order they were added.
	 */
	List<VRacunSkripte> getRacunSkripteResultList(MarinaProxy marinaProxy, int first, 
			int pagesize, VRacunSkripte filterEntity, LinkedHashMap<String, Boolean> sortFields);

	String getInvoiceFromRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte, InvoiceScriptData invoiceScriptData);

	String getInvoiceFromRacunSkripte(MarinaProxy marinaProxy, RacunSkripte racunSkripte, Long idInvoiceProforma) throws CheckException;

	String getInvoiceFromMobileRacunSkripte(MarinaProxy marinaProxy, Long idInvoiceProforma) throws CheckException;

	InvoiceScriptData getInvoiceScriptDataFromInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException;
}
