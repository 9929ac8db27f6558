package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean handling saldkont records: fiscalization dispatch, export number
 * maintenance, owner transfer, sublease checks and cancellation of record lists.
 */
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
    private SettingsEJBLocal settingsEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;

	@EJB
    private FiscalizationEJBLocal fiscalizationEJB;

	@Override
	public Long sendInvoiceAndClosingsToFiscalization(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		// Returns null without fiscalizing when the id is null, the record does not exist, or its
		// record type is not fiscalizable.
		if (Objects.isNull(idSaldkont)) {
			return null;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return null;
		}
		if (!fiscalizationEJB.isRecordTypeApplicableForFiscalization(saldkont.getVrstaRacuna())) {
			return null;
		}

		Nknjizba.NknjizbaType invoiceType = Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna());
		if (invoiceType.isInvoice() || invoiceType.isRegisterInvoice()) {
			List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getPaymentsByIdSaldkont", SaldkontZap.class)
					.setParameter("idSaldkont", idSaldkont)
					.getResultList();
			for (SaldkontZap closing : closings) {
				Saldkont payment = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
				Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(payment.getVrstaRacuna());
				// Only closings whose payment is an advance payment or transfer, and whose own
				// record type is fiscalizable, are sent, each with the amount of that closing
				// rather than the payment's full amount.
				if (type.isAdvancePaymentOrTransfer() && fiscalizationEJB.isRecordTypeApplicableForFiscalization(payment.getVrstaRacuna())) {
					callFiscalization(marinaProxy, idSaldkont, payment.getIdSaldkont(), closing.getZnesek());
				}
			}
		}

		// The invoice itself is fiscalized last, after the advance payment or transfer closings
		// linked to it, and only its own fiscal record id is returned.
		return callFiscalization(marinaProxy, idSaldkont, null, null);
	}

	private Long callFiscalization(MarinaProxy marinaProxy, Long idSaldkont, Long idPlSaldkont, BigDecimal amount) throws IrmException {
		SaldkontFisc saldkontFisc = null;
		FiscalizationType fiscType = fiscalizationEJB.getFiscalizationType();
		try {
			if (fiscType.isAutoCreateSaldkontFisc()) {
                saldkontFisc = fiscalizationEJB.getOrCreateSaldkontFisc(marinaProxy, idSaldkont, idPlSaldkont, amount);
			}
		} catch (IrmException e) {
			throw new IrmException(e.getMessage());
		}

		// Called even when no fiscal record was created, in which case null is passed on.
		fiscalizationEJB.callFiscalizationServer(marinaProxy, saldkontFisc);

		// Null when the fiscalization type does not auto-create fiscal records.
		return Objects.nonNull(saldkontFisc) ? saldkontFisc.getIdSaldkontFisc() : null;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateSaldkontExportNr(MarinaProxy marinaProxy, Long idSaldkont, Long rExportNr) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// The export number is written only once; a record that already has one keeps it.
		// REQUIRES_NEW commits this apart from the caller's transaction.
		if (Objects.nonNull(saldkont) && Objects.isNull(saldkont.getrExportNr())) {
			saldkont.setrExportNr(rExportNr);
			utilsEJB.updateEntity(marinaProxy, saldkont);
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateSaldkontZapExportNr(MarinaProxy marinaProxy, Long idSaldkontZap, Long rExportNr) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if (Objects.nonNull(saldkontZap) && Objects.isNull(saldkontZap.getrExportNr())) {
			saldkontZap.setrExportNr(rExportNr);
			utilsEJB.updateEntity(marinaProxy, saldkontZap);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void emptySaldkontExportNr(MarinaProxy marinaProxy, Long idSaldkont) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// Clears the export number unconditionally, so a later update can set a new one.
		if (Objects.nonNull(saldkont)) {
			saldkont.setrExportNr(null);
			utilsEJB.updateEntity(marinaProxy, saldkont);
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void emptySaldkontZapExportNr(MarinaProxy marinaProxy, Long idSaldkontZap) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if (Objects.nonNull(saldkontZap)) {
			saldkontZap.setrExportNr(null);
			utilsEJB.updateEntity(marinaProxy, saldkontZap);
		}
	}

	@Override
	public void transferRecordToOwner(MarinaProxy marinaProxy, Long idSaldkont, Long idKupca) throws CheckException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// Choosing the current owner again is rejected.
		if (saldkont.getIdKupca().equals(idKupca)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_OWNER"));
		}
		saldkont.setIdKupca(idKupca);
		// The owner balance and any linked exchange are updated to the new owner before the record
		// itself is saved.
		ownerInvoiceEJB.updateSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), saldkont.getIdKupca());
		if (Objects.nonNull(saldkont.getIdExchange())) {
			exchangeEJB.updateExchangeWithNewOwner(marinaProxy, saldkont.getIdExchange(), idKupca);
		}
		utilsEJB.updateEntity(marinaProxy, saldkont);
	}

	@Override
	public boolean checkRecalculateCreatedSublease(MarinaProxy marinaProxy, Long idSaldkont) {
		// Recalculation is allowed only when sublease records exist, none falls in a concluded
		// bookkeeping or tax period, and no unreversed one has a consumed amount above zero. A
		// missing record type setting also yields false.
		Long recordId = settingsEJB.getSubleaseOwnerReceivedInvoiceRecordType(false);
		Nknjizba recordType = utilsEJB.findEntity(Nknjizba.class, recordId);
		if (recordType == null) {
			return false;
		}
		List<Saldkont> subleaseList = getSaldkontByIdSaldkontGenAndVrstaRacuna(idSaldkont, recordType.getSaldkont());
		if (Utils.isNullOrEmpty(subleaseList)) {
			return false;
		}
		for (Saldkont saldkont : subleaseList) {
			if (knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, saldkont.getDatum())){
				return false;
			}
		}
		List<Saldkont> subleaseList1 = getUnreversedSaldkontByIdSaldkontGenAndVrstaRacuna(idSaldkont, recordType.getSaldkont());
		for (Saldkont sublease : subleaseList1) {
			if (NumberUtils.isBiggerThanZero(sublease.getPorabljeno())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void addAssociationForWorkOrder(MarinaProxy marinaProxy, Long idSaldkont, Long idDn) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// Only advance payments and transfers take a work order link; other records are left
		// unchanged.
		if (saldkont.isAdvancePaymentOrTransferTransaction()) {
			saldkont.setIdDn(idDn);
			updateSaldkont(marinaProxy, saldkont);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void cancelSaldkontList(MarinaProxy marinaProxy, List<VSaldkont> selectedSaldkont, String comment) throws IrmException {
		try {
			// Records are cancelled in list order with the database date read for each; the first
			// failure stops the loop and is rethrown carrying only its message.
			for (VSaldkont vsaldkont : selectedSaldkont) {
				cancelSaldkont(marinaProxy, vsaldkont.getSaldkontIdSaldkont(), false, comment, utilsEJB.getCurrentDBDate(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public boolean increaseSaldkontCopyCount(MarinaProxy marinaProxy, Long idSaldkont) {
		if (Objects.isNull(idSaldkont)) {
			return false;
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return false;
		}

		// A missing copy count counts as zero, so the first copy sets 1 and a count of 3 becomes
		// 4.
		if (Objects.isNull(saldkont.getKopija())) {
			saldkont.setKopija(1L);
		} else {
			saldkont.setKopija(saldkont.getKopija() + 1);
		}
		updateSaldkont(marinaProxy, saldkont);

		return true;
	}

}
