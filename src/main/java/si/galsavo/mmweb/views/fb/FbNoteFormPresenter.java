/*
 * Edits one F&B note in a window form bound to the given FbNote bean. The caption says insert or
 * edit, depending on whether the note already has an id. Confirm passes the bean to the note
 * service, which checks and stores it. On success the window closes and a RefreshViewEvent goes
 * out on the global bus. On a CheckException the window stays open and shows the message.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbNote;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one F&B order note, saved through FbNoteEJB.
 */
public class FbNoteFormPresenter extends BasePresenter {

	private FbNoteFormView view;
	private FbNote fbNote;

	public FbNoteFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbNoteFormView view, FbNote fbNote) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbNote = fbNote;
		// A null id marks a note that was never stored.
		boolean insertOperation = Objects.isNull(fbNote.getIdFbNote());
		view.setViewCaption(getProxy().getTranslation("NOTE_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(fbNote, getDataSourceMap());
		// Must follow init, because the note field exists only once the form is built.
		view.setFieldInputRequiredById("note");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// No field of the form takes list options from here, so the map stays empty.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The bean passed in is the one bound to the form, so it carries the values the user
			// entered.
			getEjbProxy().getFbNote().checkAndInsertOrUpdateFbNote(getMarinaProxy(), fbNote);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after the window closes, so lists that handle RefreshViewEvent, such as the
			// note manager, reload.
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			// The window stays open with its input kept, so the user can correct it and confirm
			// again.
			view.showWarning(e.getMessage());
		}
	}
}
