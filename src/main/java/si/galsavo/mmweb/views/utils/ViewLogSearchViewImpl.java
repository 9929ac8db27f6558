/*
 * Window implementation of the view-log search view. init binds a form to the filter bean and uses
 * a field creator to build seven filter fields in one row, followed by the search buttons.
 * addViewLogTable then creates the table view and its presenter on a new local bus and appends the
 * table to the window layout. Calling init before addViewLogTable, as the presenter does, places
 * the filters and buttons above the table.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ViewLogSearchViewImpl extends BaseViewWindowImpl implements ViewLogSearchView {
	
	private BeanFieldGroup<ViewLog> viewLogFilterForm;
	private FieldCreator<ViewLog> viewLogFilterFieldCreator;	
	private ViewLogTableViewImpl viewLogTableViewImpl;
	
	public ViewLogSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ViewLog viewLogFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(viewLogFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(ViewLog viewLogFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the very ViewLog instance the presenter passes in, together with
		// the table presenter.
		viewLogFilterForm = getProxy().getWebUtilityManager().createFormForBean(ViewLog.class, viewLogFilterData);
		// The field creator receives the data source map, so property ids with an entry there are
		// filled from those lists. Its fields post on the presenter bus, where the search
		// presenter subscribes.
		viewLogFilterFieldCreator = new FieldCreator<>(ViewLog.class, viewLogFilterForm, dataSourceMap,
				getPresenterEventBus(), viewLogFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		// These property ids must match ViewLog properties and the string ids used by the
		// presenter's value-change and clear handlers.
		Component appTypeField = viewLogFilterFieldCreator.createComponentByPropertyID("appType");
		Component dateFromField = viewLogFilterFieldCreator.createComponentByPropertyID("dateFrom");
		// Both date fields are narrowed to 80 points to keep all seven filters in a single row.
		dateFromField.setWidth(80, Unit.POINTS);
		Component dateToField = viewLogFilterFieldCreator.createComponentByPropertyID("dateTo");
		dateToField.setWidth(80, Unit.POINTS);
		Component userCreatedField = viewLogFilterFieldCreator.createComponentByPropertyID("userCreated");
		Component viewNameField = viewLogFilterFieldCreator.createComponentByPropertyID("viewName");
		Component dialogTypeField = viewLogFilterFieldCreator.createComponentByPropertyID("dialogType");
		Component dialogDecistionField = viewLogFilterFieldCreator.createComponentByPropertyID("dialogDecision");
		
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(appTypeField, dateFromField, dateToField, userCreatedField, viewNameField, dialogTypeField,
				dialogDecistionField);
		content.addComponent(filtersLayout);

		// Built with the presenter bus, the bus ViewLogSearchPresenter subscribes on.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);	
	}

	@Override
	public ViewLogTablePresenter addViewLogTable(ProxyData proxyData, ViewLog viewLogFilterData) {
		// The table view gets its own new bus, so its internal events stay separate. The table
		// presenter receives the search window's presenter bus as its global bus.
		EventBus localEventBus = new EventBus();
		viewLogTableViewImpl = new ViewLogTableViewImpl(localEventBus, getProxy());
		ViewLogTablePresenter tablePresenter = new ViewLogTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				viewLogTableViewImpl, viewLogFilterData);
		// Appended to the window layout, after whatever init added earlier.
		getLayout().addComponent(viewLogTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void showResultsOnSearch() {
		//do nothing
	}

	@Override
	public void clearFieldValueById(String id) {
		// The id must be bound in the form; for an unbound id, getField returns null and the call
		// throws.
		viewLogFilterForm.getField(id).setValue(null);
	}
	
	/**
	 * Null until addViewLogTable has run.
	 */
	public ViewLogTableViewImpl getAssetTypeTableView() {
		return viewLogTableViewImpl;
	}
}
