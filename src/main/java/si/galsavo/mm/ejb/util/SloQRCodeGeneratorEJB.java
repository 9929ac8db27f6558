/*
 * Builds payment QR codes for three kinds of records: a posted ledger entry (Saldkont), a work
 * order and a contract. Each source is wrapped in an anonymous QRCodeData adapter. getParams turns
 * it into SloPaymentCode Params with customer and company Subjects, getPaymentCode renders the
 * payment text, and generateQRCode encodes that text as a 200x200 JPG. Only genAndSave stores the
 * result, in the SaldkontData row of the entry; the work order and contract methods just return
 * the image bytes. Failures in text or image generation are logged and become null, and the public
 * methods then stop or return null.
 */
package si.galsavo.mm.ejb.util;

import static java.math.BigDecimal.valueOf;
import static si.galsavo.common.utils.DateUtils.convertLocalDateToDate;
import static si.galsavo.mm.enums.SNastavitveNaziv.CONTRACT_PREPAYMENT_SHARE;
import static si.galsavo.mm.enums.SNastavitveNaziv.DEFAULT_SUPPLIER;
import static si.galsavo.mm.enums.SNastavitveNaziv.REFERENCE_PREFIX_CONTRACT;
import static si.galsavo.mm.enums.SNastavitveNaziv.REFERENCE_PREFIX_OFFER;
import static si.galsavo.mm.enums.SNastavitveSekcija.SKLADISCE;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Hashtable;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontData;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SloPaymentCode;
import si.galsavo.mm.util.SloPaymentCode.Params;
import si.galsavo.mm.util.SloPaymentCode.Subject;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.payment.utils.StringUtils;

@Stateless
public class SloQRCodeGeneratorEJB implements SloQRCodeGeneratorEJBLocal {

	public static final String IMAGE_TYPE = "JPG";
	private static final int QR_CODE_WIDTH = 200;
	private static final int QR_CODE_HEIGHT = 200;
	private static final String CUSTOMER_REFERENCE_CODE = "SI99";
	private static final String CUSTOMER_REFERENCE = "";
	private static final String COMPANY_REFERENCE_CODE = "SI00";
	private static final String DEFAULT_PURPOSE_CODE = "GDSV";
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
		
