/*
 * Exports ledger records and their prepayment closings to an external accounting service as
 * journal entries, with VAT book rows where the record's invoice items carry mapped tax rates.
 * Records are chosen by date range or given singly. Each one passes through sendSaldkontInternal,
 * which creates the customer remotely if needed, builds an Accounting document, checks that it
 * balances and posts it through ConnectionHelper. Every send is tracked in an ImportLinks row
 * whose status and stored XML record the outcome. An export number on the record or closing marks
 * it as sent. Within one build, getVATBooks numbers the tax rates on the shared SDavek list, and
 * the journal-entry builders read those numbers back, so VAT books must be built first.
 */
package si.galsavo.mm.ejb.api.saop.main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.saop.data.Accounting;
import si.galsavo.mm.ejb.api.saop.data.Accounting.JournalEntries;
import si.galsavo.mm.ejb.api.saop.data.Accounting.JournalEntries.JournalEntry;
import si.galsavo.mm.ejb.api.saop.data.Accounting.VAT.VATBooks;
import si.galsavo.mm.ejb.api.saop.data.Accounting.VAT.VATBooks.VATEntryRows.VATEntryRow;
import si.galsavo.mm.ejb.api.saop.data.CreateResult;
import si.galsavo.mm.ejb.api.saop.data.Customer;
import si.galsavo.mm.ejb.api.saop.data.CustomerSearchQuery;
import si.galsavo.mm.ejb.api.saop.data.CustomerType;
import si.galsavo.mm.ejb.api.saop.data.Customers;
import si.galsavo.mm.ejb.api.saop.data.EntityType;
import si.galsavo.mm.ejb.api.saop.data.Key;
import si.galsavo.mm.ejb.api.saop.data.ResponseError;
import si.galsavo.mm.ejb.api.saop.utils.SaopResponseError;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VKnjizbeBreme;
import si.galsavo.mm.entities.VKnjizbeDobro;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The bean keeps no state of its own between calls; the only state passed between steps is the
 * entities and ImportLinks rows held through em and the injected beans.
 */
@Stateless
@LocalBean
public class SaopDataSenderEJB implements SaopDataSenderEJBLocal {
	
