/*
 * Builds the service condition search window. init binds a form to the filter bean and creates its
 * fields, and initLayout stacks the bordered filter fields above the search buttons.
 * addServiceCondTable then appends the table below them. The table view gets its own new event
 * bus, and the window's presenter bus becomes its presenter's outer bus. Errors, info and
 * notifications go through the window manager.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class ServiceCondSearchViewImpl extends BaseViewWindowImpl implements ServiceCondSearchView {

	private BeanFieldGroup<VServiceCond> serviceCondFilterForm;
	private FieldCreator<VServiceCond> serviceCondFilterFieldCreator;
	private ServiceCondTableViewImpl serviceCondTableViewImpl;

	public ServiceCondSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VServiceCond serviceCondFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// init must run before addServiceCondTable, because components are added in call order and
		// the table belongs below the search buttons.
		serviceCondFilterForm = getProxy().getWebUtilityManager().createFormForBean(VServiceCond.class, serviceCondFilterData);
		serviceCondFilterFieldCreator = new FieldCreator<>(VServiceCond.class, serviceCondFilterForm, dataSourceMap, getPresenterEventBus(),
				serviceCondFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// Only the serviceCode and description properties get fields in this form.
		Component serviceCodeField = serviceCondFilterFieldCreator.createComponentByPropertyID("serviceCode");
		Component descriptionField = serviceCondFilterFieldCreator.createComponentByPropertyID("description");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(serviceCodeField, descriptionField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public ServiceCondTablePresenter addServiceCondTable(ProxyData proxyData, VServiceCond serviceCondFilterData) {
		// A new bus for each table keeps the table's own events apart from the window's presenter
		// bus.
		EventBus localEventBus = new EventBus();
		serviceCondTableViewImpl = new ServiceCondTableViewImpl(localEventBus, getProxy());
		// The window's presenter bus is passed as the table presenter's global bus.
		ServiceCondTablePresenter tablePresenter = new ServiceCondTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				serviceCondTableViewImpl, serviceCondFilterData);
		getLayout().addComponent(serviceCondTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public ServiceCondTableViewImpl getServiceCondTableView() {
		return serviceCondTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only the two fields that the layout shows are cleared.
		serviceCondFilterForm.getField("serviceCode").setValue(null);
		serviceCondFilterForm.getField("description").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
}
