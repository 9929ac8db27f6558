/*
 * Drives an edit window for an Nnstatpon offer status. The constructor marks the entity as new
 * when its code is blank, and init then sets the caption, fills defaults for new entries, builds
 * the view and sets which fields are required or enabled. Handlers on the event bus open and take
 * back name translations, close the window on cancel and save on confirm. A save goes through the
 * work-order-status service; a CheckException becomes a warning and leaves the window open, while
 * success notifies, closes and posts OfferStatusWriteToDBSuccessEvent on the global bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OfferStatusEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class OfferStatusFormPresenter extends BasePresenter {

	private OfferStatusFormView view;
	private Nnstatpon nnstatpon;

	public OfferStatusFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, OfferStatusFormView view, Nnstatpon nnstatpon) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnstatpon = nnstatpon;
		// This must run before init, because the caption, the defaults and whether the code field
		// is editable all read isNewEntry.
		this.nnstatpon.setNewEntry(StringUtils.isBlank(nnstatpon.getCode()));
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults go onto the entity before view.init binds it, so the new form already shows
		// them; no data source map is passed.
		setDefaultValues();
		view.init(nnstatpon, null);
		// The view's fields exist only after view.init, so the required marks and enabling have to
		// follow it.
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("STATUS_NS")+" - ";
		if(nnstatpon.isNewEntry()) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void setDefaultValues() {
		if(nnstatpon.isNewEntry()) {
			getEjbProxy().getWorkOrderStatus().setDefaultNnstatponValues(nnstatpon);
		}
	}
	
	private void setRequiredFields() {
		view.setCodeFieldInputRequired();
		view.setDescriptionFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setCodeFieldEnabled(nnstatpon.isNewEntry());
		// The active field is disabled when MDeNa.ConfirmedType maps this status code to a type
		// that isOpen.
		view.setActiveFieldEnabled(!MDeNa.ConfirmedType.fromCode(nnstatpon.getCode()).isOpen());
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		view.showItemTranslationFormView(nnstatpon.getItemTranslationDataForName());
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		nnstatpon.setTranslationsFromDataForName(event.getItemTranslationData());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/*
	 * Methods that are doing action (saving data to db)
	 */
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndInsertOrUpdateNnstatpon();
	}

	private void tryToCheckAndInsertOrUpdateNnstatpon() {
		try {
			checkAndInsertOrUpdateNnstatpon();
		} catch (CheckException e) {
			// The save was refused, so the window stays open for correction and no success event
			// is posted.
			view.showWarning(e.getMessage());
		}
	}

	private void checkAndInsertOrUpdateNnstatpon() throws CheckException {
		getEjbProxy().getWorkOrderStatus().checkAndInsertOrUpdateNnstatpon(getProxy().getMarinaProxy(), nnstatpon);
		// Reached only when the check and save did not throw; listeners on the global bus get the
		// saved entity after the window closes.
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new OfferStatusEvents.OfferStatusWriteToDBSuccessEvent().setEntity(nnstatpon));
	}
}
