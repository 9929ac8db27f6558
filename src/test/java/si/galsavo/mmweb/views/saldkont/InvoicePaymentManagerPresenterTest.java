/*
 * Tests the payment manager presenter on open received invoices, first with recording views and
 * then with its real view. In the first test the manager's view double builds a real invoice table
 * presenter, and its updateResultTable calls show which rows are listed. Ticking a row with
 * ColumnCheckBoxCheckedEvent and posting PaymentEvent pays it. The second test takes its filter
 * from the berth sublease service, builds the real view with a WindowManager that records
 * notifications, and clicks its pay button. The helpers persist record types and open entries in
 * which amount, amount to pay and counter value are equal and nothing is used.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Payments: the open received invoices of the debtor refund payments are listed from the
 * database; paying with none ticked is refused, and the ticked invoice is paid through
 * InvoicePaymentEJB, which closes it with the new payment.
 */
@ExtendWith(EjbExtension.class)
class InvoicePaymentManagerPresenterTest {

	/**
	 * Injected by EjbExtension, as is the entity manager below.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void aTickedReceivedInvoiceIsPaidAndClosed() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Subleaser");
		em.persist(owner);
		// An open received supplier invoice of 120 for the owner, created together with its
		// invoice and payment record types.
		Saldkont invoice = receivedInvoice(owner, "120");

		RecordingView tableView = new RecordingView();
		// The manager asks its view for an invoice table; the answer builds a real table presenter
		// from the call's five arguments, and tableView records what that table shows.
		RecordingView managerView = new RecordingView().answer("addInvoicesTable", args -> new InvoiceTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(InvoiceTableView.class, tableView), (Class<?>) args[1],
				(VSaldkont) args[2], (Integer) args[3], (String) args[4], true));
		EventBus managerEventBus = new EventBus();
		// Narrows the list to this owner's open documents, with assignPaymentDate turned on.
		VSaldkont filterData = new VSaldkont();
		filterData.setSaldkontIdKupca(owner.getId());
		filterData.setShowOpenDocuments(true);
		filterData.setAssignPaymentDate(true);
		new InvoicePaymentManagerPresenter(new EventBus(), managerEventBus, proxy,
				RecordingView.create(InvoicePaymentManagerView.class, managerView), filterData, null);
		// The last updateResultTable call holds the listed rows, which must be just the one
		// invoice.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());

		// Paying with no row ticked must end in a warning.
		managerEventBus.post(new InvoiceEvents.PaymentEvent());
		assertTrue(managerView.wasCalled("showWarning"));

		// Ticks the listed row in the INVOICE_COLUMN_ID check box column.
		managerEventBus.post(new ColumnCheckBoxCheckedEvent("INVOICE_COLUMN_ID", rows.get(0), true));
		managerEventBus.post(new InvoiceEvents.PaymentEvent());
		// A notification reports the payment; the invoice read afresh from the database is closed
		// and the refreshed table lists nothing open.
		assertTrue(managerView.wasCalled("showNotification"));
		// flush and clear, so the find below reads the database row instead of a cached entity.
		em.flush();
		em.clear();
		assertTrue(em.find(Saldkont.class, invoice.getIdSaldkont()).isClosed());
		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());
	}

	/**
	 * The window as the menu opens it, on the filter of the setting's record type: its filter form
	 * binds the record type and the owners filter, and it lists the open entries of that type only,
	 * then only those of owners who owe no open issued invoice; its pay button books the ticked one.
	 */
	@Test
	void theDebtorRefundsOfTheSettingsRecordTypeAreListedAndNarrowedToOwnersWhoOweNothing() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// DRF is the refund record type; its id goes into the setting that names the sublease
		// owner's received invoice record type, and the settings are reloaded.
		Nknjizba refundType = recordType("DRF", SdkRnPlType.INVOICE);
		// A supplier payment record type of the payment kind is also created, as in the first
		// test.
		recordType(Nknjizba.NknjizbaType.SUPPLIER_PAYMENT.getCode(), SdkRnPlType.PAYMENT);
		ejbProxy.getSettings().setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.SUBLEASE_OWNER_RECEIVED_INVOICE_RECORD_TYPE,
				String.valueOf(refundType.getNknjizba()));
		ejbProxy.getSettings().loadSettings();
		// Two owners: paidUp owes nothing on issued invoices, while owing gets an open issued
		// BY_POST invoice of 30 below.
		Kupci paidUp = new Kupci();
		paidUp.setPriimek("Paid up");
		em.persist(paidUp);
		Kupci owing = new Kupci();
		owing.setPriimek("Owing");
		em.persist(owing);
		// One open DRF refund for each owner, 50 and 70.
		Saldkont refundOfPaidUp = entry(paidUp, "DRF", SdkRnTipType.RECEIVED, "50", LocalDate.now());
		Saldkont refundOfOwing = entry(owing, "DRF", SdkRnTipType.RECEIVED, "70", LocalDate.now());
		entry(owing, Nknjizba.NknjizbaType.BY_POST.getCode(), SdkRnTipType.ISSUED, "30", LocalDate.now());
		// paidUp's received supplier invoice is open but of another record type, so it must stay
		// out of the list.
		entry(paidUp, Nknjizba.NknjizbaType.SUPPLIER_INVOICE.getCode(), SdkRnTipType.RECEIVED, "20", LocalDate.now());

		// Filter data from the berth sublease service; the flag set on this same bean later
		// changes what Search lists.
		VSaldkont filterData = ejbProxy.getBerthSublease().getInvoiceFilterDataForDebtorRefundPayments();
		EventBus bus = new EventBus();
		List<String> notifications = new ArrayList<>();
		// The real view places the pay button last in its layout; the WindowManager subclass
		// records each notification instead of showing it.
		InvoicePaymentManagerViewImpl view = new InvoicePaymentManagerViewImpl(bus, new ProxyViewData(Locale.UK, new WebUtilityManager(), null,
				new StyleGenerator(), null, new WindowManager(Locale.UK, null) {
					@Override
					public void showNotification(String notification) {
						notifications.add(notification);
					}
				}));
		InvoicePaymentManagerPresenter presenter = new InvoicePaymentManagerPresenter(new EventBus(), bus, proxy, view, filterData, null);
		assertEquals(Set.of(refundOfPaidUp.getIdSaldkont(), refundOfOwing.getIdSaldkont()), listed(presenter));

		// Narrows the list to owners with no open issued invoice, so owing drops out because of
		// its BY_POST invoice of 30.
		filterData.setOnlyOwnersWithNoOpenIssuedInvoice(true);
		bus.post(new ButtonSearchClickedEvent(null));
		assertEquals(Set.of(refundOfPaidUp.getIdSaldkont()), listed(presenter));

		// Ticks the only listed row, paidUp's refund of 50.
		bus.post(new ColumnCheckBoxCheckedEvent("INVOICE_COLUMN_ID", presenter.getInvoicesTablePresenter().getAllResultsOrdered().get(0), true));
		((MoneyButton) view.getLayout().getComponent(view.getLayout().getComponentCount() - 1)).click();
		// Exactly one notification, with the translated OPERATION_COMPLETED text.
		assertEquals(List.of(proxy.getTranslation("OPERATION_COMPLETED")), notifications);
		em.flush();
		// refresh reloads the managed entity from the database after the flush.
		em.refresh(refundOfPaidUp);
		assertTrue(refundOfPaidUp.isClosed());
	}

	/**
	 * Ids of the rows the table holds, as a set so that row order does not matter.
	 */
	private Set<Long> listed(InvoicePaymentManagerPresenter presenter) {
		return presenter.getInvoicesTablePresenter().getAllResultsOrdered().stream().map(VSaldkont::getSaldkontIdSaldkont).collect(Collectors.toSet());
	}

	/**
	 * Creates the supplier invoice and supplier payment record types, then one open received
	 * supplier invoice of the given amount.
	 */
	private Saldkont receivedInvoice(Kupci owner, String amount) {
		recordType(Nknjizba.NknjizbaType.SUPPLIER_INVOICE.getCode(), SdkRnPlType.INVOICE);
		recordType(Nknjizba.NknjizbaType.SUPPLIER_PAYMENT.getCode(), SdkRnPlType.PAYMENT);
		return entry(owner, Nknjizba.NknjizbaType.SUPPLIER_INVOICE.getCode(), SdkRnTipType.RECEIVED, amount, LocalDate.of(2030, 3, 1));
	}

	/**
	 * Persists a record type with the given code and kind; its tip is RECEIVED for every code, DRF
	 * included.
	 */
	private Nknjizba recordType(String code, SdkRnPlType kind) {
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(code);
		recordType.setSdkRnTip(SdkRnTipType.RECEIVED.getCode());
		recordType.setSdkRnPl(kind.getCode());
		em.persist(recordType);
		return recordType;
	}

	/**
	 * Persists an open entry of the INVOICE kind, with tip, record type and date taken from the
	 * arguments. Amount, amount to pay and counter value all equal the given amount, nothing is
	 * used, zaprto is "0", and the entry is in EUR at rate one. Its number joins type and amount,
	 * for example DRF-50. The flush lets the presenters' queries see it.
	 */
	private Saldkont entry(Kupci owner, String type, SdkRnTipType tip, String amount, LocalDate date) {
		Saldkont saldkont = new Saldkont();
		saldkont.setIdKupca(owner.getId());
		saldkont.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		saldkont.setSdkRnTip(tip.getCode());
		saldkont.setVrstaRacuna(type);
		saldkont.setNRacuna(type + "-" + amount);
		saldkont.setDatum(DateUtils.convertLocalDateToDate(date));
		saldkont.setZnesek(new BigDecimal(amount));
		saldkont.setZaPlacilo(new BigDecimal(amount));
		saldkont.setProtivrednost(new BigDecimal(amount));
		saldkont.setPorabljeno(BigDecimal.ZERO);
		saldkont.setZaprto("0");
		saldkont.setValutaRn("EUR");
		saldkont.setValutaPl("EUR");
		saldkont.setTecajValute(BigDecimal.ONE);
		saldkont.setTecajPreracun(BigDecimal.ONE);
		em.persist(saldkont);
		em.flush();
		return saldkont;
	}
}
