/*
 * Adds insert and edit to the template search. It tracks the selected table row and enables edit
 * only while a VNndelavcTemplate row is selected. Insert opens the form on a new template tied to
 * the filter's service template. Edit reloads the full entity by the row's id first. A successful
 * write reloads the table from page one.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WorkerTaskTemplateManagerPresenter extends WorkerTaskTemplateSearchPresenter {

	private WorkerTaskTemplateManagerView view;
	private VNndelavcTemplate selected;

	public WorkerTaskTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkerTaskTemplateManagerView view, VNndelavcTemplate filterData) {
		// super runs the search init first, so the table exists when initView attaches the buttons
		// to its paging bar. The edit button starts disabled because nothing is selected yet.
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		view.initView();
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Cleared first, so that a deselection, or a selection on a table of another bean type,
		// leaves nothing selected and disables edit.
		selected = null;
		// The target class must be VNndelavcTemplate or a supertype of it; otherwise the event is
		// ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNndelavcTemplate.class)) {
			selected = (VNndelavcTemplate) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(CodebookEvents.InsertCodebookEvent event) {
		// A new worker template belongs to the service template the list is filtered on.
		NndelavcTemplate workerTaskTemplate = new NndelavcTemplate();
		// When the filter has no service template id, the new template's id stays null too.
		workerTaskTemplate.setIdServiceTemplate(getWorkerTaskTemplateFilterData().getIdServiceTemplate());
		view.showWorkerTaskTemplateFormView(workerTaskTemplate);
	}

	@Subscribe
	public void handleEvent(CodebookEvents.EditCodebookEvent event) {
		if (Objects.nonNull(selected)) {
			// The selected row is a VNndelavcTemplate, while the form edits an NndelavcTemplate,
			// so the entity is fetched by idDelavcTemplate.
			view.showWorkerTaskTemplateFormView(getEjbProxy().getUtils().findEntity(NndelavcTemplate.class, selected.getIdDelavcTemplate()));
		}
	}

	@Subscribe
	public void handleEvent(CodebookEvents.CodebookWriteToDBSuccessEvent event) {
		// Every write success event this presenter receives reloads the table; the event's entity
		// is not checked.
		getWorkerTaskTemplateTablePresenter().goToFirstPageAndSearch();
	}
}
