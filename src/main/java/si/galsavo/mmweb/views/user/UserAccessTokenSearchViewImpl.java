/*
 * Builds a search window for access-token records. `init` binds a filter bean to a form, then lays
 * out five filter fields and a row of search buttons. `addUserAccessTokenTable` later adds a
 * lazily loaded results table, together with its presenter, below them. `init` must run before
 * `clearAllFormFields`, since the form only exists after it.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class UserAccessTokenSearchViewImpl extends BaseViewWindowImpl implements UserAccessTokenSearchView {
	
	/**
	 * Holds the field bound to each filter-bean property. It is created in `init`, so it is null
	 * until then.
	 */
	private BeanFieldGroup<NuserAccessToken> form;
	private FieldCreator<NuserAccessToken> fieldCreator;
	private UserAccessTokenTableViewImpl userAccessTokenTableViewImpl;
	
	public UserAccessTokenSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(NuserAccessToken userFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before `initLayout`, because every filter
		// component is built through the field creator.
		initFormsAndFieldCreators(userFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(NuserAccessToken filterData, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(NuserAccessToken.class, filterData);
		fieldCreator = new FieldCreator<>(NuserAccessToken.class, form, dataSourceMap, getPresenterEventBus(), filterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Five columns by one row gives one cell for each filter field, filled left to right by
		// the incrementing column index below.
		GridLayout contentGrid = new GridLayout(5, 1);
		contentGrid.setSpacing(true);
		
		Component userField = fieldCreator.createComponentByPropertyID("nuser");
		Component appCodeField = fieldCreator.createComponentByPropertyID("appCode");
		Component validFromField = fieldCreator.createComponentByPropertyID("validFrom");
		Component validToField = fieldCreator.createComponentByPropertyID("validTo");
		Component aktField = fieldCreator.createComponentByPropertyID("active");
		
		int row = 0;
		int col = 0;
		
		contentGrid.addComponent(userField, col++, row);
		contentGrid.addComponent(appCodeField, col++, row);
		contentGrid.addComponent(validFromField, col++, row);
		contentGrid.addComponent(validToField, col++, row);
		contentGrid.addComponent(aktField, col++, row);
		// This is the only cell given an explicit alignment; the other four keep the grid's
		// default.
		contentGrid.setComponentAlignment(aktField, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator());
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Components are appended in order, so the filters sit above the search buttons, and a
		// table added later lands below both.
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public UserAccessTokenTablePresenter addUserAccessTokenTable(ProxyData proxyData, NuserAccessToken filterData) {
		// A new bus private to this table links the table view with its presenter. The window's
		// own presenter bus is handed over separately as the presenter's global bus.
		EventBus localEventBus = new EventBus();
		// The field keeps only the most recent table view, so calling this twice leaves the first
		// table in the layout but no longer reachable here.
		userAccessTokenTableViewImpl = new UserAccessTokenTableViewImpl(localEventBus, getProxy());
		UserAccessTokenTablePresenter userAccessTokenTablePresenter = new UserAccessTokenTablePresenter(getPresenterEventBus(), localEventBus, proxyData, userAccessTokenTableViewImpl, filterData);
		this.getLayout().addComponent(userAccessTokenTableViewImpl.getLazyCustomTable());
		return userAccessTokenTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only four filters are reset; the active field keeps whatever value it had.
		form.getField("nuser").setValue(null);
		form.getField("appCode").setValue(null);
		form.getField("validFrom").setValue(null);
		form.getField("validTo").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}

	/**
	 * Returns null until `addUserAccessTokenTable` has run.
	 */
	public UserAccessTokenTableViewImpl getUserAccessTokenTableView() {
		return userAccessTokenTableViewImpl;
	}
}
