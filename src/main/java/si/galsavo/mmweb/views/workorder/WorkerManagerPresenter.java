/*
 * Adds insert and edit to the worker search. Row selection toggles the edit button, insert opens a
 * blank form, edit reopens the selected entity, and a save event reruns the search from page one.
 * initView is called only after the base constructor has built the table, because the buttons go
 * into the table's paging bar.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WorkerManagerPresenter extends WorkerSearchPresenter {

	private WorkerManagerView view;
	private Nndelavc selected;

	public WorkerManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerManagerView view, Nndelavc filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		view.initView();
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Reset first, so an empty selection or a bean of another class leaves edit disabled.
		selected = null;
		// isAssignableFrom holds when the event's target class is Nndelavc or a supertype of it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nndelavc.class)) {
			selected = (Nndelavc) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(CodebookEvents.InsertCodebookEvent event) {
		view.showWorkerFormView(new Nndelavc());
	}

	@Subscribe
	public void handleEvent(CodebookEvents.EditCodebookEvent event) {
		if (Objects.nonNull(selected)) {
			// The entity is reloaded by sifra instead of reusing the table row, so the form gets
			// it as findEntity returns it.
			view.showWorkerFormView(getEjbProxy().getUtils().findEntity(Nndelavc.class, selected.getSifra()));
		}
	}

	@Subscribe
	public void handleEvent(CodebookEvents.CodebookWriteToDBSuccessEvent event) {
		getWorkerTablePresenter().goToFirstPageAndSearch();
	}
}