	/**
	 * Runs the named queries that select records, closings, invoice items, active tax rates and
	 * booking rows.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
		
	/**
	 * Three modes: timer mode queries by date with an extended end, a given record sends only that
	 * record, and otherwise the range is queried by its original date. Per-record failures are
	 * printed and do not stop the batch.
	 */
	@Override
	public void sendDataToSaopInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, boolean markExported
			, Saldkont saldkont, boolean timer) throws InternalNRException{
		// Used only for the log line; 0 stands for "no single record given".
		Long idSaldkont = Objects.nonNull(saldkont) ? saldkont.getIdSaldkont() : 0L;		
		
		Logger.log("sendDataToSaopInPeriod: " + idSaldkont);
		List<Saldkont> records = new ArrayList<>();
		
		try {
			// The timer query uses dateTo plus one day as its upper bound, so its range reaches
			// one day further than the manual query at 115.
			if (timer){				
				records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
						.setParameter("datumOd", DateUtils.convertLocalDateToDate(dateFrom))
						.setParameter("datumDo", DateUtils.convertLocalDateToDate(dateTo.plusDays(1l)))
						.setParameter("vrstaRacunaList", getExportRecordTypesList())
						.getResultList();
			} else if (Objects.nonNull(saldkont)){
				records = new ArrayList<>();
				records.add(saldkont);
			} else {
				records = em.createNamedQuery("Saldkont.getAllByDateOrgAndRecordTypesWithStorno", Saldkont.class)
						.setParameter("datumOd", DateUtils.convertLocalDateToDate(dateFrom))
						.setParameter("datumDo", DateUtils.convertLocalDateToDate(dateTo))				
						.setParameter("vrstaRacunaList", getExportRecordTypesList())
						.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("sendDataToSaopInPeriod start");
		for (Saldkont record : records) {
			try {
				// The id-based overload also sends the record's prepayment closings and gathers
				// their errors, so one failing record never blocks the next.
				this.sendSaldkont(marinaProxy, record.getIdSaldkont());	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		
		// Stays null in single-record mode, so the check at 145 skips the closing pass.
		List<SaldkontZap> closings = null;
		try { 
			if (timer) {
				closings = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByDate", SaldkontZap.class)
				.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo.plusDays(1l)).getResultList();
			} else if (Objects.nonNull(saldkont)) {
				// closings of a single record are sent by sendSaldkont
			} else {
				closings = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByDate", SaldkontZap.class)
						.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo).getResultList();
			}
			
			if (Objects.nonNull(closings)) {
				for (SaldkontZap closing : closings) {
					// A closing with an export number was already posted. Closings are sent only
					// when the closed document is a post or register invoice, and then the
					// prepayment record is sent together with the closing id.
					if (Objects.isNull(closing.getrExportNr())) {
						Saldkont saldkontInv = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
						if (saldkontInv.isInvoiceByPostOrRegisterInvoiceTransaction()) {
							// Calling the three-argument overload goes straight to
							// sendSaldkontInternal, where a non-null closing id skips the record's
							// own export-number check.
							sendSaldkont(marinaProxy, utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont()), closing.getIdSaldkontZap());
						}
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Makes sure the local customer has a remote code. It first looks for a remote customer with
	 * the same tax number and adopts its code. If none is found, it creates a new remote customer
	 * and stores the first returned key as intCode. The ImportLinks row for the customer records
	 * the result.
	 */
	@Override
	public Kupci addCustomer(MarinaProxy marinaProxy, Long idKupca) throws IrmException {
		// The link row is fetched or inserted before anything else, so every failure below can be
		// written onto it.
		ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(
				ImportLinks.LinkTableType.KUPCI.getCode(), idKupca.toString(), idKupca
				, null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), null);
		
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca);
		if (Objects.isNull(kupec)) {			
			// The link is keyed by the customer id, which also becomes the external key when the
			// lookup fails.
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), idKupca.toString(), ImportLinks.LinkStatusType.ERROR.getCode()
					, "Internal error: Kupci (" + idKupca.toString() + ") not found!");
			throw new IrmException("Internal error: Kupci (" + idKupca.toString() + ") not found!");
		}
		
		try {
			ConnectionHelper ch = new ConnectionHelper(Level.INFO);
			Customer customer = null;
			CustomerSearchQuery searchQuery = new CustomerSearchQuery();
			searchQuery.setTaxNumber(kupec.getDavcnaStevilka());
			Customers existingCustomers = null;
			// The remote search runs only when a tax number exists. A failed search is printed and
			// treated as "no match", which leads to creating a new customer.
			if (Objects.nonNull(kupec.getDavcnaStevilka())) {
				try {
					existingCustomers = ch.getCustomers(searchQuery);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
						
			if (Objects.isNull(existingCustomers) || Utils.isNullOrEmpty(existingCustomers.getCustomers()) ) {
				customer = new Customer();
				
				// The code is left empty; the code actually assigned is read back from the create
				// result keys at 238.
				customer.setCode("");
				customer.setName(kupec.getName());
				customer.setAddress(kupec.getNaslov());	
				
				if(Objects.nonNull(kupec.getNdrzava())) {
					Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
					customer.setCountry(drzava.getOznaka());
				} else {
					// A customer without a country is sent with the fixed country "SI".
					customer.setCountry("SI");
				}						
				
				customer.setPostalCode(kupec.getPosta());
				customer.setCity(kupec.getMesto());
				customer.setTaxNumber(kupec.getDavcnaStevilka());
				customer.setUsage(true);
				customer.setCustomerType(CustomerType.BuyerAndSupplier);
				// Person by default. The type switches to Company only when the title code is
				// "FIR".
				customer.setEntityType(EntityType.Person);
					
				if (StringUtils.emptyIfNull(kupec.getNtitle()).equals("FIR")) {
					customer.setEntityType(EntityType.Company);
				}
				
				// The VAT flag is true only when the local value equals the Slovene form of YES; a
				// null value counts as not subject to VAT.
				customer.setSubjectToVAT(StringUtils.emptyIfNull(kupec.getDavcniZavezanec()).equals(YesNoKey.YES.sloVal()));
				customer.setSuggestFirstFreeCode(true);
			} else {
				Customer customer1 = null;
				// Only the first match is used because of the break at 225. Its code is saved
				// locally and flushed before the link is marked OK with "Found: code name".
				for (Iterator iterator = existingCustomers.getCustomers().iterator(); iterator.hasNext();) {
					customer1 = (Customer) iterator.next();
					Logger.log(customer1.getName());
					kupec.setIntCode(customer1.getCode());
					kupciEJB.updateKupciWithTransaction(marinaProxy, kupec);
					
					em.flush();
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks()
							, customer1.getCode(), ImportLinks.LinkStatusType.OK.getCode(), "Found: "+ customer1.getCode() + " " + customer1.getName());
					break;
				}				
				// The existing-customer path returns here and never reaches the create call.
				return kupec;
			}
			
			try {
				// The XML is stored on the link before sending, so it survives a failed request.
				String customerXml = ch.createCustomerXml(customer);
				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), customerXml);
				
				CreateResult createResult = ch.addCustomer(customer, customerXml);
				Logger.log("Result code: " + String.valueOf(createResult.getResultCode()));
				
				String intId = null; 
				// Only the first key's value becomes intId; any further keys are only logged. With
				// no keys, intCode stays unset and the link keeps its previous status.
				for (Key key : createResult.getKeys()) {
					if (Objects.isNull(intId)) {
						intId = key.getValue();
					}
					Logger.log("Key " + key.getName() + ": " + key.getValue());
				}
				
				if (Objects.nonNull(intId)) {
					kupec.setIntCode(intId);
					kupciEJB.updateKupciWithTransaction(marinaProxy, kupec);
					
					em.flush();
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks()
							, intId, ImportLinks.LinkStatusType.OK.getCode(), "Created: "+ kupec.getIntCode() + " " + kupec.getPriimek());
				}			
			} catch (SaopResponseError re) {
				Logger.log("Error response");
				String message = "";
				for (ResponseError error : re.getErrors().getResponseErrors()) {
					Logger.log(error.getLevel() + ": " + error.getMessage());
					message += error.getMessage() + ",";
				}
				
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks()
						, idKupca.toString(), ImportLinks.LinkStatusType.ERROR.getCode(), message);
			}
		
		} catch (Exception e) {
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks()
					, idKupca.toString(), ImportLinks.LinkStatusType.ERROR.getCode(), e.getMessage());
			e.printStackTrace();
			throw new IrmException(e.getMessage());
		}
		return kupec;		
	}
	
	/**
	 * Sends one record and, for post or register invoices, every prepayment closing linked to it.
	 * Errors from each send are collected, so later sends still run, and are thrown together at
	 * the end.
	 */
	@Override
	public void sendSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {		
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		
		if (Objects.isNull(saldkont)) {
			throw new IrmException("Internal error: saldkont " + idSaldkont + " not found!");
		}
		
		String error = "";
		try {
			sendSaldkontInternal(marinaProxy, saldkont, null);
		} catch (Exception e) {
			// Messages are appended as "msg; ", so two failures throw "msgA; msgB; ".
			error += e.getMessage()+ "; ";
		}
		
		if (saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()) {
			List<SaldkontZap> prepaymentClosings = getPrepaymentClosingsForInvoice(idSaldkont);
			for (SaldkontZap zap : prepaymentClosings) {
				Saldkont prepayment = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				try {
					// The prepayment record is sent in closing mode, with the closing id selecting
					// the closing's booking rows and scaling its VAT amounts.
					sendSaldkontInternal(marinaProxy, prepayment, zap.getIdSaldkontZap());
				} catch (Exception e) {				
					error += e.getMessage()+ "; ";
				}				
			}
		}		
		if (!error.isEmpty()) {
			throw new IrmException(error);
		}
	}
	
	private List<SaldkontZap> getPrepaymentClosingsForInvoice(Long idSaldkont) {
		return em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
	}
	
	@Override
	public void sendSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap) throws IrmException {		
		sendSaldkontInternal(marinaProxy, saldkont, idSaldkontZap);
	}
	
	/**
	 * Builds and posts one journal for a record, or for a prepayment closing when idSaldkontZap is
	 * set. Resending is stopped by the record's export number in plain mode and by an OK link
	 * status in either mode. Some early exits return without touching the link row.
	 */
	public void sendSaldkontInternal(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap) throws IrmException {
		Long idSaldkont = saldkont.getIdSaldkont();	
		
		if (!isSaldkontSupposedToBeSentIntoSaop(saldkont)) {
			return;
		}
		
		// Only plain sends check the record's export number. In closing mode, the closing's own
		// export number is filtered by the callers, and the link status at 373 guards the rest.
		if (Objects.isNull(idSaldkontZap)) {
			if (Objects.nonNull(saldkont.getrExportNr())) {
				return;
			}	
		}
					
		Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		// A customer without a remote code is created on the fly. If that throws, the old entity
		// with a null code is kept and the send stops quietly at 348.
		if (Objects.nonNull(kupci)) {
			if (Objects.isNull(kupci.getIntCode())) {
				try {
					kupci = addCustomer(marinaProxy, kupci.getId_2());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}		
		
		BigDecimal faktor = BigDecimal.ONE;
		// Closings get their own link table and are keyed by the closing id, so a prepayment can
		// have one link per closing besides its own.
		ImportLinks importLinks = importLinksEJB.getOrInsertImportLinksRecord(
				getImportLinksTable(idSaldkontZap), getLinksId(idSaldkont, idSaldkontZap).toString(), getLinksId(idSaldkont, idSaldkontZap)
				, null, ImportLinks.LinkDirectionType.OUTBOUND.getCode(), getStevilkaDokumenta(idSaldkont, saldkont));		
		
		if (Objects.isNull(kupci)) {
			throw new IrmException("Internal error: Kupci (" + saldkont.getIdKupca() + ") not found!");
		}
		
		// Without a remote code, for example after a service error in addCustomer, nothing is sent
		// and nothing is marked. The record is picked up again on the next run.
		if (Objects.isNull(kupci.getIntCode())) {
			return;
		}
		
		if (Objects.isNull(saldkont)) {
			importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
					ImportLinks.LinkStatusType.ERROR.getCode(), "Internal error: " + getImportLinksTable(idSaldkontZap) +
					" (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") not found!");		
			throw new IrmException("Internal error: " + getImportLinksTable(idSaldkontZap) +
					" (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") not found!");
		}
		
		if (Objects.nonNull(idSaldkontZap)) {
			SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
			if (Objects.isNull(saldkontZap)) {
				throw new IrmException("Internal error: " + getImportLinksTable(idSaldkontZap) +
						" (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") not found!");
			}
			// Guards the division below against a zero prepayment amount.
			if (saldkont.getZaPlacilo().equals(BigDecimal.ZERO)) {
				throw new IrmException("Internal error: " + getImportLinksTable(idSaldkontZap) +
						" (" + getLinksId(idSaldkont, idSaldkontZap).toString() + ") prepayment is zero!");
			}
			// Worked example: a prepayment of 1000.00 closed by 250.00 gives faktor -(250/1000) =
			// -0.25. VAT base and invoice value are then sent at a quarter of the prepayment
			// amounts, with the sign reversed. For plain sends, faktor stays 1.
			faktor = NumberUtils.divide(saldkontZap.getZnesek().abs(),saldkont.getZaPlacilo().abs()).negate();
		}
		
		// Only a new link (blank status) or one that previously failed is sent; an OK link means
		// the journal was already accepted.
		if (Objects.isNull(importLinks) || StringUtils.isBlank(importLinks.getStatus())
				|| importLinks.getStatus().equals(ImportLinks.LinkStatusType.ERROR.getCode())) {
			String accountingXml = null;
			try {								
				ConnectionHelper ch = new ConnectionHelper(Level.INFO);
				
				Accounting accounting = getAccountingFromSaldkont(marinaProxy, idSaldkont, kupci, idSaldkontZap, faktor);
				// The XML is built before the balance check, so an unbalanced journal's XML is
				// still stored with the error at 420.
				accountingXml = ch.createJournalXml(accounting);
				
				// Throws CheckException if debit and credit totals differ; the outer catch marks
				// the link ERROR and rethrows.
				checkTemeljnicaUravnotezena(accounting);

				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), accountingXml);
						
				try {
					CreateResult createResult = ch.addJournal(accounting, accountingXml);
					Logger.log("Result code: " + String.valueOf(createResult.getResultCode()));
					
					// On success the link message is the invoice number. The export number is then
					// set to 1 on either the record or the closing, and that value is what the
					// filters at 147 and 323 read.
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
							ImportLinks.LinkStatusType.OK.getCode(), saldkont.getNRacuna());
					
					if (Objects.isNull(idSaldkontZap)) {
						saldkontEJB.updateSaldkontExportNr(marinaProxy, saldkont.getIdSaldkont(), 1l);
					}
					if (Objects.nonNull(idSaldkontZap)) {
						saldkontEJB.updateSaldkontZapExportNr(marinaProxy, idSaldkontZap, 1l);
					}
					
					// The returned key is only logged; nothing is stored from it.
					String intId = null; 
					for (Key key : createResult.getKeys()) {
						if (Objects.isNull(intId)) {
							intId = key.getValue();
						}
						Logger.log("Key " + key.getName() + ": " + key.getValue());
					}
				} catch (SaopResponseError re) {
					Logger.log("Error response");
					String message = "";
					for (ResponseError error : re.getErrors().getResponseErrors()) {
						message += StringUtils.emptyIfNull(error.getLevel()) + ": " + StringUtils.emptyIfNull(error.getMessage())+ ", ";
						Logger.log(StringUtils.emptyIfNull(error.getLevel()) + ": " + StringUtils.emptyIfNull(error.getMessage()));
					}
					
					importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks()
							, getLinksId(idSaldkont, idSaldkontZap).toString(), ImportLinks.LinkStatusType.ERROR.getCode(), message);
				}				
			} catch (Exception e) {
				e.printStackTrace();
				importLinksEJB.updateImportLinksData(importLinks.getIdImportLinks(), accountingXml + e.getMessage());
				importLinksEJB.updateImportLinksExtKey(importLinks.getIdImportLinks(), getLinksId(idSaldkont, idSaldkontZap).toString(),
						ImportLinks.LinkStatusType.ERROR.getCode(), e.getMessage());
				throw new IrmException(e.getMessage());
			}				
		}
	}
	
	/**
	 * Sums all non-null debits and credits, rounds each total to two decimals with HALF_UP, and
	 * compares. For example, debits 100.004 against credits 100.00 round to 100.00 on both sides
	 * and pass, while 100.005 rounds to 100.01 and fails. The message is in Slovene.
	 */
	private void checkTemeljnicaUravnotezena(Accounting accounting) throws CheckException {
		BigDecimal breme = BigDecimal.ZERO;
		BigDecimal dobro = BigDecimal.ZERO;
	
		for (JournalEntry entry : accounting.getJournalEntries().getJournalEntry()) {
			if (Objects.nonNull(entry.getDebit())) {
				breme = NumberUtils.sum(breme, entry.getDebit());
			}				
			if (Objects.nonNull(entry.getCredit())) {
				dobro = NumberUtils.sum(dobro, entry.getCredit());		
			}	
		}
		if (!NumberUtils.isEqualTo(breme.setScale(2, RoundingMode.HALF_UP), dobro.setScale(2, RoundingMode.HALF_UP))) {
			throw new CheckException("Napaka, temeljnica ni uravnotežena.");
		}
	}
	
	/**
	 * Together with getLinksId, this picks the link key: the record table and record id for plain
	 * sends, or the closing table and closing id for closings.
	 */
	private String getImportLinksTable(Long idSaldkontZap) {
		return Objects.isNull(idSaldkontZap) ? ImportLinks.LinkTableType.SALDKONT.getCode() : ImportLinks.LinkTableType.SALDKONT_ZAP.getCode();
	}
	
	private Long getLinksId(Long idSaldkont, Long idSaldkontZap) {
		return Objects.isNull(idSaldkontZap) ? idSaldkont : idSaldkontZap;
	}
	
	private boolean isSaldkontSupposedToBeSentIntoSaop(Saldkont saldkont) {
		return true;
	}
	
	@Override
	public List<String> getExportRecordTypesList() {				
		return knjizbaEJB.getAllExportRecordTypes();
	}
	
	/**
	 * Assembles the header, the optional VAT section and the journal entries. The same davekList
	 * instances flow into getVATBooks and then into the journal-entry builders, which is how tax
	 * journal entries get their VAT row numbers.
	 */
	private Accounting getAccountingFromSaldkont(MarinaProxy marinaProxy, Long idSaldkont, Kupci kupec, Long idSaldkontZap, BigDecimal faktor) throws IrmException, CheckException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);		
		
		// Active tax rates are loaded once per build, so the journal entry numbers set on them
		// apply only to this Accounting.
		List<SDavek> davekList = em.createNamedQuery("SDavek.getAllActive", SDavek.class).getResultList();		
		
		// VAT is sent only when some invoice item uses a tax rate with an external id and the
		// record type is one of the VAT types in isVATRecord.
		boolean vatRecordsFound = getVATBooksExists(saldkont, davekList);
		
		Accounting accounting = new Accounting();
		accounting.getAccountingHeader().setCustomer(kupec.getIntCode());
		
		// Organization ids come from configuration, each with a default of "2". The VAT
		// organization is "0" when no VAT section is sent.
		accounting.getAccountingHeader().setOrganizationIdDK(ConfigUtils.getProperty("saop.organization", "2"));		
		
		if (vatRecordsFound && isVATRecord(marinaProxy, saldkont)) {
			accounting.getAccountingHeader().setOrganizationIdDDV(ConfigUtils.getProperty("saop.organization.ddv", "2"));			
		} else {
			accounting.getAccountingHeader().setOrganizationIdDDV("0");
		}
		// The VAT date defaults to the record's original date. For a found closing it becomes the
		// closing's change date.
		LocalDate vatDate = DateUtils.convertDateToLocalDate(saldkont.getDatumOrg());
		
		if (Objects.nonNull(idSaldkontZap)) {
			SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
			if (Objects.nonNull(saldkontZap)) {
				Saldkont saldkontInv = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
				// The closing document number is "prepayment document-invoice document", each
				// number chosen by getStevilkaDokumenta.
				accounting.getAccountingHeader().setDocument(getStevilkaDokumenta(idSaldkont, saldkont) + "-" + getStevilkaDokumenta(saldkontZap.getIdSaldkont(), saldkontInv));
				accounting.getAccountingHeader().setJournalEntryDate(saldkontZap.getDatumSpremembe());			
				accounting.getAccountingHeader().setTransactionDate(saldkontZap.getDatumSpremembe());
				vatDate = saldkontZap.getDatumSpremembe();
			} else {
				// A closing id whose row no longer exists falls back to the plain header, while
				// faktor and closing-mode entry selection still apply.
				accounting.getAccountingHeader().setDocument(getStevilkaDokumenta(idSaldkont, saldkont));
				accounting.getAccountingHeader().setJournalEntryDate(DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, saldkont.getDatum())));			
				accounting.getAccountingHeader().setTransactionDate(DateUtils.convertDateToLocalDate(saldkont.getDatumOrg()));
			}
		} else {
			accounting.getAccountingHeader().setDocument(getStevilkaDokumenta(idSaldkont, saldkont));
			accounting.getAccountingHeader().setJournalEntryDate(DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, saldkont.getDatum())));			
			accounting.getAccountingHeader().setTransactionDate(DateUtils.convertDateToLocalDate(saldkont.getDatumOrg()));
		}	
		
		// The record comment is cut to at most 160 characters for the header description.
		accounting.getAccountingHeader().setJournalEntryDescription(StringUtils.getMaxLengthString(saldkont.getKomentar(), 160));
		
		accounting.getAccountingHeader().getJournalEntriesHeader().setJournalType(getJournalType(saldkont));
		accounting.getAccountingHeader().getJournalEntriesHeader().setTurnoverType(2);
		accounting.getAccountingHeader().getJournalEntriesHeader().setDueDate(DateUtils.convertDateToLocalDate(saldkont.getDatumValutacije()));
		// A fixed currency code, also set on every journal entry.
		accounting.getAccountingHeader().getJournalEntriesHeader().setCurrency("191");
		accounting.getAccountingHeader().getJournalEntriesHeader().setLinkToNumber(0);
		accounting.getAccountingHeader().getJournalEntriesHeader().setLinkToYear(0);
		
		if (vatRecordsFound && isVATRecord(marinaProxy, saldkont)) {
			accounting.getAccountingHeader().getVATHeader().setDeductibleShareCode("001");
			// Scaled by faktor, so a closing reports its share of the prepayment with the sign
			// reversed.
			accounting.getAccountingHeader().getVATHeader().setInvoiceValue(NumberUtils.multiply(faktor, saldkont.getZaPlacilo()));
			accounting.getAccountingHeader().getVATHeader().setVATChargedOnCashBasis(BigDecimal.ZERO);
			accounting.getAccountingHeader().getVATHeader().setVATIdentificationNumber(kupec.getDavcnaStevilka());		
		}	
		
		if (vatRecordsFound && isVATRecord(marinaProxy, saldkont)){
			// Must run before getJournalEntries, because it writes the journal entry numbers that
			// tax entries read from davekList.
			getVATBooks(marinaProxy, saldkont, kupec, accounting.getVAT().getVATBooks(), davekList, faktor, vatDate);
		}
		
		getJournalEntries(marinaProxy, saldkont, kupec, accounting.getJournalEntries(), davekList, Objects.nonNull(idSaldkontZap), idSaldkontZap);
		
		// An Accounting without entries is refused before it reaches the service.
		if (Utils.isNullOrEmpty(accounting.getJournalEntries().getJournalEntry())) {
			throw new IrmException("Internal error: journal records not found!");
		}
		return accounting;
	}
	
	/**
	 * Header journal type: "TRR" for transfers, otherwise "IR". Individual entries use the
	 * three-argument overload at 900 instead.
	 */
	private String getJournalType(Saldkont saldkont) {
		Nknjizba.NknjizbaType type = saldkont.getRecordType();
		if (type.isTransfer()) {
			return "TRR";
		}
		return "IR";
	}
	
	/**
	 * Fiscalized records that are neither advance payments nor transfers use the document number
	 * (nListine). All others use the invoice number (nRacuna). The record is loaded by id when not
	 * passed in.
	 */
	private String getStevilkaDokumenta(Long idSaldkont, Saldkont saldkont) {
		if (Objects.isNull(saldkont)) {
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		SaldkontFisc saldkontFisc = fiscalizationEJB.getSaldkontFiscByIdSaldkont(idSaldkont);		
		
		if (Objects.isNull(saldkontFisc) || saldkont.getRecordType().isAdvancePaymentOrTransfer()) {			
			return saldkont.getNRacuna();
		} else { 
			return saldkont.getnListine();
		}				
	}
	
	/**
	 * VAT applies to post or register invoices, credit records, and advance payments or transfers.
	 */
	private boolean isVATRecord(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (saldkont.getRecordType().isInvoiceByPostOrRegisterInvoice() 
				|| saldkont.getRecordType().isRecordCredit() 
				|| saldkont.getRecordType().isAdvancePaymentOrTransfer()) {				
			return true;
		}
		return false;		
	}
	
	/**
	 * Produces one VAT row per distinct non-zero tax id on the record's invoice items, in
	 * first-seen order, skipping rates without an external id. Example: items (tax 5, net 100, VAT
	 * 22), (tax 5, net 50, VAT 11) and (tax 7, net 20, VAT 1.9) give row 1 for tax 5 with base 150
	 * and VAT 33, and row 2 for tax 7 with base 20 and VAT 1.9. With faktor -0.25, row 1 becomes
	 * base -37.5 and VAT -8.25.
	 */
	private void getVATBooks(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec
			, VATBooks vatBooks, List<SDavek> davekList, BigDecimal faktor, LocalDate vatDate) {
		vatBooks.setVATBookCode("I");
		vatBooks.setVATDate(vatDate);
		
		List<RacunData> invoiceItems = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		
		List<Long> idDavekList = invoiceItems.stream()
		        .map((s) -> s.getIdDavek())
		        .filter(idDavek -> NumberUtils.isNotEmptyOrZero(idDavek))
		        .distinct()
		        .collect(Collectors.toList());
		
		// The row numbering counts only rates that produce a row, so the numbers are consecutive.
		int serialNr = 1;
		
		for (Long idDavek : idDavekList) {
			SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
			if (Objects.nonNull(sDavek.getExtId())) {
				BigDecimal netoSum = invoiceItems.stream()
						.filter(p -> idDavek.equals(p.getIdDavek()))
						.map(RacunData::getNeto)
						.reduce(BigDecimal.ZERO, BigDecimal::add);
				
				BigDecimal taxSum = invoiceItems.stream()
						.filter(p -> idDavek.equals(p.getIdDavek()))
						.map(RacunData::getZnDavka)
						.reduce(BigDecimal.ZERO, BigDecimal::add);	
				
				VATEntryRow row = new VATEntryRow();
				row.setVATRate(sDavek.getExtId());
				row.setVAT(NumberUtils.multiply(faktor, taxSum)); // zn. znesek
				row.setVATBase(NumberUtils.multiply(faktor, netoSum)); // neto
				
				String vatType = getVatType(saldkont, kupec, sDavek);
				row.setVATType(vatType);
				// An "EUS" row always gets rate "0". Without a customer tax number its type is
				// downgraded to "OB".
				if (StringUtils.emptyIfNull(vatType).equals("EUS") && Objects.nonNull(kupec.getDavcnaStevilka())) {
					row.setVATRate("0");
				}
				if (StringUtils.emptyIfNull(vatType).equals("EUS") && Objects.isNull(kupec.getDavcnaStevilka()) ) {
					row.setVATType("OB");
					row.setVATRate("0");
				}
				
				row.setVATDate(vatDate);
				
				// The advance flag is 1 only for advance payments and advance transfers.
				if (!saldkont.getVrstaRacuna().equals(NknjizbaType.ADVANCE_PAYMENT.getCode())
						&&	!saldkont.getVrstaRacuna().equals(NknjizbaType.ADVANCE_TRANSFER.getCode())) {
					row.setAdvancePayment(0);
				} else {
					row.setAdvancePayment(1);
				}
				
				row.setJournalEntryNumber(serialNr);
				
				// Stores the row number on the matching tax rate so that tax journal entries built
				// afterwards can point to this VAT row.
				for (SDavek davek : davekList) {
					if (davek.getIdDavek().equals(idDavek)) {
						davek.setJournalEntryNumber(serialNr);
					}
				}
				serialNr=serialNr+1;
				vatBooks.getVATEntryRows().getVATEntryRow().add(row);
			}				
		}
	}
	
	/**
	 * Only tax code "OB" for a customer with a country other than "005" is remapped. A country
	 * whose type is present and not "EU" gives "T". An EU country, or a country row or type that
	 * is missing, gives "EUS". Every other case returns the tax code unchanged.
	 */
	private String getVatType(Saldkont saldkont, Kupci kupec, SDavek sdavek) {
		
		if (StringUtils.emptyIfNull(sdavek.getTaxCode()).equals("OB")) {
			if (Objects.nonNull(kupec.getNdrzava())
					&& !StringUtils.emptyIfNull(kupec.getNdrzava()).equals("005")) {
				Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
				if (!Objects.isNull(drzava) && !Objects.isNull(drzava.getVrstadrzave()) && !drzava.getVrstadrzave().equals("EU")) {
					return "T";
				} else {
					return "EUS";
				}
			}		
		}		
		return sdavek.getTaxCode();
	}
	
	
	/**
	 * Repeats the grouping used by getVATBooks and returns true at the first rate with an external
	 * id, so it is true exactly when getVATBooks would add at least one row.
	 */
	private boolean getVATBooksExists(Saldkont saldkont, List<SDavek> davekList) {
		List<RacunData> invoiceItems = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
		List<Long> idDavekList = invoiceItems.stream()
		        .map((s) -> s.getIdDavek())
		        .filter(idDavek -> NumberUtils.isNotEmptyOrZero(idDavek))
		        .distinct()
		        .collect(Collectors.toList());
		for (Long idDavek : idDavekList) {
			SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);			
			if (Objects.nonNull(sDavek.getExtId())) {
				return true;
			}				
		}
		return false;
	}
	
	/**
	 * Post or register invoices and credit notes are built from the debit and credit booking
	 * views. All other records are built from booking rows, filtered by closing mode.
	 */
	private void getJournalEntries(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, JournalEntries journalEntries
			, List<SDavek> davekList, boolean crpanje, Long idSaldkontZap) throws CheckException {		
		if (saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
			getJournalEntriesForInvoices(marinaProxy, saldkont, kupec, journalEntries, davekList);
		} else {
			getJournalEntriesForOther(marinaProxy, saldkont, kupec, journalEntries, davekList, crpanje, idSaldkontZap);
		}		
	}
	
	/**
	 * Each debit row becomes an entry. The first time a booking type appears, all of its non-zero
	 * credit rows follow, and tipKnjList stops them from being added again for later debit rows of
	 * the same type.
	 */
	private void getJournalEntriesForInvoices(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec
			, JournalEntries journalEntries, List<SDavek> davekList) throws CheckException {		
		List<VKnjizbeBreme> knjizbe = em.createNamedQuery("VKnjizbeBreme.getBremeByIdSaldkontAndDatumV", VKnjizbeBreme.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont()).setParameter("date", saldkont.getDatum())
				.getResultList();		
		List<String> tipKnjList = new ArrayList<>();
		for (VKnjizbeBreme knjizba : knjizbe) {			
			createJournalEntrieForVKnjizbeBreme(marinaProxy, saldkont, kupec, knjizba, journalEntries);
			if (!tipKnjList.contains(knjizba.getTipknj())) {
				List<VKnjizbeDobro> knjizbeVDobro = em.createNamedQuery("VKnjizbeDobro.getDobroByIdSaldkontAndTipknjAndDatumv", VKnjizbeDobro.class)
						.setParameter("idSaldkont", saldkont.getIdSaldkont()).setParameter("date", saldkont.getDatum())
						.setParameter("tipknj", knjizba.getTipknj()).getResultList();
				for (VKnjizbeDobro knjizbaDobro : knjizbeVDobro) {							
					if (!NumberUtils.isEmptyOrZero(knjizbaDobro.getDobro())) {
						createJournalEntrieForVKnjizbeDobro(marinaProxy, saldkont, kupec, knjizbaDobro, journalEntries, davekList);								
					}
				}
				tipKnjList.add(knjizba.getTipknj());				
			}			
		}	
	}
	
	/**
	 * In closing mode only the closing's rows of type "Z" that are prepayment closings are used.
	 * Otherwise every row except prepayment closings is used. In both modes, rows whose debit and
	 * credit are both empty or zero are dropped.
	 */
	private void getJournalEntriesForOther(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec,
			JournalEntries journalEntries, List<SDavek> davekList, boolean crpanje, Long idSaldkontZap)
			throws CheckException {
		List<Knjizbe> knjizbe;
		
		if (crpanje) {
			knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForIdMaster", Knjizbe.class)
					.setParameter("idsaldkont", saldkont.getIdSaldkont()).setParameter("idmaster", idSaldkontZap)
					.setParameter("tipknj", "Z").getResultList();
		} else {
			knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkont", Knjizbe.class)
					.setParameter("idsaldkont", saldkont.getIdSaldkont()).getResultList();
		}
		
		for (Knjizbe knjizba : knjizbe) {
			
			if (crpanje) {
				if (StringUtils.emptyIfNull(knjizba.getTipknj()).equals(TipKnjType.PREPAYMENT_CLOSING.getCode())) {

					boolean isZero = NumberUtils.isEmptyOrZero(knjizba.getBznesek())
							&& NumberUtils.isEmptyOrZero(knjizba.getDznesek());

					if (!isZero)
						createJournalEntrieForKnjizbe(marinaProxy, saldkont, kupec, knjizba, journalEntries, davekList,
								crpanje);
				}
			} else {
				if (!StringUtils.emptyIfNull(knjizba.getTipknj()).equals(TipKnjType.PREPAYMENT_CLOSING.getCode())) {

					boolean isZero = NumberUtils.isEmptyOrZero(knjizba.getBznesek())
							&& NumberUtils.isEmptyOrZero(knjizba.getDznesek());

					if (!isZero)
						createJournalEntrieForKnjizbe(marinaProxy, saldkont, kupec, knjizba, journalEntries, davekList,
								crpanje);

				}
			}
		}
	}
	
	/**
	 * For invoice and credit note types, the entry date is the original date when it is set,
	 * otherwise the passed date. All other types always use the passed date.
	 */
	private Date getJournalEntryDate(Saldkont saldkont, Date datumKnjizenja) {
		if (saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
			return Objects.isNull(saldkont.getDatumOrg()) ? datumKnjizenja : saldkont.getDatumOrg();
		} else {
			return datumKnjizenja;
		}
	}
	
	/**
	 * Maps one booking row to an entry: side "B" fills the debit and any other side fills the
	 * credit, with the opposite side zero. Tax rows also get the number of their VAT row.
	 */
	private void createJournalEntrieForKnjizbe(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, Knjizbe knjizba, JournalEntries journalEntries, List<SDavek> davekList, boolean crpanje) {	
		Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());		
		
		JournalEntry entry = new JournalEntry();
		entry.setJournalEntryDate(DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, knjizba.getDatumv())));
		
		if (saldkont.getRecordType().isTransfer()) {
			String banka = "";
			if (Objects.nonNull(saldkont.getIdRacuna())) {
				RacuniKupcev racun = utilsEJB.findEntity(RacuniKupcev.class, saldkont.getIdRacuna());
				if (Objects.nonNull(racun)) {
					banka = racun.getBankAbbreviation();
				}
			}
			// The trim means a transfer without a bank account is described by the document number
			// alone.
			entry.setJournalEntryDescription(new String((banka + " " + saldkont.getnListine())).trim());
		} else {
			entry.setJournalEntryDescription(nknjizba.getSlo());
		}
		
		entry.setAccount(sifkont.getOznaka());
		entry.setCustomer(kupec.getIntCode());
		entry.setDueDate(DateUtils.convertDateToLocalDate(saldkont.getDatumOrg()));
		entry.setCurrency("191");
		
		if (knjizba.getStran().equals("B")) {
			entry.setDebit(knjizba.getBznesek());
			entry.setDebitAmountInDomesticCurrency(knjizba.getBzneseksit());
			entry.setCredit(BigDecimal.ZERO);
			entry.setCreditAmountInDomesticCurrency(BigDecimal.ZERO);
		} else {
			entry.setDebit(BigDecimal.ZERO);
			entry.setDebitAmountInDomesticCurrency(BigDecimal.ZERO);
			entry.setCredit(knjizba.getDznesek());
			entry.setCreditAmountInDomesticCurrency(knjizba.getDzneseksit());
		}
		
		entry.setJournalType(getJournalType(marinaProxy, saldkont, kupec));
		entry.setTurnoverType(getTurnoverType(marinaProxy, saldkont, kupec));
		
		// The cost centre is set only when the unit id resolves to an Nnpc row.
		if (Objects.nonNull(knjizba.getOe())) {
			Nnpc nnpc = utilsEJB.findEntity(Nnpc.class, knjizba.getOe().toString());
			if (Objects.nonNull(nnpc)) {
				entry.getAnalytics().setCostCentre(nnpc.getProfitniCenter());
			}
		}
		
		// A tax row linked to an invoice item takes that item's tax rate and copies the VAT row
		// number stored on it at 615. This number stays null if the rate produced no VAT row.
		if (StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.TAX.getCode()) && Objects.nonNull(knjizba.getIdgroup())) {
			RacunData racunData = utilsEJB.findEntity(RacunData.class, knjizba.getIdgroup());
			if (Objects.nonNull(racunData) && Objects.nonNull(racunData.getIdDavek())) {
				for (SDavek davek : davekList) {
					if (davek.getIdDavek().equals(racunData.getIdDavek())) {
						entry.setJournalEntryNumber(davek.getJournalEntryNumber());	
					} 
				}
			}
		}
		
		// Without a link, the first invoice item of the record decides the tax rate, so records
		// with several rates all point to that item's VAT row.
		if (StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.TAX.getCode()) && Objects.isNull(knjizba.getIdgroup())) {
			// iskanje preko RacunData
			List<RacunData> racunDataList = invoiceDataEJB.getRacunDataByIdSaldkont(knjizba.getIdSaldkont());
			if (racunDataList.size() > 0) {
				RacunData racunData = racunDataList.get(0);
				if (Objects.nonNull(racunData) && Objects.nonNull(racunData.getIdDavek())) {
					for (SDavek davek : davekList) {
						if (davek.getIdDavek().equals(racunData.getIdDavek())) {
							entry.setJournalEntryNumber(davek.getJournalEntryNumber());	
						} 
					}
				}
			}
		}
		
		journalEntries.getJournalEntry().add(entry);
	}		
	
	/**
	 * Debit-only entry from the debit view. It carries no cost centre and no VAT row number.
	 */
	private void createJournalEntrieForVKnjizbeBreme(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, VKnjizbeBreme knjizba, JournalEntries journalEntries) {
		Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());		
		
		JournalEntry entry = new JournalEntry();
		entry.setJournalEntryDate(DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, knjizba.getDatumv())));
		entry.setJournalEntryDescription(nknjizba.getSlo());		
		entry.setAccount(sifkont.getOznaka());
		entry.setCustomer(kupec.getIntCode());
		entry.setDueDate(DateUtils.convertDateToLocalDate(saldkont.getDatumOrg()));
		entry.setCurrency("191");		
			
		entry.setDebit(knjizba.getBreme());
		entry.setDebitAmountInDomesticCurrency(knjizba.getBremesit());
		entry.setCredit(BigDecimal.ZERO);
		entry.setCreditAmountInDomesticCurrency(BigDecimal.ZERO);	
		
		entry.setJournalType(getJournalType(marinaProxy, saldkont, kupec));
		entry.setTurnoverType(getTurnoverType(marinaProxy, saldkont, kupec));		
		
		journalEntries.getJournalEntry().add(entry);
	}
	
	/**
	 * Credit-only entry from the credit view. The VAT row number comes from the first tax booking
	 * row found for the same record and account.
	 */
	private void createJournalEntrieForVKnjizbeDobro(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec, VKnjizbeDobro knjizba, JournalEntries journalEntries, List<SDavek> davekList) {
		Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());		
		
		JournalEntry entry = new JournalEntry();
		entry.setJournalEntryDate(DateUtils.convertDateToLocalDate(getJournalEntryDate(saldkont, knjizba.getDatumv())));
		entry.setJournalEntryDescription(nknjizba.getSlo());		
		entry.setAccount(sifkont.getOznaka());
		entry.setCustomer(kupec.getIntCode());
		entry.setDueDate(DateUtils.convertDateToLocalDate(saldkont.getDatumOrg()));
		entry.setCurrency("191");		
			
		entry.setCredit(knjizba.getDobro());
		entry.setCreditAmountInDomesticCurrency(knjizba.getDobrosit());
		entry.setDebit(BigDecimal.ZERO);
		entry.setDebitAmountInDomesticCurrency(BigDecimal.ZERO);		
		
		entry.setJournalType(getJournalType(marinaProxy, saldkont, kupec));
		entry.setTurnoverType(getTurnoverType(marinaProxy, saldkont, kupec));
		
		if (Objects.nonNull(knjizba.getOe())) {
			Nnpc nnpc = utilsEJB.findEntity(Nnpc.class, knjizba.getOe().toString());
			if (Objects.nonNull(nnpc)) {
				entry.getAnalytics().setCostCentre(nnpc.getProfitniCenter());
			}
		}
		
		List<Knjizbe> ddvKnjizbe = em.createNamedQuery("Knjizbe.getDdvKnjizbeForSaldkontAndKonto", Knjizbe.class)
				.setParameter("idsaldkont", saldkont.getIdSaldkont()).setParameter("konto", knjizba.getKonto()).getResultList();
		
		if (Utils.isNotNullOrEmpty(ddvKnjizbe)) {
			Knjizbe ddvknjizba = ddvKnjizbe.get(0);
			
			// Same lookup as in createJournalEntrieForKnjizbe: a linked invoice item first,
			// otherwise the record's first invoice item.
			if (ddvknjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.TAX.getCode()) && Objects.nonNull(ddvknjizba.getIdgroup())) {
				RacunData racunData = utilsEJB.findEntity(RacunData.class, ddvknjizba.getIdgroup());
				if (Objects.nonNull(racunData) && Objects.nonNull(racunData.getIdDavek())) {
					for (SDavek davek : davekList) {
						if (davek.getIdDavek().equals(racunData.getIdDavek())) {
							entry.setJournalEntryNumber(davek.getJournalEntryNumber());	
						} 
					}
				}
			}
			
			if (ddvknjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.TAX.getCode()) && Objects.isNull(ddvknjizba.getIdgroup())) {
				// iskanje preko RacunData
				List<RacunData> racunDataList = invoiceDataEJB.getRacunDataByIdSaldkont(ddvknjizba.getIdSaldkont());
				if (racunDataList.size() > 0) {
					RacunData racunData = racunDataList.get(0);
					if (Objects.nonNull(racunData) && Objects.nonNull(racunData.getIdDavek())) {
						for (SDavek davek : davekList) {
							if (davek.getIdDavek().equals(racunData.getIdDavek())) {
								entry.setJournalEntryNumber(davek.getJournalEntryNumber());	
							} 
						}
					}
				}
			}
		}
		
		journalEntries.getJournalEntry().add(entry);
	}
	
	/**
	 * Every journal entry gets "IR", including transfers, whose header type is "TRR".
	 */
	private String getJournalType(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec) {
		return "IR";
	}
	
	/**
	 * Matches the header turnover type set at 503.
	 */
	private int getTurnoverType(MarinaProxy marinaProxy, Saldkont saldkont, Kupci kupec) {
		return 2;
	}
	
}
