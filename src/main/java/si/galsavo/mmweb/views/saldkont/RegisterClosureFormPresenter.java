/*
 * Closes either a cash register or the card transactions of one day and location; the closure type
 * of the Exchange bean passed in chooses which. init fills a missing date with today's database
 * date and a missing location with the user's. It lists the user's active locations, marks
 * register and date as required, and shows the sums once both are set. Edits to register or date
 * refresh the sums. Confirm checks both values again, calls the matching exchange EJB closing,
 * notifies and closes the window.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Closes one cash register, or the card transactions, for a date and location through
 * ExchangeEJB; the closure type of the parameter data decides which. The sums to be closed are
 * shown once the register and date are known; both must be entered.
 */
public class RegisterClosureFormPresenter extends BasePresenter {

	private RegisterClosureFormView view;
	/**
	 * The same bean is handed to the view's form, and every check and closing call reads its
	 * values.
	 */
	private Exchange registerParamData;

	public RegisterClosureFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RegisterClosureFormView view,
			Exchange registerParamData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.registerParamData = registerParamData;
		init();
	}

	private void init() {
		// The caption key follows the closure type, the same test that picks the closing call on
		// confirm.
		view.setViewCaption(getProxy().getTranslation(registerParamData.getClosureType().isCashRegisterClosure() ? "REGISTER_CLOSURE" : "CARDS_CLOSURE"));
		if (Objects.isNull(registerParamData.getCloseDate())) {
			// Defaults are set before view.init, so the form opens showing them.
			registerParamData.setCloseDate(DateUtils.convertDateToLocalDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime()));
		}
		if (Objects.isNull(registerParamData.getNnlocationId())) {
			registerParamData.setNnlocationId(getProxy().getLocationId());
		}
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Only the location field gets a data source: the user's active locations.
		dataSourceMap.put(Exchange.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		view.init(registerParamData, dataSourceMap);
		view.setFieldInputRequredById(Exchange.N_BLAGAJNE);
		view.setFieldInputRequredById(Exchange.CLOSE_DATE);
		// Without the locations module the field is hidden, but the location id is still set and
		// passed to the closing.
		view.setFieldVisibleById(Exchange.NNLOCATION_ID, getEjbProxy().getSettings().isMarinaLocationsModule(false));
		updateMoneySumTable();
	}

	private void updateMoneySumTable() {
		if (Objects.nonNull(registerParamData.getNBlagajne()) && Objects.nonNull(registerParamData.getCloseDate())) {
			view.updateMoneySumTable(getEjbProxy().getExchange().getMoneySumDataForRegisterClosure(getMarinaProxy(), registerParamData));
		}
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only the two values the sums depend on reload them; a location change does not.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), Exchange.N_BLAGAJNE) || StringUtils.areTrimmedStrEql(event.getPropertyID(), Exchange.CLOSE_DATE)) {
			updateMoneySumTable();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// A warning names the first missing value, and nothing is closed.
		if (Objects.isNull(registerParamData.getNBlagajne())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("REGISTER_NS")));
			return;
		}
		if (Objects.isNull(registerParamData.getCloseDate())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DATE_NS")));
			return;
		}
		if (registerParamData.getClosureType().isCashRegisterClosure()) {
			getEjbProxy().getExchange().closeCashRegisterForDateAndLocation(getMarinaProxy(), registerParamData.getNBlagajne(),
					registerParamData.getCloseDate(), registerParamData.getNnlocationId(), null);
		} else {
			getEjbProxy().getExchange().closeCardsTransactionsForDateAndLocation(getMarinaProxy(), registerParamData.getNBlagajne(),
					registerParamData.getCloseDate(), registerParamData.getNnlocationId());
		}
		// Reached only when the closing call returns; an exception from it leaves the window open.
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}
}
