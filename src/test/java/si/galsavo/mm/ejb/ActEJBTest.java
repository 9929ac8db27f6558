/*
 * Drives the user-log bean through the container extension: entries are written with the bean's
 * write methods and flushed, then read back through the filtered list and the count with a VAct
 * used as the filter. The stored content of an entry is split into name and value pairs by
 * parseCntToDataList. Both tests write their own rows as ANA and check only what a filter on that
 * user returns.
 */
package si.galsavo.mm.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The user log: sign-ins and actions on records are written and found again by user and
 * day, their content read back as name and value pairs.
 */
@ExtendWith(EjbExtension.class)
class ActEJBTest {

	@EJB
	private ActEJBLocal actEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * All calls are made as user ANA with the UK locale, and the filtered reads go through this
	 * proxy.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("ANA", Locale.UK);

	@Test
	void signInAndActionsAreFoundByUserAndDay() {
		// Two entries for ANA and one for BOB are written, so the user filter must drop the BOB
		// sign-in for the expected count of 2.
		actEJB.writeLoginEvent(ActSfact.LOGIN, ActSfapp.MARINA_MASTER, "ANA");
		actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, 42L, "SALDKONT", "Run bookkeeping");
		actEJB.writeLoginEvent(ActSfact.LOGIN, ActSfapp.MARINA_MASTER, "BOB");
		// Flushing puts the pending inserts in the database so the queries below find them.
		em.flush();

		VAct filter = new VAct();
		filter.setUsr("ANA");
		filter.setDateFrom(LocalDate.now());
		filter.setDateTo(LocalDate.now());
		// The test passes -1 for both paging arguments and expects every ANA entry of today back.
		List<VAct> found = actEJB.getActFilterResultList(marinaProxy, -1, -1, filter, null);

		assertEquals(2, found.size());
		assertEquals(2L, actEJB.getActFilterResultsCount(marinaProxy, filter));
		// The table action is picked by its table name because the order of the two results is not
		// asserted.
		VAct action = found.stream().filter(a -> "SALDKONT".equals(a.getTbl())).findFirst().get();
		// The record id, given as the long 42, is expected back as the string "42".
		assertEquals("42", action.getId());
		List<NameValueData> content = actEJB.parseCntToDataList(action.getCnt());
		assertEquals(1, content.size());
		assertEquals("ACTION", content.get(0).getName());
		assertEquals("Run bookkeeping", content.get(0).getValue());
		// Moving the start to tomorrow with no end date must leave none of today's entries, so the
		// count is 0.
		filter.setDateFrom(LocalDate.now().plusDays(1));
		filter.setDateTo(null);
		assertEquals(0L, actEJB.getActFilterResultsCount(marinaProxy, filter));
	}

	@Test
	void anActionsFieldsAreReadBackUnderTheirOwnNames() {
		// LinkedHashMap keeps insertion order, so the parsed content can be checked by position:
		// ExportType first, DateFrom second.
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("ExportType", "CSV");
		fields.put("DateFrom", "01-05-2024");
		actEJB.writeAction(ActSfact.EXPORT, ActSfapp.MARINA_MASTER, "ANA", "7", Saldkont.class, fields);
		em.flush();

		VAct filter = new VAct();
		filter.setUsr("ANA");
		filter.setId("7");
		// get(0) throws if the filter on user and record id "7" finds nothing.
		List<NameValueData> content = actEJB.parseCntToDataList(actEJB.getActFilterResultList(marinaProxy, -1, -1, filter, null).get(0).getCnt());
		assertEquals(2, content.size());
		assertEquals("ExportType", content.get(0).getName());
		assertEquals("CSV", content.get(0).getValue());
		assertEquals("DateFrom", content.get(1).getName());
		assertEquals("01-05-2024", content.get(1).getValue());
	}
}
