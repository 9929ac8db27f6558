package si.galsavo.mmweb.views.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MenuEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Menu of the food and beverage outlet: insert in the menu manager opens the form with a
 * new dish, the form saves it through MenuEJB and the manager lists it from the database; a dish
 * without a name is rejected and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class MenuManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void aSavedDishIsListedAndOneWithoutNameIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addMenuTable", args -> new MenuTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(MenuTableView.class, tableView), (VMenu) args[1]));
		EventBus managerEventBus = new EventBus();
		VMenu filterData = new VMenu();
		filterData.setMenuName("Grilled sea bass");
		MenuManagerPresenter manager = new MenuManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(MenuManagerView.class, managerView), filterData);
		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());

		managerEventBus.post(new MenuEvents.InsertMenuEvent());
		Menu dish = (Menu) managerView.lastArguments("showMenuFormView")[0];
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new MenuFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(MenuFormView.class, formView), dish);
		dish.setMenuName("Grilled sea bass");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		// The manager searched again on the form's success event. The list reads the view V_MENU,
		// which sees the new row once it is written: in the program each EJB call commits on its
		// own, here the test's one transaction is flushed and the search repeated.
		em.flush();
		manager.getMenuTablePresenter().search();
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals(dish.getId(), ((VMenu) rows.get(0)).getId());

		Menu withoutName = new Menu();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new MenuFormPresenter(managerEventBus, secondFormEventBus, proxy, RecordingView.create(MenuFormView.class, secondFormView), withoutName);
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		assertNull(withoutName.getId());
	}
}
