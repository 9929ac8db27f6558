/*
 * Builds the REST API client search window, made of a single-row filter form bound to a
 * RestApiClient filter bean and the shared search buttons. A lazily loaded result table can be
 * added after them. The form and its field creator must exist before the layout is built, which is
 * why init creates them first. The field creator and the search buttons both receive this window's
 * presenter event bus.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class RestApiClientSearchViewImpl extends BaseViewWindowImpl implements RestApiClientSearchView {

	private BeanFieldGroup<RestApiClient> form;
	private FieldCreator<RestApiClient> fieldCreator;
	private RestApiClientTableViewImpl restApiClientTableViewImpl;

	public RestApiClientSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(RestApiClient filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(filterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(RestApiClient filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to filterData itself, and fieldCreator builds its fields against this
		// same form and bean.
		form = getProxy().getWebUtilityManager().createFormForBean(RestApiClient.class, filterData);
		fieldCreator = new FieldCreator<RestApiClient>(RestApiClient.class, form, dataSourceMap, getPresenterEventBus(), filterData,
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Five columns by one row, one cell per filter, left to right: client name, app code,
		// valid from, valid to and active. The active field is aligned to the bottom of its cell.
		GridLayout contentGrid = new GridLayout(5, 1);
		contentGrid.setSpacing(true);
		
		Component userField = fieldCreator.createComponentByPropertyID("clientName");
		Component appCodeField = fieldCreator.createComponentByPropertyID("appCode");
		Component validFromField = fieldCreator.createComponentByPropertyID("validFrom");
		Component validToField = fieldCreator.createComponentByPropertyID("validTo");
		Component aktField = fieldCreator.createComponentByPropertyID("active");
		
		int row = 0;
		contentGrid.addComponent(userField, 0, row);
		contentGrid.addComponent(appCodeField, 1, row);
		contentGrid.addComponent(validFromField, 2, row);
		contentGrid.addComponent(validToField, 3, row);
		contentGrid.addComponent(aktField, 4, row);
		contentGrid.setComponentAlignment(aktField, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator());
	
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public RestApiClientTablePresenter addRestApiClientTable(ProxyData proxyData, RestApiClient filterData) {
		EventBus localEventBus = new EventBus();
		restApiClientTableViewImpl = new RestApiClientTableViewImpl(localEventBus, getProxy());
		RestApiClientTablePresenter restApiClientTablePresenter = new RestApiClientTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, restApiClientTableViewImpl, filterData);
		getLayout().addComponent(restApiClientTableViewImpl.getLazyCustomTable());
		return restApiClientTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		form.getField("clientName").setValue(null);
		form.getField("appCode").setValue(null);
		form.getField("validFrom").setValue(null);
		form.getField("validTo").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}

	public RestApiClientTableViewImpl getRestApiClientTableView() {
		return restApiClientTableViewImpl;
	}
}
