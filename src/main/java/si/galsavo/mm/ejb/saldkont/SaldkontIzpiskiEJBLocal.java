/*
 * Local business view of the statement bean: a filtered count and a sorted, paged list of
 * statement rows, marking a statement as read, and publishing statement documents by id or date.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.VSaldkontIzpisek;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SaldkontIzpiskiEJBLocal {

	Long getSaldkontIzpisekFilterResultsCount(MarinaProxy marinaProxy, VSaldkontIzpisek saldkontIzpisekFilterData);

	List<VSaldkontIzpisek> getSaldkontIzpisekFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSaldkontIzpisek saldkontIzpisekFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void markInvoiceExtractAsReadByOwner(Long idSaldkontIzpisek);

	/**
	 * Publishes documents for one statement when the id is non-zero, otherwise for the given date.
	 * If both are missing, a CheckException is thrown.
	 */
	boolean publishIzpisek(MarinaProxy marinaProxy, Date date, Long idSaldkontIzpisek) throws CheckException;

}
