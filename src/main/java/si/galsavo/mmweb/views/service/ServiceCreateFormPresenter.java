/*
 * Drives a dialog where the user picks a service group template and turns it into saved services
 * for the service passed in. On confirm it checks that a group is chosen. It then either creates
 * every service of the group at once or, when the group asks for template selection and more than
 * one template matches, opens a search view whose row click creates one service. After creation it
 * posts a success event on the global bus, closes the dialog and shows the created services that
 * want a form one by one, then a check view. Choosing a group fills a quantity table whose rows
 * feed group creation.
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
	 * Compared with the clicked table's id so that clicks in the quantity table are kept apart
	 * from clicks in the template search table.
	 */
	public static final String QUANTITY_INSERT_TABLE_ID = "QUANTITY_INSERT_TABLE_ID";
	private ServiceCreateFormView view;
	/**
	 * Handed to view.init and read back for the chosen group id on confirm and on field change, so
	 * the id always comes from this object and not from the event.
	 */
	private MStoritve serviceParam;
	private VServiceGroupTemplate serviceGroupTemplateFilterData;
	private List<VServiceGroupTemplate> serviceGroupTemplates;
	private List<MStoritve> servicesCreated;
	private List<MStoritve> servicesToShow;
	/**
	 * Position in servicesToShow of the next form to open; it is increased after each form is
	 * shown.
	 */
	private int serviceIndex = 0;
	private ServiceTemplateSearchPresenter serviceTemplateSearchPresenter;
	private ServiceTemplateTablePresenter serviceTemplateTablePresenter;
	/**
	 * Stays null until the group field changes to a group that has quantity templates; it is
	 * passed to group creation as is, so null means no quantity rows.
	 */
	private List<VServiceTemplate> quantityTemplateList;

	private VServiceTemplate serviceTemplateFilterData;
	
	public ServiceCreateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCreateFormView view, 
			MStoritve mStoritve, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.serviceParam = mStoritve;
		// When no filter is given, the default one applies: active groups only, with the location
		// rule set there.
		this.serviceGroupTemplateFilterData = Objects.nonNull(serviceGroupTemplateFilterData) ? serviceGroupTemplateFilterData : getDefaultServiceGroupTemplateFilterData();
		quantityTemplateList = null;
		// Runs from the constructor, after the filter is set, because loading the group list in
		// init reads that filter.
		init();
	}
	
	private VServiceGroupTemplate getDefaultServiceGroupTemplateFilterData() {
		VServiceGroupTemplate serviceGroupTemplateFilterData = new VServiceGroupTemplate();
		serviceGroupTemplateFilterData.setOnlyActive(true);
		// The current location id is set only when the marina locations module is on; otherwise it
		// is null, and setLocationCanBeEmpty(true) also admits groups without a location.
		serviceGroupTemplateFilterData.setNnlocationId(getEjbProxy().getSettings()
				.isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		serviceGroupTemplateFilterData.setLocationCanBeEmpty(true);
		return serviceGroupTemplateFilterData;
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("SELECT_TEMPLATE"));
		// getDataSourceMap fills serviceGroupTemplates as a side effect; doActionsAfterViewShow
		// reads that list, so this call must come first.
		view.init(serviceParam, getDataSourceMap());
		addAllFields();
		doActionsAfterViewShow();
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		serviceGroupTemplates = getEjbProxy().getServiceTemplate().getAllServiceGroupTemplateFilterResultList(getMarinaProxy(), serviceGroupTemplateFilterData);
		// The key is the property id that the FormFieldValueChangedEvent handler checks.
		dataSourceMap.put("idServiceGroupTemplate", new ListDataSource<>(serviceGroupTemplates, VServiceGroupTemplate.class));
		return dataSourceMap;
	}
	
	private void addAllFields() {
		serviceTemplateFilterData = new VServiceTemplate();
		// The filter object is kept so the field-change handler can set its group and quantity
		// flag before it calls search on the returned table presenter.
		serviceTemplateTablePresenter = view.addServiceTemplateTable(getProxy(), serviceTemplateFilterData);
	}
	
	private void doActionsAfterViewShow() {
		// For a quick service group, the first loaded group is preselected; nothing happens when
		// the list is empty.
		if(StringUtils.getBoolFromEngStr(serviceGroupTemplateFilterData.getQuickServiceGroup()) && Utils.isNotNullOrEmpty(serviceGroupTemplates)) {
			view.setIdServiceGroupTemplateFieldValue(serviceGroupTemplates.get(0).getId());
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}	
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if(checkInputAndReturnIfOk()) {
			doActionOnButtonConfirmClick();
		}
	}

	private boolean checkInputAndReturnIfOk() {
		// Without a chosen group a warning is shown and nothing is created.
		if(Objects.isNull(serviceParam.getIdServiceGroupTemplate())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("TEMPLATE_NS")));
			return false;
		}
		return true;
	}

	private void doActionOnButtonConfirmClick() {
		ServiceGroupTemplate serviceGroupTemplate = getEjbProxy().getUtils().findEntity(ServiceGroupTemplate.class, serviceParam.getIdServiceGroupTemplate());
		// If the entity is not found (null) or selection is off, all services of the group are
		// created directly.
		if(Objects.nonNull(serviceGroupTemplate) && StringUtils.getBoolFromEngStr(serviceGroupTemplate.getTemplateSelection())) {
			showServiceTemplateSelectionView();
		} else {
			createServicesFromSelectedServiceGroupTemplate();
		}
	}

	private void showServiceTemplateSelectionView() {
		// A fresh filter for the search count, separate from the table filter field of the same
		// name.
		VServiceTemplate serviceTemplateFilterData = getServiceTemplateFilterData();
		Long numOfResults = getEjbProxy().getServiceTemplate().getServiceTemplateFilterResultsCount(getMarinaProxy(), serviceTemplateFilterData);
		// Example: 0 or 1 matching templates skip the search view and create from the group; 2 or
		// more open it.
		if(numOfResults > 1) {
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
			// serviceParam goes in as a one-element list together with the current quantity rows.
			List<MStoritve> services = getEjbProxy().getServices().createServicesFromServiceGroupTemplate(getMarinaProxy(), serviceParam.getIdServiceGroupTemplate(), 
					Arrays.asList(serviceParam), quantityTemplateList);
			getGlobalEventBus().post(new ServiceEvents.ServicesWriteToDBSuccessEvent().setEntity(services));
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			// The dialog closes before any follow-up form opens; on an exception the dialog stays
			// open, because these lines are skipped.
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
        if(StringUtils.emptyIfNull(event.getTableId()).equals(QUANTITY_INSERT_TABLE_ID)) { //ce je kliknjena tabela za kolicine, ne potrebujem nic narediti
			if(event.getSelectedBean() != null) {
				event.getTargetClass().isAssignableFrom(VServiceTemplate.class);
			}
        } else {
    		// Only rows of type VServiceTemplate from tables other than the quantity table create
    		// a service; an open search view is closed first.
    		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VServiceTemplate.class)) {
    			if(Objects.nonNull(serviceTemplateSearchPresenter)) {
    				serviceTemplateSearchPresenter.getView().closeView();
    			}
    			createSampleFromServiceTemplate((VServiceTemplate) event.getSelectedBean());
    		}
		}
	}

	private void createSampleFromServiceTemplate(VServiceTemplate serviceTemplate) {
		try {
			// The row is reloaded as a ServiceTemplate entity by id and applied to serviceParam to
			// build a single service.
			MStoritve createdService = getEjbProxy().getServices().createServiceFromTemplate(getMarinaProxy(), getEjbProxy().getUtils().findEntity(ServiceTemplate.class, serviceTemplate.getId()), serviceParam);
			getGlobalEventBus().post(new ServiceEvents.ServiceWriteToDBSuccessEvent().setEntity(createdService));
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			doActionAfterSuccessfulServiceCreation(Arrays.asList(createdService));
		} catch (CheckException ce) {
			view.showWarning(ce.getMessage());
		} catch (IrmException ie) {
			view.showError(ie.getMessage());
		}
	}
	
	private void doActionAfterSuccessfulServiceCreation(List<MStoritve> services) {
		servicesCreated = services;
		// Only services flagged with isShowServiceForm get their own form; the rest go straight to
		// the check view.
		servicesToShow = services.stream().filter(s -> s.isShowServiceForm()).collect(Collectors.toList());
		if(Utils.isNotNullOrEmpty(servicesToShow)) {
			showNextServiceFormFromServices();
		} else {
			view.showServiceCheckFormView(services);
		}
	}
	
	private void showNextServiceFormFromServices() {
		ServiceFormPresenter serviceFormPresenter = view.showServiceFormView(servicesToShow.get(serviceIndex));
		// The form opens with the "kolicina" field focused and its text selected.
		serviceFormPresenter.focusTextFieldAndSelectAllTextAfterDelay("kolicina");
		serviceIndex++;
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceFormViewCloseEvent event) {
		// Each form close shows the next flagged service; example: 3 created, 2 flagged, so two
		// forms open, serviceIndex reaches 2, and the check view then lists the single unflagged
		// one. Close events are ignored when no list exists.
		if(Utils.isNotNullOrEmpty(servicesToShow)) {
			if(serviceIndex < servicesToShow.size()) {
				showNextServiceFormFromServices();
			} else {
				List<MStoritve> servicesLeftToCheck = servicesCreated.stream().filter(s -> !s.isShowServiceForm()).collect(Collectors.toList());
				view.showServiceCheckFormView(servicesLeftToCheck);
			}
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		// Success events from the presenter bus are passed on to the global bus.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "idServiceGroupTemplate")) {
			// The table is shown only if the chosen group has active templates that take a
			// quantity; the table is then filtered by group and the YES flag and searched again.
			List<ServiceTemplate> quantityTemplates = getEjbProxy().getServiceTemplate().getAllActiveServiceTemplatesByIdServiceGroupTemplateAndInsertQuantity(serviceParam.getIdServiceGroupTemplate());

			if(Utils.isNotNullOrEmpty(quantityTemplates)) {
				serviceTemplateFilterData.setIdServiceGroupTemplate(serviceParam.getIdServiceGroupTemplate());
				serviceTemplateFilterData.setInsertQuantity(YesNoKey.YES.engVal());
				serviceTemplateTablePresenter.search();
				view.setServiceTemplateTableVisible(true);
				// The rows just found become the quantity list passed to group creation.
				quantityTemplateList = serviceTemplateTablePresenter.getLastResultList();
				// Focusing is deferred by 100 ms through a DelayedEvent, which the handler below
				// acts on.
				view.sendEventWithDelay(new DelayedEvent(), 100);
			} else {
				view.setServiceTemplateTableVisible(false); 
				quantityTemplateList = null;
			}
		}
	}

	@Subscribe
	private void handlEvent(DelayedEvent event) {
		// Focuses the quantity cell of the first quantity row when rows exist.
		if(Utils.isNotNullOrEmpty(quantityTemplateList)) {
			view.focusTable(quantityTemplateList.get(0).getId(), "quantity");
		}
	}
}
