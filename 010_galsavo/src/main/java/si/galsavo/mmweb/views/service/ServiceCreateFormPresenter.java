/*
 * Drives a dialog where the user picks a service group template for the given MStoritve and turns
 * it into saved services. Construction loads the group templates into the combo box data source
 * and builds a hidden editable table of templates that take a quantity. When the filter marks a
 * quick service group, it also preselects the first group. Confirming either opens a template
 * search, when the group asks for template selection and more than one template matches, or
 * creates all services of the group at once. A left click on a template in the search creates one
 * service. After saving, services flagged to show a form open one at a time, each close event
 * opening the next, and the rest go to a check form.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DelayedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class ServiceCreateFormPresenter extends BasePresenter {

	/**
	 * Table id set on the quantity table by the view, so left clicks from it can be told apart
	 * from clicks in the template search.
	 */
	public static final String QUANTITY_INSERT_TABLE_ID = "QUANTITY_INSERT_TABLE_ID";
	
	private ServiceCreateFormView view;
	private MStoritve serviceParam;
	private VServiceGroupTemplate serviceGroupTemplateFilterData;
	private List<VServiceGroupTemplate> serviceGroupTemplates;
	/**
	 * servicesCreated holds every service of the last save; servicesToShow is its subset with
	 * isShowServiceForm true, walked in order by serviceIndex.
	 */
	private List<MStoritve> servicesCreated, servicesToShow;
	/**
	 * Position in servicesToShow of the next form to open, advanced each time a form is opened.
	 */
	private int serviceIndex = 0;
	private ServiceTemplateSearchPresenter serviceTemplateSearchPresenter;
	private ServiceTemplateTablePresenter serviceTemplateTablePresenter;
	/**
	 * Rows of the quantity table passed on to bulk creation; null while the chosen group has no
	 * quantity templates.
	 */
	private List<VServiceTemplate> quantityTemplateList;
	private VServiceTemplate serviceTemplateFilterData;
	
	
	public ServiceCreateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceCreateFormView view, MStoritve mStoritve, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.serviceParam = mStoritve;
		// A null filter is replaced by the default built in
		// getDefaultServiceGroupTemplateFilterData.
		this.serviceGroupTemplateFilterData = Objects.nonNull(serviceGroupTemplateFilterData) ?
				serviceGroupTemplateFilterData : getDefaultServiceGroupTemplateFilterData();
		this.quantityTemplateList = null;
		// init needs view, serviceParam and the group filter already set, since it binds the form
		// and loads the groups with them.
		init();
	}

	private VServiceGroupTemplate getDefaultServiceGroupTemplateFilterData() {
		VServiceGroupTemplate serviceGroupTemplateFilterData = new VServiceGroupTemplate();
		serviceGroupTemplateFilterData.setOnlyActive(true);
		// The current location id is used only when the marina locations module is enabled;
		// otherwise it is set to null.
		serviceGroupTemplateFilterData.setNnlocationId(
				getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		serviceGroupTemplateFilterData.setLocationCanBeEmpty(true);
		return serviceGroupTemplateFilterData;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("SELECT_TEMPLATE"));
		view.init(serviceParam, getDataSourceMap());
		// The table and its shared filter are created before the group may be preselected, because
		// the FormFieldValueChangedEvent handler uses both.
		addAllFields();
		doActionsAfterViewShow();
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The list is also kept in serviceGroupTemplates so doActionsAfterViewShow can pick its
		// first entry.
		serviceGroupTemplates = getEjbProxy().getServiceTemplate().getAllServiceGroupTemplateFilterResultList(getMarinaProxy(), serviceGroupTemplateFilterData);
		dataSourceMap.put("idServiceGroupTemplate", new ListDataSource<>(serviceGroupTemplates, VServiceGroupTemplate.class));
		return dataSourceMap;
	}

	private void addAllFields() {
		// The same filter instance is handed to the table presenter; the field change handler
		// changes it and then calls search().
		serviceTemplateFilterData = new VServiceTemplate();
		serviceTemplateTablePresenter = view.addServiceTemplateTable(getProxy(), serviceTemplateFilterData);
	}

	private void doActionsAfterViewShow() {
		// Preselects only for a quick service group filter with at least one result, e.g. groups
		// with ids 7 and 9 select 7.
		if (StringUtils.getBoolFromEngStr(serviceGroupTemplateFilterData.getQuickServiceGroup()) && Utils.isNotNullOrEmpty(serviceGroupTemplates)) {
			view.setIdServiceGroupTemplateFieldValue(serviceGroupTemplates.get(0).getId());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// When no group is chosen, a warning is shown and the dialog stays open.
		if (checkInputAndReturnIfOk()) {
			doActionOnButtonConfirmClick();
		}
	}
	
	private boolean checkInputAndReturnIfOk() {
		if (Objects.isNull(serviceParam.getIdServiceGroupTemplate())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TEMPLATE_NS")));
			return false;
		}
		return true;
	}

	private void doActionOnButtonConfirmClick() {
		ServiceGroupTemplate serviceGroupTemplate = getEjbProxy().getUtils().findEntity(ServiceGroupTemplate.class, serviceParam.getIdServiceGroupTemplate());
		// A group that is not found, or that has no template selection, goes straight to bulk
		// creation.
		if (Objects.nonNull(serviceGroupTemplate) && StringUtils.getBoolFromEngStr(serviceGroupTemplate.getTemplateSelection())) {
			showServiceTemplateSelectionView();
		} else {
			createServicesFromSelectedServiceGroupTemplate();
		}
	}
	
	private void showServiceTemplateSelectionView() {
		VServiceTemplate serviceTemplateFilterData = getServiceTemplateFilterData();
		Long numOfResults = getEjbProxy().getServiceTemplate().getServiceTemplateFilterResultsCount(getMarinaProxy(), serviceTemplateFilterData);
		// With 0 or 1 matching templates the search is skipped and the whole group is created;
		// e.g. a count of 1 creates without asking, a count of 3 opens the search.
		if (numOfResults > 1) {
			serviceTemplateSearchPresenter = view.showServiceTemplateSearchView(serviceTemplateFilterData);
		} else {
			createServicesFromSelectedServiceGroupTemplate();
		}		
	}
	
	private VServiceTemplate getServiceTemplateFilterData() {
		VServiceTemplate serviceTemplateFilterData = new VServiceTemplate();
		serviceTemplateFilterData.setIdServiceGroupTemplate(serviceParam.getIdServiceGroupTemplate());
		return serviceTemplateFilterData;
	}
	
	private void createServicesFromSelectedServiceGroupTemplate() {
		try {
			// quantityTemplateList carries the quantity rows from the table, or null when the
			// group has none.
			List<MStoritve> services = getEjbProxy().getServices().createServicesFromServiceGroupTemplate(getMarinaProxy(), serviceParam.getIdServiceGroupTemplate(),
					serviceParam, quantityTemplateList);
			// The event is posted and the dialog closed before the follow-up forms are opened.
			getGlobalEventBus().post(new ServiceEvents.ServicesWriteToDBSuccessEvent().setEntity(services));
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			doActionAfterSuccessfulServiceCreation(services);			
		} catch (CheckException ce) {
			view.showWarning(ce.getMessage());
		} catch (IrmException ie) {
			view.showError(ie.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Any table other than the quantity table that sends a clicked VServiceTemplate row is
		// handled as the template search.
		if (StringUtils.emptyIfNull(event.getTableId()).equals(QUANTITY_INSERT_TABLE_ID)) {
			if (event.getSelectedBean()!=null) {
				event.getTargetClass().isAssignableFrom(VServiceTemplate.class);
			}
		}else {
			if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VServiceTemplate.class)) {
				// The search presenter is null unless the search view was opened by
				// showServiceTemplateSearchView.
				if (Objects.nonNull(serviceTemplateSearchPresenter)) {
					serviceTemplateSearchPresenter.getView().closeView();
				}
				createSampleFromServiceTemplate((VServiceTemplate) event.getSelectedBean());
			}
		}
		
	}

	private void createSampleFromServiceTemplate(VServiceTemplate serviceTemplate) {
		try {
			// The template is loaded as an entity by its id, and one service is created from it
			// with serviceParam as the base.
			MStoritve createdService = getEjbProxy().getServices().createServiceFromTemplate(getMarinaProxy(),
					getEjbProxy().getUtils().findEntity(ServiceTemplate.class, serviceTemplate.getId()), serviceParam);
			getGlobalEventBus().post(new ServiceEvents.ServiceWriteToDBSuccessEvent().setEntity(createdService));
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Wrapped as a one-item list so single and bulk creation share the same follow-up
			// path.
			doActionAfterSuccessfulServiceCreation(Arrays.asList(createdService));			
		} catch (CheckException ce) {
			view.showWarning(ce.getMessage());
		} catch (IrmException ie) {
			view.showError(ie.getMessage());
		}
	}
	
	private void doActionAfterSuccessfulServiceCreation(List<MStoritve> services) {
		this.servicesCreated = services;
		this.servicesToShow = services.stream().filter(s -> s.isShowServiceForm()).collect(Collectors.toList());
		// E.g. services A (form), B (no form), C (form): the forms for A and then C open one by
		// one, and B goes to the check form after the last one closes; with no form flags, all
		// services go to the check form at once.
		if (Utils.isNotNullOrEmpty(servicesToShow)) {
			showNextServiceFormFromServices();
		} else {
			view.showServiceCheckFormView(services);
		}
	}

	private void showNextServiceFormFromServices() {
		// Opens the form for the current index and puts the cursor in the quantity field with its
		// text selected after a delay.
		ServiceFormPresenter serviceFormPresenter = view.showServiceFormView(servicesToShow.get(serviceIndex));
		serviceFormPresenter.focusTextFieldAndSelectAllTextAfterDelay("kolicina");
		serviceIndex++;
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceFormViewCloseEvent event) {
		// Does nothing until a save has produced services that show a form.
		if (Utils.isNotNullOrEmpty(servicesToShow)) {
			if (serviceIndex < servicesToShow.size()) {
				showNextServiceFormFromServices();				
			} else {
				// Only services that were not opened in a form go to the check form.
				List<MStoritve> servicesLeftToCheck = servicesCreated.stream().filter(s -> !s.isShowServiceForm()).collect(Collectors.toList());
				view.showServiceCheckFormView(servicesLeftToCheck);
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		// Forwards each ServiceWriteToDBSuccessEvent received here to the global event bus.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idServiceGroupTemplate")) {
			// The lookup reads the group id from serviceParam, so it uses the value now held by
			// the bean.
			List<ServiceTemplate> quantityTemplates = getEjbProxy().getServiceTemplate().getAllActiveServiceTemplatesByIdServiceGroupTemplateAndInsertQuantity(serviceParam.getIdServiceGroupTemplate());
			if(Utils.isNotNullOrEmpty(quantityTemplates)) {
			
				// The shared filter is narrowed to the chosen group and to templates with insert
				// quantity set to yes before the table reloads.
				serviceTemplateFilterData.setIdServiceGroupTemplate(serviceParam.getIdServiceGroupTemplate());
				serviceTemplateFilterData.setInsertQuantity(YesNoKey.YES.engVal());
				serviceTemplateTablePresenter.search();
				view.setServiceTemplateTableVisible(true);
				// Read right after search so the list matches the rows now in the table.
				quantityTemplateList  = serviceTemplateTablePresenter.getLastResultList();
				// Posts a DelayedEvent on the presenter bus after 100 ms.
				view.sendEventWithDelay(new DelayedEvent(),100);
			} else {
				view.setServiceTemplateTableVisible(false);
				// Cleared so a later creation does not use the quantity rows of a group chosen
				// before.
				quantityTemplateList = null;
			}
		}
	}
	
	// Focuses the quantity field of the first row once the table has been rendered
	@Subscribe
	private void handlEvent(DelayedEvent event) {
		// Nothing is focused when the table has no rows.
		if(Utils.isNotNullOrEmpty(quantityTemplateList)) {
			view.focusTable(quantityTemplateList.get(0).getId(),"quantity");
		}
	}
}
