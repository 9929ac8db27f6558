/*
 * Collects up to ten services in a grid and saves them all on one confirm. The presenter owns the
 * MStoritve beans it shares with the view's grid. The view binds date, quantity, price and comment
 * directly, while owner and service code arrive as typed text through text change events and are
 * resolved here into the bean. On confirm, each non-empty row goes to the services EJB in row
 * order, and the first failure stops the loop. Only a full pass completes the web call, posts the
 * saved rows on the global bus and closes the window.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Mass input of services: a fixed number of rows, each saved through
 * ServicesEJB.checkAndInsertOrUpdateServiceOnMassInput. Rows with neither an owner nor a service
 * code are skipped. Opened from a web call, the rows start with the call's owners.
 */
public class MassServiceInputPresenter extends BasePresenter {

	/**
	 * Fixes the grid size. With a web call, any owners beyond this count are dropped.
	 */
	private static final int NUMBER_OF_ROWS = 10;

	private MassServiceInputView view;
	private List<MStoritve> services = new ArrayList<>();
	private Long idWebCall;

	public MassServiceInputPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MassServiceInputView view) {
		this(globalEventBus, presenterEventBus, proxy, view, null);
	}

	public MassServiceInputPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MassServiceInputView view,
			Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idWebCall = idWebCall;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("MASS_SERVICE_INPUT"));
		for (int i = 0; i < NUMBER_OF_ROWS; i++) {
			MStoritve service = new MStoritve();
			// Every row starts dated with the database's current date and a quantity of one. So
			// even an untouched row already holds these values, though it is skipped on save.
			service.setDatum(getEjbProxy().getUtils().getCurrentDBDate());
			service.setKolicina(BigDecimal.ONE);
			services.add(service);
		}
		// The view must be built before owners are set from the web call, since setOwnerTextValue
		// writes into the row text fields that init creates.
		view.init(services, getDataSourceMap());
		if (Objects.nonNull(idWebCall)) {
			setOwnersFromWebCall();
		}
	}

	/**
	 * No field in the grid needs a list data source, so the map is empty.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	private void setOwnersFromWebCall() {
		List<WebCallParam> ownerParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(idWebCall,
				WebCall.WebCallIdGroupType.OWNER.getCode());
		// Owner parameter i fills row i, up to the smaller of the two counts: with 12 owner
		// parameters, only rows 0 to 9 are filled. A parameter without a number value leaves its
		// row empty, and the next owner still goes to the next row.
		for (int i = 0; i < ownerParams.size() && i < services.size(); i++) {
			BigDecimal idValue = ownerParams.get(i).getNumberValue();
			if (Objects.nonNull(idValue)) {
				// Setting the text fires the field's value change listener, which posts an
				// OwnerTextChangeEvent, so the owner is resolved as if it had been typed.
				// longValue drops any fraction of the id.
				view.setOwnerTextValue(i, String.valueOf(idValue.longValue()));
			}
		}
	}

	@Subscribe
	public void handleEvent(ServiceEvents.OwnerTextChangeEvent event) {
		Kupci owner = findOwnerByText(event.getValue());
		// An unresolved text clears both the owner id and the shown name, so a row never keeps an
		// old owner after its text changes.
		services.get(event.getIndex()).setIdLastnikaOrg(Objects.nonNull(owner) ? owner.getId() : null);
		view.setOwnerNameValue(event.getIndex(), Objects.nonNull(owner) ? owner.getName() : "");
	}

	/**
	 * A number is taken as the owner id, other text as the start of the surname; only one match
	 * counts.
	 */
	private Kupci findOwnerByText(String text) {
		if (StringUtils.isBlank(text)) {
			return null;
		}
		// Text made only of digits, after trimming, is treated as an id: " 42 " looks up Kupci 42
		// directly.
		if (text.trim().matches("\\d+")) {
			return getEjbProxy().getUtils().findEntity(Kupci.class, Long.valueOf(text.trim()));
		}
		Kupci ownerFilterData = new Kupci();
		ownerFilterData.setPriimek(text.trim());
		List<Kupci> owners = getEjbProxy().getKupci().getKupciFilterResultList(getMarinaProxy(), 0, 2, ownerFilterData, null);
		// Zero surname matches and several matches both leave the row without an owner. An
		// ambiguous prefix must be typed out further or replaced by the id.
		return owners.size() == 1 ? owners.get(0) : null;
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceTextChangeEvent event) {
		MNnstomar serviceCode = StringUtils.isBlank(event.getValue()) ? null
				: getEjbProxy().getUtils().findEntity(MNnstomar.class, event.getValue().trim());
		// A blank or unknown code clears the row's service code and its shown name.
		services.get(event.getIndex()).setStoritev(Objects.nonNull(serviceCode) ? serviceCode.getSifra() : null);
		view.setServiceNameValue(event.getIndex(), Objects.nonNull(serviceCode) ? serviceCode.getOpis() : "");
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<MStoritve> savedServices = new ArrayList<>();
		for (int i = 0; i < services.size(); i++) {
			MStoritve service = services.get(i);
			// A row counts as empty only when both owner and service code are missing. A row with
			// just one of them is still sent and left to the EJB's checks.
			if (Objects.isNull(service.getIdLastnikaOrg()) && StringUtils.isBlank(service.getStoritev())) {
				continue;
			}
			try {
				getEjbProxy().getServices().checkAndInsertOrUpdateServiceOnMassInput(getMarinaProxy(), service);
				savedServices.add(service);
			} catch (IrmException e) {
				// Row numbers are shown from 1, so a failure at index 2 shows "3: " before the
				// message. Rows before it were already sent. The window stays open, the web call
				// is not completed and no success event is posted.
				view.showWarning((i + 1) + ": " + e.getMessage());
				return;
			}
		}
		// With all ten rows empty nothing is saved, yet the web call is completed, an empty list
		// is posted and the window closes.
		if (Objects.nonNull(idWebCall)) {
			getEjbProxy().getWebcall().completeWebcall(idWebCall);
		}
		getGlobalEventBus().post(new ServiceEvents.ServicesWriteToDBSuccessEvent().setEntity(savedServices));
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	public List<MStoritve> getServices() {
		// Returns the live list that the view and the handlers work on, not a copy.
		return services;
	}
}
