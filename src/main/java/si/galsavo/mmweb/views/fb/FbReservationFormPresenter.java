/*
 * Presenter of the window that inserts, edits or deletes one F&B table reservation. Construction
 * sets the status to open when none is set, builds the form, marks four fields required and shows
 * delete only for a saved entry. Confirm saves through the reservation EJB. On success it
 * notifies, closes the window and posts RefreshViewEvent on the global bus. An IrmException
 * becomes a warning and the window stays open with the edits. Delete marks the saved reservation
 * as deleted and then notifies, closes and refreshes in the same way.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.FbReservationStatus;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one table reservation, saved through FbReservationEJB; delete marks a saved one as deleted.
 */
public class FbReservationFormPresenter extends BasePresenter {

	private FbReservationFormView view;
	/**
	 * The bean the form is bound to, so confirm saves exactly what the user typed.
	 */
	private FbReservation fbReservation;

	public FbReservationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbReservationFormView view,
			FbReservation fbReservation) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbReservation = fbReservation;
		if (Objects.isNull(fbReservation.getIdStatus())) {
			// Set before view.init so the status field opens on OPEN for a new reservation.
			fbReservation.setIdStatus(FbReservationStatus.Status.OPEN.getCode());
		}
		// For a new entry this gives the TABLE_RESERVATION_NP text, a dash and the INSERT_V text;
		// otherwise EDIT_V.
		view.setViewCaption(getProxy().getTranslation("TABLE_RESERVATION_NP") + " - " + getProxy().getTranslation(fbReservation.isNewEntry() ? "INSERT_V" : "EDIT_V"));
		view.init(fbReservation, getDataSourceMap());
		// These calls must follow view.init, which creates the form they look fields up in.
		view.setFieldInputRequiredById(FbReservation.DATE_FROM);
		view.setFieldInputRequiredById(FbReservation.DATE_TO);
		view.setFieldInputRequiredById(FbReservation.ID_FB_TABLE);
		view.setFieldInputRequiredById(FbReservation.ID_STATUS);
		// Also depends on init, which builds the button layout; a new entry has no id to delete,
		// so delete stays hidden.
		view.setDeleteButtonVisible(!fbReservation.isNewEntry());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The map keys are the same property ids the form view builds its fields for.
		dataSourceMap.put(FbReservation.ID_FB_TABLE, new ListDataSource<>(getEjbProxy().getFbLocation().getFbTableFilterResultList(getMarinaProxy(), -1, -1, getTableFilterData(), null), VFbTable.class));
		// Only active statuses, ordered by description, can be picked.
		dataSourceMap.put(FbReservation.ID_STATUS, new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(FbReservationStatus.class, "active", YesNoKey.YES.engVal(), "description"), FbReservationStatus.class));
		return dataSourceMap;
	}

	// The active tables of the booking's area: a new booking is made in the F&B area picked in the menu bar.
	private VFbTable getTableFilterData() {
		VFbTable tableFilterData = new VFbTable();
		tableFilterData.setIdFbLocation(Objects.nonNull(fbReservation.getIdFbLocation()) ? fbReservation.getIdFbLocation() : getProxy().getFbLocationId());
		tableFilterData.setActive(YesNoKey.YES.engVal());
		return tableFilterData;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The EJB checks the reservation before saving and throws IrmException when a check
			// fails.
			getEjbProxy().getFbReservation().checkAndInsertOrUpdateFbReservation(getMarinaProxy(), fbReservation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted only after a successful save, so a failed save refreshes nothing.
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (IrmException e) {
			// The window stays open, so the user can fix the input and confirm again.
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Uses the id of the saved entry; delete is shown only when the entry is not new. There is
		// no catch here, so an exception stops the notification, the close and the refresh.
		getEjbProxy().getFbReservation().markFbReservationAsDeleted(getMarinaProxy(), fbReservation.getIdFbReservation());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new RefreshViewEvent());
	}
}
