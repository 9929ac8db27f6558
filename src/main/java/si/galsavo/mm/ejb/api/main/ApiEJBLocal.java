/*
 * Declares the local EJB contract for exchanging records with an external system: settings and
 * visibility checks, sending one Saldkont or a date range, checks before a Saldkont is cancelled,
 * and reading ids back from ImportLinks. Because it is annotated @Local, callers get it through
 * container injection within the same application. Methods that can fail on business rules declare
 * checked exceptions (InternalNRException, CheckException, IrmException) rather than returning a
 * status.
 */
package si.galsavo.mm.ejb.api.main;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ApiEJBLocal {
	
	public boolean isOnlineDataExchangeSetting();
	
	public boolean isOnlineDataExchangeButtonVisible();
	
	/**
	 * Takes a table name as a plain String, so callers must pass it exactly as the implementation
	 * compares it.
	 */
	public boolean isTableNameSendable(String tableName);

	public void createApiAlarm(MarinaProxy marinaProxy, ImportLinks importLinks, Long idUser);
	
	public boolean getSaldkontSendToApiVisible(VSaldkont saldkont);
	
	public void sendDataToApiInPeriod(MarinaProxy marinaProxy, LocalDate fromLocalDate,
			LocalDate toLocalDate, boolean sendAllOnline, Saldkont record, boolean filterByStornoDatum) throws InternalNRException;
	
	public void sendSaldkontToApi(MarinaProxy marinaProxy, Long idUser, Saldkont saldkont) throws InternalNRException;
	
	/**
	 * Returns nothing; a failed check can only be reported by throwing CheckException, so callers
	 * must catch it before going on with the cancellation.
	 */
	public void performChecksBeforeSaldkontCancellation(MarinaProxy marinaProxy, Long idSaldkont, Date datumStornacije,
			String stornacijaKomentar, boolean stornacijaVneseniDatumi) throws CheckException;
	
	public List<String> getExportRecordsList();

	public void sendDataToExternalSystem(MarinaProxy marinaProxy, Saldkont saldkont, Long idUser, Long idUserSifra);
	
	public String exchangeDataWithExternalSystem(MarinaProxy marinaProxy);
	
	public void sendDogodkiToExternalSystem(MarinaProxy marinaProxy, Long idUser, Long idUserSifra);
	
	public void sendImportLinksToExternalSystem(MarinaProxy marinaProxy, Long idUser);
	
	/**
	 * Both id lookups return a Long and report failure through IrmException, so callers must
	 * handle that exception.
	 */
	public Long getIdKupcaFromImportLinks(MarinaProxy marinaProxy, Long idUser) throws IrmException;
	
	public Long getIdPlovilaFromImportLinks(MarinaProxy marinaProxy, Long idUser) throws IrmException;
}
