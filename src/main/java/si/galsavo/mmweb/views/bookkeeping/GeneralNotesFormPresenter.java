/*
 * Drives the window for one Notes record. The constructor treats a null idNotes as an insert and
 * stamps a creation time on new notes that lack one. It then binds the bean and marks note as
 * required. Confirm validates and saves through the general-notes service, then notifies, closes
 * and posts a RefreshViewEvent on the global bus. A CheckException shows a warning and keeps the
 * window open.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Notes;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one note, saved through NotesEJB.
 */
public class GeneralNotesFormPresenter extends BasePresenter {

	private GeneralNotesFormView view;
	private Notes notes;

	public GeneralNotesFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, GeneralNotesFormView view, Notes notes) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notes = notes;
		// Insert is detected by a missing id. A new note prefilled with tablename and idMaster
		// still counts as an insert.
		boolean insertOperation = Objects.isNull(notes.getIdNotes());
		view.setViewCaption(getProxy().getTranslation("NOTE_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation && Objects.isNull(notes.getDateCreate())) {
			// Uses the database's current time. A dateCreate already set on a new note is kept.
			notes.setDateCreate(getEjbProxy().getUtils().getCurrentDBLocalDateTime());
		}
		view.init(notes, getDataSourceMap());
		// Must follow view.init, which creates the form this lookup reads.
		view.setFieldInputRequiredById("note");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getGeneralNotes().checkAndInsertOrUpdateNotes(getMarinaProxy(), notes);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// GeneralNotesManagerPresenter handles RefreshViewEvent by rerunning its table search.
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
