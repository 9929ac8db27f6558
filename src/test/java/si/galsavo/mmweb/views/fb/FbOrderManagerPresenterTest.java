/*
 * Writes two marina settings and an order status, saves an order through FbOrderFormPresenter and
 * flushes it. It then builds the manager, whose table presenter is answered into a RecordingView
 * so the rows of its first search can be read. The filter is the status this test creates, so the
 * single row expected is the saved order. A second form is confirmed with no table and the same
 * status; it must warn, stay open and leave the order without an id.
 */
package si.galsavo.mmweb.views.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * F&B orders: the order form saves an order through FbOrderEJB with the order defaults
 * (number, times) and the order manager lists it from the database; an order without a table is
 * rejected and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class FbOrderManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@EJB
	private SettingsEJBLocal settingsEJB;

	@Test
	void aSavedOrderIsListedAndOneWithoutTableIsRejected() throws Exception {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The order number is drawn from the counter the marina names for F&B orders.
		settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.FB_ORDER_NUMBER_COUNTER, "FB_ORDER");
		// A default time slot of 90; loadSettings then reloads the settings so both stored values
		// take effect before the order is built.
		settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.FB_DEFAULT_TIME_SLOT, "90");
		settingsEJB.loadSettings();
		FbOrderStatus status = new FbOrderStatus();
		status.setDescription("Served");
		// Saving the status through the EJB gives it the id that the order and the manager's
		// filter use.
		ejbProxy.getFbOrder().checkAndInsertOrUpdateFbOrderStatus(proxy.getMarinaProxy(), status);

		FbOrder fbOrder = new FbOrder();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new FbOrderFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(FbOrderFormView.class, formView), fbOrder);
		fbOrder.setTableName("Terrace 4");
		fbOrder.setIdStatus(status.getIdFbOrderStatus());
		// The table name and status are set after the presenter is built, on the instance it
		// holds.
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertNotNull(fbOrder.getIdFbOrder());
		// The number comes from the FB_ORDER counter set above; a null here means no number was
		// drawn.
		assertNotNull(fbOrder.getOrderNumber());
		// The test's one transaction stays open; the list reads a view, so the order is written
		// out as the end of the save would do.
		ejbProxy.getEntityManager().flush();

		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addFbOrderTable", args -> new FbOrderTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(FbOrderTableView.class, tableView), (VFbOrder) args[1]));
		VFbOrder filterData = new VFbOrder();
		// Filtering by this test's own status keeps other orders out of the list.
		filterData.setIdStatus(status.getIdFbOrderStatus());
		new FbOrderManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(FbOrderManagerView.class, managerView), filterData);

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		// The listed row is the saved order itself, matched by id.
		assertEquals(fbOrder.getIdFbOrder(), ((VFbOrder) rows.get(0)).getIdFbOrder());

		FbOrder withoutTable = new FbOrder();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new FbOrderFormPresenter(new EventBus(), secondFormEventBus, proxy, RecordingView.create(FbOrderFormView.class, secondFormView),
				withoutTable);
		// Set after the presenter is built, so any table the form filled in is cleared before the
		// confirm.
		withoutTable.setIdFbTable(null);
		withoutTable.setIdStatus(status.getIdFbOrderStatus());
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// A null id shows the rejected order was never persisted.
		assertNull(withoutTable.getIdFbOrder());
	}
}
