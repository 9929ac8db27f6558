/*
 * Builds the service group template search window. It holds a bordered filter box with name and
 * comment fields created over the filter bean, then the search and clear buttons, then the lazy
 * table. The window's presenter bus carries form and button events, while the table gets a bus of
 * its own. init must run before addServiceGroupTemplateTable so the table lands under the buttons,
 * and clearAllFormFields needs the form that init creates.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class ServiceGroupTemplateSearchViewImpl extends BaseViewWindowImpl implements ServiceGroupTemplateSearchView {

	private BeanFieldGroup<VServiceGroupTemplate> serviceGroupTemplateFilterForm;
	private FieldCreator<VServiceGroupTemplate> serviceGroupTemplateFilterFieldCreator;
	private ServiceGroupTemplateTableViewImpl serviceGroupTemplateTableViewImpl;

	public ServiceGroupTemplateSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VServiceGroupTemplate serviceGroupTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created over the presenter's filter bean instance, the same one the table
		// presenter queries with.
		serviceGroupTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VServiceGroupTemplate.class, serviceGroupTemplateFilterData);
		// The field creator builds each component by property id, taking its choice lists from
		// dataSourceMap and posting on the presenter bus.
		serviceGroupTemplateFilterFieldCreator = new FieldCreator<>(VServiceGroupTemplate.class, serviceGroupTemplateFilterForm, dataSourceMap, getPresenterEventBus(),
				serviceGroupTemplateFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// Only the name and comment filters are shown, matching the two fields that
		// clearAllFormFields resets.
		Component nameField = serviceGroupTemplateFilterFieldCreator.createComponentByPropertyID("name");
		Component commentField = serviceGroupTemplateFilterFieldCreator.createComponentByPropertyID("comment");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nameField, commentField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ServiceGroupTemplateTablePresenter addServiceGroupTemplateTable(ProxyData proxyData, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		// A fresh bus per table keeps the table view's internal events apart; the table presenter
		// gets the window bus as its global bus and this one as its own.
		EventBus localEventBus = new EventBus();
		serviceGroupTemplateTableViewImpl = new ServiceGroupTemplateTableViewImpl(localEventBus, getProxy());
		ServiceGroupTemplateTablePresenter tablePresenter = new ServiceGroupTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				serviceGroupTemplateTableViewImpl, serviceGroupTemplateFilterData);
		getLayout().addComponent(serviceGroupTemplateTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	/**
	 * Null until addServiceGroupTemplateTable has run.
	 */
	public ServiceGroupTemplateTableViewImpl getServiceGroupTemplateTableView() {
		return serviceGroupTemplateTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		serviceGroupTemplateFilterForm.getField("name").setValue(null);
		serviceGroupTemplateFilterForm.getField("comment").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
