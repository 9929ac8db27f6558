/*
 * Extends the external application search presenter with insert and edit actions. It tracks the
 * table selection and enables the edit button only while a row is selected. It opens the form view
 * with either a new entity or a freshly loaded copy of the selected one. Write and delete success
 * events send the table back to page one and run the search again.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ExternalApplicationEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class ExternalApplicationManagerPresenter extends ExternalApplicationSearchPresenter {

	private ExternalApplicationManagerView view;
	private ExternalApplication selectedExternalApplication;
	
	public ExternalApplicationManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ExternalApplicationManagerView view, ExternalApplication externalApplicationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, externalApplicationFilterData);
		this.view = view;
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertExternalApplicationButtonEnabled(true);
		// Insert is always available; edit is available only while an application is selected.
		view.setEditExternalApplicationButtonEnabled(Objects.nonNull(selectedExternalApplication));
	}
	
	@Subscribe
	public void handleEvent(ExternalApplicationEvents.InsertExternalApplicationEvent event) {
		view.showExternalApplicationFormView(new ExternalApplication());
	}
	
	@Subscribe
	public void handleEvent(ExternalApplicationEvents.EditExternalApplicationEvent event) {
		showExternalApplicationFormViewFromSelectedObject();
	}
	
	private void showExternalApplicationFormViewFromSelectedObject() {
		// Loads the entity by id instead of passing the table bean, so the form edits the stored
		// state. This runs only with a selection: the edit button is disabled without one, and the
		// selection handler checks for null.
		ExternalApplication externalApplication = getEjbProxy().getUtils()
				.findEntity(ExternalApplication.class, selectedExternalApplication.getIdExternalApplication());
		view.showExternalApplicationFormView(externalApplication);
	}
	
	@Subscribe
	public void handleEvent(ExternalApplicationEvents.ExternalApplicationWriteToDBSuccessEvent event) {
		getExternalApplicationTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ExternalApplicationEvents.ExternalApplicationDeleteFromDBSuccessEvent event) {
		getExternalApplicationTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// An empty selection, or one of another class, clears the selection. For example,
		// deselecting the row sets it to null and disables edit.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(ExternalApplication.class)) {
			selectedExternalApplication = (ExternalApplication) event.getSelectedBean();
		} else {
			selectedExternalApplication = null;
		}
		doActionOnExternalApplicationSelection();
	}

	private void doActionOnExternalApplicationSelection() {
		setFieldsEnabledOrDisabled();
		// Selecting an application also opens its form at once, without the edit button being
		// pressed.
		if(Objects.nonNull(selectedExternalApplication)) {
			showExternalApplicationFormViewFromSelectedObject();
		}
	}
}
