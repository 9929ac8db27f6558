/*
 * Checks the yearly closure offered in a warehouse's options. A date posted with the
 * close-warehouse id is refused and explained when it falls before the start date; otherwise the
 * start date moves to the day after that date. The presenter is given the warehouse as the
 * VSLokacije view entity, so the location is flushed first. Each check refreshes the managed
 * SLokacije to see what the back end stored.
 */
package si.galsavo.mmweb.views.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.VSLokacije;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.DateInsertedEvent;

/**
 * The yearly closure of a warehouse from its options: a date before the warehouse's start is
 * refused and the user is told why; a later one closes the year and moves the start past it.
 */
@ExtendWith(EjbExtension.class)
class WarehouseQuickOptionsPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aYearIsClosedOnlyFromTheWarehouseStartOn() {
		SLokacije warehouse = new SLokacije();
		warehouse.setIdLokacija("YC1");
		// The start date of 2030-01-01 is the limit that the closure date is compared against.
		warehouse.setStartDate(LocalDate.of(2030, 1, 1));
		em.persist(warehouse);
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView view = new RecordingView();
		EventBus optionsEventBus = new EventBus();
		new WarehouseQuickOptionsPresenter(new EventBus(), optionsEventBus, proxy, RecordingView.create(WarehouseQuickOptionsView.class, view),
				em.find(VSLokacije.class, "YC1"));

		// 2029-12-31 is one day before the start, so the closure is refused and the notification
		// text must name the start date.
		optionsEventBus.post(new DateInsertedEvent(WarehouseQuickOptionsPresenter.WAREHOUSE_OPTIONS_CLOSE_WAREHOUSE_ID, LocalDate.of(2029, 12, 31)));
		assertTrue(((String) view.lastArguments("showNotification")[0]).contains("2030-01-01"));
		// Refreshing reloads the row from the database, and the start date must be unchanged.
		em.refresh(warehouse);
		assertEquals(LocalDate.of(2030, 1, 1), warehouse.getStartDate());

		// Closing on 2030-12-31 is allowed, so the start date becomes the day after, 2031-01-01.
		optionsEventBus.post(new DateInsertedEvent(WarehouseQuickOptionsPresenter.WAREHOUSE_OPTIONS_CLOSE_WAREHOUSE_ID, LocalDate.of(2030, 12, 31)));
		em.flush();
		em.refresh(warehouse);
		assertEquals(LocalDate.of(2031, 1, 1), warehouse.getStartDate());
	}
}
