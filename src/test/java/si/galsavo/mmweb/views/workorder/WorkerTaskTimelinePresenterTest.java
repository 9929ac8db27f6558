/*
 * Plays a timesheet through five presenters, each on a recording view. A worker form saves a
 * worker for the ADMIN user, and a work order form opens its workers window. A task form then
 * saves a task on the order's service, and a timeline presenter in timesheet mode lists the task.
 * The answers set for the add...Table calls build real table presenters, so their
 * updateResultTable rows can be read. Order matters: the worker must be saved before
 * getWorkerViewAssignedToUser can find it, and the task must be flushed before the lists read it.
 */
package si.galsavo.mmweb.views.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VNndelavc;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTableView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Timesheets: a worker tied to a user gets a task from a work order's Workers button, on
 * a service of that order, so the order lists it; the user's timesheet shows it with its actual
 * hours.
 */
@ExtendWith(EjbExtension.class)
class WorkerTaskTimelinePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	@SuppressWarnings("unchecked")
	void aTaskOfAWorkOrderShowsOnTheOrderAndInTheTimesheetOfTheWorkersUser() {
		// UK locale, Marina Master application and PC version, with the last argument null.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The marina proxy carries the ADMIN user. The worker below is tied to this user, and
		// getWorkerViewAssignedToUser later resolves it from the same proxy.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nndelavc worker = new Nndelavc();
		EventBus workerFormEventBus = new EventBus();
		RecordingView workerFormView = new RecordingView();
		new WorkerFormPresenter(new EventBus(), workerFormEventBus, proxy, RecordingView.create(WorkerFormView.class, workerFormView), worker);
		// The second init argument maps each property to its list; the nuser and type lists are
		// read from it.
		Map<?, ?> workerLists = (Map<?, ?>) workerFormView.lastArguments("init")[1];
		// The user list must offer ADMIN, or the worker could not be tied to it.
		assertTrue(((ListDataSource<?>) workerLists.get("nuser")).getDataList().stream().anyMatch(u -> "ADMIN".equals(((Nuser) u).getNuser())));
		worker.setSifra("W1");
		worker.setOpis("Mechanic");
		// The worker takes the first entry of the type list, whatever it is; that entry's value is
		// a Long.
		worker.setType((Long) ((NameValueData) ((ListDataSource<?>) workerLists.get("type")).getDataList().get(0)).getValue());
		worker.setNuser("ADMIN");
		worker.setAct("Y");
		// closeView after confirm marks a saved worker.
		workerFormEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(workerFormView.wasCalled("closeView"));

		// The work order and its service are written straight through the entity manager. The
		// service takes the order's id, read right after persist, and both are flushed before the
		// order form queries them.
		MDeNa workOrder = new MDeNa();
		workOrder.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		em.persist(workOrder);
		MStoritve service = new MStoritve();
		service.setIdDn(workOrder.getIdDn());
		em.persist(service);
		em.flush();
		EventBus orderEventBus = new EventBus();
		// The order form's service table is a real presenter on orderEventBus, recording into a
		// view no assertion reads.
		RecordingView orderView = new RecordingView().answer("addServiceTable", args -> new ServiceTablePresenter(orderEventBus, new EventBus(),
				(ProxyData) args[0], RecordingView.create(ServiceTableView.class, new RecordingView()), (VStoritve) args[1]));
		new WorkOrderFormPresenter(new EventBus(), orderEventBus, proxy, RecordingView.create(WorkOrderFormView.class, orderView), workOrder);
		// The order's Workers button: the order form calls showWorkerTaskSimpleManagerView, and
		// its first argument is the VDelavci filter the simple manager is built on.
		orderEventBus.post(new WorkerEvents.ShowWorkerManagerViewEvent());
		EventBus tasksEventBus = new EventBus();
		RecordingView tasksTableView = new RecordingView();
		// Answering addWorkerTaskSimpleTable with a real table presenter on tasksEventBus lets the
		// later search be read from tasksTableView.
		RecordingView tasksView = new RecordingView().answer("addWorkerTaskSimpleTable", args -> new WorkerTaskTablePresenter(tasksEventBus,
				new EventBus(), (ProxyData) args[0], RecordingView.create(WorkerTaskTableView.class, tasksTableView), (VDelavci) args[1]));
		new WorkerTaskSimpleManagerPresenter(new EventBus(), tasksEventBus, proxy, RecordingView.create(WorkerTaskSimpleManagerView.class, tasksView),
				(VDelavci) orderView.lastArguments("showWorkerTaskSimpleManagerView")[0]);
		// Insert makes the manager call showWorkerTaskFormView with the new task to edit.
		tasksEventBus.post(new CodebookEvents.InsertCodebookEvent());
		Delavci task = (Delavci) tasksView.lastArguments("showWorkerTaskFormView")[0];

		EventBus taskFormEventBus = new EventBus();
		RecordingView taskFormView = new RecordingView();
		// The task form takes tasksEventBus as its first bus, linking it to the manager that lists
		// the task.
		new WorkerTaskFormPresenter(tasksEventBus, taskFormEventBus, proxy, RecordingView.create(WorkerTaskFormView.class, taskFormView), task);
		Map<?, ?> taskLists = (Map<?, ?>) taskFormView.lastArguments("init")[1];
		// The first service offered to the task is the order's service, which shows that the
		// form's lists came from this order.
		assertEquals(service.getIdStoritve(), ((VStoritve) ((ListDataSource<?>) taskLists.get("idStoritve")).getDataList().get(0)).getIdStoritve());
		// The task's code is W1, the same code the worker was saved with.
		task.setSifra("W1");
		task.setDatum(LocalDate.now());
		// Planned start 09:00, 2 planned hours and 2 actual hours; the timesheet later checks the
		// actual 2.
		task.setHourFromPlanned("09:00");
		task.setHoursPlanned(new BigDecimal("2"));
		task.setSteviloUr(new BigDecimal("2"));
		taskFormEventBus.post(new ButtonConfirmClickedEvent());
		// If the form stays open, the failure message is the text of the last warning it showed.
		assertTrue(taskFormView.wasCalled("closeView"), () -> String.valueOf(taskFormView.lastArguments("showWarning")[0]));
		// The program saves in its own transaction; the test's one is written out before the list reads the view.
		em.flush();
		// The search refills the manager's table, and the saved task must be its only row.
		tasksEventBus.post(new ButtonSearchClickedEvent(null));
		assertEquals(1, ((List<VDelavci>) tasksTableView.lastArguments("updateResultTable")[0]).size());

		// The worker is resolved back from the proxy's user, as the timesheet finds it.
		VNndelavc usersWorker = ejbProxy.getWorker().getWorkerViewAssignedToUser(proxy.getMarinaProxy());
		VDelavci timesheetFilterData = new VDelavci();
		// Timesheet mode, filtered by the code of the user's worker.
		timesheetFilterData.setTimelineType(Delavci.TimelineType.TIMESHEET);
		timesheetFilterData.setSifra(usersWorker.getSifra());
		RecordingView timesheetTableView = new RecordingView();
		RecordingView timesheetView = new RecordingView().answer("addWorkerTaskTimelineTable", args -> new WorkerTaskTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(WorkerTaskTableView.class, timesheetTableView), (VDelavci) args[1]));
		// No event is posted: building the timeline presenter alone must fill its table.
		new WorkerTaskTimelinePresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(WorkerTaskTimelineView.class, timesheetView),
				timesheetFilterData);
		List<VDelavci> timesheet = (List<VDelavci>) timesheetTableView.lastArguments("updateResultTable")[0];
		assertEquals(1, timesheet.size());
		// compareTo ignores scale and equals does not, so an actual value of 2.00 still equals 2
		// here.
		assertEquals(0, new BigDecimal("2").compareTo(timesheet.get(0).getSteviloUr()));
		// The listed task belongs to the work order persisted above.
		assertEquals(workOrder.getIdDn(), timesheet.get(0).getIdDn());
	}
}
