/*
 * Hands invoices to a fiscal printer by exchanging files, and separately builds an XML export of
 * an invoice. sendToFiscalPrinter runs the file exchange in a fixed order: it checks the device
 * setting and the folders, loads the SaldkontFisc record, and writes a fixed-width text file. That
 * file holds sale lines, payment lines and a user footer, and it goes into a To_FP folder plus a
 * Test copy. send then polls the From_FP folder for an .OK answer or an error file until 15
 * seconds pass. Each stage is recorded through fiscEJB.addToFiscalLog, and the latest failure is
 * kept in lastError, which sendToFiscalPrinter resets and returns. getInvoiceXml independently
 * builds an Invoice document with one Header and one Line per item that is linked to a billing or
 * service record.
 */
package si.galsavo.mm.ejb.saldkont.fiscalization;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJB;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.XmlUtil;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Fiscallog;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnstoak;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Container-managed stateless bean; all database access goes through the injected EntityManager
 * and the helper beans below.
 */
@Stateless
@LocalBean
public class FiscalizationMneEJB implements FiscalizationMneEJBLocal {
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJB invoiceEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private FiscalizationEJBLocal fiscEJB;
	
	
	
	/**
	 * Holds the failure message produced during the current sendToFiscalPrinter call.
	 * genMetalinkFile, genSave and send write it, and sendToFiscalPrinter returns it, so null
	 * there means success or an invoice that was already fiscalized.
	 */
	private String lastError = null;

	/**
	 * REQUIRES_NEW makes the government-code merge and the fiscal-log entries commit in their own
	 * transaction, independent of the caller's. The method returns lastError, which is null when
	 * the printer answered OK or the invoice needed no new file.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public String sendToFiscalPrinter(MarinaProxy marinaProxy, Long idSaldkontFisc,SaldkontFisc saldFisc, boolean isOnline) throws IrmException {
		// The device setting is checked before anything else, so a server without a device fails
		// with CheckException before any file or log work.
		checkFiscalizationDevice();
		// Reset so that a message left by an earlier call on this bean instance is not returned
		// again.
		lastError = null;
		if (!checkFiscalization(idSaldkontFisc)){
			throw new IrmException("Internal error: fiscalization check error (" + idSaldkontFisc + ")!");
		}
		if (!checkPrinterOk()){
			throw new IrmException("Internal error: fiscalization device not present!");
		}
		// Callers may pass an already loaded entity; otherwise it is looked up by id.
		if (Objects.isNull(saldFisc)) {
			saldFisc = getSaldkontFisc(idSaldkontFisc);
		}
		if (Objects.isNull(saldFisc)){
			throw new IrmException("Internal error: saldkont_fisc not found(" + idSaldkontFisc + ")!");
		}
		// A false result means the invoice was already fiscalized or the file could not be built.
		// In the second case lastError already holds the reason, and no waiting happens.
		if (genMetalinkFile(marinaProxy, saldFisc)){
			send(saldFisc, isOnline);
		} 
		return lastError;
	}
	
	@Override
	public void checkFiscalizationDevice() throws CheckException {
		if(!isFiscalizationDevicePresent()) {
			throw new CheckException ("Internal error: fiscalization device not present!");
		}
	}
	
	private boolean isFiscalizationDevicePresent(){
		// Both key parts use the upper-cased server name and default to "0"; only the exact value
		// "1" counts as a present device.
		String fiscalization = settingsEJB.getCustomNastavitev(Utils.getServerName().toUpperCase(), 
				Utils.getServerName().toUpperCase(), SNastavitveNaziv.FISCALIZATION_DEVICE.getName(), "0");
		return StringUtils.emptyIfNull(fiscalization).equals("1");
	}

	private boolean checkFiscalization(Long idSaldkontFisc) {
		// Returns true only when both folder paths are non-blank and an id was given.
		if (StringUtils.isBlank(getInFolder()) ||
			StringUtils.isBlank(getOutFolder()) ||
			Objects.isNull(idSaldkontFisc)){
		}else{
			return true;
		}
		return false;
	}

	// the device status is not queried, it is always assumed to be ready
	private boolean checkPrinterOk() {
		return true;
	}

	/**
	 * Returns its argument unchanged so callers can cast inline; a null argument raises
	 * IrmException naming the object.
	 */
	private Object checkObject(Object object, String objectName) throws IrmException {
		if (Objects.isNull(object)){
			throw new IrmException("Internal error: " + objectName + "not found!");
		}
		return object;
	}

