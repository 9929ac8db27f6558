package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontData;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SKljuciCounter;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;

	@Override
	public void deleteLastInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws CheckException {
		// An unknown id is a no-op, not an error.
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(invoice)){
			return;
		}
		if(!performChecksBeforeInvoiceDelete(marinaProxy, invoice)){
			return;
		}
		// The checks above reject INVOICE_REVERSAL, so this runs for any other storno code. The
		// document named by stornonr loses its storno marks and has its closings reopened, then
		// this invoice's own closings are reopened.
		if(Objects.nonNull(invoice.getStorno()) && !invoice.getStorno().equals(Saldkont.Storno.INVOICE_REVERSAL.getCode())){
			if(!Objects.isNull(invoice.getStornonr())){
				Saldkont cancelledSaldkont = utilsEJB.findEntity(Saldkont.class, invoice.getStornonr());
				cancelledSaldkont.setStorno(null);
				cancelledSaldkont.setStornonr(null);
				openCancelledDocument(marinaProxy, cancelledSaldkont.getIdSaldkont());
			}
			openCancelledDocument(marinaProxy, invoice.getIdSaldkont());
		}
		deleteAndOpenInvoicedRacunData(marinaProxy, invoice);
		
		// Dependent rows are removed before the invoice entity itself is deleted at the end.
		deletePaymentsFromExchange(marinaProxy, invoice);
		knjizbaEJB.deleteSaldkontKnjizbeByIdSaldkont(marinaProxy, invoice.getIdSaldkont());
		deleteSaldkontData(marinaProxy, invoice);
		deleteSaldkontKupec(marinaProxy, invoice);

		// Steps the counter for this invoice's date back by one, so the freed number is issued
		// again next. This relies on the check that this invoice held the last number.
		sKljuciEJB.getDecrementCounterOnDate(marinaProxy, invoice.getCounter(), invoice.getDatum(), null);
		utilsEJB.deleteEntity(marinaProxy, invoice);
	}
	
	@Override
	public boolean performChecksBeforeLastInvoiceDeleteAndReturnIfOk(MarinaProxy marinaProxy, Saldkont invoice) {
		// Turns a failed check into false and drops its message. Other exceptions still propagate.
		try {
			performChecksBeforeInvoiceDelete(marinaProxy, invoice);
			return true;
		} catch (CheckException e) {
			return false;
		}
	}
	
	/**
	 * Checks run in order and the first failure throws. The method never returns false; on success
	 * it returns true.
	 */
	private boolean performChecksBeforeInvoiceDelete(MarinaProxy marinaProxy, Saldkont invoice) throws CheckException{
		if(!marinaProxy.doesUserHaveRight(RightsPravica.DELETE_LAST_DOCUMENT)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(invoice.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}		
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, invoice.getDatum());
		// The counter key is needed to look up the numbering sequence for the last-number check
		// below.
		if(Objects.isNull(invoice.getCounter())){
			throw new CheckException("Internal error: record counter does not exist!");
		}
		SKljuciCounter counter = sKljuciEJB.getCounterOnDate(marinaProxy, invoice.getCounter(), invoice.getDatum(), false, null);
		if(Objects.isNull(invoice.getNKnjizbe())){
			throw new CheckException("Internal error: record sequence number is empty!");
		}
		else if(!invoice.getNKnjizbe().equals(counter.getCounterValue() - 1l)){
			throw new CheckException(marinaProxy.getTranslation("INVOCE_NUMBER_IS_NOT_LAST"));
		}
		// The open check applies to every document type except the one at ordinal 4. A document
		// with a storno code passes even when part of it is used.
		if(checkIfInvoiceMustBeOpenForDelete(invoice)) {
			if(!invoice.getPorabljeno().equals(BigDecimal.ZERO) && Objects.isNull(invoice.getStorno())){
				throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
			}
		}
		// Deletion blocks only the INVOICE_REVERSAL storno code, while edit, payment edit and
		// transfer block any storno code.
		if(!Objects.isNull(invoice.getStorno()) && invoice.getStorno().equals(Saldkont.Storno.INVOICE_REVERSAL.getCode())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(invoice.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(invoice)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}
	
	@Override
	public boolean performChecksBeforeInvoiceEdit(MarinaProxy marinaProxy, Saldkont invoice) throws CheckException {
		if(!marinaProxy.doesUserHaveRight(RightsPravica.EDIT_INVOICE)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(invoice.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, invoice.getDatum());
		if(checkIfInvoiceMustBeOpenForDelete(invoice)) {
			if(!invoice.getPorabljeno().equals(BigDecimal.ZERO) && Objects.isNull(invoice.getStorno())){
				throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
			}
		}
		if(Objects.nonNull(invoice.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(invoice.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(invoice)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}
	
	@Override
	public boolean performChecksBeforePaymentEdit(MarinaProxy marinaProxy, Saldkont payment) throws CheckException {
		if(!marinaProxy.doesUserHaveRight(RightsPravica.EDIT_PAYMENT)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(payment.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(payment)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, payment.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, payment.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, payment.getDatum());
		if(checkIfInvoiceMustBeOpenForDelete(payment)) {
			if(!payment.getPorabljeno().equals(BigDecimal.ZERO) && Objects.isNull(payment.getStorno())){
				throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
			}
		}
		if(Objects.nonNull(payment.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(payment.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(payment)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}
	
	@Override
	public boolean performChecksBeforeRecordTransferToOwner(MarinaProxy marinaProxy, Saldkont invoice)
			throws CheckException {
		if(!marinaProxy.doesUserHaveRight(RightsPravica.TRANSFER_RECORD)){
			throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
		}
		if(Objects.nonNull(invoice.getPaymentResponseId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		if(checkIfInvoiceExistsInPaymentLink(invoice)) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_SENT_TO_PAYMENT_SYSTEM"));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBookeepingPeriodConclusion(marinaProxy, invoice.getDatum());
		knjizbaEJB.checkBooksYearFinish(marinaProxy, invoice.getDatum());
		// Unlike delete and edit, transfer applies the open check to every document type.
		if(!invoice.getPorabljeno().equals(BigDecimal.ZERO) && Objects.isNull(invoice.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_MUST_BE_OPEN"));
		}
		if(Objects.nonNull(invoice.getStorno())){
			throw new CheckException(marinaProxy.getTranslation("DOCUMENT_WAS_CANCELLED"));
		}
		if(!Objects.isNull(invoice.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER"));
		}
		if(checkIfInvoiceWasSentToFiscalization(invoice)){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_SENT_TO_GOVERNMENT"));
		}
		return true;
	}
	
	private void openCancelledDocument(MarinaProxy marinaProxy, Long idSaldkont) {
		List<SaldkontZap> zapiranja = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(SaldkontZap zap : zapiranja) {
			Saldkont racun = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
			// For register-type invoices only the paying side is reopened. The closing record
			// itself is always deleted.
			if(!racun.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())) {
				openSaldkont(marinaProxy, racun, zap.getZnesek());
			}
			if(zap.getIdPlSaldkont() != null) {
				Saldkont placilo = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				openSaldkont(marinaProxy, placilo, zap.getZnesek());
			}
			deleteSaldkontZap(marinaProxy, zap);
		}		
	}
	
	private boolean checkIfInvoiceWasSentToFiscalization(Saldkont invoice) {
		FiscalizationType fiscType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		// NONE and unsupported types return before any fiscal record lookup.
		if(fiscType == FiscalizationType.NONE){
			return false;
		}
		if(!fiscType.isSupported()){
			return false;
		}
		SaldkontFisc saldFisc = fiscalizationEJB.getSaldkontFiscByIdSaldkont(invoice.getIdSaldkont());
		// cases are positions in the declaration order of the enum constants
		switch (fiscType.ordinal()) {
		case 1:
		case 2:
		case 3:
		case 4:
			// For these types, the presence of any fiscal record counts as sent.
			return !Objects.isNull(saldFisc);
		default:
			return false;
		}
	}
	
	private boolean checkIfInvoiceExistsInPaymentLink(Saldkont invoice) {
		List<PaymentLink> payments = em.createNamedQuery("PaymentLink.getByIdSaldkont", PaymentLink.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		// A single payment link row is enough to block the operation.
		if(Objects.nonNull(payments) && payments.size() > 0) {
			return true;
		}
		return false;
	}
	
	private void deleteAndOpenInvoicedRacunData(MarinaProxy marinaProxy, Saldkont invoice) {
		existsInvoicedRacunData(invoice.getVrstaRacuna());
		List<RacunData> items = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(RacunData item : items){
			if(Objects.nonNull(item.getIdStoritve())){
				MStoritve service = utilsEJB.findEntity(MStoritve.class, item.getIdStoritve());
				// Services and work orders are reopened only when the invoice has no storno code.
				// The item itself is deleted in either case.
				if(Objects.nonNull(service) && Objects.isNull(invoice.getStorno())){
					service.setNRacuna(null);
					service.setZakljucen(BigDecimal.ZERO);
					utilsEJB.updateEntity(marinaProxy, service);
					if(Objects.nonNull(service.getIdDn())){
						MDeNa dn = utilsEJB.findEntity(MDeNa.class, service.getIdDn());
						if(Objects.nonNull(dn)){
							NnstatdnType type = NnstatdnType.fromCode(dn.getStatus());
							// Only work orders in INVOICED status go back to CLOSED. Any other
							// status is left as it is.
							if(type == NnstatdnType.INVOICED){
								dn.setStatus(NnstatdnType.CLOSED.toString());
								utilsEJB.updateEntity(marinaProxy, dn);
							}
						}
					}
				}
			}
			if(Objects.nonNull(item.getIdObracun()) && Objects.isNull(invoice.getStorno())){
				SObracun obracun = utilsEJB.findEntity(SObracun.class, item.getIdObracun());
				// A charge with a non-zero delNalog is reopened in place. One with an empty or
				// zero delNalog is cancelled as a point-of-sale sale on the invoice date.
				if(Objects.nonNull(obracun) && !NumberUtils.isEmptyOrZero(obracun.getDelNalog())){
					obracun.setZakljucen(new Long(0).toString());
					obracun.setnRacuna(null);
					utilsEJB.updateEntity(marinaProxy, obracun);
				}
				else if(Objects.nonNull(obracun) && NumberUtils.isEmptyOrZero(obracun.getDelNalog())){
					warehouseDocumentEJB.cancelPosSale(marinaProxy, obracun.getIdObracun(), DateUtils.convertDateToLocalDate(invoice.getDatum()));
				}
			}
			utilsEJB.deleteEntity(marinaProxy, item);
		}		
	}
	
	private boolean existsInvoicedRacunData(String vrstaRacuna){
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		// cases are positions in the declaration order of the enum constants
		switch(type.ordinal()){
		case 1:
		case 2:
		case 3:
		case 4:
			return true;
		default:
			return false;
		}
	}
	
	private void deleteSaldkontData(MarinaProxy marinaProxy, Saldkont invoice) {
		List<SaldkontData> items = em.createNamedQuery("SaldkontData.GetByIdSaldkont", SaldkontData.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(SaldkontData item : items){
			em.remove(item);
		}
		
	}
	
	private void deleteSaldkontKupec(MarinaProxy marinaProxy, Saldkont invoice) {
		List<SaldkontKupec> items = em.createNamedQuery("SaldkontKupec.getByIdSaldkont", SaldkontKupec.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(SaldkontKupec item : items){
			em.remove(item);
		}
		
	}
	
	private void deletePaymentsFromExchange(MarinaProxy marinaProxy, Saldkont invoice) {
		List<Exchange> items = em.createNamedQuery("Exchange.getAllByIdSaldkont", Exchange.class).setParameter("idSaldkont", invoice.getIdSaldkont()).getResultList();
		for(Exchange item : items){
			// Money rows are looked up by the exchange id, so they are removed before the exchange
			// they belong to.
			List<Money> moneyItems = em.createNamedQuery("Money.getAllByIdMenjave", Money.class).setParameter("idMenjave", item.getId()).getResultList();
			for(Money moneyItem : moneyItems){
				em.remove(moneyItem);
			}
			em.remove(item);
		}
		
	}

	private boolean checkIfInvoiceMustBeOpenForDelete(Saldkont invoice) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(invoice.getVrstaRacuna());
		// cases are positions in the declaration order of the enum constants
		switch(type.ordinal()) {
		case 4:
			return false;
		default:
			return true;			
		}
	}
	
	private boolean checkIfSaldkontStornoOpenReinvoiceFormByVrstaRacuna(String vrstaRacuna){
		// The reinvoice form applies only to REGISTER, BY_POST, INVOICE_FB and
		// INVOICE_CREDIT_CARDS documents.
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		if(type != Nknjizba.NknjizbaType.REGISTER && type != Nknjizba.NknjizbaType.BY_POST
				&& type != Nknjizba.NknjizbaType.INVOICE_FB && type != Nknjizba.NknjizbaType.INVOICE_CREDIT_CARDS){
			return false;
		}
		return true;
	}
	
	@Override
	public boolean checkIfSaldkontStornoOpenReinvoiceForm(Long idSaldkont){
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		return checkIfSaldkontStornoOpenReinvoiceFormByVrstaRacuna(saldkont.getVrstaRacuna());
	}
}
