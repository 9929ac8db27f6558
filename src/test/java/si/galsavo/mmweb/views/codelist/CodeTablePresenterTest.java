package si.galsavo.mmweb.views.codelist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Tools > Code table: the code table offers the marina's locations and the users'
 * access tokens, and its buttons open their managers.
 */
@ExtendWith(EjbExtension.class)
class CodeTablePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theLocationsAndTheAccessTokensOpenTheirManagers() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus codeTableEventBus = new EventBus();
		List<Object> buttonEvents = new ArrayList<>();
		RecordingView view = new RecordingView().answer("addCodebookButton", args -> buttonEvents.add(args[1]));
		new CodeTablePresenter(new EventBus(), codeTableEventBus, proxy, RecordingView.create(CodeTableView.class, view));

		// The buttons are added while the constructor runs, so the list is complete once it
		// returns. Events of the other buttons are skipped, so no other manager's handler runs.
		for (Object buttonEvent : buttonEvents) {
			if (buttonEvent instanceof CodebookEvents.ShowUserLocationsEvent || buttonEvent instanceof CodebookEvents.ShowUserAccessTokensEvent) {
				codeTableEventBus.post(buttonEvent);
			}
		}

		// wasCalled only checks that the method was invoked, not what it was passed.
		assertTrue(view.wasCalled("showLocationManagerView"));
		assertTrue(view.wasCalled("showUserAccessTokenManagerView"));
	}
}
