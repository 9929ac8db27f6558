/*
 * Declares the local contract for fiscalizing ledger records. A SaldkontFisc row is created or
 * looked up by record id or by its zap id, then sent to the fiscal server, with each exchange's
 * raw request, response and error text written to the fiscal log. Boolean queries report which
 * fiscalization, cancellation and XML features apply and whether a given record may be cancelled
 * or is already fiscalized. A count and a page query serve filtered lists of VSaldkontFisc rows.
 * Other methods produce XML, print codes, QR codes and terminal signatures.
 */
package si.galsavo.mm.ejb.saldkont.fiscalization;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Fiscallog;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.VSaldkontFisc;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.greece.data.GreekPosResponse;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FiscalizationEJBLocal {

	public Long insertSaldkontFisc(MarinaProxy marinaProxy, SaldkontFisc saldkontFisc);
	
	public SaldkontFisc getSaldkontFiscByIdSaldkont(Long idSaldkont);
	
	public SaldkontFisc getSaldkontFiscByIdSaldkontZap(Long idSaldkontZap);

	/**
	 * Takes both identifiers and the payment total, so one call can return an existing row or
	 * build a new one from them; failures surface as IrmException rather than null.
	 */
	public SaldkontFisc getOrCreateSaldkontFisc(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontZap, BigDecimal totalPaymentAmount) throws IrmException;
	
	public boolean isRecordTypeApplicableForFiscalization(String recordType);

	/**
	 * Stores request and response as plain strings beside a status type and an error message, so a
	 * failed call can be logged with whatever text exists at that point.
	 */
	public void addToFiscalLog(SaldkontFisc saldkontFisc, Fiscallog.FiscalLogStatusType type, String requestData,
			String responseData, String errorMessage);
	
	public void callFiscalizationServer(MarinaProxy marinaProxy, SaldkontFisc saldkontFisc) throws IrmException;
	
	/**
	 * Asks the signature provider for the signed line of a card payment on the terminal.
	 */
	public GreekPosResponse callGetPosSignatureFromSloveniaFiscalization(MarinaProxy marinaProxy, Saldkont saldkont, 
			String terminalId, BigDecimal totalPaymentAmount, boolean isReversal) throws IrmException;
	
	public String getPrintCodeForSaldkont(Long idSaldkont) throws IrmException;

	/**
	 * Meant to be paired with the page query below using the same filter, so the count and the
	 * pages describe one result set.
	 */
	public Long getSaldkontFiscFilterResultsCount(MarinaProxy marinaProxy, VSaldkontFisc filter);

	/**
	 * The LinkedHashMap keeps its keys in insertion order, so the order in which sort keys are
	 * added can be kept as their priority.
	 */
	public List<VSaldkontFisc> getSaldkontFiscFilterResultList(MarinaProxy marinaProxy, int startPosition, int pageSize,
			VSaldkontFisc filter, LinkedHashMap<String, Boolean> orderBy);
	
	public boolean isFiscalizationEnabled();
	
	public boolean isFiscalizationEnabledAndSupportedOnWeb();
	
	public boolean isFiscalizationXMLGenerationPossible();
	
	public boolean isPaymentCancellationPossible(Long idSaldkont);
	
	public boolean shouldRecordCancellationBeSentToFiscalServer();
	
	public boolean shouldCancellRecordsBeRemovedFromFiscalization();
	
	public boolean isRecordCancellationPossible(Long idSaldkont);
	
	public boolean hasRecordBeenFiscalized(Long idSaldkont);
	
	public boolean removeRecordFromFiscalization(MarinaProxy marinaProxy, Long idSaldkont);

	/**
	 * Takes a list of record ids and returns a single FileByteData; the single-id overload below
	 * returns one file for one record.
	 */
	public FileByteData generateAndSaveXmlForSaldkonts(MarinaProxy marinaProxy, List<Long> idsSaldkont) throws IrmException;
	
	public FileByteData generateAndSaveXmlForSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;
	
	public String generateXmlStringForSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;
	
	public void checkAndCreateQrCodeForSaldkont(Long idSaldkont) throws IrmException;
	
	public FiscalizationType getFiscalizationType();
	
}
