package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.RacunKlavz;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.SaldkontZapCan;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SKljuciCounter;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	
	@Override
	public void openInvoice(MarinaProxy marinaProxy, Long idSaldkont) {
		// Reopens every invoice and payment linked by the closings of this invoice by the closed
		// amount, then deletes each closing.
		List<SaldkontZap> zapiranja = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", idSaldkont)
				.getResultList();
		for (SaldkontZap zap : zapiranja) {
			Saldkont racun = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
			openSaldkont(marinaProxy, racun, zap.getZnesek());
			if (zap.getIdPlSaldkont() != null) {
				Saldkont placilo = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				openSaldkont(marinaProxy, placilo, zap.getZnesek());
			}
			deleteSaldkontZap(marinaProxy, zap);
		}
	}
	
	@Override
	public void openPayment(MarinaProxy marinaProxy, Long idSaldkont) {
		// Same as openInvoice, but starts from the closings in which this document is the payment.
		List<SaldkontZap> zapiranja = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", idSaldkont)
				.getResultList();
		for (SaldkontZap zap : zapiranja) {
			Saldkont racun = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
			openSaldkont(marinaProxy, racun, zap.getZnesek());
			if (zap.getIdPlSaldkont() != null) {
				Saldkont placilo = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				openSaldkont(marinaProxy, placilo, zap.getZnesek());
			}
			deleteSaldkontZap(marinaProxy, zap);
		}
	}
	
	/**
	 * Returns null when the exchange does not exist. The original exchange is saved after
	 * cancelExchange has changed it.
	 */
	private Exchange cancelExchangePayment(MarinaProxy marinaProxy, Long idExchange, Saldkont saldkont, Saldkont saldStorno, boolean markCanceled) throws IrmException {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, idExchange);
		if (exchange != null) {
			Exchange canceled = exchangeEJB.cancelExchange(marinaProxy, exchange, saldkont, saldStorno, markCanceled);
			utilsEJB.updateEntity(marinaProxy, exchange);
			return canceled;
		}
		return null;
	}
	
	private void cancelSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap closing, BigDecimal amount, BigDecimal taxAmount) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
		// The consumed amount moves back toward zero for either sign of invoice. With zaPlacilo
		// 100, porabljeno 60 and amount -40, it becomes 20. With zaPlacilo -100, porabljeno -60
		// and amount 40, it becomes -20.
		if (NumberUtils.isBiggerThanOrEqualTo(saldkont.getZaPlacilo(), BigDecimal.ZERO)) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(), NumberUtils.zeroIfNull(saldkont.getPorabljeno()).subtract(amount.abs())));
		} else {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(), NumberUtils.zeroIfNull(saldkont.getPorabljeno()).add(amount.abs())));
		}
		saldkont.setZaprto(YesNoKey.NO.numVal());
		saldkont.setDatumPlacila(null);
		// The service tax is reduced only for a non-zero tax amount. A null or zero amount leaves
		// it as is.
		if (taxAmount != null && taxAmount.compareTo(BigDecimal.ZERO) != 0) {
			saldkont.setDavekNaStoritve(NumberUtils.subtract(saldkont.getDavekNaStoritve(), taxAmount.abs()));
		}
		utilsEJB.updateEntityBySfAct(marinaProxy, saldkont, ActSfact.CLOSURE_CANCEL);
		if (closing.getIdPlSaldkont() != null) {
			Saldkont payment = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
			if (NumberUtils.isBiggerThanOrEqualTo(payment.getZaPlacilo(), BigDecimal.ZERO)) {
				payment.setPorabljeno(currencyEJB.roundAmountForCurrency(payment.getValutaRn(), NumberUtils.zeroIfNull(payment.getPorabljeno()).subtract(amount.abs())));
			} else {
				payment.setPorabljeno(currencyEJB.roundAmountForCurrency(payment.getValutaRn(), NumberUtils.zeroIfNull(payment.getPorabljeno()).add(amount.abs())));
			}
			payment.setZaprto(YesNoKey.NO.numVal());
			utilsEJB.updateEntityBySfAct(marinaProxy, payment, ActSfact.CLOSURE_CANCEL);
		}
		// The closing row is removed only after both documents have been reopened and saved.
		em.remove(closing);
	}
	
	private void createDeletedCloseRecords(MarinaProxy marinaProxy, SaldkontZap saldkontZap) {
		// Two cancellation records are written: one copy of the closing as it was, and one
		// reversing it.
		SaldkontZapCan saldkontZapCanOriginal = getOriginalSaldkontZapCanFromSaldkontZap(saldkontZap);
		insertSaldkontZapCan(marinaProxy, saldkontZapCanOriginal);
		SaldkontZapCan saldkontZapCanCurrent = getCurrentSaldkontZapCanFromSaldkontZap(saldkontZap);
		insertSaldkontZapCan(marinaProxy, saldkontZapCanCurrent);
	}
	
	private SaldkontZapCan getOriginalSaldkontZapCanFromSaldkontZap(SaldkontZap saldkontZap) {
		SaldkontZapCan saldkontZapCan = new SaldkontZapCan(saldkontZap.getDatumSpremembe(), 
				saldkontZap.getIdExchange(), saldkontZap.getIdPlSaldkont(), saldkontZap.getIdSaldkont(), 
				saldkontZap.getrExportNr(), saldkontZap.getTecaj(), saldkontZap.getUserSpremembe(), 
				saldkontZap.getZnesek(), saldkontZap.getZnesekDavka());
		return saldkontZapCan;
	}
	
	private SaldkontZapCan getCurrentSaldkontZapCanFromSaldkontZap(SaldkontZap saldkontZap) {
		SaldkontZapCan saldkontZapCanCurrent = getOriginalSaldkontZapCanFromSaldkontZap(saldkontZap);
		saldkontZapCanCurrent.setDatumSpremembe(utilsEJB.getCurrentDBLocalDate());
		// Same data with today's date and the amount negated. The original and current records
		// then net to zero, for example 50 and -50.
		saldkontZapCanCurrent.setZnesek(saldkontZap.getZnesek().negate());
		return saldkontZapCanCurrent;
	}
	
	private void insertSaldkontZapCan(MarinaProxy marinaProxy, SaldkontZapCan saldkontZapCan) {
		utilsEJB.insertEntity(marinaProxy, saldkontZapCan);
	}
	
	private void openSaldkontForCancelation(MarinaProxy marinaProxy, Saldkont saldkont, Date date) throws IrmException {
		// Direct debit documents keep their closings.
		if(saldkont.getVrstaRacuna().equals(NknjizbaType.DIRECT_DEBIT.getCode())) {
			return;
		}
		if(saldkont.isReversedAndNotCredit() && !(saldkont.getVrstaRacuna().equals("POS") || saldkont.getVrstaRacuna().equals("GOS")
				|| saldkont.getVrstaRacuna().equals("KOS"))) {
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CANCELLATION_NOT_ALLOWED"));
		}

		// A storno marked "R" with a negative amount, or marked "S" with a positive amount, cannot
		// itself be cancelled.
		if(StringUtils.emptyIfNull(saldkont.getStorno()).equals("R") && saldkont.getZaPlacilo().compareTo(BigDecimal.ZERO) == -1) {
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CANCELLATION_NOT_ALLOWED"));
		}
		if(StringUtils.emptyIfNull(saldkont.getStorno()).equals("S") && saldkont.getZaPlacilo().compareTo(BigDecimal.ZERO) == 1) {
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CANCELLATION_NOT_ALLOWED"));
		}
		
		List<SaldkontZap> closeList = null;
		// Invoices find their closings by idSaldkont and payments by idPlSaldkont.
		if (saldkont.isInvoiceBasedOnTypeAndAmount()) {
			closeList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
							.setParameter("idSaldkont", saldkont.getIdSaldkont())
							.getResultList();
		} else {
			closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
							.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
							.getResultList();
		}
		for (SaldkontZap zap : closeList) {
			// Closings made only through an exchange, with no payment document, are left in place.
			if (zap.getIdPlSaldkont() == null && zap.getIdExchange() != null && zap.getIdExchange() > 0) {
				continue;
			}
			
			cancelClosing(marinaProxy, zap.getIdSaldkontZap());
			
			// When a payment is being opened, any credit card commission invoice it closed is
			// cancelled as well, with the given date.
			if (!saldkont.isInvoiceBasedOnTypeAndAmount() && isSaldkontTransactionCreditCardCommission(zap.getIdSaldkont())) {
				cancelSaldkont(marinaProxy, zap.getIdSaldkont(), false, null, date, false, false, false);
			}
		}
	}
	
	/**
	 * Only the clause code is copied to the target document.
	 */
	private void copyRacunKlavzForSaldkont(Long idSaldkontFrom, Long idSaldkontTo) {
		List<RacunKlavz> racunKlavz = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", idSaldkontFrom)
				.getResultList();
		if (racunKlavz == null) {
			return;
		}
		for (RacunKlavz klavzula : racunKlavz) {
			RacunKlavz novaKlavzula = new RacunKlavz();
			novaKlavzula.setIdSaldkont(idSaldkontTo);
			novaKlavzula.setSifraKlav(klavzula.getSifraKlav());
			em.persist(novaKlavzula);
		}
	}
	
	/**
	 * Detaches all reservations from the document, so they no longer point to it.
	 */
	private void deleteIdSaldkontFromRezervacije(Long idSaldkont) {
		List<Rezervacije> rezervacije = em.createNamedQuery("Rezervacije.getAllByIdSaldkont", Rezervacije.class)
				.setParameter("idSaldkont", idSaldkont)
				.getResultList();
		if (rezervacije == null) {
			return;
		}
		for (Rezervacije rezervacija : rezervacije) {
			rezervacija.setIdSaldkont(null);
			em.merge(rezervacija);
		}
	}
	
	/**
	 * Returns false when the exchange or its document cannot be found.
	 */
	private Boolean isPrepayment(Long idExchange) {
		Exchange exchange = em.find(Exchange.class, idExchange);
		
		if (exchange != null && exchange.getIdSaldkont() != null) {
			Saldkont saldkont = em.find(Saldkont.class, exchange.getIdSaldkont());
			
			if (saldkont != null) {
				return saldkont.getVrstaRacuna().equals(NknjizbaType.ADVANCE_PAYMENT.getCode());
			}
		}
		
		return false;
	}
	
	private void cancelationOfPayments(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont, Long idSaldkontCanceled) throws IrmException {
		if (saldkont == null) {
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		
		if (saldkont == null) {
			return;
		}
		
		Saldkont saldStorno = utilsEJB.findEntity(Saldkont.class, idSaldkontCanceled);
		
		if (saldStorno == null) {
			return;
		}		
		
		if (saldkont.getVrstaRacuna().equals(NknjizbaType.REGISTER.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.TRANSFER_INCOME.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.BY_POST.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.INVOICE_FB.getCode())) {				
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
											 .setParameter("idSaldkont", idSaldkont)
											 .getResultList();
			
			for (SaldkontZap zap : closeList) {
				Saldkont payment = null;
				if (zap.getIdPlSaldkont() != null) {
					payment = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				}				
				
				// This condition holds only for a closing with no payment document, a non-null
				// exchange id, and an exchange that is not a prepayment. Only then is a cancelling
				// exchange created and mirrored on the storno document with negated amounts.
				if (((payment != null && payment.getStorno() == null) || (payment == null && zap.getIdExchange() != null)) &&
					payment == null && zap.getIdExchange() != null && zap.getIdPlSaldkont() == null && !isPrepayment(zap.getIdExchange())){									
					Exchange cancelExchange = cancelExchangePayment(marinaProxy, zap.getIdExchange(), saldkont, saldStorno, false);				
					insertSaldkontZap(marinaProxy, idSaldkontCanceled, null, cancelExchange.getId(), utilsEJB.getCurrentDBDateWithoutTime(), 
									zap.getZnesek().negate(), BigDecimal.ZERO, zap.getZnesekDavka().negate());	
					saldStorno.setIdExchange(cancelExchange.getId());
					
					em.merge(saldStorno);
				}
				
				// This holds only when the payment exists and is an advance payment. That closing
				// is kept and mirrored on the storno document. Every other closing is removed and
				// flushed at once, before the next iteration.
				if (!Objects.isNull(payment) && (payment == null || StringUtils.emptyIfNull(payment.getVrstaRacuna()).equals(NknjizbaType.ADVANCE_PAYMENT.getCode()))) {
					insertSaldkontZap(marinaProxy, idSaldkontCanceled, zap.getIdPlSaldkont(), zap.getIdExchange(), utilsEJB.getCurrentDBDateWithoutTime(),
							zap.getZnesek().negate(), BigDecimal.ZERO, zap.getZnesekDavka().negate());					
				} else {
					em.remove(zap);
					em.flush(); 
				}								
			}			
		} else {
			// Here saldkont is treated as a payment. Its exchange is cancelled first, and then
			// every closing that points to a payment document is reversed.
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
											 .setParameter("idPlSaldkont", idSaldkont)
											 .getResultList();
			
			if (saldkont.getIdExchange() != null) {				
				Exchange cancelExchange = cancelExchangePayment(marinaProxy, saldkont.getIdExchange(), saldkont, saldStorno, false);
				saldStorno.setIdExchange(cancelExchange.getId());
				
				em.merge(saldStorno);
			}
			
			for (SaldkontZap zap : closeList) {
				if (zap.getIdPlSaldkont() != null) {
					cancelSaldkontClosing(marinaProxy, zap, zap.getZnesek(), NumberUtils.zeroIfNull(zap.getZnesekDavka()));
				}
			}		
		}		
	}
	
	@Override
	public void cancelationOfRegisterPaymentsOnly(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (saldkont == null) {
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		
		if (saldkont == null) {
			return;
		}				
		
		if (saldkont.getVrstaRacuna().equals(NknjizbaType.REGISTER.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.TRANSFER_INCOME.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.BY_POST.getCode()) ||
			saldkont.getVrstaRacuna().equals(NknjizbaType.INVOICE_FB.getCode())) {				
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
											 .setParameter("idSaldkont", idSaldkont)
											 .getResultList();
			
			for (SaldkontZap zap : closeList) {
				Saldkont payment = null;
				if (zap.getIdPlSaldkont() != null) {
					payment = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				}				
				
				// The selection is the same as in cancelationOfPayments, but the exchange is only
				// marked canceled and no storno closing is written.
				if (((payment != null && payment.getStorno() == null) || (payment == null && zap.getIdExchange() != null)) &&
					payment == null && zap.getIdExchange() != null && zap.getIdPlSaldkont() == null && !isPrepayment(zap.getIdExchange())){									
					cancelExchangePayment(marinaProxy, zap.getIdExchange(), saldkont, null, true);	
				}
				
				// Closings against advance payments stay untouched. All others are deleted.
				if (!Objects.isNull(payment) && (payment == null || StringUtils.emptyIfNull(payment.getVrstaRacuna()).equals(NknjizbaType.ADVANCE_PAYMENT.getCode()))) {
					continue;
				} else {
					em.remove(zap);
					em.flush(); 
				}								
			}			
		} else {
			List<SaldkontZap> closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
											 .setParameter("idPlSaldkont", idSaldkont)
											 .getResultList();
			
			if (saldkont.getIdExchange() != null) {				
				cancelExchangePayment(marinaProxy, saldkont.getIdExchange(), saldkont, null, true);				
			}
			
			for (SaldkontZap zap : closeList) {
				if (zap.getIdPlSaldkont() != null) {
					cancelSaldkontClosing(marinaProxy, zap, zap.getZnesek(), NumberUtils.zeroIfNull(zap.getZnesekDavka()));
				}
			}		
		}
		
		// Consumption is reset only after every closing has been handled, so cancelSaldkontClosing
		// still sees the old value.
		saldkont.setPorabljeno(BigDecimal.ZERO);
		insertSaldkontRegisterDataFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
	}
	
	public String getVrstaRacunaForCancellation(String vrstaRacuna, boolean dobropis) {
		String newVrstaRacuna = vrstaRacuna;
		if (dobropis) {
			// A switch on a String requires vrstaRacuna to be non-null when dobropis is true.
			// Codes not listed are returned unchanged, and without dobropis every code is kept.
			switch (vrstaRacuna) {
			case "POS":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT.getCode();
				break;
			case "RAC":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT.getCode();
				break;
			case "KOS":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT.getCode();
				break;
			case "GOS":
				newVrstaRacuna = NknjizbaType.RECORD_CREDIT_CATERING.getCode();
			default:
				break;
			}
		}
		return newVrstaRacuna;
	}
	
	private String getFiscalizationNumberingForInvoice(MarinaProxy marinaProxy, Date date) {
		SKljuciCounter counter = sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.FISCALIZATION.getCode(), date, true, null);
		return counter.getCounterFormattedValue();
	}

	@Override
	public boolean isSaldkontInvoiceFromRecordType(NknjizbaType nknjizbaType) {
		// Only these four record types produce an invoice.
		if (nknjizbaType == NknjizbaType.BY_POST || 
				nknjizbaType == NknjizbaType.REGISTER ||
				nknjizbaType == NknjizbaType.INVOICE_FB ||
				nknjizbaType == NknjizbaType.INVOICE_CREDIT_CARDS) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean hasInvoicePosSales(Long idSaldkont) {
		Long steviloPos = em.createNamedQuery("RacunData.getCountPosSalesByIdSaldkont", Long.class)
					  .setParameter("idSaldkont", idSaldkont)
					  .getSingleResult();
		// A null count is treated as no POS sales.
		if (Objects.nonNull(steviloPos) && steviloPos > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public void cancelSaldkontList(MarinaProxy marinaProxy, List<Saldkont> saldkontList, boolean dobropis) throws IrmException {
		// Each document is cancelled on its own, with no comment, no cancel date and no
		// material-return flag.
		for (Saldkont saldkont : saldkontList) {
			cancelSaldkont(marinaProxy, saldkont.getIdSaldkont(), dobropis, null, null, null);			
		}
	}

	@Override
	public Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean dobropis, String comment, Date cancelDate, Boolean materialReturn) throws IrmException {
		return cancelSaldkont(marinaProxy, idSaldkont, dobropis, comment, cancelDate, materialReturn, true, false);
	} 
		
}
