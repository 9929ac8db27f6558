/*
 * Builds a search window for SQL script records: a filter form bound to a SqlScripts bean, a
 * two-column grid holding its "naziv" and "active" fields, and a row of search buttons. The
 * buttons and the fields post to the presenter event bus. addUserQueryTable then appends a results
 * table whose view and presenter share their own local event bus. init must run before
 * clearAllFormFields, because the form only exists after init.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class UserQuerySearchViewImpl extends BaseViewWindowImpl implements UserQuerySearchView {

	private BeanFieldGroup<SqlScripts> sqlScriptsFilterForm;
	private FieldCreator<SqlScripts> sqlScriptsFilterFieldCreator;
	private UserQueryTableViewImpl quickSearchTableViewImpl;

	public UserQuerySearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SqlScripts sqlScriptsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator has to exist before initLayout runs, because the layout asks it for
		// each field.
		initFormsAndFieldCreators(sqlScriptsFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(SqlScripts sqlScriptsFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator below gets this same form and filter bean, so the fields it creates
		// edit the same filter object.
		sqlScriptsFilterForm = getProxy().getWebUtilityManager().createFormForBean(SqlScripts.class, sqlScriptsFilterData);
		sqlScriptsFilterFieldCreator = new FieldCreator<>(SqlScripts.class, sqlScriptsFilterForm, dataSourceMap,
				getPresenterEventBus(), sqlScriptsFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Two columns and one row: "naziv" goes in cell (0,0) and "active" in cell (1,0).
		GridLayout contentGrid = new GridLayout(2,1);
		contentGrid.setSpacing(true);
		Component opisField = sqlScriptsFilterFieldCreator.createComponentByPropertyID("naziv");
		Component activeField = sqlScriptsFilterFieldCreator.createComponentByPropertyID("active");
		int row = 0;
		contentGrid.addComponent(opisField, 0, row);
		contentGrid.addComponent(activeField, 1, row);
		// Aligning the second cell to the bottom lines its field up with the base of the "naziv"
		// field beside it.
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);
		HorizontalLayout filtersLayout = getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(contentGrid,
				Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator());
		// The buttons get the presenter event bus, so their clicks reach the presenter through
		// that bus.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());

		// The filters are added first and the buttons second, so the buttons sit below the
		// filters.
		getLayout().addComponent(filtersLayout);
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public UserQueryTablePresenter addUserQueryTable(ProxyData proxyData, SqlScripts sqlScriptsFilterData) {
		// A separate bus keeps traffic between the table view and its presenter off the presenter
		// bus. The presenter receives both buses.
		EventBus localEventBus = new EventBus();
		quickSearchTableViewImpl = new UserQueryTableViewImpl(localEventBus, getProxy());
		UserQueryTablePresenter weatherTablePresenter = new UserQueryTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, quickSearchTableViewImpl, sqlScriptsFilterData);
		// If this runs after init, the table lands below the filters and the buttons.
		getLayout().addComponent(quickSearchTableViewImpl.getLazyCustomTable());
		return weatherTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Only "naziv" is reset. The "active" field keeps its value.
		sqlScriptsFilterForm.getField("naziv").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {

	}

	/**
	 * Returns null until addUserQueryTable has run.
	 */
	public UserQueryTableViewImpl getUserQueryTableView() {
		return quickSearchTableViewImpl;
	}
}
