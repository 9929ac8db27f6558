/*
 * Builds the search window in steps. The constructor only calls the base class, and nothing is
 * laid out until init receives the filter bean and option lists. init binds the bean into a
 * BeanFieldGroup, wraps that in a FieldCreator, creates one field per property, and arranges the
 * fields in a bordered box above the search buttons. addServiceCodeTable then creates the results
 * table with its own event bus and appends it below the buttons, so it must be called after init.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ServiceCodeSearchViewImpl extends BaseViewWindowImpl implements ServiceCodeSearchView {

	/**
	 * This form is assigned in init, and clearFieldValueById and the location setters read fields
	 * from it, so they must not run before init.
	 */
	private BeanFieldGroup<VMNnstomar> serviceCodeFilterForm;
	private FieldCreator<VMNnstomar> serviceCodeFilterFieldCreator;
	private ServiceCodeTableViewImpl serviceCodeTableViewImpl;
	
	public ServiceCodeSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(final String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VMNnstomar serviceCodeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(serviceCodeFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VMNnstomar serviceCodeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created first because the FieldCreator takes it as an argument, together
		// with the same bean and the option lists.
		serviceCodeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VMNnstomar.class, serviceCodeFilterData);
		serviceCodeFilterFieldCreator = new FieldCreator<>(VMNnstomar.class, serviceCodeFilterForm, dataSourceMap, getPresenterEventBus(), serviceCodeFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		// These IDs must be VMNnstomar property names. For the combo fields (nnlocationId, filter,
		// ngrupa, temgru) they also match keys in dataSourceMap.
		Component nnlocationIdField = serviceCodeFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component filterField = serviceCodeFilterFieldCreator.createComponentByPropertyID("filter");
		Component opisField = serviceCodeFilterFieldCreator.createComponentByPropertyID("opis");
		Component ngrupaField = serviceCodeFilterFieldCreator.createComponentByPropertyID("ngrupa");
		Component temgruField = serviceCodeFilterFieldCreator.createComponentByPropertyID("temgru");
		Component aktField = serviceCodeFilterFieldCreator.createComponentByPropertyID("akt");
		
		// The first row holds the five lookup and text filters with spacing. The akt field goes
		// alone on a second row, aligned to the bottom left.
		HorizontalLayout filtersLayout = new HorizontalLayout();
    	filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nnlocationIdField, filterField, opisField, ngrupaField, temgruField);
		content.addComponent(filtersLayout);
		
		HorizontalLayout filters1Layout = new HorizontalLayout();
    	filters1Layout.addComponents(aktField);
    	filters1Layout.setComponentAlignment(aktField, Alignment.BOTTOM_LEFT);
		content.addComponent(filters1Layout);
		
		// The search and clear buttons are added to the window layout, outside the bordered box,
		// and receive the presenter bus and locale.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public ServiceCodeTablePresenter addServiceCodeTable(ProxyData proxyData, VMNnstomar serviceCodeFilterData) {
		// The table gets a new EventBus for traffic between its own view and presenter. Its
		// presenter also receives this window's presenter bus and the same filter bean the form is
		// bound to.
		EventBus localEventBus = new EventBus();
		serviceCodeTableViewImpl = new ServiceCodeTableViewImpl(localEventBus, getProxy());
		ServiceCodeTablePresenter tablePresenter = new ServiceCodeTablePresenter(getPresenterEventBus(), localEventBus, proxyData, serviceCodeTableViewImpl, serviceCodeFilterData);
		getLayout().addComponent(serviceCodeTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	/**
	 * Returns the table view stored by addServiceCodeTable, or null until that method has run.
	 */
	public ServiceCodeTableViewImpl getNnajaveStatusTableView() {
		return serviceCodeTableViewImpl;
	}
	
	@Override
	public void showResultsOnSearch() {}

	@Override
	public void clearFieldValueById(String id) {
		// Sets the bound field to null rather than touching the bean, so the ID must be one the
		// field creator bound in initLayout.
		serviceCodeFilterForm.getField(id).setValue(null);		
	}

	@Override
	public void closeView() {
		close();		
	}
	
	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		serviceCodeFilterForm.getField("nnlocationId").setEnabled(enabled);
	}
	
	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		serviceCodeFilterForm.getField("nnlocationId").setVisible(visible);
	}
}
