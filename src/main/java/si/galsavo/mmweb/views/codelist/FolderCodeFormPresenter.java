/*
 * Drives the folder-number form from events on the presenter bus: confirm saves, delete removes
 * and cancel only closes. The form is bound to the same Nmape instance this presenter holds, so
 * the save uses the user's input. After a successful write, an event carrying the entity goes to
 * the global bus so that listeners can refresh, and then the form closes.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;

/**
 * Inserts or edits one folder number (Nmape) in the codebook form, saved through
 * FolderEJB.checkAndInsertOrUpdateNmape. A number not given to an owner or boat can be deleted.
 */
public class FolderCodeFormPresenter extends BasePresenter {

	private CodebookFormView<Nmape> view;
	/**
	 * The record bound to the form; user edits land in it before confirm.
	 */
	private Nmape nmape;

	public FolderCodeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CodebookFormView<Nmape> view,
			Nmape nmape, Map<String, ListDataSource<?>> dataSourceMap) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nmape = nmape;
		// The caption is the folder-number title plus the insert or edit label, chosen by
		// isNewEntry.
		view.setViewCaption(getProxy().getTranslation("FOLDER_NUMBER") + " - " + getProxy().getTranslation(nmape.isNewEntry() ? "INSERT_V" : "EDIT_V"));
		// The form shows only two fields, the location and the folder number.
		view.init(Nmape.class, nmape, dataSourceMap, Arrays.asList(new CodebookField(Nmape.NNLOCATION_ID, false),
				new CodebookField(Nmape.N_MAPE, true)));
		view.setFieldInputRequiredById(Nmape.N_MAPE);
		// For example, a new entry hides delete, and a stored number with no owner or boat shows
		// it.
		view.setDeleteButtonVisible(!nmape.isNewEntry() && !nmape.isAssignedToOwnerOrBoat());
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// A CheckException means the input broke a rule. Its message is shown as a warning, no
			// event is posted and the form stays open, so the user can correct the input and
			// confirm again.
			getEjbProxy().getFolder().checkAndInsertOrUpdateNmape(getMarinaProxy(), nmape);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// Posted only after the save returns, so listeners refresh only for real writes.
		getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent<Nmape>().setEntity(nmape));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Nothing is caught here. If the delete throws, no notification or event follows and the
		// form stays open.
		getEjbProxy().getFolder().deleteNmape(getMarinaProxy(), nmape.getIdNmape());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// Delete reuses the write-success event, carrying the deleted entity, so listeners refresh
		// the same way as after a save.
		getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent<Nmape>().setEntity(nmape));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
