/*
 * Adds insert and edit to the note search. The base constructor builds the filter and the table
 * and runs the first load, then initView adds the buttons, so the edit button exists before it is
 * first disabled. A table selection tracks one VFbNote row, enables edit and at once opens the
 * form for that note. A RefreshViewEvent reloads the table on its current page.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.FbNote;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Adds insert and edit of F&B order notes to their search; the table reloads after a save.
 */
public class FbNoteManagerPresenter extends FbNoteSearchPresenter {

	private FbNoteManagerView view;
	/**
	 * Null while no row is selected. The edit button is enabled exactly when this field is set.
	 */
	private VFbNote selectedVFbNote;

	public FbNoteManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbNoteManagerView view,
			VFbNote fbNoteFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, fbNoteFilterData);
		this.view = view;
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setEditFbNoteButtonEnabled(Objects.nonNull(selectedVFbNote));
	}

	/**
	 * A new note belongs to the group or article of the filter the manager was opened with.
	 */
	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		FbNote fbNote = new FbNote();
		// Group and article ids are copied from the filter as they are; if the filter lacks them,
		// the new note has none.
		fbNote.setIdGrupa(getVFbNoteFilterData().getIdGrupa());
		fbNote.setIdArtikel(getVFbNoteFilterData().getIdArtikel());
		view.showFbNoteFormView(fbNote);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		showFbNoteFormViewFromSelectedObject();
	}

	private void showFbNoteFormViewFromSelectedObject() {
		// The table shows VFbNote rows, so the stored FbNote is loaded by the row's note id.
		view.showFbNoteFormView(getEjbProxy().getUtils().findEntity(FbNote.class, selectedVFbNote.getIdFbNote()));
	}

	@Subscribe
	public void handleEvent(RefreshViewEvent event) {
		getFbNoteTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The target class must be VFbNote or one of its supertypes. A deselect, or a selection
		// from any other target, clears the tracked row.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VFbNote.class)) {
			selectedVFbNote = (VFbNote) event.getSelectedBean();
		} else {
			selectedVFbNote = null;
		}
		setFieldsEnabledOrDisabled();
		// The form opens on selection itself, and the edit button reopens it for the same row.
		if (Objects.nonNull(selectedVFbNote)) {
			showFbNoteFormViewFromSelectedObject();
		}
	}
}
