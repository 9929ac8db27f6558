/*
 * Shows a search window for service templates, with a filter form holding one name field bound to
 * a VServiceTemplate bean and a row of search buttons. init builds the field group first and then
 * the layout. addServiceTemplateTable is called afterwards to create the lazy results table and
 * its presenter and to append the table under the buttons.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ServiceTemplateSearchViewImpl extends BaseViewWindowImpl implements ServiceTemplateSearchView {

	private BeanFieldGroup<VServiceTemplate> serviceTemplateFilterForm;
	private FieldCreator<VServiceTemplate> serviceTemplateFilterFieldCreator;
	
	/**
	 * Set only by addServiceTemplateTable; getServiceTemplateTableView returns null before that
	 * call.
	 */
	private ServiceTemplateTableViewImpl serviceTemplateTableViewImpl;

	public ServiceTemplateSearchViewImpl(EventBus presenterEventBus,
			ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VServiceTemplate serviceTemplateFilterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator must exist before initLayout asks it for the name field.
		initFormsAndFieldCreators(serviceTemplateFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VServiceTemplate serviceTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		serviceTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VServiceTemplate.class, serviceTemplateFilterData);
		serviceTemplateFilterFieldCreator = new FieldCreator<VServiceTemplate>(VServiceTemplate.class, serviceTemplateFilterForm,
				dataSourceMap, getPresenterEventBus(), serviceTemplateFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Added to the window first, so the filter box sits above the search buttons and any table
		// added later.
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		Component nameField = serviceTemplateFilterFieldCreator.createComponentByPropertyID("name");
		
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(nameField);
		
		filterLayout.addComponent(firstRowFilterLayout);
		
		// The search buttons post on the presenter bus; this view attaches no listeners of its
		// own.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public ServiceTemplateTablePresenter addServiceTemplateTable(ProxyData proxyData, VServiceTemplate vServiceTemplateFilterData) {
		// A fresh bus private to the table: the table view and its presenter use it, while the
		// window's presenter bus is passed to the presenter as its global bus.
		EventBus localEventBus = new EventBus();
		serviceTemplateTableViewImpl = new ServiceTemplateTableViewImpl(localEventBus, getProxy());
		ServiceTemplateTablePresenter tablePresenter =
				new ServiceTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
						serviceTemplateTableViewImpl, vServiceTemplateFilterData, 15, null);
		// Appended after the search buttons, so when init has already run the table appears at the
		// bottom of the window.
		getLayout().addComponent(serviceTemplateTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Name is the only field in this form, so clearing it resets the whole filter.
		serviceTemplateFilterForm.getField("name").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
	
	@Override
	public void closeView() {
		close();
	}

	public ServiceTemplateTableViewImpl getServiceTemplateTableView() {
		return serviceTemplateTableViewImpl;
	}
}
