/*
 * Exercises the warehouse document form for transfers and for refused finishes. The presenter is
 * driven only through events on its bus, and the checks read the recorded view calls and the
 * database. The first test saves an issue marked with prenos 1, adds one line through the issue
 * line form, and finishes it twice: without a target warehouse it must warn, and with one it must
 * close. After that, the issue points to a receipt in the target warehouse that holds the line.
 * The second test makes a finish fail and checks that the following confirm still leaves the
 * document open.
 */
package si.galsavo.mmweb.views.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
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
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Transfers: a saved transfer takes the warehouse it moves to, and finishing it moves its
 * lines there on a closed receipt; finishing one without that warehouse is refused.
 */
@ExtendWith(EjbExtension.class)
class WarehouseDocumentFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aFinishedTransferMovesItsLinesToTheTargetWarehouse() {
		// WT1 is the warehouse the transfer leaves, and WT2 is the one it moves to.
		warehouse("WT1");
		warehouse("WT2");
		Kupci recipient = new Kupci();
		recipient.setPriimek("Recipient");
		em.persist(recipient);
		// An active tax of 22 matching the article's davStopnja, both stored before the line form
		// reads the article.
		SDavek tax = new SDavek();
		tax.setStopnja(new BigDecimal("22"));
		tax.setAkt("D");
		em.persist(tax);
		SArtikli article = new SArtikli();
		article.setNaziv1("Fender");
		article.setDavStopnja(new BigDecimal("22"));
		em.persist(article);
		// Flushed so the presenters, which read through the EJB proxy, find the locations, the
		// recipient, the tax and the article.
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		SDokument transfer = new SDokument();
		transfer.setTip(SDokument.Tip.ISSUE.getCode());
		// Prenos 1 is what this test relies on for the transfer behaviour checked below: the field
		// that appears after the save and the receipt created on finish.
		transfer.setPrenos(1);
		// The form view answers addWarehouseTrafficTable by building a real traffic table
		// presenter from the proxy and VSPromet it is handed.
		RecordingView formView = new RecordingView().answer("addWarehouseTrafficTable", args -> new WarehouseTrafficTablePresenter(
				new EventBus(), new EventBus(), (ProxyData) args[0], RecordingView.create(WarehouseTrafficTableView.class, new RecordingView()),
				(VSPromet) args[1]));
		EventBus formEventBus = new EventBus();
		new WarehouseDocumentFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(WarehouseDocumentFormView.class, formView),
				transfer);
		// The second argument of setFieldVisible is false on the unsaved transfer, so the field
		// starts hidden. After the confirm below, the last call must pass true.
		assertEquals(false, formView.lastArguments("setFieldVisible")[1]);
		transfer.setIdLokacija("WT1");
		transfer.setDobavitelj(recipient.getId());
		transfer.setPrejemnik("Store");
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertEquals(true, formView.lastArguments("setFieldVisible")[1]);

		// Inserting a line makes the form open the issue line form with a new SPromet, which is
		// read from that recorded call.
		formEventBus.post(new WarehouseEvents.InsertWarehouseTrafficEvent());
		SPromet line = (SPromet) formView.lastArguments("showIssueTrafficFormView")[0];
		EventBus lineEventBus = new EventBus();
		// The line presenter takes formEventBus as its first bus and lineEventBus for its own
		// confirm. The article is chosen through the presenter, not set on the line directly.
		new IssueTrafficFormPresenter(formEventBus, lineEventBus, proxy, RecordingView.create(IssueTrafficFormView.class, new RecordingView()), line)
				.selectArticle(article);
		line.setKolicina(new BigDecimal("3"));
		lineEventBus.post(new ButtonConfirmClickedEvent());

		// With no idLokacijaTo yet, the finish must warn and leave the view open.
		formEventBus.post(new WarehouseEvents.FinishWarehouseDocumentEvent());
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));

		transfer.setIdLokacijaTo("WT2");
		formEventBus.post(new WarehouseEvents.FinishWarehouseDocumentEvent());
		assertTrue(formView.wasCalled("closeView"));
		// Flush and clear make the reads below come from the database, not from the objects the
		// test still holds.
		em.flush();
		em.clear();
		SDokument issue = em.find(SDokument.class, transfer.getIdDokument());
		assertTrue(issue.isClosed());
		// The receipt is found through the issue's idPrejemnice and must sit in WT2.
		SDokument receipt = em.find(SDokument.class, issue.getIdPrejemnice());
		assertEquals("WT2", receipt.getIdLokacija());
		// The receipt must carry exactly one line, for the same article.
		List<SPromet> received = ejbProxy.getWarehouseTraffic().getAllWarehouseDocumentTrafficForDocument(receipt.getIdDokument());
		assertEquals(1, received.size());
		assertEquals(article.getIdArtikel(), received.get(0).getIdArtikel());
	}

	/**
	 * A finish that the back end refuses leaves the document open, so the next confirm, with the
	 * mistake put right, does not close it.
	 */
	@Test
	void aRefusedFinishLeavesTheDocumentOpenForTheNextSave() {
		warehouse("WF1");
		Kupci recipient = new Kupci();
		recipient.setPriimek("Recipient");
		em.persist(recipient);
		em.flush();
		SDokument issue = new SDokument();
		issue.setTip(SDokument.Tip.ISSUE.getCode());
		issue.setIdLokacija("WF1");
		issue.setDobavitelj(recipient.getId());
		issue.setPrejemnik("Store");
		RecordingView formView = new RecordingView().answer("addWarehouseTrafficTable", args -> new WarehouseTrafficTablePresenter(
				new EventBus(), new EventBus(), (ProxyData) args[0], RecordingView.create(WarehouseTrafficTableView.class, new RecordingView()),
				(VSPromet) args[1]));
		EventBus formEventBus = new EventBus();
		new WarehouseDocumentFormPresenter(new EventBus(), formEventBus, new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER,
				AppVersion.PC, null), RecordingView.create(WarehouseDocumentFormView.class, formView), issue);
		// This first confirm saves the issue, which gives it the idDokument used by the final
		// check.
		formEventBus.post(new ButtonConfirmClickedEvent());

		// Clearing the recipient is what makes the finish fail; it is put back before the next
		// confirm, so only that failed finish could have left the document closed.
		issue.setDobavitelj(null);
		formEventBus.post(new WarehouseEvents.FinishWarehouseDocumentEvent());
		issue.setDobavitelj(recipient.getId());
		formEventBus.post(new ButtonConfirmClickedEvent());
		em.flush();
		em.clear();
		// The document is read fresh from the database and must still be open.
		assertFalse(em.find(SDokument.class, issue.getIdDokument()).isClosed());
	}

	/**
	 * Persists a location holding only its id; the callers flush before any presenter reads it.
	 */
	private void warehouse(String id) {
		SLokacije warehouse = new SLokacije();
		warehouse.setIdLokacija(id);
		em.persist(warehouse);
	}
}
