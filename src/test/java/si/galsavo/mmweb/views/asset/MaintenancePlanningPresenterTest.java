/*
 * Drives the maintenance planning screen, its lazy table and the task form together on one
 * planning bus against the real EJB proxy. An insert event on that bus makes the planning
 * presenter hand a new MaintenanceTask to showMaintenanceTaskFormView. The form presenter is then
 * built with the planning bus as its parent bus. The first confirm, without an asset, must warn;
 * the second, with the asset, must close. A search then lists the generated tasks, filtered by the
 * new maintenance type.
 */
package si.galsavo.mmweb.views.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.MaintenanceType;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.search.LazyView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Maintenance planning: a recurring plan made on the planning screen is stored once a
 * week up to its period end and listed there; a plan without its asset is refused.
 */
@ExtendWith(EjbExtension.class)
class MaintenancePlanningPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	@SuppressWarnings("unchecked")
	void aWeeklyPlanIsMadeForEachWeekAndListedWhileOneWithoutItsAssetIsRefused() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		MaintenanceType type = new MaintenanceType();
		type.setDescription("Engine service");
		// An asset-kind maintenance type; the plan that uses it is refused until an asset is set.
		type.setType(MaintenanceType.MainType.ASSET.getCode());
		em.persist(type);
		Asset asset = new Asset();
		asset.setName("Forklift");
		asset.setActive("Y");
		em.persist(asset);
		VMaintenanceTask filterData = new VMaintenanceTask();
		// The table filter selects only tasks of this new type, so rows already in the database do
		// not count toward the expected two.
		filterData.setIdType(type.getIdMaintenanceType());
		RecordingView tableView = new RecordingView();
		EventBus planningEventBus = new EventBus();
		// The table presenter shares planningEventBus with the screen, so the search posted on
		// that bus later refreshes this table.
		RecordingView planningView = new RecordingView().answer("addMaintenancePlanningTable", args -> new MaintenancePlanningTablePresenter(
				planningEventBus, new EventBus(), (ProxyData) args[0], RecordingView.create(LazyView.class, tableView), (VMaintenanceTask) args[1]));
		new MaintenancePlanningPresenter(new EventBus(), planningEventBus, proxy, RecordingView.create(MaintenancePlanningView.class, planningView),
				filterData, null);
		planningEventBus.post(new CodebookEvents.InsertCodebookEvent());
		MaintenanceTask plan = (MaintenanceTask) planningView.lastArguments("showMaintenanceTaskFormView")[0];

		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new MaintenanceTaskFormPresenter(planningEventBus, formEventBus, proxy, RecordingView.create(MaintenanceTaskFormView.class, formView), plan);
		// Tomorrow, truncated to whole seconds, so the start lies in the future and the read-back
		// times compare equal to values computed here.
		LocalDateTime start = LocalDateTime.now().withNano(0).plusDays(1);
		plan.setIdType(type.getIdMaintenanceType());
		plan.setDateFrom(start);
		plan.setDateTo(start.plusHours(2));
		plan.setPeriodic(true);
		plan.setFrequency(MaintenanceTaskPeriod.FrequencyType.WEEKLY.getCode());
		// A weekly plan from day 0 to a period end on day 10 fits occurrences on day 0 and day 7,
		// while day 14 falls past the end. That gives two tasks, the latest starting one week
		// after the first.
		plan.setPeriodDateTo(start.toLocalDate().plusDays(10));
		formEventBus.post(new ButtonConfirmClickedEvent());
		// Without an asset the form warns and stays open; the same entity is then completed and
		// confirmed again.
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));

		plan.setIdAsset(asset.getIdAsset());
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		// The program saves in its own transaction; the test's one is written out before the list reads the view.
		em.flush();
		planningEventBus.post(new ButtonSearchClickedEvent(null));
		List<VMaintenanceTask> plans = (List<VMaintenanceTask>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(2, plans.size());
		// The latest start is exactly one week after the first, as the weekly trace requires.
		assertEquals(start.plusWeeks(1), plans.stream().map(VMaintenanceTask::getDateFrom).max(LocalDateTime::compareTo).get());
	}
}
