/*
 * Tests the preview table of a report result with a real Vaadin view instead of a recording one.
 * The test builds the result from an SQL string with no parameters, through
 * `prepareUserQuerySqlFromSqlScriptString`. The result presenter fills the view's table from it on
 * construction, so the test asserts right after building the presenter. Columns are read by the
 * SQL aliases, NAME and QUANTITY.
 */
package si.galsavo.mmweb.views.userqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Table;

import java.util.HashMap;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.components.base.LazyCustomTable;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Query reports: the preview of a report lists its rows in the result table, each column
 * typed by the values the query returns, numbers as numbers.
 */
@ExtendWith(EjbExtension.class)
class UserQueryResultPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void thePreviewListsTheRowsWithTheirNumbers() throws Exception {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The empty map gives values for no parameters, which this SQL has none of.
		CustomQuerySelect result = ejbProxy.getCrystalTools().prepareUserQuerySqlFromSqlScriptString(
				"SELECT USER_ AS NAME, 7 AS QUANTITY FROM NUSER WHERE NUSER = 'ADMIN';", new HashMap<>());
		SqlScripts report = new SqlScripts();
		report.setNaziv("Users");
		// Only some parts of the view context are given; the others are null, as this view needs
		// no more for a table of results.
		UserQueryResultViewImpl view = new UserQueryResultViewImpl(new EventBus(), new ProxyViewData(Locale.UK, new WebUtilityManager(),
				null, new StyleGenerator(), null, new WindowManager(Locale.UK, null)));

		new UserQueryResultPresenter(new EventBus(), new EventBus(), proxy, view, result, report);

		// The first component of the view's layout is the lazy table that wraps the Vaadin table.
		Table table = ((LazyCustomTable<?>) view.getLayout().getComponent(0)).getCustomTable();
		assertEquals(1, table.size());
		// Rows get item ids counting from 1L, so the single row is item 1L.
		assertEquals("ADMIN", table.getItem(1L).getItemProperty("NAME").getValue());
		// The value is checked as a `Number` rather than a string, which is what "numbers as
		// numbers" means here: 7 comes back as 7.
		assertEquals(7, ((Number) table.getItem(1L).getItemProperty("QUANTITY").getValue()).intValue());
	}
}
