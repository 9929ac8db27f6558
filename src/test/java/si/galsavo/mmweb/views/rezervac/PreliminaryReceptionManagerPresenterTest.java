/*
 * Checks that completing a preliminary reception entry takes it off the manager's list of new
 * entries. A NEW entry is inserted and flushed, and the manager presenter is built with a filter
 * for that entry's boat name and status. The manager view answers addPreliminaryReceptionTable by
 * building a real table presenter around a second recording view, so the search results appear as
 * that view's updateResultTable arguments. The test selects its own row, confirms, checks the
 * stored status and the notification, then searches again.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Preliminary reception: the manager lists the new entries through PreliminaryReceptionEJB;
 * the selected entry, once completed, is stored as completed and leaves the list of new entries.
 */
@ExtendWith(EjbExtension.class)
class PreliminaryReceptionManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aCompletedEntryLeavesTheListOfNewEntries() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Prespr prespr = new Prespr();
		prespr.setIme("Ana");
		prespr.setPriimek("Novak");
		prespr.setImePlovila("Ariadne Test");
		prespr.setStatus(Prespr.Status.NEW.getCode());
		ejbProxy.getPreliminaryReception().insertPrespr(proxy.getMarinaProxy(), prespr);
		// The flush writes the new row out so that the VPrespr view, which the list reads, can see
		// it.
		ejbProxy.getEntityManager().flush();

		RecordingView tableView = new RecordingView();
		// args[0] is the proxy and args[1] the filter data that the manager presenter passes when
		// it adds its table.
		RecordingView managerView = new RecordingView().answer("addPreliminaryReceptionTable", args -> new PreliminaryReceptionTablePresenter(
				new EventBus(), new EventBus(), (ProxyData) args[0], RecordingView.create(PreliminaryReceptionTableView.class, tableView),
				(VPrespr) args[1]));
		VPrespr filterData = new VPrespr();
		filterData.setImePlovila("Ariadne Test");
		filterData.setStatus(Prespr.Status.NEW.getCode());
		EventBus managerEventBus = new EventBus();
		new PreliminaryReceptionManagerPresenter(new EventBus(), managerEventBus, proxy,
				RecordingView.create(PreliminaryReceptionManagerView.class, managerView), filterData);

		// The most recent result list; the entry is found by id, and orElseThrow fails the test if
		// the new entry was not listed.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		VPrespr row = (VPrespr) rows.stream().filter(r -> prespr.getId().equals(((VPrespr) r).getId())).findFirst().orElseThrow();

		// Selects the row with a null sender, the row's class, the row itself and its id.
		managerEventBus.post(new TableSelectionChangedEvent(null, VPrespr.class, row, row.getId()));
		// Confirm completes whichever entry is selected.
		managerEventBus.post(new ButtonConfirmClickedEvent());

		ejbProxy.getEntityManager().flush();
		// Refresh reloads the entity from the database after the flush, so the status written by
		// the EJB is the one read.
		ejbProxy.getEntityManager().refresh(prespr);
		assertEquals(Prespr.Status.COMPLETED.getCode(), prespr.getStatus());
		assertTrue(managerView.wasCalled("showNotification"));
		// The test's one transaction stays open; the list reads a view, so it is searched again once
		// the update is written out, as the end of the call would do.
		managerEventBus.post(new ButtonSearchClickedEvent(null));
		rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		// After the search runs again, no result row may carry the completed entry's id.
		assertFalse(rows.stream().anyMatch(r -> prespr.getId().equals(((VPrespr) r).getId())));
	}
}
