/*
 * Runs the insert or edit window for a location merchant's credentials: merchant UUID, API key,
 * passphrase and active flag. The constructor decides between insert and edit from whether the
 * entity has an id, sets defaults and required fields, and focuses the UUID field through a
 * delayed event. Confirm hands the entity to the backend check-and-save. Outside production, a
 * UserInputRequiredException opens a cancel/ignore dialog; its answer is stored in userDecisions,
 * and on ignore the save is run again with that decision.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mm.enums.ParamTestProd;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DelayedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class LocationMerchantFormPresenter extends BasePresenter{
	
	private LocationMerchantFormView view;
	/**
	 * The entity bound to the form; it is edited in place and then sent to the backend and carried
	 * in the success event.
	 */
	private NnlocationMerchant locationMerchant;
	private boolean insertOperation;
	/**
	 * Cancel/ignore answers keyed by the dialog sender id; the same instance is passed with every
	 * save attempt.
	 */
	private UserDecisions userDecisions;
	
	public LocationMerchantFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			LocationMerchantFormView view, NnlocationMerchant locationMerchant) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.locationMerchant = locationMerchant;
		// A null id means insert, and the caption and defaults follow this flag.
		insertOperation = locationMerchant.getIdNnlocationMerchant() == null;
		this.userDecisions = new UserDecisions();
		view.setViewCaption(getViewCaption());
		init();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("MERCHANT_UUID") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void init() {
		setDefaultValues();
		view.init(locationMerchant, getDataSourceMap());
		setRequiredFields();
		// Focus is requested through a delayed event that comes back to the DelayedEvent handler
		// below.
		view.sendEventWithDelay(new DelayedEvent(), 100);
	}
	
	@Subscribe
	public void handleEvent(DelayedEvent event) {
		view.focusByPropertyId("merchantUuid");
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		// Only a new merchant gets the active flag set to YES; an edited one keeps its stored
		// value.
		locationMerchant.setActive(YesNoKey.YES.engVal());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The form has no list-backed fields, so an empty map is passed.
		return new HashMap<>();
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("merchantUuid");
		view.setFieldInputRequiredById("apiKey");
		view.setFieldInputRequiredById("apiPassphrase");
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			if(insertOperation) {
				// Every insert attempt, including a retry after ignore, sends a null id.
				locationMerchant.setIdNnlocationMerchant(null);
			}
			getEjbProxy().getLocation().checkAndInsertOrUpdateLocationMerchant(getProxy().getMarinaProxy(), locationMerchant, userDecisions);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted on the global bus, so listeners beyond this form's own bus receive the saved
			// entity; this runs only after the save succeeds and the window closes.
			getGlobalEventBus().post(new LocationEvents.LocationMerchantWriteToDBSuccessEvent().setEntity(locationMerchant));
		} catch (UserInputRequiredException e) {
			// Production shows the first non-empty message as a plain error; other modes offer
			// cancel/ignore, tagged with the exception key as sender id.
			if(ParamTestProd.fromCode(getEjbProxy().getSettings().getTestProd(false)).isProduction()) {
				view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			} else {
				view.showCancelIgnoreDialog(e.getKey(), e.getMessage());
			}
		} catch (IrmException e) {
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Reacts only to answers whose sender id is a key known to userDecisions; ignore records
		// IGNORE and saves again, while any other button records CANCEL and stops.
		if(userDecisions.containsDecision(event.getSenderID())) {
			userDecisions.makeDecision(event.getSenderID(), event.getDialogButtonType().isIgnore() ? "IGNORE" : "CANCEL");
			if(event.getDialogButtonType().isIgnore()) {
				doActionOnButtonConfirmClick();
			}
		}
	}
}
