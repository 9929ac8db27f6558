/*
 * Adds record-type editing to the record-type search. Insert opens the form on an empty Nknjizba.
 * Edit and row selection reload the selected record by its key before opening it. A right click on
 * a row opens quick options for that row. After RecordTypeWriteToDBSuccessEvent the table reruns
 * its search. The selected row decides whether the edit button is enabled.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.RecordTypeEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of record types to their search; a right click opens the quick options.
 */
public class RecordTypeManagerPresenter extends RecordTypeSearchPresenter {

	private RecordTypeManagerView view;
	private Nknjizba selectedNknjizba;

	public RecordTypeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RecordTypeManagerView view,
			Nknjizba nknjizbaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, nknjizbaFilterData);
		this.view = view;
		view.initView();
		// Selection is still null here, so edit starts disabled; initView must have run first.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditRecordTypeButtonEnabled(Objects.nonNull(selectedNknjizba));
	}

	@Subscribe
	public void handleEvent(RecordTypeEvents.InsertRecordTypeEvent event) {
		view.showRecordTypeFormView(new Nknjizba());
	}

	@Subscribe
	public void handleEvent(RecordTypeEvents.EditRecordTypeEvent event) {
		showRecordTypeFormViewFromSelectedObject();
	}

	private void showRecordTypeFormViewFromSelectedObject() {
		// The row bean is not handed to the form. The entity is reloaded by its key, so the form
		// edits the stored record.
		Nknjizba nknjizba = getEjbProxy().getUtils().findEntity(Nknjizba.class, selectedNknjizba.getNknjizba());
		view.showRecordTypeFormView(nknjizba);
	}

	@Subscribe
	public void handleEvent(RecordTypeEvents.RecordTypeWriteToDBSuccessEvent event) {
		getRecordTypeTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A deselect or a bean whose type does not fit the target class clears the selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nknjizba.class)) {
			selectedNknjizba = (Nknjizba) event.getSelectedBean();
		} else {
			selectedNknjizba = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedNknjizba)) {
			// Selecting a row opens the form at once, without a click on edit.
			showRecordTypeFormViewFromSelectedObject();
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right click leaves selectedNknjizba unchanged and passes the clicked bean on as is,
		// without reloading it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Nknjizba.class)) {
			view.showRecordTypeQuickOptionsView((Nknjizba) event.getSelectedBean());
		}
	}
}
