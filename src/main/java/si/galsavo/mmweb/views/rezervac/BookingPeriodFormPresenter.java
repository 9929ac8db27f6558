/*
 * Drives the create/edit window for a BookingPeriod: it fills the bound entity with defaults,
 * gives the view the option lists for its combo boxes, then reacts to field changes and to the
 * cancel, delete and confirm button events. Whether the window inserts or edits is fixed once in
 * the constructor from the entity id. That flag decides the caption, the defaults, the delete
 * button state and the id handling on save. Dock/berth and minimum duration/discount purpose are
 * kept mutually exclusive: filling one pair clears and locks the other. A successful save or
 * delete closes the window and posts an event on the global bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class BookingPeriodFormPresenter extends BasePresenter {

	private BookingPeriodFormView view;
	private BookingPeriod bookingPeriod;
	/**
	 * True when the entity arrived without an id; it is never changed afterwards, so a window
	 * opened for insert stays in insert mode even after failed save attempts.
	 */
	private boolean insertOperation;
	/**
	 * Gate for the field-change handler: it stays false while init() builds and fills the fields.
	 * Value events raised during setup therefore do not trigger the clearing and locking logic.
	 */
	private boolean viewInitialized;
	
	public BookingPeriodFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, BookingPeriodFormView view, BookingPeriod bookingPeriod) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.bookingPeriod = bookingPeriod;
		this.insertOperation = Objects.isNull(bookingPeriod.getIdBookingPeriod());
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults must be written before getDataSourceMap is evaluated as the argument below,
		// because the dock and berth lists are filtered by the entity's location.
		setDefaultValues();
		view.init(bookingPeriod, getDataSourceMap());
		// The required, enabled and visible settings look fields up in the form that view.init
		// creates, so they must follow it.
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		// Example: on insert the caption is the ONLINE_BOOKING_PERIODS translation, " - ", then
		// the INSERT_V translation; on edit the last part is EDIT_V.
		String caption = getProxy().getTranslation("ONLINE_BOOKING_PERIODS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		// Editing keeps the stored values untouched; only a new entity gets defaults.
		if(!insertOperation) return;
		
		// The user's current location is used only when no location was preset and the locations
		// module setting is on.
		if(Objects.isNull(bookingPeriod.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			bookingPeriod.setNnlocationId(getMarinaProxy().getLocationId());
		}
	}
	
	/**
	 * Keys are the property IDs of the form fields, which the view's field creator uses to find
	 * the list for each combo box. Locations are the ones active for the logged-in user.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
        Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
        dataSourceMap.put("nnlocationId", new ListDataSource<>(
        		getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
        		Nnlocation.class));
        dataSourceMap.put("dockCode", new ListDataSource<>(
        		getDocks(), Nnpomol.class));
        dataSourceMap.put("idPrivez", new ListDataSource<>(
        		getBerths(), Nnprivez.class));
        dataSourceMap.put("discountPurpose", new ListDataSource<>(
        		getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnamenpopust.class, "active", "opis"),
        				Nnamenpopust.class));
        return dataSourceMap;
	}
	
    private List<Nnpomol> getDocks() {
		return getEjbProxy().getDock().getNnpomolFilterResultList(
				getMarinaProxy(), -1, -1, getDockFilterData(), null);
	}
    
    /**
     * Builds a fresh filter carrying only the entity's current location id, shared by the dock and
     * berth queries. A null location leaves the filter's location null.
     */
    private Nnpomol getDockFilterData() {
    	Nnpomol dockFilterData = new Nnpomol();
    	dockFilterData.setNnlocationId(bookingPeriod.getNnlocationId());
    	return dockFilterData;
    }
    
    /**
     * Berths get an empty Nnprivez plus the same location-only filter, so they follow the selected
     * location, not the selected dock.
     */
    private List<Nnprivez> getBerths() {
		return getEjbProxy().getNnprivez().getFilterResultList(getMarinaProxy(),
				-1, -1, new Nnprivez(), getDockFilterData(), null);
	}
    
	private void setRequiredFields() {
		view.setFieldInputRequiredById("dateFrom");
		view.setFieldInputRequiredById("dateTo");
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Only users with the SWITCH_LOCATION right may change the location. Delete is enabled
		// only for an existing record, so the delete handler has an id to pass.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setDeleteButtonEnabled(!insertOperation);
	}
	
	private void setFieldsVisibility() {
		// The location field is shown under the same module setting that controls its default.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setDeleteButtonVisible(!insertOperation);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) return;
		
		// Property IDs are compared after trimming. Changes to any other field, such as the dates
		// or notAvailable, are ignored here.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnlocationId")) {
			doActionOnLocationChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dockCode")) {
			doActionOnDockCodeFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idPrivez")) {
			doActionOnIdPrivezFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "minDuration")) {
			doActionOnMinDurationFieldValueChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "discountPurpose")) {
			doActionOnDiscountPurposeFieldValueChange();
		}
	}
	
	private void doActionOnLocationChange() {
		// Both lists are reloaded from the location now held in bookingPeriod, so the new value
		// must already be in the entity when this event arrives.
		view.updateDocks(getDocks());
		view.updateBerths(getBerths());
	}
	
	private void doActionOnDockCodeFieldValueChange() {
		clearNonAreaFields();
		// Example: picking a dock clears minDuration and discountPurpose and disables them.
		// Clearing the dock while a berth is still chosen keeps them disabled; they unlock only
		// when both dock and berth are empty.
		setNonAreaFieldsEnabled(StringUtils.isBlank(bookingPeriod.getDockCode()) && Objects.isNull(bookingPeriod.getIdPrivez()));
	}
	
	private void doActionOnIdPrivezFieldValueChange() {
		clearNonAreaFields();
		setNonAreaFieldsEnabled(StringUtils.isBlank(bookingPeriod.getDockCode()) && Objects.isNull(bookingPeriod.getIdPrivez()));
	}
	
	private void doActionOnMinDurationFieldValueChange() {
		clearAreaFields();
		// Mirror of the dock/berth rule: setting a minimum duration or discount purpose clears
		// dock and berth. Those two unlock only when both minDuration and discountPurpose are
		// empty.
		setAreaFieldsEnabled(Objects.isNull(bookingPeriod.getMinDuration()) && Objects.isNull(bookingPeriod.getDiscountPurpose()));
	}
	
	private void doActionOnDiscountPurposeFieldValueChange() {
		clearAreaFields();
		setAreaFieldsEnabled(Objects.isNull(bookingPeriod.getMinDuration()) && Objects.isNull(bookingPeriod.getDiscountPurpose()));
	}
	
	private void clearNonAreaFields() {
		view.setTextFieldConvertedValueById("minDuration", null);
		view.setComboBoxFieldValueById("discountPurpose", null);
	}
	
	private void setNonAreaFieldsEnabled(boolean enabled) {
		view.setFieldEnabledById("minDuration", enabled);
		view.setFieldEnabledById("discountPurpose", enabled);
	}
	
	private void clearAreaFields() {
		view.setComboBoxFieldValueById("dockCode", null);
		view.setComboBoxFieldValueById("idPrivez", null);
	}
	
	private void setAreaFieldsEnabled(boolean enabled) {
		view.setFieldEnabledById("dockCode", enabled);
		view.setFieldEnabledById("idPrivez", enabled);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Relies on the delete button being disabled and hidden on insert, so the id passed here
		// is set.
		getEjbProxy().getReservationsManagement().deleteBookingPeriod(getMarinaProxy(), bookingPeriod.getIdBookingPeriod());
		
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// Posted after closing. BookingPeriodManagerPresenter handles this event type by clearing
		// its selection and searching again from the first page.
		getGlobalEventBus().post(new ReservationEvents.BookingPeriodDeleteFromDBSuccessEvent());
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		// On either failure type the exception message is shown as a warning, and the window stays
		// open with the entered values; nothing is closed or posted.
		try {
			tryToCheckAndInsertOrUpdateBookingPeriod();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void tryToCheckAndInsertOrUpdateBookingPeriod() throws IrmException {
		if(insertOperation) {
			// Resetting the id on every insert attempt sends the entity to the check-and-save call
			// without an id, whatever a previous attempt left in it.
			bookingPeriod.setIdBookingPeriod(null);
		}
		
		getEjbProxy().getReservationsManagement().checkAndInsertOrUpdateBookingPeriod(getMarinaProxy(), bookingPeriod);
		
		// Reached only when the save call returned without throwing.
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// The posted event carries the saved entity.
		getGlobalEventBus().post(new ReservationEvents.BookingPeriodWriteToDBSuccessEvent().setEntity(bookingPeriod));
	}

}
