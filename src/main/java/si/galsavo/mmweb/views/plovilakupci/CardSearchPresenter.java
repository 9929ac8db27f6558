/*
 * Runs the card search window. It fills the form from the VNcard filter bean with location and
 * card type choices, builds the table presenter over that same bean and runs a first search, then
 * sets field and button visibility from settings and user rights. Reading a key goes through a
 * reader choice window, whose UserSelectSuccessEvent brings back a user with a reader. The current
 * key's serial number then becomes the search filter.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.DeviceDataExchange;
import si.galsavo.mm.entities.NcardReader;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.NcardReaderEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the access card search. The form and the table presenter share one filter bean. For a
 * known owner or boat the owner filters are hidden.
 */
public class CardSearchPresenter extends BasePresenter {

	private CardSearchView view;
	/**
	 * Created by view.addCardTable in init; every search started in this class goes through it.
	 */
	private CardTablePresenter cardTablePresenter;
	private VNcard cardFilterData;

	public CardSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CardSearchView view,
			VNcard cardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.cardFilterData = cardFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CARD_NP"));
		view.init(cardFilterData, getDataSourceMap());
		// The table is built after view.init and gets the same cardFilterData object, so form and
		// table work on one bean.
		cardTablePresenter = view.addCardTable(getProxy(), cardFilterData);
		cardTablePresenter.goToFirstPageAndSearch();
		// The location field shows only with the locations module on, and is editable only with
		// the SWITCH_LOCATION right.
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setKupciPriimekFieldVisible(!cardFilterData.isOwnerOrBoatKnown());
		view.setKupciImeFieldVisible(!cardFilterData.isOwnerOrBoatKnown());
		view.setCardReaderButtonVisible(getEjbProxy().getAttachments().isFobCardReader());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Only locations active for the logged-in Nuser are offered; the map keys match the form's
		// field ids.
		dataSourceMap.put(VNcard.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put(VNcard.NCARD_TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NcardType.class), NcardType.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The search restarts at page one because a changed filter may give fewer pages than the
		// page currently shown.
		cardTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// This handler only empties the form fields and runs no search.
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(NcardReaderEvents.ReadCardFromReaderEvent event) {
		// The session's Nuser is tried first, then a lookup by the user key from getMarinaProxy();
		// the reader choice window opens only when one is found.
		Nuser user = getMarinaProxy().getNuser();
		if (Objects.isNull(user)) {
			user = getEjbProxy().getUtils().findEntity(Nuser.class, getMarinaProxy().getUser());
		}
		if (Objects.isNull(user)) {
			view.showError(getMarinaProxy().getTranslation("USER_NOT_FOUND"));
		} else {
			view.showFobSelectView(user);
		}
	}

	/**
	 * The key on the chosen reader gives the serial number to search for.
	 */
	@Subscribe
	public void handleEvent(UserEvents.UserSelectSuccessEvent event) {
		Nuser user = event.getEntity();
		if (Objects.isNull(user)) {
			user = getEjbProxy().getUtils().findEntity(Nuser.class, getMarinaProxy().getUser());
		}
		// Reading a key needs both a user and a reader set on it; the entity carried by the event
		// is preferred over the lookup.
		if (Objects.isNull(user) || Objects.isNull(user.getCardReader())) {
			view.showError(getMarinaProxy().getTranslation("PLEASE_SELECT_CARD_READER"));
			return;
		}
		try {
			DeviceDataExchange fobKeyData = getEjbProxy().getPlusMarineTagReader().getDeviceDataExchangeForCurrentKey(
					NcardReader.DeviceType.PLUSMARINE, user.getCardReader(), DeviceDataExchange.DirectionType.IN);
			if (Objects.nonNull(fobKeyData)) {
				// With key data, its serial number fills the SERIALNUMBER field and the search
				// reruns from page one; without it only the error shows.
				view.setTextFieldValueById(VNcard.SERIALNUMBER, fobKeyData.getDeviceSerialNr());
				cardTablePresenter.goToFirstPageAndSearch();
			} else {
				view.showError(getProxy().getTranslation("FOB_KEY_DATA_NOT_FOUND"));
			}
		} catch (Exception e) {
			// Any exception from the reader call ends here: only its message reaches the user, and
			// no search runs.
			view.showError(e.getMessage());
		}
	}

	public CardTablePresenter getCardTablePresenter() {
		return cardTablePresenter;
	}

	public VNcard getCardFilterData() {
		return cardFilterData;
	}

	public CardSearchView getCardSearchView() {
		return view;
	}
}