	private boolean checkOk(Long idSaldkontFisc) {
		SaldkontFisc saldFisc = getSaldkontFisc(idSaldkontFisc);
		
		// True once setLastSendOk has stored "OK" as the government code (compared after
		// trimming), meaning the printer already confirmed this invoice.
		return StringUtils.areTrimmedStrEql("OK", saldFisc.getGovernmentCode());
	}

	/**
	 *
	 * @param marinaProxy
	 * @param saldkontFisc
	 * @return false if the invoice was already fiscalized or saving the file failed, otherwise true
	 * @throws IrmException
	 */
	private boolean genMetalinkFile(MarinaProxy marinaProxy,SaldkontFisc saldkontFisc) throws IrmException {
		// Checks run in order: an .OK answer already in From_FP is consumed as success; a stored
		// OK code skips the invoice; an existing Test copy means the file was written but not yet
		// answered, so true is returned and send waits again without rewriting. Only after these
		// checks is a new file built.
		boolean ok = true;
		StringBuilder metalinkFile = new StringBuilder();
		String fiscalFileName = getFileName(saldkontFisc);
		
		if (new File(getInFolder() + getLastOkName(fiscalFileName)).exists()) {
			setLastSendOk(saldkontFisc,fiscalFileName);
			return false; // ok, already exists
		}
		
		if (checkOk(saldkontFisc.getIdSaldkontFisc())) { //already sent to fiscal printer
			return false;//already printed
		}
		
		if (new File(getOutTestFolder() + getLastSaveName(fiscalFileName)).exists()){
			return true; //ok, already exists
		}
		
		// Logged only when a new file is actually going to be built, not for the early returns
		// above.
		fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.RECIEVED, null, null, null);
		
