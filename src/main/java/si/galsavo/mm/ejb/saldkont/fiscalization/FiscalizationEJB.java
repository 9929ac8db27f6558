/*
 * Creates, sends and manages fiscal records for invoices and for advance payments applied to them,
 * under the country mode read from settings. getOrCreateSaldkontFisc runs in its own transaction
 * and reuses or creates a record numbered from the FISCALIZATION counter, computes its amount to
 * pay and logs it. callFiscalizationServer then sends the record's id to the country's
 * fiscalization web service unless a government code is already stored. The rest builds the
 * Slovenian print code and QR image, exports Italian or Portonovi XML singly or zipped, and pages
 * a filtered view of fiscal records. It also rules on cancellations, removes unfiscalized records
 * and asks a JSON provider for POS signatures.
 */
package si.galsavo.mm.ejb.saldkont.fiscalization;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.xml.rpc.ServiceException;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.fiscclient.data.TransactionSource;
import si.galsavo.fiscclient.hr.main.FiscalizationHr;
import si.galsavo.fiscclient.hr.main.FiscalizationHrService;
import si.galsavo.fiscclient.main.FiscalizationSILocal;
import si.galsavo.fiscclient.main.FiscalizationSILocator;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJB;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Fiscallog;
import si.galsavo.mm.greece.data.GreekPosResponse;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VSaldkontFisc;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SKljuciCounter;

/**
 * A stateless session bean that keeps no data between calls beyond its injected persistence
 * context and beans, so each decision is made from settings and database rows at call time.
 */
