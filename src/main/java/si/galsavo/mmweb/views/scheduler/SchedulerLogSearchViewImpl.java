/*
 * Window that hosts the scheduler-log filter form, the search buttons and the results table. The
 * presenter calls init first, which creates a bean form over the filter object and lays out four
 * filter fields and the button bar. It then calls addSchedulerLogTable, which wires a table view
 * and presenter to that same filter object. Because the table presenter queries with this shared
 * bean, the form fields and the table stay coupled through it.
 */
package si.galsavo.mmweb.views.scheduler;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class SchedulerLogSearchViewImpl extends BaseViewWindowImpl implements SchedulerLogSearchView {

	private BeanFieldGroup<SchedulerLog> schedulerLogFilterForm;
	private FieldCreator<SchedulerLog> schedulerLogFilterFieldCreator;
	
	private GridLayout filterContent;
	private SearchButtonsLayout searchButtonsLayout;
	
	/**
	 * Stays null until addSchedulerLogTable runs, so getSchedulerLogTableView returns null before
	 * then.
	 */
	private SchedulerLogTableViewImpl schedulerLogTableViewImpl;
	
	public SchedulerLogSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(SchedulerLog schedulerLogFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(schedulerLogFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(SchedulerLog schedulerLogFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The same filter object later goes to the table presenter, so the form and the queries
		// read one shared bean.
		schedulerLogFilterForm = getProxy().getWebUtilityManager().createFormForBean(SchedulerLog.class, schedulerLogFilterData);
		schedulerLogFilterFieldCreator = new FieldCreator<>(
				SchedulerLog.class, schedulerLogFilterForm, dataSourceMap, getPresenterEventBus(), schedulerLogFilterData, 
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Five columns by two rows. addComponents places the four filter fields in the first four
		// cells of the top row.
		filterContent = new GridLayout(5, 2);
		filterContent.setSpacing(true);
		// These property ids must match SchedulerLog properties and the four ids reset in
		// clearAllFormFields.
		Component dateFromFilterField = schedulerLogFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = schedulerLogFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		Component schedulerNameField = schedulerLogFilterFieldCreator.createComponentByPropertyID("schedulerName");
		Component serverNameField = schedulerLogFilterFieldCreator.createComponentByPropertyID("serverName");
		filterContent.addComponents(dateFromFilterField, dateToFilterField, schedulerNameField, serverNameField);
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public SchedulerLogTablePresenter addSchedulerLogTable(ProxyData proxyData, SchedulerLog schedulerLogFilterData) {
		// A fresh bus per table keeps table view events between that view and its presenter. This
		// window's presenter bus is passed as the table presenter's first bus.
		EventBus localEventBus = new EventBus();
		schedulerLogTableViewImpl = new SchedulerLogTableViewImpl(localEventBus, getProxy());
		SchedulerLogTablePresenter tablePresenter = new SchedulerLogTablePresenter(
				getPresenterEventBus(), localEventBus, proxyData, schedulerLogTableViewImpl, schedulerLogFilterData);
		// Added after the filter grid and the button bar, because the presenter calls init first,
		// so the table sits below them.
		getLayout().addComponent(schedulerLogTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only these four fields are reset. Any other bean property is left as it was.
		schedulerLogFilterForm.getField("dateFromFilter").setValue(null);
		schedulerLogFilterForm.getField("dateToFilter").setValue(null);
		schedulerLogFilterForm.getField("schedulerName").setValue(null);
		schedulerLogFilterForm.getField("serverName").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
		
	}
	
	public SchedulerLogTableViewImpl getSchedulerLogTableView() {
		return schedulerLogTableViewImpl;
	}
}