		try {
			// The three sections must stay in this order: sale lines ending with END_OF_SALE, then
			// payments ending with END_OF_PAY, then the user footer.
			metalinkFile = genPromet(metalinkFile, saldkontFisc);
			metalinkFile = genPayment(metalinkFile, saldkontFisc);
			metalinkFile = genNoga(marinaProxy, metalinkFile);
			
			ok = genSave(metalinkFile, saldkontFisc);
		} catch (Exception e){
			ok = false;
			lastError = "Error creating metalink file, error message: " + e.getMessage();
			fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.INTERNAL_ERROR, "failed", lastError, null);
		}
		
		return ok;
	}

	private String stringFormat(String value, int length){
		// Right-pads to the given width without truncating, so a longer value keeps its full
		// length and shifts later columns. Null becomes spaces, e.g. null at width 3 gives three
		// spaces.
		return org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(value), length, ' ');
	}
	
	private String numberFormat(String pattern, BigDecimal number, int length){
		// Any comma the sl_SI formatting produces is replaced by a dot, and the result is
		// left-padded. For example, if 12.5 with "0.00" is formatted as "12,50", it becomes
		// "12.50" with five leading spaces at width 10.
		String stringNumber = FormatUtils.formatNumberByPatternAndLocale(number, pattern, BaseLocaleID.sl_SI.getLocale());
		stringNumber = org.apache.commons.lang3.StringUtils.leftPad(StringUtils.replaceString(stringNumber, ",", "."), length, ' ');
		return stringNumber;
	}
	
	private String getTaxCodeFromTaxRate(BigDecimal taxRate){
		// The named query selects by percentage, and the loop re-checks with BigDecimal.equals,
		// which is scale-sensitive (22.0 differs from 22.00). The first match returns its external
		// id, or its numeric id when that is null; no match returns "".
		List<SDavek> taxesList = em.createNamedQuery("SDavek.findByPercentage", SDavek.class).setParameter("stopnja", taxRate).getResultList();
		if(Objects.nonNull(taxesList)) {
			for(SDavek davek : taxesList) {
				if(davek.getStopnja().equals(taxRate)){
					if(Objects.nonNull(davek.getExtId())) {
						return davek.getExtId();
					}
					return davek.getIdDavek().toString();
				}
			}
		}
		return "";
	}
	
	/**
	 * Writes one line per RacunData with a non-zero amount (a null amount counts as zero). The
	 * columns are a 20-wide code, a 1-wide tax code, a 50-wide description, then amount, quantity
	 * and discount, each 10 wide. Items with a zero amount add nothing.
	 */
	private StringBuilder genPromet(StringBuilder sb, SaldkontFisc saldkontFisc) throws IrmException {
		StringBuilder line, line1;
		Saldkont sald;
		SObracun obracun;
		MStoritve storitev;
		MNnstomar stomar;
		Nnstoak stoak;
		String opis, taxCode;
		List<RacunData> rdList;
		String opisStoritve, komentarStoritve;
		
		Nknjizba.NknjizbaType vrstaRacuna;
		
	
		
		sald = (Saldkont) checkObject(getSaldkont(saldkontFisc), "saldkont");
		rdList = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class).
				setParameter("idSaldkont", sald.getIdSaldkont()).getResultList();

		for (RacunData rd : rdList) {
			line = new StringBuilder();
			line1 = null;
			if (NumberUtils.zeroIfNull(rd.getZnesek()).compareTo(BigDecimal.ZERO) != 0){
				vrstaRacuna = Nknjizba.NknjizbaType.fromCode(sald.getVrstaRacuna());
				opisStoritve = new String("");
				komentarStoritve = null;
				// Padded to width 1; a code longer than one character is kept whole.
				taxCode = stringFormat(getTaxCodeFromTaxRate(rd.getDavStopnja()), 1);
				
				// Billing-record lines use the article id both as the code and as the description.
				if (Objects.nonNull(rd.getIdObracun())) {
					obracun = utilsEJB.findEntity(SObracun.class, rd.getIdObracun());
					line.append(stringFormat(obracun.getIdArtikel().toString() , 20));
					line.append(taxCode);
					line.append(stringFormat(obracun.getIdArtikel().toString() , 50));
				} else {
					// For advance invoices, the code is the invoice type, "_" and the stoak id.
					// The description comes from Nnstoak when one is found and is blank otherwise.
					if (vrstaRacuna == Nknjizba.NknjizbaType.ADVANCE_PAYMENT || vrstaRacuna == Nknjizba.NknjizbaType.ADVANCE_TRANSFER) {
						line.append(stringFormat("" + sald.getVrstaRacuna() + "_" + Objects.toString(sald.getStoak(), ""), 20));
						line.append(taxCode);
						stoak = null;
						if (Objects.nonNull(sald.getStoak())) {
							stoak = utilsEJB.findEntity(Nnstoak.class, sald.getStoak());
						}
						opis = Objects.isNull(stoak) ? null : stoak.getOpis();
						line.append(stringFormat(opis, 50));
					} else {
						// Service lines print only the service description. The description joined
						// with the service comment is used solely to decide whether a free-text
						// line follows.
						storitev = utilsEJB.findEntity(MStoritve.class, rd.getIdStoritve());
						line.append(stringFormat(storitev.getStoritev(), 20));
						line.append(taxCode);
						
						stomar = utilsEJB.findEntity(MNnstomar.class, storitev.getStoritev());
						// Example: description "Berth" and comment "summer" give "Berth summer";
						// line breaks are then removed so the length test below sees one line.
						opisStoritve = stomar.getOpis() + " " + StringUtils.emptyIfNull(storitev.getKomentar());
						opisStoritve = opisStoritve.trim().replace("\n", "").replace("\r", "");
						
						komentarStoritve = StringUtils.emptyIfNull(storitev.getKomentar()).trim().replace("\n", "").replace("\r", "");
						line.append(stringFormat(stomar.getOpis(), 50));
					}
				}
				// Each item is sent as quantity 1 with zero discount, so the whole amount is the
				// unit price.
				line.append(numberFormat("0.00", rd.getZnesek(), 10));
				line.append(numberFormat("0.###", BigDecimal.ONE, 10));
				line.append(numberFormat("0.##", BigDecimal.ZERO, 10));

				line.append(System.lineSeparator());
				// Only service lines can reach here, since other branches leave opisStoritve
				// empty. For example, a 30-character description plus a space plus a 25-character
				// comment gives 56 > 50, which adds an XQX_FREETXT line carrying the comment with
				// zero amount and quantity.
				if(opisStoritve.length() > 50 && Objects.nonNull(komentarStoritve)){ // komentar v novo vrstico
					line1 = new StringBuilder();
					line1.append(stringFormat("XQX_FREETXT", 20));
					line1.append(taxCode);
					line1.append(stringFormat(komentarStoritve, 50));
					line1.append(numberFormat("0.00", BigDecimal.ZERO, 10));
					line1.append(numberFormat("0.###", BigDecimal.ZERO, 10));
					line1.append(numberFormat("0.##", BigDecimal.ZERO, 10));
					
					line1.append(System.lineSeparator());
				}
			}
			
			sb.append(line);
			if(Objects.nonNull(line1)){
				sb.append(line1);
			}
		}
		// The terminator is written even when no item produced a line.
		sb.append("END_OF_SALE" + System.lineSeparator());

		return sb;
	}
	
	/**
	 * Every Money row of every Exchange linked to the invoice becomes one payment line: a 20-wide
	 * payment id, a "0" column, a 50-wide description and a 10-wide amount.
	 */
	private StringBuilder genPayment(StringBuilder sb, SaldkontFisc saldkontFisc) throws IrmException {
		StringBuilder line;
		String opis;
		Nncard ncard;
		List<Exchange> exchangeList = em.createNamedQuery("Exchange.getAllByIdSaldkont", Exchange.class).
				setParameter("idSaldkont", saldkontFisc.getIdSaldkont()).getResultList();
		for (Exchange exchange : exchangeList) {
			List<Money> moneyList = em.createNamedQuery("Money.getAllByIdMenjave", Money.class).
					setParameter("idMenjave", exchange.getId()).getResultList();
			for (Money money : moneyList) {
				ncard = utilsEJB.findEntity(Nncard.class, money.getIdCards());
				line = new StringBuilder();
				// A blank money type is treated as cheque; otherwise getPaymentId maps the type.
				opis = StringUtils.isBlank(ncard.getVrstaDenarja()) ? "PAY_CHEQUE" : getPaymentId(ncard.getVrstaDenarja());
				line.append(stringFormat(opis, 20));
				line.append(stringFormat("0", 1));
				
				// The description follows the same rule: a fixed cheque label for a blank type,
				// otherwise the card's own description.
				opis = StringUtils.isBlank(ncard.getVrstaDenarja()) ? "Ček" : ncard.getOpis();
				line.append(stringFormat(opis, 50));
				line.append(numberFormat("0.00", money.getZnesekSit(), 10));
				line.append(System.lineSeparator());
				
				sb.append(line);
			}
		}
		
		sb.append("END_OF_PAY" + System.lineSeparator());
		
		return sb;
	}
	
	/**
	 * Footer line: the USER_NAME code, a "0" column, and the current user's name padded to 50.
	 */
	private StringBuilder genNoga(MarinaProxy marinaProxy, StringBuilder sb){
		String noga = "";
		noga += stringFormat("USER_NAME", 20);
		noga += "0";
		noga += stringFormat(marinaProxy.getNuser().getName(), 50);
		
		sb.append(noga + System.lineSeparator());
		return sb;
	}
	
	private boolean genSave(StringBuilder sb, SaldkontFisc saldkontFisc) {
		boolean result = true;
		String fiscalFileName = getFileName(saldkontFisc);
		// When the Test copy already exists nothing is written and true is returned.
		if (!new File(getOutTestFolder() + getLastSaveName(fiscalFileName)).exists()){
			try {
				// The Test copy is written first because its presence is the marker
				// genMetalinkFile checks; the copy in To_FP is the one the device reads.
				FileUtils.writeStringToFile(sb.toString(), getLastSaveName(fiscalFileName), getOutTestFolder());
				
				FileUtils.writeStringToFile(sb.toString(), getLastSaveName(fiscalFileName), getOutFolder());
		
				fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.CREATED, "saved", null, sb.toString());
			} catch (IOException e) {
				result = false;
				// Removing the Test copy on failure makes the next call rebuild the file instead
				// of treating it as pending.
				new File(getOutTestFolder() + getLastSaveName(fiscalFileName)).delete();
				lastError = "Error saving " + getOutFolder() + getLastSaveName(fiscalFileName) + ", message " + e.getMessage();
				fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.INTERNAL_ERROR, "Error saving " 
						+ getOutFolder() + getLastSaveName(fiscalFileName), e.getMessage(), null);
			} catch (Exception e){
				result = false;
				new File(getOutTestFolder() + getLastSaveName(fiscalFileName)).delete();
				lastError = "Unhandled error creating " + getOutFolder() + getLastSaveName(fiscalFileName) + 
						", message " + e.getMessage();
				fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.INTERNAL_ERROR, "Unhandled error creating " 
						+ getOutFolder() + getLastSaveName(fiscalFileName), e.getMessage(), null);
			}
		}
		return result;
	}

	private SaldkontFisc getSaldkontFisc(Long idSaldkontFisc){
		return utilsEJB.findEntity(SaldkontFisc.class, idSaldkontFisc);
	}
	
	private Saldkont getSaldkont(SaldkontFisc saldkontFisc){
		return utilsEJB.findEntity(Saldkont.class, saldkontFisc.getIdSaldkont());
	}
	
	private String getFiscalizationFolder() {
		// Keyed by the server name as is, unlike the upper-cased device setting; a null value
		// falls back to the enum default. Subfolders are appended directly, so the configured path
		// must end with a separator.
		String path = settingsEJB.getCustomNastavitev(Utils.getServerName(),
				Utils.getServerName(), SNastavitveNaziv.FISCALIZATION_SAVE_FILE_FOLDER.getName());
		if (Objects.isNull(path)) {
			path = (String) SNastavitveNaziv.FISCALIZATION_SAVE_FILE_FOLDER.getDefaultValue();
		}
		return path;
	}

	/**
	 * If true, the saved file in the input folder is also removed after a successful fiscalization
	 */
	private boolean isTestFiscalization() {
		// Defaults to false when the setting is absent.
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FISCALIZATION_TEST, false);
	}

	private String getInFolder() {
		// Folder where the device places its .OK, .ERR, comm.err and nopaper.err answers.
		return getFiscalizationFolder() + "From_FP\\";
	}

	private String getOutFolder() {
		// Folder the device reads the .TXT files from.
		return getFiscalizationFolder() + "To_FP\\";
	}

	private String getOutTestFolder() {
		// Holds a copy of each written file and acts as the marker of files awaiting an answer.
		return getOutFolder() + "Test\\";
	}

	private String getFileName(SaldkontFisc saldkontFisc) {
		// The invoice number is left-padded with zeros to three digits, e.g. 7 gives "ABC_007";
		// the .TXT, .OK and .ERR names add only a suffix.
		return "ABC_" + StringUtils.getLeadingZeroFormatedLongValue(saldkontFisc.getNstevilka(), 3);
	}

	private String getLastErrName(String fiscalFileName){
		return fiscalFileName + ".ERR";
	}
	private String getLastOkName(String fiscalFileName){
		return fiscalFileName + ".OK";
	}
	private String getLastSaveName(String fiscalFileName){
		return fiscalFileName + ".TXT";
	}

	private String getPaymentId(String vrstaDenarja) {
		// Case-insensitive: KAR maps to PAY_DEBIT, CEK to PAY_CHEQUE, and any other value, null
		// included, to PAY_CASH.
		if (StringUtils.emptyIfNull(vrstaDenarja).equalsIgnoreCase("KAR")){
			return "PAY_DEBIT";
		} else if (StringUtils.emptyIfNull(vrstaDenarja).equalsIgnoreCase("CEK")){
			return "PAY_CHEQUE";
		}
		return "PAY_CASH";
	}
	
	private boolean setLastSendOk(SaldkontFisc saldkontFisc,String fiscalFileName){
		File okFile;
		File errFile;
		File saveFile;
		boolean result = false;
		
		okFile = new File(getInFolder() + getLastOkName(fiscalFileName));
		// Acts only when the device's .OK answer exists. It stores "OK" as the government code,
		// removes a leftover .ERR, and in test mode also removes the .TXT in From_FP. Deleting the
		// .OK file consumes the answer, so it is not read again.
		if (okFile.exists()){
			saldkontFisc.setGovernmentCode("OK");
			em.merge(saldkontFisc);
			
			errFile = new File(getInFolder() + getLastErrName(fiscalFileName));
			if (errFile.exists()){
				errFile.delete();
			}
			if(isTestFiscalization()){
				saveFile = new File(getInFolder() + getLastSaveName(fiscalFileName));
				if (saveFile.exists()){
					saveFile.delete();
				}
			}
			okFile.delete();
			result = true;
			
			fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.SUCCESS, "ok", null, null);
		}
		return result;
	}
	
	/**
	 * Returns null while fewer than 15 whole seconds have passed and "Timeout." otherwise; both
	 * branches use 15 seconds. getSeconds truncates, so 14.9 seconds still counts as 14 and
	 * waiting continues. Any exception, such as a null start time, also yields "Timeout.".
	 */
	private String timeCheck (LocalDateTime startTime,boolean isResend){
		LocalDateTime currentTime;
		long seconds;
		long timeoutSeconds = 15;
		
		currentTime = LocalDateTime.now();
		try {
			if (isResend){
				timeoutSeconds = 15;
			}
			seconds = Duration.between(startTime, currentTime).getSeconds();
			if (seconds < timeoutSeconds) {
				return null;
			}
			return "Timeout.";
		} catch (Exception e){
			return "Timeout.";
		}
	}
	
	/**
	 * The buffer is sized by the file length in bytes and filled with a single read using the
	 * platform default charset. It returns null when the file is missing or reading fails, and an
	 * empty file gives "", which callers still treat as an error.
	 */
	private String getErrorMessageFromErrorFile(String filenameWithPath) {
		String content = null;
		File errorFile = null;
		errorFile = new File(filenameWithPath);
		if (errorFile.exists()){
			try (FileReader reader = new FileReader(errorFile)) {
				char[] chars = new char[(int) errorFile.length()];
				reader.read(chars);
				content = new String(chars);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	
	/**
	 * Reads and deletes the invoice's own .ERR answer and logs it as ERROR; with test true it does
	 * nothing. Every caller passes false.
	 */
	private String errorFileCheck(SaldkontFisc saldkontFisc,String fiscalFileName, boolean test) {
		String result = null;
		
		File errFile = new File(getInFolder() + getLastErrName(fiscalFileName));
		if (!test){
			if (errFile.exists()) {
				result = getErrorMessageFromErrorFile(getInFolder() + getLastErrName(fiscalFileName));

				errFile.delete();
				fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.ERROR, "ERROR", result, null);
			}
		}
		return result;
	}
	
	private String commFileCheck(SaldkontFisc saldkontFisc, String fiscalFileName, boolean test) {
		String result = null;
		// comm.err is not tied to an invoice name, so it is consumed by whichever invoice is
		// waiting when it appears.
		File errFile = new File(getInFolder()+ "comm.err");
		if (!test){
			if (errFile.exists()) {
				result = getErrorMessageFromErrorFile(getInFolder() + "comm.err");
				errFile.delete();
				
				fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.ERROR, "COMM", result, null);
			}
		}
		
		return result;
	}

	private String paperFileCheck(SaldkontFisc saldkontFisc, String fiscalFileName, boolean test) {
		String result = null;
		// nopaper.err is likewise shared and consumed by the invoice currently waiting.
		File errFile = new File(getInFolder() + "nopaper.err");
		if (!test){
			if (errFile.exists()) {
				result = getErrorMessageFromErrorFile(getInFolder() + "nopaper.err");
				errFile.delete();
				
				fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.ERROR, "PAPER", result, null);
			}
		}
		return result;
	}

	/**
	 * Polls in a loop until an .OK answer, an error file or the timeout. It returns true only on
	 * OK and always sets lastError to the outcome.
	 */
	private boolean send(SaldkontFisc saldkontFisc, boolean isOnline) throws IrmException {
		String fiscalFileName;
		LocalDateTime startDate;
		String errorMessage = null;
		File okFile;
		
		if (Objects.isNull(saldkontFisc)) {
			throw new IrmException("Internal error: saldkont fisc does not exists!");
		}
		fiscalFileName = getFileName(saldkontFisc);
		startDate = LocalDateTime.now();
		okFile = new File(getInFolder() + getLastOkName(fiscalFileName));
		
		// wait until the device answers with an ok or error file, or the timeout expires
		while (true) {
			// OK is tested before the error files on each pass, so if both exist the invoice
			// counts as fiscalized.
			if (okFile.exists()) {
				setLastSendOk(saldkontFisc, fiscalFileName);
				errorMessage = null;
				break;
			}
			errorMessage = getFiscalErrorMessageFromFile(saldkontFisc, fiscalFileName);
			if (Objects.nonNull(errorMessage)) {
				break;
			}
			if (Objects.nonNull(timeCheck(startDate, false))) {
				errorMessage = "Timeout.";
				// The timeout is logged here because, unlike the error files, no check method logs
				// it.
				fiscEJB.addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.ERROR, "failed", errorMessage, null);
				break;
			}
		}
		lastError = errorMessage;
		return Objects.isNull(errorMessage);
	}

	private String getFiscalErrorMessageFromFile(SaldkontFisc saldkontFisc, String fiscalFileName) {
		// Checked in priority order: the invoice's .ERR, then comm.err, then nopaper.err. Only the
		// first message found is returned and its file deleted; the others stay for a later pass.
		String errorMessage = errorFileCheck(saldkontFisc, fiscalFileName, false);
		if (Objects.nonNull(errorMessage)) {
			return errorMessage;
		}
		errorMessage = commFileCheck(saldkontFisc, fiscalFileName, false);
		if (Objects.nonNull(errorMessage)) {
			return errorMessage;
		}
		errorMessage = paperFileCheck(saldkontFisc, fiscalFileName, false);
		if (Objects.nonNull(errorMessage)) {
			return errorMessage;
		}
		return null;
	}

	@Override
	public String getInvoiceXml(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		String xmlData = null;
		Saldkont saldkont = null;
		Document doc = null;
		Element rootElement = null;
		
		saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
				
		if (saldkont == null) {
			throw new IrmException("Internal error: getInvoiceXml - saldkont does not exists!");
		}

		if(ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)) != ExportCustomerType.PORTONOVI) {
			throw new IrmException("Internal error: export customer type mismatch!");
		}
		
		try {
			doc = XmlUtil.createEmptyDocument();
			rootElement = genRootElement(doc);
		} catch (Exception e) {
			throw new IrmException(e.getMessage());
		}
		createHeader(marinaProxy, doc, rootElement, saldkont);
		createLines(marinaProxy, doc, rootElement, saldkont);

		try {
			xmlData = XmlUtil.getStringFromDocument(doc);
			Logger.log("InvoiceXml: " + xmlData);
		} catch(Exception te) {			
			throw new IrmException("Internal error: error in creating xml string message: " + te.getMessage());
		}

		return xmlData;
	}

	private Element genRootElement(Document doc) {
		// The root element must be attached to the document before the header and lines are added
		// below it.
		Element rootElement = doc.createElement("Invoice");
		doc.appendChild(rootElement);
		return rootElement;
	}

	private void createHeader(MarinaProxy marinaProxy, Document doc, Element rootElement,
			Saldkont saldkont) {
		// Customer fields come from the invoice's SaldkontKupec record, passport and taxpayer flag
		// from Kupci, and the boat only when the invoice names one.
		SaldkontKupec saldkontKupec = utilsEJB.findEntity(SaldkontKupec.class, saldkont.getIdSaldkont());
		Kupci kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		Plovila plovilo = null;
		if (Objects.nonNull(saldkont.getIdPlovila())) {
			plovilo = utilsEJB.findEntity(Plovila.class, saldkont.getIdPlovila());
		}
		Element header = XmlUtil.createChild(doc, rootElement, null, "Header");
		XmlUtil.createChild(doc, header, null, "InvoiceNo", saldkont.getNRacuna());
		XmlUtil.createChild(doc, header, null, "InvoiceCreateDate", XmlUtil.getDateString(saldkont.getDatumKreiranja()));
		XmlUtil.createChild(doc, header, null, "InvoiceIssueDate", XmlUtil.getDateString(saldkont.getDatum()));
		XmlUtil.createChild(doc, header, null, "CustomerName", saldkontKupec.getName());
		XmlUtil.createChild(doc, header, null, "Address", saldkontKupec.getNaslov());
		XmlUtil.createChild(doc, header, null, "City", saldkontKupec.getMesto());
		XmlUtil.createChild(doc, header, null, "Country", saldkontKupec.getDrzava());
		XmlUtil.createChild(doc, header, null, "TaxNo", 
					Objects.nonNull(saldkontKupec.getDavcnaStevilka()) ? saldkontKupec.getDavcnaStevilka().replaceAll("[^0-9]", "") : null);
		XmlUtil.createChild(doc, header, null, "PDV", null);
		XmlUtil.createChild(doc, header, null, "CustomerId", saldkont.getIdKupca().toString());
		XmlUtil.createChild(doc, header, null, "BoatName", Objects.nonNull(plovilo) ? plovilo.getIme() : null);
		XmlUtil.createChild(doc, header, null, "BoatId", 
				Objects.nonNull(saldkont.getIdPlovila()) ? saldkont.getIdPlovila().toString() : null);
		XmlUtil.createChild(doc, header, null, "NetTotalAmount", 
				XmlUtil.formatNumber(invoiceDataEJB.getSumNetoByIdSaldkont(saldkont.getIdSaldkont())));
		XmlUtil.createChild(doc, header, null, "DiscoutAmount", 
				XmlUtil.formatNumber(invoiceDataEJB.getSumDiscountByIdSaldkont(saldkont.getIdSaldkont())));
		XmlUtil.createChild(doc, header, null, "VATAmount", 
				XmlUtil.formatNumber(invoiceDataEJB.getSumVatByIdSaldkont(saldkont.getIdSaldkont())));
		XmlUtil.createChild(doc, header, null, "TotalAmount", XmlUtil.formatNumber(saldkont.getZaPlacilo()));
		XmlUtil.createChild(doc, header, null, "IndividualIdentificationNo", null);
		XmlUtil.createChild(doc, header, null, "PassportNo", kupec.getNDokumenta());
		// Filled only for customers flagged as taxpayers with the YES value, and then with the
		// unstripped tax number.
		XmlUtil.createChild(doc, header, null, "CompanyIdentificationNo", 
				Objects.nonNull(kupec.getDavcniZavezanec()) && kupec.getDavcniZavezanec().equals(YesNoKey.YES.sloVal()) ? 
						saldkontKupec.getDavcnaStevilka() : null);
	}

	/**
	 * Returns "1" when a service master exists, "3" when only an article exists (the service wins
	 * if both do), and null otherwise.
	 */
	private String getRevenueType(RacunData rd, MNnstomar stomar, SArtikli artikel) {
		if(Objects.nonNull(stomar)) {
			return "1";
		}
		if(Objects.nonNull(artikel)) {
			return "3";
		}
		return null;
	}
	
	private void createLines(MarinaProxy marinaProxy, Document doc, Element rootElement,
			Saldkont saldkont) {
		// Items with neither a billing nor a service link produce no Line element.
		List<RacunData> items = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class).
				setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		for (RacunData rd : items) {
			if(Objects.nonNull(rd.getIdObracun()) || Objects.nonNull(rd.getIdStoritve())) {
				Element line = XmlUtil.createChild(doc, rootElement, null, "Line");	
				MStoritve storitev = null;
				SObracun obracun = null;
				SArtikli artikel = null;
				MNnstomar stomar = null;
				MPogodbe pogodba = null;
				if (Objects.nonNull(rd.getIdStoritve())) {
					storitev = utilsEJB.findEntity(MStoritve.class, rd.getIdStoritve());
					if(Objects.nonNull(storitev)) {
						stomar = utilsEJB.findEntity(MNnstomar.class, storitev.getStoritev());	
					}
					if(Objects.nonNull(storitev) && Objects.nonNull(storitev.getIdPogodbe())) {
						pogodba = utilsEJB.findEntity(MPogodbe.class, storitev.getIdPogodbe());
					}
				}	
				if(Objects.nonNull(rd.getIdObracun())) {
					obracun = utilsEJB.findEntity(SObracun.class, rd.getIdObracun());	
					if(Objects.nonNull(obracun)) {
						artikel = utilsEJB.findEntity(SArtikli.class, obracun.getIdArtikel());
					}
				}
				// The service description takes precedence over the article name; with neither
				// found, null is passed.
				XmlUtil.createChild(doc, line, null, "Description", Objects.nonNull(stomar) ? stomar.getOpis() : Objects.nonNull(artikel) ? artikel.getNaziv1() : null);
				XmlUtil.createChild(doc, line, null, "RevenueType", getRevenueType(rd, stomar, artikel));
				XmlUtil.createChild(doc, line, null, "TaxRate", XmlUtil.formatNumber(rd.getDavStopnja()));
				XmlUtil.createChild(doc, line, null, "Quantity", XmlUtil.formatNumber(rd.getKolicina()));
				XmlUtil.createChild(doc, line, null, "NetAmount", XmlUtil.formatNumber(rd.getNeto()));
				// Discount is the price before discount minus net, e.g. 100 and 90 give 10.
				XmlUtil.createChild(doc, line, null, "DiscountAmount", XmlUtil.formatNumber(
						NumberUtils.subtract(rd.getCenabd(), rd.getNeto())));
				XmlUtil.createChild(doc, line, null, "VATAmount", XmlUtil.formatNumber(rd.getZnDavka()));
				XmlUtil.createChild(doc, line, null, "TotalAmount", XmlUtil.formatNumber(rd.getZnesek()));
				// Contract dates come from the service's contract when one exists; the end date is
				// given only when it is set.
				XmlUtil.createChild(doc, line, null, "ContractStartDate", 
						Objects.nonNull(pogodba) ? 
								XmlUtil.getDateString(DateUtils.convertLocalDateToDate(pogodba.getDatumZacetka())) : null);
				XmlUtil.createChild(doc, line, null, "ContractEndDate", 
						Objects.nonNull(pogodba) && Objects.nonNull(pogodba.getDatumKonca())? 
								XmlUtil.getDateString(DateUtils.convertLocalDateToDate(pogodba.getDatumKonca())) : null);
			}
		}
	}
}
