/*
 * Builds the credit card form for one KupciCreditCard and saves it when confirm is clicked. The
 * constructor runs the whole setup. It picks the caption, fills back-end defaults only for a new
 * card, hands the bean and the card type list to the view, and then marks idCards and cardNumber
 * as required. Confirm sends that same bean to the back end. On success the presenter notifies the
 * user, closes the window and posts a write-success event carrying the bean. Cancel only closes
 * the window.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Presenter for inserting or editing one KupciCreditCard. One without an id is inserted. The back end checks
 * the required values; a failed check is shown as a warning and the form stays open.
 */
public class OwnerCreditCardFormPresenter extends BasePresenter {

	private OwnerCreditCardFormView view;
	private KupciCreditCard kupciCreditCard;
	private boolean insertOperation;

	public OwnerCreditCardFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCreditCardFormView view,
			KupciCreditCard kupciCreditCard) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciCreditCard = kupciCreditCard;
		// Set once here and read only by init. It decides the caption and whether defaults are
		// filled.
		this.insertOperation = Objects.isNull(kupciCreditCard.getIdKupciCc());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CREDIT_CARD_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			// Defaults go into the bean before view.init, so the fields the view binds to it start
			// with those values.
			setDefaultValues();
		}
		view.init(kupciCreditCard, getDataSourceMap());
		// Marking needs the bound fields, so it must follow view.init. Each id must be a property
		// name the view created a field for.
		view.setFieldInputRequiredById("idCards");
		view.setFieldInputRequiredById("cardNumber");
	}

	private void setDefaultValues() {
		getEjbProxy().getOwnerCreditCard().setDefaultKupciCreditCardValues(getMarinaProxy(), kupciCreditCard);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idCards", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nncard.class), Nncard.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// A CheckException takes the catch branch below and returns early, so no notification,
			// close or event follows a failed save.
			getEjbProxy().getOwnerCreditCard().checkAndInsertOrUpdateKupciCreditCard(getMarinaProxy(), kupciCreditCard);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted on the global bus rather than the presenter bus, so listeners outside this form
		// learn of the save. The event carries the same bean instance that was just saved.
		getGlobalEventBus().post(new OwnerCreditCardEvents.OwnerCreditCardWriteToDBSuccessEvent().setEntity(kupciCreditCard));
	}

	public KupciCreditCard getKupciCreditCard() {
		return kupciCreditCard;
	}
}
