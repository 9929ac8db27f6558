/*
 * Adds insert and edit to the form field property search. Table selection is tracked in one field
 * that also drives the edit button; selecting a row opens the edit form at once, and the edit
 * button reopens it. Insert opens the form with a new empty entity, edit loads the full entity by
 * the selected row's id, and a save event reloads the table.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FormFieldPropertyEvents;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of form field properties to their search; the table reloads after a save.
 */
public class FormFieldPropertyManagerPresenter extends FormFieldPropertySearchPresenter {

	private FormFieldPropertyManagerView view;
	/**
	 * Null when nothing is selected, or when the selected row is of another type.
	 */
	private VFormFieldProperty selectedVFormFieldProperty;

	public FormFieldPropertyManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FormFieldPropertyManagerView view,
			VFormFieldProperty formFieldPropertyFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, formFieldPropertyFilterData);
		this.view = view;
		view.initView();
		// Runs after initView, which creates the edit button; with no selection yet, edit starts
		// disabled.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditFormFieldPropertyButtonEnabled(Objects.nonNull(selectedVFormFieldProperty));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showFormFieldPropertyFormView(new FormFieldProperty());
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showFormFieldPropertyFormViewFromSelectedObject();
	}

	private void showFormFieldPropertyFormViewFromSelectedObject() {
		// Expects a selection; the edit button is enabled only while one exists.
		view.showFormFieldPropertyFormView(getEjbProxy().getUtils().findEntity(FormFieldProperty.class, selectedVFormFieldProperty.getIdFormFieldProperty()));
	}

	@Subscribe
	public void handleEvent(FormFieldPropertyEvents.FormFieldPropertyWriteToDBSuccessEvent event) {
		getFormFieldPropertyTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom holds when the target class is VFormFieldProperty or one of its
		// supertypes, e.g. Object.class.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VFormFieldProperty.class)) {
			selectedVFormFieldProperty = (VFormFieldProperty) event.getSelectedBean();
		} else {
			selectedVFormFieldProperty = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedVFormFieldProperty)) {
			showFormFieldPropertyFormViewFromSelectedObject();
		}
	}
}
