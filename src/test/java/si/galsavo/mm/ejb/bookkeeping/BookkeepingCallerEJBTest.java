/*
 * The tests build a 22 % tax rate, the account rules (customers 1200, services 7600, tax 2600) and
 * one invoice of 100 net plus 22 tax, then generate records for a window of one hour either side
 * of now, which holds the invoice dated now. Records are read back as Knjizbe rows by the invoice
 * id, and their accounts are resolved through Sifkont. One test drives the records-log screen:
 * RecordingView objects created for the view interfaces record the presenters' calls, and events
 * are posted on the log's EventBus as the screen's actions post them. The other tests expect a
 * CheckException, or check that records stay unchanged.
 */
package si.galsavo.mm.ejb.bookkeeping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import com.google.common.eventbus.EventBus;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.BookkeepingTemplates;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.KnjizbeLog;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MStoritveDavek;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AmountType;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.bookkeeping.RecordsLogManagerPresenter;
import si.galsavo.mmweb.views.bookkeeping.RecordsLogManagerView;
import si.galsavo.mmweb.views.bookkeeping.RecordsLogTablePresenter;
import si.galsavo.mmweb.views.bookkeeping.RecordsLogTableView;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Generating bookkeeping records from the export form: an invoice of the period is
 * booked as customer debit against income and tax, and the log lists it from a given day on and by its description's start; one that fails for want of
 * its rules stays among the log's failed entries until it is booked again from there; a period needs
 * both dates, and one document is booked only when its type and id name a document.
 */
@ExtendWith(EjbExtension.class)
class BookkeepingCallerEJBTest {

