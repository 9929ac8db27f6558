/*
 * Vaadin search window for queries. init binds a filter bean to a form and lays out name, SQL,
 * data service and active filters in one row, followed by the search buttons. addQueryTable then
 * adds the results table below, driven by its own QueryTablePresenter. That presenter is wired to
 * two buses: a new local bus shared with the table view, and this window's presenter bus.
 * clearAllFormFields resets only the text filters.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.QueryCellStyleGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class QuerySearchViewImpl extends BaseViewWindowImpl implements QuerySearchView{
	
	private BeanFieldGroup<QueryDB> queryFilterForm;
	private FieldCreator<QueryDB> queryFilterFieldCreator;
	private SearchButtonsLayout searchButtonsLayout;
	private QueryTableViewImpl queryTableViewImpl;

	public QuerySearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(QueryDB queryFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(queryFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(QueryDB queryFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		queryFilterForm = getProxy().getWebUtilityManager().createFormForBean(QueryDB.class, queryFilterData);
		queryFilterFieldCreator = new FieldCreator<>(QueryDB.class, queryFilterForm, dataSourceMap, 
				getPresenterEventBus(), queryFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Five columns in one row: name at 0, SQL spanning 1 to 2, data service at 3 and act at 4.
		GridLayout contentGrid = new GridLayout(5, 1);
		contentGrid.setSpacing(true);
		Component nameTF = queryFilterFieldCreator.createComponentByPropertyID("name", true);
		Component sqlTF = queryFilterFieldCreator.createComponentByPropertyID("sql", true);
		sqlTF.setWidth(265f, Sizeable.Unit.POINTS);
		Component dataServiceCB = queryFilterFieldCreator.createComponentByPropertyID("dataService", true);
		Component actCB = queryFilterFieldCreator.createComponentByPropertyID("act", true);
		
		int row = 0;
		contentGrid.addComponent(nameTF, 0, row);
		contentGrid.addComponent(sqlTF, 1, row, 2, row);
		contentGrid.addComponent(dataServiceCB, 3, row);
		contentGrid.addComponent(actCB, 4, row);
		
		contentGrid.setComponentAlignment(dataServiceCB, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(actCB, Alignment.BOTTOM_LEFT);
		
		this.getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		
		this.searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		this.getLayout().addComponent(searchButtonsLayout);
	}

	/**
	 * Each call creates a new bus shared only by the table view and its presenter. The presenter
	 * also gets this window's bus, so its events can reach the outside. The table is appended to
	 * the layout after whatever was added before it, such as the search buttons.
	 */
	@Override
	public QueryTablePresenter addQueryTable(ProxyData proxyData, QueryDB queryFilterData) {
		EventBus localEventBus = new EventBus();
		queryTableViewImpl = new QueryTableViewImpl(localEventBus, getProxy());
		QueryTablePresenter queryTablePresenter =
				new QueryTablePresenter(getPresenterEventBus(), localEventBus, proxyData, queryTableViewImpl, queryFilterData, 
						15);
		// The cell style generator is set on the table inside the lazy wrapper after the presenter
		// is built.
		queryTableViewImpl.getLazyCustomTable().getCustomTable().setCellStyleGenerator(new QueryCellStyleGenerator());
		this.getLayout().addComponent(queryTableViewImpl.getLazyCustomTable());
		return queryTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only the name and SQL filters are cleared; the data service and act selections keep
		// their values.
		queryFilterForm.getField("name").setValue(null);
		queryFilterForm.getField("sql").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}
	
	public QueryTableViewImpl getQueryTableView(){
		return queryTableViewImpl;
	}

}
