/*
 * Walks an issue from the document manager through to its listing, and rejects one without a date.
 * The manager, filtered to issues in WV1, opens a form with a new document. A form presenter built
 * on managerEventBus and its own bus then saves the document, adds one line through the issue line
 * form, and closes it with finish. A search on the manager bus must list the closed issue, read
 * from what the table presenter passed to its view. A second form on the same manager bus gets a
 * document with a null date, and its confirm must warn without saving.
 */
package si.galsavo.mmweb.views.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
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

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Stock moves: an issue inserted in the document manager is posted through
 * WarehouseDocumentEJB, takes a material line through the issue line form and is closed by finish;
 * the manager lists it from the database. A document without a date is rejected.
 */
@ExtendWith(EjbExtension.class)
class WarehouseDocumentManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void anIssueIsPostedWithALineAndClosedAndOneWithoutDateIsRejected() {
		SLokacije warehouse = new SLokacije();
		warehouse.setIdLokacija("WV1");
		em.persist(warehouse);
		Kupci recipient = new Kupci();
		recipient.setPriimek("Recipient");
		em.persist(recipient);
		SDavek tax = new SDavek();
		tax.setStopnja(new BigDecimal("22"));
		tax.setAkt("D");
		em.persist(tax);
		SArtikli article = new SArtikli();
		article.setNaziv1("Engine oil");
		article.setDavStopnja(new BigDecimal("22"));
		em.persist(article);
		// The line defaults read the article through a database view.
		em.flush();
		// The EJB proxy injected by the extension is wrapped with a locale, application and
		// version for all presenters below.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);

		RecordingView tableView = new RecordingView();
		// The table presenter is built on tableView, so the search results it shows later can be
		// read back from that view.
		RecordingView managerView = new RecordingView().answer("addWarehouseDocumentTable", args -> new WarehouseDocumentTablePresenter(
				new EventBus(), new EventBus(), (ProxyData) args[0], RecordingView.create(WarehouseDocumentTableView.class, tableView),
				(VSDokument) args[1]));
		EventBus managerEventBus = new EventBus();
		// The filter holds type ISSUE and location WV1. The inserted document is checked to come
		// out as an issue, and the later search is expected to return it.
		VSDokument filterData = new VSDokument();
		filterData.setTip(SDokument.Tip.ISSUE.getCode());
		filterData.setIdLokacija("WV1");
		new WarehouseDocumentManagerPresenter(new EventBus(), managerEventBus, proxy,
				RecordingView.create(WarehouseDocumentManagerView.class, managerView), filterData);

		managerEventBus.post(new WarehouseEvents.InsertWarehouseDocumentEvent());
		// The new document is taken from the manager's call that opens the form.
		SDokument document = (SDokument) managerView.lastArguments("showWarehouseDocumentFormView")[0];
		assertEquals(SDokument.Tip.ISSUE.getCode(), document.getTip());
		RecordingView linesView = new RecordingView();
		RecordingView formView = new RecordingView().answer("addWarehouseTrafficTable", args -> new WarehouseTrafficTablePresenter(
				new EventBus(), new EventBus(), (ProxyData) args[0], RecordingView.create(WarehouseTrafficTableView.class, linesView),
				(VSPromet) args[1]));
		EventBus formEventBus = new EventBus();
		// The form gets managerEventBus as its first bus, so it and the manager share that bus.
		new WarehouseDocumentFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(WarehouseDocumentFormView.class, formView),
				document);
		document.setIdLokacija("WV1");
		document.setDobavitelj(recipient.getId());
		document.setPrejemnik("Boatyard");
		// A set date is the one difference from the second document below, whose null date is
		// refused.
		document.setDatum(LocalDate.of(2031, 3, 1));
		// This confirm saves the document and gives it the idDokument that the line lookup below
		// uses.
		formEventBus.post(new ButtonConfirmClickedEvent());

		formEventBus.post(new WarehouseEvents.InsertWarehouseTrafficEvent());
		SPromet line = (SPromet) formView.lastArguments("showIssueTrafficFormView")[0];
		EventBus lineEventBus = new EventBus();
		IssueTrafficFormPresenter linePresenter = new IssueTrafficFormPresenter(formEventBus, lineEventBus, proxy,
				RecordingView.create(IssueTrafficFormView.class, new RecordingView()), line);
		// The article is chosen through the line presenter before the quantity is set.
		linePresenter.selectArticle(article);
		line.setKolicina(new BigDecimal("2"));
		lineEventBus.post(new ButtonConfirmClickedEvent());

		// The lines are read straight from the EJB by document id, without going through any
		// presenter.
		List<SPromet> lines = ejbProxy.getWarehouseTraffic().getAllWarehouseDocumentTrafficForDocument(document.getIdDokument());
		assertEquals(1, lines.size());
		assertEquals(article.getIdArtikel(), lines.get(0).getIdArtikel());
		// compareTo is used instead of equals because BigDecimal equals also compares scale, so 2
		// and 2.00 would not be equal.
		assertEquals(0, new BigDecimal("2").compareTo(lines.get(0).getKolicina()));

		// With every required field set, finish must close the view and mark the document closed.
		formEventBus.post(new WarehouseEvents.FinishWarehouseDocumentEvent());
		assertTrue(formView.wasCalled("closeView"));
		assertTrue(em.find(SDokument.class, document.getIdDokument()).isClosed());
		// Each EJB call commits in the server; here the test's one transaction is flushed before
		// the list, which reads a database view, is searched again.
		em.flush();
		managerEventBus.post(new ButtonSearchClickedEvent(null));
		// The table presenter passes its rows to updateResultTable as the first argument.
		List<?> documents = (List<?>) tableView.lastArguments("updateResultTable")[0];
		// Only the presence of the new document's id is checked, so other rows in the result do
		// not matter.
		assertTrue(documents.stream().anyMatch(d -> document.getIdDokument().equals(((VSDokument) d).getIdDokument())));

		SDokument withoutDate = new SDokument();
		withoutDate.setTip(SDokument.Tip.ISSUE.getCode());
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new WarehouseDocumentFormPresenter(managerEventBus, secondFormEventBus, proxy,
				RecordingView.create(WarehouseDocumentFormView.class, secondFormView), withoutDate);
		withoutDate.setIdLokacija("WV1");
		withoutDate.setDobavitelj(recipient.getId());
		withoutDate.setPrejemnik("Boatyard");
		// The date is set to null after the presenter is built, so any date filled in at
		// construction is cleared.
		withoutDate.setDatum(null);
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		// The refused save must warn and keep the form open.
		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// A null id shows the document was never persisted.
		assertNull(withoutDate.getIdDokument());
	}
}
