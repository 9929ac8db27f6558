/*
 * Tests the whole query report path from the manager: insert, save, list, select, play and run
 * with a parameter. The manager's recording view answers `addUserQueryTable` with a real table
 * presenter, so the list the manager shows can be read from `tableView`. The form and report
 * presenters are built by the test from the arguments the manager passes to its view, with the
 * manager's bus as their parent. Events on that bus are how the form's save refreshes the list and
 * how play opens the report.
 */
package si.galsavo.mmweb.views.userqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonPlayClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Query reports: a user query inserted in Tools > Query reports is saved through
 * UserQueryEJB and listed; run asks for the parameter of its query's SQL and shows the rows the
 * query returns for the value entered.
 */
@ExtendWith(EjbExtension.class)
class UserQueryManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aSavedUserQueryIsListedAndRunWithItsParameter() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		QueryDB query = new QueryDB();
		query.setName("USER_QUERY_BY_CODE");
		// The report runs on a connection of its own, so it reads rows already stored: the first user.
		query.setSql("SELECT USER_ FROM NUSER WHERE NUSER = '{?code}';");
		// The query is marked active with "Y".
		query.setAct("Y");
		ejbProxy.getQueryDB().insertQueryDB(proxy.getMarinaProxy(), query);

		RecordingView tableView = new RecordingView();
		// `answer` gives a return value to the named view call. Here it returns a real table
		// presenter for the filter bean (argument 1), and the rows that presenter shows are
		// recorded on `tableView`.
		RecordingView managerView = new RecordingView().answer("addUserQueryTable", args -> new UserQueryTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(UserQueryTableView.class, tableView), (SqlScripts) args[1]));
		SqlScripts filterData = new SqlScripts();
		// The manager filter lists only active reports, which is why the new report must show up
		// in the list as active.
		filterData.setActive("Y");
		EventBus managerEventBus = new EventBus();
		new UserQueryManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(UserQueryManagerView.class, managerView),
				filterData);

		// Insert makes the manager pass a new, empty report bean to `showUserQueryFormView`,
		// argument 0.
		managerEventBus.post(new UserQueryEvents.InsertUserQueryEvent());
		SqlScripts sqlScripts = (SqlScripts) managerView.lastArguments("showUserQueryFormView")[0];
		EventBus formEventBus = new EventBus();
		// The form's parent bus is the manager's bus, so its save can reach the manager and
		// refresh the list.
		new UserQueryFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(UserQueryFormView.class, new RecordingView()),
				sqlScripts);
		// What the user enters in the form's bound fields.
		sqlScripts.setSifra("NIGHT");
		sqlScripts.setNaziv("Night arrivals");
		// The report is linked to the query inserted above by its id; that query's SQL is what
		// runs later.
		sqlScripts.setIdQuery(query.getIdQuery());
		formEventBus.post(new ButtonConfirmClickedEvent(null));

		// The last `updateResultTable` call, after the save, holds exactly the one new report.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		SqlScripts listed = (SqlScripts) rows.get(0);
		assertEquals("NIGHT", listed.getSifra());

		// Play acts on the current selection, so a selection event must be posted first; the
		// report's code is its item id.
		managerEventBus.post(new TableSelectionChangedEvent(null, SqlScripts.class, listed, listed.getSifra()));
		managerEventBus.post(new ButtonPlayClickedEvent(null));
		SqlScripts toRun = (SqlScripts) managerView.lastArguments("showUserQueryReportFormView")[0];

		// Every text field read by id returns "ADMIN", which stands for the user typing that code.
		RecordingView reportView = new RecordingView().answer("getTextFieldValueById", args -> "ADMIN");
		EventBus reportEventBus = new EventBus();
		new UserQueryReportFormPresenter(managerEventBus, reportEventBus, proxy, RecordingView.create(UserQueryReportFormView.class, reportView),
				toRun, toRun.getNaziv(), false);
		// Argument 0 of `addTextField` is the field id taken from `{?code}`.
		assertEquals("code", reportView.lastArguments("addTextField")[0]);

		// On confirm, the form reads the "code" field and puts ADMIN in place of the marker. The
		// SQL then matches exactly one user row, whose first column is ADMIN.
		reportEventBus.post(new ButtonConfirmClickedEvent(null));
		assertTrue(reportView.wasCalled("showUserQueryResultView"));
		CustomQuerySelect result = (CustomQuerySelect) reportView.lastArguments("showUserQueryResultView")[0];
		assertEquals(1, result.getResultList().size());
		assertEquals("ADMIN", result.getResultList().get(0).get(0).getColumnValue());
	}
}
