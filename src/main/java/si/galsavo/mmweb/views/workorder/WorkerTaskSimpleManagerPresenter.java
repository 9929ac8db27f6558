package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WorkerTaskSimpleManagerPresenter extends WorkerTaskSimpleSearchPresenter {

	private WorkerTaskSimpleManagerView view;
	private VDelavci selected;

	public WorkerTaskSimpleManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerTaskSimpleManagerView view, VDelavci filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		view.initView();
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selected = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VDelavci.class)) {
			selected = (VDelavci) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(CodebookEvents.InsertCodebookEvent event) {
		// A new task belongs to the service the list is filtered on; one of a work order starts on
		// the order's first service, and its form offers the order's other services.
		Delavci workerTask = new Delavci();
		workerTask.setIdStoritve(getWorkerTaskSimpleFilterData().getIdStoritve());
		if (Objects.isNull(workerTask.getIdStoritve()) && Objects.nonNull(getWorkerTaskSimpleFilterData().getIdDn())) {
			getEjbProxy().getServices().getAllServicesForWorkOrder(getWorkerTaskSimpleFilterData().getIdDn()).stream()
					.findFirst().ifPresent(service -> workerTask.setIdStoritve(service.getIdStoritve()));
		}
		view.showWorkerTaskFormView(workerTask);
	}

	@Subscribe
	public void handleEvent(CodebookEvents.EditCodebookEvent event) {
		if (Objects.nonNull(selected)) {
			view.showWorkerTaskFormView(getEjbProxy().getUtils().findEntity(Delavci.class, selected.getIdDelavci()));
		}
	}

	@Subscribe
	public void handleEvent(CodebookEvents.CodebookWriteToDBSuccessEvent event) {
		getWorkerTaskSimpleTablePresenter().goToFirstPageAndSearch();
	}
}