	@EJB
	private BookkeepingCallerEJBLocal bookkeepingCallerEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookkeepingRulesEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	/**
	 * Handed into ProxyData, through which the log presenters reach the beans.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void invoiceOfThePeriodIsBookedAsCustomerDebitAgainstIncomeAndTax() throws Exception {
		SDavek vat = vat();
		// The rules are made before the invoice and the generation, so every record of the invoice
		// finds its account.
		rules(vat);
		Saldkont invoice = invoice(vat);

		generateForThisHour();

		List<Knjizbe> records = records(invoice);
		// Keyed by record kind; Collectors.toMap throws IllegalStateException on a duplicate key,
		// so this also fails if two records share a kind.
		Map<String, Knjizbe> byKind = records.stream().collect(Collectors.toMap(Knjizbe::getVrstaKnj, k -> k));
		// One record each for the customer, the net income and the tax.
		assertEquals(3, records.size());
		Knjizbe customer = byKind.get(Knjizbe.VrstaKnjType.CUSTOMER.getCode());
		assertEquals("1200", account(customer));
		assertEquals(Knjizbe.StranType.DEBIT.getCode(), customer.getStran());
		Knjizbe income = byKind.get(Knjizbe.VrstaKnjType.NETO.getCode());
		assertEquals("7600", account(income));
		assertEquals(Knjizbe.StranType.CREDIT.getCode(), income.getStran());
		assertEquals("2600", account(byKind.get(Knjizbe.VrstaKnjType.TAX.getCode())));
		// With nulls skipped, each amount column must total 122: the customer's 122 on one side,
		// and 100 net plus 22 tax on the other.
		assertEquals(0, new BigDecimal("122").compareTo(sum(records, Knjizbe::getBznesek)));
		assertEquals(0, new BigDecimal("122").compareTo(sum(records, Knjizbe::getDznesek)));
		// getSingleResult throws unless there is exactly one log row for the invoice, so a second
		// booking of the same invoice in this run would also fail here.
		KnjizbeLog log = em.createQuery("SELECT l FROM KnjizbeLog l WHERE l.idSaldkont = :id", KnjizbeLog.class)
				.setParameter("id", invoice.getIdSaldkont()).getSingleResult();
		assertEquals(KnjizbeLog.KnjizbeLogStatusType.OK.getCode(), log.getStatus());
		VKnjizbeLog logFilter = new VKnjizbeLog();
		// A log filter reaching twelve months back must include the invoice's entry, and adding
		// the description "no rule", which its OK entry does not start with, must leave it out.
		logFilter.setRecordDate(LocalDate.now().minusMonths(12));
		assertTrue(knjizbaEJB.getKnjizbeLogFilterResultList(marinaProxy, -1, -1, logFilter, null).stream()
				.anyMatch(entry -> invoice.getIdSaldkont().equals(entry.getIdSaldkont())));
		logFilter.setDescription("no rule");
		assertTrue(knjizbaEJB.getKnjizbeLogFilterResultList(marinaProxy, -1, -1, logFilter, null).stream()
				.noneMatch(entry -> invoice.getIdSaldkont().equals(entry.getIdSaldkont())));
	}

	/**
	 * The log as the menu opens it (failed entries of the last 12 months) lists an invoice booked
	 * before its rules were made; once they are, its right-click "Bookkeeping of all records" books
	 * it again and, searched anew, the log lists it no more.
	 */
	@Test
	void invoiceFailedForWantOfRulesIsListedInTheLogAndLeavesItWhenRebookedFromThere() throws Exception {
		SDavek vat = vat();
		// The invoice is made and generated before rules(vat) is called, so its booking fails and
		// the log gets an ERROR entry for it.
		Saldkont invoice = invoice(vat);
		generateForThisHour();
		VKnjizbeLog failed = new VKnjizbeLog();
		failed.setStatus(KnjizbeLog.KnjizbeLogStatusType.ERROR.getCode());
		failed.setRecordDate(LocalDate.now().minusMonths(12));
		RecordingView tableView = new RecordingView();
		// When the manager presenter calls addRecordsTable on its view, this answer builds a real
		// table presenter from the call's ProxyData and filter, with its view recording into
		// tableView, so the rows given to updateResultTable can be read afterwards.
		RecordingView logView = new RecordingView().answer("addRecordsTable", args -> new RecordsLogTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(RecordsLogTableView.class, tableView), (VKnjizbeLog) args[1]));
		EventBus logEventBus = new EventBus();
		// Building the manager presenter with the failed-entry filter is enough to fill the table;
		// no search is posted before the first check.
		new RecordsLogManagerPresenter(new EventBus(), logEventBus, new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null),
				RecordingView.create(RecordsLogManagerView.class, logView), failed);
		assertTrue(listedNumbers(tableView).contains("BK-1"));
		// No Knjizbe rows exist yet, since the first booking found no rules.
		assertTrue(records(invoice).isEmpty());

		// The rules are made only now, so the rebooking can succeed where the first booking
		// failed.
		rules(vat);
		// Posted on the bus passed as the presenter's second argument, the one it handles the menu
		// action from.
		logEventBus.post(new InvoiceEvents.BookkeepingOfAllRecordsEvent());
		// Flushing writes the new records and log status before the search queries them.
		em.flush();
		// The new search refills the table, and listedNumbers reads only its latest
		// updateResultTable call.
		logEventBus.post(new ButtonSearchClickedEvent(null));

		assertFalse(listedNumbers(tableView).contains("BK-1"));
		assertEquals(3, records(invoice).size());
	}

	/**
	 * Once its books year is finished and its tax period concluded, an invoice is refused when it
	 * is booked again, and its records stay as they were.
	 */
	@Test
	void invoiceOfAClosedPeriodIsNotBookedAgain() throws Exception {
		SDavek vat = vat();
		rules(vat);
		Saldkont invoice = invoice(vat);
		generateForThisHour();
		// The books year is finished for the current year and the tax period concluded at today,
		// both covering the invoice dated now.
		settingsEJB.setCustomNastavitev(marinaProxy, SNastavitveSekcija.KNJIZENJE.getName(), SNastavitveNaziv.YEAR_FINISH.getName(),
				String.valueOf(LocalDate.now().getYear()));
		settingsEJB.setCustomNastavitev(marinaProxy, SNastavitveSekcija.KNJIZENJE.getName(), SNastavitveNaziv.ZAKLJUCEKDDV.getName(),
				StringUtils.getStringFromDateSetting(new Date()));
		// The sorted ctrl values of the existing records; comparing them afterwards shows that no
		// record was added, removed or replaced.
		List<Long> before = records(invoice).stream().map(Knjizbe::getCtrl).sorted().collect(Collectors.toList());

		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsByType(marinaProxy,
				Knjizbe.BookkeepingRecordType.SALDKONT.getCode(), invoice.getIdSaldkont()));
		em.flush();
		assertEquals(before, records(invoice).stream().map(Knjizbe::getCtrl).sorted().collect(Collectors.toList()));
	}

	/**
	 * A detail template that books tax to the automatic account splits it by the service's own
	 * tax rates, as the built-in rules do.
	 */
	@Test
	void detailTaxTemplateWithAutoAccountSplitsTheTaxByTheServiceRates() throws Exception {
		SDavek vat = vat();
		rules(vat);
		Saldkont invoice = invoice(vat);
		BookkeepingTemplates template = new BookkeepingTemplates();
		template.setRecordType(invoice.getVrstaRacuna());
		template.setBookkeepingType(BookkeepingTemplates.BookkeepingType.DETAIL.getCode());
		template.setAmountType(AmountType.DETAIL_TAX.getCode());
		template.setVrstaKnjType(Knjizbe.VrstaKnjType.TAX.getCode());
		template.setRecordSide(Knjizbe.StranType.CREDIT.getCode());
		template.setAccount("AUTO");
		em.persist(template);
		// The service id of the invoice's single line; getSingleResult relies on there being
		// exactly one line.
		Long idStoritve = em.createQuery("SELECT r.idStoritve FROM RacunData r WHERE r.idSaldkont = :id", Long.class)
				.setParameter("id", invoice.getIdSaldkont()).getSingleResult();
		// Two tax entries at 12 and 10 for that service, both with the invoice's tax id; the TAX
		// records must then be exactly 10 and 12, which together make the line's 22, and there
		// must be no single record of 22.
		em.persist(new MStoritveDavek(idStoritve, vat.getIdDavek(), new BigDecimal("12"), null, BigDecimal.ZERO, null));
		em.persist(new MStoritveDavek(idStoritve, vat.getIdDavek(), new BigDecimal("10"), null, BigDecimal.ZERO, null));
		em.flush();

		generateForThisHour();

		// Each amount is scaled to two places with HALF_UP and the list is sorted as strings, so
		// neither record order nor stored scale affects the comparison.
		assertEquals(List.of("10.00", "12.00"), records(invoice).stream()
				.filter(k -> Knjizbe.VrstaKnjType.TAX.getCode().equals(k.getVrstaKnj()))
				.map(k -> k.getDznesek().setScale(2, RoundingMode.HALF_UP).toPlainString()).sorted().collect(Collectors.toList()));
	}

	@Test
	void periodWithoutBothDatesIsRefused() {
		// A period with either date null is refused.
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsInPeriod(marinaProxy, null, new Date(), null));
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsInPeriod(marinaProxy, new Date(), null, null));
	}

	@Test
	void singleDocumentOfAnUnknownTypeOrIdIsRefused() {
		// An unknown type code is refused, and so is an id of -1 under both a SALDKONT and a
		// VOUCHER_WRITE_OFF type.
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsByType(marinaProxy, "NOTHING", 1L));
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsByType(marinaProxy,
				Knjizbe.BookkeepingRecordType.SALDKONT.getCode(), -1L));
		assertThrows(CheckException.class, () -> bookkeepingCallerEJB.generateRecordsByType(marinaProxy,
				Knjizbe.BookkeepingRecordType.VOUCHER_WRITE_OFF.getCode(), -1L));
	}

	private SDavek vat() {
		SDavek vat = new SDavek();
		vat.setStopnja(new BigDecimal("22"));
		vat.setOpis("VAT 22");
		em.persist(vat);
		em.flush();
		return vat;
	}

	/**
	 * Customers 1200 and services 7600 go in through the general accounts form; the tax rule 2600
	 * is keyed by the rate's id as a string, so it applies only to this rate.
	 */
	private void rules(SDavek vat) throws Exception {
		GeneralAccountsData accounts = new GeneralAccountsData();
		accounts.setCustomersAccount("1200");
		accounts.setServicesAccount("7600");
		bookkeepingRulesEJB.saveGeneralAccountsDataToBookkeepingRules(marinaProxy, accounts);
		bookkeepingRulesEJB.checkAndInsertOrUpdateBookkeepingRules(marinaProxy, AccountType.TAX, null, "2600", "VAT 22", vat.getIdDavek().toString(), null, null);
	}

	private void generateForThisHour() throws Exception {
		// One hour either side of the current time, enough to hold an invoice dated new Date()
		// during the test.
		bookkeepingCallerEJB.generateRecordsInPeriod(marinaProxy, new Date(System.currentTimeMillis() - 3_600_000L), new Date(System.currentTimeMillis() + 3_600_000L), null);
		em.flush();
	}

	/**
	 * All records of the invoice, of every kind and side.
	 */
	private List<Knjizbe> records(Saldkont invoice) {
		return em.createQuery("SELECT k FROM Knjizbe k WHERE k.idSaldkont = :id", Knjizbe.class)
				.setParameter("id", invoice.getIdSaldkont()).getResultList();
	}

	/**
	 * Takes the first argument of the table view's last updateResultTable call as a list of
	 * VKnjizbeLog rows and returns their invoice numbers.
	 */
	private List<String> listedNumbers(RecordingView tableView) {
		return ((List<?>) tableView.lastArguments("updateResultTable")[0]).stream()
				.map(row -> ((VKnjizbeLog) row).getSaldkontNRacuna()).collect(Collectors.toList());
	}

	/**
	 * Persists an owner, the service code BK_BERTH, a service for the owner and an issued BY_POST
	 * invoice BK-1 of 122, with one line of quantity 1 at 100 plus 22 % tax of 22.
	 */
	private Saldkont invoice(SDavek vat) {
		Kupci owner = new Kupci();
		owner.setPriimek("Booked owner");
		em.persist(owner);
		MNnstomar berth = new MNnstomar();
		berth.setSifra("BK_BERTH");
		berth.setOpis("Berth");
		em.persist(berth);
		MStoritve service = new MStoritve();
		service.setStoritev("BK_BERTH");
		service.setIdLastnika(owner.getId());
		em.persist(service);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setNRacuna("BK-1");
		invoice.setVrstaRacuna(Nknjizba.NknjizbaType.BY_POST.getCode());
		invoice.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		invoice.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		invoice.setDatum(new Date());
		invoice.setZnesek(new BigDecimal("122"));
		invoice.setZaPlacilo(new BigDecimal("122"));
		invoice.setValutaRn("EUR");
		em.persist(invoice);
		RacunData line = new RacunData();
		line.setIdSaldkont(invoice.getIdSaldkont());
		line.setIdStoritve(service.getIdStoritve());
		line.setKolicina(BigDecimal.ONE);
		line.setCenabd(new BigDecimal("100"));
		line.setNeto(new BigDecimal("100"));
		line.setDavStopnja(new BigDecimal("22"));
		line.setZnDavka(new BigDecimal("22"));
		line.setZnesek(new BigDecimal("122"));
		line.setIdDavek(vat.getIdDavek());
		em.persist(line);
		em.flush();
		return invoice;
	}

	private String account(Knjizbe record) {
		// A record's konto is used as the Sifkont key, and the account's oznaka, such as "1200",
		// is returned.
		return em.find(Sifkont.class, record.getKonto()).getOznaka();
	}

	private BigDecimal sum(List<Knjizbe> records, java.util.function.Function<Knjizbe, BigDecimal> amount) {
		// Null amounts are filtered out, so a record that leaves a column empty adds nothing to
		// its total.
		return records.stream().map(amount).filter(a -> a != null).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
}
