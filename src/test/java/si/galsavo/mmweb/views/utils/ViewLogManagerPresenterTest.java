/*
 * Tests that the view log opened with an empty filter lists only the current user's entries. The
 * test stores two log rows through `insertViewLog`, each under a proxy for a different user. It
 * then builds the manager for the second user, with a recording view that answers
 * `addViewLogTable` with a real table presenter. The rows that presenter shows are read back from
 * `tableView`.
 */
package si.galsavo.mmweb.views.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Users and logs: the view log opened from the main menu lists the views the current user
 * opened in the web application, and not those of other users.
 */
@ExtendWith(EjbExtension.class)
class ViewLogManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theViewLogListsTheViewsOfTheCurrentUser() {
		ProxyData otherUser = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// BORIS writes a row that must not appear for ANA.
		otherUser.getMarinaProxy().setUser("BORIS");
		ejbProxy.getViewLog().insertViewLog(otherUser.getMarinaProxy(), newViewLog("OwnerManagerView"));
		// A second proxy gives ANA a context of her own; the user is set on the proxy, not on the
		// row.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setUser("ANA");
		ejbProxy.getViewLog().insertViewLog(proxy.getMarinaProxy(), newViewLog("TimerDataManagerView"));

		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addViewLogTable", args -> new ViewLogTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(ViewLogTableView.class, tableView), (ViewLog) args[1]));
		// The main menu opens the log with an empty filter.
		new ViewLogManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(ViewLogManagerView.class, managerView),
				new ViewLog());

		// One row, ANA's, shows that an empty filter still limits the list to the current user.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("TimerDataManagerView", ((ViewLog) rows.get(0)).getViewName());
	}

	/**
	 * Each row is tagged with the web application's type code and a view name; the user comes from
	 * the proxy passed to `insertViewLog`.
	 */
	private ViewLog newViewLog(String viewName) {
		ViewLog viewLog = new ViewLog();
		viewLog.setAppType(Nnaplication.NnaplicationType.MARINA_MASTER_WEB.getCode());
		viewLog.setViewName(viewName);
		return viewLog;
	}
}
