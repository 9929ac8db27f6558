/*
 * Runs one invoice through three presenters that hand off to each other through view calls:
 * SaldkontManagerPresenter lists the owner's entries, SaldkontClickOptionsPresenter opens on the
 * rows the manager passed for a right click, and SaldkontReversalFormPresenter books the reversal.
 * The managerView answers addSaldkontTable and addSaldkontZapTable by building real table
 * presenters, so the rows the manager loads end up in tableView. Each later presenter is built
 * from the arguments the previous view call recorded, and each presenter's outer bus is the
 * previous one's view bus. Closing the reversal is expected to close the options window and to
 * leave the manager's list with two rows.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

/**
 * Statements of account: the manager lists an owner's invoice from the database; its
 * options open the reversal form, which rejects a reversal without a reason and otherwise
 * reverses the invoice through SaldkontEJB, after which the manager lists the reversal too.
 */
@ExtendWith(EjbExtension.class)
class SaldkontManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void anInvoiceIsListedAndReversedOnlyWithAReason() {
		// The ADMIN user must exist in the test database for the reversal to be booked under a
		// user.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Kupci owner = new Kupci();
		owner.setPriimek("Debtor");
		em.persist(owner);
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(Nknjizba.NknjizbaType.REGISTER.getCode());
		recordType.setStornoCnt("STORNORACUNA");
		// The register record type is persisted before the invoice, since the invoice uses the
		// same register type code.
		em.persist(recordType);
		Saldkont invoice = invoice(owner, "80");

		RecordingView tableView = new RecordingView();
		// Each answer builds a table presenter from the proxy and filter the manager passes and
		// returns it to the manager. Only the invoice table records its calls, in tableView.
		RecordingView managerView = new RecordingView()
				.answer("addSaldkontTable", args -> new SaldkontTablePresenter(new EventBus(), new EventBus(), (ProxyData) args[0],
						RecordingView.create(InvoiceTableView.class, tableView), (VSaldkont) args[1]))
				.answer("addSaldkontZapTable", args -> new SaldkontZapTablePresenter(new EventBus(), new EventBus(), (ProxyData) args[0],
						RecordingView.create(SaldkontZapTableView.class, new RecordingView()), (VSaldkontZap) args[1]));
		EventBus managerEventBus = new EventBus();
		VSaldkont filterData = new VSaldkont();
		filterData.setSaldkontIdKupca(owner.getId());
		new SaldkontManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(SaldkontManagerView.class, managerView),
				filterData);
		// updateResultTable's first argument is the list shown; one owner with one invoice gives
		// one row.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		VSaldkont row = (VSaldkont) rows.get(0);
		assertEquals(invoice.getIdSaldkont(), row.getSaldkontIdSaldkont());

		// A right click on the row makes the manager call showSaldkontClickOptionsView, and the
		// options presenter is built from the two VSaldkont arguments it received.
		managerEventBus.post(new TableRightClickEvent(null, VSaldkont.class, row, row.getSaldkontIdSaldkont(), null, 0, 0));
		EventBus optionsEventBus = new EventBus();
		RecordingView optionsView = new RecordingView();
		// managerEventBus is the options' outer bus, so what the options pass on reaches the
		// manager and its table.
		new SaldkontClickOptionsPresenter(managerEventBus, optionsEventBus, proxy, RecordingView.create(SaldkontClickOptionsView.class, optionsView),
				(VSaldkont) managerView.lastArguments("showSaldkontClickOptionsView")[0],
				(VSaldkont) managerView.lastArguments("showSaldkontClickOptionsView")[1]);
		optionsEventBus.post(new InvoiceEvents.ReversalEvent());
		// The reversal form's parameter is the Saldkont the options built, and the test edits it
		// below as the form would.
		Saldkont reversalParam = (Saldkont) optionsView.lastArguments("showSaldkontReversalFormView")[0];

		EventBus reversalEventBus = new EventBus();
		RecordingView reversalView = new RecordingView();
		new SaldkontReversalFormPresenter(optionsEventBus, reversalEventBus, proxy,
				RecordingView.create(SaldkontReversalFormView.class, reversalView), reversalParam);
		// Confirm asks a question first; yes with no comment is refused with a warning and the
		// form stays open.
		reversalEventBus.post(new ButtonConfirmClickedEvent());
		reversalEventBus.post(new DialogButtonClickedEvent((String) reversalView.lastArguments("showQuestion")[0], DialogButtonType.YES));
		assertTrue(reversalView.wasCalled("showWarning"));
		assertFalse(reversalView.wasCalled("closeView"));

		// Setting the comment on the same parameter object supplies the reason the first attempt
		// lacked.
		reversalParam.setKomentar("Wrong owner");
		reversalEventBus.post(new ButtonConfirmClickedEvent());
		// lastArguments picks up the new question's sender id, not the first one.
		reversalEventBus.post(new DialogButtonClickedEvent((String) reversalView.lastArguments("showQuestion")[0], DialogButtonType.YES));
		assertTrue(reversalView.wasCalled("closeView"));
		// The options window closes as well, once the reversal is done.
		assertTrue(optionsView.wasCalled("closeWindow"));
		// The manager reloaded its list: the invoice and its reversal make 2 rows.
		assertEquals(2, ((List<?>) tableView.lastArguments("updateResultTable")[0]).size());
	}

	/**
	 * Persists an open issued register invoice in EUR at rate one with nothing used yet. The flush
	 * makes it visible to the manager's query as soon as the manager is built.
	 */
	private Saldkont invoice(Kupci owner, String amount) {
		Saldkont saldkont = new Saldkont();
		saldkont.setIdKupca(owner.getId());
		saldkont.setSdkRnPl(SdkRnPlType.INVOICE.getCode());
		saldkont.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		saldkont.setVrstaRacuna(Nknjizba.NknjizbaType.REGISTER.getCode());
		saldkont.setNRacuna("RAC-" + amount);
		saldkont.setDatum(DateUtils.convertLocalDateToDate(LocalDate.of(2030, 3, 1)));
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