@Stateless
@LocalBean
public class FiscalizationEJB implements FiscalizationEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * invoiceEJB and saldkontEJB are both typed on the saldkont bean. The first is used here for
	 * payment-link lookups and advance sums, the second for loading invoices by a list of ids.
	 */
	@EJB
	private SaldkontEJB invoiceEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private FiscalizationItaliaEJBLocal fiscalizationItaliaEJB;
	@EJB
	private FiscalizationMneEJBLocal fiscMneEJB;
	
	
	/**
	 * Stamps the creating user (the proxy's user or a default) and the database's current time
	 * before inserting, then returns the id read back from the entity. The creation time set here
	 * later becomes the timestamp part of the Slovenian print code.
	 */
	@Override
	public Long insertSaldkontFisc(MarinaProxy marinaProxy, SaldkontFisc saldkontFisc) {
		saldkontFisc.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		saldkontFisc.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, saldkontFisc);
		return saldkontFisc.getIdSaldkontFisc();
	}
	
	/**
	 * Returns the first fiscal record whose invoice id matches, or null when there is none;
	 * callers treat null as the invoice not being in fiscalization.
	 */
	@Override
	public SaldkontFisc getSaldkontFiscByIdSaldkont(Long idSaldkont) {
		TypedQuery<SaldkontFisc> query = em.createNamedQuery("SaldkontFisc.getByIdSaldkont", SaldkontFisc.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * Same lookup keyed by the payment-link row instead of the invoice, used when an advance
	 * payment is applied to an invoice.
	 */
	@Override
	public SaldkontFisc getSaldkontFiscByIdSaldkontZap(Long idSaldkontZap) {
		TypedQuery<SaldkontFisc> query = em.createNamedQuery("SaldkontFisc.getByIdSaldkontZap", SaldkontFisc.class);
		query.setParameter("idSaldkontZap", idSaldkontZap);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	
	/**
	 * Runs in its own transaction (REQUIRES_NEW), so the record, its counter number and the LOGGED
	 * row commit even if the caller's transaction later rolls back. Returns null when
	 * fiscalization is off and throws CheckException for an unsupported country. Every call in
	 * Slovenia, Croatia, Montenegro or Greece adds a LOGGED row, including one that only finds an
	 * existing record; Italy records get no row here.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public SaldkontFisc getOrCreateSaldkontFisc(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontAko, BigDecimal znesekPlacila) throws IrmException {
		FiscalizationType fiscalizationType = getFiscalizationType();
		if(fiscalizationType == FiscalizationType.NONE) {
			return null;
		}
		if(!fiscalizationType.isSupported()) {
			throw new CheckException(marinaProxy.getTranslation("FUNCTIONALITY_NOT_SUPPORTED_YET") + " - "
					+ marinaProxy.getTranslation("FISCALIZATION"));
		}
		SaldkontFisc saldkontFisc = getSaldkontFisc(marinaProxy, fiscalizationType, idSaldkont, idSaldkontAko, znesekPlacila);
		if(fiscalizationType.isSlovenia() || fiscalizationType.isCroatia() || fiscalizationType.isMonteNegro() || fiscalizationType.isGreece()) {
			addToFiscalLog(saldkontFisc, Fiscallog.FiscalLogStatusType.LOGGED, null, null, null);
		}
		return saldkontFisc;
	}
	
	/**
	 * Reread from settings on each call; nearly every public method here starts from this value.
	 */
	@Override
	public FiscalizationType getFiscalizationType() {
		return FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
	}
	
	
	/**
	 * With idSaldkontAko the record is looked up through the payment link between the invoice and
	 * that advance invoice; without it, by the invoice alone. When no link row exists, saldkontZap
	 * stays null and a new record is created for the whole invoice (type S). The number of a newly
	 * created record is copied into the invoice's nListine.
	 */
	private SaldkontFisc getSaldkontFisc(MarinaProxy marinaProxy, FiscalizationType fiscalizationType, Long idSaldkont, 
				Long idSaldkontAko, BigDecimal znesekPlacila) throws CheckException {
		// The user's electronic device serves as the register id; a missing user passes null,
		// which the Slovenian check rejects.
		Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		SaldkontFisc saldkontFisc = null;
		SaldkontZap saldkontZap = null;
		if(idSaldkontAko != null) {
			saldkontZap = invoiceEJB.getSaldkontZapByIdSaldkontAndIdPlSaldkont(idSaldkont, idSaldkontAko);
			saldkontFisc = saldkontZap == null ? null : getSaldkontFiscByIdSaldkontZap(saldkontZap.getIdSaldkontZap());
		}else {
			saldkontFisc = getSaldkontFiscByIdSaldkont(idSaldkont);
		}
		if(Objects.isNull(saldkontFisc)) {
			saldkontFisc = createSaldkontFisc(marinaProxy, fiscalizationType, saldkont, saldkontZap, 
					znesekPlacila, nuser == null ? null : nuser.getElectronicDevice());
			saldkont.setnListine(saldkontFisc.getStevilka());
		}
		return saldkontFisc;
	}
	
	/**
	 * Checks run first so nothing is numbered or inserted for an invalid request; the counter
	 * number, the type-specific fields and the amount follow, and the insert comes last once all
	 * fields are set.
	 */
	private SaldkontFisc createSaldkontFisc(MarinaProxy marinaProxy, FiscalizationType fiscalizationType, Saldkont saldkont, 
			SaldkontZap saldkontZap, BigDecimal znesekPlacila, String elDevice) throws CheckException {
		doChecksBeforeSaldkontFiscCreate(marinaProxy, fiscalizationType, saldkont, saldkontZap, elDevice);
		SaldkontFisc saldkontFisc = new SaldkontFisc();
		fillSaldkontFiscDataFromCounter(marinaProxy, saldkontFisc, saldkont, elDevice);
		saldkontFisc.setParagonSt(saldkont.getParagonSt());
		saldkontFisc.setLokac(saldkont.getLokac());
		saldkontFisc.setBlagajna(elDevice);
		if(saldkontZap == null) {
			fillSaldkontFiscDataSpecificToSaldkont(fiscalizationType, saldkontFisc, saldkont);
		}else {
			fillSaldkontFiscDataSpecificToSaldkontZap(fiscalizationType, saldkontFisc, saldkontZap);
		}
		// A given payment amount wins; otherwise the full amount to pay just computed is used,
		// e.g. 700.00 for a Slovenian invoice of 1000.00 with a 300.00 advance.
		if(znesekPlacila != null) {
			saldkontFisc.setZnesekPlacila(znesekPlacila);
		}else {
			saldkontFisc.setZnesekPlacila(saldkontFisc.getZaPlacilo());
		}
		insertSaldkontFisc(marinaProxy, saldkontFisc);
		return saldkontFisc;
	}
	
	/**
	 * Throws CheckException with translated text when the invoice is missing, when Slovenia has no
	 * register id, when the record type is not fiscalized for the country, or when the link's
	 * advance invoice is missing or has no amount to pay. The last check guards the division in
	 * getZaPlaciloValueForSaldkontZap.
	 */
	private void doChecksBeforeSaldkontFiscCreate(MarinaProxy marinaProxy, 
			FiscalizationType fiscalizationType, Saldkont saldkont, SaldkontZap saldkontZap, String nBlagajne) throws CheckException {
		if(saldkont == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INVOICE_NS")));
		}
		if(nBlagajne == null && fiscalizationType.isSlovenia()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REGISTER_NS")));
		}
		if(!isInvoiceOKForFiscalization(saldkont)) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_INVOICE_TYPE", saldkont.getVrstaRacuna()));
		}
		if(saldkontZap != null) {
			Saldkont saldkontZ = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
			if(saldkontZ == null || saldkontZ.getZaPlacilo() == null) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", "ProtiVrednostAkontacije"));
			}
		}
	}
	
	private boolean isInvoiceOKForFiscalization(Saldkont saldkont) {
		return isRecordTypeApplicableForFiscalization(saldkont.getVrstaRacuna());
	}
	
	/**
	 * Compares the record type with the codes accepted for the active country. Croatia accepts
	 * only register and advance payment, and Slovenia seven codes without advance transfer.
	 * Montenegro, Italy and Greece accept those seven plus advance transfer. Any other mode, NONE
	 * included, gets false.
	 */
	@Override
	public boolean isRecordTypeApplicableForFiscalization(String recordType) {		
		FiscalizationType fiscalizationType = getFiscalizationType();
		if (fiscalizationType==FiscalizationType.CROATIA) {			
			return StringUtils.doStringsContainString(recordType, new String[] {Nknjizba.NknjizbaType.REGISTER.getCode(),
					Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode()});
		}else if (fiscalizationType==FiscalizationType.MONTE_NEGRO) {
			return StringUtils.doStringsContainString(recordType, new String[] {Nknjizba.NknjizbaType.REGISTER.getCode(),
					Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(),
					Nknjizba.NknjizbaType.RECORD_CREDIT_CATERING.getCode(), Nknjizba.NknjizbaType.INVOICE_CREDIT_CARDS.getCode(), 
					Nknjizba.NknjizbaType.INVOICE_FB.getCode(), Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode()});
		}else if (fiscalizationType==FiscalizationType.SLOVENIA) {
			return StringUtils.doStringsContainString(recordType, new String[] {Nknjizba.NknjizbaType.REGISTER.getCode(), 
					Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), 
					Nknjizba.NknjizbaType.RECORD_CREDIT_CATERING.getCode(), Nknjizba.NknjizbaType.INVOICE_CREDIT_CARDS.getCode(), 
					Nknjizba.NknjizbaType.INVOICE_FB.getCode()});
		}else if(fiscalizationType==FiscalizationType.ITALY) {
			return StringUtils.doStringsContainString(recordType, new String[] {Nknjizba.NknjizbaType.REGISTER.getCode(), 
					Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), 
					Nknjizba.NknjizbaType.RECORD_CREDIT_CATERING.getCode(), Nknjizba.NknjizbaType.INVOICE_CREDIT_CARDS.getCode(), 
					Nknjizba.NknjizbaType.INVOICE_FB.getCode(), Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode()});
		}else if(fiscalizationType==FiscalizationType.GREECE) {
			return StringUtils.doStringsContainString(recordType, new String[] {Nknjizba.NknjizbaType.REGISTER.getCode(), 
					Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.RECORD_CREDIT.getCode(), 
					Nknjizba.NknjizbaType.RECORD_CREDIT_CATERING.getCode(), Nknjizba.NknjizbaType.INVOICE_CREDIT_CARDS.getCode(), 
					Nknjizba.NknjizbaType.INVOICE_FB.getCode(), Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode()});
		}
		return false;
	}
	
	/**
	 * Takes the next FISCALIZATION counter value for the invoice date with the pattern
	 * %LOCATION%%CASHIERNR%, then replaces the placeholders with the invoice location and the
	 * register id, which is empty when null. For location MA and register 2 the placeholders
	 * become MA2. The raw counter value is kept separately in nstevilka.
	 */
	private void fillSaldkontFiscDataFromCounter(MarinaProxy marinaProxy, SaldkontFisc saldkontFisc, Saldkont saldkont, String nBlagajne) {
		SKljuciCounter fiscCounter = sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.FISCALIZATION.getCode(), 
				saldkont.getDatum(), Boolean.valueOf(true), null, "%LOCATION%%CASHIERNR%", null);
		String stevilka = fiscCounter.getCounterFormattedValue().replaceAll("%LOCATION%", saldkont.getLokac());
	    stevilka = stevilka.replaceAll("%CASHIERNR%", StringUtils.emptyIfNull(nBlagajne));
			
		saldkontFisc.setStevilka(stevilka);
		saldkontFisc.setNstevilka(fiscCounter.getCounterValue());
	}
	
	/**
	 * Invoice-level records are typed S; link-level records in the method below are typed Z.
	 */
	private void fillSaldkontFiscDataSpecificToSaldkont(FiscalizationType fiscalizationType, 
			SaldkontFisc saldkontFisc, Saldkont saldkont) {
		saldkontFisc.setIdSaldkont(saldkont.getIdSaldkont());
		saldkontFisc.setVrsta("S");
		saldkontFisc.setZaPlacilo(getZaPlaciloValueForSaldkont(fiscalizationType, saldkont));
	}
	
	/**
	 * Sums the invoice's amounts, counting null as zero. In Slovenia the advance payments already
	 * applied to the invoice are subtracted, so 1000.00 with a 300.00 advance gives 700.00; other
	 * countries keep the full sum.
	 */
	private BigDecimal getZaPlaciloValueForSaldkont(FiscalizationType fiscalizationType, Saldkont saldkont) {
		BigDecimal sumZnesek = NumberUtils.zeroIfNull(invoiceDataEJB.getSumZnesekIdSaldkont(saldkont.getIdSaldkont()));
		if(fiscalizationType == FiscalizationType.SLOVENIA) {
			BigDecimal AkoValue = invoiceEJB.getSumZnesekFromSaldkontZapBySaldkontAndPlSaldkontVrstaRacuna(saldkont.getIdSaldkont(),
					Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
			sumZnesek = sumZnesek.subtract(NumberUtils.zeroIfNull(AkoValue));
		}
		return sumZnesek;
	}
	
	private void fillSaldkontFiscDataSpecificToSaldkontZap(FiscalizationType fiscalizationType, 
			SaldkontFisc saldkontFisc, SaldkontZap saldkontZap) {
		saldkontFisc.setIdSaldkontZap(saldkontZap.getIdSaldkontZap());
		saldkontFisc.setVrsta("Z");
		saldkontFisc.setZaPlacilo(getZaPlaciloValueForSaldkontZap(fiscalizationType, saldkontZap));
	}
	
	/**
	 * Scales the advance invoice's protivrednost by the share of its amount used on this link and
	 * negates the result. For example, protivrednost 100, link amount 50 and zaPlacilo 200 give
	 * 100 × 50 = 5000, then 5000 / 200 = 25, returned as -25.
	 */
	private BigDecimal getZaPlaciloValueForSaldkontZap(FiscalizationType fiscalizationType, SaldkontZap saldkontZap) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
		BigDecimal vrednostZnesekMul = NumberUtils.multiply(saldkont.getProtivrednost(), saldkontZap.getZnesek());
		return NumberUtils.multiply(CommonUtils.divide(vrednostZnesekMul, saldkont.getZaPlacilo()), BigDecimal.ONE.negate());
	}
	
	
	/**
	 * Writes one log row for the fiscal record in the caller's transaction. The message is cut to
	 * its first 36 characters and the error text to 500. Null or empty values leave those columns
	 * unset, while the XML is stored as given.
	 */
	@Override
	public void addToFiscalLog(SaldkontFisc saldFisc, Fiscallog.FiscalLogStatusType status, String message, String errorMessage, String xml) {
		Logger.log("Insert to fiscallog " + saldFisc.getIdSaldkontFisc() + ";" + saldFisc.getIdSaldkont() + ";" + status.toString());
		Fiscallog fLog = new Fiscallog();
		fLog.setIdSaldkontFisc(saldFisc.getIdSaldkontFisc());
		fLog.setIdRacun(saldFisc.getIdSaldkont());
		fLog.setStatus(status.getCode());
		if (Objects.nonNull(message) && message.length() > 0) {
			if (message.length() > 36) {
				message = message.substring(0, 36);
			}
			fLog.setIdporuke(StringUtils.emptyIfNull(message));
		}
		if (Objects.nonNull(errorMessage) && errorMessage.length() > 0) {
			if (errorMessage.length() > 500) {
				errorMessage = StringUtils.emptyIfNull(errorMessage).substring(0, 500);
			}
			fLog.setErrormsg(errorMessage);
		}
		fLog.setXml(xml);
		fLog.setTs(utilsEJB.getCurrentDBLocalDateTime());
		em.persist(fLog);
	}
	
	
	/**
	 * Does nothing when fiscalization is off or the record already has a government code, and
	 * throws CheckException for an unsupported country. Croatia uses its own client, while
	 * Slovenia, Greece and Montenegro all go through the Slovenian SOAP client. Italy sends
	 * nothing.
	 */
	@Override
	public void callFiscalizationServer(MarinaProxy marinaProxy, SaldkontFisc saldkontFisc) throws IrmException {
		FiscalizationType fiscalizationType = getFiscalizationType();
		if(fiscalizationType == FiscalizationType.NONE) {
			return;
		}
		if(!fiscalizationType.isSupported()) {
			throw new CheckException(marinaProxy.getTranslation("FUNCTIONALITY_NOT_SUPPORTED_YET") + " - "
					+ marinaProxy.getTranslation("FISCALIZATION"));
		}
		if(!shouldFiscalizationServerBeCalled(fiscalizationType, saldkontFisc))
			return;		
		switch (fiscalizationType) {
			case CROATIA:
				callFiscalizationServerForCroatia(marinaProxy, saldkontFisc);
				break;
			case SLOVENIA:
				callFiscalizationServerForSlovenia(marinaProxy, saldkontFisc);
				break;
			case GREECE:
				callFiscalizationServerForSlovenia(marinaProxy, saldkontFisc);
				break;
			case MONTE_NEGRO:
				callFiscalizationServerForSlovenia(marinaProxy, saldkontFisc);
				break;
			case ITALY:	default:
				break;			
		}
	}
	
	/**
	 * A null record or one with a government code is skipped, so repeating the call after a
	 * successful fiscalization sends nothing.
	 */
	private boolean shouldFiscalizationServerBeCalled(FiscalizationType fiscalizationType, SaldkontFisc saldkontFisc) {
		if(Objects.nonNull(saldkontFisc) && StringUtils.isBlank(saldkontFisc.getGovernmentCode())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the JAX-RPC locator pointed at the configured address and sends the record id, tagged
	 * as coming from MarinaMaster. Service and remote errors are printed and rethrown as
	 * InternalException. Any reply other than OK, trimmed and with case ignored, becomes the
	 * exception message.
	 */
	private void callFiscalizationServerForSlovenia(MarinaProxy marinaProxy, SaldkontFisc saldkontFisc) throws IrmException {
		String wsdlUrlAddress = settingsEJB.getFiscalizationWsdlAddress(true);
		FiscalizationSILocator locator = new si.galsavo.fiscclient.main.FiscalizationSILocator();
		locator.setFiscalizationSIPortEndpointAddress(wsdlUrlAddress);
		String response = null;
		try {			
			FiscalizationSILocal fiscalization = locator.getFiscalizationSIPort();
			response = fiscalization.sendInvoice(saldkontFisc.getIdSaldkontFisc().intValue(), TransactionSource.MarinaMaster);
		} catch (ServiceException e) {
			e.printStackTrace();
			throw new InternalException("Internal error: Web service");
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new InternalException("Internal error: Remote service");
		}
		if(!StringUtils.areTrimmedUpperStrEql(response, "OK")) {
			throw new InternalException(response);
		}
	}

	/**
	 * Builds a JAX-WS service from the WSDL address and sends the record id, wrapping every
	 * exception in InternalException. A reply containing ERROR in any case is thrown as the
	 * message; any other reply, null included, counts as success.
	 */
	private void callFiscalizationServerForCroatia(MarinaProxy marinaProxy, SaldkontFisc saldkontFisc) throws IrmException {
		String wsdlUrlAddress = settingsEJB.getFiscalizationWsdlAddress(true);
		String response = null;
		try {
			FiscalizationHrService service = new FiscalizationHrService(new URL(wsdlUrlAddress));
			FiscalizationHr fiscalization = service.getFiscalizationHr();
			response = fiscalization.sendToTaxAdministration(saldkontFisc.getIdSaldkontFisc().intValue(), si.galsavo.fiscclient.hr.data.TransactionSource.MARINA_MASTER);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new InternalException("Internal error: Web service");
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalException("Internal error: Remote service");
		}
		if(StringUtils.emptyIfNull(response).toUpperCase().contains("ERROR")) {
			throw new InternalException(response);
		}
	}
	
	
	/**
	 * Returns null when fiscalization is off and throws when the fiscal record or the buyer row is
	 * missing. The code joins the 39-digit decimal ZOI, the tax number, the creation time as
	 * yyMMddHHmmss and one check digit. The length check of 60 lets only an 8-character tax number
	 * through: 39 + 8 + 12 + 1 = 60.
	 */
	@Override
	public String getPrintCodeForSaldkont(Long idSaldkont) throws IrmException {
		FiscalizationType fiscalizationType = getFiscalizationType();
		if (fiscalizationType == FiscalizationType.NONE) {
			return null;
		}
		SaldkontFisc saldkontFisc = getSaldkontFiscByIdSaldkont(idSaldkont);
		if(saldkontFisc==null) {
			throw new InternalException("Internal error: SaldkontFisc not found.");
		}
		SaldkontKupec saldkontKupec = utilsEJB.findEntity(SaldkontKupec.class, saldkontFisc.getIdSaldkont());
		if(saldkontKupec==null) {
			throw new InternalException("Internal error: SaldkontKupec not found.");
		}
		StringBuilder codeBuilder = new StringBuilder();
		codeBuilder.append(createDecimalCodeFromHexCode(saldkontFisc.getGovernment()));
		codeBuilder.append(saldkontKupec.getFDavcnaStevilka());
		codeBuilder.append(FormatUtils.formatLocalDateTimeByPattern(saldkontFisc.getDatumKreiranja(), "yyMMddHHmmss"));
		// The check digit covers everything appended before it.
		codeBuilder.append(getCheckCharacterMod10(codeBuilder.toString()));
		if(codeBuilder.toString().length() != 60) {
			throw new InternalException("Internal error: Print code length mismatch.");
		}
		return codeBuilder.toString();
	}
	
	/**
	 * Returns deployments/pdf under the JBoss base directory with a trailing separator, creating
	 * the folder when missing. A failure to create it is only printed, and the path is returned
	 * anyway.
	 */
	private String getQrCodeSavePath() {
		File homePath = new File(System.getProperty("jboss.server.base.dir"));
	    File deploymentsPath = new File(homePath, "deployments");
	    File reportPath = new File(deploymentsPath, "pdf");
	    Path path = Paths.get(reportPath.getPath());
	    try {
	        if (Files.notExists(path)) {
	            path = Files.createDirectories(path);
	        }
	    } catch (Exception e) {
	        System.out.println(e);
	    }
	    return reportPath.getPath() + File.separator;
	}
	
	/**
	 * Encodes the text into a width × height QR matrix and renders it as JPG into memory for the
	 * return value. It also writes the same image to QRCode.jpg in that folder, under that one
	 * file name on every call.
	 */
	private byte[] generateQrCodeForSloveniaFiscalization(String data, int width, int height) throws WriterException, IOException {
		String QR_CODE_LOCATION = getQrCodeSavePath() + "QRCode.jpg";
		Path path = FileSystems.getDefault().getPath(QR_CODE_LOCATION);		
		QRCodeWriter writer = new QRCodeWriter();
		BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		MatrixToImageWriter.writeToStream(matrix, "JPG", stream);
        MatrixToImageWriter.writeToPath(matrix, "JPG", path);
		return stream.toByteArray();
	}
	
	/**
	 * Acts only in Slovenia, and only when the invoice already holds a picture; that picture is
	 * then replaced with a 100 × 100 QR code of the print code and merged. Errors from
	 * getPrintCodeForSaldkont propagate, while errors from drawing or merging are dropped.
	 */
	@Override
	public void checkAndCreateQrCodeForSaldkont(Long idSaldkont) throws IrmException {
		FiscalizationType fiscalizationType = getFiscalizationType();
		if (fiscalizationType == FiscalizationType.NONE || fiscalizationType != FiscalizationType.SLOVENIA) {
			return;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.nonNull(saldkont.getGovermentPicture())) {
			String printCode = getPrintCodeForSaldkont(idSaldkont);
			try {
				byte[] qrCode = generateQrCodeForSloveniaFiscalization(printCode, 100, 100);
				saldkont.setGovermentPicture(qrCode);
				em.merge(saldkont);
			} catch (Exception e){
				//DO NOTHING
			}
		}		
	}
	
	/*
	 * Converts the hexadecimal GOVERNMENT (ZOI) code from SALDKONT_FISC to a decimal number,
	 * padded with leading zeros to 39 digits.
	 */
	private String createDecimalCodeFromHexCode(String goverment) {
		// Example: hex FF gives 255, which gets 36 leading zeros to reach 39 digits; a result of
		// 39 digits or more is returned unchanged.
		String decimalCode = NumberUtils.getDecimalFromHexString(goverment).toString();
		if(decimalCode.length() < 39) {
			int zeroesToAdd = 39 - decimalCode.length();
			decimalCode = StringUtils.addLeadingCharactersToString(decimalCode, '0', zeroesToAdd);
		}
		return decimalCode;
	}
	
	/**
	 * Adds up the digits and keeps the last digit of the sum: for 1234 the sum 10 gives 0, and
	 * digits summing to 217 give 7. Each character is parsed on its own, so the input is expected
	 * to hold digits only.
	 */
	private String getCheckCharacterMod10(String numberInString) {
		int sum = 0;		
		for (int i = 0; i < numberInString.length(); i++) {
			sum = sum + StringUtils.getIntegerFromStr(String.valueOf(numberInString.charAt(i))).intValue();
		}
		int result = sum % 10;
	    return Integer.toString(result);
	}
	
	
	/**
	 * Counts rows matching the same filters as the list query, for paging.
	 */
	@Override
	public Long getSaldkontFiscFilterResultsCount(MarinaProxy marinaProxy, VSaldkontFisc saldkontFiscFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(marinaProxy, saldkontFiscFilterData, true);
		
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, saldkontFiscFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Pages in two steps. The filtered, sorted id query is cut with startIndex and count, where
	 * both -1 mean no limit, and the view rows for those ids are then loaded. The sort is applied
	 * again in the second query because IN returns rows in no set order. An empty page returns an
	 * empty list before any IN with no ids is built.
	 */
	@Override
	public List<VSaldkontFisc> getSaldkontFiscFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VSaldkontFisc saldkontFiscFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix S must match the alias used in both queries.
		String sortCriteria = getSaldkontFiscSortCriteria(marinaProxy, "S", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortCondition(marinaProxy, saldkontFiscFilterData, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, saldkontFiscFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		}else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}	
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT S FROM VSaldkontFisc S "
				+ "WHERE S.idSaldkontFisc IN :idList " + sortCriteria;
			
		TypedQuery<VSaldkontFisc> queryObject = em.createQuery(queryObjectStr, VSaldkontFisc.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * Each optional clause here has a matching parameter set in setParametersAndReturnQuery under
	 * the same condition. Adding a clause in one place without the other makes the query fail on a
	 * missing or unknown parameter. The IS NOT NULL clause lets every later clause start with AND.
	 */
	private String createQueryStringWithoutSortCondition(MarinaProxy marinaProxy, VSaldkontFisc saldkontFiscFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(S) FROM VSaldkontFisc S ");
		}else {
			queryBuilder.append("SELECT S.idSaldkontFisc FROM VSaldkontFisc S ");
		}		
		queryBuilder.append("WHERE S.idSaldkontFisc IS NOT NULL ");
		if(!StringUtils.isBlank(saldkontFiscFilterData.getVrsta())) {
			queryBuilder.append("AND S.vrsta = :vrsta ");
		}
		if(saldkontFiscFilterData.getDatumKreiranjaOd() != null) {
			queryBuilder.append("AND S.datumKreiranja >= :datumKreiranjaOd ");
		}
		if(saldkontFiscFilterData.getDatumKreiranjaDo() != null) {
			queryBuilder.append("AND S.datumKreiranja < :datumKreiranjaDo ");
		}
		if(!Utils.isNullOrEmpty(saldkontFiscFilterData.getSaldkontPayVrsteRacuna())) {
			queryBuilder.append("AND S.saldkontPayVrstaRacuna IN :saldkontPayVrsteRacuna ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, 
			VSaldkontFisc saldkontFiscFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(!StringUtils.isBlank(saldkontFiscFilterData.getVrsta())) {
			query.setParameter("vrsta", saldkontFiscFilterData.getVrsta());
		}
		// The lower bound is midnight at the start of its day; the upper bound is midnight at the
		// start of the following day.
		if(saldkontFiscFilterData.getDatumKreiranjaOd() != null) {
			query.setParameter("datumKreiranjaOd", saldkontFiscFilterData.getDatumKreiranjaOd().atStartOfDay());
		}
		if(saldkontFiscFilterData.getDatumKreiranjaDo() != null) {
			query.setParameter("datumKreiranjaDo", saldkontFiscFilterData.getDatumKreiranjaDo().plusDays(1).atStartOfDay());
		}
		if(!Utils.isNullOrEmpty(saldkontFiscFilterData.getSaldkontPayVrsteRacuna())) {
			query.setParameter("saldkontPayVrsteRacuna", saldkontFiscFilterData.getSaldkontPayVrsteRacuna());
		}
		return query;
	}
	
	
	/**
	 * With no sort states given, the list sorts by stevilka with the flag true; in both cases
	 * idSaldkontFisc is passed to createSortCriteria as well.
	 */
	private String getSaldkontFiscSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("stevilka", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idSaldkontFisc", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idSaldkontFisc", propertiesSortStates);
	}


	/**
	 * Enabled means any mode other than NONE, whether supported or not.
	 */
	@Override
	public boolean isFiscalizationEnabled() {
		if(getFiscalizationType() != FiscalizationType.NONE) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isFiscalizationEnabledAndSupportedOnWeb() {
		if(isFiscalizationEnabled() && getFiscalizationType().isSupported()) {
			return true;
		}
		return false;
	}
	
	/**
	 * XML is possible when the country mode supports XML generation or the export customer type is
	 * Portonovi.
	 */
	@Override
	public boolean isFiscalizationXMLGenerationPossible() {
		if(!getFiscalizationType().isXmlGeneration() && !isExportTypePortonovi()) {
			return false;
		}
		return true;
	}


	/**
	 * In Croatia a payment exchange can be cancelled only when it has no non-card money rows; in
	 * every other mode it always can.
	 */
	@Override
	public boolean isPaymentCancellationPossible(Long idExchange) {
		boolean isPossible = true;
		if(getFiscalizationType().isCroatia()) {
			List<Money> moneyRecords = em.createNamedQuery("Money.getNonCardsByIdExchange", Money.class)
					.setParameter("idExchange", idExchange).getResultList();
			return Utils.isNullOrEmpty(moneyRecords);
		}		
		return isPossible;
	}


	/**
	 * Loads the invoices, builds XML for each one that passes
	 * isSaldkontApplicableForXmlGeneration, saving each file to disk as well, and zips the results
	 * as export.zip. Returns null for an empty id list or when no invoice qualifies.
	 */
	@Override
	public FileByteData generateAndSaveXmlForSaldkonts(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws IrmException {
		if(Utils.isNullOrEmpty(idSaldkontList)) {
			return null;
		}
		List<Saldkont> saldkontList = saldkontEJB.getSaldkontListByIdSaldkontList(idSaldkontList);
		List<FileByteData> xmlDataList = new ArrayList<>(saldkontList.size());
		for (Saldkont saldkont : saldkontList) {
			if(isSaldkontApplicableForXmlGeneration(saldkont)) {
				FileByteData xmlData = generateAndSaveXmlForSaldkont(marinaProxy, saldkont);
				xmlDataList.add(xmlData);
			}
		}
		if(Utils.isNullOrEmpty(xmlDataList)) {
			return null;
		}
		byte[] xmlZipData = FileUtils.zipFileByteDataList(xmlDataList);
		return new FileByteData("export.zip", xmlZipData);
	}
	
	/**
	 * The base rule accepts an invoice by post, a register invoice, a credit note, an advance
	 * payment or an advance transfer. In Italy the invoice must also be enabled for XML.
	 */
	private boolean isSaldkontApplicableForXmlGeneration(Saldkont saldkont) {
		Predicate<Saldkont> transactionPredicate = s -> s.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()
				|| s.isAdvancePaymentOrTransferTransaction();
		if(FiscalizationType.fromString(settingsEJB.getFiscalizationType(false)).isItaly()) {
			transactionPredicate = transactionPredicate.and(s -> s.isInvoiceEnabledForXml());
		}
		return transactionPredicate.test(saldkont);
	}
	
	@Override
	public FileByteData generateAndSaveXmlForSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		return generateAndSaveXmlForSaldkont(marinaProxy, saldkont);
	}
		
	/**
	 * Throws when the invoice is missing and returns null when no XML was produced. The file name
	 * keeps the letters and digits of the invoice number and turns everything else into
	 * underscores, so R 15/3 gives export_R_15_3.xml. The file is written before it is returned,
	 * so a write failure aborts the export.
	 */
	private FileByteData generateAndSaveXmlForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		if(Objects.isNull(saldkont)) {
			throw new InternalException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("INVOICE_NS")));
		}
		// Called directly on this instance rather than through the container's bean reference, so
		// no container interceptors apply to the inner call.
		String xmlString = FiscalizationEJB.this.generateXmlStringForSaldkont(marinaProxy, saldkont.getIdSaldkont());
		if(StringUtils.isBlank(xmlString)) {
			return null;
		}
		String documentNameConverted = StringUtils.emptyIfNull(saldkont.getNRacuna()).replaceAll("[^a-zA-Z0-9]", "_");
		FileByteData xmlData = new FileByteData("export_" + documentNameConverted + ".xml", xmlString.getBytes(StandardCharsets.UTF_8));
		tryToSaveXmlToFile(xmlData);
		return xmlData;
	}
	
	private boolean isExportTypePortonovi() {
		if(ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)) == ExportCustomerType.PORTONOVI) {
			return true;
		}
		return false;
	}
	
	/**
	 * Italy takes precedence and yields FatturaPA XML; otherwise a Portonovi export type yields
	 * the Montenegro invoice XML. Returns null when neither applies.
	 */
	@Override
	public String generateXmlStringForSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		if(!isFiscalizationXMLGenerationPossible()) {
			return null;
		}
		FiscalizationType fiscalizationType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		if(fiscalizationType.isItaly()) {			
			return fiscalizationItaliaEJB.getFatturaPaXml(marinaProxy, idSaldkont);
		}else if(isExportTypePortonovi()) {
			return fiscMneEJB.getInvoiceXml(marinaProxy, idSaldkont);
		}
		return null;
	}
	
	/**
	 * IO errors are logged and rethrown as InternalException carrying their message.
	 */
	private void tryToSaveXmlToFile(FileByteData xmlData) throws InternalException {
		try {			
			FileUtils.writeFileByteDataToFile(xmlData, getPathToFiscalizationDirectory());
		} catch (IOException e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
	}
	
	/**
	 * The folder from the settings wins; otherwise downloads under the server path is used.
	 */
	private String getPathToFiscalizationDirectory() {
		String pathFromSettings = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FISCALIZATION_FOLDER_PATH, false);
		if(StringUtils.isNotBlank(pathFromSettings)) {
			return pathFromSettings;
		}
		return new StringBuilder().append(Utils.getServerPath()).append(File.separator).append("downloads").toString();
	}
	
	

	/**
	 * Reversals are reported to the fiscal server where records are fiscalized as they are made
	 * (Croatia, Montenegro, Slovenia, Greece); elsewhere they are not sent.
	 */
	@Override
	public boolean shouldRecordCancellationBeSentToFiscalServer() {
		return isFiscalizationEnabledAndSupportedOnWeb() && getFiscalizationType().isAutoCreateSaldkontFisc();
	}

	/**
	 * Where reversals are not sent, the reversed record and its reversal leave fiscalization.
	 */
	@Override
	public boolean shouldCancellRecordsBeRemovedFromFiscalization() {
		return isFiscalizationEnabledAndSupportedOnWeb() && !getFiscalizationType().isAutoCreateSaldkontFisc();
	}

	/**
	 * A record that leaves fiscalization on reversal can be reversed only while it is not
	 * fiscalized yet.
	 */
	@Override
	public boolean isRecordCancellationPossible(Long idSaldkont) {
		if (shouldCancellRecordsBeRemovedFromFiscalization()) {
			return !hasRecordBeenFiscalized(idSaldkont);
		}
		return true;
	}

	/**
	 * Fiscalized means the tax administration gave its code, or the server reported success.
	 */
	@Override
	public boolean hasRecordBeenFiscalized(Long idSaldkont) {
		SaldkontFisc saldkontFisc = getSaldkontFiscByIdSaldkont(idSaldkont);
		if (Objects.isNull(saldkontFisc)) {
			return false;
		}
		if (StringUtils.isNotBlank(saldkontFisc.getGovernmentCode())) {
			return true;
		}
		// Any log row whose trimmed status equals SUCCESS counts, whatever the other rows for the
		// record say.
		return em.createNamedQuery("Fiscallog.getAllBySaldkontFisc", Fiscallog.class).setParameter("id", saldkontFisc.getIdSaldkontFisc())
				.getResultList().stream().anyMatch(l -> StringUtils.areTrimmedStrEql(l.getStatus(), Fiscallog.FiscalLogStatusType.SUCCESS.getCode()));
	}

	/**
	 * Removes the record's fiscal entry and its log when it is not fiscalized; true when removed.
	 */
	@Override
	public boolean removeRecordFromFiscalization(MarinaProxy marinaProxy, Long idSaldkont) {
		SaldkontFisc saldkontFisc = getSaldkontFiscByIdSaldkont(idSaldkont);
		// hasRecordBeenFiscalized looks the record up again by invoice id; fiscalized records are
		// kept.
		if (Objects.isNull(saldkontFisc) || hasRecordBeenFiscalized(idSaldkont)) {
			return false;
		}
		// Log rows are deleted first so that none keeps the id of the removed fiscal entry.
		em.createNamedQuery("Fiscallog.deleteAllBySaldkontFisc").setParameter("id", saldkontFisc.getIdSaldkontFisc()).executeUpdate();
		utilsEJB.deleteEntity(marinaProxy, saldkontFisc);
		return true;
	}

	/**
	 * The signature provider (property greece.provider.url, by default the fiscalization server
	 * address) signs the payment line of the invoice; a failed call or an answer without a
	 * signature is an IrmException.
	 */
	@Override
	public GreekPosResponse callGetPosSignatureFromSloveniaFiscalization(MarinaProxy marinaProxy, Saldkont saldkont, String terminalId,
			BigDecimal totalPaymentAmount, boolean isReversal) throws IrmException {
		if (Objects.isNull(saldkont)) {
			throw new InternalException("Internal error: invoice for POS signature not found!");
		}
		String url = ConfigUtils.getProperty("greece.provider.url", StringUtils.emptyIfNull(settingsEJB.getFiscalizationWsdlAddress(true)));
		if (StringUtils.isBlank(url)) {
			throw new InternalException("Internal error: POS signature provider address is missing!");
		}
		// LinkedHashMap keeps the keys in insertion order, so the JSON fields go out in this
		// order. The date is sent as ISO yyyy-MM-dd, or null when the invoice has none.
		Map<String, Object> request = new LinkedHashMap<>();
		request.put("invoiceNumber", saldkont.getNRacuna());
		request.put("invoiceDate", Objects.isNull(saldkont.getDatum()) ? null : DateUtils.convertDateToLocalDate(saldkont.getDatum()).toString());
		request.put("terminalId", terminalId);
		request.put("amount", totalPaymentAmount);
		request.put("reversal", isReversal);
		GreekPosResponse response = null;
		// Any exception from posting or from parsing the answer is logged and rethrown with its
		// message. A blank answer leaves response null and falls into the missing-signature error
		// below.
		try {
			String json = RestUtils.postJsonToUrlWithNoSecurity(url, RestUtils.getJsonFromObject(request));
			response = StringUtils.isBlank(json) ? null : RestUtils.getObjectFromJson(json, GreekPosResponse.class);
		} catch (Exception e) {
			Logger.log(e);
			throw new InternalException("POS signature error: " + e.getMessage());
		}
		if (Objects.isNull(response) || StringUtils.isBlank(response.getSignature())) {
			throw new InternalException("POS signature error: no signature received!");
		}
		return response;
	}
}
