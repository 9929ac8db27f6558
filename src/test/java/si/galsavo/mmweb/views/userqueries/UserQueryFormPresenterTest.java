/*
 * Tests saving a query report through the query form and running the saved report through the
 * report form. The private `save` helper builds the form presenter, fills the report bean and
 * posts confirm. Each test then checks the database through `findEntity`: the first test finds the
 * saved report, its query and the SQL, and the second finds that nothing was stored. The first
 * test also runs the saved report with no parameters and reads the first cell of the result.
 */
package si.galsavo.mmweb.views.userqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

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
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Query reports: the SQL typed into a query report is kept as the SQL of the query that
 * the report names, so its run (PLAY > Preview) gives the rows; a report whose code cannot name a
 * query is refused and keeps nothing.
 */
@ExtendWith(EjbExtension.class)
class UserQueryFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theTypedSqlIsKeptAndTheReportRunsIt() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The code "USERS" is accepted; compare "MY USERS" in the next test, which is refused.
		SqlScripts report = save(proxy, "USERS", "SELECT USER_ FROM NUSER WHERE NUSER = 'ADMIN';", new RecordingView());

		SqlScripts saved = ejbProxy.getUtils().findEntity(SqlScripts.class, "USERS");
		// The report stores only the query's id, so the SQL is checked on the `QueryDB` row it
		// points to.
		QueryDB query = ejbProxy.getUtils().findEntity(QueryDB.class, saved.getIdQuery());
		assertEquals("SELECT USER_ FROM NUSER WHERE NUSER = 'ADMIN';", query.getSql());

		RecordingView reportView = new RecordingView();
		EventBus reportEventBus = new EventBus();
		// The trailing `false` is passed as the report form expects; the report's title comes from
		// the bean `save` returned.
		new UserQueryReportFormPresenter(new EventBus(), reportEventBus, proxy, RecordingView.create(UserQueryReportFormView.class, reportView),
				saved, report.getNaziv(), false);
		// The SQL has no `{?...}` parameter, so confirm runs it with no value asked for.
		reportEventBus.post(new ButtonConfirmClickedEvent(null));
		CustomQuerySelect result = (CustomQuerySelect) reportView.lastArguments("showUserQueryResultView")[0];
		// Row 0, column 0 is the USER_ value of the single matching user, ADMIN.
		assertEquals("ADMIN", result.getResultList().get(0).get(0).getColumnValue());
	}

	@Test
	void aReportWhoseCodeCannotNameAQueryIsRefused() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView formView = new RecordingView();
		// A code with a space in it, such as "MY USERS", is the refused case here.
		save(proxy, "MY USERS", "SELECT USER_ FROM NUSER;", formView);

		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));
		// A null from `findEntity` shows the refusal stored nothing, not even a partial report.
		assertNull(ejbProxy.getUtils().findEntity(SqlScripts.class, "MY USERS"));
	}

	/**
	 * Returns the bean the form edited, so a caller can read what was typed, such as `getNaziv()`.
	 */
	private SqlScripts save(ProxyData proxy, String code, String sql, RecordingView formView) {
		SqlScripts report = new SqlScripts();
		EventBus formEventBus = new EventBus();
		// The presenter is built with the empty bean and the fields are filled afterwards; it only
		// reads them when confirm is posted.
		new UserQueryFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserQueryFormView.class, formView), report);
		// What the user enters in the form's bound fields.
		report.setSifra(code);
		report.setNaziv("Users");
		report.setSqlQuery(sql);
		formEventBus.post(new ButtonConfirmClickedEvent(null));
		return report;
	}
}
