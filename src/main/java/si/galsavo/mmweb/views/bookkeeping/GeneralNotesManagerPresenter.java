/*
 * Extends the notes search with insert and edit. The filter's tablename and idMaster seed each new
 * note, and the edit button follows the table selection. Selecting a VNotes row enables edit and
 * opens the form at once, with the Notes entity loaded by idNotes. A RefreshViewEvent reruns
 * search() on the table instead of returning to the first page. The selected row is the only state
 * this class adds.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Notes;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the notes kept on one record (table name and id of the filter) and adds new ones; the table reloads after a save.
 */
public class GeneralNotesManagerPresenter extends GeneralNotesSearchPresenter {

	private GeneralNotesManagerView view;
	private VNotes selectedVNotes;

	public GeneralNotesManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, GeneralNotesManagerView view,
			Class<?> callerClass, VNotes notesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, notesFilterData);
		this.view = view;
		view.initView();
		// Runs while selectedVNotes is still null, so edit starts disabled. initView above must
		// have created the button first.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditGeneralNotesButtonEnabled(Objects.nonNull(selectedVNotes));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		Notes notes = new Notes();
		// A new note is attached to the same record that the list is filtered on.
		notes.setTablename(getVNotesFilterData().getTablename());
		notes.setIdMaster(getVNotesFilterData().getIdMaster());
		view.showGeneralNotesFormView(notes);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showGeneralNotesFormViewFromSelectedObject();
	}

	private void showGeneralNotesFormViewFromSelectedObject() {
		// VNotes is the row bean, but the form edits a Notes entity, so the entity is loaded by
		// idNotes. This is called with a selection from the selection handler; the edit button is
		// enabled only while one exists.
		view.showGeneralNotesFormView(getEjbProxy().getUtils().findEntity(Notes.class, selectedVNotes.getIdNotes()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getGeneralNotesTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom checks that VNotes fits the event's target class. A deselect or a bean
		// of another type clears the selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNotes.class)) {
			selectedVNotes = (VNotes) event.getSelectedBean();
		} else {
			selectedVNotes = null;
		}
		setFieldsEnabledOrDisabled();
		if (Objects.nonNull(selectedVNotes)) {
			// Selecting a row opens the form straight away, without a click on edit.
			showGeneralNotesFormViewFromSelectedObject();
		}
	}
}
