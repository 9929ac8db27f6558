/*
 * Drives the add/edit window for a conditional service. The constructor sets the caption, gives a
 * new entry its defaults, hands the entity and the selection lists to the view, shows the entity's
 * service codes in the detail table and marks required fields. Picking a code in the
 * serviceCodeDetail field appends the matching entry to the entity's code list, and a table delete
 * button removes one; both redraw the table. Confirm passes the entity to the backend, closes the
 * window and posts a success event with the entity, while cancel only closes the window.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceCondEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnDeleteButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ServiceCondFormPresenter extends BasePresenter {

	private ServiceCondFormView view;

	private ServiceCond serviceCond;
	/**
	 * Read from isNewEntry() once at construction. It picks the caption, decides whether defaults
	 * apply and decides whether the id is cleared before saving.
	 */
	private boolean insertOperation;

	/**
	 * False while init() runs; any field-change event that arrives before the constructor sets it
	 * is ignored.
	 */
	private boolean viewInitialized;

	/**
	 * Filled by getDataSourceMap() and kept for getSelectedServiceCode(), so a lookup searches the
	 * same list the serviceCodeDetail field offers.
	 */
	private List<MNnstomar> serviceCodes;

	public ServiceCondFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCondFormView view, ServiceCond serviceCond) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.serviceCond = serviceCond;
		this.insertOperation = serviceCond.isNewEntry();
		init();
		this.viewInitialized = true;
	}

	/**
	 * Order matters. Defaults go on the entity before view.init binds it. view.init builds the
	 * form and the table, so it must run before the table update and the required marks.
	 * getDataSourceMap() also fills serviceCodes as a side effect.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(serviceCond, getDataSourceMap());
		updateTableData();
		setRequiredFields();
	}

	/**
	 * Joins two translations with " - ", e.g. the CONDITIONAL_SERVICE text followed by INSERT_V
	 * for a new entry or by EDIT_V otherwise.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("CONDITIONAL_SERVICE") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");			
		}
		return caption;
	}

	/**
	 * Only new entries get a default. A null limit value becomes zero and an existing value is
	 * left alone.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		if(Objects.isNull(serviceCond.getLimitValue())) {
			serviceCond.setLimitValue(BigDecimal.ZERO);
		}
	}

	/**
	 * Keys are property IDs that the view's field creator uses to fill its selection fields.
	 * serviceCode and serviceCodeDetail both list MNnstomar entries but come from two different
	 * backend calls, and only the second list is kept.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("serviceCode", new ListDataSource(getEjbProxy().getServiceCode().getAllActiveServiceCodes(), MNnstomar.class));
		serviceCodes = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(MNnstomar.class, "akt", 
				YesNoKey.YES.engVal(), "opis");
		dataSourceMap.put("serviceCodeDetail", new ListDataSource(serviceCodes, MNnstomar.class));
		dataSourceMap.put("groupType", new ListDataSource(ServiceCond.GroupType.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("limitValueType", new ListDataSource(ServiceCond.LimitValueType.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("operationType", new ListDataSource(ServiceCond.OperationType.getAvailableTypes(), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Only the detail picker triggers work here; changes to other fields are left to the form
		// binding.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "serviceCodeDetail")) {
			doActionOnServiceCodeFieldValueChange();
		}
	}

	/**
	 * Appends the match to the entity's own list, which is both what the table shows and what is
	 * passed on save. Nothing changes when no code matches.
	 */
	private void doActionOnServiceCodeFieldValueChange() {
		MNnstomar selectedServiceCode = getSelectedServiceCode();
		if(Objects.nonNull(selectedServiceCode)) {
			serviceCond.getServiceCodes().add(selectedServiceCode);
			updateTableData();
		}
	}

	/**
	 * Reads the picked value from the entity's serviceCodeDetail property, not from the event. It
	 * compares that value by trimmed equality with each code's getSifra(); the first match wins,
	 * and null means no match, e.g. an empty field.
	 */
	private MNnstomar getSelectedServiceCode() {
		return serviceCodes.stream().filter(s -> StringUtils.areTrimmedStrEql(s.getSifra(), 
				serviceCond.getServiceCodeDetail())).findFirst().orElse(null);
	}

	/**
	 * The bean must be non-null and pass the class check before it is cast and removed.
	 */
	@Subscribe
	public void handleEvent(ColumnDeleteButtonClickedEvent event) {
		if(Objects.nonNull(event.getBean()) && event.getBean().getClass().isAssignableFrom(MNnstomar.class)) {
			removeServiceCode((MNnstomar) event.getBean());
		}
	}

	/**
	 * Matching uses the list's remove(), so it depends on equals() of the bean taken from the row.
	 */
	private void removeServiceCode(MNnstomar serviceCode) {
		serviceCond.getServiceCodes().remove(serviceCode);
		updateTableData();
	}

	private void updateTableData() {
		view.updateDetailTable(serviceCond.getServiceCodes());
	}

	/**
	 * Marks description through its own view method and six more fields by property ID. Each ID
	 * must exist in the view's bean form.
	 */
	private void setRequiredFields() {
		view.setDescriptionFieldInputRequired();
		view.setFieldInputRequired("internalDescription");
		view.setFieldInputRequired("serviceCode");
		view.setFieldInputRequired("limitValue");
		view.setFieldInputRequired("limitValueType");
		view.setFieldInputRequired("groupType");
		view.setFieldInputRequired("operationType");
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * A check failure that reaches this level is shown as a warning, and the window stays open.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			tryToCheckAndInsertOrUpdateServiceFee();
		} catch(CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	/**
	 * For an insert the id is cleared before the entity goes to insertOrUpdateServiceCond. On
	 * success the notification is shown and the window closes before the event is posted.
	 * ServiceCondManagerPresenter handles this event type by refreshing its table. A
	 * CheckException from the backend is shown as an error and leaves the window open.
	 */
	private void tryToCheckAndInsertOrUpdateServiceFee() throws CheckException {
		if(insertOperation) {
			serviceCond.setIdServiceCond(null);
		}
		try {
			getEjbProxy().getServiceCond().insertOrUpdateServiceCond(getMarinaProxy(), serviceCond);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new ServiceCondEvents.ServiceCondWriteToDBSuccessEvent().setEntity(serviceCond));
		} catch (CheckException e) {
			view.showError(e.getMessage());
		}
	}
}
