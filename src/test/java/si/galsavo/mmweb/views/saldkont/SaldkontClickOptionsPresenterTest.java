/*
 * Tests SaldkontClickOptionsPresenter, the options window of one statement entry, and through it
 * SaldkontClosePresenter. Each test calls setUp first, which makes a fresh proxy with every right
 * and a new owner; saldkont and recordType then persist the entries and record types that case
 * needs. options builds the presenter for the entry's VSaldkont row, with a list bus that puts
 * every event it receives into passedOn. Visibility is read from the last argument the
 * RecordingView kept for each setter, and dialogs are answered by posting back the sender id the
 * view was given. The fiscal cases run a local HTTP server that records each request and answers
 * according to the request count.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.IntFunction;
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
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.NumberInsertedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * The options of a statement of account entry: which apply follows the entry;
 * each one shown books through SaldkontEJB, closes it in the close window or reaches the fiscal
 * server, and what it books goes on to the list.
 */
@ExtendWith(EjbExtension.class)
class SaldkontClickOptionsPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	/**
	 * setUp assigns proxy and owner anew at the start of every test.
	 */
	private ProxyData proxy;
	private Kupci owner;
	/**
	 * JUnit creates a new test instance for each test method by default, so each test starts with
	 * an empty list.
	 */
	private final List<Object> passedOn = new ArrayList<>();

	@Test
	void theOptionsShownFollowTheEntry() {
		setUp();
		recordType(NknjizbaType.WRITE_OFF, "P");
		// An open invoice of 80 by post: the closed flag is 0, so nothing of it is used.
		Saldkont invoice = saldkont(NknjizbaType.BY_POST, SdkRnPlType.INVOICE, "80", "0");
		RecordingView invoiceOptions = options(invoice);
		assertVisible(invoiceOptions, true, "setPaymentButtonVisible", "setCloseButtonVisible", "setPartialCreditNoteButtonVisible",
				"setWriteOffInvoiceButtonVisible", "setTransferToOwnerButtonVisible", "setEditInvoiceButtonVisible", "setCreateReportButtonVisible",
				"setReversalButtonVisible", "setCreditNoteButtonVisible", "setEditDataButtonVisible", "setClausesButtonVisible");
		assertVisible(invoiceOptions, false, "setShowPDFButtonVisible", "setAdvancePaymentRefundButtonVisible", "setRepaymentButtonVisible",
				"setCreditNoteRefundButtonVisible", "setSendToFiscalServerButtonVisible", "setShowPaymentSystemResponseButtonVisible");

		// An open advance payment shows the refund options, but not paying it, writing it off or a
		// payment refund.
		RecordingView advanceOptions = options(saldkont(NknjizbaType.ADVANCE_PAYMENT, SdkRnPlType.PAYMENT, "100", "0"));
		assertVisible(advanceOptions, true, "setAdvancePaymentRefundButtonVisible", "setAdvancePaymentFullRefundButtonVisible");
		assertVisible(advanceOptions, false, "setPaymentButtonVisible", "setWriteOffInvoiceButtonVisible", "setPaymentRefundButtonVisible");

		// A closed payment, flag 1 and fully used, keeps the details button but loses close,
		// repayment, refund, transfer and edit.
		RecordingView closedOptions = options(saldkont(NknjizbaType.PAYMENT, SdkRnPlType.PAYMENT, "60", "1"));
		assertVisible(closedOptions, false, "setCloseButtonVisible", "setRepaymentButtonVisible", "setAdvancePaymentRefundButtonVisible",
				"setTransferToOwnerButtonVisible", "setEditPaymentButtonVisible");
		assertVisible(closedOptions, true, "setShowPaymentDetailsButtonVisible");

		// Seeing the finances is not editing them.
		proxy.getMarinaProxy().setRightsSetForUser(Collections.singleton(RightsPravica.FINANCE_VIEW.getCode()));
		// The options are built again so they see the narrowed rights.
		assertVisible(options(invoice), false, "setReversalButtonVisible", "setCreditNoteButtonVisible", "setEditDataButtonVisible",
				"setClausesButtonVisible", "setDeleteLastInvoiceButtonVisible");
	}

	@Test
	void anAdvancePaymentIsRefundedOnlyUpToWhatIsOpen() {
		setUp();
		recordType(NknjizbaType.RECORD_RETURN, "P");
		Saldkont advance = saldkont(NknjizbaType.ADVANCE_PAYMENT, SdkRnPlType.PAYMENT, "100", "0");
		EventBus bus = new EventBus();
		// The same bus goes to the presenter and to the test, so the posts below reach the
		// presenter as the view's own events would.
		RecordingView view = options(advance, bus);

		bus.post(new InvoiceEvents.AdvancePaymentRefundEvent());
		// The number form's sender id, kept from showSimpleNumberFormView, marks the answers below
		// as replies to that form.
		String senderId = (String) view.lastArguments("showSimpleNumberFormView")[0];
		// 120 is more than the open 100, so it is refused with a warning and nothing is passed to
		// the list.
		bus.post(new NumberInsertedEvent(senderId, new BigDecimal("120")));
		assertTrue(view.wasCalled("showWarning"));
		assertTrue(passedOn.isEmpty());

		// 30 is within the open amount: 100 - 30 = 70 stays open.
		bus.post(new NumberInsertedEvent(senderId, new BigDecimal("30")));
		em.flush();
		// refresh reloads the entity from the database after the flush, so the outstanding amount
		// is what was booked, not the cached value.
		em.refresh(advance);
		assertEquals(0, new BigDecimal("70").compareTo(advance.getOutstandingAmount()));
		assertTrue(advance.isOpen());

		bus.post(new InvoiceEvents.AdvancePaymentFullRefundEvent());
		// The question's sender id ties this yes to the full-refund dialog; it refunds the
		// remaining 70 and closes the advance.
		bus.post(new DialogButtonClickedEvent((String) view.lastArguments("showQuestion")[0], DialogButtonType.YES));
		em.flush();
		em.refresh(advance);
		assertTrue(advance.isClosed());
		// One event reached the list for each booking, the partial refund and the full refund; the
		// refused 120 added none.
		assertEquals(2, passedOn.size());
	}

	@Test
	void anInvoiceIsWrittenOffOrMovedToAnotherOwner() {
		setUp();
		recordType(NknjizbaType.WRITE_OFF, "P");
		Saldkont invoice = saldkont(NknjizbaType.BY_POST, SdkRnPlType.INVOICE, "80", "0");
		EventBus bus = new EventBus();
		RecordingView view = options(invoice, bus);
		Kupci other = new Kupci();
		other.setPriimek("Heir");
		em.persist(other);

		bus.post(new InvoiceEvents.TransferRecordToNewOwnerEvent());
		assertTrue(view.wasCalled("showOwnerSelectFormView"));
		// Choosing the invoice's own owner is refused with a warning; the other owner, chosen
		// next, gets the invoice.
		bus.post(new OwnerEvents.OwnerSelectSuccessEvent(owner.getId()));
		assertTrue(view.wasCalled("showWarning"));
		bus.post(new OwnerEvents.OwnerSelectSuccessEvent(other.getId()));
		em.flush();
		em.refresh(invoice);
		assertEquals(other.getId(), invoice.getIdKupca());

		bus.post(new InvoiceEvents.WriteOffInvoiceEvent());
		// The write-off asks a question first, and yes closes the invoice.
		bus.post(new DialogButtonClickedEvent((String) view.lastArguments("showQuestion")[0], DialogButtonType.YES));
		em.flush();
		em.refresh(invoice);
		assertTrue(invoice.isClosed());
		// Two events reached the list: one for the transfer and one for the write-off.
		assertEquals(2, passedOn.size());
	}

	@Test
	void anInvoiceIsSentToTheFiscalServerThatTheSettingsName() throws Exception {
		setUp();
		List<String> received = new ArrayList<>();
		// Every request is answered OK.
		HttpServer server = startFiscalServer(received, count -> "OK");
		try {
			Saldkont invoice = saldkont(NknjizbaType.BY_POST, SdkRnPlType.INVOICE, "80", "0");
			EventBus bus = new EventBus();
			RecordingView view = options(invoice, bus);
			// Once fiscalization is configured, the send button shows for an open invoice by post.
			assertVisible(view, true, "setSendToFiscalServerButtonVisible");

			bus.post(new InvoiceEvents.SendToFiscalServerEvent());

			// The fiscal record is looked up by the invoice's id, and its own id is what the
			// request must carry in pHeadID.
			SaldkontFisc fiscalRecord = ejbProxy.getFiscalization().getSaldkontFiscByIdSaldkont(invoice.getIdSaldkont());
			assertNotNull(fiscalRecord);
			assertEquals(1, received.size());
			// The request body is the failure message, so a mismatch shows what was sent.
			assertTrue(received.get(0).contains(">" + fiscalRecord.getIdSaldkontFisc() + "</pHeadID>"), received.get(0));
			assertFalse(view.wasCalled("showError"));
			// The success event must be the first thing passed to the list.
			assertTrue(passedOn.get(0) instanceof InvoiceEvents.FiscalizationSuccessEvent);
		} finally {
			// stop(0) in finally releases the port even when an assertion fails.
			server.stop(0);
		}
	}

	/**
	 * The close window opened from the invoice shows it already chosen and the owner's payment,
	 * with their amounts; the payment chosen, confirm closes the two against each other.
	 */
	@Test
	void anInvoiceIsClosedWithAPaymentOfItsOwner() {
		setUp();
		Saldkont invoice = saldkont(NknjizbaType.BY_POST, SdkRnPlType.INVOICE, "90", "0");
		Saldkont payment = saldkont(NknjizbaType.PAYMENT, SdkRnPlType.PAYMENT, "90", "0");
		EventBus bus = new EventBus();
		RecordingView view = options(invoice, bus);
		// The options give the close window its starting row through showSaldkontCloseView, and
		// the close presenter is built from that argument.
		bus.post(new InvoiceEvents.ShowSaldkontCloseViewEvent());

		EventBus closeEventBus = new EventBus();
		// Out of a browser the window is not shown, so neither focused nor notified.
		SaldkontCloseViewImpl closeView = new SaldkontCloseViewImpl(closeEventBus, new ProxyViewData(Locale.UK, null, null, null, null, null)) {
			@Override
			public void focusView() {
			}

			@Override
			public void showNotification(String message) {
				// Notifications go into passedOn next to the list events. The final check finds
				// exactly one thing there, the completed-operation message.
				passedOn.add(message);
			}
		};
		// The options bus is the close presenter's outer bus here, not the list bus, so nothing
		// from it lands in passedOn.
		new SaldkontClosePresenter(bus, closeEventBus, proxy, closeView, (VSaldkont) view.lastArguments("showSaldkontCloseView")[0]);
		CustomTable<?> selectedInvoices = table(closeView, SaldkontClosePresenter.SELECTED_INVOICES_TABLE_ID);
		CustomTable<?> payments = table(closeView, SaldkontClosePresenter.PAYMENTS_TABLE_ID);
		// The invoice is the only one selected, and the owner's payment of 90 is the only payment
		// offered.
		assertEquals(Arrays.asList(invoice.getIdSaldkont()), new ArrayList<>(selectedInvoices.getItemIds()));
		assertEquals(Arrays.asList(payment.getIdSaldkont()), new ArrayList<>(payments.getItemIds()));
		assertTrue(Arrays.asList(selectedInvoices.getVisibleColumns()).contains(VSaldkont.CLOSE_AMOUNT));
		assertTrue(Arrays.asList(payments.getVisibleColumns()).contains(VSaldkont.OUTSTANDING));

		// Left-clicking the payment row selects it; both sides are 90, so confirm closes each in
		// full.
		closeEventBus.post(new TableLeftClickEvent(SaldkontClosePresenter.PAYMENTS_TABLE_ID, VSaldkont.class,
				em.find(VSaldkont.class, payment.getIdSaldkont()), payment.getIdSaldkont(), null, 0, 0, false));
		closeEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		em.refresh(invoice);
		em.refresh(payment);
		assertTrue(invoice.isClosed());
		assertTrue(payment.isClosed());
		assertEquals(Arrays.asList(proxy.getTranslation("OPERATION_COMPLETED")), passedOn);
	}

	/**
	 * Closing two invoices with an advance payment sends each to the fiscal server; both sendings
	 * fail, and a yes on the retry dialog sends both again, not only the last one.
	 */
	@Test
	void eachInvoiceWhoseFiscalizationFailedIsSentAgainOnRetry() throws Exception {
		setUp();
		List<String> received = new ArrayList<>();
		// Requests 1 and 2 get DOWN and later ones get OK, so the first round fails and the retry
		// succeeds.
		HttpServer server = startFiscalServer(received, count -> count <= 2 ? "DOWN" : "OK");
		try {
			Saldkont first = saldkont(NknjizbaType.BY_POST, SdkRnPlType.INVOICE, "40", "0");
			Saldkont second = saldkont(NknjizbaType.BY_POST, SdkRnPlType.INVOICE, "60", "0");
			Saldkont advance = saldkont(NknjizbaType.ADVANCE_PAYMENT, SdkRnPlType.PAYMENT, "100", "0");
			// The close window starts from the first invoice; the second invoice and the advance
			// are picked with the clicks below.
			VSaldkont closeData = new VSaldkont();
			closeData.setSaldkontIdSaldkont(first.getIdSaldkont());
			closeData.setSaldkontIdKupca(owner.getId());
			EventBus closeEventBus = new EventBus();
			List<String> dialogs = new ArrayList<>();
			SaldkontCloseViewImpl closeView = new SaldkontCloseViewImpl(closeEventBus, new ProxyViewData(Locale.UK, null, null, null, null, null)) {
				@Override
				public void focusView() {
				}

				@Override
				public void showNotification(String message) {
				}

				// The dialog is not shown; only its sender id is kept, so the test can answer it.
				@Override
				public void showDialog(String senderId, DialogType dialogType, Severity severity, String message, boolean hideMessageOnClosing) {
					dialogs.add(senderId);
				}
			};
			new SaldkontClosePresenter(new EventBus(), closeEventBus, proxy, closeView, closeData);
			closeEventBus.post(new TableLeftClickEvent(SaldkontClosePresenter.INVOICES_TABLE_ID, VSaldkont.class,
					em.find(VSaldkont.class, second.getIdSaldkont()), second.getIdSaldkont(), null, 0, 0, false));
			closeEventBus.post(new TableLeftClickEvent(SaldkontClosePresenter.PAYMENTS_TABLE_ID, VSaldkont.class,
					em.find(VSaldkont.class, advance.getIdSaldkont()), advance.getIdSaldkont(), null, 0, 0, false));
			// 40 + 60 = 100 uses the advance of 100 exactly. Confirm closes both invoices and
			// sends each one, so the server gets two requests.
			closeEventBus.post(new ButtonConfirmClickedEvent());
			assertEquals(2, received.size());
			assertFalse(dialogs.isEmpty());

			// Yes on the first dialog asks for the retry.
			closeEventBus.post(new DialogButtonClickedEvent(dialogs.get(0), DialogButtonType.YES));
			// The regex keeps only the digits inside pHeadID from each request, which turns the
			// four requests into the four fiscal ids sent.
			List<String> sentIds = received.stream().map(request -> request.replaceAll("(?s).*>([0-9]+)</pHeadID>.*", "$1")).collect(Collectors.toList());
			assertEquals(4, sentIds.size(), sentIds.toString());
			// The retry round must repeat the first round's ids in the same order, which shows
			// both failed invoices were sent again.
			assertEquals(sentIds.subList(0, 2), sentIds.subList(2, 4));
		} finally {
			server.stop(0);
		}
	}

	/**
	 * A fiscal server on this machine, named in the settings with Slovenian fiscalization on: it
	 * keeps each request and gives the answer for the number of requests so far.
	 */
	private HttpServer startFiscalServer(List<String> received, IntFunction<String> answer) throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the settings address
		// below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Fiscalization", exchange -> {
			// The request is added before the answer is chosen, so received.size() counts this
			// request too: 1 for the first.
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] response = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns2:sendInvoiceResponse "
					+ "xmlns:ns2=\"http://galsavo.si\"><return>" + answer.apply(received.size())
					+ "</return></ns2:sendInvoiceResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			// The body is built in full first, so its exact length can be sent with the headers.
			exchange.sendResponseHeaders(200, response.length);
			exchange.getResponseBody().write(response);
			exchange.close();
		});
		server.start();
		// The settings are written and then reloaded, so the EJBs pick up the new type and
		// address.
		ejbProxy.getSettings().setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.FISCALIZATION_TYPE, FiscalizationType.SLOVENIA.getCode());
		ejbProxy.getSettings().setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.FISCALIZATION_WSDL_ADDRESS,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/Fiscalization/FiscalizationSI/FiscalizationSI");
		ejbProxy.getSettings().loadSettings();
		proxy.getMarinaProxy().getNuser().setElectronicDevice("1");
		return server;
	}

	/**
	 * Searches the tree depth first for the table with that id and returns null when no table in
	 * the tree has it.
	 */
	private CustomTable<?> table(Component component, String tableId) {
		if (component instanceof CustomTable && tableId.equals(((CustomTable<?>) component).getTableId())) {
			return (CustomTable<?>) component;
		}
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				CustomTable<?> table = table(child, tableId);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	private void setUp() {
		proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		// Every right the enum lists is granted, so in most checks only the entry decides what
		// shows; theOptionsShownFollowTheEntry narrows the rights later on.
		proxy.getMarinaProxy().setRightsSetForUser(Arrays.stream(RightsPravica.values()).map(RightsPravica::getCode).collect(Collectors.toSet()));
		owner = new Kupci();
		owner.setPriimek("Options");
		em.persist(owner);
	}

	/**
	 * Each setter's last recorded call must carry the expected flag, and the setter's name is the
	 * failure message.
	 */
	private void assertVisible(RecordingView view, boolean visible, String... setters) {
		for (String setter : setters) {
			assertEquals(visible, view.lastArguments(setter)[0], setter);
		}
	}

	private RecordingView options(Saldkont saldkont) {
		return options(saldkont, new EventBus());
	}

	private RecordingView options(Saldkont saldkont, EventBus optionsEventBus) {
		EventBus listEventBus = new EventBus();
		// The subscriber takes Object, so Guava delivers every event posted on the list bus to it,
		// and passedOn keeps them in posting order.
		listEventBus.register(new Object() {
			@Subscribe
			public void passedOn(Object event) {
				passedOn.add(event);
			}
		});
		RecordingView view = new RecordingView();
		VSaldkont row = em.find(VSaldkont.class, saldkont.getIdSaldkont());
		// An empty VSaldkont is passed as the list filter, and the entry's view row as the clicked
		// row.
		new SaldkontClickOptionsPresenter(listEventBus, optionsEventBus, proxy, RecordingView.create(SaldkontClickOptionsView.class, view),
				new VSaldkont(), row);
		return view;
	}

	/**
	 * Persists a record type of the given kind for issued entries, with sdkRnPl as given.
	 */
	private void recordType(NknjizbaType type, String sdkRnPl) {
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(type.getCode());
		recordType.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		recordType.setSdkRnPl(sdkRnPl);
		em.persist(recordType);
	}

	/**
	 * Builds an entry in EUR at rate one, so the amount, the amount to pay and the counter value
	 * all equal the amount; closed "1" also marks it as fully used. The number is the type code
	 * plus the amount, so two entries of the same type and amount share a number.
	 */
	private Saldkont saldkont(NknjizbaType type, SdkRnPlType side, String amount, String closed) {
		Saldkont saldkont = new Saldkont();
		saldkont.setIdKupca(owner.getId());
		saldkont.setSdkRnPl(side.getCode());
		saldkont.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		saldkont.setVrstaRacuna(type.getCode());
		saldkont.setNRacuna(type.getCode() + "-" + amount);
		saldkont.setDatum(DateUtils.convertLocalDateToDate(LocalDate.of(2030, 3, 1)));
		saldkont.setZnesek(new BigDecimal(amount));
		saldkont.setZaPlacilo(new BigDecimal(amount));
		saldkont.setProtivrednost(new BigDecimal(amount));
		saldkont.setPorabljeno("1".equals(closed) ? new BigDecimal(amount) : BigDecimal.ZERO);
		saldkont.setZaprto(closed);
		saldkont.setValutaRn("EUR");
		saldkont.setValutaPl("EUR");
		saldkont.setTecajValute(BigDecimal.ONE);
		saldkont.setTecajPreracun(BigDecimal.ONE);
		em.persist(saldkont);
		// Flush comes first because refresh needs the row to be in the database.
		em.flush();
		// Read back as the program reads it, with the scale of the column.
		em.refresh(saldkont);
		return saldkont;
	}
}
