/*
 * Drives the insert/edit form for one service template. Construction loads the template's group
 * and its selected service code, fills defaults when inserting, and gives the view the template
 * along with lookup lists keyed by field ID. It also sets which fields are required, enabled and
 * visible, then computes prices. Later field-change events refresh the lists that depend on other
 * fields and recompute the read-only net and gross values. Confirm saves the template, delete
 * marks it deleted, and both close the view and post a success event on the global bus.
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.ServiceTemplateBuild;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ServiceTemplateFormPresenter extends BasePresenter {

	private ServiceTemplateFormView view;
	
	private ServiceTemplate serviceTemplate;
	private ServiceGroupTemplate serviceGroupTemplate;
	/**
	 * Holds the filter value chosen on the form; the same instance goes to view.init, and
	 * getMNnstomarList copies its filter into each new query.
	 */
	private MNnstomar mNnstomarFilter;
	/**
	 * Service code the template currently points at; its kat, timekat and enota decide which
	 * category lists load and which fields are enabled, so it must be reloaded whenever the
	 * service changes.
	 */
	private MNnstomar currentMNnstomar;
	/**
	 * True when the template had no id, which selects the insert caption, the insert defaults, the
	 * id clearing on save and the hidden worker/delete buttons.
	 */
	private boolean insertOperation;
	/**
	 * Stays false while init pushes values into the view, so field-change events raised during
	 * setup are ignored by handleEvent.
	 */
	private boolean viewInitialized;
	/**
	 * The two category lists are reassigned on every load and are never reused across service
	 * changes.
	 */
	private List<MNnkateg> currentCategoryList;
	private List<MNnkateg> currentTimeCategoryList;
	
	public ServiceTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceTemplateFormView view, 
			ServiceTemplate serviceTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		initialize(view, serviceTemplate);
	}
	
	private void initialize(ServiceTemplateFormView view, ServiceTemplate serviceTemplate) {
		this.view = view;
		// A null template is replaced by a new empty one, whose null id makes this an insert.
		this.serviceTemplate = (serviceTemplate == null ? new ServiceTemplate() : serviceTemplate);
		this.serviceGroupTemplate = getEjbProxy().getUtils().findEntity(ServiceGroupTemplate.class, this.serviceTemplate.getIdServiceGroupTemplate());
		this.insertOperation = this.serviceTemplate.getId() == null ? true : false;
		this.mNnstomarFilter = new MNnstomar();
		// Must run after serviceTemplate is set, because the lookup uses its service value.
		this.currentMNnstomar = getMNnstomarFromServiceTemplate();
		this.viewInitialized = false;
		init();
		viewInitialized = true;
	}
	
	private MNnstomar getMNnstomarFromServiceTemplate() {
		// A blank service yields an empty code object rather than a lookup, so later getters
		// return nothing and the category, time-category and quantity fields end up disabled.
		return StringUtils.isBlank(serviceTemplate.getService()) ? new MNnstomar() : getEjbProxy().getUtils().findEntity(MNnstomar.class, serviceTemplate.getService());
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults must be applied before view.init, because the filter copied here is read by
		// getMNnstomarList while building the data sources for the view.
		setDefaultValuesOnInsert();
		view.init(serviceTemplate, mNnstomarFilter, new MStoritve(), getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		doAfterViewShow();
	}
	
	private String getViewCaption() {
		StringBuilder captionBuilder = new StringBuilder();
		// E.g. the translations of SERVICE_NS and TEMPLATE_NS joined by "/", then " - ", then the
		// INSERT_V or EDIT_V translation.
		captionBuilder.append(getProxy().getTranslation("SERVICE_NS")).append("/").append(getProxy().getTranslation("TEMPLATE_NS")).append(" - ");
		if(insertOperation) {
			captionBuilder.append(getProxy().getTranslation("INSERT_V"));
		} else {
			captionBuilder.append(getProxy().getTranslation("EDIT_V"));
		}
		return captionBuilder.toString();
	}
	
	private void setDefaultValuesOnInsert() {
		if(!insertOperation) {
			return;
		}
		
		// On insert a service filter already on the template preselects the form's filter, which
		// narrows the initial service list.
		if(serviceTemplate.getServiceFilter() != null) {
			mNnstomarFilter.setFilter(serviceTemplate.getServiceFilter());
		}
		if(serviceTemplate.getStatus() == null) {
			serviceTemplate.setStatus(ServiceTemplate.Status.ACTIVE.getCode());
		}
		setDefaultValues();
	}
	
	private void setDefaultValues() {
		// Used both on insert and after every service change, where dateFrom and quantity are
		// nulled first so these defaults always apply; dateTo gets no default.
		if(StringUtils.isBlank(serviceTemplate.getDateFrom())) {
			serviceTemplate.setDateFrom("DAY.MONTH.YEAR");
		}
		if(serviceTemplate.getQuantity() == null) {
			serviceTemplate.setQuantity(BigDecimal.ONE);
		}
	}

	/**
	 * Keys match the form's property IDs, the same IDs handleEvent switches on; the link list
	 * offers the active templates of this template's group.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("filter", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllEntries(Nnstofilter.class, "opis", true), Nnstofilter.class));
		dataSourceMap.put("idServiceTemplateBuild", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(ServiceTemplateBuild.class, "description"), ServiceTemplateBuild.class));
		dataSourceMap.put("service", new ListDataSource<>(getMNnstomarList(), MNnstomar.class));
		dataSourceMap.put("category", new ListDataSource<>(getCategoryList(), MNnkateg.class));
		dataSourceMap.put("timeCategory", new ListDataSource<>(getTimeCategoryList(), MNnkateg.class));
		dataSourceMap.put("generateInstruction", new ListDataSource<>(ServiceTemplate.InstructionType.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("idServiceTemplateLink", new ListDataSource<>(
				getEjbProxy().getServiceTemplate().getAllActiveServiceTemplatesByIdServiceGroupTemplate(serviceTemplate.getIdServiceGroupTemplate()), ServiceTemplate.class));
		return dataSourceMap;
	}
	
	private List<MNnstomar> getMNnstomarList() {
		MNnstomar mNnstomarFilterData = new MNnstomar();
		mNnstomarFilterData.setFilter(mNnstomarFilter.getFilter());
		// Only active codes are offered.
		mNnstomarFilterData.setAkt(YesNoKey.YES.engVal());
		// With the locations module on, codes are limited to the group's location, or the proxy's
		// location when no group was found, and codes without a location are allowed too.
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			mNnstomarFilterData.setNnlocationId(Objects.nonNull(serviceGroupTemplate) ? serviceGroupTemplate.getNnlocationId() : getProxy().getLocationId());
			mNnstomarFilterData.setLocationCanBeEmpty(true);
		}
		
		return getEjbProxy().getServiceCode().getMNnstomarResultList(getMarinaProxy(), -1, -1, mNnstomarFilterData, null);
	}
	
	private List<MNnkateg> getCategoryList() {
		// Loads level 1 entries of the code's kat group, or an empty list when the code has none;
		// the time-category method below does the same with timekat.
		if(!StringUtils.isBlank(currentMNnstomar.getKat())) {
			currentCategoryList = getEjbProxy().getKategorije().getMNnkategListBySifraSklopaAndNivoActive(currentMNnstomar.getKat(), 1);
		} else {
			currentCategoryList = new ArrayList<>();
		}
		return currentCategoryList;
	}
	
	private List<MNnkateg> getTimeCategoryList() {
		if(!StringUtils.isBlank(currentMNnstomar.getTimekat())) {
			currentTimeCategoryList = getEjbProxy().getKategorije().getMNnkategListBySifraSklopaAndNivoActive(currentMNnstomar.getTimekat(), 1);
		} else {
			currentTimeCategoryList = new ArrayList<>();
		}
		return currentTimeCategoryList;
	}

	private void setRequiredFields() {
		view.setServiceFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setServiceFilterFieldEnabled(true);
		view.setServiceFieldEnabled(true);
		// The price fields are always read-only because recalculatePrices fills them.
		view.setCategoryFieldEnabled(!StringUtils.isBlank(currentMNnstomar.getKat()));
		view.setTimeCategoryFieldEnabled(!StringUtils.isBlank(currentMNnstomar.getTimekat()));
		view.setDateFromFieldEnabled(true);
		view.setDateToFieldEnabled(true);
		view.setQuantityFieldEnabled(!StringUtils.isBlank(currentMNnstomar.getEnota()));
		view.setNetoCenaFinalFieldEnabled(false);
		view.setBrutoCenaFinalFieldEnabled(false);
		view.setUserCommentFieldEnabled(true);
		
		// In edit mode a checked insertQuantity clears and locks serviceForm, matching what
		// doActionOnInsertQuantityChange does when the box is toggled.
		if(!insertOperation) {
			view.setServiceFormFieldEnabled(!serviceTemplate.isInsertQuantityChecked());
			if(serviceTemplate.isInsertQuantityChecked()) {
				view.setServiceFormFieldValue(false);
			}
		}
	}
	
	private void setFieldsVisibility() {
		view.setServiceWorkersButtonVisible(!insertOperation);
		view.setDeleteServiceTemplateButtonVisible(!insertOperation);
	}
	
	private void doAfterViewShow() {
		// An insert that arrives with a service preselected runs the full service-change path, so
		// categories, dates and quantity get that service's defaults; otherwise only the prices
		// are computed.
		if(insertOperation && serviceTemplate.getService() != null) {
			doActionOnServiceChange();
		} else {
			recalculatePrices();
		}
	}
	
	private void recalculatePrices() {
		// With no service chosen there is nothing to price, and the price fields keep their
		// previous values.
		if(StringUtils.isBlank(serviceTemplate.getService())) {
			return;
		}
		
		// Works on a temporary MStoritve built from the template; nothing here is saved.
		MStoritve service = getConcreteServiceFromCurrentTemplate();
		
		// The stored gross is zero when the backend returns null, but the net is derived from the
		// unmodified backend value.
		BigDecimal brutoCena = getEjbProxy().getServices().getBrutoCenaForService(getMarinaProxy(), service, currentMNnstomar, null);
		service.setBrutoCena(NumberUtils.zeroIfNull(brutoCena));

		BigDecimal netoCena = CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(brutoCena, currentMNnstomar);
		service.setZnesek(netoCena);
		
		// The foreign net is derived from the foreign gross just set and the code's tax.
		service.setBrutoTujaCena(getBrutoTujaCena(service));
		service.setNetoTujaCena(CommonUtils.getNetPriceFromGrossPrice(service.getBrutoTujaCena(), currentMNnstomar.getDavek()));
		
		// The backend turns the prepared prices into the final domestic net and gross values shown
		// in the form.
		getEjbProxy().getServices().calculateBrutoAndNetoServiceValue(getMarinaProxy(), service);
		
		view.setNetoCenaFinalFieldValue(service.getNetoDomacaVrednost());
		view.setBrutoCenaFinalFieldValue(service.getBrutoDomacaVrednost());
	}
	
	private MStoritve getConcreteServiceFromCurrentTemplate() {
		MStoritve service = new MStoritve();
		// The code is set before the template values are copied, and the defaults are applied
		// last.
		service.setStoritev(currentMNnstomar.getSifra());
		getEjbProxy().getServiceTemplate().fillServiceValuesFromTemplate(service, serviceTemplate);
		getEjbProxy().getServices().setDefaultMStoritveValues(getMarinaProxy(), service);
		return service;
	}
	
	private BigDecimal getBrutoTujaCena(MStoritve service) {
		// Codes whose start price type is foreign gross use the default foreign currency rate, and
		// other codes use the service's own tecajp. With no rate, the gross price is returned
		// unchanged.
		BigDecimal foreignRate = currentMNnstomar.getZacetnaCenaType().isBrutoTuja() ? 
				getEjbProxy().getTecaj().getDefaultForeignCurrencyRateWithoutException() 
				: service.getTecajp();
		return Objects.nonNull(foreignRate) ? CommonUtils.divide(service.getBrutoCena(), foreignRate) : service.getBrutoCena();
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// Property IDs are compared after trimming; IDs not listed here are ignored.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "filter")) {
			doActionOnFilterChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "service")) {
			doActionOnServiceChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "category")) {
			doActionOnCategoryChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "timeCategory")) {
			doActionOnTimeCategoryChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateFrom")) {
			doActionOnDateFromChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dateTo")) {
			doActionOnDateToChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "quantity")) {
			doActionOnQuantityChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "insertQuantity")) {
			doActionOnInsertQuantityChange();
		}
	}
	
	private void doActionOnFilterChange() {
		// The service list is reloaded for the new filter and the service is cleared, so the
		// service-change path runs with an empty code and empty category lists.
		view.updateServiceFieldData(getMNnstomarList());
		serviceTemplate.setService(null);
		doActionOnServiceChange();
	}
	
	private void doActionOnServiceChange() {
		// The code must be reloaded first, because the category lists and the new category
		// defaults below both depend on it.
		currentMNnstomar = getMNnstomarFromServiceTemplate();
		view.updateCategoryFieldData(getCategoryList());
		view.updateTimeCategoryFieldData(getTimeCategoryList());
		
		MStoritve service = getConcreteServiceFromCurrentTemplate();
		serviceTemplate.setCategory(getNewCategoryForService(service));
		serviceTemplate.setTimeCategory(getNewTimeCategoryForService(service));
		
		// A changed service discards the old dates and quantity; setDefaultValues then restores
		// the dateFrom default and a quantity of 1.
		serviceTemplate.setDateFrom(null);
		serviceTemplate.setDateTo(null);
		serviceTemplate.setQuantity(null);
		setDefaultValues();
		
		// The template is pushed back to the view before prices are computed, and enabled states
		// are re-evaluated for the new code.
		setServiceTemplateDataSource();
		recalculatePrices();
	}

	private String getNewCategoryForService(MStoritve service) {
		return getEjbProxy().getServices().getNewKatForService(getMarinaProxy(), service, currentMNnstomar);
	}
	
	private String getNewTimeCategoryForService(MStoritve service) {
		return getEjbProxy().getServices().getNewTimekatForService(getMarinaProxy(), service, currentMNnstomar);
	}
	
	private void setServiceTemplateDataSource() {
		// Enabled states must be refreshed after the view rebinds the template.
		view.setServiceTemplateDataSource(serviceTemplate);
		setFieldsEnabledOrDisabled();
	}
	
	private void doActionOnCategoryChange() {
		recalculatePrices();
	}
	
	private void doActionOnTimeCategoryChange() {
		recalculatePrices();
	}
	
	private void doActionOnDateFromChange() {
		recalculatePrices();
	}
	
	private void doActionOnDateToChange() {
		recalculatePrices();
	}
	
	private void doActionOnQuantityChange() {
		recalculatePrices();
	}
	
	private void doActionOnInsertQuantityChange() {
		// Checking insertQuantity forces serviceForm off and locks it, and unchecking only unlocks
		// it without restoring the previous value.
		if(serviceTemplate.isInsertQuantityChecked()) {
			view.setServiceFormFieldValue(false);
			view.setServiceFormFieldEnabled(false);
		} else {
			view.setServiceFormFieldEnabled(true);
		}
	}
	
	@Subscribe
	public void handleEvent(WorkerEvents.ShowWorkerTaskTemplateManagerViewEvent event) {
		VNndelavcTemplate delavcTemplateFilterData = new VNndelavcTemplate();
		// Worker task templates are filtered by this template's id; the button that raises this
		// event is hidden on insert, when there is no id yet.
		delavcTemplateFilterData.setIdServiceTemplate(serviceTemplate.getId());
		view.showWorkerTaskTemplateManagerView(delavcTemplateFilterData);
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
				// An insert is always sent with a null id.
				serviceTemplate.setId(null);
			}
			getEjbProxy().getServiceTemplate().checkAndInsertOrUpdateServiceTemplate(getMarinaProxy(), serviceTemplate);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new ServiceEvents.ServiceTemplateWriteToDBSuccessEvent().setEntity(serviceTemplate));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Deletes by id; the delete button is shown only in edit mode, so an id is present.
		getEjbProxy().getServiceTemplate().markServiceTemplateAsDeleted(getMarinaProxy(), serviceTemplate.getId());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new ServiceEvents.ServiceTemplateDeleteFromDBSuccessEvent().setEntity(serviceTemplate));
	}
	
}
