/*
 * Tests that a user shortcut to the Marina state view reaches the main presenter as a menu choice
 * would. The flow runs in two steps. A shortcut click posted on the main bus makes `MainPresenter`
 * ask its view to show the shortcut proxy view. A `UserShortcutProxyPresenter` built with that
 * shortcut and the main bus as its parent then makes the main presenter open the Marina state view
 * for the proxy's location. The test sets the user, the locations module setting and the location
 * before the presenters are built.
 */
package si.galsavo.mmweb.views.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.main.MainPresenter;
import si.galsavo.mmweb.views.main.MainView;

/**
 * Shortcuts to Marina state: a shortcut to Marina state opens it as the menu does,
 * with the locations module on at the user's location.
 */
@ExtendWith(EjbExtension.class)
class UserShortcutProxyPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aMarinaStateShortcutOpensThePlanOfTheUsersLocation() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		// The setting is written first and then `loadSettings` is called; the order of these two
		// calls must stay, so the module counts as on when the presenters read it.
		settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		settingsEJB.loadSettings();
		Nnlocation location = new Nnlocation();
		location.setOpis("North basin");
		em.persist(location);
		// The location only has an id after `persist`, so the persist must come before this line.
		proxy.getMarinaProxy().setLocationId(location.getId());
		RecordingView mainView = new RecordingView();
		EventBus mainEventBus = new EventBus();
		new MainPresenter(new EventBus(), mainEventBus, proxy, RecordingView.create(MainView.class, mainView));
		UserShortcut shortcut = new UserShortcut();
		// Only the view id is set on the shortcut; it is the code of the Marina state view type.
		shortcut.setViewId(MarinaViewType.MARINA_STATE_VIEW.getCode());

		// This post only makes the main view record `showUserShortcutProxyView`; argument 1 of
		// that call is the shortcut the next presenter gets.
		mainEventBus.post(new UserShortcutEvents.UserShortcutClickEvent(shortcut));
		// The proxy presenter posts to `mainEventBus`, its parent bus, and it is this post that
		// makes the main presenter open the Marina state view.
		new UserShortcutProxyPresenter(mainEventBus, new EventBus(), proxy,
				RecordingView.create(UserShortcutProxyView.class, new RecordingView()), MainPresenter.class,
				(UserShortcut) mainView.lastArguments("showUserShortcutProxyView")[1]);

		// Argument 1 of `showMarinaStateView` is the location the plan opens at, which must be the
		// id set on the proxy.
		assertEquals(location.getId(), mainView.lastArguments("showMarinaStateView")[1]);
	}
}
