package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Inserts or edits one service (MStoritve) through ServicesEJB. The service code is required;
 * saving posts the written service, and closing the form posts ServiceFormViewCloseEvent so a
 * caller showing several forms in turn can open the next one. A picked code brings its tax and its
 * list price. The stored net amount (znesek) is shown as the net price and, with the tax, as the
 * gross price; a price typed in either is stored as the net amount, which a changed quantity
 * multiplies at the same unit price.
 */
public class ServiceFormPresenter extends BasePresenter {

	private ServiceFormView view;
	private MStoritve service;
	private MStoritve serviceOriginal;
	private boolean insertOperation;
	private BigDecimal unitPrice;

	public ServiceFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceFormView view,
			MStoritve service) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.service = Objects.isNull(service) ? new MStoritve() : service;
		this.insertOperation = Objects.isNull(this.service.getIdStoritve());
		// The snapshot from the database lets the EJB refuse a save over someone else's change.
		this.serviceOriginal = insertOperation ? null : getEjbProxy().getUtils().findEntity(MStoritve.class, this.service.getIdStoritve());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SERVICE_NP") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			getEjbProxy().getServices().setDefaultMStoritveValues(getMarinaProxy(), service);
		}
		service.setNetoCena(service.getZnesek());
		service.setBrutoCena(getGrossPrice(service.getZnesek()));
		rememberUnitPrice();
		view.init(service, getCurrentServiceCode(), getDataSourceMap());
		view.setStoritevFieldInputRequired();
		view.setServiceTitle(StringUtils.emptyIfNull(service.getStoritev()));
	}

	private MNnstomar getCurrentServiceCode() {
		return getEjbProxy().getUtils().findEntity(MNnstomar.class, service.getStoritev());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("storitev", new ListDataSource<MNnstomar>(getEjbProxy().getServiceCode().getAllActiveServiceCodes(), MNnstomar.class));
		dataSourceMap.put("idDavek", new ListDataSource<SDavek>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(SDavek.class, "akt", YesNoKey.YES.sloVal(), "stopnja"), SDavek.class));
		return dataSourceMap;
	}

	/**
	 * Focus goes to the field after a short delay, once the window is on screen.
	 */
	public void focusTextFieldAndSelectAllTextAfterDelay(String fieldId) {
		view.sendEventWithDelay(new FocusFieldEvent(fieldId), 1);
	}

	@Subscribe
	public void handleEvent(FocusFieldEvent event) {
		view.focusTextFieldById(event.getFieldId());
		view.selectAllTextInFieldById(event.getFieldId());
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "storitev")) {
			// The defaults left empty without a code are taken from the chosen code, its tax anew,
			// then its list price.
			service.setIdDavek(null);
			getEjbProxy().getServices().setDefaultMStoritveValues(getMarinaProxy(), service);
			getEjbProxy().getServices().calculateZnesekForService(getMarinaProxy(), service);
			rememberUnitPrice();
			service.setNetoCena(service.getZnesek());
			service.setBrutoCena(getGrossPrice(service.getZnesek()));
			view.setMStoritveDataSource(service);
			view.setCurrentMNnstomarDataSource(getCurrentServiceCode());
			view.setServiceTitle(StringUtils.emptyIfNull(service.getStoritev()));
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), MStoritve.NETO_CENA)) {
			service.setZnesek(service.getNetoCena());
			rememberUnitPrice();
			view.setBrutoCenaFieldValue(getGrossPrice(service.getNetoCena()));
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), MStoritve.BRUTO_CENA)) {
			service.setZnesek(Objects.isNull(service.getBrutoCena()) ? null
					: CommonUtils.getNetPriceFromGrossPrice(service.getBrutoCena(), service.getDavek()));
			rememberUnitPrice();
			view.setNetoCenaFieldValue(service.getZnesek());
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "idDavek")) {
			SDavek tax = getEjbProxy().getUtils().findEntity(SDavek.class, service.getIdDavek());
			service.setDavek(Objects.isNull(tax) ? null : tax.getStopnja());
			view.setDavekFieldValue(service.getDavek());
			view.setBrutoCenaFieldValue(getGrossPrice(service.getZnesek()));
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), MStoritve.KOLICINA)
				&& Objects.nonNull(service.getKolicina()) && Objects.nonNull(unitPrice)) {
			// The amount is for the whole quantity, so it follows the quantity at the same unit price.
			service.setZnesek(NumberUtils.multiply(unitPrice, service.getKolicina()));
			view.setNetoCenaFieldValue(service.getZnesek());
			view.setBrutoCenaFieldValue(getGrossPrice(service.getZnesek()));
		}
	}

	/**
	 * The unit price of the amount; without a quantity there is none.
	 */
	private void rememberUnitPrice() {
		unitPrice = CommonUtils.divide(service.getZnesek(), service.getKolicina());
	}

	private BigDecimal getGrossPrice(BigDecimal netPrice) {
		return Objects.isNull(netPrice) ? null : CommonUtils.getGrossPriceFromNetPrice(netPrice, service.getDavek());
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getServices().checkAndInsertOrUpdateMStoritve(getMarinaProxy(), service, serviceOriginal);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			getGlobalEventBus().post(new ServiceEvents.ServiceWriteToDBSuccessEvent().setEntity(service));
			closeView();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		closeView();
	}

	private void closeView() {
		view.closeView();
		getGlobalEventBus().post(new ServiceEvents.ServiceFormViewCloseEvent());
	}

	public MStoritve getService() {
		return service;
	}

	/**
	 * Delayed request to focus a field and select its text.
	 */
	public static class FocusFieldEvent {

		private final String fieldId;

		public FocusFieldEvent(String fieldId) {
			this.fieldId = fieldId;
		}

		public String getFieldId() {
			return fieldId;
		}
	}
}
