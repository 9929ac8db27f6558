/*
 * Declares the local EJB contract for bookkeeping export. Each generate method builds a String, or
 * FileByteData for a file, from a selected Knjizbe and declares CheckException.
 * sendDataToExternalSystem passes a Saldkont on with its zap and exchange ids.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface KnjizbaExportEJBLocal {

	String generateExportStringForUnderlyingDocuments(MarinaProxy marinaProxy, Knjizbe selectedKnjizba) throws CheckException;

	void sendDataToExternalSystem(MarinaProxy marinaProxy, Saldkont newSaldkont, Long idSaldkontZap, Long idExchange);

	List<String> getExportRecordsList();

	String generateExportStringForInvoices(MarinaProxy marinaProxy, Knjizbe selectedKnjizba) throws CheckException;

	String generateExportStringForJournal(MarinaProxy marinaProxy, Knjizbe selectedKnjizba) throws CheckException;

	String generateExportStringForClients(MarinaProxy marinaProxy, Knjizbe selectedKnjizba) throws CheckException;

	String getKontoKupci(MarinaProxy marinaProxy, Saldkont selectedSaldkont) throws CheckException;

	/**
	 * The FileByteData methods take the same selected Knjizbe as the String generators above.
	 */
	FileByteData generateBookkeepingExportStringAndGenerateFileData(MarinaProxy marinaProxy, Knjizbe selectedKnjizba) throws CheckException;

	FileByteData generateClientsExportStringAndGenerateFileData(MarinaProxy marinaProxy, Knjizbe selectedKnjizba) throws CheckException;

}