	@Override
	public void genAndSave(MarinaProxy marinaProxy, Long idSaldkont) {
		// Only entries booked as BY_POST with a customer get a code; a missing entry, another
		// record type or no customer leaves the stored data untouched.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(saldkont != null && NknjizbaType.BY_POST == saldkont.getRecordType() && saldkont.getIdKupca() != null) {			
			String paymentCode = getPaymentCode(getQRCodeDataFromSaldkont(saldkont));
			// A null or empty payment text means generation failed, so image and save are both
			// skipped and any earlier stored code stays as it was.
			if(paymentCode != null && !"".equals(paymentCode)) {
				byte[] qr = generateQRCode(paymentCode);
				if (qr != null) {
					saveQrCode(idSaldkont, qr, paymentCode);
				}
			}
		}
	}
	
	/**
	 * Updates the first SaldkontData found for the entry, or creates one, storing the image bytes
	 * together with the text they encode so the two stay in step.
	 */
	private void saveQrCode(Long idSaldkont, byte[] qr, String qrStr) {
		SaldkontData saldkontData = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SaldkontData.GetByIdSaldkont", SaldkontData.class)
				.setParameter("idSaldkont", idSaldkont));
		if(Objects.isNull(saldkontData)) {
			saldkontData = new SaldkontData();
			saldkontData.setIdSaldkont(idSaldkont);
			saldkontData.setPaymentCode(qr);
			saldkontData.setPaymentCodeStr(qrStr);
			em.persist(saldkontData);
		}else {
			saldkontData.setPaymentCode(qr);
			saldkontData.setPaymentCodeStr(qrStr);
			em.merge(saldkontData);
		}
		// Flush writes the insert or update at once, so database errors surface inside this call
		// rather than at transaction end.
		em.flush();
	}
	
	private byte[] generateQRCode(String code) {
		Hashtable<EncodeHintType, ErrorCorrectionLevel> hintMap = new Hashtable<>();
		// Error correction level L is the lowest, which keeps the symbol least dense at the fixed
		// 200x200 size.
		hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		try {
			BitMatrix byteMatrix = qrCodeWriter.encode(code, BarcodeFormat.QR_CODE, QR_CODE_WIDTH,
					QR_CODE_HEIGHT, hintMap);
			try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
				MatrixToImageWriter.writeToStream(byteMatrix, IMAGE_TYPE, stream);
				return stream.toByteArray();
			}
		} catch (Exception ex) {
			// Any encoding or image writing failure is logged and yields null instead of
			// propagating.
			Logger.log(LogSeverity.ERROR, ex.getMessage());
			Logger.log(ex);
			return null;
		}
	}
	
	/**
	 * Any exception from building the parameters or the code is logged and turned into null;
	 * callers check for null or empty.
	 */
	private String getPaymentCode(QRCodeData codeData) {
		try {
			Params params = getParams(codeData);
			SloPaymentCode spc = new SloPaymentCode();
			return spc.getCode(params);
		} catch (Exception ex) {
			Logger.log(LogSeverity.ERROR, ex.getMessage());
			Logger.log(ex);
			return null;
		}
	}
	
	/**
	 * The adapter reads the entry on each call, so values reflect the Saldkont at the time
	 * getParams runs.
	 */
	private QRCodeData getQRCodeDataFromSaldkont(Saldkont saldkont) {
		return new QRCodeData() {
			
			@Override
			public BigDecimal getZaPlacilo() {
				// Amount still owed is the payable minus what is already used, never below zero:
				// 120.00 payable with 20.00 used gives 100.00, with 150.00 used gives -30.00,
				// which becomes 0.
				BigDecimal result = NumberUtils.subtract(saldkont.getZaPlacilo(), saldkont.getPorabljeno());
				return result.compareTo(BigDecimal.ZERO) > 0 ? result : BigDecimal.ZERO;
			}
			
			@Override
			public String getSklic() {
				return saldkont.getSklic();
			}
			
			@Override
			public Long getNnlocationId() {
				return saldkont.getNnlocationId();
			}
			
			@Override
			public String getNRacuna() {
				return saldkont.getNRacuna();
			}
			
			@Override
			public Long getIdKupca() {
				return saldkont.getIdKupca();
			}
			
			@Override
			public Date getDatumValutacije() {
				return saldkont.getDatumValutacije();
			}
		};
	}
	
	/**
	 * Collects customer, amount, due date, the fixed purpose code, document number and company
	 * into Params; the sklic travels on the company Subject.
	 */
	private Params getParams(QRCodeData codeData) {
		Subject customer = getCustomer(codeData.getIdKupca());		
		String stRacuna = codeData.getNRacuna();
		String sklic = StringUtils.emptyIfNull(codeData.getSklic());
		Subject company = getCompany(codeData.getNnlocationId(), sklic );
		LocalDate datum = null;
		if(codeData.getDatumValutacije() != null) {
			// java.sql.Date.toInstant throws UnsupportedOperationException, so SQL dates use
			// toLocalDate; other Date values are read in the server's default time zone, so the
			// resulting day depends on that zone. Without a due date the Params date stays null.
			if(codeData.getDatumValutacije() instanceof java.sql.Date) {
				datum = ((java.sql.Date) codeData.getDatumValutacije()).toLocalDate();
			}else {
				datum = codeData.getDatumValutacije().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
			}
		}
		Params result = new Params(customer, codeData.getZaPlacilo(), datum, DEFAULT_PURPOSE_CODE, stRacuna, company);
		return result;	
	}
	
	/**
	 * When no company is found for the location, a Subject with all six fields empty is used
	 * instead, so getParams still returns Params.
	 */
	private Subject getCompany(Long locationId, String referenceNumber) {
		Nnfirma podjetje = companyEJB.getCompany(locationId);
		if(podjetje != null) {
			return new Subject(
					podjetje.getTolarskiZiroRacun(), 
					podjetje.getFirma(), 
					podjetje.getNaslov(), 
					podjetje.getMesto(), 
					COMPANY_REFERENCE_CODE, 
					referenceNumber);
		}
		else {
			return new Subject(
					"", 
					"", 
					"", 
					"", 
					"", 
					"");
		}
	}
	
	/**
	 * The customer's account field is always empty; only name, address and town come from Kupci,
	 * and an unknown id yields an all-empty Subject.
	 */
	private Subject getCustomer(Long idKupca) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca);		
		if(kupec != null) {
			return new Subject("", kupec.getName(), kupec.getNaslov(),
					kupec.getPostaInMesto(), CUSTOMER_REFERENCE_CODE,
					CUSTOMER_REFERENCE);
		}
		else {
			return new Subject("", "", "", "", "", "");
		}
	}
	
	// the prefix may contain a %DEFAULT_SUPPLIER% placeholder, filled from the settings
	private String getReference(String prefix, String id ) {
		prefix = StringUtils.emptyIfNull(prefix).trim();
		// Uppercasing happens before the replace, so the placeholder matches in any letter case,
		// while the supplier value is inserted only trimmed. For prefix " sp-%default_supplier%-",
		// supplier "12 " and id " 45" the result is "SP-12-45".
		prefix = prefix.toUpperCase()
				.replace("%DEFAULT_SUPPLIER%", StringUtils.emptyIfNull(settingsEJB.getMarinaStringSetting(null, SKLADISCE, DEFAULT_SUPPLIER, false)).trim());
		return prefix + StringUtils.emptyIfNull(id).trim();
	}
	
	private QRCodeData getQRCodeDataFromWorkOrder(MDeNa workOrder) {
		return new QRCodeData() {
			
			@Override
			public BigDecimal getZaPlacilo() {
				// Work orders ask for the advance amount, zero when none is set.
				return workOrder.getZnesekAvans() != null ? workOrder.getZnesekAvans() : BigDecimal.ZERO;
			}
			
			@Override
			public String getSklic() {
				// Reference is the offer prefix from settings followed by the work order id.
				return getReference(settingsEJB.getMarinaMarinaStringSetting(REFERENCE_PREFIX_OFFER), workOrder.getIdDn().toString());
			}
			
			@Override
			public Long getNnlocationId() {
				return workOrder.getNnlocationId();
			}
			
			@Override
			public String getNRacuna() {
				return workOrder.getStevilka();
			}
			
			@Override
			public Long getIdKupca() {
				return workOrder.getIdLastnika();
			}
			
			@Override
			public Date getDatumValutacije() {				
				// Due date is the end of the term when set, otherwise the work order date.
				return workOrder.getTerminDo() == null ? convertLocalDateToDate(workOrder.getDatumDn()) 
						: convertLocalDateToDate(workOrder.getTerminDo());
			}
		};
	}
	
	/**
	 * Returns the JPG bytes without storing them, or null when the work order is null or
	 * generation fails.
	 */
	@Override
	public byte[] genForWorkOrder(MarinaProxy marinaProxy, MDeNa workOrder) {
		if(workOrder != null) {		
			String paymentCode = getPaymentCode(getQRCodeDataFromWorkOrder(workOrder));
			if(paymentCode != null && !"".equals(paymentCode)) {
				return generateQRCode(paymentCode);
			}
		}
		return null;
	}
	
	private QRCodeData getQRCodeDataFromContract(VPogodbe contract, Integer expirationDays) {
		return new QRCodeData() {
			
			@Override
			public BigDecimal getZaPlacilo() {
				BigDecimal amount = contract.getPrice() != null ? contract.getPrice() : BigDecimal.ZERO;
				BigDecimal prepaymentShare = settingsEJB.getMarinaMarinaBigDecimalSetting(CONTRACT_PREPAYMENT_SHARE);
				// With CONTRACT_PREPAYMENT_SHARE configured, only that percentage of the price is
				// asked: price 1000 with share 30 gives 1000 * 30 / 100 = 300; without the setting
				// the full price is used.
				if(prepaymentShare != null) {
					amount = NumberUtils.divide(NumberUtils.multiply(amount, prepaymentShare), valueOf(100L));
				}
				return amount;
			}
			
			@Override
			public String getSklic() {
				// Reference is the contract prefix from settings followed by the contract id.
				return getReference(settingsEJB.getMarinaMarinaStringSetting(REFERENCE_PREFIX_CONTRACT), contract.getIdPogodbe().toString());
			}
			
			@Override
			public Long getNnlocationId() {
				return contract.getNnlocationId();
			}
			
			@Override
			public String getNRacuna() {
				return contract.getnPogodbe();
			}
			
			@Override
			public Long getIdKupca() {
				return contract.getIdLastnika();
			}
			
			@Override
			public Date getDatumValutacije() {
				// Due date counts from the creation date, or today when it is missing, plus
				// expirationDays when given: created on the 1st with 14 days gives the 15th.
				LocalDate dateDue = contract.getDatumKreiranja() != null ? contract.getDatumKreiranja().toLocalDate() : LocalDate.now();
				if(expirationDays != null) {					
					dateDue = dateDue.plusDays(expirationDays);
				}
				return convertLocalDateToDate(dateDue);
			}
		};
	}
	
	/**
	 * Works like genForWorkOrder for contracts: bytes are returned and nothing is persisted.
	 */
	@Override
	public byte[] genForContract(MarinaProxy marinaProxy, VPogodbe contract, Integer expirationDays) {
		if(contract != null) {
			String paymentCode = getPaymentCode(getQRCodeDataFromContract(contract, expirationDays));
			if(paymentCode != null && !"".equals(paymentCode)) {
				return generateQRCode(paymentCode);
			}
		}
		return null;		
	}
	
	/**
	 * Common view of the three sources, so getParams works on one shape; implementations are built
	 * per call as anonymous classes over the source entity.
	 */
	private interface QRCodeData {
		
		public Long getIdKupca();
		public String getNRacuna();
		public String getSklic();
		public Long getNnlocationId();
		public Date getDatumValutacije();
		public BigDecimal getZaPlacilo();
		
	}
	
}
